// Stand-in for the storage chooser library's default path callback: ignores the path.
package d.b.a;

public class j implements m.d_2 {

    public final m a;

    public j(m chooser) {
        a = chooser;
    }

    @Override
    public void a(String path) {
    }
}
