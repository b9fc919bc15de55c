/*
 * Holds the fixed strings and numbers the viewer-metrics builder uses: event codes sent on the
 * wire, content-type labels, the default host and URL template, and the key names of the
 * request-body fields.
 */
package com.renvito.slingPlayer.ViewerMetrics;

public class SpmViewerMetricsConstants {
	
	/**
	 * Each event maps to the string that Builder writes into both the event and table_name fields.
	 */
	public enum ViewerMetricsEvent {
		START_STREAMING("startStreaming"),
		ONGOING_STREAMING("ongoingStreaming"), 
		END_STREAMING("endStreaming"),
		SWITCH_CHANNEL("switchChannel"),
		SWITCH_PROGRAM("switchProgram"),
		SWITCH_AWAY("switchAway"),
		PAUSE("pause"),
		SKIPFWD("skipFwd"),
		SKIP_BACK("skipBack"),
		FAST_FWD("fastFwd"),
		REWIND("rewind"),
		RESUME("resume");

		
		/**
		 * Wire code given in the constructor; it cannot be changed afterwards.
		 */
		private String _value;

		ViewerMetricsEvent(String code) {
			_value = code;
		}

		/**
		 * Returns the wire code, for example "pause" for PAUSE.
		 */
		public String getValue() {

			return _value;

		}
	};
	
	/**
	 * String labels for the content type; Builder.setProgramContentType takes such a value and
	 * stores it under contentType.
	 */
	public final class ContentType {
		public static final String LINEAR = "linear";
		public static final String OTT = "OTT";
		public static final String VOD = "VOD";
		public static final String DVR = "DVR";
		public static final String LIVE_OTT = "liveOTT";
	}
	
	/**
	 * Default host; Builder.build uses it when the system property viewer.metrics.host is not set.
	 */
	static final String HTTP_HOST_URL = "http://metrics-host.example";
	/**
	 * Two %s slots, filled in order with the member id and the correlation id; for example, member
	 * "42" and id "17" give "/retail/vm/members/42/remote/viewer/metrics?correlationId=17".
	 */
	static final String HTTP_URL_RESOURCE = "/retail/vm/members/%s/remote/viewer/metrics?correlationId=%s";
	/**
	 * Sent in every request body as the interval field, written as the decimal string "420".
	 */
	static final int	ONGOINGSTREAMING_EVENT_INTERVAL = 420;

	// Player metrics constants
	static final String AD_BRAND = "adBrand";
	/**
	 * The constants from here on are body-field keys; each becomes the left side of a key=value
	 * pair in the request body.
	 */
	static final String AD_ID = "adID";
	static final String AD_TITLE = "adTitle";
	static final String AIRING_TIME = "airingTime";
	static final String ALERT_TEXT = "alert_text";
	static final String BATCH_ID = "batch_id";
	/**
	 * The key text is "boxID"; Builder fills it from its finderId argument, which must not be
	 * empty.
	 */
	static final String BOX_FINDER_ID = "boxID";
	static final String BUNDLE_ID = "bundle_id";
	static final String CHANNEL_NAME = "channelName";
	static final String CHANNEL_NUMBER = "channelNumber";
	static final String CLIENT_ID = "client_id";
	static final String CLIENT_VERSION = "client_version";
	static final String CLIENT_WAN_IP = "client_wan_ip";
	static final String CONFIG_ONGOINGSTREAMING_EVENT_INTERVAL = "ongoing-streaming-event-interval";
	static final String CONTENT_TYPE = "contentType";
	static final String CONTEXT = "context";
	static final String CONTROL = "control";
	static final String CORRELATION_ID = "correlationId";
	static final String CURRENT_TIME = "currentTime";
	static final String DEVICE_ID = "device_id";
	static final String EPISODE_TITLE = "episodeTitle";
	static final String EPISODE_TMSID = "episodeTMSID";
	static final String EVENT = "event";
	static final String FRIENDLY_NAME = "friendly_name";
	static final String GENREFILTER = "genreFilter";
	static final String HHID = "HHID";
	static final String HISTORY = "history";
	static final String INTERVAL = "interval";
	static final String IS_AD = "isAd";
	static final String LANGUAGE = "lang";
	static final String LINEUP_ID = "lineupID";
	/**
	 * The member id appears both under this key in the body and in the URL path.
	 */
	static final String MEMBER_ID = "member_id";
	static final String OS_NAME = "os_name";
	static final String OS_VERSION = "os_version";
	static final String PARTNER = "partner";
	static final String PLAYER_INSTANCE_ID = "player_instance_id";
	static final String POSITION = "position";
	static final String PROGRAM_END_TIME = "programEndTime";
	static final String PROGRAM_START_TIME = "programStartTime";
	static final String RECORD_TYPE = "recordType";
	static final String SB_WAN_IP = "sb_wan_ip";
	static final String SESSION_ID = "session_id";
	static final String SHOW_TITLE = "showTitle";
	static final String SHOW_TMSID = "showTMSID";
	static final String SOURCE = "source";
	static final String SOURCE_CORRELATION_ID = "sourceCorrelationId";
	static final String SUBELEMENT = "subElement";
	/**
	 * Set to the same event code as EVENT.
	 */
	static final String TABLE_NAME = "table_name";
	static final String TIMEFILTER = "timeFilter";
	static final String TIME_ELAPSED = "timeElapsed";
	static final String TIME_FROM_START = "timeFromStart";
	static final String UNIQUE_USER = "unique_user";
	static final String WAN_LAN = "wan_lan";
	static final String UUID = "UUID";
}
