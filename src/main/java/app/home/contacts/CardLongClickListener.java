/*
 * Long-click handler for a favourite card that passes the view and the holder's current adapter
 * position to the adapter's item listener.
 */
package app.home.contacts;

import android.view.View;

public class CardLongClickListener implements View.OnLongClickListener
{
	public final FavouriteContactsAdapter.FavouriteViewHolder holder;
	// Adapter that owns the holder
	private final FavouriteContactsAdapter adapter;
	
	public CardLongClickListener(FavouriteContactsAdapter.FavouriteViewHolder holder, FavouriteContactsAdapter adapter)
	{
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		String tag = adapter.tag;
		final String message = "onLongClick pos:" + holder.getAdapterPosition();
		adapter.listener.onItemLongClicked(v, holder.getAdapterPosition());
		// Returning false leaves the event unconsumed, so releasing the touch can still fire the
		// card's click listener.
		return false;
	}
}
