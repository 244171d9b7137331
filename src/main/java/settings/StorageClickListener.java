/*
 * Opens a directory chooser from the storage preference. onPreferenceClick fills a d.b.a.f.a_2
 * builder with fixed values and the theme colors, then creates an m for the host activity and sets
 * m's static fields. It then either shows a dialog fragment or passes a start path straight to
 * d.b.a.g.a_2.a, and last puts a StoragePathCallback in m.c.
 */
package settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.preference.Preference;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.Settings.SettingsActivity;

import d.b.a.i;
import d.b.a.j;
import d.b.a.k;
import d.b.a.l;
import d.b.a.m;

public class StorageClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.SettingsFragment fragment;

    public StorageClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        fragment.getActivity();

        int[] colors = fragment.getResources().getIntArray(R.array.paranoid_theme);

        // Configuration of the storage chooser
        d.b.a.f.a_2 builder = new d.b.a.f.a_2();

        Activity act = fragment.getActivity();

        builder.a = fragment.getFragmentManager();
        builder.e = false;
        builder.c = true;
        builder.i = true;
        builder.j = false;
        builder.k = false;
        builder.l = false;
        builder.m = false;
        builder.o = false;
        builder.v = null;
        builder.x = null;
        builder.d = 2.0F;
        builder.r = false;
        builder.s = false;
        builder.u = "dir";
        // Fall back to the chooser's default colors when no theme is defined
        builder.w = colors == null ? act.getResources().getIntArray(d.b.a.c_2.default_light) : colors;

        m chooser = new m(act, builder);

        Activity host = chooser.h;
        // m.a, m.c, m.d and m.e are static and shared by every m; m.a gets a new Dialog on each
        // click, while m.c, m.d and m.e keep any earlier non-null value.
        m.a = new Dialog(host, i.DialogTheme);

        if (m.c == null)
            m.c = new j(chooser);
        if (m.d == null)
            m.d = new k(chooser);
        if (m.e == null)
            m.e = new l(chooser);

        String startPath;
        // m.f is used only when m.b.o is set and m.f is not null; otherwise the inner branch runs.
        if (!m.b.o || (startPath = m.f) == null) {
            d.b.a.f.a_2 config = m.b;
            // When l is false, a d.b.a.e.c_2 fragment is shown under the tag
            // storagechooser_dialog; when true, config.n, or the external storage root when n is
            // null, goes to d.b.a.g.a_2.a.
            if (!config.l) {
                new d.b.a.e.c_2().show(m.b.a, "storagechooser_dialog");
            } else {
                startPath = config.n;
                if (startPath == null) {
                    startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }

                d.b.a.g.a_2.a(startPath, m.b);
            }
        } else {
            d.b.a.g.a_2.a(startPath, m.b);
        }

        // Receive the chosen directory
        m.c = new StoragePathCallback(this);

        // By now m.c holds a StoragePathCallback bound to this listener, replacing the value set
        // above; true marks the click as handled.
        return true;
    }
}
