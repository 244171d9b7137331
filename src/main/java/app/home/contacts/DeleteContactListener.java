/*
 * Dialog button handler for a single delete: it shows a toast, removes the contact at the stored
 * position and refreshes the favourites list.
 */
package app.home.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

public class DeleteContactListener implements DialogInterface.OnClickListener
{
	public final FavouriteContacts contacts;
	/**
	 * Fixed at construction, so it must still point at the same row when the button is pressed.
	 */
	public final int position;
	
	public DeleteContactListener(FavouriteContacts contacts, int position)
	{
		this.contacts = contacts;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Toast.makeText(contacts.getApplicationContext(), "You've chosen to delete a contact", Toast.LENGTH_SHORT).show();
		FavouriteContacts.deleteContact(contacts, position);
		FavouriteContacts.getAdapter(contacts).notifyDataSetChanged();
	}
}
