package app.contacts.db;

import b.s.r;
import b.s.y;

public class ContactDeleteAllQuery extends y {

    public ContactDeleteAllQuery(ContactDaoImpl dao, r database) {
        super(database);
    }

    @Override
    public String c() {
        // Removes every ContactDB row and takes no arguments.
        return "DELETE FROM ContactDB";
    }
}
