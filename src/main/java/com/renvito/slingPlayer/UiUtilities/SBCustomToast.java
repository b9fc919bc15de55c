package com.renvito.slingPlayer.UiUtilities;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;

/**
 * Single shared instance. A SHOW_TEXT message schedules REMOVE_TEXT after TOAST_DISPLAY_PERIOD
 * (5000 ms).
 */
public class SBCustomToast
{
	static SBCustomToast _instance = null;

	static final int TOAST_DISPLAY_PERIOD = 5000;
	static final int SHOW_TEXT = 1;
	static final int REMOVE_TEXT = 2;

	private Handler _handler = null;
	private RelativeLayout _textView =  null;
	private ViewGroup _viewGrp = null;

	private SBCustomToast(ViewGroup aViewgrp)
	{
		_viewGrp = aViewgrp;

		// The Handler binds to the Looper of the thread that first calls getInstance, so that
		// thread must have one.
		_handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
		    {
				super.handleMessage(msg);
				// The message kind travels in arg1, not in what.
				switch(msg.arg1)
				{
					case SHOW_TEXT:
					{
						if(_viewGrp != null)
						{
							 LayoutInflater inflater = (LayoutInflater)SlingPlayerApplication.getAppInstance().getApplicationContext().
													   getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

							if(msg.obj != null)
							{
							}

							Message msg1 = new Message();
							msg1.arg1 = REMOVE_TEXT;
							// Removal is scheduled only while a view group is set.
							_handler.sendMessageDelayed(msg1, TOAST_DISPLAY_PERIOD);
						}

						break;
					}

					case REMOVE_TEXT:
					{
						if((_viewGrp != null) && (_textView != null))
						{
							_viewGrp.removeView(_textView);
							_textView = null;
						}
						break;
					}
					default:
					{
						break;
					}
				}
		    }
		};
	}

	/**
	* @param aMsg msg text to be displayed on the screen
	* @param aX the x position of the left top corner of the toast
	* @param aY the y position of the left top corner of the toast
	* @return false if a toast is already being shown, true otherwise
	* */
	public boolean showText( String aMsg, float aX, float aY)
	{
		boolean ret = true;
		// A non-null _textView means a toast is showing, so the call returns false and posts
		// nothing.
		if(_textView != null)
		{
			ret = false;
		}
		else
		{
			android.os.Message msg = new Message();
			msg.arg1 = SHOW_TEXT;
			msg.obj = aMsg;
			if(_handler != null)
			{
				_handler.sendMessage(msg);
			}
		}
		return ret;
	}
	/**
	 * aVgrp takes effect only on the first call. Later calls return the existing instance with its
	 * original view group until Cleanup.
	 */
	public static SBCustomToast getInstance(ViewGroup aVgrp)
	{
		if(_instance == null)
		{
			_instance = new SBCustomToast(aVgrp);
		}
		return _instance;
	}
	/**
	 * After Cleanup, the next getInstance builds a fresh instance with a new handler.
	 */
	public static void Cleanup()
	{
		if(_instance != null)
		{
			 _instance._viewGrp = null;
			 _instance._textView = null;
			 _instance._handler = null;
			_instance = null;
		}
	}
}
