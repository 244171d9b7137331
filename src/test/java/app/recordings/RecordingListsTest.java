/*
 * Drives HomeActivity under Robolectric to check the three recording pages of its ViewPager. The
 * pages are AllRecordingsFragment instances indexed by callType: 0 lists every recording, 1 the
 * incoming ones and 2 the outgoing ones. Recordings are seeded through RecordingRepository as
 * empty files plus rows, and the tests wait until the fragments' observers have rebuilt their
 * lists, each headed by a date row. Selection tests long-press rows and tap to toggle, use the
 * action bar menu, then check that the activity returns to its normal title and menu.
 */
package app.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.idle;
import static testing.TestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.recording.dao.Recording;
import app.recording.dao.RecordingRepository;
import app.util.ContactUtils;
import app.util.RecordingUtils;

import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.R;
import com.elledex.callrecorder.activities.RecordingPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubs.contacts.ContactsStandIn;
import testing.TestSupport;

/** The home screen's three recording lists: tabs, day headers, play, delete and selection. */
@RunWith(RobolectricTestRunner.class)
public class RecordingListsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.useTestStorage();
    }

    @Test
    public void tabsListTheirCallTypeUnderDayHeadersAndRefreshOnInsert() throws Exception {
        HomeActivity home = home();
        // Making page 1 current keeps both neighbours created, because ViewPager keeps one page on
        // each side by default, so all three fragments can be checked.
        AllRecordingsFragment[] p = pages(home, 1);
        for (AllRecordingsFragment f : p) {
            // With no rows, each page shows its empty message and hides the list.
            waitFor(() -> f.emptyMessageView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, f.recyclerView.getVisibility());
        }
        // Bob is a device contact, so his recording shows his name; the second seed has no contact
        // and shows its number instead.
        String bob = String.valueOf(ContactsStandIn.addContact(app(), "Bob", "555-0100"));
        seed("in.3gp", bob, "Bob", "555-0100", "incoming");
        seed("out.3gp", null, null, "555-0199", "outgoing");

        // Inserts finish off the main thread, so the test waits: the all page holds one header
        // plus two rows, each typed page one header plus one row.
        waitFor(() -> p[0].recordings.size() == 3 && p[1].recordings.size() == 2
                && p[2].recordings.size() == 2);
        // The recording seeded later is listed first on the all page.
        assertEquals("Today,out.3gp,in.3gp", rows(p[0].recordings));
        assertEquals("Today,in.3gp", rows(p[1].recordings));
        assertEquals("Today,out.3gp", rows(p[2].recordings));
        assertEquals(View.GONE, p[0].emptyMessageView.getVisibility());
        // Row 0 is the header view, and rows 1 and 2 are the recordings.
        assertEquals("Today", text(row(p[0], 0), R.id.date_text));
        assertEquals("555-0199", text(row(p[0], 1), R.id.contact_name_text));
        assertEquals("Bob", text(row(p[0], 2), R.id.contact_name_text));
    }

    @Test
    public void observerAddsOneHeaderPerDayAndShowsEmptyMessageWhenNone() throws Exception {
        HomeActivity home = home();
        // Page 0 is current, so its observer can be fed a list directly without going through the
        // database.
        AllRecordingsFragment all = pages(home, 0)[0];
        long now = System.currentTimeMillis();
        long day = 86400000L;
        // Four recordings over three days: a and b share today's header, c from three days back
        // gets its weekday, and d from thirty days back gets its full date, giving seven rows.
        new RecordsRefreshObserver(all).onChanged(Arrays.asList(
                recording("a", now), recording("b", now), recording("c", now - 3 * day),
                recording("d", now - 30 * day)));
        String weekday = new SimpleDateFormat("EEEE").format(new Date(now - 3 * day));
        String longAgo = new SimpleDateFormat("MMMM d, yyyy").format(new Date(now - 30 * day));
        assertEquals("Today,a,b," + weekday + ",c," + longAgo + ",d", rows(all.recordings));
        // The one-day case is checked through the formatter directly.
        assertEquals("Yesterday", ContactUtils.formatRecordingDate(now, now - day));
        assertEquals(View.GONE, all.emptyMessageView.getVisibility());
        // An empty list clears the rows and hides the list.
        new RecordsRefreshObserver(all).onChanged(Collections.emptyList());
        assertEquals(0, all.recordings.size());
        assertEquals(View.GONE, all.recyclerView.getVisibility());
    }

    @Test
    public void playButtonOpensPlayerAndDeleteButtonRemovesFileAndRow() throws Exception {
        // Seeded before the activity starts, so the rows come from the first load.
        seed("a.3gp", null, null, "555-0101", "incoming");
        seed("b.3gp", null, null, "555-0102", "outgoing");
        HomeActivity home = home();
        AllRecordingsFragment[] p = pages(home, 1);
        waitFor(() -> p[0].recordings.size() == 3 && p[2].recordings.size() == 2);

        // Position 1 is the newest recording, b.3gp, directly under the header.
        row(p[0], 1).findViewById(R.id.play).performClick();
        assertPlays(home, "b.3gp");

        row(p[0], 1).findViewById(R.id.delete).performClick();
        // The positive answer removes the file and then the row; the outgoing page is left empty
        // and shows its message.
        answer("Warning", DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("b.3gp").exists());
        waitFor(() -> p[0].recordings.size() == 2 && p[2].recordings.isEmpty());
        assertEquals("Today,a.3gp", rows(p[0].recordings));
        assertEquals(View.VISIBLE, p[2].emptyMessageView.getVisibility());
    }

    @Test
    public void longPressSelectsTapsToggleShareSendsFilesAndLastDeselectLeaves() throws Exception {
        HomeActivity home = home();
        // The rows are the header, then c, b and a at positions 1 to 3, newest first.
        AllRecordingsFragment all = threeOnAllPage(home);

        // A long press starts selection mode with that row selected.
        TestSupport.longPress(home, row(all, 1));
        assertEquals("1 Selected", title(home));
        assertNotNull(all.menu.findItem(R.id.action_item_share));
        // the selected row's card, recycled for an unselected position, loses its highlight
        RecyclerView.ViewHolder holder = all.recyclerView.findViewHolderForAdapterPosition(1);
        all.adapter.bindViewHolder(holder, 2);
        assertNull(((FrameLayout) holder.itemView).getForeground());
        all.adapter.bindViewHolder(holder, 1);
        assertNotNull(((FrameLayout) holder.itemView).getForeground());
        // In selection mode a tap toggles the row: a and b are added, then b is removed, leaving c
        // and a.
        row(all, 3).performClick();
        row(all, 2).performClick();
        assertEquals("3 Selected", title(home));
        row(all, 2).performClick();
        assertEquals("2 Selected", title(home));

        // Share sends all selected files in one ACTION_SEND_MULTIPLE wrapped in a chooser; each
        // stream is a content URI whose last segment is the file name.
        all.menu.performIdentifierAction(R.id.action_item_share, 0);
        idle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> shared = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) { // FileProvider
            assertEquals("com.example.callrecorder.provider", uri.getAuthority());
            shared.add(uri.getLastPathSegment());
        }
        assertEquals(Arrays.asList("a.3gp", "c.3gp"), shared);
        // Sharing ends selection mode.
        assertSwitchBack(home, all);

        // Selecting one row and tapping it again also leaves selection mode, because the last
        // selected row is deselected.
        TestSupport.longPress(home, row(all, 2));
        assertEquals("1 Selected", title(home));
        row(all, 2).performClick();
        assertSwitchBack(home, all);
    }

    @Test
    public void selectAllSkipsHeadersAndDeleteRemovesSelectedFilesAndRows() throws Exception {
        HomeActivity home = home();
        AllRecordingsFragment all = threeOnAllPage(home);

        TestSupport.longPress(home, row(all, 1));
        // Select all picks the three recordings and skips the header at position 0.
        all.menu.performIdentifierAction(R.id.action_item_select_all, 0);
        idle();
        assertEquals("3 Selected", title(home));
        // selectedViews is keyed by adapter position and iterates here in the order 3, 2, 1.
        assertEquals(Arrays.asList(3, 2, 1), new ArrayList<>(all.selectedViews.keySet()));
        // Deselecting a leaves c and b.
        row(all, 3).performClick();
        assertEquals("2 Selected", title(home));

        all.menu.performIdentifierAction(R.id.action_item_delete, 0);
        // This dialog's title differs from the Warning title of the single-row delete.
        answer("Confirm Delete !", DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("b.3gp").exists() || file("c.3gp").exists());
        waitFor(() -> all.recordings.size() == 2);
        assertEquals("Today,a.3gp", rows(all.recordings));
        assertSwitchBack(home, all);

        // a new selection starts afresh: select all selects again after the earlier one
        TestSupport.longPress(home, row(all, 1));
        all.menu.performIdentifierAction(R.id.action_item_select_all, 0);
        idle();
        // Only a.3gp remains, so select all now gives one.
        assertEquals("1 Selected", title(home));
    }

    public static HomeActivity home() {
        // setup runs create, start and resume, so the pages' views exist when it returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static File file(String name) {
        // This is the same folder RecordingService writes to, so a file's existence follows the
        // app's own deletes.
        return new File(RecordingUtils.getStoragePath(app()) + name);
    }

    /** Saves a file and inserts its row through the app's repository (time and date are now). */
    public static void seed(String name, String contactId, String contactName, String number, String callType)
            throws Exception {
        // An empty file is enough for the delete tests to see it disappear.
        file(name).createNewFile();
        Recording r = recording(name, 0);
        // 65 seconds in milliseconds, in the same unit RecordingService stores for length.
        r.length = 65000L;
        r.contactId = contactId;
        r.contactName = contactName;
        r.contactNumber = number;
        r.callType = callType;
        new RecordingRepository(app()).insert(r);
    }

    /**
     * Seeds two incoming recordings and one outgoing, then waits for the all page to hold one
     * header plus three rows.
     */
    static AllRecordingsFragment threeOnAllPage(HomeActivity home) throws Exception {
        seed("a.3gp", null, null, "555-0101", "incoming");
        seed("b.3gp", null, null, "555-0102", "incoming");
        seed("c.3gp", null, null, "555-0103", "outgoing");
        AllRecordingsFragment all = pages(home, 0)[0];
        waitFor(() -> all.recordings.size() == 4);
        return all;
    }

    /**
     * A bare row with only name and date, which is all the observer's day grouping reads.
     */
    public static Recording recording(String name, long date) {
        Recording r = new Recording();
        r.name = name;
        r.date = date;
        return r;
    }

    /** Header rows by their text, recording rows by their file name. */
    public static String rows(List<Recording> list) {
        List<String> out = new ArrayList<>();
        for (Recording r : list) {
            out.add(r.type == 0 ? r.time : r.name);
        }
        return String.join(",", out);
    }

    public static AllRecordingsFragment[] pages(HomeActivity home, int current) {
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(current);
        idle();
        AllRecordingsFragment[] p = new AllRecordingsFragment[3];
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllRecordingsFragment) {
                // Indexing by callType works only while it is 0, 1 or 2.
                p[((AllRecordingsFragment) f).callType] = (AllRecordingsFragment) f;
            }
        }
        return p;
    }

    public static View row(AllRecordingsFragment f, int position) {
        // Runs pending main-thread work first so the RecyclerView has laid out;
        // findViewHolderForAdapterPosition returns null for positions without a bound view.
        idle();
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String title(HomeActivity home) {
        return home.getSupportActionBar().getTitle().toString();
    }

    /** Presses and holds through the window, as a finger does, then lifts. */

    public static void answer(String title, int button) {
        // The dialog appears from posted work, so the looper runs first; the title check makes
        // sure the right dialog is answered, and the second idle lets the click's work finish.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    public static void assertPlays(Activity from, String name) {
        // Takes the next activity started from the given one, which must be the player with the
        // recording serialized under "recording".
        Intent play = shadowOf(from).getNextStartedActivity();
        assertEquals(RecordingPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(name, ((Recording) play.getSerializableExtra("recording")).name);
    }

    public static void assertSwitchBack(HomeActivity home, AllRecordingsFragment f) {
        assertFalse(f.selectionMode);
        assertEquals(0, f.selectedViews.size());
        assertEquals(home.getString(R.string.app_name), title(home));
        assertNull(f.menu.findItem(R.id.action_item_share));
        assertNotNull(f.menu.findItem(R.id.action_item_recording).getActionView()
                .findViewById(R.id.actionbar_autorecording_toggle));
    }
}
