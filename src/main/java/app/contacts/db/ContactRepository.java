/*
 * Gives the UI access to contacts. At construction it fetches the contact dao from the recordings
 * database and opens two live lists, incoming (type 1) and outgoing (type 2). It inserts contacts
 * on a background AsyncTask so the insert runs off the main thread.
 */
package app.contacts.db;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.elledex.callrecorder.db.RecordingsRoomDatabase;

import java.util.List;

public class ContactRepository {
   public ContactDao dao;
   public LiveData<List<ContactEntity>> incomingContacts;
   public LiveData<List<ContactEntity>> outgoingContacts;

   public ContactRepository(Application application) {
      this.dao = RecordingsRoomDatabase.getInstance(application).contactDao();
      this.incomingContacts = ((ContactDaoImpl)this.dao).observeContactsByType(ContactEntity.TYPE_INCOMING);
      this.outgoingContacts = ((ContactDaoImpl)this.dao).observeContactsByType(ContactEntity.TYPE_OUTGOING);
   }

   /**
    * Returns at once; the row is written later on the task's worker thread.
    */
   public void insert(ContactEntity contact) {
      (new ContactRepository.InsertContactTask(this.dao)).execute(new ContactEntity[]{contact});
   }

   private static class InsertContactTask extends AsyncTask {
      public ContactDao dao;

      public InsertContactTask(ContactDao dao) {
         this.dao = dao;
      }

      @Override
      public Object doInBackground(Object[] params) {
         // Only the first entity is inserted; insert always passes a one-element array.
         ContactEntity[] contacts = (ContactEntity[])params;
         ContactEntity contact = contacts[0];
         ContactDaoImpl daoImpl = (ContactDaoImpl)this.dao;
         daoImpl.database.assertNotMainThread();
         // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // insert back.
         daoImpl.database.beginTransaction();
         try {
            daoImpl.insertionAdapter.insert(contact);
            daoImpl.database.setTransactionSuccessful();
         } finally {
            daoImpl.database.endTransaction();
         }
         return null;
      }
   }
}
