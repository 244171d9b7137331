package app.recording.dao;

/**
 * Data Access Object for the recordings table.
 */
public interface RecordingDao {
}
