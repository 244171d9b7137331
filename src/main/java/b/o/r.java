package b.o;

import androidx.lifecycle.Observer;

/**
 * The list observers implement androidx.lifecycle.Observer through this short interface, with
 * onChanged as a; each change is handed on to a.
 */
public interface r extends Observer<Object> {

    void a(Object o);

    @Override
    default void onChanged(Object o) {
        a(o);
    }
}
