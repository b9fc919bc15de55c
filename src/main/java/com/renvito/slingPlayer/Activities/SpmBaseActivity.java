package com.renvito.slingPlayer.Activities;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Fragments.SpmFacelessFragment;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Base Activity class for  Activity in the App.
 * All Activity will inherit from this class.
 *
 */

public class SpmBaseActivity extends FragmentActivity
{
	/** String to use as TAG for logging */ 
	private static final String TAG = "SpmBaseActivity";

	// Flag to notify whether activity is on going to Background. static, so it is shared across activities
	protected static boolean _onPrevActivityBg = false;

	// Flag to notify whether activity is on going to Background.
	protected boolean _onCurActivityBg = false;

	// Flag set when this activity starts another activity
	protected boolean _onStartChildActivity = false;
	
	// Flag to notify whether the activity is finishing due to back press or finish method call.
	protected boolean _onFinishActivity = false;

	protected Fragment _forResultFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		SpmLogger.LOGString(TAG, "onCreate()++ " + this);
		// Volume keys adjust the music stream while this activity is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onStart()
	{
		SpmLogger.LOGString(TAG, "onStart()++ " + this);
		SpmFlurryLogger.setCaptureUncaughtExceptions(false);
		// The class name is passed here and in onStop so that each start pairs with its end.
		SpmFlurryLogger.startFlurrySession(this, this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		SpmLogger.LOGString(TAG, "onStop()++ " + this);
		SpmFlurryLogger.endFlurrySession(this, this.getClass().getName());
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		SpmLogger.LOGString(TAG, "onResume()++ " + this);

		super.onResume();

		// Background bookkeeping runs only when the window has no focus at resume. A focused
		// window leaves all the flags untouched.
		if (false == hasWindowFocus())
		{
			// This flow means that application is brought to foreground after having been sent to background
			boolean isBroughtToForeground = SlingPlayerApplication.isApplicationInBackground();
			SpmLogger.LOGString(TAG, "onResume isApplicationInBackground=" + isBroughtToForeground);
			if (true == isBroughtToForeground)
			{
				SlingPlayerApplication.setApplicationBackgroundStatus(false);
			}

			// Remember that previous activity was background
			if (true == _onCurActivityBg)
			{
				// Copy the per-activity mark into the shared static flag before clearing it, so
				// wasBackground() in this or the next activity still reports the trip to
				// background.
				_onPrevActivityBg = true;
				_onCurActivityBg  = false;
			}

			// Cleared here so that the next pause without a startActivity call is treated as going
			// to background again.
			_onStartChildActivity = false;
		}
	}

	@Override
	protected void onPause()
	{
		SpmLogger.LOGString(TAG, "onPause()++ " + this);

		// A pause caused by launching another activity or by finishing is not a move to
		// background. Only other pauses mark this activity and record the time.
		if(_onStartChildActivity == false)
		{
			if(_onFinishActivity == false)
			{
				// when application is paused, mark this activity as background
				_onCurActivityBg = true;
				SpmAppPreferenceStore pref = getPreferenceStore();
				if(null != pref)
				{
					// Records the moment, in milliseconds since the epoch, that the app went to
					// background. This is skipped when the Application is not a
					// SlingPlayerApplication.
					pref.setLongValue("config_reinit_time_in_ms", System.currentTimeMillis());
				}
			}
		}

		super.onPause();

		// E.g. When home button is pressed brining app to background
		if (true == _onCurActivityBg)
		{
			// inform application that it transitioned to background
			// for this to happen, this will be the last activity that tried to transition to backgound
			SlingPlayerApplication.setApplicationBackgroundStatus(true);
		}
	}

	@Override
	protected void onDestroy()
	{
		SpmLogger.LOGString(TAG, "onDestroy()++ " + this);

		super.onDestroy();
	}

	/**
	 * Override of startActivity call to provide capability of determining what is the explicit next activity to be started.
	 * using this mechanisim, we can rule out background trigger for startActivity.
	 */
	@Override
	public void startActivity(Intent intent)
	{
		// Must be set before super, because the onPause that follows the launch reads it.
		_onStartChildActivity = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		_onStartChildActivity = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish()
	{
		// if activity is finishing always declare it as background, ie. remembering last activity seen in background
		_onPrevActivityBg = _onCurActivityBg || _onPrevActivityBg;
		// Set before super.finish() so that the onPause triggered by finishing skips the
		// background marking.
		_onFinishActivity = true;
		super.finish();
	}
	
	@Override
    public void onBackPressed() {
            // Same rule as finish(): set before super so the following onPause does not count as
            // background.
            _onFinishActivity = true;
            super.onBackPressed();
	}
	
	
	/**
	 * True if this activity or any earlier one was marked background. The static flag stays set
	 * until setBackground(false) clears it.
	 */
	public boolean wasBackground()
	{
		// if all activity is in background and current is seeing OnStart
		return _onPrevActivityBg || _onCurActivityBg;
	}

	// Call this interface when activity is launch as the activity implements dialog or popup
	// in this case, we want to maintain the background state, since we do not have the actuall main activity
	// is this activity
	//
	public void setBackground(boolean pressed)
	{
		// Sets both the shared and the per-activity flag, so the value also carries over to later
		// activities.
		_onPrevActivityBg = pressed;
		_onCurActivityBg  = pressed;
	}
	
	protected SpmAppPreferenceStore getPreferenceStore()
	{
		// Stays null when the Application is not a SlingPlayerApplication. Callers must check for
		// it.
		SpmAppPreferenceStore pref = null;
		Application application = getApplication();
		if (null != application)
		{
			if(application instanceof SlingPlayerApplication)
			{
				SlingPlayerApplication slingPlayerApplication = (SlingPlayerApplication)application;
				pref = slingPlayerApplication.getPreferenceStore();
			}
		}
		
		return pref;
	}
	
	protected boolean isInternetAvailable()
	{
		boolean res = false;
		FragmentManager fm = getSupportFragmentManager();
		// Returns false whenever no fragment with this tag is attached.
		Fragment f = fm.findFragmentByTag("SpmFacelessFragment");
		if(f != null && f instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment spmFacelessFragment = (SpmFacelessFragment)f;
			res = spmFacelessFragment.isInternetAvailable();
		}
		return res;
	}
	
	public void startInternetPoll(String aInternetCheckUrl)
	{
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag("SpmFacelessFragment");
		if(f != null && f instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment spmFacelessFragment = (SpmFacelessFragment)f;
			spmFacelessFragment.startInternetPoll(aInternetCheckUrl);
		}
	}
	
	protected void stopInternetPoll()
	{
		FragmentManager fm = getSupportFragmentManager();

		Fragment f = fm.findFragmentByTag("SpmFacelessFragment");
		if(f != null && f instanceof SpmFacelessFragment)
		{
			SpmFacelessFragment spmFacelessFragment = (SpmFacelessFragment)f;
			spmFacelessFragment.stopInternetPoll();
		}
	}
	
	public void setOnActivityListener(Fragment aCurrentFragment)
	{
		// Only one fragment is held. A later call replaces the earlier one.
		this._forResultFragment = aCurrentFragment; 
	}
	
	public void startActivityForResult(Fragment aCurrentFragment, Intent intent, int requestCode)
	{
		this._forResultFragment = aCurrentFragment;
		this.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// A stored fragment receives the result once, then is cleared. In that case super is not
		// called for this result.
		if(_forResultFragment != null)
		{
			_forResultFragment.onActivityResult(requestCode, resultCode, data);
			this._forResultFragment = null;
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

}
