/*
 * Thin wrapper over the app's default SharedPreferences, storing and reading string values by key.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

	public SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putPreference(String key, String preference) {
		// A null key or value throws NullPointerException before any editor is opened.
		if (key == null) {
			throw new NullPointerException();
		}
		if (preference == null) {
			throw new NullPointerException();
		}
		// apply updates memory at once and writes to disk in the background, so a following
		// getPreference already sees the value.
		prefs.edit().putString(key, preference).apply();
	}

	public String getPreference(String key) {
		// A missing key reads as the empty-string default.
		return prefs.getString(key, "");
	}
}
