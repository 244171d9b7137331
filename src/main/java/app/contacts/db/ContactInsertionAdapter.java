package app.contacts.db;

import b.s.r;

public class ContactInsertionAdapter extends b.s.b_2 {

    public ContactInsertionAdapter(ContactDaoImpl dao, r database) {
        super(database);
    }

    @Override
    public String c() {
        // OR ABORT makes inserting an existing contactId fail instead of replacing that row.
        return "INSERT OR ABORT INTO `ContactDB`(`contactId`,`contactType`) VALUES (?,?)";
    }

    @Override
    public void a(b.u.a.f statement, Object item) {
        ContactEntity contact = (ContactEntity) item;
        Long value = contact.contactId;
        // Slot 1 is contactId and slot 2 is contactType, matching the column order above. A null
        // field binds a null.
        if (value == null) {
            statement.a(1);
        } else {
            statement.a(1, contact.contactId);
        }

        if (contact.getContactType() == null) {
            statement.a(2);
        } else {
            // The Integer type is widened to long before binding.
            value = (long)contact.getContactType();
            statement.a(2, value);
        }
    }
}
