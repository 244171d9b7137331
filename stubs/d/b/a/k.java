// Stand-in for a storage chooser library listener that the small chooser never calls.
package d.b.a;

public class k {

    public final m a;

    public k(m chooser) {
        a = chooser;
    }
}
