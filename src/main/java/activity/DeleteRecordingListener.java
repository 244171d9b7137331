package activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elledex.callrecorder.activities.RecordingDetails;

public class DeleteRecordingListener implements DialogInterface.OnClickListener {
	public final RecordingDetails activity;
	/**
	 * Index into RecordingDetails.getRecordings, which RecordingsObserver fills with date header
	 * rows as well as recordings, so header rows count toward it.
	 */
	public final int position;

	public DeleteRecordingListener(RecordingDetails activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The lookup happens at click time; if the list has shrunk since the dialog was built, get
		// throws IndexOutOfBoundsException.
		RecordingDetails.deleteRecording(activity,
				RecordingDetails.getRecordings(activity).get(position));

		// The toast shows after deleteRecording returns normally.
		Toast.makeText(activity.getApplicationContext(),"Recording deleted",Toast.LENGTH_SHORT).show();
	}
}
