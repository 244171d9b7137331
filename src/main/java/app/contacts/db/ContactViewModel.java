/*
 * Exposes the incoming contacts LiveData to the UI and forwards inserts to the repository. Deletes
 * run directly through the dao's shared delete-by-id statement, inside a transaction on the
 * calling thread.
 */
package app.contacts.db;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public class ContactViewModel extends AndroidViewModel {
   public LiveData<List<ContactEntity>> incomingContacts;
   public ContactRepository repository;

   public ContactViewModel(Application application) {
      super(application);
      this.repository = new ContactRepository(application);
      ContactRepository repo = this.repository;
      this.incomingContacts = repo.incomingContacts;
      repo = this.repository;
      LiveData outgoing = repo.outgoingContacts;
   }

   /**
    * Must be called off the main thread, since assertNotMainThread throws there; a null contactId
    * binds NULL and deletes nothing.
    */
   public void deleteContact(ContactEntity contact) {
      ContactDao dao = this.repository.dao;
      Long contactId = contact.contactId;
      ContactDaoImpl daoImpl = (ContactDaoImpl)dao;
      daoImpl.database.assertNotMainThread();
      SupportSQLiteStatement statement = daoImpl.deleteByIdQuery.acquire();
      if (contactId == null) {
         statement.bindNull(1);
      } else {
         statement.bindLong(1, contactId.longValue());
      }

      // The statement is acquired and bound before the transaction opens, and it is released on
      // both the success and failure paths after the transaction ends.
      daoImpl.database.beginTransaction();

      try {
         statement.executeUpdateDelete();
         daoImpl.database.setTransactionSuccessful();
      } catch (Throwable e) {
         // Without setTransactionSuccessful, ending the transaction rolls back the delete before
         // the error is rethrown.
         daoImpl.database.endTransaction();
         daoImpl.deleteByIdQuery.release(statement);
         throw e;
      }

      daoImpl.database.endTransaction();
      // Frees the shared statement once it is no longer in use.
      daoImpl.deleteByIdQuery.release(statement);

   }

   public LiveData<List<ContactEntity>> getIncomingContacts() {
      return this.incomingContacts;
   }

   public void insertContact(ContactEntity contact) {
      this.repository.insert(contact);
   }
}
