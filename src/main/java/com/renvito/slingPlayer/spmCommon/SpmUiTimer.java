/*
 * Runs a java.util.Timer and hands each expiry to the listener through a Handler, so onExpired
 * runs on the Handler's thread rather than on the timer's background thread. start schedules
 * either a repeating task or a one-shot task. stop cancels the Timer and drops it, and the next
 * start builds a fresh Timer through checkAndCreateTimer. mIsStarted tracks whether an expiry is
 * still expected: a one-shot clears it after its callback, and stop always clears it.
 */
package com.renvito.slingPlayer.spmCommon;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class SpmUiTimer {

	public SpmUiTimer(SpmUiTimerCompleted aList, boolean aIsDaemon) {
		mListener = aList;
		mTimer = new Timer(aIsDaemon);
		mIsDaemon = aIsDaemon;
		// The no-argument Handler binds to the Looper of the constructing thread, so the object
		// must be created on a thread that has one.
		mhandler = new Handler();
	}

	private SpmUiTimerCompleted mListener = null;
	private Timer mTimer = null;
	private Handler mhandler = null;
	private int mTimerData = 0;
	private boolean mIsDaemon = false;
	private boolean mIsStarted = false;

	/**
	 * A cancelled Timer cannot schedule again, so after stop has set mTimer to null, start relies
	 * on this method to make a new one.
	 */
	private void checkAndCreateTimer() {
		if (mTimer == null) {
			SpmLogger.LOGString_Message("SBUiTimer", "CheckAndCreateTimer++");
			mTimer = new Timer(mIsDaemon);
		}
	}
	
	
	protected void finalize(){
		stop();
	}

	public void start(long aTimeInMillDelay, long aTimerPeriod,
			boolean aRepeat, int aTimerData) {

		SpmLogger.LOGString_Message("SBUiTimer", "Start++");
		checkAndCreateTimer();
		mIsStarted = true;
		try{
			if (true == aRepeat) {
				SpmLogger.LOGString_Message("SBUiTimer", "Repeating timer++");
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						mhandler.post(new Runnable() {
		
							@Override
							public void run() {
								mListener.onExpired(mTimerData);
							}
						});
					}
				}, aTimeInMillDelay, aTimerPeriod);
			} else {
				SpmLogger.LOGString_Message("SBUiTimer", "Non Repeating timer++");
				mTimer.schedule(new TimerTask() {
		
					@Override
					public void run() {
		
						mhandler.post(new Runnable() {
		
							@Override
							public void run() {
								mListener.onExpired(mTimerData);
								mIsStarted = false;
							}
						});
					}
				}, aTimerPeriod);
		
			}
		}catch(IllegalArgumentException e){
			SpmLogger.LOGString_Message("SBUiTimer", "IllegalArgumentException++");
		}catch (IllegalStateException e) {
			SpmLogger.LOGString_Message("SBUiTimer", "IllegalStateException++");
		}

		// The posted runnables read mTimerData when they run, not when they are scheduled, so they
		// report the value set here.
		mTimerData = aTimerData;
		
		SpmLogger.LOGString_Message("SBUiTimer", "Start--");
	}

	public void stop() {

		if (mTimer != null) {

			mTimer.cancel();
			// for now we will not be storing the reference to the timer
			mTimer = null;
		}
		mIsStarted = false;
	}

	public boolean isTimerStarted() {
		return mIsStarted;
	}

	public interface SpmUiTimerCompleted {
		public void onExpired(int aTimerId);
	}

}
