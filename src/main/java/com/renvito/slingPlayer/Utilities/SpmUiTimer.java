/*
 * Runs a java.util.Timer and hands each expiry to the listener through a Handler, so onExpired
 * runs on the thread that built this object, not on the timer thread. start schedules either a
 * one-shot or a repeating task. stop cancels the Timer and drops it; the next start makes a new
 * one, because a cancelled Timer cannot schedule again.
 */
package com.renvito.slingPlayer.Utilities;

import android.os.Handler;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Timer;
import java.util.TimerTask;

public class SpmUiTimer {

    private ISBUiTimerCompleted mListener   = null;
    private Timer               mTimer      = null;
    private Handler             mhandler    = null;
    private int                 mTimerData  = 0;
    private boolean             mIsDaemon   = false;
    private boolean             mIsStarted  = false;

    public SpmUiTimer(ISBUiTimerCompleted aList, boolean aIsDaemon) {
        mListener   = aList;
        mTimer      = new Timer(aIsDaemon);
        mIsDaemon   = aIsDaemon;
        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has a Looper.
        mhandler    = new Handler();
    }
    /**
     * Needed because stop sets mTimer to null.
     */
    private void checkAndCreateTimer() {
        if (null == mTimer) {
            SpmLogger.LOGString_Message("SBUiTimer", "CheckAndCreateTimer++");
            mTimer = new Timer(mIsDaemon);
        }
    }

    @Override
    protected void finalize() {
        stop();
    }

    /**
     * A repeating task first fires after initialDelayMills and then every timerPeriodInMills. A
     * one-shot ignores initialDelayMills and waits timerPeriodInMills instead.
     */
    public void start(long initialDelayMills, long timerPeriodInMills, boolean repeat, int timerData) {
        SpmLogger.LOGString_Message("SBUiTimer", "Start++");
        checkAndCreateTimer();
        mIsStarted = true;
        try {
            if (repeat) {
                SpmLogger.LOGString_Message("SBUiTimer", "Repeating timer++");
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run () {
                        mhandler.post(new Runnable() {
                            public void run () {
                                // mTimerData is read when the task runs, so each expiry passes the
                                // value from the latest start call.
                                mListener.onExpired(mTimerData);
                            }
                        });
                     }
                 }, initialDelayMills, timerPeriodInMills);
            }
            else {
                SpmLogger.LOGString_Message("SBUiTimer", "Non Repeating timer++");
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run () {
                        mhandler.post(new Runnable() {
                            public void run () {
                                mListener.onExpired(mTimerData);
                                // Only the one-shot clears the flag; a repeating timer counts as
                                // started until stop.
                                mIsStarted = false;
                            }
                        });
                     }
                 }, timerPeriodInMills);
            }
        } catch (IllegalArgumentException ex) {
            // Scheduling errors are logged and swallowed, and mIsStarted and mTimerData are still
            // set below.
            SpmLogger.LOGString_Message("SBUiTimer", "IllegalArgumentException++");
        } catch (IllegalStateException ex) {
            SpmLogger.LOGString_Message("SBUiTimer", "IllegalStateException++");

        }

        mTimerData = timerData;
        SpmLogger.LOGString_Message("SBUiTimer", "Start--");
    }

    public void stop() {
        if (mTimer != null) {
            // Cancelling removes scheduled tasks, but runnables already posted to the Handler
            // still run.
            mTimer.cancel();
            mTimer = null;
        }
        mIsStarted = false;
    }

    /**
     * Check if timer is started.
     * @return True if timer is started, False otherwise.
     */
    public boolean isTimerStarted() {
        return mIsStarted;
    }

    public interface ISBUiTimerCompleted {
        public void onExpired (int aTimerData);
    }
}
