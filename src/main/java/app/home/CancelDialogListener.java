/*
 * Dialog button handler that just cancels its dialog; the constructor ignores the activity it is
 * given.
 */
package app.home;

import android.content.DialogInterface;

import com.elledex.callrecorder.HomeActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
	public CancelDialogListener(final HomeActivity activity)
	{
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
