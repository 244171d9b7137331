// Stand-in for the storage chooser library's configuration; only the fragment manager a is read.
package d.b.a;

import android.app.FragmentManager;

public class f {

    /** The configuration builder, filled in field by field. */
    public static class a_2 {
        /** Where the chooser dialog is shown. */
        public FragmentManager a;
        public boolean c;
        public float d;
        public boolean e;
        public boolean i;
        public boolean j;
        public boolean k;
        /** Start at n instead of the storage root. */
        public boolean l;
        public boolean m;
        public String n;
        /** Start at the stored path m.f. */
        public boolean o;
        public boolean r;
        public boolean s;
        public String u;
        public Object v;
        /** Theme colors. */
        public int[] w;
        public Object x;
    }
}
