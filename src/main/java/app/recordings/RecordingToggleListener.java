/*
 * Switch listener that passes each new checked state to HomeActivity.saveRecordingState, keyed by
 * the pref_key_recording string resource, with the fragment's activity as context.
 */
package app.recordings;

import android.widget.CompoundButton;

import com.elledex.callrecorder.HomeActivity;
import com.elledex.callrecorder.R;

public class RecordingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AllRecordingsFragment fragment;

    public RecordingToggleListener(AllRecordingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AllRecordingsFragment.getLogTag(fragment);
        // The checked value is passed as is, so switching off stores false.
        HomeActivity.saveRecordingState(
                isChecked,
                fragment.getString(R.string.pref_key_recording),
                fragment.getActivity()
        );
    }
}
