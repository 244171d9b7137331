/*
 * Dialog button handler that deletes one entry of the fragment's recordings list by index, then
 * confirms it with a short toast.
 */
package app.recordings;

import android.content.DialogInterface;
import android.widget.Toast;

import app.recording.dao.Recording;

public class DeleteRecordingListener implements DialogInterface.OnClickListener {

    public final AllRecordingsFragment fragment;
    /**
     * Captured when the listener is built, so the entry deleted is whatever sits at this index
     * when the button is pressed; an index past the list end throws.
     */
    public final int position;

    public DeleteRecordingListener(AllRecordingsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AllRecordingsFragment.deleteRecording(
                fragment,
                (Recording) AllRecordingsFragment.getRecordings(fragment).get(position)
        );
        Toast.makeText(
                fragment.getActivity(),
                "Recording deleted",
                Toast.LENGTH_SHORT
        ).show();
    }
}
