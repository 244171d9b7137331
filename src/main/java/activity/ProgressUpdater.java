/*
 * Refreshes RecordingPlay's elapsed-time label and seek bar from the media player's position each
 * time it runs, reaching the activity through the owning ProgressTask's recordingPlay field.
 */
package activity;

import android.text.format.DateUtils;

import com.elledex.callrecorder.activities.RecordingPlay;

public class ProgressUpdater implements Runnable {

	public final RecordingPlay.ProgressTask owner;

	public ProgressUpdater(RecordingPlay.ProgressTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			int currentTime = RecordingPlay.getMediaPlayer(owner.recordingPlay).getCurrentPosition();

			if (currentTime <= RecordingPlay.getMediaPlayer(owner.recordingPlay).getDuration()) {
				// Example: position 61200 ms becomes 61700, the label shows formatElapsedTime(61)
				// = "01:01", and the bar is set to 123, counting in 500 ms steps with integer
				// division.
				currentTime += 500; // add 500 milliseconds for the time to run
				// Set the progress
				String startTime = "" + currentTime;

				RecordingPlay.getStartTimeView(owner.recordingPlay).setText(
						DateUtils.formatElapsedTime(currentTime / 1000));

				RecordingPlay.getSeekBar(owner.recordingPlay).setProgress(currentTime / 500);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
