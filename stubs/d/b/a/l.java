// Stand-in for a storage chooser library listener that the small chooser never calls.
package d.b.a;

public class l {

    public final m a;

    public l(m chooser) {
        a = chooser;
    }
}
