/*
 * Thread whose only work is to post a DeleteAllRunnable to the favourites screen's UI thread.
 */
package app.home.contacts;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

public class DeleteAllThread extends Thread
{
	public final FavouriteContacts contacts;
	
	public DeleteAllThread(FavouriteContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void run()
	{
		contacts.runOnUiThread(new DeleteAllRunnable(this));
	}
}
