/*
 * Confirm-button handler in RecordingPlay: deletes the current recording through
 * RecordingPlay.deleteRecording, shows a short toast, then finishes the activity whose recording
 * is now deleted. The button index is ignored.
 */
package activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elledex.callrecorder.activities.RecordingPlay;

public class DeleteRecordingConfirmListener implements DialogInterface.OnClickListener {

	public final RecordingPlay activity;

	public DeleteRecordingConfirmListener(RecordingPlay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RecordingPlay.deleteRecording(activity, RecordingPlay.getRecording(activity));

		Toast.makeText(activity.getApplicationContext(),"Deleted!",Toast.LENGTH_SHORT).show();

		activity.finish();
	}
}
