/*
 * Gives Room's EntityInsertionAdapter the insert SQL and binds one Recording's ten fields to its
 * placeholders, writing a RecordingItem row. Bind positions follow the column list, from type at 1
 * to mDate at 10.
 */
package app.recording.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class RecordingInsertAdapter extends EntityInsertionAdapter {
    public RecordingInsertAdapter(RecordingDaoImpl recordingDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // INSERT OR ABORT makes the statement fail on a constraint conflict, such as a duplicate
        // mId, instead of replacing the existing row.
        return "INSERT OR ABORT INTO `RecordingItem`(`type`,`mId`,`mName`,`mLength`,"
          + "`mTime`,`contactId`,`contactName`,`contactNumber`,`callType`,`mDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {
        // The cast assumes every item passed to insert is a Recording. Any other type throws
        // ClassCastException.
        Recording value = (Recording) item;
        // type and date are primitives, so they are always bound as numbers, never NULL.
        statement.bindLong(1, value.type);
        // Each wrapper or String field binds NULL when null. Unboxing a null Long would throw
        // NullPointerException.
        if (value.id == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, value.id.longValue());
        }
        if (value.name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.name);
        }
        if (value.length == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, value.length.longValue());
        }
        if (value.time == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.time);
        }
        if (value.contactId == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.contactId);
        }
        if (value.contactName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.contactName);
        }
        if (value.contactNumber == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, value.contactNumber);
        }
        if (value.callType == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.callType);
        }
        statement.bindLong(10, value.date);
    }
}
