package android.support.v4.media.session;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The first commit's Room code reaches CursorUtil.getColumnIndexOrThrow under this compiled
 * short name, in many of its lines; this forwarder keeps those lines as they were and hands each
 * call on to Room.
 */
public final class MediaSessionCompat {

    public static int a(Cursor cursor, String column) {
        return CursorUtil.getColumnIndexOrThrow(cursor, column);
    }
}
