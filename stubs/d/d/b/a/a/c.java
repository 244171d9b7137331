// Stand-in for the ads SDK's ad request: carries nothing.
package d.d.b.a.a;

public class c {

    /** The request's payload, handed on to the interstitial loader; empty here. */
    public final Object a = new Object();

    /** Builder of the request. */
    public static class a {
        public c a() {
            return new c();
        }
    }
}
