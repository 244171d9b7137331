/*
 * Dialog button handler that hands the favourites screen to FavouriteContacts.startRemoveContacts,
 * whichever button was pressed.
 */
package app.home.contacts;

import android.content.DialogInterface;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

public class ClearAllListener implements DialogInterface.OnClickListener
{
	public final FavouriteContacts contacts;
	
	public ClearAllListener(FavouriteContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		FavouriteContacts.startRemoveContacts(contacts);
	}
}
