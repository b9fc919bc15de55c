/*
 * Thin static wrappers over FlurryAgent that start and end analytics sessions, log events with or
 * without parameters, and report errors, echoing each call to SpmLogger. The Flurry key is read
 * once, when the class loads, and is reused for every session.
 */
package com.renvito.slingPlayer.businessAnalyticsLogger;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpmFlurryLogger 
{
    private static final String _TAG = "SpmFlurryLogger";
    /**
     * Set during class initialization, so a later change to the key in
     * SlingPlayerApplicationAttribs is not seen here.
     */
    private static final String FLURRY_KEY = SlingPlayerApplicationAttribs.getFlurryUniqueKey();
    
    public static void startFlurrySession(Context a_Context, String a_Tag)
    {
        FlurryAgent.onStartSession(a_Context, FLURRY_KEY);
        SpmLogger.LOGString_Message(_TAG,"Starting Flurry analytics session for "+ a_Tag);
    }
    
    public static void setCaptureUncaughtExceptions(boolean handleException)
    {
        FlurryAgent.setCaptureUncaughtExceptions(handleException);
    }
    
    public static void endFlurrySession(Context a_Context, String a_Tag)
    {
        FlurryAgent.onEndSession(a_Context);
        SpmLogger.LOGString_Message(_TAG,"Ending flurry analytics session for "+ a_Tag);
    }
    
    public static void logEvent(String event)
    {
        FlurryAgent.logEvent(event);
        SpmLogger.LOGString_Message(_TAG,"Logged event: "+ event);
    }
    
    public static void logEvent(String eventId, String key, String val)
    {
        // Wraps the single pair in a one-entry map: key "channel" with val "5" sends {channel=5}.
        Map<String, String> userParameter = new HashMap<String, String>();
        userParameter.put(key, val);
        FlurryAgent.logEvent(eventId, userParameter);
        SpmLogger.LOGString_Message(_TAG,"Logged event: "+ eventId + " " + key + " param" + userParameter.toString());
    }
    
    public static void logEvent(String eventId, ArrayList<String> key, ArrayList<String> val)
    {
        Map<String, String> userParameter = new HashMap<String, String>();
        
        // key and val are parallel lists read by index. val must have at least as many entries as
        // key, or get throws IndexOutOfBoundsException. Extra values are ignored, and a repeated
        // key keeps its last value.
        for (int i = 0 ; i < key.size();i++)
        {
            userParameter.put(key.get(i), val.get(i));
        }
        FlurryAgent.logEvent(eventId, userParameter);
        SpmLogger.LOGString(_TAG,"Logged event: "+ eventId + " " + key + " param" + userParameter.toString());
    }
    
    public static void logError(String errorId, String message, String errorClass)
    {
        FlurryAgent.onError(errorId, message, errorClass);
        SpmLogger.LOGString_Message(_TAG,"Logged error: "+ message + " class" + errorClass);
    }
}
