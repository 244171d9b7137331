/*
 * Follows each call's phone-state broadcasts, starting RecordingService when a call is answered or
 * placed and stopping it when the line goes idle. The static fields carry the number and the
 * previous state from one broadcast to the next, so the call direction comes from the order of
 * states: ringing then off-hook is incoming, idle then off-hook is outgoing. shouldRecord and
 * isFavourite decide from the preferences and the favourites table whether the number is recorded.
 */
package com.elledex.callrecorder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.contacts.db.ContactDaoImpl;
import app.contacts.db.ContactEntity;
import app.util.ContactUtils;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.db.RecordingsRoomDatabase;

/**
 * Starts RecordingService when a call goes off-hook and stops it when the call ends, while the
 * recording switch is on and the contact mode lets the number be recorded.
 */
public class CallReceiver extends BroadcastReceiver {

    /**
     * These are the stored values of the contact mode list preference, and shouldRecord compares
     * them as strings.
     */
    public static final String MODE_ALL = "0";
    public static final String MODE_FAVOURITES_ONLY = "1";
    public static final String MODE_EXCEPT_FAVOURITES = "2";

    // The broadcasts of one call arrive one at a time, so what came before is kept here.
    public static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Set by the outgoing-call broadcast or by the ringing state, and cleared on idle.
     */
    public static String number;
    /**
     * True only while this receiver has started the service, so idle stops only a service it
     * started.
     */
    public static boolean recording;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This broadcast carries only the dialled number and returns early, leaving lastState as
        // it was.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && !state.equals(lastState)) {
            // Off-hook straight after ringing answers an incoming call; otherwise we are calling out.
            String callType = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState) ? "incoming" : "outgoing";
            if (shouldRecord(context, number)) {
                Intent service = new Intent(context, RecordingService.class);
                service.putExtra(RecordingService.EXTRA_NUMBER, number);
                service.putExtra(RecordingService.EXTRA_CALL_TYPE, callType);
                ContextCompat.startForegroundService(context, service);
                recording = true;
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (recording) {
                context.stopService(new Intent(context, RecordingService.class));
            }
            recording = false;
            number = null;
        }
        // Stored after every state broadcast, including ringing, so a repeated off-hook broadcast
        // for the same call does not start a second recording.
        lastState = state;
    }

    /**
     * The recording switch must be on; the contact mode then records every number, only the
     * favourite contacts' numbers, or every number but theirs.
     */
    public static boolean shouldRecord(Context context, String number) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(context.getString(R.string.pref_key_recording), false)) {
            return false;
        }
        // A missing mode defaults to recording every number.
        String mode = prefs.getString(context.getString(R.string.pref_key_contactmode_list), MODE_ALL);
        if (MODE_ALL.equals(mode)) {
            return true;
        }
        // Example: mode 1 with a favourite gives true == true and records; mode 2 with a favourite
        // gives true == false and skips; a non-favourite under mode 2 gives false == false and
        // records. Any mode other than 0 and 1 behaves like 2.
        return isFavourite(context, number) == MODE_FAVOURITES_ONLY.equals(mode);
    }

    public static boolean isFavourite(Context context, String number) {
        // A null number, or one with no matching device contact, is never a favourite.
        String contactId = number == null ? null : ContactUtils.getContactIdByNumber(context, number);
        if (contactId == null) {
            return false;
        }
        // Queries on the receiver's thread, which the database builder allows. Favourites are
        // TYPE_INCOMING entities, and their numeric contact ids are compared as strings with the
        // id found for the number.
        ContactDaoImpl dao = (ContactDaoImpl) RecordingsRoomDatabase.getInstance(context).contactDao();
        for (ContactEntity contact : dao.getContactsByType(ContactEntity.TYPE_INCOMING)) {
            if (contactId.equals(String.valueOf(contact.contactId))) {
                return true;
            }
        }
        return false;
    }
}
