/*
 * Dialog button handler that cancels its dialog and, on API 23 and later, asks the home activity
 * to request the one stored permission.
 */
package app.home;

import android.content.DialogInterface;
import android.os.Build;

import com.elledex.callrecorder.HomeActivity;

public class PermissionRequestListener implements DialogInterface.OnClickListener
{
	public final HomeActivity activity;
	public final String permission;
	
	public PermissionRequestListener(final HomeActivity activity, String permission)
	{
		this.activity = activity;
		this.permission = permission;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Runtime permission requests exist only from Android M, so on older versions the dialog
		// just closes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			activity.requestPermissions(new String[]{permission}, HomeActivity.permissionRequestCode);
		}
	}
}
