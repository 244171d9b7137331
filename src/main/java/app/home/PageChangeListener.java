package app.home;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager listener with no state; the fragment argument is not kept.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	public PageChangeListener(TabsFragment tabsFragment)
	{
	}
	
	// Page events need no handling here
	@Override
	public void onPageSelected(int pos)
	{
	}
}
