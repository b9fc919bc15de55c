/*
 * Helpers that start and stop SpmBackgroundService and build the notification it shows while in
 * the foreground. startService passes the enum name as an extra, and the service parses it back.
 * getNotification is called by the service at start and by updateNotification. updateNotification
 * reposts under the service's notification id to switch the text to the Roku hand-off message once
 * a device has been chosen.
 */
package com.renvito.slingPlayer.Streaming.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmBackgroundServiceUtil 
{
	private static String TAG = "SpmBackgroundServiceUtil";
    public static final String START = "Start";
    /**
     * Intent extra key; its value is the enum constant's name, such as "AudioOnly", which the
     * service matches case-insensitively.
     */
    public static final String SERVICE_TYPE = "Service_Type";
    
    public enum SpmBackgroundServiceType
    {
    	RokuHandOff,
    	AudioOnly
    }
    

	/**
	 * To Start required Service
	 * @param 	context
	 *
	 */
	public static void startService(Context context, SpmBackgroundServiceType serviceType)
	{
		SpmLogger.LOGString(TAG, "startService++ ServiceType: " + serviceType.toString());
		
		Intent serviceIntent = new Intent (context, SpmBackgroundService.class);
		// toString on an enum gives its constant name, which the service compares against each
		// type's name.
		serviceIntent.putExtra(SERVICE_TYPE, serviceType.toString());
		context.startService(serviceIntent);
	}
    
    /**
     * To Stop required Service
     * @param 	context
     *
     */
    public static void stopService(Context context)
    {
    	SpmLogger.LOGString(TAG, "stopService++");
        // A null context makes this a no-op.
        if(null != context)
		{
			Intent service = new Intent (context, SpmBackgroundService.class);
	    	context.stopService(service);
		}
    }
    
    
    
    
    /**
     * After the ROKU selection, to update the notification
     * @param 	context
     *
     */
    public static void updateNotification(Context context)
    {
    	SpmLogger.LOGString(TAG, "updateNotification++");
    	if (context != null) 
    	{
    		NotificationManager mNotificationManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    		Notification notification = getNotification(context, SpmBackgroundServiceType.RokuHandOff);
    		// Posting under NOTIFICATION_UNIQUE_NUMBER replaces the notification shown by
    		// startForeground rather than adding a second one.
    		mNotificationManager.notify(SpmBackgroundService.NOTIFICATION_UNIQUE_NUMBER, notification);
		}
    }
    
    
    
    
    /**
     * Returns null when the context is null or the type matches neither branch. Otherwise it
     * returns a notification titled with the app name that opens SpmMainActivity when tapped.
     */
    public static Notification getNotification(Context context, SpmBackgroundServiceType aServiceType)
    {
    	SpmLogger.LOGString(TAG, "getNotification++");
    	Notification notification = null;
		if(null != context)
		{
			Intent intentNotification = new Intent(context, SpmMainActivity.class);
	        PendingIntent pendingIntent =PendingIntent.getActivity(context,0, intentNotification, 0);
	        
	        long when = System.currentTimeMillis();
	        
	        int iconDrawableId = R.drawable.icon;
	        // Lollipop and later get a separate notification icon and, further down, an accent
	        // color.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) 
	        {
	        	iconDrawableId = R.drawable.ic_sling_notification;
	        }
	        
	        NotificationCompat.Builder builder = null;  
	        if (SpmBackgroundServiceType.AudioOnly == aServiceType) 
	        {
	        	
		        builder = new NotificationCompat.Builder(context)
	            .setSmallIcon(iconDrawableId)
	            .setContentTitle(context.getText(R.string.app_name))
	            .setContentText(context.getText(R.string.audio_only_title))
	            .setWhen(when);
	        }
	        else if (SpmBackgroundServiceType.RokuHandOff == aServiceType) 
	        {
	        	// The text names the dial client at the current index, taken from the shared
	        	// SpmDialClientWrapper instance and formatted into the watching_on_roku string.
	        	int index = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
	    		String dialClientName = SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getDialClient(index));
	    		String msg = context.getResources().getString(R.string.watching_on_roku, dialClientName);

	    		builder = new NotificationCompat.Builder(context)
			                                         .setSmallIcon(iconDrawableId)
		    		                                 .setContentTitle(context.getText(R.string.app_name))
		        			                         .setContentText(msg)
		            		                         .setWhen(when);
	        }
	        
	        // A null builder here means the type matched no branch, so the method returns null.
	        if (builder != null) 
	        {
	        	builder.setContentIntent(pendingIntent);
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	        	{
	        	    builder.setColor(context.getResources().getColor(R.color.solid_red));
	        	}	
		        notification = builder.build();
			}
			
		}
		return notification;
	}
	
}
