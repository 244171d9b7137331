/*
 * Background thread that turns the stored favourite entities into contact id strings, looks those
 * contacts up through ContactUtils.getContactsByIds, keeps the result in loaded and posts
 * FavouriteRefreshTask to the UI thread to show it.
 */
package app.home.contacts;

import app.contacts.db.ContactEntity;
import app.util.ContactUtils;
import com.elledex.callrecorder.Contacts.FavouriteContacts;

import java.util.ArrayList;
import java.util.List;

public class FavouriteContactsLoader extends Thread
{
	public final FavouriteContacts contacts;
	public final List<ContactEntity> items;
	public List<ContactItem> loaded;
	
	public FavouriteContactsLoader(FavouriteContacts contacts, List<ContactEntity> items)
	{
		this.contacts = contacts;
		this.items = items;
	}
	
	@Override
	public void run()
	{
		List<String> list = new ArrayList<>();
		
		for(ContactEntity item : items)
		{
			// Each entity must carry a non-null contactId.
			list.add(item.contactId.toString());
		}
		
		loaded = ContactUtils.getContactsByIds(contacts, list);
		
		contacts.runOnUiThread(new FavouriteRefreshTask(this));
	}
	
	
}
