/*
 * Shows a contact form with name, subject and message fields, and hands the send button to a
 * ContactUsEmailListener built around this activity. Static helpers expose the three inputs and
 * clear them, so code holding the activity can read and reset the form. The action-bar home button
 * closes the screen, and the other lifecycle callbacks only log their names.
 */
package com.elledex.callrecorder.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import activity.ContactUsEmailListener;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.callrecorder.R;

public class ContactUs extends AppCompatActivity {

    public static final String TAG = "ContactUs";

    public EditText nameInput;
    public EditText subjectInput;
    public EditText messageInput;
    public Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        Log.e(TAG, "On Create Called");

        //Display back button in the title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.txt_name);
        subjectInput = findViewById(R.id.txt_subject);
        messageInput = findViewById(R.id.txt_message);
        // These lookups must run after setContentView, or findViewById returns null and the
        // listener setup below throws.
        sendButton = findViewById(R.id.send_message);

        // The listener gets the whole activity, not the fields, so it reads the inputs through the
        // static getters at click time.
        sendButton.setOnClickListener(new ContactUsEmailListener(this));
    }

    /**
     * Sets each input to an empty string. It assumes onCreate has already bound all three fields.
     */
    public static void clearFields(ContactUs contactUs) {
        contactUs.nameInput.setText("");
        contactUs.subjectInput.setText("");
        contactUs.messageInput.setText("");
    }

    public static EditText getNameInput(ContactUs contactUs) {
        return contactUs.nameInput;
    }

    public static EditText getSubjectInput(ContactUs contactUs) {
        return contactUs.subjectInput;
    }

    public static EditText getMessageInput(ContactUs contactUs) {
        return contactUs.messageInput;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy Called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e(TAG, "On Option Item Selected Called");

        // Only the up arrow closes the screen. The method still returns true for every item, so no
        // menu item reaches the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return (true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "On Pause Called");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG, "On Restart Called");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "On Resume Called");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "On Start Called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "On Stop Called");
    }
}
