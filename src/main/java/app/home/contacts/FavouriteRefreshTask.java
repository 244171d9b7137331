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
		// Runs on the UI thread once FavouriteContactsLoader has added the loaded contacts.
		FavouriteContacts.getAdapter(loader.contacts).a.a();
		FavouriteContacts.getProgressBar(loader.contacts).setVisibility(View.GONE);
	}
}
