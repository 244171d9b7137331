package app.contacts.db;

import b.s.r;
import b.s.y;

public class ContactDeleteByIdQuery extends y {

    public ContactDeleteByIdQuery(ContactDaoImpl dao, r database) {
        super(database);
    }

    @Override
    public String c() {
        // A null or unmatched id deletes no rows, since = never matches NULL.
        return "DELETE FROM ContactDB WHERE contactId=?";
    }
}
