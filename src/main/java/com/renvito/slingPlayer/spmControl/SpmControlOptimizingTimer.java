/*
 * Polls the control's optimization level on a repeating UI timer and passes each reading to a
 * delegate until the level reaches a threshold. startOptimizingTimer creates or reuses one
 * SpmUiTimer and restarts it. Each expiry calls onExpired, which reads the level from the
 * SpmControlInternal singleton and calls the delegate. stopOptimizingTimer cancels the timer and
 * drops both the timer and the delegate.
 */
package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;

class SpmControlOptimizingTimer implements SpmUiTimer.SpmUiTimerCompleted
{
	private static final String _TAG = "SpmControlOptimizingTimer";

	/**
	 * Level at which polling ends: a reading of 74 is reported and polling continues, while 75 is
	 * reported and the timer is stopped.
	 */
	private static final int BUFFER_THRESHOLD 	= 75;
	private static final int TIMER_DELAY 		= 300;
	/**
	 * Id given to start and checked in onExpired; an expiry with any other id stops the timer and
	 * is logged as an error.
	 */
	private static final int OPTIMIZING_TIMER 	= 1; 
	
	private SpmUiTimer _spmTimer 		= null;	
	private SpmControlDelegate _delegate 	= null;

	SpmControlOptimizingTimer()
	{		
	}
	
	/**
	 * A null delegate returns at once, leaving any running timer and the previous delegate as they
	 * were.
	 */
	void startOptimizingTimer(SpmControlDelegate aDelegate) 
	{
		if(aDelegate == null)
		{
			return;
		}

		if(null == _spmTimer)
		{
			_spmTimer =  new SpmUiTimer(this, true);		
		}
		else
		{
			SpmLogger.LOGString(_TAG, "inside startOptimizingTimer(),  _spmTimer not null..");
		}
			
		// Stopping a running timer before start means calling this twice restarts the schedule
		// instead of adding a second one.
		if(_spmTimer.isTimerStarted())
		{
			_spmTimer.stop();
		}
		else
		{
			SpmLogger.LOGString(_TAG, "inside startOptimizingTimer(),  _spmTimer not started..");
		}
		
		// The delegate is set before start so the first expiry already has someone to report to.
		_delegate = aDelegate;
		_spmTimer.start(TIMER_DELAY, TIMER_DELAY, true, OPTIMIZING_TIMER);
		
		SpmLogger.LOGString(_TAG, "SpmTimer startOptimizingTimer..");
	}
	
	void stopOptimizingTimer()
	{
		if(null != _spmTimer && _spmTimer.isTimerStarted())
		{
			_spmTimer.stop();
		}
		else
		{
			SpmLogger.LOGString(_TAG, "inside stopOptimizingTimer(),  _spmTimer is null or timer not started");
		}

		SpmLogger.LOGString(_TAG, "SpmTimer stopOptimizingTimer..");
		
		// Clearing both fields means the next start builds a new timer, and a late expiry finds no
		// delegate and reports nothing.
		_spmTimer = null;
		_delegate = null;
	}
	
	@Override
	public void onExpired(int timerId) 
	{
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		if(OPTIMIZING_TIMER == timerId)
		{
			// If the control instance is unavailable, nothing is reported and the timer is not
			// stopped, so the level is read again on the next expiry.
			if(null != _delegate && null != controlInternal)
			{
				int optimizationLevel = controlInternal.getOptimizationLevel();
				
                SpmLogger.LOGString(_TAG, "SpmTimer optimizationLevel: " + optimizationLevel);

				if(BUFFER_THRESHOLD > optimizationLevel )
				{
					_delegate.OnControlBufferLevelChanged(optimizationLevel);
				}
				else if(BUFFER_THRESHOLD <= optimizationLevel )
				{
					// stop the timer 
					_delegate.OnControlBufferLevelChanged(optimizationLevel);
					// Both branches report the level, but only this one stops the timer, so the
					// delegate's last callback carries a level of at least 75.
					if(null != _spmTimer)
					{
						_spmTimer.stop();
					}
				}
				else
				{					
					if(null != _spmTimer)
					{
						_spmTimer.stop();
					}
					SpmLogger.LOGString(_TAG, "none of the conditions are satisfied");
				}
			}
		}
		else
		{
			if(null != _spmTimer)
			{
				_spmTimer.stop();
			}
			else
			{
				SpmLogger.LOGString(_TAG, "inside onExpired(),  _spmTimer is null");
			}
			SpmLogger.LOGString_Error(_TAG, "onExpired: Not handled = "+timerId); 
		}
	}
}
