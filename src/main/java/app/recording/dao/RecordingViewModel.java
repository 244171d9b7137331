/*
 * Holds the recording lists for UI components through a RecordingRepository created from the
 * application. It copies the repository's three LiveData references once at construction and
 * forwards inserts and deletes to the repository.
 */
package app.recording.dao;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class RecordingViewModel extends AndroidViewModel {
    public RecordingRepository repository;

    public LiveData<List<Recording>> allRecordings;
    public LiveData<List<Recording>> incomingRecordings;
    public LiveData<List<Recording>> outgoingRecordings;

    public RecordingViewModel(Application application) {
        super(application);
        repository = new RecordingRepository(application);
        allRecordings = repository.allRecordings;
        incomingRecordings = repository.incomingRecordings;
        outgoingRecordings = repository.outgoingRecordings;

    }

    public LiveData<List<Recording>> searchByContact(String number){
        // Each call builds a new LiveData query and overwrites repository.contactResults, so
        // callers must observe the returned object, not one from an earlier search.
        repository.contactResults = ((RecordingDaoImpl) repository.dao).getRecordingsByContact(number);
        return repository.contactResults;
    }

    public void insert (Recording recordingItem){ repository.insert(recordingItem); }

    public void deleteById(Long id) {repository.deleteById(id); }

    public void deleteByIds(List<Long> ids) { repository.deleteByIds(ids); }

    /**
     * Returns the same object copied in the constructor, so repeated calls share one LiveData.
     */
    public LiveData<List<Recording>> getAllRecordings() { return allRecordings; }

    public LiveData<List<Recording>> getIncomingRecordings() { return incomingRecordings; }

    public LiveData<List<Recording>> getOutgoingRecordings() { return outgoingRecordings; }

}
