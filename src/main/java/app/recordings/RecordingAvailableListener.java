/*
 * Dialog button handler that only shows a short "Recording available" toast in the fragment's
 * activity, without looking at the dialog or the pressed button.
 */
package app.recordings;

import android.content.DialogInterface;
import android.widget.Toast;

public class RecordingAvailableListener implements DialogInterface.OnClickListener {

    public final AllRecordingsFragment fragment;

    public RecordingAvailableListener(AllRecordingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(
                fragment.getActivity(),
                "Recording available",
                Toast.LENGTH_SHORT
        ).show();
    }
}
