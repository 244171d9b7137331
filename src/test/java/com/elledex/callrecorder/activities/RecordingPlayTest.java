/*
 * Tests RecordingPlay against a real RecordingRepository and a ShadowMediaPlayer. openPlayer
 * inserts one incoming recording, writes a small file in the test storage folder, and registers
 * 95,400 ms of media info for that path. It then waits until the repository's live list holds the
 * saved row and opens the player with that row as the intent extra. The rows field keeps tracking
 * the repository through observeForever, which is how the delete test sees the row go. Every test
 * must call openPlayer, because tearDown drives the controller it sets through pause, stop and
 * destroy.
 */
package com.elledex.callrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.recording.dao.Recording;
import app.recording.dao.RecordingRepository;
import app.util.RecordingUtils;

import com.elledex.callrecorder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.contacts.ContactsStandIn;
import testing.TestSupport;

/** The player screen: play/pause, seek, share and delete of one recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordingPlayTest {

    private Application app;
    private RecordingRepository repository;
    /**
     * Set by the repository observer; null until the first emission.
     */
    private List<Recording> rows;
    private File file;
    private ActivityController<RecordingPlay> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // RecordingUtils.getStoragePath is read after this call, so the test file lands in the
        // folder it selects.
        TestSupport.useTestStorage();
    }

    /** Saves a call with Bob through the repository, writes its 95.4 s file, and opens the player on the saved row. */
    private RecordingPlay openPlayer(String contactId) throws Exception {
        Recording recording = new Recording();
        recording.type = 1;
        recording.name = "call_1.mp3";
        recording.contactId = contactId;
        recording.contactName = "Bob";
        recording.contactNumber = "555-0100";
        recording.callType = "incoming";
        file = new File(RecordingUtils.getStoragePath(app) + recording.name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("audio".getBytes());
        }
        // ShadowMediaPlayer plays sources that have registered info. A duration of 95,400 ms and a
        // preparation delay of 0 give the 01:35 total checked later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(95_400, 0));
        repository = new RecordingRepository(app);
        // observeForever needs no lifecycle owner, so rows stays current for the whole test,
        // deletes included.
        repository.allRecordings.observeForever(list -> rows = list);
        repository.insert(recording);
        TestSupport.waitFor(() -> rows != null && rows.size() == 1);
        // The extra is the row read back after the insert, so it carries what the repository
        // stored and not the unsaved object.
        Intent intent = new Intent(app, RecordingPlay.class).putExtra("recording", rows.get(0));
        controller = Robolectric.buildActivity(RecordingPlay.class, intent).setup();
        return controller.get();
    }

    /** Leaving the screen stops the progress timer and frees the player. */
    @After
    public void tearDown() {
        // pause, stop and destroy follow the activity lifecycle order, ending the screen each test
        // opened.
        controller.pause().stop().destroy();
    }

    private static int icon(RecordingPlay player) {
        // Identifies the play button's current icon by the resource it was created from.
        return shadowOf(((ImageView) player.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(RecordingPlay player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playThenPauseMovesTimeAndSeekBarEveryHalfSecond() throws Exception {
        // The contact has photo bytes, so the photo view must show something other than the
        // placeholder drawable.
        long bob = ContactsStandIn.addContact(app, "Bob", "555-0100", new byte[] {1, 2, 3});
        RecordingPlay player = openPlayer(String.valueOf(bob));
        ImageView photo = player.findViewById(R.id.contact_photo);
        assertNotEquals(R.drawable.ic_contact_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("Bob", text(player, R.id.contact_name));
        assertEquals("555-0100", text(player, R.id.contact_number));

        player.findViewById(R.id.play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));
        // 95,400 ms is 95 whole seconds, shown as 01:35.
        assertEquals("01:35", text(player, R.id.totalTime));
        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // The seek bar counts half seconds: 95,400 / 500 is 190.8, which is kept as 190.
        assertEquals(190, seekBar.getMax());

        // 3 s of playback: the next tick shows 3,000 + 500 ms, i.e. "00:03" and step 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> seekBar.getProgress() == 7);
        assertEquals("00:03", text(player, R.id.startTime));

        player.findViewById(R.id.play).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, icon(player));

        // A paused player resumes, and the end of the file restores the play icon.
        player.findViewById(R.id.play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));
        // 100 s passes the 95.4 s end, so completion has run and the play icon is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(R.drawable.ic_play, icon(player));
    }

    @Test
    public void stateIsSavedBeforeAnythingPlays() throws Exception {
        openPlayer(null);
        Bundle state = new Bundle();
        // Saving state right after opening, before anything has played, must not fail and must
        // still hold the view state.
        controller.saveInstanceState(state);
        assertTrue(state.containsKey("android:viewHierarchyState"));
    }

    @Test
    public void releasingTheSeekBarSeeksThePlayer() throws Exception {
        RecordingPlay player = openPlayer(null);
        // With no contact id, the name falls back to Unknown.
        assertEquals("Unknown", text(player, R.id.contact_name));
        player.findViewById(R.id.play).performClick();
        // paused again, so the position stays where the seek puts it
        player.findViewById(R.id.play).performClick();

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        seekBar.setProgress(100);
        // Seeking happens on release, so after setProgress the stop-tracking callback is called by
        // hand.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        TestSupport.idle();
        // 95,400 ms / 190 steps = 502 ms a step.
        assertEquals(50_200, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void shareSendsTheFileThroughAChooserAndAMissingFileNothing() throws Exception {
        RecordingPlay player = openPlayer(null);
        // Share sends a content URI under the app's provider authority, whose path is
        // external_files followed by CallRecorder/call_1.mp3.
        player.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.callrecorder.provider", uri.getAuthority());
        assertEquals("/external_files/CallRecorder/call_1.mp3", uri.getPath());

        // Once the file is gone, share starts nothing and shows no toast.
        assertTrue(file.delete());
        player.findViewById(R.id.share).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void confirmedDeleteRemovesFileAndRowAndCloses() throws Exception {
        RecordingPlay player = openPlayer(null);
        player.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel keeps both the file and the screen, and the second delete confirms instead.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(file.exists());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.delete).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the repository asynchronously and shows up through the rows observer, and
        // then the file, the toast and finishing are checked.
        TestSupport.waitFor(() -> rows.isEmpty());
        assertFalse(file.exists());
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
