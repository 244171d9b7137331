/*
 * Receives a chosen directory in a(path), makes a CallRecorder folder inside it, and reports the
 * old and new storage paths to the settings fragment's callback. It then shows the new path as the
 * storage preference's summary and saves it through prefsStore.
 */
package settings;

import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.elledex.callrecorder.R;

import app.util.ContactUtils;
import d.b.a.m;

import java.io.File;

public class StoragePathCallback implements m.d_2{

    public final StorageClickListener owner;

    public StoragePathCallback(StorageClickListener owner){
        this.owner = owner;
    }

    @Override
    public void a(String path) {
        PreferenceFragment prefFrag = owner.fragment;
        Preference prefValue = prefFrag.findPreference(prefFrag.getResources().getString(R.string.pref_key_storage_location));

        // mkdir creates only the last level, so nothing is made when path itself is missing.
        // Example: /storage/emulated/0 gives /storage/emulated/0/CallRecorder.
        File rootDIR = new File(path.concat("/").concat("CallRecorder"));

        if (!rootDIR.exists()) rootDIR.mkdir();
        // Also true when a plain file already uses that name; nothing is reported or saved then.
        if (!rootDIR.isDirectory()) {
            ContactUtils.showToast(prefFrag.getActivity(), "Couldn't create a folder in " + path);
            return;
        }
        path = rootDIR.getAbsolutePath();

        String OLD_PATH = owner.fragment.prefsStore.getPreference(owner.fragment.getString(R.string.pref_key_storage_location_value));
        String SELECTED_PATH = path;

        Log.e("SELECTED_PATH",SELECTED_PATH);
        Log.e("OLD_PATH",OLD_PATH);

        // The old value is read before the new one is stored, so the callback gets {previous,
        // new}; previous is getPreference's default when nothing was saved.
        owner.fragment.callback.onPathsSelected(new String[]{OLD_PATH,SELECTED_PATH});

        prefValue.setSummary(path);

        //Use SharedPreferences to store global value
        owner.fragment.prefsStore.putPreference(owner.fragment.getString(R.string.pref_key_storage_location_value),path);
    }
}
