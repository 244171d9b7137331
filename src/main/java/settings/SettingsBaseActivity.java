/*
 * Adds AppCompat support to a PreferenceActivity by routing its content-view, menu, title and
 * lifecycle calls through one AppCompatDelegate. getDelegate creates the delegate on first use and
 * keeps it, so every override talks to the same instance. Subclasses reach an AppCompat action bar
 * through getSupportActionBar.
 */
package settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class SettingsBaseActivity extends PreferenceActivity {
    /**
     * Stays null until the first getDelegate call; read it through getDelegate, not directly.
     */
    public AppCompatDelegate delegate;

    public SettingsBaseActivity() {
    }

    /**
     * The result may be null.
     */
    public ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            // Enables the action bar's show/hide animation after every resume; skipped when the
            // theme provides no action bar.
            boolean savedActionBarHideOffset = true;
            ab.setShowHideAnimationEnabled(savedActionBarHideOffset);
        }
    }

    public final AppCompatDelegate getDelegate() {
        if(this.delegate == null) {
            // A null callback means no AppCompatCallback is told about action-mode events.
            this.delegate = AppCompatDelegate.create(this, null);
        }

        return this.delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed and the delegate created before super.onCreate, so
        // that views inflated afterwards become AppCompat widgets; installing the factory after
        // inflation has no effect.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Framework teardown runs first, then the delegate releases its own state.
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Copies each title change to the delegate so the AppCompat action bar shows it.
        this.getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int resID) {
        // Content goes through the delegate so it is placed inside the AppCompat decor instead of
        // being set directly by PreferenceActivity.
        this.getDelegate().setContentView(resID);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }
}
