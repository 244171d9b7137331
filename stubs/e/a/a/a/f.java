// Stand-in for the crash reporting SDK's entry point: reports nothing.
package e.a.a.a;

import android.content.Context;

public class f {

    public static void a(Context context, d.c.a.a kit) {
    }
}
