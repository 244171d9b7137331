/*
 * Follows a tapped recording from the home list into RecordingDetails and checks playback and
 * deletion there. The setup and helpers come from RecordingListsTest: its setUp prepares state,
 * and its static seed, home, pages, row, rows, answer, assertPlays and file are imported. Three
 * files are seeded for two parties, and the lists include a date header row, as the expected Today
 * entry shows, so row positions differ from file counts.
 */
package com.elledex.callrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.recordings.RecordingListsTest.*;
import static testing.TestSupport.idle;
import static testing.TestSupport.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.recordings.AllRecordingsFragment;

import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.contacts.ContactsStandIn;

/** A tapped recording opens the details of its contact, which play and delete its recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordingDetailsTest {

    @Before
    public void setUp() throws Exception {
        // A fresh instance of the other test class runs its setup, so both classes start from the
        // same state.
        new app.recordings.RecordingListsTest().setUp();
    }

    @Test
    public void tappedRecordingOpensContactsRecordingsThatPlayAndDelete() throws Exception {
        String bob = String.valueOf(ContactsStandIn.addContact(app(), "Bob", "555-0100"));
        seed("a.3gp", bob, "Bob", "555-0100", "incoming");
        seed("b.3gp", bob, "Bob", "555-0100", "outgoing");
        seed("c.3gp", null, null, "555-0199", "incoming");
        HomeActivity home = home();
        AllRecordingsFragment all = pages(home, 0)[0];
        // The lists fill asynchronously, so waitFor polls until the three files and the header row
        // give four rows.
        waitFor(() -> all.recordings.size() == 4);

        // Row 2 is one of the contact's recordings. The tap came from the first page, and the
        // intent carries the all call type.
        row(all, 2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordingDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("all", open.getStringExtra("CALL_TYPE"));
        RecordingDetails details = Robolectric.buildActivity(RecordingDetails.class, open).setup().get();
        waitFor(() -> details.recordings.size() == 3);
        // b.3gp, seeded second, is listed before a.3gp, under the Today header.
        assertEquals("Today,b.3gp,a.3gp", rows(details.recordings));
        assertEquals("Bob", details.getSupportActionBar().getTitle().toString());

        // Tapping a row and tapping its play button each play that row's file.
        detailRow(details, 1).performClick();
        assertPlays(details, "b.3gp");
        detailRow(details, 2).findViewById(R.id.play).performClick();
        assertPlays(details, "a.3gp");

        // Deleting needs a confirmation. Afterwards only b's file is gone, and both the details
        // list and the home list lose one row.
        detailRow(details, 1).findViewById(R.id.delete).performClick();
        answer("Confirm Delete!", DialogInterface.BUTTON_POSITIVE);
        assertFalse(file("b.3gp").exists());
        assertTrue(file("a.3gp").exists());
        waitFor(() -> details.recordings.size() == 2 && all.recordings.size() == 3);
        assertEquals("Today,a.3gp", rows(details.recordings));

        // without a contact the details are headed by the number
        row(all, 1).performClick();
        // Row 1 is the recording with no contact, so the title is its number.
        RecordingDetails unknown = Robolectric.buildActivity(RecordingDetails.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> unknown.recordings.size() == 2);
        assertEquals("555-0199", unknown.getSupportActionBar().getTitle().toString());
    }

    private static View detailRow(RecordingDetails details, int position) {
        // Idles first so the list has laid out, because findViewHolderForAdapterPosition returns
        // null for rows not yet bound.
        idle();
        return details.recordingsList.findViewHolderForAdapterPosition(position).itemView;
    }
}
