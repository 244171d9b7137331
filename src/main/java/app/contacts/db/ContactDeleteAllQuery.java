/*
 * Reusable Room statement that deletes every ContactDB row, built once per ContactDaoImpl.
 */
package app.contacts.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ContactDeleteAllQuery extends SharedSQLiteStatement {

    public ContactDeleteAllQuery(ContactDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM ContactDB";
    }
}
