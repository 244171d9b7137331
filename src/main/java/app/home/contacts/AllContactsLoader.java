/*
 * Background thread that appends the contacts returned by ContactUtils.getContactsExcluding,
 * filtered by the screen's pending changes, to the screen's contact list, then posts a refresh
 * task to the UI thread.
 */
package app.home.contacts;

import app.util.ContactUtils;
import com.elledex.callrecorder.Contacts.AllContacts;

import java.util.List;

public class AllContactsLoader extends Thread
{
	public final AllContacts contacts;
	
	public AllContactsLoader(AllContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void run()
	{
		List<ContactItem> contactItems = AllContacts.getContacts(contacts);
		
		contactItems.addAll(ContactUtils.getContactsExcluding(contacts, AllContacts.getPendingChanges(contacts)));
		
		contacts.runOnUiThread(new AllContactsRefreshTask(this));
	}
}
