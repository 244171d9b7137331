/*
 * Click handler for a favourite card's delete icon that shows a toast and forwards the view and
 * current row position.
 */
package app.home.contacts;

import android.view.View;

import app.util.ContactUtils;

// Listeners
public class DeleteButtonListener implements View.OnClickListener
{
	public final FavouriteContactsAdapter.FavouriteViewHolder holder;
	// Adapter that owns the holder
	private final FavouriteContactsAdapter adapter;
	
	public DeleteButtonListener(FavouriteContactsAdapter.FavouriteViewHolder holder, FavouriteContactsAdapter adapter)
	{
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		ContactUtils.showToast(adapter.context, "contact Delete Pressed");
		// This is the same callback as a card click, so the listener must tell the two apart by
		// the view it receives.
		adapter.listener.onItemClicked(v, holder.getAdapterPosition());
	}
}
