/*
 * Settings preference click handler that opens the FavouriteContacts screen, using the settings
 * fragment's activity as the intent's context and starting it from the fragment.
 */
package settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elledex.callrecorder.Contacts.FavouriteContacts;
import com.elledex.callrecorder.Settings.SettingsActivity;

public class FavouritesClickListener  implements Preference.OnPreferenceClickListener {

	public final SettingsActivity.SettingsFragment fragment;
	
	public FavouritesClickListener(SettingsActivity.SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        PreferenceFragment owner = fragment;
        Intent begin = new Intent(owner.getActivity(), FavouriteContacts.class);
        owner.startActivity(begin);

        // Returning true tells the preference framework the click was handled.
        return true;
	}
}
