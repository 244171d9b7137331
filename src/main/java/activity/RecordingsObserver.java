/*
 * Observer callback that rebuilds RecordingDetails' shared row list whenever a new recordings list
 * arrives. Each recording becomes a type-1 row, and a type-0 header Recording carrying the date
 * label in time is inserted whenever the label changes. The adapter is then notified and the empty
 * view refreshed.
 */
package activity;

import b.o.r;

import app.recording.dao.Recording;
import app.util.ContactUtils;

import com.elledex.callrecorder.activities.RecordingDetails;

import java.util.List;

public class RecordingsObserver implements r {

	public final RecordingDetails activity;

	public RecordingsObserver(RecordingDetails activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object o) {
		List<Recording> recordings = (List<Recording>) o;
		RecordingDetails.getRecordings(activity).clear();

		String lastDate = "";

		// View type 0 marks a date header row, 1 a recording row
		for (Recording recording : recordings) {
			recording.type = 1;
			// Labels depend on the current time, so a recording's label can change between
			// rebuilds. Headers merge only adjacent labels: A, A, B yields header A, rec, rec,
			// header B, rec (5 rows), while A, B, A yields a second A header.
			String currentDate = ContactUtils.formatRecordingDate(System.currentTimeMillis(),
					recording.date);
			if (!currentDate.equals(lastDate)) {
				Recording recordingDate = new Recording();
				recordingDate.time = currentDate;
				recordingDate.type = 0;

				RecordingDetails.getRecordings(activity).add(recordingDate);
				lastDate = currentDate;
			}
			RecordingDetails.getRecordings(activity).add(recording);
		}

		RecordingDetails.getAdapter(activity).notifyDataSetChanged();
		RecordingDetails.updateEmptyView(activity);
	}
}
