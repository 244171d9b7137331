/*
 * Settings screen that hosts a PreferenceFragment and moves recordings when the storage folder
 * changes. onCreate saves the activity in the static instance field before committing the
 * fragment, and the fragment then uses that instance as its StringArrayCallback. Preference
 * summaries follow their values through SummaryUpdater, and on each start the fragment creates and
 * stores a default storage folder if none is saved yet. When paths are selected, MoveFilesTask
 * moves the files on a background thread and reports progress in dialog 0.
 */
package com.elledex.callrecorder.Settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.elledex.callrecorder.R;

import listeners.StringArrayCallback;
import settings.FavouritesClickListener;
import settings.PreferenceStore;
import settings.SettingsBaseActivity;
import settings.StorageClickListener;
import settings.SummaryUpdater;

import java.io.File;

public class SettingsActivity extends SettingsBaseActivity implements StringArrayCallback {
    /**
     * Used as the storage location when no location value is saved yet.
     */
    public static final String storageDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath().toString() + "/CallRecorder";
    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Set in onCreate; the fragment reads it as its callback, so it must be assigned before the
     * fragment is created.
     */
    public static SettingsActivity instance;
    public static Preference.OnPreferenceChangeListener bindListener = new SummaryUpdater();
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        instance = this;
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    /**
     * The listener is set first and then called once with the stored string, so the summary is
     * correct as soon as the screen opens. A key with no stored value is passed as an empty
     * string.
     */
    public static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(bindListener);

        bindListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    public static ProgressDialog getProgressDialog(SettingsActivity settingsActivity) {
        return settingsActivity.progressDialog;
    }

    public static final class SourceIndexes {
        public static final int [] indexes =
                new int[] {0, 3, 1, 4, 2};
    }

    public static final class TypeIndexes {
        public static final int [] indexes =
                new int[] {0, 1, 7, 4};
    }

    public static class SettingsFragment extends PreferenceFragment {
        public final String TAG = SettingsFragment.class.getSimpleName();
        public PreferenceStore prefsStore;
        public StringArrayCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_main);

            prefsStore = new PreferenceStore(getActivity());
            // This works because the activity set instance in onCreate before committing the
            // transaction that creates this fragment.
            callback = instance;

            Preference connectionPreference =
                    findPreference(getString(R.string.pref_key_notifications_new_message_ringtone));
            bindPreferenceSummaryToValue(connectionPreference);

            Preference storageLocationPreference =
                    findPreference(getResources().getString(R.string.pref_key_storage_location));
            bindPreferenceSummaryToValue(storageLocationPreference);
            // Looking up the same key again returns the same preference, which also gets the click
            // handler for picking a new folder.
            findPreference(getResources().getString(R.string.pref_key_storage_location)).setOnPreferenceClickListener(
                    new StorageClickListener(this));

            Preference favouriteContactsPreference =
                    findPreference(getString(R.string.pref_key_favourite_contacts));
            favouriteContactsPreference.setOnPreferenceClickListener(new FavouritesClickListener(this));

            Preference audioSourcePreference =
                    findPreference(getResources().getString(R.string.pref_key_audio_source));
            bindPreferenceSummaryToValue(audioSourcePreference);

            Preference outputTypePreference =
                    findPreference(getResources().getString(R.string.pref_key_output_type));
            bindPreferenceSummaryToValue(outputTypePreference);

            Preference contactModePreference =
                    findPreference(getResources().getString(R.string.pref_key_contactmode_list));
            bindPreferenceSummaryToValue(contactModePreference);

        }

        @Override
        public void onStart() {
            super.onStart();
            Preference storageLocationPreference =
                    findPreference(getString(R.string.pref_key_storage_location));

            try {
                // An empty stored value means no location has been chosen. In that case the
                // default folder is created and saved, so later starts take the else branch and
                // show the saved path. Any failure here is only printed.
                if (prefsStore.getPreference(getString(R.string.pref_key_storage_location_value)).isEmpty()) {
                    File folder = new File(storageDirectory);

                    if (!folder.exists()) {
                        // mkdirs also creates any missing parent directories.
                        folder.mkdirs();
                    }

                    storageLocationPreference.setSummary(storageDirectory);
                    prefsStore.putPreference(getString(R.string.pref_key_storage_location_value), storageDirectory);
                } else {
                    storageLocationPreference.setSummary(prefsStore.getPreference(getString(R.string.pref_key_storage_location_value)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int i) {
        switch (i) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Moving files. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    public void onPathsSelected(String[] paths) {
        // The selected paths array becomes the task's varargs array, with the source folder at
        // index 0 and the destination at index 1.
        new MoveFilesTask().execute(paths);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG,"On Start Called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG,"On Pause Called");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"On Resume Called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG,"On Stop Called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"On Destroy Called");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG,"On Restart Called");
    }

    /**
     * An inner class, so it can call the enclosing activity's showDialog, dismissDialog and
     * progress dialog directly.
     */
    class MoveFilesTask extends AsyncTask {
        public final String TAG = MoveFilesTask.class.getSimpleName();

        public MoveFilesTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showDialog(0);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // execute was given the String array itself as its varargs array, so this cast gets
            // back the same array.
            String paths[] = (String[]) objects;

            String destDir = paths[1];
            int failed = 0;

            File folder = new File(paths[0]);

            if (folder.exists() && folder.isDirectory()) {

                File[] files = folder.listFiles();

                // If the folder is empty or cannot be listed, nothing is moved, the folder is
                // kept, and null is returned, so no toast is shown.
                if (files != null && files.length > 0) {

                    Double pr = new Double(0);
                    // A fractional step, so with 3 files the step is 33.3 and the reported progress
                    // is 0, 33 and 66.
                    double increase = 100.0 / files.length;
                    for (File file : files) {
                        // The result of renameTo is not used; whether the file still exists at its
                        // old path decides if it counts as a failure.
                        file.renameTo(new File(destDir + "/" + file.getName()));
                        // a rename fails across volumes, and the file then stays behind
                        if (file.exists()) failed++;

                        publishProgress(new String[]{"" + pr.intValue()});

                        pr = pr + increase;
                    }
                    // File.delete only removes an empty directory, so the source folder stays
                    // whenever any file is left behind.
                    folder.delete();
                }
            }
            // The count goes to onPostExecute as a message, and null there means every file moved.
            if (failed > 0) return "Couldn't move " + failed + " file(s) to " + destDir;
            return null;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            String[] progressValue = (String[]) values;

            // Progress travels as a string and is parsed back to an int between 0 and 99.
            getProgressDialog(SettingsActivity.this).setProgress(Integer.parseInt(progressValue[0]));
        }

        @Override
        public void onPostExecute(Object o) {
            String output = (String) o;

            // The dialog is dismissed before the result toast, if any, appears.
            dismissDialog(0);
            if (output != null) Toast.makeText(SettingsActivity.this, output, Toast.LENGTH_LONG).show();
        }
    }
}
