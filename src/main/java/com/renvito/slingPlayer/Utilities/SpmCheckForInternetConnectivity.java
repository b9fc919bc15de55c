/*
 * Checks internet reachability by running an HTTP GET against a configurable URL on a background
 * thread, and reports the result on the Handler's thread. start() or a timer expiry calls doStart,
 * which launches a monitor thread. The monitor spawns a checker thread for the request and waits
 * up to a time limit for it. It then posts CONNECTED or NOT_CONNECTED to the Handler, which
 * updates _internetState and informs the listener. When polling, the Handler arms an SpmUiTimer
 * whose onExpired starts the next round. Shared fields are guarded by this object's monitor in the
 * synchronized methods.
 */
package com.renvito.slingPlayer.Utilities;

import android.os.Handler;
import android.os.Message;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implementing the timer callback lets the Handler pass this object to SpmUiTimer, so onExpired
 * can start the next check.
 */
public class SpmCheckForInternetConnectivity implements SpmUiTimer.SpmUiTimerCompleted
{
	
	public static final String INTERNET_CHECK_URL = "http://m.google.com"; 
	private static final int INTERNET_UNAVAILABLE_POLL_TIMER = 3000;// 3secs polling when internet is unavailable. 
	private static final int INTERNET_AVAILABLE_POLL_TIMER = 7000;
	/**
	 * These three values serve both as _internetState and as the Message.what codes the monitor
	 * posts to the Handler.
	 */
	private static final int INTERNET_CHECK_IN_PROGRESS = -1;
	private static final int INTERNET_NOT_CONNECTED = 0;
	private static final int INTERNET_CONNECTED = 1;
	
	public static final String _TAG = "CheckForInternetConnectivity";
	
	private SpmTimedInternetMonitor _timedInternetMonitor = null;
	private Handler _internetConnectivityhandler = null;
	private SpmUiTimer _spmTimer = null;
	
	/**
	 * Starts as in progress, which getInternetAvailability treats as available until a failure is
	 * recorded.
	 */
	private int _internetState = INTERNET_CHECK_IN_PROGRESS; 
	
	private ISpmInternetConnectionStatus _internetConnectionStatus = null;
	/**
	 * Upper bound the monitor waits for the request; it stays 8000 unless the constructor receives
	 * a positive value.
	 */
	private int _IntenetConnectivityWaitingTimeInMs = 8000; 
	/**
	 * Set by doStart; when false, a result arms no timer and never changes the SDK host status, so
	 * only one check runs.
	 */
	private boolean _internetPoll = false;
	private String _internetCheckUrl = INTERNET_CHECK_URL; 
	
	/**
	 * Constructor
	 * @param internetConnectionStatus
	 * @param aInternetCheckWaitingTime
	 */
	public  SpmCheckForInternetConnectivity(ISpmInternetConnectionStatus internetConnectionStatus,int aInternetCheckWaitingTime)
	{
		this._internetConnectionStatus = internetConnectionStatus;
		// Zero or negative values keep the default, e.g. 0 gives an 8000 ms wait.
		if(aInternetCheckWaitingTime > 0)
			this._IntenetConnectivityWaitingTimeInMs = aInternetCheckWaitingTime;
		// The no-argument Handler binds to the constructing thread's Looper, so results are
		// delivered on that thread.
		setInternetConnectivityHandler();
	}

	public void cleanUp()
	{
		stop();
		// With the handler null, a monitor still finishing sees the null in its finally block and
		// posts nothing.
		this._internetConnectivityhandler = null;
		_internetConnectionStatus = null;
	}
	
	synchronized public boolean  getInternetAvailability()
	{
		// Only a NOT_CONNECTED result yields false; during the first check (state -1) this returns
		// true.
		boolean isAvailable = true;
		if (_internetState == INTERNET_NOT_CONNECTED)
		{
			isAvailable = false;
		}
		return isAvailable;
	}
	
