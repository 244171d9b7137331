// Stand-in for the ads SDK's entry point: initialises nothing.
package d.d.b.a.e.a;

import android.content.Context;

public class As {

    private static final As INSTANCE = new As();

    public static As a() {
        return INSTANCE;
    }

    /** Initialisation with the app id; the options are passed as null and ignored. */
    public void a(Context context, String appId, Object options) {
    }

    /** The rewarded ad. */
    public yc a(Context context) {
        return new yc();
    }
}
