/*
 * Dialog button handler that asks the fragment to delete its selected recordings, then calls the
 * static resetSelection on it, then shows a short confirmation toast; the dialog and button index
 * go unused.
 */
package app.recordings;

import android.content.DialogInterface;
import android.widget.Toast;

public class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

    public final AllRecordingsFragment fragment;

    public DeleteAllConfirmListener(AllRecordingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelectedRecordings();
        AllRecordingsFragment.resetSelection(fragment);
        Toast.makeText(
                fragment.getActivity(),
                "Recordings deleted",
                Toast.LENGTH_SHORT
        ).show();
    }
}
