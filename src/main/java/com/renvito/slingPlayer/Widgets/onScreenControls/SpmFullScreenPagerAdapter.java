package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over pages that are already inflated, one view per page.
 */
public class SpmFullScreenPagerAdapter extends PagerAdapter
{
	private final ArrayList<ViewGroup> _pages;

	public SpmFullScreenPagerAdapter(ArrayList<ViewGroup> aPages)
	{
		// The page count is the list's size. The same views are added on instantiate and removed
		// on destroy, never rebuilt.
		_pages = aPages;
	}

	@Override
	public int getCount()
	{
		return _pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page view is its own key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View page = _pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
