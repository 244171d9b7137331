package activity;

import android.content.Intent;

import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.activities.LoadingActivity;

import java.util.TimerTask;

public class LoadingTimerTask extends TimerTask {


	public final LoadingActivity activity;

	public LoadingTimerTask(LoadingActivity activity) {
		this.activity=activity;
	}

@Override
public void run() {
	// Runs on the timer's thread once the loading delay has passed
	Intent begin = new Intent(activity, HomeActivity.class);
	activity.startActivity(begin);
	// Finishing after the start keeps Back from returning to the loading screen.
	activity.finish();
	}
}
