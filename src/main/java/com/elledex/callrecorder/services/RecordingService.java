/*
 * Runs one recording per start. onStartCommand reads the number and call type, goes foreground
 * with a notification, configures MediaRecorder from the audio source and output type preferences,
 * and starts a one-second timer. onDestroy stops all of this and stores a Recording row with its
 * duration and matched contact. recorder marks a running recording: it is non-null from start
 * until destroy, so duplicate starts are ignored and a destroy with no recording saves nothing.
 */
package com.elledex.callrecorder.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.home.contacts.ContactItem;
import app.notify.RecordingNotifier;
import app.recording.dao.Recording;
import app.recording.dao.RecordingRepository;
import app.util.ContactUtils;
import app.util.RecordingUtils;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.Settings.SettingsActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/**
 * Records one call into the storage folder while it runs, shows the elapsed time in an ongoing
 * notification, and saves the recording when it is stopped. CallReceiver starts and stops it.
 */
public class RecordingService extends Service {

    public static final String TAG = "RecordingService";
    public static final String EXTRA_NUMBER = "number";
    public static final String EXTRA_CALL_TYPE = "call_type";
    public static final String CHANNEL_ID = "recording";

    public MediaRecorder recorder;
    public NotificationCompat.Builder notificationBuilder;
    public Timer timer;
    /**
     * Counts timer ticks since the start; in this class it changes only through incrementCounter.
     */
    public int counter;
    public String fileName;
    public String number;
    public String callType;
    /**
     * Wall-clock start in milliseconds; the saved length is measured from it, not from the
     * counter.
     */
    public long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One call at a time: a second start while recording is ignored.
        if (recorder != null || intent == null) {
            return START_NOT_STICKY;
        }
        number = intent.getStringExtra(EXTRA_NUMBER);
        callType = intent.getStringExtra(EXTRA_CALL_TYPE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; earlier versions use the builder without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call recording", NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(RecordingUtils.formatDuration(0))
                .setOngoing(true);
        // Must follow soon after startForegroundService, which CallReceiver uses, or the system
        // treats the service as failed; it comes before the recorder setup so a slow or failing
        // prepare cannot delay it.
        startForeground(1, notificationBuilder.build());

        int format = outputFormat(this);
        // The name is the call type, an underscore, the local time as yyyyMMdd_HHmmss, then .amr
        // for AMR_WB or .3gp for any other format.
        fileName = callType + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                + (format == MediaRecorder.OutputFormat.AMR_WB ? ".amr" : ".3gp");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource(this));
            recorder.setOutputFormat(format);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setOutputFile(RecordingUtils.getStoragePath(this).concat(fileName));
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Recording could not start", e);
        }
        startTime = System.currentTimeMillis();

        // RecordingNotifier advances the counter and the notification once a second.
        timer = new Timer();
        // The first tick comes after one second, then one every second; fixed rate ties the ticks
        // to the start instead of letting late runs push later ticks back.
        timer.scheduleAtFixedRate(new RecordingNotifier(this), 1000, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder == null) {
            return;
        }
        // The timer is cancelled first so no further tick is scheduled once the notification is
        // removed.
        timer.cancel();
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing usable was recorded, for
            // example after a failed start; it is logged and the row is still saved.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "Recording could not stop", e);
        }
        recorder.release();
        recorder = null;
        // Passing true also removes the ongoing notification.
        stopForeground(true);

        Recording recording = new Recording();
        recording.name = fileName;
        // Milliseconds from start to stop: a start at 1,000 ms and a stop at 66,000 ms saves
        // 65000.
        recording.length = System.currentTimeMillis() - startTime;
        recording.callType = callType;
        recording.contactNumber = number;
        // The contact fields stay null when the number is null or matches no device contact; the
        // number is kept either way.
        ContactItem contact = number == null ? null : ContactUtils.getContactByNumber(this, number);
        if (contact != null) {
            recording.contactId = String.valueOf(contact.contactId);
            recording.contactName = contact.name;
        }
        new RecordingRepository(getApplication()).insert(recording);
    }

    /**
     * The audio source list's position, mapped through SettingsActivity.SourceIndexes.
     */
    public static int audioSource(Context context) {
        return SettingsActivity.SourceIndexes.indexes[listPosition(context, R.string.pref_key_audio_source)];
    }

    /**
     * The output type list's position, mapped through SettingsActivity.TypeIndexes.
     */
    public static int outputFormat(Context context) {
        return SettingsActivity.TypeIndexes.indexes[listPosition(context, R.string.pref_key_output_type)];
    }

    public static int listPosition(Context context, int keyId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds the list position as a string, so it is parsed: an unset key gives
        // position 0, and a non-numeric value throws NumberFormatException.
        return Integer.parseInt(prefs.getString(context.getString(keyId), "0"));
    }

    /**
     * These static helpers take the service as an argument, so another class can read and change
     * counter and notificationBuilder through them.
     */
    public static void incrementCounter(RecordingService service) {
        service.counter++;
    }

    public static int getCounter(RecordingService service) {
        return service.counter;
    }

    public static NotificationCompat.Builder getNotificationBuilder(RecordingService service) {
        return service.notificationBuilder;
    }
}
