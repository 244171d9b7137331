/*
 * Dialog button handler that cancels its dialog and then finishes the stored home activity,
 * closing that screen.
 */
package app.home;

import android.content.DialogInterface;

import com.elledex.callrecorder.HomeActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener
{
	public final HomeActivity activity;
	
	public FinishActivityListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		activity.finish();
	}
}
