package settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.a.a_2;
import b.b.a.q;
import b.b.a.z;

public abstract class SettingsBaseActivity extends PreferenceActivity {
    /**
     * Created lazily by getDelegate, so it may still be null. Read it through that method.
     */
    public q delegate;

    public SettingsBaseActivity() {
    }

    /**
     * Casts the delegate to z, so getDelegate must return that type or this throws
     * ClassCastException. The result may be null.
     */
    public a_2 getSupportActionBar() {
        z delegate = (z)this.getDelegate();
        delegate.o();
        return delegate.m;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((z)this.getDelegate()).i();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        z delegate = (z)this.getDelegate();
        delegate.o();
        a_2 ab = delegate.m;
        // The action bar may be absent, so it is only touched when non-null.
        if(ab != null) {
            boolean savedActionBarHideOffset = true;
            ab.d(savedActionBarHideOffset);
        }

    }

    /**
     * Every override routes through this one lazily created instance.
     */
    public final q getDelegate() {
        if(this.delegate == null) {
            this.delegate = q.a(this, null);
        }

        return this.delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().a(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return this.getDelegate().b();
    }

    @Override
    public void invalidateOptionsMenu() {
        this.getDelegate().d();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().a(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls run before super.onCreate. Keep this order so the delegate is set up
        // before the base activity sees the saved state.
        this.getDelegate().c();
        this.getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The superclass runs first, then the delegate. onStop follows the same order.
        super.onDestroy();
        this.getDelegate().e();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getDelegate().f();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().a(title);
    }

    @Override
    public void setContentView(int resID) {
        // Content view calls go to the delegate and are never passed to PreferenceActivity.
        this.getDelegate().b(resID);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().b(view, params);
    }
}
