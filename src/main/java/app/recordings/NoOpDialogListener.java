/*
 * Dialog button handler with an empty click method, for a button that needs no action.
 */
package app.recordings;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(AllRecordingsFragment allRecordingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
