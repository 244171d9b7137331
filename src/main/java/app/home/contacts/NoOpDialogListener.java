/*
 * Dialog button handler that does nothing when pressed; the favourites screen passed in is not
 * stored.
 */
package app.home.contacts;

import android.content.DialogInterface;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

public class NoOpDialogListener implements DialogInterface.OnClickListener
{
	
	public NoOpDialogListener(FavouriteContacts favouriteContacts)
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	
	}
}
