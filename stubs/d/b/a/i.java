// Stand-in for the storage chooser library's style resources.
package d.b.a;

public class i {
    public static final int DialogTheme = android.R.style.Theme_Material_Light_Dialog;
}
