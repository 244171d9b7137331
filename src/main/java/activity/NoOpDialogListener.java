/*
 * Dialog button handler that does nothing on click; the RecordingPlay argument is accepted but not
 * stored.
 */
package activity;

import android.content.DialogInterface;

import com.elledex.callrecorder.activities.RecordingPlay;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

	public NoOpDialogListener(RecordingPlay activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
