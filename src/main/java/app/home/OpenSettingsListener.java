/*
 * Dialog button handler that cancels its dialog, passes true to HomeActivity.passFlag and opens
 * the system app-details settings page for a fixed package name.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elledex.callrecorder.HomeActivity;

public class OpenSettingsListener implements DialogInterface.OnClickListener
{
	public final HomeActivity activity;
	
	public OpenSettingsListener(final HomeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		
		HomeActivity.passFlag(activity, true);
		
		Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.callrecorder"));
		// Launched for a result under the permission request code, so the return reaches the
		// activity's result callback.
		activity.startActivityForResult(i, HomeActivity.permissionRequestCode);
	}
}
