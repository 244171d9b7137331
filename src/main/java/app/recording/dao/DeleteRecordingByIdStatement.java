/*
 * Supplies the SQL for the shared statement that removes one RecordingItem row. Callers bind the
 * mId value at parameter 1 before executing.
 */
package app.recording.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteRecordingByIdStatement extends SharedSQLiteStatement {
    public DeleteRecordingByIdStatement(RecordingDaoImpl recordingDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM RecordingItem WHERE mId=?";
    }
}
