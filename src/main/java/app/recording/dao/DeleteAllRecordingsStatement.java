package app.recording.dao;

import b.s.r;
import b.s.y;

public class DeleteAllRecordingsStatement extends y {
    public DeleteAllRecordingsStatement(RecordingDaoImpl recordingDaoImpl, r database) {
        super(database);
    }

    @Override
    public String c() {
        // No WHERE clause, so every RecordingItem row is removed.
        return "DELETE FROM RecordingItem";
    }
}
