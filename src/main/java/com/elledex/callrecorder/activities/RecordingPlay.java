/*
 * Plays one saved call recording passed in the 'recording' extra, shows its contact header, and
 * offers share and delete actions. A single MediaPlayer is created on the first play tap and
 * afterwards toggled between pause and start. Each start creates a fresh Timer whose ProgressTask
 * fires every 500 ms and posts a ProgressUpdater onto the UI thread. The seek bar counts
 * half-second steps, and the last value recorded in onProgressChanged becomes a millisecond
 * position when the user lets go. Pausing the activity pauses playback; destroying it cancels the
 * timer and releases the player.
 */
package com.elledex.callrecorder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import activity.DeleteRecordingConfirmListener;
import activity.InterstitialCloseListener;
import activity.NoOpDialogListener;
import activity.PlaybackCompletionListener;
import activity.PlayerAdListener;
import activity.ProgressUpdater;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import app.recording.dao.Recording;
import app.recording.dao.RecordingViewModel;
import app.util.ContactUtils;
import app.util.RecordingUtils;

import com.google.android.gms.ads.AdView;
import com.elledex.callrecorder.R;

import d.d.b.a.a.c;
import d.d.b.a.a.g;
import d.d.b.a.e.a.As;
import d.d.b.a.e.a.yc;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingPlay extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "RecordingPlay";

    /**
     * Set in onCreate from the 'recording' extra and used for the header and the file path.
     */
    public Recording recording = null;

    //Data members to determine song progress
    public Timer progressTimer;    //To be used to calculate the progress of the playing song
    public SeekBar seekBar;        //Seekbar or progressbar which determines the progress of the playing song
    public int seekProgress;       //Current level or progress or position of the seekbar

    //Main play button
    public ImageView playButton;   //Same button acts as play and pause button

    //Data members to control audio or media playback
    public String recordingPath;
    public MediaPlayer mediaPlayer;    //Instance or object of MediaPlayer class which is used to play or control the playback of playing song

    public int songId = 0;             //Current song id

    public TextView startTimeView;
    public TextView totalTimeView;
    public TextView contactName;
    public ImageView contactPhoto;
    public TextView contactNumber;
    public ImageView deleteButton;

    public g interstitialAd;
    public yc rewardedAd;
    /**
     * Replaced together with progressTimer on every startProgressTimer call, so it always refers
     * to the task of the latest timer.
     */
    public ProgressTask progressTask;
    public ImageView shareButton;
    public RecordingViewModel viewModel;


    public static void showRewardedAd(RecordingPlay recordingPlay) {
        recordingPlay.rewardedAd.a(
                recordingPlay.getString(R.string.rewarded_ad_unit),
                new c.a().a()
        );
    }

    public static void showRewardedAdIfReady(RecordingPlay recordingPlay) {
        if (recordingPlay.rewardedAd.a()) {
            recordingPlay.rewardedAd.b();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_play);

        //Display back button in the title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        if (intent != null) {
            recording = (Recording) intent.getSerializableExtra("recording");
            // Plain string concatenation, so the storage path must already end with a separator
            // for the file name to land inside it.
            recordingPath = RecordingUtils.getStoragePath(this).concat(recording.name);
        }

        contactPhoto = (ImageView) findViewById(R.id.contact_photo);
        contactName = (TextView) findViewById(R.id.contact_name);
        contactNumber = (TextView) findViewById(R.id.contact_number);
        playButton = (ImageView) findViewById(R.id.play);
        startTimeView = (TextView) findViewById(R.id.startTime);
        totalTimeView = (TextView) findViewById(R.id.totalTime);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        deleteButton = (ImageView) findViewById(R.id.delete);
        shareButton = (ImageView) findViewById(R.id.share);

        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        Recording recordings = this.recording;
        // With a contact id, the contact's photo is loaded and the default image is used only when
        // none exists. Without one, the name reads "Unknown".
        if (recordings.contactId != null) {
            Bitmap bitmap = ContactUtils.getContactPhoto(
                    super.getContentResolver(), false
                    , Long.valueOf(Long.parseLong(recordings.contactId))
            );
            if (bitmap != null) {
                contactPhoto.setImageBitmap(bitmap);
            } else {
                contactPhoto.setImageResource(R.drawable.ic_contact_photo);
            }
            contactName.setText(recordings.contactName);
        } else {
            contactName.setText("Unknown");
            contactPhoto.setImageResource(R.drawable.ic_contact_photo);
        }
        contactNumber.setText(recordings.contactNumber);
        // Any exception while setting up the banner or interstitialAd is printed and skipped, so
        // playback still works without them.
        try {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.a(new c.a().a());
            interstitialAd = new g(this);
            interstitialAd.a(getString(R.string.after_audio_play_interstitial_ad_unit_id));
            interstitialAd.a(new InterstitialCloseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardedAd = As.a().a(this);
        rewardedAd.a(new PlayerAdListener(this));
        showRewardedAd(this);
        // Scoped to this activity through ViewModelProviders, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(RecordingViewModel.class);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play:

                // Three cases: no player yet loads the file and plays it; a playing player is
                // paused; a paused one resumes.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                } else {
                    this.playRecording(recordingPath);
                }
                break;

            case R.id.share:
                try {
                    String filePath = recordingPath;
                    File file = new File(filePath);
                    // When the file is missing, nothing happens and no message is shown.
                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/mp3");
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this, "com.example.callrecorder.provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }

                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // createChooser makes the user pick a target app each time instead of
                        // using a default.
                        startActivity(Intent.createChooser(intent, "Share to"));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Couldn't share file.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.delete:

                // A non-cancelable confirmation. The Yes and Cancel listeners both receive the
                // activity, so whatever they do goes through it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm ContactDB Delete");
                CharSequence message =
                        "You are about to delete recording. Do you really want to " +
                                "proceed ?";
                builder.setMessage(message);
                builder.setCancelable(false);
                Drawable tick = getResources().getDrawable(
                        R.drawable.ic_tick
                );
                builder.setPositiveButtonIcon(tick);
                DeleteRecordingConfirmListener confirmDialogListener =
                        new DeleteRecordingConfirmListener(this);
                builder.setPositiveButton("Yes", confirmDialogListener);
                Drawable remove = getResources().getDrawable(
                        R.drawable.ic_remove
                );
                builder.setNegativeButtonIcon(remove);
                NoOpDialogListener noOpDialogListener = new NoOpDialogListener(this);
                builder.setNegativeButton("Cancel", noOpDialogListener);
                builder.show();
                break;
        }
    }

    /**
     * Deletes the file on disk by name first, then removes the row by id through the view model.
     */
    public final void shareRecording(Recording recording) {
        RecordingUtils.deleteRecording(this, recording.name);
        viewModel.deleteById(recording.id);
    }

    public static void deleteRecording(RecordingPlay recordingPlay, Recording recording) {
        recordingPlay.shareRecording(recording);
    }

    /**
     * Static accessors give helper classes holding this activity access to its ad, views, timer,
     * task, recording and player.
     */
    public static g getInterstitialAd(RecordingPlay recordingPlay) {
        return recordingPlay.interstitialAd;
    }

    public static SeekBar getSeekBar(RecordingPlay recordingPlay) {
        return recordingPlay.seekBar;
    }

    public static Timer getProgressTimer(RecordingPlay recordingPlay) {
        return recordingPlay.progressTimer;
    }

    public static ProgressTask getProgressTask(RecordingPlay recordingPlay) {
        return recordingPlay.progressTask;
    }

    public static ImageView getPlayButton(RecordingPlay recordingPlay) {
        return recordingPlay.playButton;
    }

    public static Recording getRecording(RecordingPlay recordingPlay) {
        return recordingPlay.recording;
    }

    public static MediaPlayer getMediaPlayer(RecordingPlay recordingPlay) {
        return recordingPlay.mediaPlayer;
    }

    public static TextView getStartTimeView(RecordingPlay recordingPlay) {
        return recordingPlay.startTimeView;
    }

    /**
     * Any existing player is stopped and released first, because only one MediaPlayer may own the
     * output. Its timer is cancelled so no tick reads the released player.
     */
    private void playRecording(String path) {
        //Stop currently playing song if any is playing
        if (mediaPlayer != null) {
            progressTimer.cancel();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        //Create a new MediaPlayer
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the main thread until the file is ready. Only
            // IOException is caught here; other exceptions propagate.
            mediaPlayer.prepare();

            this.startProgressTimer();

            // getDuration is in milliseconds and is cut down to whole seconds. For example, 125300
            // ms gives 125, which formatElapsedTime shows as "02:05".
            final int duration = mediaPlayer.getDuration() / 1000;
            // Twice the seconds makes each seek-bar step half a second, matching the 500 ms timer
            // period. For a 125 s file the maximum is 250.
            seekBar.setMax(2 * duration);
            mediaPlayer.start();
            totalTimeView.setText(DateUtils.formatElapsedTime(duration));

        } catch (IOException e) {
            e.printStackTrace();
            // On failure the player is released and nulled, so the next play tap goes through
            // playRecording again instead of resuming.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(this, "Couldn't play recording.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only attached after a successful prepare and start.
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

        playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
    }

    /**
     * A cancelled Timer cannot be reused, which is why startPlayback builds a new one through
     * startProgressTimer. All exceptions are printed and swallowed.
     */
    public void pausePlayback() {
        try {
            mediaPlayer.pause();
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            progressTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes from the current position. Callers must ensure mediaPlayer is non-null; onClick
     * checks this first.
     */
    public void startPlayback() {
        try {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            this.startProgressTimer();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(TAG, "On Create Option Menu Called");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancelling the timer stops further ticks from being posted to a destroyed screen, and
     * release frees the player's native resources. If any step throws, the remaining steps are
     * skipped and the error is printed.
     */
    @Override
    public void onDestroy() {
        try {
            Log.e(TAG, "On Destroy Called");
            super.onDestroy();
            rewardedAd.a(this);
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e(TAG, "On Options Item Selected Called");
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return (true);
    }

    /**
     * Leaving the screen pauses audio and the progress timer, so playback resumes only on a later
     * play tap.
     */
    @Override
    public void onPause() {
        super.onPause();
        rewardedAd.b(this);
        Log.e(TAG, "On Pause Called");
        if (mediaPlayer != null) {
            this.pausePlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar) {
            seekProgress = progress;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG, "On Restart Called");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e(TAG, "On Restore Instance State Called");
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedAd.c(this);
        Log.e(TAG, "On Resume Called");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.e(TAG, "On Save Instance State Called");
        super.onSaveInstanceState(savedInstanceState);
        try {
            if (mediaPlayer != null) {
                savedInstanceState.putString("StartTime",
                        startTimeView.getText().toString()
                );
                savedInstanceState.putString("TotalTime",
                        totalTimeView.getText().toString()
                );
                savedInstanceState.putString("songId", "" + songId);
                savedInstanceState.putString("progress",
                        "" + mediaPlayer.getCurrentPosition()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "On Start Called");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "On Stop Called");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (seekBar.getId() == R.id.seekbar) {
                if (mediaPlayer != null) {
                    int progress = seekProgress;
                    mediaPlayer.seekTo(mediaPlayer.getDuration() / this.seekBar.getMax() * progress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Period 500 ms with no initial delay, so the first tick is posted at once.
     * scheduleAtFixedRate runs late ticks in quick succession to keep the overall rate.
     */
    public final void startProgressTimer() {
        try {
            progressTimer = new Timer();
            progressTask = new ProgressTask();

            progressTimer.scheduleAtFixedRate(this.progressTask, 0, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inner class, so each task holds the activity that created it.
     */
    public class ProgressTask extends TimerTask {
        /**
         * Exposes the enclosing activity as a field, so code that receives only the task can still
         * reach the activity.
         */
        public final RecordingPlay recordingPlay = RecordingPlay.this;

        /**
         * Runs on the Timer thread. It hands a ProgressUpdater built with this task to
         * runOnUiThread, so any view work it does happens on the main thread.
         */
        public void run() {
            runOnUiThread(new ProgressUpdater(this));
        }
    }

}
