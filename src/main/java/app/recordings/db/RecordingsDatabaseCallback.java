/*
 * Supplies Room's open helper with the schema for the recordings database. It creates and drops
 * the RecordingItem and ContactDB tables, passes the opened database back to the owning Room
 * instance, and clears Room's FTS sync triggers before migrating. After a migration it compares
 * each table's actual columns with the expected ones. Room calls these hooks itself, and
 * validateMigration checks RecordingItem first, reaching ContactDB only when RecordingItem
 * matches.
 */
package app.recordings.db;

import android.database.Cursor;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.elledex.callrecorder.db.RecordingsRoomDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class RecordingsDatabaseCallback extends RoomOpenHelper.Delegate {
    public final RecordingsRoomDatabase_Impl database;

    public RecordingsDatabaseCallback(RecordingsRoomDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // mId is the autoincrementing key; contactId here is TEXT, unlike the INTEGER key of
        // ContactDB.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RecordingItem` (`type` INTEGER NOT NULL, `mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mName` TEXT, `mLength` INTEGER, `mTime` TEXT, `contactId` TEXT, `contactName` TEXT, `contactNumber` TEXT, `callType` TEXT, `mDate` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ContactDB` (`contactId` INTEGER NOT NULL, `contactType` INTEGER, PRIMARY KEY(`contactId`))");
        // room_master_table keeps one row holding the schema identity string, which Room compares
        // on later opens to detect a changed schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ec9071b903ea4302aca8ab95fbfdd40')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `RecordingItem`");
        db.execSQL("DROP TABLE IF EXISTS `ContactDB`");
    }

    /**
     * Nothing extra runs after the tables are first created.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {}

    // Keeps the opened database and starts invalidation tracking, so LiveData queries refresh.
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onDatabaseOpened(db);
    }

    // Drops the FTS content sync triggers before a migration.
    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Trigger names are collected and the cursor is closed before any DROP runs, so
        // sqlite_master is not altered while it is being read.
        ArrayList triggerNames = new ArrayList();
        Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");

        try {
            while(cursor.moveToNext()) {
                triggerNames.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }

        Iterator iterator = triggerNames.iterator();

        while(iterator.hasNext()) {
            String triggerName = (String)iterator.next();
            // Triggers that lack this prefix are left in place.
            if (triggerName.startsWith("room_fts_content_sync_")) {
                StringBuilder sql = new StringBuilder("DROP TRIGGER IF EXISTS ");
                sql.append(triggerName);
                db.execSQL(sql.toString());
            }
        }
    }

    // Checks that the stored tables match the expected schema.
    @Override
    public void validateMigration(SupportSQLiteDatabase db) {
        HashMap recordingColumns = new HashMap(10);
        // Each Column takes a name, an SQL type, a NOT NULL flag and a primary key position, where
        // 0 means the column is not part of the key and mId's 1 makes it the first key column.
        recordingColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        recordingColumns.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1));
        recordingColumns.put("mName", new TableInfo.Column("mName", "TEXT", false, 0));
        recordingColumns.put("mLength", new TableInfo.Column("mLength", "INTEGER", false, 0));
        recordingColumns.put("mTime", new TableInfo.Column("mTime", "TEXT", false, 0));
        recordingColumns.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0));
        recordingColumns.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0));
        recordingColumns.put("contactNumber", new TableInfo.Column("contactNumber", "TEXT", false, 0));
        recordingColumns.put("callType", new TableInfo.Column("callType", "TEXT", false, 0));
        recordingColumns.put("mDate", new TableInfo.Column("mDate", "INTEGER", true, 0));
        HashSet recordingForeignKeys = new HashSet(0);
        HashSet recordingIndices = new HashSet(0);
        TableInfo expectedRecordings = new TableInfo("RecordingItem", recordingColumns, recordingForeignKeys, recordingIndices);
        // TableInfo.read loads the table's real columns, foreign keys and indices from the open
        // database for the equality check.
        TableInfo foundRecordings = TableInfo.read(db, "RecordingItem");
        // Any difference in a column's type, nullability or key position fails the check, and the
        // exception message lists the expected and found tables side by side.
        if (!expectedRecordings.equals(foundRecordings)) {
            StringBuilder message = new StringBuilder("Migration didn't properly handle RecordingItem(com.example.callrecorder.db.recordings.RecordingItem).\n Expected:\n");
            message.append(expectedRecordings);
            message.append("\n Found:\n");
            message.append(foundRecordings);
            throw new IllegalStateException(message.toString());
        } else {
            HashMap contactColumns = new HashMap(2);
            // contactId must be an INTEGER NOT NULL primary key and contactType a nullable
            // INTEGER, matching createAllTables.
            contactColumns.put("contactId", new TableInfo.Column("contactId", "INTEGER", true, 1));
            contactColumns.put("contactType", new TableInfo.Column("contactType", "INTEGER", false, 0));
            HashSet contactForeignKeys = new HashSet(0);
            HashSet contactIndices = new HashSet(0);
            TableInfo expectedContacts = new TableInfo("ContactDB", contactColumns, contactForeignKeys, contactIndices);
            TableInfo foundContacts = TableInfo.read(db, "ContactDB");
            if (!expectedContacts.equals(foundContacts)) {
                StringBuilder contactMessage = new StringBuilder("Migration didn't properly handle ContactDB(com.example.callrecorder.db.contact.ContactDB).\n Expected:\n");
                contactMessage.append(expectedContacts);
                contactMessage.append("\n Found:\n");
                contactMessage.append(foundContacts);
                throw new IllegalStateException(contactMessage.toString());
            }
        }
    }
}
