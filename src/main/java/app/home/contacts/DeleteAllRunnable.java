/*
 * UI-thread task that deletes each selected favourite, removing its card highlight and advancing
 * the progress dialog per item. It then leaves selection mode: it dismisses dialog 0, resets the
 * title, menu, up button and selected count, refreshes the list and shows the empty view if no
 * favourites remain.
 */
package app.home.contacts;

import android.view.View;
import android.widget.FrameLayout;

import com.elledex.callrecorder.Contacts.FavouriteContacts;

import java.util.Iterator;
import java.util.Map;

// Runnable
public class DeleteAllRunnable implements Runnable
{
	public final DeleteAllThread loader;
	
	public DeleteAllRunnable(DeleteAllThread loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run()
	{
		Double count = new Double(0);
		// Integer division runs before the Double is built: with 3 selected, 100 / 3 gives 33, so
		// progress reads 0, 33 and 66. At least one view must be selected, as 100 / 0 throws.
		Double progressValue = new Double(100 / loader.contacts.selectedViews.size());
		Iterator it = loader.contacts.selectedViews.entrySet().iterator();
		
		while(it.hasNext())
		{
			Map.Entry pair = (Map.Entry) it.next();
			System.out.println(pair.getKey() + " = " + pair.getValue());
			((FrameLayout) pair.getValue()).setForeground(null);
			FavouriteContacts.deleteContact(loader.contacts, (int) pair.getKey());
			
			it.remove(); // avoids a ConcurrentModificationException
			FavouriteContacts.getProgressDialog(loader.contacts).setProgress(count.intValue());
			count = count + progressValue;
		}
		
		loader.contacts.dismissDialog(0);
		loader.contacts.setTitle("Favourite Contacts");
		FavouriteContacts.getMenu(loader.contacts).clear();
		loader.contacts.selectionMode = false;
		loader.contacts.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		FavouriteContacts.setSelectedCount(loader.contacts, 0);
		loader.contacts.selectedViews.clear();
		FavouriteContacts.getAdapter(loader.contacts).notifyDataSetChanged();
		if(FavouriteContacts.getFavourites(loader.contacts).isEmpty())
			FavouriteContacts.getEmptyView(loader.contacts).setVisibility(View.VISIBLE);
	}
}
