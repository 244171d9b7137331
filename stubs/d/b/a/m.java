// Stand-in for the storage chooser library's chooser: holds the shared dialog, config and path
// callback that settings.StorageClickListener sets up; d.b.a.e.c_2 shows the directory list.
package d.b.a;

import android.app.Activity;
import android.app.Dialog;

public class m {

    public static Dialog a;
    /** The configuration of the last chooser built. */
    public static f.a_2 b;
    /** Receives the chosen path; read when the user chooses. */
    public static d_2 c;
    public static k d;
    public static l e;
    /** A stored start path, used when the config's o is set. */
    public static String f;

    public final Activity h;

    public m(Activity activity, f.a_2 config) {
        h = activity;
        b = config;
    }

    /** Receives the chosen directory's absolute path. */
    public interface d_2 {
        void a(String path);
    }
}
