/*
 * Runs when RecordingPlay's media player reaches the end of the recording: stops the progress
 * timer and its task, puts the play icon back on the button, then calls
 * RecordingPlay.showRewardedAdIfReady.
 */
package activity;

import android.media.MediaPlayer;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.activities.RecordingPlay;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	public final RecordingPlay activity;

	public PlaybackCompletionListener(RecordingPlay activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		/*
		 * Cancel Timer.
		*/
		try {
			RecordingPlay.getProgressTimer(activity).cancel();
			RecordingPlay.getProgressTask(activity).cancel();

			RecordingPlay.getPlayButton(activity).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play));

			RecordingPlay.showRewardedAdIfReady(activity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
