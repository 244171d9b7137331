/*
 * Runs the bound contact query and turns each cursor row into a ContactEntity. ContactDaoImpl
 * passes it to the invalidation tracker, which calls it again each time ContactDB changes.
 */
package app.contacts.db;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactListCallable implements Callable {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ContactListCallable(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * The query is released only on garbage collection, because call may run many times with the
     * same bound statement.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        List contacts;
        try {
            int idIndex = MediaSessionCompat.a(cursor, "contactId");
            int typeIndex = MediaSessionCompat.a(cursor, "contactType");
            ArrayList list = new ArrayList(cursor.getCount());

            // An empty result yields an empty list, never null; null columns become null fields.
            while(cursor.moveToNext()) {
                Long contactId;
                if (cursor.isNull(idIndex)) {
                    contactId = null;
                } else {
                    contactId = cursor.getLong(idIndex);
                }

                Integer contactType;
                if (cursor.isNull(typeIndex)) {
                    contactType = null;
                } else {
                    contactType = cursor.getInt(typeIndex);
                }

                list.add(new ContactEntity(contactId, contactType));
            }

            contacts = list;
        } finally {
            // Only the cursor is closed here, which leaves the statement ready for the next rerun.
            cursor.close();
        }

        return contacts;
    }
}
