package app.contacts.db;

import android.app.Application;

import androidx.lifecycle.LiveData;

import b.s.y;

import java.util.List;

public class ContactViewModel extends b.o.a_2 {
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
    * Runs on the calling thread, unlike insertContact, which goes through a background task.
    */
   public void deleteContact(ContactEntity contact) {
      ContactDao dao = this.repository.dao;
      Long contactId = contact.contactId;
      ContactDaoImpl daoImpl = (ContactDaoImpl)dao;
      daoImpl.database.b();
      b.u.a.f statement = daoImpl.deleteByIdQuery.a();
      // A null id binds NULL and deletes nothing.
      if (contactId == null) {
         statement.a(1);
      } else {
         statement.a(1, contactId.longValue());
      }

      daoImpl.database.c();
      b.u.a.a.g frameworkStatement = (b.u.a.a.g)statement;

      try {
         // m() follows only a successful delete, and e() runs on both paths.
         frameworkStatement.a();
         daoImpl.database.m();
      } catch (Throwable e) {
         // On failure, e() runs first, then the statement goes back to deleteByIdQuery, and the
         // original error is rethrown.
         daoImpl.database.e();
         daoImpl.deleteByIdQuery.a(statement);
         throw e;
      }

      daoImpl.database.e();
      y query = daoImpl.deleteByIdQuery;
      // Frees the shared statement once it is no longer in use.
      if (frameworkStatement == query.c) {
         query.a.set(false);
      }

   }

   /**
    * Only incoming contacts are exposed here.
    */
   public LiveData<List<ContactEntity>> getIncomingContacts() {
      return this.incomingContacts;
   }

   public void insertContact(ContactEntity contact) {
      this.repository.insert(contact);
   }
}
