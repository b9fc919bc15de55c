/*
 * Turns incoming notifications into SpmUmpEvent objects and hands them to one registered listener
 * without calling it directly. Each static On* method builds an event and wraps it, together with
 * the listener current at that moment, in an SpmUmpEventRunnable. It then pushes that runnable
 * onto the streaming engine, so the listener runs when the engine executes it, not inside the
 * caller. If the engine or the handler instance does not exist, the event is logged and dropped.
 * uninitializeUmpHandler removes both the listener and the instance.
 */
package com.renvito.slingPlayer.spmControl.ump;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpEventType;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpMediaEvent;

public class SpmUmpEventHandler 
{
	private static String							TAG = "SpmUmpEventHandler";
	/**
	 * Created lazily by getUmpEventHandlerInstance and reset to null by uninitializeUmpHandler;
	 * the static posting methods only check it and never create it.
	 */
	private static SpmUmpEventHandler 				_eventHandlerInstance = null;
	private ISpmUmpEventListener 					_umpEventListener = null;
	
	private SpmUmpEventHandler()
	{
	}
	
	public static SpmUmpEventHandler getUmpEventHandlerInstance()
	{
		if(_eventHandlerInstance == null)
		{
			_eventHandlerInstance = new SpmUmpEventHandler();
		}
		
		return _eventHandlerInstance;
	}

	/**
	 * Clears the listener before dropping the instance, so a caller still holding the old instance
	 * no longer has a listener attached. After this, posts are dropped until
	 * getUmpEventHandlerInstance is called again, and the new instance starts with no listener.
	 */
	public static void uninitializeUmpHandler()
	{
		if(_eventHandlerInstance != null)
		{
			_eventHandlerInstance._umpEventListener = null;
		}
		
		_eventHandlerInstance = null;
	}
	
	/**
	 * Replaces any earlier listener, since only one is held; runnables already queued keep the
	 * listener captured when they were posted.
	 */
	public void registerUmpListener(ISpmUmpEventListener a_UmpListener)
	{
		_umpEventListener = a_UmpListener;
	}
	
