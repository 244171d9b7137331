/*
 * Builds the app's Room database lazily, once per process, and hands out its two DAOs to every
 * caller through that single instance.
 */
package com.elledex.callrecorder.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.contacts.db.ContactDao;
import app.recording.dao.RecordingDao;

/**
 * The app's Room database holding the RecordingItem and ContactDB tables. One instance per
 * process.
 */
public abstract class RecordingsRoomDatabase extends RoomDatabase {
    private static volatile RecordingsRoomDatabase instance;

    public abstract RecordingDao recordingDao();

    public abstract ContactDao contactDao();

    public static RecordingsRoomDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field lets later callers skip the lock, the second
        // null check keeps two threads that both saw null from building two databases, and the
        // application context keeps no activity alive.
        if (instance == null) {
            synchronized (RecordingsRoomDatabase.class) {
                if (instance == null) {
                    // ContactViewModel.deleteContact runs its delete on the calling (UI) thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            RecordingsRoomDatabase.class, "recordings_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
