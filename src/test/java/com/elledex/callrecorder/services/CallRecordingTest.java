/*
 * Exercises the call-recording path under Robolectric: phone-state broadcasts reach CallReceiver,
 * which reads the preferences to decide whether to start RecordingService, and the recording it
 * produces is read back from the Room database through RecordingDaoImpl. Each test begins with
 * TestSupport.freshApp and a reset of CallReceiver's static fields, so no earlier test's database
 * or call state carries over. The helpers write preferences synchronously, deliver broadcasts and
 * drain the main looper before any assertion. Most checks look at the service intents that the
 * shadow application records. Only the first test actually runs the service.
 */
package com.elledex.callrecorder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.lifecycle.LiveData;

import app.contacts.db.ContactDaoImpl;
import app.contacts.db.ContactEntity;
import app.recording.dao.Recording;
import app.recording.dao.RecordingDaoImpl;

import com.elledex.callrecorder.db.RecordingsRoomDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubs.contacts.ContactsStandIn;
import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
        // The receiver judges each broadcast against the previous state, so every test starts from
        // idle with no recording in progress.
        CallReceiver.lastState = TelephonyManager.EXTRA_STATE_IDLE;
        CallReceiver.recording = false;
    }

    /**
     * Booleans are stored as booleans and every other value is cast to String, so passing any
     * other type throws ClassCastException. commit() is used because it writes before returning,
     * which makes the value visible to the next read.
     */
    private void setting(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
        }
    }

    /**
     * The intent is built the way the telephony broadcast arrives; number is null for off-hook and
     * idle. sendBroadcast only queues delivery on the main looper, so idle() is what actually runs
     * the receiver.
     */
    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        TestSupport.idle();
    }

    /** An answered incoming call runs the service from off-hook to idle and saves one recording. */
    @Test
    public void incomingCallIsRecordedWhileTheSwitchIsOn() throws Exception {
        setting("pref_key_recording", true);
        long bob = ContactsStandIn.addContact(app, "Bob", "5550100");

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        // Ringing alone must not start the service, because recording begins only once the call
        // goes off-hook.
        assertNull(shadowOf(app).getNextStartedService());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        Intent start = shadowOf(app).getNextStartedService();
        // The captured start intent is handed to a service controller, which runs onCreate and
        // then onStartCommand with flags 0 and start id 1, so that the notification exists.
        ServiceController<RecordingService> service = Robolectric.buildService(RecordingService.class, start).create().startCommand(0, 1);
        // The notification's text starts at zero elapsed time.
        assertEquals("Recording ...  00:00", shadowOf(RecordingService.getNotificationBuilder(service.get()).build())
                .getContentText().toString());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Going idle must stop the service. destroy() then runs its teardown, and the saved row
        // appears only later on a background thread, hence the waitFor polls below.
        assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        RecordingDaoImpl dao = (RecordingDaoImpl) RecordingsRoomDatabase.getInstance(app).recordingDao();
        TestSupport.waitFor(() -> dao.getRecordingCount() == 1);
        LiveData<List<Recording>> incoming = dao.getIncomingRecordings();
        // Room's LiveData computes its value only while it is observed, so an empty observer is
        // attached to make getValue() fill in.
        incoming.observeForever(rows -> { });
        TestSupport.waitFor(() -> incoming.getValue() != null && incoming.getValue().size() == 1);
        Recording saved = incoming.getValue().get(0);
        assertEquals("incoming", saved.callType);
        assertEquals("5550100", saved.contactNumber);
        // contactId holds the provider's contact id as a string. Here it is the id returned by
        // addContact for "Bob".
        assertEquals(String.valueOf(bob), saved.contactId);
        assertEquals("Bob", saved.contactName);
        assertTrue(saved.name.startsWith("incoming_") && saved.name.endsWith(".3gp"));
    }

    @Test
    public void nothingStartsWhileTheSwitchIsOff() {
        setting("pref_key_recording", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedService());
        // With the switch off, none of the three states starts or stops the service.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    /** Off-hook without ringing first is an outgoing call, numbered by the outgoing-call broadcast. */
    @Test
    public void outgoingCallIsTypedOutgoing() {
        setting("pref_key_recording", true);
        Intent dial = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        dial.putExtra(Intent.EXTRA_PHONE_NUMBER, "5550199");
        // No idle() follows this broadcast. The idle() inside phoneState delivers this broadcast
        // and then the off-hook one, in order, so the off-hook without an earlier RINGING is
        // classed as outgoing.
        app.sendBroadcast(dial);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("outgoing", start.getStringExtra(RecordingService.EXTRA_CALL_TYPE));
        assertEquals("5550199", start.getStringExtra(RecordingService.EXTRA_NUMBER));
    }

    @Test
    public void contactModeDecidesWhichNumbersAreRecorded() throws Exception {
        setting("pref_key_recording", true);
        long favourite = ContactsStandIn.addContact(app, "Fay", "5550111");
        ContactsStandIn.addContact(app, "Other", "5550222");
        ContactDaoImpl contacts = (ContactDaoImpl) RecordingsRoomDatabase.getInstance(app).contactDao();
        // Only Fay is stored as a favourite, inserted directly through the DAO's insertion
        // adapter. Other has a contact entry but no favourite row.
        contacts.insertionAdapter.insert(new ContactEntity(favourite, ContactEntity.TYPE_INCOMING));

        setting("pref_key_contactmode_list", CallReceiver.MODE_ALL);
        assertTrue(CallReceiver.shouldRecord(app, "5550222"));
        // MODE_ALL accepts any number, even null, such as a withheld caller.
        assertTrue(CallReceiver.shouldRecord(app, null));
        setting("pref_key_contactmode_list", CallReceiver.MODE_FAVOURITES_ONLY);
        assertTrue(CallReceiver.shouldRecord(app, "5550111"));
        assertFalse(CallReceiver.shouldRecord(app, "5550222"));
        // A number that belongs to no contact at all is rejected, just like a non-favourite
        // contact.
        assertFalse(CallReceiver.shouldRecord(app, "5550333"));
        setting("pref_key_contactmode_list", CallReceiver.MODE_EXCEPT_FAVOURITES);
        assertFalse(CallReceiver.shouldRecord(app, "5550111"));
        assertTrue(CallReceiver.shouldRecord(app, "5550222"));
        // Turning the master switch off overrides the contact mode, even in
        // MODE_EXCEPT_FAVOURITES, which would otherwise accept 5550222.
        setting("pref_key_recording", false);
        assertFalse(CallReceiver.shouldRecord(app, "5550222"));
    }

    @Test
    public void settingsPositionsMapToRecorderConstants() {
        // With neither preference set, both methods fall back to the recorder's DEFAULT constants.
        assertEquals(MediaRecorder.AudioSource.DEFAULT, RecordingService.audioSource(app));
        assertEquals(MediaRecorder.OutputFormat.DEFAULT, RecordingService.outputFormat(app));
        // List preferences store their position as a string, so "3" is written as text, not as an
        // int.
        setting("pref_key_audio_source", "3");
        setting("pref_key_output_type", "3");
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, RecordingService.audioSource(app));
        assertEquals(MediaRecorder.OutputFormat.AMR_WB, RecordingService.outputFormat(app));
    }
}