	synchronized public void  start(boolean aPoll, String a_szInternetCheckUrl)
	{
		if (_internetCheckUrl != null && a_szInternetCheckUrl != null)
		{
			if (!_internetCheckUrl.contains(a_szInternetCheckUrl))
			{
				doStop();
			}
		}
		// A new check begins only when no timer and no monitor exist; otherwise the running cycle
		// carries on.
		if (_spmTimer == null && _timedInternetMonitor == null)
		{
			SpmLogger.LOGString(_TAG, "setInternetAvailability start: "+ aPoll);
			_internetState = INTERNET_CHECK_IN_PROGRESS;
			doStart(aPoll);
		}
		else
			SpmLogger.LOGString(_TAG, "setInternetAvailability start the already started: "+ aPoll);
		// The URL is stored after doStart, so it is read by the monitor that a later doStart
		// creates.
		_internetCheckUrl = a_szInternetCheckUrl;
	}
	
	
	synchronized public void  stop()
	{
		SpmLogger.LOGString(_TAG, "setInternetAvailability stop...");
		doStop();
	}
	
	@Override
	synchronized public void onExpired(int aTimerData) 
	{
		// A null timer means doStop ran after the timer was armed, so this expiry is ignored.
		if(_spmTimer != null)
		{
			_spmTimer.stop();
			_spmTimer = null;
			if(true == _internetPoll)
			{
				// The Handler's doStop nulled the monitor, so doStart builds a fresh monitor
				// thread for this round.
				doStart(_internetPoll);
			}
		}
		else
		{
			SpmLogger.LOGString(_TAG, "setInternetAvailability: Internet check stopped?");
		}
	}

	
	/**
	 * 
	 * @param aPoll
	 */
	synchronized public void doStart(boolean aPoll)
	{
		// A live monitor means a check is already in flight, so a second call only logs.
		if(_timedInternetMonitor == null || _timedInternetMonitor.isAlive() == false)
		{
			// Stored before the thread starts because the Handler reads it when the result
			// arrives.
			this._internetPoll = aPoll;
			if (this._timedInternetMonitor == null)
			{
				final String threadName = "internet_monitor_thread";
				_timedInternetMonitor = new SpmTimedInternetMonitor(this._IntenetConnectivityWaitingTimeInMs,_internetCheckUrl,threadName);
			}
			if(_timedInternetMonitor.isAlive() == false)
			{
				_timedInternetMonitor.start();
			}
		}
		else
		{	
			SpmLogger.LOGString(_TAG, "setInternetAvailability: Poll already in progress.");
		}
	}
	
	public synchronized void doStop()
	{
		SpmLogger.LOGString(_TAG, "setInternetAvailability doStop...");
		// The timer is cleared first so onExpired cannot restart a check that is being stopped.
		if(_spmTimer != null)
		{
			_spmTimer.stop();
			_spmTimer = null;
		}
		if(_timedInternetMonitor != null)
		{
			// Interrupting the monitor makes its finally block skip posting a result.
			_timedInternetMonitor.cleanUp();
			_timedInternetMonitor = null;
		}
	}
	
