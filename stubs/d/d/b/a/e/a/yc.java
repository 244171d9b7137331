// Stand-in for the ads SDK's rewarded ad: no ad ever loads or shows.
package d.d.b.a.e.a;

import android.content.Context;

import d.d.b.a.a.c;
import d.d.b.a.a.g;

public class yc {

    /** Loads nothing. */
    public void a(String adUnitId, c request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows nothing. */
    public void b() {
    }

    /** Sets the listener; it is never called. */
    public void a(g.a listener) {
    }

    /** Destroy. */
    public void a(Context context) {
    }

    /** Pause. */
    public void b(Context context) {
    }

    /** Resume. */
    public void c(Context context) {
    }
}
