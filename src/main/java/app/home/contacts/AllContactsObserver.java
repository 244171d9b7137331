/*
 * Callback for the r interface that casts each delivered value to a List and stores it as the
 * AllContacts screen's pending changes.
 */
package app.home.contacts;

import b.o.r;

import com.elledex.callrecorder.Contacts.AllContacts;

import java.util.List;

public class AllContactsObserver implements r
{
	public final AllContacts contacts;
	
	
	public AllContactsObserver(AllContacts contacts)
	{
		this.contacts = contacts;
	}
	
	@Override
	public void a(Object o)
	{
		List list = (List) o;
		AllContacts.setPendingChanges(contacts, list);
	}
}
