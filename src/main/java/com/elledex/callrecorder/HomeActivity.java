/*
 * Main screen: sets up the toolbar and navigation drawer, shows TabsFragment in homeFrameLayout,
 * and works through the runtime permissions the app needs. A recording switch in the action bar
 * mirrors a boolean kept in the default shared preferences; it is restored when the menu is built
 * and on each start, and saved through saveRecordingState. Permission handling uses three parallel
 * arrays plus a separate private preferences file that remembers which permissions have already
 * had a rationale shown, and dialog buttons route back through listener classes given this
 * activity. Drawer items open settings, sharing, the store page or the contact screen, then keep
 * the recording item highlighted.
 */
package com.elledex.callrecorder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.elledex.callrecorder.Settings.SettingsActivity;
import com.elledex.callrecorder.activities.ContactUs;

import app.home.CancelDialogListener;
import app.home.DismissDialogListener;
import app.home.FinishActivityListener;
import app.home.HomeActionListener;
import app.home.OpenSettingsListener;
import app.home.PermissionRequestListener;
import app.home.RecordingSwitchListener;
import app.home.TabsFragment;
import app.util.RecordingUtils;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	public static final String logTag = "HomeActivity";
	/**
	 * Request code shared by requestPermissions and onRequestPermissionsResult; only results
	 * carrying this code are examined.
	 */
	public static int permissionRequestCode = 1;
	public SwitchCompat recordingSwitch;
	public NavigationView navigationView;
	/**
	 * permissions, permissionTitles and permissionMessages are parallel: index i of each describes
	 * the same permission, so all three must keep the same length and order.
	 */
	public String[] permissions = new String[]{
		Manifest.permission.READ_CONTACTS,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.READ_PHONE_STATE
	};

	public String[] permissionTitles = new String[]{
		"Reading Contacts",
		"Creating Files",
		"Audio Recording",
		"Phone State"
	};

	public String[] permissionMessages = new String[]{
		"We need contacts reading permission, so that we can show contact name with call recording",
		"We need file writing permission, so that we can store your call recordings",
		"We need recording permission, so that we can record your calls",
		"We need phone state permission, so that we can automatically detect calls and start recording your call"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
			this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);

		// bring the toggle icon in line with the current drawer state
		toggle.syncState();

		navigationView = (NavigationView) this.findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Runs before the fragment is added, so permission dialogs can appear over the tabs as
		// they load.
		checkPermissions();

		TabsFragment fragment = new TabsFragment();
		// commit the transaction
		getSupportFragmentManager().beginTransaction().replace(R.id.homeFrameLayout, fragment).commit();

		// Marks the recording drawer item as the current one at launch.
		navigationView.setCheckedItem(R.id.nav_recording);
	}

	public final void checkPermissions() {

		// Runtime permissions start at API 23; below that level nothing is checked.
		if (Build.VERSION.SDK_INT >= 23) {
			for (int i = 0; i < permissions.length; i++) {
				// Only ungranted permissions are acted on, in array order; granted ones are
				// skipped.
				if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {

					final String permission = permissions[i];
					final String permissionTitle = permissionTitles[i];
					final String permissionMessage = permissionMessages[i];

					// This private file holds one boolean per permission name, set when a
					// rationale dialog is shown; it is separate from the default preferences used
					// for the recording switch.
					SharedPreferences shared = getSharedPreferences("CALL_RECORDER_EXAMPLE", MODE_PRIVATE);

					// Rationale branch: the flag is written before the explanatory dialog opens,
					// and that dialog's Ok button is handled by PermissionRequestListener for this
					// one permission.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

						SharedPreferences.Editor editor = getSharedPreferences("CALL_RECORDER_EXAMPLE", MODE_PRIVATE).edit();
						editor.putBoolean(permission, true);
						// commit() writes synchronously, so the flag is stored before the dialog
						// shows.
						editor.commit();

						// Neither dialog branch returns, so the loop carries on and can open
						// another dialog for a later ungranted permission in the same pass.
						new AlertDialog.Builder(this)
							.setTitle(permissionTitle)
							.setMessage(permissionMessage)
							.setPositiveButton("Ok", new PermissionRequestListener(this, permission))
							.setNegativeButton("Cancel", new DismissDialogListener(this))
							.show();
					} else if (shared.contains(permission) && shared.getBoolean(permission, false)) {

						// Reached when the platform no longer offers a rationale but the flag
						// shows one was shown before; Ok is handled by OpenSettingsListener.
						new AlertDialog.Builder(this)
							.setTitle(permissionTitle)
							.setMessage(permissionMessage)
							.setPositiveButton("Ok", new OpenSettingsListener(this))
							.setNegativeButton("Cancel", new CancelDialogListener(this))
							.show();
					} else {
						if (Build.VERSION.SDK_INT >= 23) {
							// Requests the whole array at once, granted entries included, and
							// returns, leaving later entries to the result callback. Example:
							// contacts granted and storage never asked, so all four are requested
							// and audio is never reached in this pass.
							requestPermissions(permissions, permissionRequestCode);
							return;
						}
					}
				}
			}
		}
		else
		{
			String tag = logTag;
		}
	}

	@Override
	public void onBackPressed() {
                DrawerLayout drawer = (DrawerLayout) this.findViewById(R.id.drawer_layout);
                // Back closes an open drawer first and only leaves the activity when the drawer is
                // already closed.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
					super.onBackPressed();
                }
            }

	/**
	 * Static entry point that reruns checkPermissions on the given activity.
	 */
	public static void requestMissingPermissions(HomeActivity activity) {
		activity.checkPermissions();
	}

	/**
	 * Returns flag unchanged; the activity argument is not read.
	 */
	public static boolean passFlag(HomeActivity activity, boolean flag) {
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String tag = logTag;

		try {

			getMenuInflater().inflate(R.menu.home, menu);

            MenuItem item = menu.findItem(R.id.action_item_recording);
            // The switch sits inside the menu item's action view, not on the item itself.
            recordingSwitch = (SwitchCompat) item.getActionView().findViewById(R.id.actionbar_autorecording_toggle);
			// The listener is attached before the stored state is restored, so a restored value
			// that differs from the current one also reaches RecordingSwitchListener.
			recordingSwitch.setOnCheckedChangeListener(new RecordingSwitchListener(this));
			restoreRecordingButtonState(getString(R.string.pref_key_recording), recordingSwitch, getApplicationContext());
		} catch (Exception e) {
			// Any failure is printed, and the menu is still shown because true is returned.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Leaves the switch as it is when it is null or the key has never been saved; when the key
	 * exists, the default true passed to getBoolean plays no part.
	 */
	public static void restoreRecordingButtonState(String fieldKey, SwitchCompat autoRecording, Context context) {
		Log.e(logTag, "setStateRecordingButton Called");

		if (autoRecording != null) {
			// Reads the default preferences file, the same one saveRecordingState writes.
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);

			if (shared.contains(fieldKey))
				autoRecording.setChecked(shared.getBoolean(fieldKey, true));
		}
	}

	public static void saveRecordingState(boolean state, String fieldKey, Context context) {
		Log.e(logTag, "setUpdateStateRecordingButton Called");

		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(fieldKey, state);
		// commit() writes synchronously on the calling thread and blocks until the value is
		// stored.
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.e(logTag, "On Pause Called");
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e(logTag, "On Resume Called");
	}

	@Override
	public void onStop() {
		super.onStop();

		Log.e(logTag, "On Stop Called");
	}

	@Override
	public void onRestart() {
		super.onRestart();

		Log.e(logTag, "On Restart Called");
	}

	@Override
	public void onStart() {
		super.onStart();

		Log.e(logTag, "On Start Called");
        // Reapplies the stored value on each start; before the options menu exists recordingSwitch
        // is null and the call does nothing.
        restoreRecordingButtonState(getString(R.string.pref_key_recording), recordingSwitch, getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.e(logTag, "On Destroy Called");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String tag = logTag;

		int id = item.getItemId();

		// The settings item is consumed with no action; other ids go to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Checks each result in turn; one dialog is shown for the first entry that was denied.
		if (requestCode == permissionRequestCode) {
			// An empty grantResults array shows no dialog; Ok goes to HomeActionListener and
			// Cancel to FinishActivityListener.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

					new AlertDialog.Builder(this)
						.setTitle("Permission")
						.setMessage("All the permissions are not granted, app functionality can not work without all permissions. Do you want to grant permissions?")
						.setPositiveButton("Ok", new HomeActionListener(this))
						.setNegativeButton("Cancel", new FinishActivityListener(this))
						.show();
					break;
				}
			}
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		Intent intent;

		// Items matched by no case still close the drawer and return true.
		switch (item.getItemId()) {

			case R.id.nav_recording:
				// Every branch ends by re-checking nav_recording, so that item stays highlighted
				// after another screen is opened.
				navigationView.setCheckedItem(R.id.nav_recording);
				break;

			case R.id.nav_setting:
				intent = new Intent(this, SettingsActivity.class);
				this.startActivity(intent);
				navigationView.setCheckedItem(R.id.nav_recording);
				break;

			case R.id.nav_share:
				String shareBody = "\nLet me recommend you this application\n\n";
				// Plain-text share of a message plus a store listing address built from the
				// package id, offered through a chooser.
				shareBody = shareBody + "https://play.google.com/store/apps/details?id=" + "com.example.callrecorder" + "\n\n";
				String shareSub = RecordingUtils.TAG;

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Choose sharing method"));
				navigationView.setCheckedItem(R.id.nav_recording);
				break;

			case R.id.nav_rate:
				RecordingUtils.openMarketPage(this);
				navigationView.setCheckedItem(R.id.nav_recording);
				break;

			case R.id.nav_contact:
				intent = new Intent(this, ContactUs.class);
				this.startActivity(intent);
				navigationView.setCheckedItem(R.id.nav_recording);
				break;
		}

		DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		// The drawer is closed for every item before returning true, which marks the selection as
		// handled.
		drawerLayout.closeDrawer(Gravity.START);

		return true;
	}
}
