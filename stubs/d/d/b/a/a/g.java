// Stand-in for the ads SDK's interstitial ad: no ad ever loads or shows.
package d.d.b.a.a;

import android.content.Context;

import d.d.b.a.e.a.tc;

public class g {

    /** The loader behind the interstitial. */
    public final Loader a = new Loader();

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the ad listener; it is never called. */
    public void a(d.d.b.a.a.a listener) {
    }

    public static class Loader {
        /** Whether an ad is loaded: never. */
        public boolean a() {
            return false;
        }

        /** Whether an ad is loading: never. */
        public boolean b() {
            return false;
        }

        /** Loads nothing. */
        public void a(Object request) {
        }
    }

    /** Rewarded ad callbacks; the stand-in never calls them. */
    public interface a {
        void D();

        void E();

        void F();

        void I();

        void J();

        void S();

        void a(tc reward);

        void b(int errorCode);
    }
}