	/*
	 * Posts a command-complete event to the registered listener via the streaming engine.
	 */
	static void OnCommandComplete(long a_dwUmpCommand , long a_dwErrorCode)
	{
		SpmLogger.LOGString(TAG, "Ump:: OnCommandComplete: ++ UmpCommand = " + a_dwUmpCommand +"errorCode = " + a_dwErrorCode);

		// Both longs are narrowed to int. A command code outside 1 to 9 leaves the event's command
		// null, so the listener then receives a command-type event with no command set.
		SpmUmpEvent evnt = new SpmUmpEvent(); 
		evnt.setUmpCommandType(EUmpEventType.EUmpCommandType);
		evnt.setUmpCommand( (int) a_dwUmpCommand);
		evnt.setUmpErrorCode((int) a_dwErrorCode);
		
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		
		if( engine != null && _eventHandlerInstance != null)
		{
			// The listener is read now and stored in the runnable; if none is registered, the
			// runnable logs instead of delivering.
			engine.PushRunnableEvent(new SpmUmpEventRunnable(evnt,_eventHandlerInstance._umpEventListener));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "Ump:: OnCommandComplete NULL engine : " + engine + " EventHandlerInstance : " + _eventHandlerInstance );
		}
	}
	
	/*
	 * Posts a player status event to the registered listener via the streaming engine.
	 */
	static void OnMediaPlaybackStatusEvent(int playerState, int playBackTime,int totalPlayBackTime,boolean seekSupported)
	{
		SpmLogger.LOGString(TAG, "Ump:: OnMediaPlaybackStatusEvent: ++ " + " playerState= " + playerState+ " playBackTime = " + playBackTime + " totalPlayBackTime = " + totalPlayBackTime + " seekSupported : " + seekSupported );

		SpmUmpEvent evnt = new SpmUmpEvent();
		evnt.setUmpCommandType(EUmpEventType.EUmpMediaEventType);
		evnt.setUmpMediaEvent(EUmpMediaEvent.E_UMP_Event_PlayerStatus);
		// The four status values travel together in one info object, read back through
		// getUmpPlayerMediaEvent.
		evnt.setUmpPlayerMediaEventInfo(new SpmUmpPlayerMediaEventInfo(playerState,playBackTime,totalPlayBackTime,seekSupported));
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		if( engine != null && _eventHandlerInstance != null)
		{
			engine.PushRunnableEvent(new SpmUmpEventRunnable(evnt,_eventHandlerInstance._umpEventListener));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "Ump:: OnMediaPlaybackStatusEvent NULL engine : " + engine + " EventHandlerInstance : " + _eventHandlerInstance );
		}
	}
	
	/*
	 * Posts a playlist status event to the registered listener via the streaming engine.
	 */
	static void OnMediaPlaylistStatusEvent(boolean endOfPlayList)
	{
		SpmLogger.LOGString(TAG, "Ump:: OnMediaPlaylistStatusEvent +++ endOfPlayList : " + endOfPlayList);

		SpmUmpEvent evnt = new SpmUmpEvent();
		evnt.setUmpCommandType(EUmpEventType.EUmpMediaEventType);
		evnt.setUmpMediaEvent(EUmpMediaEvent.E_UMP_Event_PlaylistStatus);
		evnt.setEndOfPlayList(endOfPlayList);
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		if( engine != null && _eventHandlerInstance != null)
		{
			engine.PushRunnableEvent(new SpmUmpEventRunnable(evnt,_eventHandlerInstance._umpEventListener));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "Ump:: OnMediaPlaylistStatusEvent NULL engine : " + engine + " EventHandlerInstance : " + _eventHandlerInstance );
		}
	}

	/*
	 * Posts a USB status event to the registered listener via the streaming engine.
	 */
	static void OnMediaUSBStatusEvent(boolean usbConnected)
	{
		SpmLogger.LOGString(TAG, "Ump:: OnMediaUSBStatusEvent +++ usbConnected : " + usbConnected);

		SpmUmpEvent evnt = new SpmUmpEvent();
		evnt.setUmpCommandType(EUmpEventType.EUmpMediaEventType);
		evnt.setUmpMediaEvent(EUmpMediaEvent.E_UMP_Event_USBStatus);
		evnt.setUSBConnected(usbConnected);
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		if( engine != null && _eventHandlerInstance != null)
		{
			engine.PushRunnableEvent(new SpmUmpEventRunnable(evnt,_eventHandlerInstance._umpEventListener));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "Ump:: OnMediaUSBStatusEvent NULL engine : " + engine + " EventHandlerInstance : " + _eventHandlerInstance );
		}
	}
	
	/*
	 * Posts a media error event to the registered listener via the streaming engine.
	 */
	static void OnMediaEventError(int errorId, int errorType, String errorString, String errorDescription)
	{
		SpmLogger.LOGString(TAG, "Ump:: OnMediaEventError +++ errorId : " + errorId + " errorString : " + errorString + " errorDescription : " + errorDescription);

		SpmUmpEvent evnt = new SpmUmpEvent();
		evnt.setUmpCommandType(EUmpEventType.EUmpMediaEventType);
		evnt.setUmpMediaEvent(EUmpMediaEvent.E_UMP_Event_Error);
		// errorType is kept in the error object even though the log line above does not print it.
		SpmUmpMediaEventError error = new SpmUmpMediaEventError(errorId,errorType,errorString,errorDescription);
		evnt.setMediaEventError(error);
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		if( engine != null && _eventHandlerInstance != null)
		{
			engine.PushRunnableEvent(new SpmUmpEventRunnable(evnt,_eventHandlerInstance._umpEventListener));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "Ump:: OnMediaEventError NULL engine : " + engine + " EventHandlerInstance : " + _eventHandlerInstance );
		}
	}
	
}
