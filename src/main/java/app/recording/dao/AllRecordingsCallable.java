/*
 * Loads every RecordingItem row, newest first, into a list of Recording objects for the LiveData
 * built in RecordingDaoImpl.getAllRecordings. The DAO acquires the query and passes it in. Each
 * call to call() runs the query on the DAO's database, copies each row's ten columns into a new
 * Recording and closes the cursor before returning. The query object outlives each call and is
 * released only in finalize.
 */
package app.recording.dao;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AllRecordingsCallable implements Callable<List<Recording>> {
    /**
     * Held for the whole life of the callable so each call() can run the same query again; it is
     * released in finalize, not after a call.
     */
    public final RoomSQLiteQuery _statement;
    public final RecordingDaoImpl recordingDaoImpl;

    public AllRecordingsCallable(RecordingDaoImpl dao, RoomSQLiteQuery _statement) {
        this.recordingDaoImpl = dao;
        this._statement = _statement;
    }

    @Override
    public List<Recording> call() {
        final Cursor _cursor = DBUtil.query(recordingDaoImpl.database, _statement,
          false);
        try {
            // These ten index values are computed once per call, before the loop, and reused for
            // every row.
            final int _cursorIndexOfType = MediaSessionCompat.a(_cursor, "type");
            final int _cursorIndexOfId = MediaSessionCompat.a(_cursor, "mId");
            final int _cursorIndexOfName = MediaSessionCompat.a(_cursor, "mName");
            final int _cursorIndexOfLength = MediaSessionCompat.a(_cursor, "mLength");
            final int _cursorIndexOfTime = MediaSessionCompat.a(_cursor, "mTime");
            final int _cursorIndexOfContactId = MediaSessionCompat.a(_cursor, "contactId");
            final int _cursorIndexOfContactName = MediaSessionCompat.a(_cursor, "contactName");
            final int _cursorIndexOfContactNumber = MediaSessionCompat.a(_cursor, "contactNumber");
            final int _cursorIndexOfCallType = MediaSessionCompat.a(_cursor, "callType");
            final int _cursorIndexOfDate = MediaSessionCompat.a(_cursor, "mDate");
            // Sized from the cursor's row count. A query with no rows gives an empty list, never
            // null.
            final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Recording _item;
                _item = new Recording();
                _item.type = _cursor.getInt(_cursorIndexOfType);
                final Long _tmpId;
                // id and length are nullable Longs, so a SQL NULL stays null here instead of being
                // read as a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.id = _tmpId;
                _item.name = _cursor.getString(_cursorIndexOfName);
                final Long _tmpLength;
                if (_cursor.isNull(_cursorIndexOfLength)) {
                    _tmpLength = null;
                } else {
                    _tmpLength = _cursor.getLong(_cursorIndexOfLength);
                }
                _item.length = _tmpLength;
                _item.time = _cursor.getString(_cursorIndexOfTime);
                _item.contactId = _cursor.getString(_cursorIndexOfContactId);
                _item.contactName = _cursor.getString(_cursorIndexOfContactName);
                _item.contactNumber = _cursor.getString(_cursorIndexOfContactNumber);
                _item.callType = _cursor.getString(_cursorIndexOfCallType);
                // type and date go into their fields with no null check, unlike id and length.
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor even if a read throws. The statement stays open
            // so the LiveData can run call() again.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Hands the query back to Room's pool only when the garbage collector finalizes this
        // callable.
        _statement.release();
    }
}
