/*
 * Drives HomeActivity under Robolectric through its navigation drawer, its recording switch and
 * its permission prompts. openDrawer clicks the toolbar toggle, and settle steps the main looper
 * and the drawer's scroller until the slide ends. select combines both with a menu action and
 * returns the activity that the item started. The permission tests set grants, denials and
 * rationale flags on the shadow application before the activity is built, because the activity
 * checks them as soon as it is set up.
 */
package com.elledex.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elledex.callrecorder.Settings.SettingsActivity;
import com.elledex.callrecorder.activities.ContactUs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.TestSupport;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Order matters: the refusal test compares the request against this array as a list, and its
     * results array lines up with it by index, so RECORD_AUDIO must stay third.
     */
    private static final String[] ALL = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE};

    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestSupport.freshApp runs before each test, and app is fetched after it, so the shadows
        // configured in the tests act on that application.
        TestSupport.freshApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Clicks the toolbar's drawer toggle and lets the slide finish. */
    private static DrawerLayout openDrawer(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toggle is found by type rather than by id, so every ImageButton child of the toolbar
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return drawer;
    }

    /** Runs the drawer's slide, which nothing draws under Robolectric. */
    private static DrawerLayout settle(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // 100 frames of 16 ms give 1.6 s of simulated time. computeScroll after each frame
        // advances the drawer's scroller, which otherwise only moves when the view is drawn.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer;
    }

    /**
     * Opens the drawer, runs the menu item as a tap would, checks that the item closed the drawer,
     * and returns the next started activity, which is null if the item started none.
     */
    private static Intent select(HomeActivity home, int item) {
        openDrawer(home);
        home.navigationView.getMenu().performIdentifierAction(item, 0);
        // Closing is animated as well, so settle runs again before the drawer state is read.
        assertFalse(settle(home).isDrawerOpen(Gravity.START));
        // getNextStartedActivity takes the intent off the shadow's queue, so each select call sees
        // only its own item's intent.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawer() {
        // With all four permissions granted, setup makes no permission request and shows no dialog
        // over the drawer.
        shadowOf(app).grantPermissions(ALL);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        assertEquals(SettingsActivity.class.getName(), select(home, R.id.nav_setting).getComponent().getClassName());
        assertEquals(ContactUs.class.getName(), select(home, R.id.nav_contact).getComponent().getClassName());
        // Share wraps an ACTION_SEND intent in a chooser. The inner intent is read back from
        // EXTRA_INTENT, and its text must contain a store details link.
        Intent chooser = select(home, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.callrecorder"));
        Intent rate = select(home, R.id.nav_rate);
        assertEquals("market://details?id=com.example.callrecorder", rate.getDataString());

        // Back with the drawer open only closes the drawer, and the activity must not finish.
        DrawerLayout drawer = openDrawer(home);
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
    }

    @Test
    public void recordingSwitchSavesAndShowsTheSavedStateOnReturn() {
        shadowOf(app).grantPermissions(ALL);
        // The key comes from the string resource, so the test follows whatever key HomeActivity
        // writes.
        String key = app.getString(R.string.pref_key_recording);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.recordingSwitch.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false));

        // A second instance stands for returning to the screen: the switch must start from the
        // saved preference, not from a layout default.
        HomeActivity back = Robolectric.setupActivity(HomeActivity.class);
        assertTrue(back.recordingSwitch.isChecked());
        back.recordingSwitch.performClick();
        // The default here is true, so the assertion can only pass if false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, true));
    }

    @Test
    public void refusedPermissionShowsDialogWhoseOkAsksAgainAndCancelCloses() {
        // With everything denied, setup requests all four permissions in one call, and request
        // holds the code and array the activity passed.
        shadowOf(app).denyPermissions(ALL);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(ALL), Arrays.asList(request.requestedPermissions));

        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, so only
        // RECORD_AUDIO is reported as refused, and that is enough to bring up the dialog.
        int[] results = {0, 0, -1, 0};
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission", shadowOf(dialog).getTitle().toString());
        // OK asks again, which records a new PermissionsRequest object, so it must not be the same
        // instance as the first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
        assertFalse(home.isFinishing());

        // The same refused result a second time gives a fresh dialog, and Cancel on it finishes
        // the activity.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionWithRationaleExplainsFirstThenPointsToAppSettings() {
        String audio = Manifest.permission.RECORD_AUDIO;
        shadowOf(app).grantPermissions(ALL);
        shadowOf(app).denyPermissions(audio);
        // Only RECORD_AUDIO is missing and its rationale flag is set, so the activity explains
        // first in a dialog, and OK then requests that one permission alone.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(audio, true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Audio Recording", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Arrays.asList(audio),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        // Refused for good: no rationale any more, and the stored flag leads to the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(audio, false);
        // A new instance now finds no rationale, so the OK in its dialog opens the system details
        // page for the app's package instead of asking again.
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.callrecorder", settings.getDataString());
    }
}
