package com.renvito.slingPlayer.Streaming;

import android.content.Context;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;

import java.util.ArrayList;

/**
 * The streaming screen's Flurry events: a stream that started, its quality warnings, deep links,
 * hand-off sessions and how long the stream and the hand-off lasted.
 */
public class SpmStreamingFlurryLogger {

	private static final String EVENT_ID_PREMIUM_USER_STREAMING = "Streaming: Premium user";
	private static final String KEY_PREMIUM = "Premium";

	/**
	 * These fields are static, so one stream and one hand-off are tracked across the whole app. 0
	 * means none is running.
	 */
	private static long _streamingStartTime = 0;
	private static long _rokuSessionStartTime = 0;
	private static SpmControlConstants.SpmControlStreamModeType _streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeNone;

	private static String quality(SpmStreamingSession aSession) {
		SpmControlVideoQuality quality = aSession.getCurrentVideoQuality();
		switch (quality) {
			// Index 0 of QUALITY is never used here, and any other quality maps to index 1.
			case ESpmControlVideoQualityHigh: return SpmFlurryConstants.QUALITY[2];
			case ESpmControlVideoQualityStandard: return SpmFlurryConstants.QUALITY[3];
			case ESpmControlAudioOnly: return SpmFlurryConstants.QUALITY[4];
			default: return SpmFlurryConstants.QUALITY[1];
		}
	}

	private static String connection(SpmStreamingSession aSession) {
		// LAN takes precedence over the connection type. Any remote connection other than relay
		// counts as WAN.
		if (aSession.isLAN()) {
			return SpmFlurryConstants.VALUE_STREAMING_LAN;
		}
		return (SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY == aSession.getConnectionType())
				? SpmFlurryConstants.VALUE_STREAMING_RELAY : SpmFlurryConstants.VALUE_STREAMING_WAN;
	}

	private static String protocol(SpmControlConstants.SpmControlStreamModeType aStreamMode) {
		// Every mode other than AppleHTTP, including None, is reported as ASF.
		return (SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == aStreamMode)
				? SpmFlurryConstants.VALUE_STREAMING_HLS : SpmFlurryConstants.VALUE_STREAMING_ASF;
	}

	public static void logStreamingSuccessFlurry(Context aContext, SpmStreamingSession aSession, String aProductId, String aFinderId) {
		if (null == aSession) {
			return;
		}
		// The start time and mode are kept for streamingEnded. A second success call restarts the
		// clock without logging the earlier stream.
		_streamingStartTime = System.currentTimeMillis();
		_streamMode = aSession.getStreamMode();
		// keys and values are parallel lists: a key and its value must be added at the same index.
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		keys.add(SpmFlurryConstants.KEY_VIDEO_QUALITY);
		values.add(quality(aSession));
		keys.add(SpmFlurryConstants.KEY_VIDEO_CONNECTION_TYPE);
		values.add(connection(aSession));
		keys.add(SpmFlurryConstants.KEY_VIDEO_STREAMING_PROTOCOL);
		values.add(protocol(_streamMode));
		keys.add("Product Id");
		values.add(aProductId);
		SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_STREAMING_SUCCESS, keys, values);
	}

	public static void logPremiumUserStreaming(boolean aPremium) {
		SpmFlurryLogger.logEvent(EVENT_ID_PREMIUM_USER_STREAMING, KEY_PREMIUM, String.valueOf(aPremium));
	}

	public static void logDeepLinkStreaming(String aChannel, String aPartner) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		keys.add(SpmFlurryConstants.KEY_DEEPLINK_CLIENT_NAME);
		values.add(aPartner);
		keys.add(SpmFlurryConstants.KEY_DEEPLINK_CHANNEL_NUMBER);
		values.add(aChannel);
		SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_DEEPLINK_STREAM_STARTED, keys, values);
	}

	public static void logQualityWarningDisplayedEvent(Context aContext, SpmStreamingSession aSession) {
		if (null != aSession) {
			SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_VIDEO_QUALITY_WARNING, SpmFlurryConstants.KEY_VIDEO_QUALITY, quality(aSession));
		}
	}

	public static void startRokuSession() {
		_rokuSessionStartTime = System.currentTimeMillis();
	}

	/**
	 * One hand-off to a device: its model, why it ended, where it was started from and whether it
	 * joined a running stream; the seconds it lasted when a session was running.
	 */
	public static void logRokuSesssionFlurryEvent(Context aContext, SpmStreamingSession aSession, String aDeviceModel,
			SpmFlurryConstants.RokuStreamingStopReason aReason, String aFrom, boolean aRejoin) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		keys.add(SpmFlurryConstants.KEY_ROKU_BOX_MODEL);
		values.add(aDeviceModel);
		keys.add(SpmFlurryConstants.KEY_ROKU_BOX_COUNT);
		// This is the number of dial clients at the time of logging, not when the session started.
		values.add(String.valueOf(SpmDialClientWrapper.getInstance().getDialClientCount()));
		keys.add(SpmFlurryConstants.KEY_ROKU_STREAM_STOP_REASON);
		values.add(String.valueOf(aReason));
		keys.add(SpmFlurryConstants.KEY_FROM);
		values.add(aFrom);
		keys.add(SpmFlurryConstants.KEY_HANDOFF_REJOIN);
		values.add(String.valueOf(aRejoin));
		if (0 != _rokuSessionStartTime) {
			keys.add(SpmFlurryConstants.KEY_THRESHOLD_DURATION);
			// Whole seconds, truncated: 2999 ms gives 2. The reset means a later call without
			// startRokuSession logs no duration.
			values.add(String.valueOf((System.currentTimeMillis() - _rokuSessionStartTime) / 1000));
			_rokuSessionStartTime = 0;
		}
		SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_HANDOFF_SUCCESSFUL, keys, values);
	}

	/**
	 * The stream that logStreamingSuccessFlurry saw start has ended: its duration in seconds.
	 */
	public static void streamingEnded() {
		// Nothing is logged when no start was seen or the end was already logged.
		if (0 == _streamingStartTime) {
			return;
		}
		// The event is picked by the mode saved at start, not by the current session.
		String event = (SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP == _streamMode)
				? SpmFlurryConstants.EVENT_ID_STREAMING_HLS_SESSION_DATA : SpmFlurryConstants.EVENT_ID_STREAMING_ASF_SESSION_DATA;
		SpmFlurryLogger.logEvent(event, SpmFlurryConstants.KEY_THRESHOLD_DURATION,
				String.valueOf((System.currentTimeMillis() - _streamingStartTime) / 1000));
		_streamingStartTime = 0;
	}
}
