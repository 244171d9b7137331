/*
 * Rebuilds the fragment's recordings list from the list of recordings handed to a(), grouping them
 * under date headers, then refreshes the adapter and the empty state. Each record is marked type
 * 1, and a type 0 header carrying the formatted date is inserted whenever that date differs from
 * the previous record's.
 */
package app.recordings;

import b.o.r;

import app.recording.dao.Recording;
import app.util.ContactUtils;

import java.util.List;

public class RecordsRefreshObserver implements r {

    public final AllRecordingsFragment fragment;

    public RecordsRefreshObserver(AllRecordingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object obj) {
        // A null argument clears the list, then the loop throws before the adapter is notified.
        List<Recording> postNotifDeleteList = (List<Recording>) obj;
        AllRecordingsFragment.getRecordings(fragment).clear();
        String latestDate = "";
        String newDate;
        // Insert a date header row (type 0) whenever the formatted date changes.
        for(Recording callRecord: postNotifDeleteList){
            callRecord.type = 1;
            newDate = ContactUtils.formatRecordingDate(System.currentTimeMillis(), callRecord.date);
            // Headers group only adjacent records, so input must be date-ordered: dates formatting
            // as A, A, B yield header A, two records, header B, one record.
            if(!newDate.equals(latestDate)){
                Recording date = new Recording();
                date.time = newDate;
                date.type = 0;
                AllRecordingsFragment.getRecordings(fragment).add(date);
                latestDate = newDate;
            }
            AllRecordingsFragment.getRecordings(fragment).add(callRecord);
        }
        AllRecordingsFragment.getAdapter(fragment).notifyDataSetChanged();
        AllRecordingsFragment.updateEmptyState(fragment);
    }
}
