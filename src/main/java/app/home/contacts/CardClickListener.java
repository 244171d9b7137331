/*
 * Forwards a click on a favourite card to the adapter's item listener.
 */
package app.home.contacts;

import android.view.View;

public class CardClickListener implements View.OnClickListener
{
	public final FavouriteContactsAdapter.FavouriteViewHolder holder;
	// Adapter that owns the holder
	private final FavouriteContactsAdapter adapter;
	
	public CardClickListener(FavouriteContactsAdapter.FavouriteViewHolder holder, FavouriteContactsAdapter adapter)
	{
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		// The position is read at click time, so it tracks moved rows; it is -1 if the row is
		// being removed.
		adapter.listener.onItemClicked(v, holder.getAdapterPosition());
	}
}
