// Stand-in for the storage chooser library's opener of the chooser at a given directory.
package d.b.a.g;

import android.os.Bundle;

import d.b.a.e.c_2;
import d.b.a.f;

public class a_2 {

    /** Shows the chooser dialog starting at startPath. */
    public static void a(String startPath, f.a_2 config) {
        c_2 dialog = new c_2();
        Bundle args = new Bundle();
        args.putString(c_2.ARG_PATH, startPath);
        dialog.setArguments(args);
        dialog.show(config.a, "storagechooser_dialog");
    }
}
