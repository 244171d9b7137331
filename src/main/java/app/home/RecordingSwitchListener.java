/*
 * Switch listener that saves each new on or off state through HomeActivity.saveRecordingState,
 * under the recording preference key string and with the application context.
 */
package app.home;

import android.widget.CompoundButton;

import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.R;

public class RecordingSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	public final HomeActivity activity;
	
	public RecordingSwitchListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isSwitchedOn)
	{
		String tag = HomeActivity.logTag;
		HomeActivity.saveRecordingState(isSwitchedOn, activity.getString(R.string.pref_key_recording), activity.getApplicationContext());
	}
}
