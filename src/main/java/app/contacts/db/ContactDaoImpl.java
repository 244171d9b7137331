/*
 * Runs the contact queries against the Room database. It owns the insert adapter and the
 * delete-by-id statement that the repository and view model use, and it reads ContactDB rows by
 * contactType either once or as LiveData. The observing path hands its bound query to
 * ContactListCallable, which reruns it whenever ContactDB changes. The one-shot path runs the
 * query and releases it itself.
 */
package app.contacts.db;

import android.database.Cursor;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
   /**
    * Shared with ContactRepository and ContactViewModel, which open transactions on it directly.
    */
   public final RoomDatabase database;
   public final EntityInsertionAdapter insertionAdapter;
   public final SharedSQLiteStatement deleteByIdQuery;

   public ContactDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new ContactInsertionAdapter(this, database);
      new ContactDeleteAllQuery(this, database);
      this.deleteByIdQuery = new ContactDeleteByIdQuery(this, database);
   }

   /**
    * The bound query is not released here, since the LiveData reruns it on every ContactDB
    * invalidation; ContactListCallable releases it when finalized.
    */
   public LiveData<List<ContactEntity>> observeContactsByType(Integer contactType) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from ContactDB WHERE contactType=?", 1);
      // A null type binds SQL NULL, and contactType = NULL matches no row, so the list comes back
      // empty.
      if (contactType == null) {
         query.bindNull(1);
      } else {
         long value = contactType.intValue();
         // Bind the argument as a long value.
         // Slot 1 is the query's only placeholder.
         query.bindLong(1, value);
      }

      return this.database.getInvalidationTracker().createLiveData(new String[]{"ContactDB"}, false, new ContactListCallable(this, query));
   }

   public List<ContactEntity> getContactsByType(Integer contactType) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from ContactDB WHERE contactType=?", 1);
      if (contactType == null) {
         query.bindNull(1);
      } else {
         long value = contactType.intValue();
         // Bind the argument as a long value.
         query.bindLong(1, value);
      }

      // Throws if called on the main thread unless main-thread queries are allowed, so callers
      // must run this off it.
      this.database.assertNotMainThread();
      Cursor cursor = DBUtil.query(this.database, query, false);

      ArrayList<ContactEntity> contacts;
      try {
         int idIndex = MediaSessionCompat.a(cursor, "contactId");
         int typeIndex = MediaSessionCompat.a(cursor, "contactType");
         contacts = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            Long contactId;
            if (cursor.isNull(idIndex)) {
               contactId = null;
            } else {
               contactId = cursor.getLong(idIndex);
            }

            Integer type;
            if (cursor.isNull(typeIndex)) {
               type = null;
            } else {
               type = cursor.getInt(typeIndex);
            }

            contacts.add(new ContactEntity(contactId, type));
         }
      } finally {
         // Closing the cursor and releasing the query in finally returns the pooled statement even
         // when reading a row throws.
         cursor.close();
         query.release();
      }

      return contacts;
   }
}
