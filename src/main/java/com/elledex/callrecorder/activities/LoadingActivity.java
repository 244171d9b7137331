/*
 * Shows a splash layout and, after splashDelay milliseconds, runs a LoadingTimerTask on the
 * background thread of a Timer. It also reads the admob_app_id string resource and passes it to an
 * external setup call, and logs each lifecycle step. onDestroy cancels the timer, so the task does
 * not fire if the screen is destroyed before the delay ends.
 */
package com.elledex.callrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import activity.LoadingTimerTask;

import androidx.appcompat.app.AppCompatActivity;

import com.elledex.callrecorder.R;

import d.d.b.a.e.a.As;

import e.a.a.a.f;

import java.util.Timer;

public class LoadingActivity extends AppCompatActivity {

    public static final String TAG = "LoadingActivity";
    public Timer timer;
    public Long splashDelay = 2000l;       //Splash delay (in milli seconds) current value = 2 seconds

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a(this, new d.c.a.a());
        setContentView(R.layout.activity_loading);

        Log.e(TAG, "On Create Called");

        Intent intent = new Intent();
        timer = new Timer();                    //At this line a new Thread will be created
        // The task is built with this activity and runs once, 2000 ms from now, on the Timer
        // thread rather than the main thread. Any view or navigation work it does must account for
        // that.
        timer.schedule(new LoadingTimerTask(this), splashDelay);  //delay

        String admobAppId = getString(R.string.admob_app_id);
        As.a().a(this, admobAppId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "On Destroy Called");
        // Cancelling drops the pending task if the user leaves within the delay. Setting the field
        // to null makes a repeated onDestroy skip this block.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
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
