package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import com.elledex.callrecorder.R;
import com.elledex.callrecorder.db.RecordingsRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.contacts.ContactsStandIn;

/**
 * What every test of the app needs: a fresh database and contacts provider for each test, and a
 * way to let the app's background work (AsyncTasks, Room's LiveData) come back to the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Drops the database left by an earlier test (it lives in a static) and sets up the contacts. */
    public static void freshApp() throws Exception {
        // This reflection depends on the private static field being named "instance". Renaming the
        // field makes the lookup throw NoSuchFieldException.
        Field instance = RecordingsRoomDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        RecordingsRoomDatabase old = (RecordingsRoomDatabase) instance.get(null);
        if (old != null) {
            // The old database is closed before its reference is dropped, so its connection is
            // released rather than left open.
            old.close();
        }
        instance.set(null, null);
        // The view models' factory keeps the first test's Application in a static: open the
        // database with this test's one before a view model does.
        RecordingsRoomDatabase.getInstance(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /**
     * Each test has its own external storage, while the default folder and FileProvider's roots are
     * statics kept from the first test: choose this test's folder and drop the roots.
     */
    public static File useTestStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "CallRecorder");
        folder.mkdirs();
        // The setting is committed synchronously, so the app reads this test's folder immediately.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_storage_location_value), folder.getPath()).commit();
        // "sCache" is FileProvider's private static map of path strategies. Clearing it forces the
        // roots to be rebuilt from this test's storage on their next use.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return folder;
    }

    public static void idle() {
        // Runs every task that is currently due on the main looper without moving its clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 10,000 ms from the call. At 20 ms per round that allows
        // about 500 checks.
        long end = System.currentTimeMillis() + 10_000;
        // The looper is drained once before the first check, so a result that has already been
        // posted counts straight away.
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Sleeping gives executor threads, such as Room's, real time to finish their work and
            // post back to the main thread.
            Thread.sleep(20);
            idle();
        }
    }

    /** A finger held on the view past the long-press timeout, then lifted, through the window. */
    public static void longPress(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates, which are the coordinates
        // the decor view expects.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The event is dispatched to the decor view so that normal hit testing routes it to the
        // view under the point.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper's clock is advanced 200 ms past the long-press timeout, so the long-press
        // check that ACTION_DOWN posted fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event shares the down time, so the view treats it as the end of the same gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
