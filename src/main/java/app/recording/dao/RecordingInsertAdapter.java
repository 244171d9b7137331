package app.recording.dao;

import b.s.r;

public class RecordingInsertAdapter extends b.s.b_2 {
    public RecordingInsertAdapter(RecordingDaoImpl recordingDaoImpl, r database) {
        super(database);
    }

    @Override
    public String c() {
        // OR ABORT makes a constraint conflict fail this insert instead of replacing the existing
        // row. Placeholders 1 to 10 follow the column list order, and a() binds by those
        // positions.
        return "INSERT OR ABORT INTO `RecordingItem`(`type`,`mId`,`mName`,`mLength`,"
          + "`mTime`,`contactId`,`contactName`,`contactNumber`,`callType`,`mDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void a(b.u.a.f statement, Object item) {
        Recording value = (Recording) item;
        statement.a(1, value.type);
        if (value.id == null) {
            statement.a(2);
        } else {
            statement.a(2, value.id.longValue());
        }
        if (value.name == null) {
            statement.a(3);
        } else {
            statement.a(3, value.name);
        }
        if (value.length == null) {
            statement.a(4);
        } else {
            statement.a(4, value.length.longValue());
        }
        if (value.time == null) {
            statement.a(5);
        } else {
            statement.a(5, value.time);
        }
        if (value.contactId == null) {
            statement.a(6);
        } else {
            statement.a(6, value.contactId);
        }
        if (value.contactName == null) {
            statement.a(7);
        } else {
            statement.a(7, value.contactName);
        }
        if (value.contactNumber == null) {
            statement.a(8);
        } else {
            statement.a(8, value.contactNumber);
        }
        if (value.callType == null) {
            statement.a(9);
        } else {
            statement.a(9, value.callType);
        }
        statement.a(10, value.date);
    }
}
