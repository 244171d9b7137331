/*
 * Lists the recordings that the view model's searchByContact returns for one contact number, and
 * lets the user open or delete them. onCreate reads the 'recording' and 'CALL_TYPE' extras, binds
 * the views and sets the header from the passed recording. It then attaches a RecordingsAdapter to
 * the recordings list and observes the search result through a RecordingsObserver. Tapping or
 * dragging an item opens RecordingPlay for that entry; holding an item asks for confirmation
 * before a DeleteRecordingListener acts on its index. Static helpers expose the list, adapter,
 * empty-view toggle and delete step to code that holds the activity.
 */
package com.elledex.callrecorder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import activity.DeleteRecordingListener;
import activity.NoOpRecordingDetailsListener;
import activity.RecordingsObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recording.dao.Recording;
import app.recording.dao.RecordingViewModel;
import app.recordings.ui.RecordingsAdapter;
import app.util.ContactUtils;
import app.util.RecordingUtils;

import com.elledex.callrecorder.R;

import listeners.ExtendedItemListener;

import java.util.ArrayList;
import java.util.List;

public class RecordingDetails extends AppCompatActivity implements ExtendedItemListener {

    public static final String TAG = "RecordingDetails";
    public RecordingsAdapter adapter;
    /**
     * Created in setupHeader and handed to the adapter. Item positions from click callbacks are
     * looked up in this list, so they assume it matches what the adapter shows.
     */
    public List<Recording> recordings;
    public RecyclerView recordingsList;
    public TextView noItemMessage;
    public String callType;
    public ImageView contactPhoto;
    public RecordingViewModel viewModel;

    public RecordingDetails() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_details);

        Log.e(TAG, "On Create Called");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Recording recording = null;

        // Without extras, recording stays null. setupHeader then throws a NullPointerException,
        // which the catch below prints.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            callType = bundle.getString("CALL_TYPE");
            Log.e(TAG, "On Create Called" + callType);
            recording = (Recording) bundle.getSerializable("recording");
        }

        // Order matters here: bindViews must run before setupHeader, which writes to contactPhoto.
        // setupHeader must run before setupRecyclerView, because it creates the recordings list
        // that the adapter receives. Any exception, including a bad contactId, is printed and
        // leaves the screen partly set up.
        try {
            bindViews();
            setupHeader(recording);
            setupRecyclerView();
            viewModel = ViewModelProviders.of(this).get(RecordingViewModel.class);
            // observe ties the observer to this activity's lifecycle, so results are delivered
            // only while the screen is active.
            viewModel.searchByContact(recording.contactNumber).observe(this, new RecordingsObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recordingsList.setLayoutManager(layoutManager);
        recordingsList.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecordingsAdapter(getApplicationContext(), this, recordings);
        recordingsList.setAdapter(adapter);
    }

    public void bindViews() {
        contactPhoto = (ImageView) findViewById(R.id.contact_photo);
        // The default picture is set first, so a contact without a stored photo still shows an
        // image after setupHeader.
        contactPhoto.setImageResource(R.drawable.ic_contact_photo);
        recordingsList = (RecyclerView) findViewById(R.id.rv_recordings);
        noItemMessage = (TextView) findViewById(R.id.tv_no_item_message);
    }

    public final void setupHeader(Recording recording) {
        recordings = new ArrayList<>();

        // The contact id is stored as a string and parsed to a long, so a non-numeric id throws
        // NumberFormatException up to onCreate. A known contact gets its name as the title;
        // otherwise the raw number is shown.
        if (recording.contactId != null) {
            Bitmap bitmap = ContactUtils.getContactPhoto(
                    super.getContentResolver(), false
                    , Long.valueOf(Long.parseLong(recording.contactId))
            );
            if (bitmap != null) {
                contactPhoto.setImageBitmap(bitmap);
            }
            getSupportActionBar().setTitle(recording.contactName);
        } else {
            getSupportActionBar().setTitle(recording.contactNumber);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(TAG, "On Create Option Menu Called");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy Called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e(TAG, "On Options Item Selected Called");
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClicked(View view, int index) {

        Intent playIntent = new Intent(getApplicationContext(), RecordingPlay.class);
        playIntent.putExtra("recording", recordings.get(index));
        startActivity(playIntent);
    }

    @Override
    public void onItemLongClicked(View view, int index) {

    }

    @Override
    public void onItemHold(View view, int index) {
        // Ask for confirmation before deleting the recording at this position
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete!");
        builder.setMessage("Do you really want to proceed ?");
        builder.setCancelable(false);

        DeleteRecordingListener deleteRecordingListener = new DeleteRecordingListener(this, index);
        builder.setPositiveButton("Yes", deleteRecordingListener);

        NoOpRecordingDetailsListener noOpDialogListener = new NoOpRecordingDetailsListener(this);
        builder.setNegativeButton("No", noOpDialogListener);

        builder.show();
    }

    @Override
    public void onItemDrag(View v, int position) {
        ContactUtils.showToast(getApplicationContext(), "Play Clicked");
        Intent playIntent = new Intent(getApplicationContext(), RecordingPlay.class);
        playIntent.putExtra("recording", recordings.get(position));
        startActivity(playIntent);
    }

    @Override
    public void onItemCheckedChanged(CompoundButton buttonView, int position, boolean isChecked) {

    }

    /**
     * Removes the audio file by recording name through RecordingUtils first, then deletes the
     * database row by id through the view model.
     */
    public final void callRecording(Recording rec) {
        RecordingUtils.deleteRecording(this, rec.name);
        viewModel.deleteById(rec.id);
    }

    /**
     * Exactly one of the list and the empty message is visible. GONE also removes the hidden view
     * from layout. Requires recordings to be non-null.
     */
    public static void updateEmptyView(RecordingDetails details) {
        if (details.recordings.isEmpty()) {
            details.recordingsList.setVisibility(View.GONE);
            details.noItemMessage.setVisibility(View.VISIBLE);
        } else {
            details.recordingsList.setVisibility(View.VISIBLE);
            details.noItemMessage.setVisibility(View.GONE);
        }
    }

    /**
     * These static accessors let helper code that holds the activity reach its list, run its
     * delete step and get its adapter.
     */
    public static List<Recording> getRecordings(RecordingDetails details) {
        return details.recordings;
    }

    public static void deleteRecording(RecordingDetails details, Recording rec) {
        details.callRecording(rec);
    }

    public static RecordingsAdapter getAdapter(RecordingDetails details) {
        return details.adapter;
    }
}
