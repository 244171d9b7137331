/*
 * Dialog button handler for RecordingDetails whose click does nothing; the activity argument is
 * accepted but not kept.
 */
package activity;

import android.content.DialogInterface;

import com.elledex.callrecorder.activities.RecordingDetails;

public class NoOpRecordingDetailsListener implements DialogInterface.OnClickListener {
	public NoOpRecordingDetailsListener(RecordingDetails activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
