/*
 * Runs the recording queries against a Room database. The constructor builds the insert adapter
 * and the shared delete statements once. Each list query acquires a RoomSQLiteQuery, binds any
 * argument, and hands it to a callable. The invalidation tracker wraps that callable in LiveData
 * watching the RecordingItem table. The count query instead runs synchronously on the caller's
 * thread, which must not be the main thread.
 */
package app.recording.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.List;

public final class RecordingDaoImpl implements RecordingDao {
    /**
     * Read directly by the callables and by RecordingRepository's tasks, which go through this
     * field instead of methods on the DAO.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;

    public RecordingDaoImpl(
      RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new RecordingInsertAdapter(this, database);
        new DeleteAllRecordingsStatement(this, database);
        this.deleteByIdStatement = new DeleteRecordingByIdStatement(this, database);
    }

    public LiveData<List<Recording>> getAllRecordings() {
        // The second argument is the number of ? placeholders, zero here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from RecordingItem order by mId desc", 0);
        // false means the LiveData query is not run in a transaction. Room re-runs the callable
        // whenever RecordingItem is invalidated, for example after an insert commits.
        return database.getInvalidationTracker().createLiveData(new String[]{"RecordingItem"}, false,
          new AllRecordingsCallable(this, _statement));
    }

    public Integer getRecordingCount() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from RecordingItem", 0);
        database.assertNotMainThread();
        // Stays null only if the cursor has no first row. COUNT(*) always returns one row, so an
        // empty table gives 0.
        Integer _result = null;
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            // This query is used once, so it is released here. The LiveData queries instead
            // release in their callables' finalize.
            _statement.release();
        }
    }

    public LiveData<List<Recording>> getRecordingsByContact(String contactNumber) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from RecordingItem WHERE contactNumber=? order by mId desc", 1);
        // A null number is bound as SQL NULL. Because contactNumber=NULL is never true in SQL,
        // such a search returns no rows.
        if (contactNumber == null) {
            _statement.bindNull(1);
        } else {
            // bind argument 1 as a string
            _statement.bindString(1, contactNumber);
        }
        return database.getInvalidationTracker().createLiveData(new String[]{"RecordingItem"}, false,
          new ContactRecordingsCallable(this, _statement));
    }

    public LiveData<List<Recording>> getIncomingRecordings() {
        // Unlike getAllRecordings, there is no ORDER BY here or in the outgoing query, so row
        // order is not specified.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from RecordingItem WHERE callType='incoming'", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"RecordingItem"}, false,
          new IncomingRecordingsCallable(this, _statement));
    }

    public LiveData<List<Recording>> getOutgoingRecordings() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from RecordingItem  WHERE callType='outgoing'", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"RecordingItem"}, false,
          new OutgoingRecordingsCallable(this, _statement));
    }
}
