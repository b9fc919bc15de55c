package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page icons over a pager whose adapter is a SpmIconPagerAdapter; the current page's
 * icon is selected, and tapping an icon opens its page.
 */
public class SpmIconPageIndicator extends LinearLayout implements SpmPageIndicator, View.OnClickListener
{
	private ViewPager _viewPager;
	private ViewPager.OnPageChangeListener _listener;
	private int _selectedIndex;

	public SpmIconPageIndicator(Context context)
	{
		this(context, null);
	}

	public SpmIconPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setViewPager(ViewPager view)
	{
		_viewPager = view;
		// This replaces the pager's own listener. Page events reach _listener only by forwarding.
		_viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition)
	{
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Icons are rebuilt from scratch. Without a SpmIconPagerAdapter they have no image but are
		// still clickable.
		removeAllViews();
		PagerAdapter adapter = _viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			ImageView icon = new ImageView(getContext());
			if (adapter instanceof SpmIconPagerAdapter)
			{
				icon.setImageResource(((SpmIconPagerAdapter) adapter).getIconResId(i));
			}
			// onClick reads this tag as the page index.
			icon.setTag(i);
			icon.setOnClickListener(this);
			// Zero width with weight 1 shares the row equally among the icons.
			addView(icon, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Keeps the selection in range. Selected 4 with 3 pages becomes 2, and no pages gives 0.
		setCurrentItem(Math.min(_selectedIndex, Math.max(count - 1, 0)));
	}

	@Override
	public void setCurrentItem(int item)
	{
		_selectedIndex = item;
		// An out-of-range item is still stored, but it is not sent to the pager and selects no
		// icon.
		if (_viewPager.getAdapter() != null && item < _viewPager.getAdapter().getCount())
		{
			_viewPager.setCurrentItem(item);
		}
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		_listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (_listener != null)
		{
			_listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		setCurrentItem(position);
		if (_listener != null)
		{
			_listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (_listener != null)
		{
			_listener.onPageScrollStateChanged(state);
		}
	}
}
