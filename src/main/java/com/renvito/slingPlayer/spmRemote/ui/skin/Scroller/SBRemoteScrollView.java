package com.renvito.slingPlayer.spmRemote.ui.skin.Scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroller around the skin remote's layouts. Scrolling is switched off while a pinch
 * zoom runs, so the two gestures do not fight.
 */
public class SBRemoteScrollView extends ScrollView
{
	private boolean _scrollable = true;

	public SBRemoteScrollView(Context context)
	{
		super(context);
	}

	public SBRemoteScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollable(boolean aScrollable)
	{
		_scrollable = aScrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// While scrolling is off, touches are never taken from the children, so a pinch zoom gets
		// every event.
		return _scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Returns false while off, so the touch is not consumed here.
		return _scrollable && super.onTouchEvent(ev);
	}
}
