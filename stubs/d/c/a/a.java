// Stand-in for the crash reporting kit handed to e.a.a.a.f: does nothing.
package d.c.a;

public class a {
}
