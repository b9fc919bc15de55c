package com.renvito.slingPlayer.Analytics;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmConnectStatsInfo;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own analytics over the engine's (SpmAnalytics): what the user does during a streaming
 * session (counters, the first three channels and guide shows picked, ad timing, how the session
 * was stopped). These go into the business log at onPreStop; onPostStop sends that log when the
 * engine did not. Feedback is logged and sent at once.
 */
public class SlingAnalytics
{
	private static final String _TAG = "SlingAnalytics";
	/** Log types as SpmControlAnalytics uses them: 0x04 is the business log. */
	private static final int LOG_TYPE_BUSINESS = 0x04;
	private static final int LOG_TYPE_FEEDBACK = 0x08;

	/** Shared with the guide and streaming screens, which pick the first three call signs and shows. */
	public static int _callSignCount = 0;
	public static int _epgShowCount = 0;
	/** StreamingStatsUiHandler skips the first frame details of a session. */
	public static int _updateFrameDetailsCount = 0;

	/**
	 * Fields keep the order in which they were first set. Setting an existing name again keeps its
	 * place. All access holds the class lock.
	 */
	private static final Map<String, String> _fields = new LinkedHashMap<String, String>();
	private static long _adInitiatedTime = 0;

	private static synchronized void count(String aName)
	{
		// Counts are kept as decimal strings, and a missing name starts at 1, so "2" becomes "3".
		String value = _fields.get(aName);
		_fields.put(aName, String.valueOf((value == null) ? 1 : Integer.parseInt(value) + 1));
	}

	private static synchronized void field(String aName, String aValue)
	{
		// A null value is ignored, so an earlier value for the name stays.
		if (aValue != null)
		{
			_fields.put(aName, aValue);
		}
	}

	public static void incrementSwitchFromSQToHQ()            { count("switch_sq_to_hq"); }
	public static void incrementSwitchFromHQToSQ()            { count("switch_hq_to_sq"); }
	public static void incrementNowButtonClickInEPG()         { count("epg_now_button"); }
	public static void incrementDVRButtonClickInEPGScreen()   { count("epg_dvr_button"); }
	public static void incrementShowOnLaterCount()            { count("show_on_later"); }
	public static void incrementGuideButtonClickInStreamingScreen() { count("streaming_guide_button"); }
	public static void incrementInputChangeCount()            { count("input_change"); }
	public static void incrementVideoResolutionChangeCount()  { count("video_resolution_change"); }
	public static void incrementFavButtonCount()              { count("fav_button"); }
	public static void incrementRefreshButtonClickInEPG()     { count("epg_refresh_button"); }
	public static void incrementFavSavedCount()               { count("fav_saved"); }

	public static void setFirstCallSignMethodName(String aMethod)  { field("callsign_1_method", aMethod); }
	public static void setFirstCallSign(String aCallSign)          { field("callsign_1", aCallSign); }
	public static void setSecondCallSignMethodName(String aMethod) { field("callsign_2_method", aMethod); }
	public static void setSecondCallSign(String aCallSign)         { field("callsign_2", aCallSign); }
	public static void setThirdCallSignMethodName(String aMethod)  { field("callsign_3_method", aMethod); }
	public static void setThirdCallSign(String aCallSign)          { field("callsign_3", aCallSign); }

	/** Each non-null show fills its slot (first, second, third pick). */
	public static void addEPGShow(String aFirst, String aSecond, String aThird)
	{
		field("epg_show_1", aFirst);
		field("epg_show_2", aSecond);
		field("epg_show_3", aThird);
	}

	public static void SetAction(int aAction, String aValue)
	{
		// SetAction(3, "") stores "3", and SetAction(3, "menu") stores "3:menu".
		field("action", aValue == null || aValue.isEmpty() ? String.valueOf(aAction) : aAction + ":" + aValue);
	}

	public static void RemoteButtonPressed(String aCommand)
	{
		count("remote_button");
		field("last_remote_button", aCommand);
	}

