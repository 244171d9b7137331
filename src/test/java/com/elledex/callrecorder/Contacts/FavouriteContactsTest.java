package com.elledex.callrecorder.Contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.contacts.db.ContactDaoImpl;
import app.contacts.db.ContactEntity;
import app.contacts.db.ContactRepository;
import app.home.contacts.ContactItem;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.db.RecordingsRoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import stubs.contacts.ContactsStandIn;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FavouriteContactsTest {

    private Application app;
    private long ann;
    private long bob;
    private long cid;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // CountingContacts answers queries to the contacts authority, so every cursor the screens
        // open is recorded; the static list is cleared because it outlives a single test.
        Robolectric.setupContentProvider(CountingContacts.class, ContactsContract.AUTHORITY);
        CountingContacts.cursors.clear();
        app = RuntimeEnvironment.getApplication();
        ann = ContactsStandIn.addContact(app, "Ann", "555-0101");
        bob = ContactsStandIn.addContact(app, "Bob", "555-0102");
        cid = ContactsStandIn.addContact(app, "Cid", "555-0103");
        ContactsStandIn.addContact(app, "Dan", null);
    }

    @Test
    public void pickerAddsTwoContactsListedOnceEachAndOffersOnlyTheRest() throws Exception {
        FavouriteContacts favourites = Robolectric.buildActivity(FavouriteContacts.class).setup().get();
        // There are no favourites yet, so the empty view shows.
        TestSupport.waitFor(() -> favourites.emptyView.getVisibility() == View.VISIBLE);

        AllContacts picker = openPicker(favourites);
        // Dan has no number, so only Ann, Bob and Cid are offered.
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), names(picker.contacts));
        // The button on each picker row toggles that contact into the selection, here Ann and Bob.
        row(picker.contactList, 0).findViewById(R.id.contactRemove).performClick();
        row(picker.contactList, 1).findViewById(R.id.contactRemove).performClick();
        // The picker's title keeps a leading space.
        assertEquals(" 2 Selected", picker.getTitle().toString());
        shadowOf(picker).clickMenuItem(R.id.action_apply);
        assertTrue(picker.isFinishing());

        // Inserts run off the main thread, so the test waits for both the table and the screen's
        // list.
        TestSupport.waitFor(() -> stored().size() == 2 && favourites.favourites.size() == 2);
        // A further wait and a looper run let work posted after the condition held finish before
        // the checks.
        Thread.sleep(300);
        TestSupport.idle();
        // Comparing sets checks the ids without depending on insert order.
        assertEquals(new TreeSet<>(Arrays.asList(ann, bob)), new TreeSet<>(stored()));
        assertEquals(Arrays.asList("Ann", "Bob"), names(favourites.favourites));
        assertEquals(2, favourites.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, favourites.emptyView.getVisibility());

        // The favourites already stored are left out of the picker.
        assertEquals(Arrays.asList("Cid"), names(openPicker(favourites).contacts));
        // Both lists closed every contacts cursor they opened.
        assertFalse(CountingContacts.cursors.isEmpty());
        // Every recorded cursor, from both screens, must be closed.
        for (Cursor cursor : CountingContacts.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** The contacts stand-in, keeping each cursor it hands out. */
    public static class CountingContacts extends ContactsStandIn {
        /**
         * Synchronized so adds from several threads do not corrupt the list.
         */
        static final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                            String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void rowDeleteButtonAsksAndYesRemovesThatFavourite() throws Exception {
        FavouriteContacts favourites = startWith(ann, bob);

        row(favourites.recyclerView, 0).findViewById(R.id.contactDelete).performClick();
        // The negative answer keeps both favourites.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());

        // Bob's current item is kept so that a reloaded list can be told apart from the old one by
        // identity.
        ContactItem left = favourites.favourites.get(1);
        row(favourites.recyclerView, 0).findViewById(R.id.contactDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(bob), stored());
        // Let the refresh from the database replace the list before the next delete.
        TestSupport.waitFor(() -> favourites.favourites.size() == 1 && favourites.favourites.get(0) != left);
        assertEquals("Bob", ((TextView) row(favourites.recyclerView, 0).findViewById(R.id.contactName)).getText().toString());

        // Removing the last one shows the empty message.
        row(favourites.recyclerView, 0).findViewById(R.id.contactDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> favourites.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(stored().isEmpty());
        assertEquals(0, favourites.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void longPressSelectsTapsToggleAndDeleteRemovesTheSelected() throws Exception {
        FavouriteContacts favourites = startWith(ann, bob, cid);

        // A long press on Ann starts selection mode.
        TestSupport.longPress(favourites, row(favourites.recyclerView, 0));
        assertTrue(favourites.selectionMode);
        assertEquals("1 Selected", favourites.getTitle().toString());
        assertNotNull(favourites.menu.findItem(R.id.action_delete));
        // In selection mode the per-row delete buttons are hidden.
        assertEquals(View.GONE, row(favourites.recyclerView, 1).findViewById(R.id.contactDelete).getVisibility());

        // Taps toggle: Bob in, Cid in, Bob out, leaving Ann and Cid.
        row(favourites.recyclerView, 1).performClick();
        row(favourites.recyclerView, 2).performClick();
        row(favourites.recyclerView, 1).performClick();
        assertEquals("2 Selected", favourites.getTitle().toString());

        shadowOf(favourites).clickMenuItem(R.id.action_delete);
        // Confirming shows a progress dialog during the delete and dismisses it when done; the
        // screen then leaves selection mode with its normal title.
        answer(AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> favourites.favourites.size() == 1 && !favourites.selectionMode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(bob), stored());
        assertEquals(Arrays.asList("Bob"), names(favourites.favourites));
        assertEquals(0, favourites.selectedCount);
        assertEquals("Favourite Contacts", favourites.getTitle().toString());
    }

    private FavouriteContacts startWith(long... ids) throws Exception {
        ContactRepository repository = new ContactRepository(app);
        for (long id : ids) {
            // Inserted through the repository, as the picker's result is, and then awaited because
            // the insert is asynchronous.
            repository.insert(new ContactEntity(id, ContactEntity.TYPE_INCOMING));
        }
        TestSupport.waitFor(() -> stored().size() == ids.length);
        FavouriteContacts favourites = Robolectric.buildActivity(FavouriteContacts.class).setup().get();
        // A child count equal to the number of ids means the list has loaded and laid out.
        TestSupport.waitFor(() -> favourites.recyclerView.getChildCount() == ids.length);
        return favourites;
    }

    private AllContacts openPicker(FavouriteContacts favourites) throws Exception {
        favourites.findViewById(R.id.add_contact).performClick();
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AllContacts.class.getName(), intent.getComponent().getClassName());
        AllContacts picker = Robolectric.buildActivity(AllContacts.class, intent).setup().get();
        // The picker hides its progress bar once the contacts have loaded.
        TestSupport.waitFor(() -> picker.progressBar.getVisibility() == View.GONE);
        return picker;
    }

    private static View row(RecyclerView list, int position) {
        TestSupport.idle();
        // Null is returned for positions not yet laid out, which is why the looper runs first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void answer(int button) {
        // Answers the latest dialog and runs the work the click posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    private List<Long> stored() {
        List<Long> ids = new ArrayList<>();
        // Reads directly on the test thread, which works because the database builder permits
        // main-thread queries.
        ContactDaoImpl dao = (ContactDaoImpl) RecordingsRoomDatabase.getInstance(app).contactDao();
        for (ContactEntity entity : dao.getContactsByType(ContactEntity.TYPE_INCOMING)) {
            ids.add(entity.contactId);
        }
        return ids;
    }

    private static List<String> names(List<ContactItem> items) {
        List<String> names = new ArrayList<>();
        for (ContactItem item : items) {
            names.add(item.name);
        }
        return names;
    }
}
