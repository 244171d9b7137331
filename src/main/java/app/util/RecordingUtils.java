/*
 * Recording helpers centred on the storage directory held in default shared preferences.
 * getStoragePath settles that directory on first use, and deleteRecording resolves file names
 * against it. It also formats elapsed seconds as mm:ss notification text and opens the app's store
 * page.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.Settings.SettingsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RecordingUtils {
    public static final String TAG = "a";

    /**
     * When no location is stored yet, the default directory is created if needed and its absolute
     * path is saved, so later calls read the stored value. The returned path always ends in "/" so
     * callers can append a file name directly.
     */
    public static String getStoragePath(Context context) {
        String storageLocation;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storedLocation = prefs.getString(context.getString(R.string.pref_key_storage_location_value), "");
        if (storedLocation.isEmpty()) {
            storageLocation = SettingsActivity.storageDirectory;
            File sdDir = new File(storageLocation);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }

            prefs.edit().putString(context.getString(R.string.pref_key_storage_location_value), sdDir.getAbsolutePath()).apply();
        } else {
            storageLocation = prefs.getString(context.getString(R.string.pref_key_storage_location_value), "");
        }

        storageLocation = storageLocation.concat("/");
        return storageLocation;
    }

    /**
     * counter is in seconds and is converted to milliseconds for formatting. Hours are not shown,
     * so the minutes wrap: 3725 seconds is 1 h 2 min 5 s and prints as "02:05".
     */
    public static String formatDuration(int counter) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // Elapsed time, so no local time zone offset may be applied
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "Recording ...  " + format.format(counter * 1000);
    }

    public static void deleteRecording(Context context, String fileName) {
        String path = RecordingUtils.getStoragePath(context);

        File file = new File(path.concat(fileName));
        file.delete();
    }

    public static void openMarketPage(Context context) {
        final String appPackage = context.getPackageName();
        try {
            // The market URI is tried first. If no app handles it, the store's web page is opened
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }
}
