package app.pager.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.core.view.InsetsDispatcher;
import app.core.view.InsetsListener;
import app.core.view.ViewInsets;

/**
 * Passes window insets to each child page of the pager and hands back the smallest inset any page
 * left unconsumed.
 */
public class ViewPagerInsetsListener implements InsetsListener
{
	public final ViewPager pager;
	public final Rect minInsets;
	
	public ViewPagerInsetsListener(ViewPager pager)
	{
		this.pager = pager;
		this.minInsets = new Rect();
	}
	
	@Override
	public ViewInsets onApplyWindowInsets(View view, ViewInsets insets)
	{
		// The pager applies the insets to itself first; if that consumes them, the pages get
		// nothing.
		ViewInsets pagerInsets = InsetsDispatcher.applyInsets(view, insets);
		if (pagerInsets.isConsumed()) {
			return pagerInsets;
		}
		// Starts from the pager's own insets, so with no pages the result equals them.
		Rect rect = minInsets;
		rect.left = pagerInsets.getLeft();
		rect.top = pagerInsets.getTop();
		rect.right = pagerInsets.getRight();
		rect.bottom = pagerInsets.getBottom();
		int count = pager.getChildCount();
		// keep the smallest inset consumed by any child page
		for (int i = 0; i < count; ++i) {
			ViewInsets childInsets = InsetsDispatcher.dispatchInsets(pager.getChildAt(i), pagerInsets);
			// Example: pager top 24, pages report 24 and 0, result top 0.
			rect.left = Math.min(childInsets.getLeft(), rect.left);
			rect.top = Math.min(childInsets.getTop(), rect.top);
			rect.right = Math.min(childInsets.getRight(), rect.right);
			rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
		}
		return pagerInsets.replace(rect.left, rect.top, rect.right, rect.bottom);
	}
}
