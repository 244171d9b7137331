/*
 * Gives DAO code a short name for looking up a cursor column's index, where a missing column
 * throws instead of returning -1.
 */
package android.support.v4.media.session;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The DAO code looks up its cursor columns through this short name; each call is handed on to
 * Room's CursorUtil.getColumnIndexOrThrow.
 */
public final class MediaSessionCompat {

    public static int a(Cursor cursor, String column) {
        return CursorUtil.getColumnIndexOrThrow(cursor, column);
    }
}
