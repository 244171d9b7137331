/*
 * RecyclerView adapter for the all-contacts list. Each row shows a contact's name, number and
 * photo, or a default icon, plus a checkbox whose tick mirrors whether the row's position is a key
 * in the screen's selectedContacts map. Each holder forwards whole-row clicks and checkbox changes
 * to the shared item listener together with the row's current adapter position.
 */
package app.home.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elledex.callrecorder.Contacts.AllContacts;
import com.elledex.callrecorder.R;

import java.util.List;

import listeners.ItemListener;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>
{
	
	public static final String TAG = "e";
	public AllContacts contacts;
	public List<ContactItem> items;
	public Context context;
	public ItemListener listener;
	/**
	 * Shared by every holder; while false, clicks and check changes are dropped instead of
	 * reaching the listener.
	 */
	public boolean listenersEnabled = true;
	
	public ContactsAdapter(List<ContactItem> items, Context context, ItemListener listener, AllContacts contacts)
	{
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.contacts = contacts;
		System.out.println("Adapter Called");
	}
	
	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts_card_view, viewGroup, false);
		return new ContactViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(ContactViewHolder holder, int position)
	{
		// Positions index items directly, so items and the selectedContacts keys must agree on
		// positions.
		ContactItem item = items.get(position);
		holder.nameView.setText(item.name);
		holder.numberView.setText(item.getNumber());
		// Recycled holders keep their last image, so both branches must set one.
		if(item.photo != null)
		{
			holder.imageView.setImageBitmap(item.photo);
		}
		else
		{
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_photo));
		}
		// Listeners are muted while the check state is set from code
		if(contacts.selectedContacts.containsKey(position))
		{
			listenersEnabled = false;
			holder.removeCheckBox.setChecked(true);
			listenersEnabled = true;
		}
		else
		{
			// A recycled holder may still show a tick from its previous row, so the tick is
			// cleared here when the map has no entry for this position.
			if (holder.removeCheckBox.isChecked())
			{
				listenersEnabled = false;
				holder.removeCheckBox.setChecked(false);
				listenersEnabled = true;
			}
		}
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
	
	
	public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
	{
		public ImageView imageView;
		public TextView nameView;
		public TextView numberView;
		public CheckBox removeCheckBox;
		
		public ContactViewHolder(View itemView)
		{
			super(itemView);
			itemView.setOnClickListener(this);
			imageView = itemView.findViewById(R.id.imgContact);
			nameView = itemView.findViewById(R.id.contactName);
			numberView = itemView.findViewById(R.id.contactNumber);
			removeCheckBox = itemView.findViewById(R.id.contactRemove);
			
			removeCheckBox.setOnCheckedChangeListener(this);
		}
		
		@Override
		public void onClick(View v)
		{
			if(listenersEnabled)
			{
				String tag = TAG;
				// getAdapterPosition is -1 if the row is being removed, and the listener receives
				// that value as it is.
				listener.onItemClicked(v, getAdapterPosition());
			}
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if(listenersEnabled)
			{
				listener.onItemCheckedChanged(buttonView, getAdapterPosition(), isChecked);
				String tag = TAG;
			}
		}
	}
}
