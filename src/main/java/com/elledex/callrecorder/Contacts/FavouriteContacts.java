/*
 * Shows the favourite contacts in a list and lets the user add, select and remove them. The list
 * is filled from the view model's incoming contacts through FavouriteContactsObserver, and new
 * favourites come back from the AllContacts screen in onActivityResult. A long press starts a
 * selection mode that is kept in selectionMode, selectedCount and selectedViews, and shows its
 * action in the menu saved by onCreateOptionsMenu, so that menu must exist before any long press.
 * Deletion goes through confirmation dialogs into DeleteAllThread with progress dialog 0, and the
 * static helpers give the listener, loader and thread classes access to this activity's fields.
 */
package com.elledex.callrecorder.Contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elledex.callrecorder.R;

import app.home.contacts.CancelDeleteAllListener;
import app.home.contacts.ClearAllListener;
import app.home.contacts.ContactItem;
import app.home.contacts.DeleteAllThread;
import app.home.contacts.DeleteContactListener;
import app.home.contacts.FavouriteContactsAdapter;
import app.home.contacts.FavouriteContactsLoader;
import app.home.contacts.FavouriteContactsObserver;
import app.home.contacts.NoOpDialogListener;
import app.contacts.db.ContactEntity;
import app.contacts.db.ContactViewModel;
import listeners.ItemListener;
import app.util.ContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FavouriteContacts extends AppCompatActivity implements ItemListener, View.OnClickListener {
    public static final String TAG = FavouriteContacts.class.getSimpleName();
    /**
     * The same list instance is handed to the adapter, so any change to it only appears on screen
     * after a notify call on the adapter.
     */
    public ArrayList<ContactItem> favourites = new ArrayList<>();
    public boolean selectionMode = false;
    /**
     * Kept equal to the number of entries in selectedViews; when it drops to zero, selection mode
     * ends.
     */
    public int selectedCount = 0;
    /**
     * The reverse comparator keeps the keys in descending order, so selections at 2, 5 and 7 are
     * visited as 7, 5, 2, and removing list items by position in that order does not shift the
     * positions still to come.
     */
    public Map<Integer, View> selectedViews = new TreeMap<>(Collections.reverseOrder());

    public FavouriteContactsAdapter adapter;
    public ProgressBar progressBar;
    public ImageView addContactButton;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public List<ContactEntity> contactList;
    public ContactViewModel viewModel;
    public ProgressDialog progressDialog;
    /**
     * Null until the framework calls onCreateOptionsMenu; selection mode inflates its items into
     * this menu and clears them when it ends.
     */
    public Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_contacts);

        fetchXmlViews();

        adapter = new FavouriteContactsAdapter(favourites, this, this, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        // The observer is tied to this activity's lifecycle, so it only receives updates while the
        // activity is started and is removed on destroy.
        viewModel.getIncomingContacts().observe(this, new FavouriteContactsObserver(this));
    }

    /**
     * Fetching the xml view widgets from their id
     */
    private void fetchXmlViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyView = (TextView) findViewById(R.id.emptyList);
        addContactButton = (ImageView) findViewById(R.id.add_contact);
        recyclerView = (RecyclerView) findViewById(R.id.favContactRecyclerView);
        addContactButton.setOnClickListener(this);
    }

    @Override
    public void onItemClicked(View v, int position) {
        String text = "recyclerViewListClicked pos:" + position;

        if (!selectionMode) {
            text = "Simple click";

            // Outside selection mode, only a click on an image inside a row does anything besides
            // the toast: it asks for confirmation and passes the row position to the delete
            // listener.
            if (v instanceof ImageView) {
                ContactUtils.showToast(this, "Image click");
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setIcon(this.getResources().getDrawable(R.mipmap.ic_launcher));
                dialog.setTitle("Delete Warning");
                dialog.setMessage("Are you sure? You want to remove contact from the list?");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Yes", new DeleteContactListener(this, position));
                dialog.setNegativeButton("No", new CancelDeleteAllListener(this));
                dialog.show();
                return;
            }
        } else {

            // Each click in selection mode toggles the row. For example, with positions 3 and 5
            // selected, a click on 5 removes it, clears its highlight and sets the title to "1
            // Selected".
            boolean selected = selectedViews.containsKey(position);

            if (!selected) {
                ++selectedCount;

            } else {
                --selectedCount;

            }

            setTitle(selectedCount + " Selected");

            if (!selected) {
                selectedViews.put(position, v);
                ((FrameLayout) v).setForeground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorSelected)));
            } else {
                selectedViews.remove(position);
                ((FrameLayout) v).setForeground(null);
            }

            // Once the last selected row is deselected, the screen returns to its normal title and
            // menu, and every row is rebound.
            if (selectedCount == 0) {
                setTitle("Favourite Contacts");
                menu.clear();
                selectionMode = false;
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                adapter.notifyDataSetChanged();
            }

            text = "Select Count" + selectedViews.size();
        }

        ContactUtils.showToast(this, text);
    }

    @Override
    public void onItemLongClicked(View v, int position) {
        // Selection mode starts only when nothing is selected. It then forwards the press as a
        // click, so the pressed row becomes the first selection: the count goes from 0 to 1 and
        // the title reads "1 Selected".
        if (selectedCount == 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Inflates into the menu saved in onCreateOptionsMenu; if that method has not run yet,
            // there is no menu here.
            getMenuInflater().inflate(R.menu.fav_contact_menu, menu);
            selectionMode = true;
            adapter.notifyDataSetChanged();
            onItemClicked(v, position);
        }
    }

    @Override
    public void onItemCheckedChanged(CompoundButton compoundButton, int position, boolean check) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<Long> contactsList;
            switch (requestCode) {
                // Only request code 90 is handled. Its extra carries a serialized list of contact
                // ids.
                case 90:
                    contactsList = (ArrayList<Long>) data.getSerializableExtra("intent_contacts_data");

                    // The contacts for those ids are appended to the end of the list, with no
                    // check for ones already listed, so an id that is already a favourite shows up
                    // twice.
                    favourites.addAll(ContactUtils.getContactsByIds(this, (List) contactsList));
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(
                            (favourites.size() == 0) ?
                                    View.VISIBLE : View.GONE);
            }
        } else {
            Log.e(TAG, "Failed in activity result");
        }
    }

    /**
     * Loading runs on its own thread, and start returns at once, before any contact has been
     * added.
     */
    public final void addContactsAsync(List<ContactEntity> contacts) {
        FavouriteContactsLoader task = new FavouriteContactsLoader(this, contacts);
        task.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_contact:
                Intent intent = new Intent(this, AllContacts.class);
                // These extras tell the contact picker what kind of list it is adding to.
                intent.putExtra("Favourite", true);
                intent.putExtra("Ignore", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(int i) {
        switch (i) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Removing Contacts Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only saves the menu; it stays empty until a long press inflates items into it. Returning
        // true lets the menu be displayed.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // In selection mode, the up arrow cancels the selection instead of leaving the
                // screen; otherwise it finishes the activity.
                if (selectedCount > 0) {
                    setTitle("Favourite Contacts");
                    menu.clear();
                    selectionMode = false;
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                    adapter.notifyDataSetChanged();
                    // Removing through the iterator clears the map while walking it without a
                    // ConcurrentModificationException, and each saved row view loses its
                    // highlight.
                    Iterator<Map.Entry<Integer, View>> iterator = selectedViews.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = iterator.next();
                        System.out.println(entry.getKey() + " = " + entry.getValue());
                        ((FrameLayout) entry.getValue()).setForeground(null);
                        iterator.remove();
                    }
                    // The map is empty at this point, so the count becomes 0.
                    selectedCount = selectedViews.size();
                } else {
                    finish();
                }
            }
            break;
            case R.id.action_delete: {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setIcon(this.getResources().getDrawable(R.mipmap.ic_launcher));
                dialog.setTitle("Delete Warning");
                dialog.setMessage("Are you sure? You want to remove contacts from the list?");
                // Confirming passes control to ClearAllListener, and declining does nothing.
                dialog.setPositiveButton("Yes", new ClearAllListener(this));
                dialog.setNegativeButton("No", new NoOpDialogListener(this));
                dialog.show();
            }
        }
        return true;
    }

    public void removeContacts() {

        // The progress dialog is shown before the thread starts, so it already exists when the
        // thread reports progress.
        showDialog(0);
        DeleteAllThread thread = new DeleteAllThread(this);
        thread.start();
    }

    // Removes the favourite at the given position from the database and from the list
    public static void deleteContact(FavouriteContacts contacts, int position) {
        // The stored entity is matched on the contact id with the incoming type. The row is then
        // removed from the list, but the adapter is not notified here, so the caller must do that.
        // A position outside the list throws IndexOutOfBoundsException.
        contacts.viewModel.deleteContact(new ContactEntity(contacts.favourites.get(position).contactId, ContactEntity.TYPE_INCOMING));
        contacts.favourites.remove(position);
    }

    /**
     * These static accessors let helper classes in other packages read and set this activity's
     * fields. The setters return the value they store.
     */
    public static void startRemoveContacts(FavouriteContacts contacts) {
        contacts.removeContacts();
    }

    public static int setSelectedCount(FavouriteContacts contacts, int count) {
        contacts.selectedCount = count;
        return count;
    }

    public static List<ContactEntity> getContactList(FavouriteContacts contacts) {
        return contacts.contactList;
    }

    public static List<ContactEntity> setContactList(FavouriteContacts contacts, List<ContactEntity> list) {
        contacts.contactList = list;
        return list;
    }

    public static TextView getEmptyView(FavouriteContacts contacts) {
        return contacts.emptyView;
    }

    public static void loadContacts(FavouriteContacts contacts, List<ContactEntity> list) {
        contacts.addContactsAsync(list);
    }

    public static ProgressBar getProgressBar(FavouriteContacts contacts) {
        return contacts.progressBar;
    }

    public static FavouriteContactsAdapter getAdapter(FavouriteContacts contacts) {
        return contacts.adapter;
    }

    public static ArrayList<ContactItem> getFavourites(FavouriteContacts contacts) {
        return contacts.favourites;
    }

    public static ProgressDialog getProgressDialog(FavouriteContacts contacts) {
        return contacts.progressDialog;
    }

    public static Menu getMenu(FavouriteContacts contacts) {
        return contacts.menu;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle callback only logs its name, at error level.
        Log.e(TAG, "On Start Called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "On Pause Called");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "On Resume Called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "On Stop Called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy Called");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG, "On Restart Called");
    }
}
