/*
 * Activity that lists contacts in a RecyclerView, lets the user tick rows, and on the apply action
 * stores each ticked contact as an incoming-type ContactEntity through ContactViewModel before
 * closing. The contacts list is the very instance ContactsAdapter draws from. The static accessors
 * hand the list, adapter, progress bar and pendingChanges to callers that hold only the activity.
 * A row click toggles its checkbox, each checkbox change feeds updateSelection, and the selection
 * map is emptied when the selection is applied.
 */
package com.elledex.callrecorder.Contacts;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elledex.callrecorder.R;

import app.home.contacts.AllContactsLoader;
import app.home.contacts.AllContactsObserver;
import app.home.contacts.ContactItem;
import app.home.contacts.ContactsAdapter;
import app.contacts.db.ContactDaoImpl;
import app.contacts.db.ContactEntity;
import app.contacts.db.ContactViewModel;
import listeners.ItemListener;
import app.util.ContactUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllContacts extends AppCompatActivity implements ItemListener {

	public static final String logTag = "AllContacts";
	/**
	 * Same list instance the adapter is built on, so changes to this list are what the adapter
	 * shows.
	 */
	public List<ContactItem> contacts = new ArrayList<>();
	/**
	 * Ticked rows keyed by adapter position; emptied when the apply action saves them.
	 */
	public HashMap<Integer, ContactItem> selectedContacts = new HashMap<>();
	public ContactsAdapter contactAdapter;
	public ProgressBar progressBar;
	public ContactViewModel viewModel;
	/**
	 * Counted apart from selectedContacts, moving by one up or down per checkbox change.
	 */
	public int selectedCount = 0;
	public RecyclerView contactList;
	public List<ContactEntity> pendingChanges = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_contacts);

		// The launching intent must carry extras, since getExtras() is dereferenced without a
		// check.
		boolean isFavourite = getIntent().getExtras().getBoolean("Favourite");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		contactList = (RecyclerView) this.findViewById(R.id.contactRecyclerView);

		// Runs after both views are looked up, because fillContacts uses contactList.
		fillContacts();
	}

	private void fillContacts() {

		// The view model is scoped to this activity, so it survives configuration changes.
		viewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
		contactAdapter = new ContactsAdapter(contacts, this, this, this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
		contactList.setLayoutManager(linearLayoutManager);
		contactList.setItemAnimator(new DefaultItemAnimator());
		contactList.setAdapter(contactAdapter);

		// LiveData delivers to AllContactsObserver only while this activity is at least started.
		viewModel.getIncomingContacts().observe(this, new AllContactsObserver(this));
		// the loader leaves out the stored favourites, so they are read before it starts
		pendingChanges = ((ContactDaoImpl) viewModel.repository.dao).getContactsByType(ContactEntity.TYPE_INCOMING);

		// The loader gets this activity and is started only after the adapter, observer and
		// pendingChanges are in place.
		AllContactsLoader loader = new AllContactsLoader(this);
		loader.start();
	}

	/**
	 * Static accessors for callers that hold the activity; setPendingChanges returns the list it
	 * stored.
	 */
	public static List getPendingChanges(AllContacts activity) {
		return activity.pendingChanges;
	}

	public static List setPendingChanges(AllContacts activity, List changes) {
		activity.pendingChanges = changes;
		return changes;
	}

	public static List getContacts(AllContacts activity) {
		return activity.contacts;
	}

	public static ContactsAdapter getAdapter(AllContacts activity) {
		return activity.contactAdapter;
	}

	public static ProgressBar getProgressBar(AllContacts activity) {
		return activity.progressBar;
	}

	public void updateSelection(int position, boolean isChecked) {

		// Example: ticking positions 2 and 5 gives a count of 2 and the title " 2 Selected";
		// unticking 5 drops the count to 1 and removes key 5.
		selectedCount = isChecked ? selectedCount + 1 : selectedCount - 1;
		this.setTitle(" " + selectedCount + " Selected");

		if (isChecked)
			selectedContacts.put(position,  contacts.get(position));
		else
			selectedContacts.remove(position);

		// The toast shows the map size, which counts distinct positions rather than reading the
		// counter.
		ContactUtils.showToast(AllContacts.this,"Select Count" + selectedContacts.size());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		String tag = logTag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These lifecycle callbacks only log at error level under logTag.
		Log.e(logTag, "On Destroy Called");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_menu, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(logTag, "On Pause Called");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(logTag, "On Resume Called");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(logTag, "On Stop Called");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.e(logTag, "On Restart Called");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(logTag, "On Start Called");
	}

	@Override
	public void onItemClicked(View view, int position) {

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.contactRemove);
		// Flipping the box in code notifies any checked-change listener on it, just as a tap on
		// the box would.
		checkBox.setChecked(!checkBox.isChecked());
	}

	@Override
	public void onItemCheckedChanged(CompoundButton button, int position, boolean isChecked) {
		// Single route from checkbox changes into the selection state.
		updateSelection(position, isChecked);
	}

	@Override
	public void onItemLongClicked(View view, int position) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		// Home and apply both break out to finish(); any other item returns true without closing.
		switch (itemId) {
			case android.R.id.home:
				String tag = logTag;
				break;

			case R.id.action_apply:

				ArrayList<String> selectedIds = new ArrayList();
                // Removing each entry through the iterator avoids ConcurrentModificationException
                // and leaves selectedContacts empty after the loop.
                Iterator<Map.Entry<Integer, ContactItem>> it = selectedContacts.entrySet().iterator();

                while (it.hasNext()){
                    Map.Entry<Integer, ContactItem> pair = (Map.Entry<Integer, ContactItem>)it.next();

					System.out.println(pair.getKey() + " = " + pair.getValue());
					ContactItem contactItem = pair.getValue();
					// One insert per ticked contact, each tagged TYPE_INCOMING, the same type
					// fillContacts reads into pendingChanges.
					viewModel.insertContact(new ContactEntity(contactItem.contactId, ContactEntity.TYPE_INCOMING));
					selectedIds.add(String.valueOf(contactItem.contactId));
					it.remove();
                }

				ContactUtils.showToast(this, "Apply Saved");
				// Back navigation runs first, then finish() follows after the switch.
				super.onBackPressed();
				break;

			default:
				return true;
		}
		finish();
		return true;
	}
}
