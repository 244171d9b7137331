// Stand-in for the ads SDK's reward item: nothing is ever rewarded.
package d.d.b.a.e.a;

public interface tc {
}
