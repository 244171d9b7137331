package b.o;

import androidx.lifecycle.Observer;

/**
 * The first commit's list observers implement androidx.lifecycle.Observer under this compiled
 * short name, with onChanged as a; this keeps their lines as they were and hands each change on.
 */
public interface r extends Observer<Object> {

    void a(Object o);

    @Override
    default void onChanged(Object o) {
        a(o);
    }
}
