/*
 * A plain row holder that is Serializable, so a whole recording can travel in an Intent extra, as
 * the player launch does; date is what the day grouping reads.
 */
package app.recording.dao;

import java.io.Serializable;

/**
 * A RecordingItem row, or a date header row (type 0) built by the list observers, whose time then
 * holds the header text.
 */
public class Recording implements Serializable {
    public int type;
    public Long id;
    public String name;
    public Long length;
    public String time;
    public String contactId;
    public String contactName;
    public String contactNumber;
    public String callType;
    public long date;
}
