/*
 * Connects the database to SQLite through Room: createOpenHelper supplies the open callback,
 * createInvalidationTracker names the two tables whose writes notify observers, and each DAO
 * getter builds its implementation on first use. RecordingsDatabaseCallback hands the opened
 * database back through onDatabaseOpened. That call sets the database field and initialises
 * invalidation tracking, so list observers are not told of writes until it has run.
 */
package com.elledex.callrecorder.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.contacts.db.ContactDao;
import app.contacts.db.ContactDaoImpl;
import app.recording.dao.RecordingDao;
import app.recording.dao.RecordingDaoImpl;
import app.recordings.db.RecordingsDatabaseCallback;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up by name (RecordingsRoomDatabase + "_Impl"), as
 * Room's annotation processor would generate it.
 */
public final class RecordingsRoomDatabase_Impl extends RecordingsRoomDatabase {
    /**
     * RoomOpenHelper compares this against the hash stored in the database file to detect a schema
     * that does not match this code.
     */
    private static final String IDENTITY_HASH = "2ec9071b903ea4302aca8ab95fbfdd40";

    /**
     * Volatile so the unlocked fast path in recordingDao never sees a half-built DAO; _contactDao
     * is handled the same way.
     */
    private volatile RecordingDao _recordingDao;

    private volatile ContactDao _contactDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // No schema of an older Room version exists, so the legacy hash is the identity hash.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new RecordingsDatabaseCallback(this, 1), IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder's configuration, so it is the name given in
        // RecordingsRoomDatabase.getInstance.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(_openCallback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecordingItem", "ContactDB");
    }

    /**
     * Called by RecordingsDatabaseCallback.onOpen: keeps the opened database and starts
     * invalidation tracking on it.
     */
    public void onDatabaseOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RecordingItem`");
            _db.execSQL("DELETE FROM `ContactDB`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the transaction has ended: the checkpoint moves WAL contents
            // into the main file, and VACUUM is skipped while an outer transaction is still open,
            // because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecordingDao recordingDao() {
        // Fast path without locking once the DAO exists; the check inside the lock keeps two
        // racing threads from creating two instances.
        if (_recordingDao != null) {
            return _recordingDao;
        }
        synchronized (this) {
            if (_recordingDao == null) {
                _recordingDao = new RecordingDaoImpl(this);
            }
            return _recordingDao;
        }
    }

    @Override
    public ContactDao contactDao() {
        if (_contactDao != null) {
            return _contactDao;
        }
        synchronized (this) {
            if (_contactDao == null) {
                _contactDao = new ContactDaoImpl(this);
            }
            return _contactDao;
        }
    }
}
