package app.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import b.m.a.f;
import b.m.a.l;
import b.m.a.y;

import com.google.android.material.tabs.TabLayout;
import com.elledex.callrecorder.R;

/**
 * Hosts a pager with three fixed tabs and links the pager and the tab layout to each other.
 */
public class TabsFragment extends f
{
	public static final String TAG = "b";
	public ViewPager viewPager;
	public TabsPagerAdapter pagerAdapter;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.e(TAG, "On Create View Called");
		
		// attachToRoot is false because the container attaches the returned view itself.
		View v = inflater.inflate(R.layout._fragment_calls, container, false);
		pagerAdapter = new TabsPagerAdapter(s);
		viewPager = (ViewPager) v.findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		
		final TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		viewPager.a(new TabLayout.g(tabLayout));
		viewPager.a(new PageChangeListener(this));
		// The pager and the tab layout each hold a listener built around the other.
		tabLayout.a(new TabLayout.i(viewPager));
		
		return v;
	}
	
	@Override
	public void a(Context context)
	{
		super.a(context);
		Log.e(TAG, "On Attach Called");
	}
	
	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		Log.e(TAG, "On Create Called");
	}
	
	@Override
	public void A()
	{
		// Flags the detach callback as handled
		F = true;
		Log.e(TAG, "On Detach Called");
	}
	
	public class TabsPagerAdapter extends y
	{
		
		public TabsPagerAdapter(l fm)
		{
			super(fm);
		}
		
		@Override
		public int a()
		{
			// The page count is always three, whatever data is loaded.
			return 3;
		}
	}
	
}
