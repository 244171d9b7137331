/*
 * Binds a ContactEntity to Room's insert statement for ContactDB, mapping null fields to SQL NULL.
 */
package app.contacts.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ContactInsertionAdapter extends EntityInsertionAdapter {

    public ContactInsertionAdapter(ContactDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, inserting a contactId that is already present fails with a constraint
        // error instead of replacing the row.
        return "INSERT OR ABORT INTO `ContactDB`(`contactId`,`contactType`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object item) {
        ContactEntity contact = (ContactEntity) item;
        Long value = contact.contactId;
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, contact.contactId);
        }

        if (contact.getContactType() == null) {
            statement.bindNull(2);
        } else {
            // The Integer type is unboxed and widened to long, so TYPE_OUTGOING 2 binds as 2L in
            // slot 2.
            value = (long)contact.getContactType();
            statement.bindLong(2, value);
        }
    }
}
