/*
 * Window-insets listener for a ViewPager that lets the pager apply insets to itself first, then
 * hands those insets to every child page and reports back, side by side, the smallest
 * system-window inset that any page left over. The Rect in minInsets is reused as scratch space
 * across calls, so its values only mean something during a single call.
 */
package app.pager.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ViewPagerInsetsListener implements OnApplyWindowInsetsListener
{
	public final ViewPager pager;
	public final Rect minInsets;
	
	public ViewPagerInsetsListener(ViewPager pager)
	{
		this.pager = pager;
		this.minInsets = new Rect();
	}
	
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
	{
		WindowInsetsCompat pagerInsets = ViewCompat.onApplyWindowInsets(view, insets);
		// Once the pager itself has consumed the insets, the child pages receive nothing.
		if (pagerInsets.isConsumed()) {
			return pagerInsets;
		}
		Rect rect = minInsets;
		rect.left = pagerInsets.getSystemWindowInsetLeft();
		rect.top = pagerInsets.getSystemWindowInsetTop();
		rect.right = pagerInsets.getSystemWindowInsetRight();
		rect.bottom = pagerInsets.getSystemWindowInsetBottom();
		// With no children the loop is skipped, and the pager's own insets are returned unchanged.
		int count = pager.getChildCount();
		// keep the smallest inset consumed by any child page
		for (int i = 0; i < count; ++i) {
			// Each page receives the pager's insets rather than what an earlier page returned, so
			// pages do not affect one another.
			WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), pagerInsets);
			rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
			rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
			rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
			rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
		}
		// Example: the pager passes top 24, one page returns 0 and another returns 24, so the
		// reported top becomes 0.
		return pagerInsets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
	}
}
