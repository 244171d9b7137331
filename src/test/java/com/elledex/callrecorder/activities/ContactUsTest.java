/*
 * Checks the contact form of ContactUs. fillAndSend types a name, a subject and a message, taps
 * send, and requires all three fields to be cleared afterwards. Whether an email chooser starts
 * depends on the package manager: one test registers an activity that handles SENDTO on mailto,
 * and the other registers none and expects a toast and no started activity.
 */
package com.elledex.callrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.elledex.callrecorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
    }

    /**
     * The fields are cleared in both outcomes, so this check lives here and not in each test.
     */
    private static void fillAndSend(ContactUs screen) {
        screen.nameInput.setText("Ann");
        screen.subjectInput.setText("Hello");
        screen.messageInput.setText("It works");
        screen.findViewById(R.id.send_message).performClick();
        TestSupport.idle();
        assertEquals("", screen.nameInput.getText().toString());
        assertEquals("", screen.subjectInput.getText().toString());
        assertEquals("", screen.messageInput.getText().toString());
    }

    @Test
    public void sendOpensEmailChooserToDeveloperWhenAnEmailAppExists() {
        ContactUs screen = Robolectric.setupActivity(ContactUs.class);
        // A compose activity with a DEFAULT-category SENDTO filter for the mailto scheme is what
        // lets the send path find an email app.
        ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(mail, filter);

        fillAndSend(screen);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:developer@mail.example", email.getDataString());
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the message, then a sign-off line, then a line holding a leading space and
        // the name.
        assertEquals("It works\nRegards\n Ann", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendWithoutEmailAppShowsToastAndClearsTheFields() {
        ContactUs screen = Robolectric.setupActivity(ContactUs.class);
        fillAndSend(screen);
        // Null means no activity was started, not even a chooser.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(" No Email App Available!", ShadowToast.getTextOfLatestToast());
    }
}
