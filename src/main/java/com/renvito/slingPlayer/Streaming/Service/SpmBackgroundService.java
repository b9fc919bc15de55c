/*
 * Runs a started Android service that puts the app in the foreground with a notification
 * describing either audio-only playback or a Roku hand-off. It also hands its own instance to
 * clients that bind in the same process. The caller picks the kind of notification through a
 * string extra. onStartCommand reads that extra, builds the notification through
 * SpmBackgroundServiceUtil and calls startForeground, and onDestroy undoes this only when a start
 * actually happened.
 */
package com.renvito.slingPlayer.Streaming.Service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundServiceUtil.SpmBackgroundServiceType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmBackgroundService extends Service
{
    /**
     * Binder handed to bound clients; getService returns the enclosing service instance, so
     * callers call its methods directly rather than through IPC.
     */
    public class LocalBinder extends Binder
    {
        public SpmBackgroundService getService()
        {
            // Return this instance of Service so clients can call public methods
            return SpmBackgroundService.this;
        }
    }
    
    public static final String SERVICE_NAME = "Service Name";
    public static final int NOTIFICATION_UNIQUE_NUMBER = 9999;
    
    private final IBinder _localBinder = new LocalBinder();
    private String _TAG = "SpmBackgroundService";
    /**
     * Set in onStartCommand and cleared in onDestroy, so stopForeground runs only after
     * startForeground was called.
     */
    private boolean isServiceStarted = false;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        SpmLogger.LOGString(_TAG,"SpmBackgroundService, onCreate++");
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        SpmLogger.LOGString(_TAG,"SpmC2P2Service, onBind++");
		return _localBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		SpmLogger.LOGString(_TAG,"SpmC2P2Service, SpmBackgroundService, onStartCommand++");
		SpmLogger.LOGString(_TAG,"SpmC2P2Service, startAudioOnlyService intent.getStringExtra(SpmServiceUtil.AUDIO_ONLY)");
		
		
		
		isServiceStarted = true;
		// AudioOnly is the default, so an extra that matches neither enum name still yields the
		// audio-only notification.
		SpmBackgroundServiceType serviceType = SpmBackgroundServiceType.AudioOnly;
		if (intent.getStringExtra(SpmBackgroundServiceUtil.SERVICE_TYPE).equalsIgnoreCase(SpmBackgroundServiceType.AudioOnly.toString())) 
		{
			serviceType = SpmBackgroundServiceType.AudioOnly;
		}
		else if (intent.getStringExtra(SpmBackgroundServiceUtil.SERVICE_TYPE).equalsIgnoreCase(SpmBackgroundServiceType.RokuHandOff.toString())) 
		{
			serviceType = SpmBackgroundServiceType.RokuHandOff;
		}
		
		
		Notification notification = SpmBackgroundServiceUtil.getNotification(SpmBackgroundService.this, serviceType);
		// Uses the same id, 9999, that updateNotification reposts under, so later updates replace
		// this notification instead of adding another.
		startForeground(NOTIFICATION_UNIQUE_NUMBER, notification); 
		// With START_NOT_STICKY, if the system kills the process the service is not recreated
		// until another start request arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		SpmLogger.LOGString(_TAG,"SpmC2P2Service, SpmAudioService, onDestroy++ " + isServiceStarted);
		if(isServiceStarted)
		{
			isServiceStarted = false;
			stopForeground(true);
		}
	}
}
