/*
 * Dialog button handler that only shows a short toast through the favourites screen's application
 * context; no contact or selection data is changed.
 */
package app.home.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

public class CancelDeleteAllListener implements DialogInterface.OnClickListener
{
	public final FavouriteContacts contacts;
	
	public CancelDeleteAllListener(FavouriteContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Toast.makeText(contacts.getApplicationContext(), "You've changed your mind to delete all records", Toast.LENGTH_SHORT).show();
	}
}
