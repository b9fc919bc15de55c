/*
 * Process-wide watchdog that reports eMediaPlayerHLSNotSupportedError to a listener when 10
 * seconds pass after startMonitoring without a stopMonitoring or another startMonitoring.
 * getInstance creates the singleton and its Handler together. startMonitoring re-arms the one
 * delayed message, stopMonitoring drops the listener and the message, and Cleanup discards the
 * singleton so the next getInstance builds a fresh one.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.os.Handler;
import android.os.Message;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SBHLSPlayerRequestMonitor {
	
	private static final int MEDIAPLAYER_TIMEOUT_PERIOD = 10*1000; //10 seconds
	private static final int MEDIAPLAYER_TIMEOUT = 1;
	private static final String _TAG = "SBMediaRequestTimer";
	private static volatile SBHLSPlayerRequestMonitor _instance = null;
	private Handler _handler = null;
	private volatile SBHLSPlayerListener _listener = null;
	
	private SBHLSPlayerRequestMonitor()
	{
		
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * the timeout is delivered on that thread, and that thread must have a Looper.
	 */
	private void initialize()
	{
		if(null == _handler)
		{
			_handler = new Handler() {
			    @Override
			    public void handleMessage(Message msg) {
			        super.handleMessage(msg);
			        try
			        {
			        	switch (msg.what) 
			        	{
			        	    case MEDIAPLAYER_TIMEOUT:
			        	    {
			        	    	// The null check keeps a timeout that fires after stopMonitoring
			        	    	// or Cleanup from reporting anything.
			        	    	if(null != _listener)
			        	    	{
			        	    		SpmLogger.LOGString_Error(_TAG, "MediaPlayer timeout = " + MEDIAPLAYER_TIMEOUT_PERIOD);
			        	    		_listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerHLSNotSupportedError);
			        	    	}
			        	    }
			        	    break;
			        	    default:
			        	    break;
			        	  }
			        }
			        catch(Throwable th)
			        {
			        	
			        }
			    }
			};	
		}
	}
	
	public void startMonitoring(SBHLSPlayerListener aListener)
	{
		if(null != _handler)
		{
			//reset timer
			_handler.removeMessages(MEDIAPLAYER_TIMEOUT);
			// Removing first keeps at most one timeout pending, so calling this every 3 seconds
			// keeps pushing the deadline out and it never fires.
			_handler.sendEmptyMessageDelayed(MEDIAPLAYER_TIMEOUT, MEDIAPLAYER_TIMEOUT_PERIOD);
			_listener = aListener;
		}
	}
	
	public void stopMonitoring()
	{
		if(null != _handler)
		{
			_listener = null;
			//reset timer
			_handler.removeMessages(MEDIAPLAYER_TIMEOUT);	
		}
			
	}
	
	public synchronized static SBHLSPlayerRequestMonitor getInstance()
	{
		if(null == _instance)
		{
			_instance = new SBHLSPlayerRequestMonitor();
			_instance.initialize();
		}
			
		return _instance;
	}
	
	/**
	 * A pending timeout is not removed here; that message still arrives, but the cleared listener
	 * keeps it silent. Callers holding the old instance find a null handler, so their start and
	 * stop calls do nothing.
	 */
	public static void Cleanup()
	{
		if(null != _instance)
		{
			_instance._listener = null;
			_instance._handler = null;
		}
		
		_instance = null;
		
		
	}
}
