/*
 * UI-thread task run after AllContactsLoader finishes: it tells the contacts adapter its data
 * changed and hides the progress bar.
 */
package app.home.contacts;

import android.view.View;

import com.elledex.callrecorder.Contacts.AllContacts;

public class AllContactsRefreshTask implements Runnable
{
	public final AllContactsLoader fragment;
	
	public AllContactsRefreshTask(AllContactsLoader fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		AllContacts.getAdapter(fragment.contacts).notifyDataSetChanged();
		AllContacts.getProgressBar(fragment.contacts).setVisibility(View.GONE);
	}
}
