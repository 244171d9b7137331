package app.recording.dao;

import b.s.r;
import b.s.y;

public class DeleteRecordingByIdStatement extends y {
    public DeleteRecordingByIdStatement(RecordingDaoImpl recordingDaoImpl, r database) {
        super(database);
    }

    @Override
    public String c() {
        // One placeholder; DeleteIdTask binds the id at index 1.
        return "DELETE FROM RecordingItem WHERE mId=?";
    }
}
