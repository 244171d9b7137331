/*
 * Runs the launch path end to end: the splash is set up, real time passes for its timer, and the
 * main looper is idled so the hand-over happens. The intent the splash started is then used to
 * build HomeActivity. Its ViewPager must hold three pages, each an AllRecordingsFragment with a
 * different callType. collectTexts walks the visible view tree depth first, and the test prints
 * the texts it finds.
 */
package com.elledex.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.recordings.AllRecordingsFragment;

import com.elledex.callrecorder.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.TestSupport;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Starts the app from its launcher activity, as the README's start command does, and prints the
 * screen that is showing once the splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsOverToHomeWithThreeRecordingLists() throws Exception {
        TestSupport.freshApp();
        LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
        // The splash timer fires on its own thread after 2 seconds.
        Thread.sleep(2500);
        // The sleep leaves a 500 ms margin past the timer, and idling then runs whatever work is
        // waiting on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // Building from the splash's own intent keeps any extras that the splash put on it.
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = screen.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to the last page makes the pager create that page's fragment too. The TreeSet
        // drops duplicates and sorts the call types, so the comparison is with exactly {0, 1, 2}.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> callTypes = new TreeSet<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllRecordingsFragment) {
                callTypes.add(((AllRecordingsFragment) fragment).callType);
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2)), callTypes);
        // Back on the first page, the printed texts are those of the screen shown first.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("On screen: " + screen.getClass().getName() + texts);
    }

    static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE prunes its whole subtree, and empty texts are skipped. For
        // example, a visible layout holding one filled TextView and one GONE TextView adds a
        // single line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
