/*
 * RecyclerView adapter for the favourite contacts list. Each row shows a contact's name, number
 * and photo, or a default icon, and a delete icon that is hidden while the screen is in selection
 * mode. Each holder wires card clicks, long clicks and delete taps to small listener classes that
 * forward to the adapter's item listener with the row position.
 */
package app.home.contacts;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elledex.callrecorder.Contacts.FavouriteContacts;
import com.elledex.callrecorder.R;

import java.util.List;

import listeners.ItemListener;

public class FavouriteContactsAdapter extends RecyclerView.Adapter<FavouriteContactsAdapter.FavouriteViewHolder>
{
	public final String tag =  FavouriteContactsAdapter.class.getSimpleName();
	public List<ContactItem> items;
	public ItemListener listener;
	public Context context;
	/**
	 * Read on every bind for selectionMode and selectedViews, so a change there shows only after
	 * the adapter is notified.
	 */
	public FavouriteContacts favourites;
	
	public FavouriteContactsAdapter(List<ContactItem> items, Context context, ItemListener listener, FavouriteContacts favourites)
	{
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.favourites = favourites;
		System.out.println("Adapter Called");
	}
	
	@Override
	public FavouriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_contacts_card_view, viewGroup, false);
		System.out.println("onCreateViewHolder Called");

		return new FavouriteViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(FavouriteViewHolder holder, int position)
	{
		String tag = this.tag;
		String message = "onBindViewHolder pos:" + position;
		// Position indexes items directly, so items and the selectedViews keys must agree on
		// positions.
		ContactItem item = items.get(position);
		holder.nameView.setText(item.name);
		holder.numberView.setText(item.getNumber());
		if(item.photo != null)
		{
			holder.imageView.setImageBitmap(item.photo);
		}
		else
		{
			// Recycled holders keep their old image, so a row without a photo must reset it.
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_photo));
		}
		holder.deleteButton.setVisibility(favourites.selectionMode ? View.GONE : View.VISIBLE);
		// Selected cards get a highlight overlay
		if(favourites.selectedViews.containsKey(position))
			((FrameLayout) holder.getCardView()).setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorSelected)));
		else
			((FrameLayout) holder.getCardView()).setForeground(null);
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
	
	
	public class FavouriteViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView imageView;
		public TextView nameView;
		public TextView numberView;
		public ImageView deleteButton;
		public View cardView;
		
		public FavouriteViewHolder(View itemView)
		{
			super(itemView);
			String tag = FavouriteContactsAdapter.this.tag;
			imageView = itemView.findViewById(R.id.imgContact);
			nameView = itemView.findViewById(R.id.contactName);
			numberView = itemView.findViewById(R.id.contactNumber);
			deleteButton = itemView.findViewById(R.id.contactDelete);
			// Listeners are made once per holder and read the position on each event, so they stay
			// correct after the holder is rebound.
			deleteButton.setOnClickListener(new DeleteButtonListener(this, FavouriteContactsAdapter.this));
			// The bind step casts this view to FrameLayout, so the cardViewFavCard layout element
			// must be a FrameLayout or a subclass.
			cardView = itemView.findViewById(R.id.cardViewFavCard);
			
			cardView.setOnLongClickListener(new CardLongClickListener(this, FavouriteContactsAdapter.this));
			cardView.setOnClickListener(new CardClickListener(this, FavouriteContactsAdapter.this));
		}
		
		View getCardView()
		{
			return cardView;
		}
	}
}
