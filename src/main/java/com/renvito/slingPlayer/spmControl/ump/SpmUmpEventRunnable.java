/*
 * Delivers one queued UMP event, when the engine runs it, to the listener captured at posting
 * time.
 */
package com.renvito.slingPlayer.spmControl.ump;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmUmpEventRunnable implements Runnable
{
	final private static String 				TAG = "SpmUmpEventRunnable";
	final private SpmUmpEvent 					_umpEvent;
	final private ISpmUmpEventListener			_umpEventListener;
	SpmUmpEventRunnable(SpmUmpEvent a_UmpEvent,ISpmUmpEventListener a_UmpEventListener)
	{
		_umpEvent = a_UmpEvent;
		_umpEventListener = a_UmpEventListener;
	}
	@Override
	public void run()
	{
		SpmLogger.LOGString_Message(TAG, "run() +++");
	
		// If either the event or the listener is null, nothing is delivered and the event is
		// dropped after logging.
		if(_umpEvent != null && _umpEventListener != null)
		{
			_umpEventListener.handleUmpEvent(_umpEvent);
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "run() _umpEvent : " + " _umpEventListener : " + _umpEventListener );
		}
		
		SpmLogger.LOGString_Message(TAG, "run() ---");
	}

}
