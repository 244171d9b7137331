/*
 * Gives the view layer one place to read and change recordings. The constructor gets the DAO from
 * RecordingsRoomDatabase.getInstance and creates the three LiveData lists once. Each insert or
 * delete starts an AsyncTask, whose doInBackground drives RecordingDaoImpl's adapter or statements
 * inside a transaction off the main thread. Every task casts the RecordingDao interface to
 * RecordingDaoImpl, so it relies on recordingDao() returning that class.
 */
package app.recording.dao;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elledex.callrecorder.db.RecordingsRoomDatabase;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Abstracted entry to the RoomDB and its DAO. Inserts and deletes run inside AsyncTasks.
 */
public class RecordingRepository{
    public LiveData<List<Recording>> allRecordings;
    public LiveData<List<Recording>> incomingRecordings;
    public LiveData<List<Recording>> outgoingRecordings;
    /**
     * Null until RecordingViewModel.searchByContact assigns it; each search replaces it.
     */
    public LiveData<List<Recording>> contactResults;

    public RecordingDao dao;

    public RecordingRepository(Application application){
        RecordingsRoomDatabase db = RecordingsRoomDatabase.getInstance(application);
        dao = db.recordingDao();

        // These three LiveData objects are built once here and shared by everyone who reads the
        // fields.
        allRecordings = ((RecordingDaoImpl) dao).getAllRecordings();
        incomingRecordings = ((RecordingDaoImpl) dao).getIncomingRecordings();
        outgoingRecordings = ((RecordingDaoImpl) dao).getOutgoingRecordings();
    }

    /**
     * Insert a recording into the db
     */
    public void insert (Recording recordingItem){

        //Set time & date
        recordingItem.time = new SimpleDateFormat("KK:mm aa").format(System.currentTimeMillis());
        // time holds a 12-hour string, so 14:05 becomes 02:05 PM, while date keeps epoch
        // milliseconds. The two clock reads can differ by a few milliseconds.
        recordingItem.date = System.currentTimeMillis();

        // The write is asynchronous. Observers see the new row only after the task's transaction
        // commits.
        new InsertTask(dao).execute(recordingItem);
    }

    /**
     * Delete a single recording using id
     * @param id  id of the recording
     */
    public void deleteById(Long id){

        // A null id is bound as NULL, and mId=NULL matches no row, so nothing is deleted.
        new DeleteIdTask(dao).execute(id);
    }

    /**
     * Delete multiple recordings using ids
     * @param ids  ids of the recordings
     */
    public void deleteByIds(List<Long> ids){
        // Each element of the list becomes one bound parameter of a single DELETE statement.
        new DeleteIdsTask(dao).execute(ids);
    }

    /**
     * Async Task classes
     */
    private static class DeleteIdTask extends AsyncTask<Long, Void, Void>{

        public RecordingDao dao;
        public DeleteIdTask(RecordingDao dao){
            this.dao = dao;
        }

        @Override
        public Void doInBackground(final Long... params){
            Long id = params[0];
            RecordingDaoImpl daoImpl = (RecordingDaoImpl) dao;
            // Throws if this runs on the main thread. doInBackground runs on a worker, so it holds
            // unless the method is called directly.
            daoImpl.database.assertNotMainThread();
            // Borrows the shared compiled statement. Both the failure path and the normal path
            // must call release.
            SupportSQLiteStatement statement = daoImpl.deleteByIdStatement.acquire();
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, id.longValue());
            }
            // setTransactionSuccessful is reached only after the delete runs, so endTransaction
            // commits. An exception skips it, and endTransaction then rolls back.
            daoImpl.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                daoImpl.database.setTransactionSuccessful();
            } catch (Throwable e) {
                daoImpl.database.endTransaction();
                daoImpl.deleteByIdStatement.release(statement);
                throw e;
            }
            daoImpl.database.endTransaction();
            // hand the shared statement back for reuse
            daoImpl.deleteByIdStatement.release(statement);
            return null;
        }
    }

    private static class DeleteIdsTask extends AsyncTask<List<Long>, Void, Void>{

        public RecordingDao dao;
        public DeleteIdsTask(RecordingDao dao){
            this.dao = dao;
        }

        @Override
        public Void doInBackground(final List<Long>... params){
            List<Long> ids = params[0];
            RecordingDaoImpl daoImpl = (RecordingDaoImpl) dao;
            daoImpl.database.assertNotMainThread();
            StringBuilder builder = StringUtil.newStringBuilder();
            builder.append("DELETE FROM RecordingItem WHERE mId IN(");
            // one placeholder per id
            StringUtil.appendPlaceholders(builder, ids.size());
            // For three ids the finished SQL is DELETE FROM RecordingItem WHERE mId IN(?,?,?).
            String sql = builder.append(")").toString();
            // Compiled fresh on each call, because the placeholder count changes with the list
            // size.
            SupportSQLiteStatement statement = daoImpl.database.compileStatement(sql);
            // Starts at 1 because SQLite bind positions are 1-based.
            int index = 1;
            for (Long id : ids) {
                if (id == null) {
                    statement.bindNull(index);
                } else {
                    statement.bindLong(index, id.longValue());
                }
                index++;
            }
            daoImpl.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                daoImpl.database.setTransactionSuccessful();
            } finally {
                // finally always ends the transaction, committing only if setTransactionSuccessful
                // ran.
                daoImpl.database.endTransaction();
            }
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<Recording, Void, Void>{

        public RecordingDao dao;
        public InsertTask(RecordingDao dao){
            this.dao = dao;
        }

        @Override
        public Void doInBackground(final Recording... params){
            // Only the first argument is inserted. insert() passes exactly one item.
            Recording recordingItem = params[0];
            RecordingDaoImpl daoImpl = (RecordingDaoImpl) dao;
            daoImpl.database.assertNotMainThread();
            daoImpl.database.beginTransaction();
            try {
                // The adapter compiles its INSERT and fills it through
                // RecordingInsertAdapter.bind.
                daoImpl.insertAdapter.insert(recordingItem);
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }
            return null;
        }
    }
}
