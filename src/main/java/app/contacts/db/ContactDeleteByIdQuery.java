/*
 * Reusable Room statement that deletes the ContactDB row whose contactId matches its single
 * placeholder, which ContactViewModel binds before executing.
 */
package app.contacts.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class ContactDeleteByIdQuery extends SharedSQLiteStatement {

    public ContactDeleteByIdQuery(ContactDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM ContactDB WHERE contactId=?";
    }
}
