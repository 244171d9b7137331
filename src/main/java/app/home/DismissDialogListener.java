/*
 * Dialog button handler that calls cancel on its dialog; the constructor drops the activity it is
 * passed.
 */
package app.home;

import android.content.DialogInterface;

import com.elledex.callrecorder.HomeActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener
{
	public DismissDialogListener(final HomeActivity activity)
	{
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
