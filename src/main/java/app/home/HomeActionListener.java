/*
 * Dialog button handler that cancels its dialog and then passes the stored home activity to the
 * static requestMissingPermissions call.
 */
package app.home;

import android.content.DialogInterface;

import com.elledex.callrecorder.HomeActivity;

public class HomeActionListener implements DialogInterface.OnClickListener
{
	public final HomeActivity activity;
	
	public HomeActionListener(HomeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		HomeActivity.requestMissingPermissions(activity);
	}
}
