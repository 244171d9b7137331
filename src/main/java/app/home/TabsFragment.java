/*
 * Fragment that inflates a layout holding a ViewPager and a TabLayout, fills the pager with three
 * recording-list pages and links pager and tabs so each follows the other. The lifecycle callbacks
 * only log. The nested adapter builds each page with AllRecordingsFragment.newInstance, passing
 * the page index.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.recordings.AllRecordingsFragment;

import com.google.android.material.tabs.TabLayout;
import com.elledex.callrecorder.R;

public class TabsFragment extends Fragment
{
	public static final String TAG = "b";
	public ViewPager viewPager;
	public TabsPagerAdapter pagerAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.e(TAG, "On Create View Called");
		
		View v = inflater.inflate(R.layout._fragment_calls, container, false);
		pagerAdapter = new TabsPagerAdapter(getFragmentManager());
		viewPager = (ViewPager) v.findViewById(R.id.container);
		viewPager.setAdapter(pagerAdapter);
		
		final TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
		// Two-way link: page swipes move the tab indicator, and tab taps move the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// This listener's onPageSelected is empty, so it adds no behaviour to paging.
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
		
		return v;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		Log.e(TAG, "On Attach Called");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e(TAG, "On Create Called");
	}
	
	@Override
	public void onDetach()
	{
		// Flags the detach callback as handled
		super.onDetach();
		Log.e(TAG, "On Detach Called");
	}
	
	public class TabsPagerAdapter extends FragmentPagerAdapter
	{
		
		public TabsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public int getCount()
		{
			// Fixed page count, so getItem is only asked for positions 0, 1 and 2.
			return 3;
		}

		/**
		 * Page 0 lists all recordings, 1 the incoming and 2 the outgoing ones.
		 */
		@Override
		public Fragment getItem(int position)
		{
			// The pager position is passed unchanged, so the page order here must match the index
			// AllRecordingsFragment expects.
			return AllRecordingsFragment.newInstance(position);
		}
	}
	
}
