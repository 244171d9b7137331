package app.recording.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.s.r;
import b.s.t;
import b.s.y;

import java.util.List;

/**
 * Every query here reads RecordingItem. Each LiveData query passes that table name along with its
 * callable.
 */
public final class RecordingDaoImpl implements RecordingDao {
    public final r database;
    public final b.s.b_2 insertAdapter;
    public final y deleteByIdStatement;

    public RecordingDaoImpl(
      r database) {
        this.database = database;
        this.insertAdapter = new RecordingInsertAdapter(this, database);
        new DeleteAllRecordingsStatement(this, database);
        this.deleteByIdStatement = new DeleteRecordingByIdStatement(this, database);
    }

    public LiveData<List<Recording>> getAllRecordings() {
        // Newest first, by mId descending.
        final t _statement = t.a("SELECT * from RecordingItem order by mId desc", 0);
        return database.g().a(new String[]{"RecordingItem"}, false,
          new AllRecordingsCallable(this, _statement));
    }

    /**
     * Returns the value directly, unlike the other queries, which return LiveData. COUNT(*) yields
     * one row, so null comes back only if that row is missing or NULL. The cursor is closed and
     * the statement given to b() in finally, even on failure.
     */
    public Integer getRecordingCount() {
        final t _statement = t.a("SELECT COUNT(*) from RecordingItem", 0);
        database.b();
        Integer _result = null;
        final Cursor _cursor = b.s.b.a_2.a(database, _statement, false);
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
            _statement.b();
        }
    }

    public LiveData<List<Recording>> getRecordingsByContact(String contactNumber) {
        final t _statement = t.a("SELECT * from RecordingItem WHERE contactNumber=? order by mId desc", 1);
        if (contactNumber == null) {
            _statement.a(1);
        } else {
            // bind argument 1 as a string
            _statement.g[1] = 4;
            _statement.e[1] = contactNumber;
        }
        return database.g().a(new String[]{"RecordingItem"}, false,
          new ContactRecordingsCallable(this, _statement));
    }

    public LiveData<List<Recording>> getIncomingRecordings() {
        // Exact match on callType. Rows with any other value land in neither the incoming nor the
        // outgoing list.
        final t _statement = t.a("SELECT * from RecordingItem WHERE callType='incoming'", 0);
        return database.g().a(new String[]{"RecordingItem"}, false,
          new IncomingRecordingsCallable(this, _statement));
    }

    public LiveData<List<Recording>> getOutgoingRecordings() {
        final t _statement = t.a("SELECT * from RecordingItem  WHERE callType='outgoing'", 0);
        return database.g().a(new String[]{"RecordingItem"}, false,
          new OutgoingRecordingsCallable(this, _statement));
    }
}