	public static void ChannelEntered(String aChannel, boolean aFromKeypad)
	{
		count(aFromKeypad ? "channel_entered_keypad" : "channel_entered_remote");
		field("last_channel_entered", aChannel);
	}

	/** 1: a guide command from the remote's bar, 2: a DVR command. */
	public static void MainBarRemoteControlsPressed(int aControl)
	{
		// Any value other than 1 counts as a DVR command.
		count((aControl == 1) ? "remote_bar_guide" : "remote_bar_dvr");
	}

	public static void setAdInitiatedTime(long aTimeMs)
	{
		_adInitiatedTime = aTimeMs;
	}

	/** Records how long the ad took from its load request to its showing. */
	public static void logAdShownTime(long aTimeMs)
	{
		// Only a start time set since the last shown ad counts. Reset to 0 so a second call
		// records nothing; a start at 1000 and a show at 3500 give "2500".
		if (_adInitiatedTime > 0)
		{
			field("ad_shown_after_ms", String.valueOf(aTimeMs - _adInitiatedTime));
			_adInitiatedTime = 0;
		}
	}

	/** Hands one stat straight to the engine's analytics. */
	public static int setStats(String aKey, String aValue, int aLogType, boolean aCheckPoint)
	{
		// -1 marks a null key or value, and the engine is not called.
		if (aKey == null || aValue == null)
		{
			return -1;
		}
		return SpmAnalytics.JNILogStats(aKey, aValue, aLogType, aCheckPoint);
	}

	/**
	 * Before a stop: records the action and the user's state (0 none, 1 cancelled, 2 conflict) and
	 * puts the session's fields into the business log, which starts over empty.
	 */
	public static void onPreStop(Context aContext, int aAction, int aUserState)
	{
		// The empty value makes the action a plain number.
		SetAction(aAction, "");
		field("user_state", String.valueOf(aUserState));
		logBusinessFields();
	}

	/** After a stop the engine did not report: logs what is left and sends the business log. */
	public static void onPostStop(Context aContext)
	{
		// Picks up fields set since onPreStop. The log is sent even when nothing was added.
		logBusinessFields();
		SpmAnalytics.JNISendStats(false, LOG_TYPE_BUSINESS, 0);
	}

	private static void logBusinessFields()
	{
		Map<String, String> fields;
		// Copy and clear under the class lock, so fields set while logging go into the next batch
		// and none are logged twice. The engine calls run outside the lock.
		synchronized (SlingAnalytics.class)
		{
			fields = new LinkedHashMap<String, String>(_fields);
			_fields.clear();
			_callSignCount = 0;
			_epgShowCount = 0;
			_updateFrameDetailsCount = 0;
		}
		for (Map.Entry<String, String> f : fields.entrySet())
		{
			setStats(f.getKey(), f.getValue(), LOG_TYPE_BUSINESS, false);
		}
		SpmLogger.LOGString(_TAG, "business fields logged: " + fields.size());
	}

	public static SpmConnectStatsInfo getConnectStatsInfo()
	{
		return SpmAnalytics.getConnectStatsInfo();
	}

	/**
	 * Logs the feedback as one record and sends it. Returns 0 when sent, else the engine's error.
	 */
	public static int SendFeedback(Context aContext, String aText, String aSubject, String aSubjectMap)
	{
		// Each part is URL-encoded so an '&' or '=' in the text cannot split the record. A null
		// part becomes empty.
		String values = "subject=" + encode(aSubject) + "&subject_map=" + encode(aSubjectMap) + "&text=" + encode(aText);
		int err = setStats("feedback", values, LOG_TYPE_FEEDBACK, true);
		// Sent only when the record was accepted; otherwise the logging error is returned.
		if (err == 0)
		{
			err = SpmAnalytics.JNISendStats(true, LOG_TYPE_FEEDBACK, 0);
		}
		return err;
	}

	private static String encode(String aValue)
	{
		try
		{
			// UTF-8 is required on every Java platform, so the catch is not expected to run.
			return (aValue == null) ? "" : URLEncoder.encode(aValue, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
