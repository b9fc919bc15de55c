/*
 * Shows a control's name in a Toast with a skin bubble at a given screen position and keeps it
 * visible until hidden. showText positions the toast and posts a runnable that shows it and
 * reposts itself every TOAST_DURATION milliseconds. hideView removes the pending runnable and
 * cancels the toast.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.spmRemote.SpmRemoteInternal;
import com.renvito.slingPlayer.spmRemote.SpmSkinRemoteResources;

public class SBControlName
{	
	private final TextView _controlName;
	private final Toast _toast;
	private final Handler _handler;
	protected static final long TOAST_DURATION = 3000;
	private final int _viewHeight;

	public SBControlName(Context context)
	{
		_toast = Toast.makeText(context, "", Toast.LENGTH_LONG);

		/* Inner view of the tooltip container */
		FrameLayout toastView;

		/* drawable id containing the skin resource for the bubble */
		int backGroundDrawable = -1;

		toastView = new FrameLayout(context);

		SpmSkinRemoteResources spmSkinRemoteResourceContainer = SpmRemoteInternal.getSkinRemoteResourceContainer();

		if (spmSkinRemoteResourceContainer != null)
		{
			backGroundDrawable = spmSkinRemoteResourceContainer.getButtonPopupDrawable();
		}		
		
		// A non-positive ID means no skin bubble, and then getHeight reports 0.
		if (backGroundDrawable > 0)
		{
			toastView.setBackgroundResource(backGroundDrawable);
		}
		_controlName = new TextView(context);
		_controlName.setPadding(0, 5, 0, 5);
		_controlName.setTypeface(Typeface.DEFAULT_BOLD);
		_controlName.setTextSize(15);
		_controlName.setTextColor(Color.BLACK);

		toastView.addView(_controlName);
		_toast.setView(toastView);
		_handler = new Handler();

		if (backGroundDrawable > 0)
		{
			Resources res = context.getResources();
			Drawable bkDrawable = res.getDrawable(backGroundDrawable);
			// Adds 10 pixels, the text view's top and bottom padding combined.
			_viewHeight = bkDrawable.getIntrinsicHeight() + 10;
		}
		else
		{
			_viewHeight = 0;
		}
	}

	/**
	 * Shows the text on the specified location of the toast view
	 * 
	 * @param contrlName
	 * @param posX
	 * @param posY
	 */
	public void showText(String contrlName, float posX, float posY)
	{
		if (contrlName != null)
		{
			_toast.setGravity(Gravity.TOP | Gravity.LEFT, (int) posX, (int) posY);
			_controlName.setText(contrlName);
			_handler.post(_runnable);
		}
	}

	/**
	 * This should be called after ACTION_UP to hide the view
	 */
	public void hideView()
	{
		_handler.removeCallbacks(_runnable);
		_toast.cancel();
	}

	/**
	 * Reposts itself every 3000 ms so the toast stays up beyond its own duration; it runs on the
	 * looper of the thread that built this object.
	 */
	private final Runnable _runnable = new Runnable()
	{
		public void run()
		{
			_toast.show();
			_handler.postDelayed(_runnable, TOAST_DURATION);
		}
	};

	/**
	 * Height of this view
	 * @return
	 */
	public int getHeight()
	{
		return _viewHeight;
	}
}
