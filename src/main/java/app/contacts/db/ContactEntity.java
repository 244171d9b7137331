/*
 * One ContactDB row: a contact id and a contactType, where the constants give 1 for incoming and 2
 * for outgoing; both fields are nullable wrappers.
 */
package app.contacts.db;

import java.io.Serializable;

public class ContactEntity implements Serializable {
   public static final Integer TYPE_INCOMING = 1;
   public static final Integer TYPE_OUTGOING = 2;
   public Long contactId;
   public Integer contactType;

   public ContactEntity(Long contactId, Integer contactType) {
      this.contactId = contactId;
      this.contactType = contactType;
   }

   public Integer getContactType() {
      return this.contactType;
   }
}