	synchronized private void setInternetConnectivityHandler()
	{
		this._internetConnectivityhandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{	
				// A null monitor means stop ran before this message was handled, so the stale
				// result is dropped.
				if (_timedInternetMonitor != null)
				{
					// Clears the finished monitor so the next doStart creates a new thread.
					doStop();
					int timer = INTERNET_AVAILABLE_POLL_TIMER;
					if(msg.what == SpmCheckForInternetConnectivity.INTERNET_NOT_CONNECTED)
					{
						SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: No Internet");
						
						//If current state is anything other then NOT connected
						//post to SDK that we don't have internet
						if(true == _internetPoll && _internetState!= INTERNET_NOT_CONNECTED)
						{
							SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Setting on SDK: No Internet...");
							// Repeated failures skip this call, so the SDK is told once per change
							// of state.
							SpmOsalHandler.setHttpHostResolutionStatus(false);
						}
						
						//Set the current state to NOT connected
						_internetState = INTERNET_NOT_CONNECTED;
						
						// A failure shortens the next poll to 3000 ms instead of 7000 ms.
						timer = INTERNET_UNAVAILABLE_POLL_TIMER;
						
						if(null != _internetConnectionStatus)
						{
							// The listener hears every result, unlike the SDK status, which
							// changes only on transitions.
							_internetConnectionStatus.onInternetConnectionStatus(false);
						}
					}
					else
					{
						SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Internet Available");
						
						//If current state is anything other then connected
						//post to SDK that we have internet
						if(true == _internetPoll && INTERNET_CONNECTED != _internetState)
						{
							SpmLogger.LOGString(_TAG,"setInternetConnectivityHandler: Setting on SDK: Internet Available...");
							SpmOsalHandler.setHttpHostResolutionStatus(true);
						}
						
						//Set the current state to connected
						_internetState = INTERNET_CONNECTED;
						
						if(null != _internetConnectionStatus)
						{
							_internetConnectionStatus.onInternetConnectionStatus(true);
						}
					}
					
					if(true == _internetPoll)
					{
						// Passing this makes onExpired run when the timer fires, passing the
						// interval chosen above.
						_spmTimer = new SpmUiTimer(SpmCheckForInternetConnectivity.this,true);
					    _spmTimer.start(0L, timer, false,0);
					}
				}
				else
				{
					SpmLogger.LOGString(_TAG, "setInternetAvailability: Internet check stopped?");
				}
			}
		};
	}
	
	/**
	   * The thread which performs the internet connectivity check
	   */
	  private class SpmTimedInternetMonitor extends Thread
	  {
	    private int _IntenetConnectivityWaitingTimeInMs = 8000;
	    /**
	     * Written by the checker thread once execute returns; any returned response, whatever its
	     * HTTP status code, counts as connectivity.
	     */
	    private boolean _didRequestRespond = false;
	    private HttpGet _httpGetRequestForInternetConnectivityCheck = null;
	    /**
	     * Both callbacks abort the same HttpGet, so closeConnection can cut off a request still in
	     * progress.
	     */
	    private ConnectionReleaseTrigger _connectionReleaseTrigger = null;
	    private String _internetCheckUrl = null; 
	  
	   /**
	     * The Internet connectivity monitor
	     */
	    public SpmTimedInternetMonitor(int intenetConnectivityWaitingTimeInMs, String a_szInternetCheckUrl, String a_threadName)
	    {
	      this._IntenetConnectivityWaitingTimeInMs = intenetConnectivityWaitingTimeInMs;
	      _internetCheckUrl = a_szInternetCheckUrl;
	      setConnectionReleaseTrigger();
	      // Give a name to the thread
	      setName(a_threadName);
	    }
	  
	    public void cleanUp()
	    {
	      try
	      {
	        if(this.isAlive())
	        {
	          interrupt();
	        }
	      }
	      catch(Exception e)
	      {
	        SpmLogger.LOGString_Error(_TAG, "Exception in interrupting thread");
	      }
	    }
	  
	    public void closeConnection()
	    {
	      try
	      {
	        if(_connectionReleaseTrigger != null)
	        {
	          SpmLogger.LOGString(_TAG, "closeConnection:: aborting the connection");
	          _connectionReleaseTrigger.abortConnection();
	        }
	      }
	      catch(Exception e)
	      {
	        SpmLogger.LOGString_Error(_TAG, "Exception in aborting connection");
	        e.printStackTrace();
	      }
	    }
	  
	    private void setConnectionReleaseTrigger()
	    {
	      _connectionReleaseTrigger = new ConnectionReleaseTrigger()
	      {
	        @Override
	        public void releaseConnection() throws IOException
	        {
	          if(_httpGetRequestForInternetConnectivityCheck != null)
	          {
	            SpmLogger.LOGString(_TAG, "releasing the connection ++ ");
	            _httpGetRequestForInternetConnectivityCheck.abort();
	            SpmLogger.LOGString(_TAG, "releasing the connection -- ");
	          }
	        }
	  
	        @Override
	        public void abortConnection() throws IOException
	        {
	          if(_httpGetRequestForInternetConnectivityCheck != null)
	          {
	            SpmLogger.LOGString(_TAG, "aborting the connection ++ ");
	            _httpGetRequestForInternetConnectivityCheck.abort();
	            SpmLogger.LOGString(_TAG, "aborting the connection -- ");
	          }
	        }
	      };
	    }
	  
	    /**
	     * Lock the checker notifies on, so the monitor can stop waiting before the time limit.
	     */
	    private Object _sycnObject = new Object();
	    private Thread _internetCheckerThread = null;
	    @Override
	    public void run()
	    {
	      final String threadName = "internet_check_thread";
	      /*
	       * Start the checker thread
	       */
	      _internetCheckerThread = new Thread(new Runnable()
	      {
	        @Override
	        public void run()
	        {
	          SpmLogger.LOGString(_TAG, "internet-checker:: running the checker thread _internetCheckUrl = " + _internetCheckUrl);
	          // The request is built on the checker thread, and the release trigger can abort it
	          // from the monitor thread.
	          _httpGetRequestForInternetConnectivityCheck = new HttpGet(_internetCheckUrl);
	          try
	          {
	            _httpGetRequestForInternetConnectivityCheck.setReleaseTrigger(_connectionReleaseTrigger);
	          }
	          catch(IOException e)
	          {
	            SpmLogger.LOGString_Error(_TAG, "internet-checker:: Exception in setting Release Trigger");
	            return;
	          }
	          try
	          {
	            SpmLogger.LOGString_Error(_TAG, "internet-checker:: before executing http_request .. ");
	            // Blocks until a response arrives or an exception is thrown, which leaves
	            // _didRequestRespond false.
	            new DefaultHttpClient().execute(_httpGetRequestForInternetConnectivityCheck);
	            _didRequestRespond = true;
	            SpmLogger.LOGString_Error(_TAG, "internet-checker:: http_request has executed");
	          }
	          catch(Exception e)
	          {
	            e.printStackTrace();
	            SpmLogger.LOGString_Error(_TAG, "internet-checker:: Exception in sending http request");
	          }
	          finally
	          {
	            // This resolves to the enclosing monitor thread's flag, not the checker's, so a
	            // stopped monitor receives no notify.
	            if(isInterrupted())
	            {
	              SpmLogger.LOGString_Error(_TAG, "internet-checker:: thread is interupted");
	              return;
	            }
	            synchronized(_sycnObject)
	            {
	              SpmLogger.LOGString(_TAG, "internet-checker:: checker-thread .. notifying the monitor thread");
	              _sycnObject.notify();
	            }
	          }
	          SpmLogger.LOGString(_TAG, "internet-checker:: exiting the checker-thread");
	        }
	      }, threadName);
	      _internetCheckerThread.start();
	      synchronized(_sycnObject)
	      {
	        try
	        {
	          // Waits at most the configured time; e.g. with 8000 ms a request still pending after
	          // 8 s is reported as not connected, because _didRequestRespond is still false.
	          _sycnObject.wait(_IntenetConnectivityWaitingTimeInMs);
	          if(_internetCheckerThread != null && true == _internetCheckerThread.isAlive())
	          {
	            SpmLogger.LOGString(_TAG, "internet-monitor:: checker thread is alive !!");
	            // The checker is interrupted so that it stops waiting on the abandoned request.
	            _internetCheckerThread.interrupt();
	          }
	          SpmLogger.LOGString(_TAG, "internet-monitor:: monitor-thread .. wait is complete");
	        }
	        catch(Exception e)
	        {
	          SpmLogger.LOGString_Error(_TAG, "internet-monitor:: Exception while waiting for response.");
	          e.printStackTrace();
	          if(e instanceof InterruptedException)
	          {
	            // Restore the flag cleared by the exception so no result is posted below.
	            interrupt();
	          }
	        }
	        finally
	        {
	          // A result is posted only if the monitor was not interrupted and cleanUp has not
	          // nulled the handler.
	          if(!isInterrupted() && _internetConnectivityhandler != null)
	          {
	            if(true == _didRequestRespond)
	            {
	              SpmLogger.LOGString_Error(_TAG, "internet-monitor:: request has responded");
	              // Aborting releases the request's connection before the result is reported.
	              closeConnection();
	              _internetConnectivityhandler.sendEmptyMessage(INTERNET_CONNECTED);
	            }
	            else
	            {
	              SpmLogger.LOGString_Error(_TAG, "internet-monitor:: request has failed");
	              closeConnection();
	              _internetConnectivityhandler.sendEmptyMessage(INTERNET_NOT_CONNECTED);
	            }
	          }
	          // Nullify the internet check thread reference for house-cleaning
	          _internetCheckerThread = null;
	        }
	      }
	      SpmLogger.LOGString(_TAG, "internet-monitor:: exiting the monitor-thread");
	    }
  }
  
}
