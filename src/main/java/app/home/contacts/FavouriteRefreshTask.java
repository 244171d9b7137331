package app.home.contacts;

import android.view.View;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

// Runnables
public class FavouriteRefreshTask implements Runnable
{
	public final FavouriteContactsLoader loader;
	
	public FavouriteRefreshTask(FavouriteContactsLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run()
	{
		// Runs on the UI thread once FavouriteContactsLoader has loaded the contacts, which replace
		// the list, so a repeated load adds no duplicates.
		FavouriteContacts.getFavourites(loader.contacts).clear();
		FavouriteContacts.getFavourites(loader.contacts).addAll(loader.loaded);
		FavouriteContacts.getAdapter(loader.contacts).notifyDataSetChanged();
		FavouriteContacts.getProgressBar(loader.contacts).setVisibility(View.GONE);
	}
}
