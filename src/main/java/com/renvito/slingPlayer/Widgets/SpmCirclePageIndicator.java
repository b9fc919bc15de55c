package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page; the current page's dot is filled white, the others
 * grey.
 */
public class SpmCirclePageIndicator extends View implements SpmPageIndicator
{
	private static final float RADIUS_DP = 4f;

	private final Paint _pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint _currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float _radius;
	private ViewPager _viewPager;
	private ViewPager.OnPageChangeListener _listener;
	private int _currentPage;

	public SpmCirclePageIndicator(Context context)
	{
		this(context, null);
	}

	public SpmCirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Converts the dp radius to pixels. At density 2.0, the 4 dp radius becomes 8 px.
		_radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
		_pagePaint.setColor(Color.GRAY);
		_currentPaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewPager(ViewPager view)
	{
		_viewPager = view;
		// This replaces any listener already on the pager. Outside listeners go through
		// setOnPageChangeListener, and every event is forwarded to them.
		_viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition)
	{
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item)
	{
		// setViewPager must come first, or _viewPager is null here.
		_viewPager.setCurrentItem(item);
		_currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		_listener = listener;
	}

	@Override
	public void notifyDataSetChanged()
	{
		invalidate();
	}

	private int getPageCount()
	{
		return (_viewPager == null || _viewPager.getAdapter() == null) ? 0 : _viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Each dot gets a cell three radii wide: its diameter plus a one-radius gap. Five pages at
		// an 8 px radius need 120 px plus padding.
		int width = (int) (getPageCount() * _radius * 3) + getPaddingLeft() + getPaddingRight();
		int height = (int) (_radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int count = getPageCount();
		float step = _radius * 3;
		// Centres the row. At width 200 with five 24 px cells, the first dot's centre is (200 -
		// 120) / 2 + 12 = 52.
		float left = (getWidth() - count * step) / 2f + step / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
		{
			canvas.drawCircle(left + i * step, cy, _radius, i == _currentPage ? _currentPaint : _pagePaint);
		}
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
		// Only a selection redraws, so the filled dot jumps rather than following the scroll.
		_currentPage = position;
		invalidate();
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
