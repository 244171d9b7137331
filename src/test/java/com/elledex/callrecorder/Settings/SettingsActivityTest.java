/*
 * Exercises SettingsActivity through its preference fragment: the summaries shown for stored
 * values, the audio source list dialog, the favourites entry, the up arrow, and the storage folder
 * chooser that moves recordings. Values are written straight to the default shared preferences
 * before the activity starts. Results are read back both from preference summaries and, through
 * stored(), from the saved folder value. Clicks go to the fragment's ListView by position, so
 * positions 1, 2 and 3 depend on the order of the preferences. Folder moves finish asynchronously,
 * so those tests poll with TestSupport.waitFor until files appear and the progress dialog hides.
 */
package com.elledex.callrecorder.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.elledex.callrecorder.Contacts.FavouriteContacts;
import com.elledex.callrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.TestSupport;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** The settings fragment's own list (the activity's empty list sits under it). */
    private static ListView list(SettingsActivity settings) {
        // The fragment's view exists only after the activity is set up, so call this after
        // setupActivity.
        return settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(android.R.id.list);
    }

    /**
     * Looks up a preference by the string resource of its key, in the fragment the activity placed
     * in android.R.id.content.
     */
    private static Preference pref(SettingsActivity settings, int key) {
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(settings.getString(key));
    }

    @Test
    public void showsChosenEntriesAndSavedFolderWithUpArrow() {
        // The saved path is written before the activity starts, so the summary must come from the
        // stored value and not from a default.
        File saved = new File(Environment.getExternalStorageDirectory(), "Saved/CallRecorder");
        // commit writes synchronously, so the values are in place before setup reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_audio_source), "3")
                .putString(app.getString(R.string.pref_key_contactmode_list), "1")
                .putString(app.getString(R.string.pref_key_storage_location_value), saved.getPath())
                .commit();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TestSupport.idle();

        // Summaries show the entry label of a stored value, not the value itself: "3" shows as
        // Voice call, and "1" shows as the favourites-only entry.
        assertEquals("Voice call", pref(settings, R.string.pref_key_audio_source).getSummary().toString());
        assertEquals("Record favourite contacts only", pref(settings, R.string.pref_key_contactmode_list).getSummary().toString());
        assertEquals(saved.getPath(), pref(settings, R.string.pref_key_storage_location).getSummary().toString());

        // Position 3 opens the audio source list. Choosing item 2 changes the summary straight
        // away, without reopening the screen.
        shadowOf(list(settings)).performItemClick(3);
        TestSupport.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestSupport.idle();
        assertEquals("Microphone", pref(settings, R.string.pref_key_audio_source).getSummary().toString());

        // Position 2 starts FavouriteContacts, and the intent is read without that activity being
        // started.
        shadowOf(list(settings)).performItemClick(2);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FavouriteContacts.class.getName(), next.getComponent().getClassName());
        // The up arrow is the ImageButton child of the appcompat action bar toolbar, and clicking
        // it finishes the activity.
        Toolbar bar = settings.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void defaultFolderIsSavedAndChoosingAFolderMovesRecordingsIntoItsCallRecorder() throws Exception {
        // Nothing is stored beforehand, so opening the screen must store
        // SettingsActivity.storageDirectory and show it as the summary.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        File old = new File(SettingsActivity.storageDirectory);
        assertEquals(old.getPath(), stored());
        assertEquals(old.getPath(), pref(settings, R.string.pref_key_storage_location).getSummary().toString());
        // A recording in the old folder gives the move something to carry, and a Music folder on
        // external storage gives it a place to go.
        assertTrue(new File(old, "rec1.amr").createNewFile());
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();

        shadowOf(list(settings)).performItemClick(1);
        TestSupport.idle();
        // The chooser is a DialogFragment tagged storagechooser_dialog. Its folder list is the
        // first child of the dialog's custom view, and the Music entry is matched by its item
        // text.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getFragmentManager()
                .findFragmentByTag("storagechooser_dialog")).getDialog();
        ListView folders = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Music".equals(folders.getAdapter().getItem(i))) shadowOf(folders).performItemClick(i);
        }
        // Confirming stores the chosen folder with a CallRecorder subfolder added, so Music
        // becomes Music/CallRecorder, and moves the old folder's files there.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        File chosen = new File(Environment.getExternalStorageDirectory(), "Music/CallRecorder");
        assertEquals(chosen.getAbsolutePath(), stored());
        assertEquals(chosen.getAbsolutePath(), pref(settings, R.string.pref_key_storage_location).getSummary().toString());
        TestSupport.waitFor(() -> new File(chosen, "rec1.amr").exists());
        // The progress dialog must have been shown and then hidden, and the old folder is gone
        // once it has been emptied.
        TestSupport.waitFor(() -> !settings.progressDialog.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().contains(settings.progressDialog));
        assertFalse(old.exists());
    }

    @Test
    public void aFolderThatCannotBeMadeIsRefusedAndFilesLeftBehindAreReported() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        File old = new File(SettingsActivity.storageDirectory);
        assertTrue(new File(old, "rec1.amr").createNewFile());
        // a plain file where a folder is chosen: no CallRecorder folder can be made in it
        File card = new File(Environment.getExternalStorageDirectory(), "card");
        assertTrue(card.createNewFile());

        shadowOf(list(settings)).performItemClick(1);
        TestSupport.idle();
        d.b.a.m.c.a(card.getPath());
        TestSupport.idle();
        // The refused choice leaves both the stored value and the summary at the old folder, and a
        // toast names the path that could not hold a folder.
        assertEquals(old.getPath(), stored());
        assertEquals(old.getPath(), pref(settings, R.string.pref_key_storage_location).getSummary().toString());
        assertEquals("Couldn't create a folder in " + card.getPath(), ShadowToast.getTextOfLatestToast());

        String unreachable = new File(card, "CallRecorder").getPath();
        // onPathsSelected takes the old and the new folder. With a target that cannot be reached,
        // the file stays put and the toast counts the files not moved, here 1.
        settings.onPathsSelected(new String[]{old.getPath(), unreachable});
        TestSupport.waitFor(() -> !settings.progressDialog.isShowing());
        assertTrue(new File(old, "rec1.amr").exists());
        assertEquals("Couldn't move 1 file(s) to " + unreachable, ShadowToast.getTextOfLatestToast());
    }

    private String stored() {
        // The empty default makes a missing value fail the equality checks instead of returning
        // null.
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.pref_key_storage_location_value), "");
    }
}
