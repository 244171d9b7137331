/*
 * Supplies the SQL for a shared, reusable statement that removes every row of RecordingItem in a
 * single delete.
 */
package app.recording.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAllRecordingsStatement extends SharedSQLiteStatement {
    public DeleteAllRecordingsStatement(RecordingDaoImpl recordingDaoImpl, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM RecordingItem";
    }
}
