/*
 * Callback for the r interface that stores each delivered list of contact entities on the
 * favourites screen. An empty list shows the empty view and hides the progress bar. Otherwise the
 * empty view is hidden, the contacts are loaded from that list and the adapter is refreshed.
 */
package app.home.contacts;

import android.view.View;

import b.o.r;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

import java.util.List;

public class FavouriteContactsObserver implements r
{
	public final FavouriteContacts contacts;
	
	public FavouriteContactsObserver(FavouriteContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void a(Object o)
	{
		List contactEntities = (List) o;
		FavouriteContacts.setContactList(contacts, contactEntities);
		if(FavouriteContacts.getContactList(contacts).isEmpty())
		{
			FavouriteContacts.getEmptyView(contacts).setVisibility(View.VISIBLE);
			FavouriteContacts.getProgressBar(contacts).setVisibility(View.GONE);
		}
		else
		{
			FavouriteContacts.getEmptyView(contacts).setVisibility(View.GONE);
			FavouriteContacts.loadContacts(contacts, FavouriteContacts.getContactList(contacts));
			FavouriteContacts.getAdapter(contacts).notifyDataSetChanged();
		}
		
	}
}
