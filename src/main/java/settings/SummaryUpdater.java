package settings;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.RingtonePreference;
import android.text.TextUtils;

import com.elledex.callrecorder.R;

/**
 * Sets a preference's summary to a readable form of its new value. It always returns true, so the
 * change is always accepted.
 */
public final class SummaryUpdater implements Preference.OnPreferenceChangeListener {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // value must be non-null, or toString throws.
        CharSequence summary = value.toString();

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // A value missing from the list gives index -1, and the summary is then cleared to
            // null.
            int index = listPreference.findIndexOfValue(value.toString());

            // Set the summary to reflect the new value.
            summary = (index >= 0) ? listPreference.getEntries()[index] : null;

        } else if (preference instanceof RingtonePreference) {
            // For ringtone preferences, look up the correct display value
            // using RingtoneManager.
            if (TextUtils.isEmpty(summary)) {
                // Empty values correspond to 'silent' (no ringtone).
                preference.setSummary(R.string.pref_ringtone_silent);
                // Returns early so the silent label is not overwritten below.
                return true;

            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(
                        preference.getContext(), Uri.parse(value.toString()));

                if (ringtone == null) {
                    // Ask the user to choose a ringtone if there was a lookup error.
                    preference.setSummary(R.string.summary_choose_ringtone);
                    // Returns early so the prompt is not replaced by the raw value.
                    return true;
                } else {
                    // Set the summary to reflect the new ringtone display
                    // name.
                    summary = ringtone.getTitle(preference.getContext());
                }
            }

        } else {
            // Text preferences other than the storage location keep their summary;
            // all other preferences show the value's simple string representation.
            if (preference instanceof EditTextPreference) {
                // getKey must be non-null here, or equals throws.
                if (!preference.getKey().equals("pref_key_storage_location")) {
                    return true;
                }
            }
        }

        // Reached by list, ringtone, storage-location and any non-text preferences.
        preference.setSummary(summary);
        return true;
    }
}
