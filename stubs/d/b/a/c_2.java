// Stand-in for the storage chooser library's array resources.
package d.b.a;

public class c_2 {
    /** Default theme colors: the app's own theme array. */
    public static final int default_light = com.elledex.callrecorder.R.array.paranoid_theme;
}
