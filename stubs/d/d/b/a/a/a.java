// Stand-in for the ads SDK's ad listener base class: the stand-in never calls it.
package d.d.b.a.a;

public abstract class a {

    /** Called when the ad is closed. */
    public void a() {
    }
}
