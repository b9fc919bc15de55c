/*
 * Collects, as public static fields, the exact strings that other classes use to report user and
 * streaming events: event names, the keys of parameters attached to an event, and the values those
 * parameters take. Constants are grouped by feature area, such as streaming, guide, handoff, IAP,
 * ads, C2P2 and MMPS, and keys are often declared beside their values. Two of the string arrays
 * hold per-choice labels addressed by position, and one nested enum lists stream stop reasons.
 * There are no methods, so there is no call order to keep; everything is read statically.
 */
package com.renvito.slingPlayer.constants;

/**
 * Every String field here is a compile-time constant, so the Java compiler copies its text into
 * each class that reads it, and an edited value reaches those classes only when they are
 * recompiled. The arrays and the enum are not copied this way and are read at run time.
 */
public class SpmFlurryConstants {

	/**
	 * Values are compared as whole strings, exactly and case-sensitively, so changing one
	 * character, space or letter case makes the receiver see a different event or key.
	 */
	public static final String EVENT_STREAMING_AD_POINT_COUNTED = "Ad Point Counted";

	// Event IDs
	public static final String EVENT_ID_STREAMING_SUCCESS = "Streaming: Stream started successfully";
	public static final String EVENT_ID_STREAMING_PROJECTION_PRESSED = "Handoff: Projector Icon Pressed";
	public static final String EVENT_ID_STREAMING_GESTURE_L_TO_R = "Gesture: Swipe left to right";
	public static final String EVENT_ID_STREAMING_GESTURE_R_TO_L = "Gesture: Swipe right to left";
	public static final String EVENT_ID_STREAMING_GESTURE_T_TO_B = "Gesture: Swipe top to bottom";
	public static final String EVENT_ID_STREAMING_GESTURE_B_TO_T = "Gesture: Swipe bottom to top";
	public static final String EVENT_ID_STREAMING_ZOOM_BUTTON = "Streaming View: Zoom button tapped";
	public static final String EVENT_ID_ASPECT_BUTTON_TAPPED = "Aspect button tapped";
	/**
	 * Lower-case values declared beside the aspect-button event; unlike VALUE_YES or VALUE_C2P2_ON
	 * they are not upper case, so reuse the constants rather than retyping the text.
	 */
	public static final String KEY_ASPECT_NORMAL = "normal";
	public static final String KEY_ASPECT_STRETCH = "stretch";
	public static final String EVENT_ID_DISCONNECT_BUTTON_TAPPED = "Disconnect button tapped";
	public static final String EVENT_ID_HELP_BUTTON_TAPPED = "Help button tapped";
	public static final String EVENT_ID_FACEBOOK_ICON_TAPPED = "Facebook icon tapped";
	public static final String EVENT_ID_VIDEO_QUALITY_WARNING = "Video Quality warning message displayed";
	public static final String EVENT_ID_VIDEO_QUALITY_WARNING_TAPPED = "Video Quality warning message tapped";
	public static final String EVENT_ID_DEVICE_BUTTON_TAPPED = "Devices button tapped";
	public static final String EVENT_ID_GUIDE_BUTTON_TAPPED = "Guide button tapped";
	public static final String EVENT_ID_STREAMING_ASF_SESSION_BUFFERING = "Streaming: ASF buffering";
	/**
	 * The HLS buffering and session-data names are worded and capitalised differently from the ASF
	 * ones just above, so they cannot be matched by swapping the protocol word.
	 */
	public static final String EVENT_ID_STREAMING_HLS_BUFFERING = "Streaming: HLS Buffering Occured";
	public static final String EVENT_ID_STREAMING_ASF_SESSION_DATA = "Streaming: ASF session data";
	public static final String EVENT_ID_STREAMING_HLS_SESSION_DATA = "Streaming: HLS Session Data";
	public static final String EVENT_ID_STREAMING_REMOTE_DVR_TAB_BUTTON = "Streaming View: Remote -> DVR";
	public static final String EVENT_ID_STREAMING_REMOTE_MISC_TAB_BUTTON = "Streaming View: Remote -> MISC tab";
	public static final String EVENT_ID_STREAMING_REMOTE_KEYPAD_TAB_BUTTON = "Streaming View: Remote -> KeyPad";
	public static final String EVENT_ID_STREAMING_REMOTE_D_PAD_BUTTON = "Streaming View: Remote -> D-Pad";
	public static final String EVENT_ID_REMOTE_BUTTON_TAPPED = "Streaming View: Remote button tapped";
	public static final String EVENT_ID_REMOTE_KEYPAD_BUTTON_TAPPED = "Streaming View: KeyPad button tapped";
	public static final String EVENT_ID_GUIDE_DVR_TAPPED = "DVR tapped";
	public static final String EVENT_ID_PLAY_BUTTON_TAPPED = "Play button tapped";
	public static final String EVENT_ID_PAUSE_BUTTON_TAPPED = "Pause button tapped";
	public static final String EVENT_ID_REWIND_BUTTON_TAPPED = "Rewind button tapped";
	public static final String EVENT_ID_FAST_FORWARD_BUTTON_TAPPED = "Fast-forward button tapped";
	public static final String EVENT_ID_SKIP_AHEAD_BUTTON_TAPPED = "Skip ahead button tapped";
	public static final String EVENT_ID_SKIP_BACK_BUTTON_TAPPED = "Skip back button tapped";
	public static final String EVENT_ID_NON_STREAMING_SETTINGS_BUTTON = "Disconnected View: Settings button tapped";
	public static final String EVENT_ID_NON_STREAMING_DIRECTORY_BUTTON = "Disconnected View: Directory button tapped";
	public static final String EVENT_ID_NON_STREAMING_CONNECT_BUTTON = "Disconnected View: Connect button tapped";
	public static final String EVENT_ID_STREAMING_ATTEMPTED_EVENT = "Streaming: Streaming attempted";
	public static final String EVENT_ID_GUIDE_FILTERED = "Guide: Filtered";
	public static final String EVENT_ID_SKIN_REMOTE_BUTTON_TAPPED = "Remote Skin button tapped";
	public static final String EVENT_ID_STREAMING_BG_AUDIO_ONLY = "Audio Only in background";
	public static final String EVENT_ID_FACEBOOK_SHARE_TAPPED = "Facebook share tapped";
	/**
	 * The same "Success" and "Failure" texts are held by VALUE_C2P2_LAN_DISCOVERY_STATUS_SUCCESS
	 * and _FAILURE, so a received value alone cannot show which constant produced it.
	 */
	public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME_SUCCESS = "Success";
	public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME_FAILED = "Failure";
	public static final String EVENT_ID_AUTO_RECONNECT = "AutoReconnect";
	public static final String EVENT_ID_AUTO_RECONNECT_OUTCOME = "Outcome";
	/**
	 * HD filtering is reported as two separate event names, one per state, rather than as one
	 * event with an on or off value.
	 */
	public static final String EVENT_ID_HD_FILTER_ON = "Guide: HD On";
	public static final String EVENT_ID_HD_FILTER_OFF = "Guide: HD Off";
	public static final String EVENT_ID_CLEAR_SYNC_HISTORY = "Settings: Clear sync history";
	public static final String EVENT_ID_DATA_CAP = "Settings: Soft data cap enabled";
	public static final String EVENT_ID_ENABLE_RECENTS_GESTURE = "Enable Recents Gesture";
	public static final String EVENT_ID_ENABLE_CHANNEL_UP_DOWN_GESTURE = "Enable Channel Up Down Gesture";
	public static final String EVENT_ID_ON_STREAM_ERROR = "On Streaming Error";
	public static final String EVENT_ID_ROKU_ADDED_VIA_IP = "Roku added via IP";
	public static final String EVENT_ID_SEND_SELECT_COMMAND_AT_START = "Send Select Command at start";
	public static final String EVENT_ID_STREAMING_SKIN_REMOTE_BUTTON_PRESSED = "Streaming: Skin remote control";
	public static final String EVENT_ID_HANDOFF_START_ATTEMPT = "Handoff: Attempt to start";
	public static final String EVENT_ID_ROKU_DISCOVERED = "Handoff: Device Discovered";
	public static final String EVENT_ID_HANDOFF_SUCCESSFUL = "Handoff: Successful";
	public static final String EVENT_HANDOFF_BACK_TO_DEVICE = "Handoff: Attempt to handoff back to device";

	// Deeplinking
	public static final String EVENT_DEEPLINK_RECEIVED = "Deep Link: received";
	/**
	 * The keys for these events, KEY_DEEPLINK_CLIENT_NAME and KEY_DEEPLINK_CHANNEL_NUMBER, are
	 * declared much further down with the other keys.
	 */
	public static final String EVENT_DEEPLINK_STREAM_STARTED = "Deep Link: Stream started";

	// Licensing
	public static final String EVENT_ID_LICENSING_APP_CRACKED = "Licensing: Usage of cracked SlingPlayer";

	/**
	 * The value ends with a trailing space, which is part of the event name; a copy typed without
	 * it is a different string.
	 */
	public static final String EVENT_ID_REMINDER_SET_IN_EPG = "Reminder set in EPG ";

	// Settings Events:
	public static final String EVENT_ID_VIEW_PURCHASE = "Settings: Purchase screen displayed";
	public static final String EVENT_ID_VIEW_INTRO = "Settings: Introduction overlay displayed";
	/**
	 * Key declared together with the two VALUE_VIEW_INTRO_PARAM_ values below it.
	 */
	public static final String KEY_VIEW_INTRO = "OnView";
	public static final String VALUE_VIEW_INTRO_PARAM_DISCONNECTED_VIEW = "Disconnected View";
	public static final String VALUE_VIEW_INTRO_PARAM_SETTINGS_VIEW = "Settings View";
	public static final String EVENT_APOLLO_RECONFIGURE_SOURCE = "Settings: Reconfigure Source tapped";
	public static final String EVENT_APOLLO_RECONFIGURE_NETWORK = "Settings: Reconfigure Network tapped";
	public static final String EVENT_APOLLO_CREATE_ACCOUNT = "Create Account tapped";
	public static final String EVENT_APOLLO_MOBILE_SETUP_STARTED = "Mobile Setup started from Directory";
	/**
	 * Shares its leading text with PREMIUM_UPGRADE_BUTTON_CLICKED in the IAP group; only the final
	 * suffix separates the two event names.
	 */
	public static final String SETTINGS_VIEW_UPGRADE_CLICKED = "IAP: Upgrade to Sling Premium (tab)";

	// IAP
	public static final String PREMIUM_UPGRADE_BUTTON_CLICKED = "IAP: Upgrade to Sling Premium Button";
	public static final String IAP_BUY_SUCCESS = "IAP: Success";
	/**
	 * Lower-case "reason" differs from "Reason" in KEY_SESSION_FAILURE_REASON_KEY, so the two are
	 * distinct keys.
	 */
	public static final String IAP_FAILED_REASON = "reason";
	public static final String IAP_BUY_FAILED = "IAP: Failed";

	// Interstitial Ad
	public static final String EVENT_ID_INTERSTITIAL_AD_LOAD_ATTEMPT = "Interstitial Ad load attempt";
	public static final String EVENT_ID_INTERSTITIAL_AD_SEEN = "Interstitial Ad seen by user";
	public static final String EVENT_ID_INTERSTITIAL_AD_CLICKED = "Interstitial Ad clicked by user";
	/**
	 * The loaded and failed names put "Ad" first, while the attempt, seen and clicked names put it
	 * second, so no single prefix covers all the interstitial events.
	 */
	public static final String EVENT_ID_INTERSTITIAL_AD_LOADED = "Ad Interstitial Loaded";
	public static final String EVENT_ID_INTERSTITIAL_AD_LOAD_FAILED = "Ad Interstitial Failed";
	public static final String EVENT_ID_PREROLL_AD_LOADED = "Ad PreRoll Loaded";
	public static final String EVENT_ID_PREROLL_AD_LOAD_FAILED = "Ad PreRoll Failed";
	
	/**
	 * Four pre-roll video events: attempt, seen, skipped and clicked. They are separate from the
	 * two "Ad PreRoll" names just above.
	 */
	public static final String EVENT_ID_PREROLL_VIDEO_AD_LOAD_ATTEMPT = "Pre-Roll video Ad load attempt";
	public static final String EVENT_ID_PREROLL_VIDEO_AD_SEEN = "Pre-Roll video Ad seen by user";
	public static final String EVENT_ID_PREROLL_VIDEO_AD_SKIPPED = "Pre-Roll video Ad skipped by user";
	public static final String EVENT_ID_PREROLL_VIDEO_AD_CLICKED = "Pre-Roll video Ad clicked by user";

	// Apollo Branding screen features
	public static final String EVENT_ID_GALLERY_SELECTED = "Gallery Selected";
	public static final String EVENT_ID_LAUNCH_PREFERENCE_SET = "Launch Preference Set";
	public static final String EVENT_ID_HOME_CHANNEL_SET = "Home Channel Set";

	// EPG Features
	public static final String EVENT_ID_EPG_FAVORITE_EXPANDED = "Favorites column expanded";
	public static final String EVENT_ID_EPG_FAVORITE_SAVED = "Favorites saved";
	public static final String EVENT_ID_EPG_FUTURE_PGM_VIEWDED = "Viewed future show listings in EPG";
	/**
	 * KEY_EPG_PROGRAM_NAME is declared directly after this event.
	 */
	public static final String EVENT_ID_EPG_PROGRAM_SELECTED = "EPG Program Seleted";
	public static final String KEY_EPG_PROGRAM_NAME = "Program Name";

	// EPG Favorites related events
	public static final String EVENT_ID_EPG_FAV_CHANGE_CHANNEL = "Favorites - Channel change occurred";
	public static final String EVENT_ID_EPG_FAV_BUTTON_TAPPPED = "Favorites button tapped";
	public static final String EVENT_ID_EPG_FAV_EDIT_BUTTON_TAPPED = "Favorites - Edit button tapped";

	/**
	 * The final keyword fixes only the array reference, and its six elements are shared by every
	 * reader, so nothing should write into them. Positions 0 to 5 are Auto, SQ, HQ, HD, Audio and
	 * then a general quality-button entry; for example, index 3 yields the HD text, and index 6 or
	 * a negative index throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] EVENT_ID_QUALITY_BUTTON_TAPPED = {"Quality-Auto button tapped", "Quality-SQ button tapped", "Quality-HQ button tapped", "Quality-HD button tapped",
			"Quality-Audio button tapped", "Qualtiy Button Tapped" };

	/**
	 * Four labels in input order: index 0 is the first input and index 3 the fourth; any index
	 * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] EVENT_ID_DEVICES_INPUT_BUTTON_TAPPED = { "Devices-First input button tapped",
			"Devices-Second input button tapped", "Devices-Third input button tapped", "Devices-Fourth input button tapped" };

	/**
	 * Five entries with an empty string at index 0, then Auto, HQ, SQ and Audio-Only. This order
	 * differs from EVENT_ID_QUALITY_BUTTON_TAPPED: index 1 is Auto here but SQ there, so one index
	 * does not name the same quality in both arrays. The "Audio-Only" text also differs from
	 * VALUE_VIDEO_QUALITY_AO.
	 */
	public static final String[] QUALITY = { "", "Auto", "HQ", "SQ", "Audio-Only" };

	public static final String EVENT_ID_LIVE_TV_BTN_CLICKED = "MyMedia: LiveTV Clicked";

	/**
	 * KEY_QUALITY_SWITCH ("Switch") near the end of the class is the key declared for quality
	 * switching.
	 */
	public static final String EVENT_QUALITY_SWITCH = "Streaming: Switching Quality";

	// C2P2 Event IDs
	public static final String EVENT_ID_MYMEDIA_BROWSE_SLINGBOX = "MyMedia: Browse Slingbox button clicked";
	public static final String EVENT_ID_MYMEDIA_BROWSE_PHONE = "MyMedia: Browse Phone button clicked";

	/*
	 * MMPS Event IDs
	 */
	public static final String EVENT_ID_MMPS_VIEW_BY_DATE = "MMPS: View by Date";
	/**
	 * All MMPS event names begin with "MMPS: ", which sets them apart from the "MyMedia:" C2P2
	 * names below.
	 */
	public static final String EVENT_ID_MMPS_PSS_PLAY_ICON_CLICK = "MMPS: Photo slide show started";
	public static final String EVENT_ID_MMPS_PHOTO_VIEW = "MMPS: Photo view";
	public static final String EVENT_ID_MMPS_VIDEO_STREAM_ATTEMPT = "MMPS: Video streaming attempted";
	public static final String EVENT_ID_MMPS_VIDEO_STREAM_CANCEL = "MMPS: Video streaming cancelled";
	public static final String EVENT_ID_MMPS_VIDEO_STREAM_SUCCEED = "MMPS: Video streaming succeed";
	public static final String EVENT_ID_MMPS_VIDEO_STREAMING_FAILED = "MMPS: Video streaming failed";
	public static final String EVENT_ID_MMPS_VIDEO_SEEK = "MMPS: Video seek performed";
	public static final String EVENT_ID_MMPS_SESSION_CANCEL = "MMPS: Session cancelled";
	public static final String EVENT_ID_MMPS_SESSION_CREATION_FAILED = "MMPS: Session creation failed";
	public static final String EVENT_ID_MMPS_SESSION_CREATION_SUCCEED = "MMPS: Session creation succeed";

	/*
	 * C2P2 Event IDs
	 */
	public static final String EVENT_ID_C2P2_MY_MEDIA_CLICK = "Disconnected View: MyMedia button clicked";
	/**
	 * Four click events that pair SlingSync or SlingProjector with videos or photos; the C2 names
	 * use SlingSync and the P2 names use SlingProjector.
	 */
	public static final String EVENT_ID_C2P2_C2_VIDEOS_CLICKED = "MyMedia: SlingSync clicked for videos";
	public static final String EVENT_ID_C2P2_C2_PHOTOS_CLICKED = "MyMedia: SlingSync clicked for photos";
	public static final String EVENT_ID_C2P2_P2_VIDEOS_CLICKED = "MyMedia: SlingProjector clicked for videos";
	public static final String EVENT_ID_C2P2_P2_PHOTOS_CLICKED = "MyMedia: SlingProjector clicked for photos";

	/**
	 * These four names end in "Type: " with a trailing space, so concatenating a session type
	 * gives the full text: adding VALUE_C2P2_SESSION_TYPE_PLAYTO to the videos-failure name yields
	 * "MyMedia: Session creation failed (Videos). Type: PlayTo". This first one has no space after
	 * "MyMedia:", unlike the other three.
	 */
	public static final String EVENT_ID_C2P2_SESSION_CREATION_PHOTOS_SUCCESS = "MyMedia:Session created successfully (Photos). Type: ";
	public static final String EVENT_ID_C2P2_SESSION_CREATION_PHOTOS_FAILURE = "MyMedia: Session creation failed (Photos). Type: ";
	public static final String EVENT_ID_C2P2_SESSION_CREATION_VIDEOS_SUCCESS = "MyMedia: Session created successfully (Videos). Type: ";
	public static final String EVENT_ID_C2P2_SESSION_CREATION_VIDEOS_FAILURE = "MyMedia: Session creation failed (Videos). Type: ";

	/**
	 * The C2 and P2 name pairs differ in the success wording: "uploaded" for C2 and "projected on
	 * TV" for P2.
	 */
	public static final String EVENT_ID_C2P2_VIDEO_C2_SUCCESS = "MyMedia: Video successfully uploaded";
	public static final String EVENT_ID_C2P2_VIDEO_P2_SUCCESS = "MyMedia: Video successfully projected on TV";
	public static final String EVENT_ID_C2P2_PHOTO_P2_SUCCESS = "MyMedia: Photo successfully projected on TV";
	public static final String EVENT_ID_C2P2_PHOTO_C2_SUCCESS = "MyMedia: Photo successfully uploaded";

	/**
	 * KEY_C2P2_ASYNC_ERROR_TYPE and the VALUE_C2P2_ERROR_TYPES_ strings are declared further down
	 * with the other C2P2 keys and values.
	 */
	public static final String EVENT_ID_C2P2_C2_SESSION_FAILED_ERROR = "MyMedia: SlingSync session failed with error";
	public static final String EVENT_ID_C2P2_P2_SESSION_FAILED_ERROR = "MyMedia: SlingProjector session failed with error";

	public static final String EVENT_ID_C2P2_SLING_REMOTE_CLICK = "Disconnected View: SlingTV remote tapped";
	public static final String EVENT_ID_C2P2_SLING_REMOTE_DISPLAYED = "VirtualRemote: SlingTV remote displayed";
	public static final String EVENT_ID_C2P2_SLING_REMOTE_BUTTON = "VirtualRemote: SlingTV remote button pressed";

	public static final String EVENT_ID_C2P2_HARD_DRIVE_ATTACHED_TEXT = "Hard drive attached to SB500";
	public static final String EVENT_ID_C2P2_AUTO_SLING_SYNC = "Auto Sync status";
	public static final String EVENT_ID_C2P2_LAN_DISCOVERY_ATTEMPTED = "Discovery: LAN discovery attempted";

	/**
	 * values() returns the three constants in declared order, so ordinals run 0 for _None, 1 for
	 * _UserDisconnect and 2 for _ConnLost; reordering them changes any stored ordinal, and
	 * renaming them changes what name() returns.
	 */
	public enum RokuStreamingStopReason {
		RokuStreamingStopReason_None, RokuStreamingStopReason_UserDisconnect, RokuStreamingStopReason_ConnLost
	};

	// Error type Key
	public static final String KEY_ERROR_ID = "Error Id";

	// Preference set outcome key:
	public static final String KEY_PREFERENCE_SET_OUTCOME = "outcome";

	// Deep link keys:
	public static final String KEY_DEEPLINK_CLIENT_NAME = "client name";
	/**
	 * Both deep-link keys are lower case with a space, unlike the capitalised keys such as
	 * KEY_FROM.
	 */
	public static final String KEY_DEEPLINK_CHANNEL_NUMBER = "channel number";

	// StreamMode types
	public static final String VALUE_STREAMING_LAN = "LAN";
	/**
	 * Stream-mode values sit next to KEY_STREAM_MODE_TYPE, which is declared near the end of the
	 * class.
	 */
	public static final String VALUE_STREAMING_WAN = "WAN";
	public static final String VALUE_STREAMING_RELAY = "RELAY";

	// Stream protocol types
	public static final String VALUE_STREAMING_ASF = "ASF";

	/**
	 * TCP and HLS continue the protocol values begun by VALUE_STREAMING_ASF.
	 */
	public static final String VALUE_STREAMING_TCP = "TCP";
	public static final String VALUE_STREAMING_HLS = "HLS";

	/**
	 * "Video Quality" is also the text of KEY_STREAMING_VIDEO_QUALITY, so both constants produce
	 * the same key.
	 */
	public static final String KEY_VIDEO_QUALITY = "Video Quality";
	public static final String KEY_NEW_RESOLUTION = "New Resolution";
	public static final String KEY_OLD_RESOLUTION = "Old Resolution";
	public static final String KEY_THRESHOLD_DURATION = "threshold duration";
	/**
	 * The lower-case "bitrate" is a distinct key from "Bitrate", which KEY_BITRATE,
	 * KEY_C2P2_VIDEO_BITRATE and KEY_STREAMING_BITRATE all hold.
	 */
	public static final String KEY_VIDEO_BITRATE = "bitrate";
	/**
	 * These lower-case keys differ only in letter case from KEY_STREAMING_CONN_TYPE and
	 * KEY_STREAMING_CONN_PROTOCOL, so the two sets are different keys.
	 */
	public static final String KEY_VIDEO_CONNECTION_TYPE = "connection type";
	public static final String KEY_VIDEO_CONNECTION_PROTOCOL = "connection protocol";
	public static final String KEY_VIDEO_STREAMING_PROTOCOL = "streaming protocol";

	// Error Ids
	public static final String KEY_STREAM_ERROR_MSG = "stream error msg";

	public static final String KEY_STATUS_KEY = "Status"; // Generic enough
	/**
	 * "Reason" is also the text of the stream-stop-reason key in the handoff group.
	 */
	public static final String KEY_SESSION_FAILURE_REASON_KEY = "Reason";

	// GUIDE EVENTS
	public static final String EVENT_ID_GUIDE_SELECTED = "Guide Selected";

	/**
	 * The guide filter key; its values are the VALUE_FILTERED_ strings and VALUE_GUIDE_FILTERED_HD
	 * declared below it.
	 */
	public static final String EVENT_KEY_FILTERED = "Filter";

	public static final String VALUE_FILTERED_ALL = "All";
	public static final String VALUE_FILTERED_FAVORITES = "Favorites";
	public static final String VALUE_FILTERED_FAMILY = "Family";
	public static final String VALUE_FILTERED_MOVIES = "Movies";
	public static final String VALUE_FILTERED_SHOWS = "Shows";
	public static final String VALUE_FILTERED_SPORTS = "Sports";
	public static final String VALUE_GUIDE_FILTERED_HD = "HD";

	/**
	 * Lower-case "from" is a different key from KEY_FROM ("From") in the handoff group.
	 */
	public static final String KEY_GUIDE_TAPPED_FROM = "from";
	public static final String VALUE_GUIDE_TAPPED_FROM_DISCONNECT_VIEW = "disconnect view";
	public static final String VALUE_GUIDE_TAPPED_FROM_STREAMING = "streaming";

	// GALLERY EVENTS
	public static final String EVENT_ID_GALLERY_FILTERED = "Gallery: Filtered";

	// HANDOFF EVENTS
	public static final String KEY_HANDOFF_REJOIN = "Rejoin";
	public static final String KEY_FROM = "From";
	public static final String KEY_BITRATE = "Bitrate";
	/**
	 * Device model and count keys share the capitalised "Device ..." style of the other handoff
	 * keys.
	 */
	public static final String KEY_ROKU_BOX_MODEL = "Device Model";
	public static final String KEY_ROKU_BOX_COUNT = "Device Count";
	public static final String KEY_ROKU_STREAM_STOP_REASON = "Reason";

	/**
	 * Values declared for KEY_FROM; they are capitalised, while VALUE_GUIDE_TAPPED_FROM_ values
	 * are lower case.
	 */
	public static final String VALUE_HANDOFF_FROM_STREAMING = "Streaming";
	public static final String VALUE_HANDOFF_FROM_DISCONNECT = "Disconnect";

	// keys for Auto Recovery
	public static final String KEY_SLINGBOX_MODEL = "Slingbox Model";
	public static final String KEY_SLINGBOX_CONNECTION = "Slingbox Connection";

	// Key for C2P2
	public static final String KEY_C2P2_SESSION_ID_KEY = "sessionId";
	/**
	 * "sessionType" is also the text of KEY_MMPS_SESSION_TYPE, so C2P2 and MMPS events use the
	 * same key.
	 */
	public static final String KEY_C2P2_SESSION_TYPE = "sessionType";
	public static final String KEY_C2P2_ASYNC_ERROR_TYPE = "errorType";
	public static final String KEY_C2P2_ASYNC_ERROR_ID = "errorId";
	public static final String KEY_C2P2_CLICK_LOCATION_KEY = "Location";

	/**
	 * Session-type values; CopyTo and Auto CopyTo differ only by the leading word.
	 */
	public static final String VALUE_C2P2_SESSION_TYPE_COPYTO = "CopyTo";
	public static final String VALUE_C2P2_SESSION_TYPE_AUTO_COPY = "Auto CopyTo";
	public static final String VALUE_C2P2_SESSION_TYPE_PLAYTO = "PlayTo";
	public static final String VALUE_C2P2_LOCAL_PHOTOS = "Local Photos";
	public static final String VALUE_C2P2_LOCAL_VIDEOS = "Local Videos";
	public static final String VALUE_C2P2_ALL_PHOTOS = "All Photos";
	public static final String VALUE_C2P2_ALL_VIDEOS = "All Videos";

	/**
	 * Failure-reason values, each a short phrase; CBFU is kept as written.
	 */
	public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_ADD_PLAYLIST_FAILED = "Add playlist failed";
	public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_CBFU_IN_PROGRESS_FAILED = "CBFU in progress";
	public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_START_REQUEST_FAILED = "Start request failed";
	public static final String VALUE_C2P2_SESSION_CREATION_FAILURE_REASON_OPEN_SESSION_FAILED = "Open session failed";

	public static final String VALUE_C2P2_MULTI_SELECT_VIDEOS = "Multi-Select Videos";
	public static final String VALUE_C2P2_MULTI_SELECT_PHOTOS = "Multi-Select Photos";

	/**
	 * Six error-type values, each ending in " error" after its category word, with "Generic error"
	 * as the sixth.
	 */
	public static final String VALUE_C2P2_ERROR_TYPES_JSON_DATA_ERROR = "Json data error";
	public static final String VALUE_C2P2_ERROR_TYPES_PLAYER_ERROR = "Player error";
	public static final String VALUE_C2P2_ERROR_TYPES_COPIER_ERROR = "Copier error";
	public static final String VALUE_C2P2_ERROR_TYPES_USB_ERROR = "USB error";
	public static final String VALUE_C2P2_ERROR_TYPES_SESSION_ERROR = "Session error";
	public static final String VALUE_C2P2_ERROR_TYPES_GENERIC_ERROR = "Generic error";

	/**
	 * Upper-case ON/OFF, like VALUE_YES/VALUE_NO, while the LAN-discovery status values that
	 * follow are capitalised words.
	 */
	public static final String VALUE_C2P2_ON = "ON";
	public static final String VALUE_C2P2_OFF = "OFF";
	public static final String VALUE_C2P2_LAN_DISCOVERY_STATUS_FAILURE = "Failure";
	public static final String VALUE_C2P2_LAN_DISCOVERY_STATUS_SUCCESS = "Success";

	public static final String VALUE_KEYPAD_ENTER_BUTTON = "Enter button tapped";

	/**
	 * "ButtonName" has no space, so it is a different key from KEY_STREAMING_REMOTE ("Button
	 * Name").
	 */
	public static final String REMOTE_KEY_BUTTON_NAME = "ButtonName";

	/**
	 * A different event name from EVENT_ID_STREAMING_ATTEMPTED_EVENT ("Streaming: Streaming
	 * attempted"), although both describe a streaming attempt.
	 */
	public static final String EVENT_ID_START_STREAMING = "Streaming attempt";

	/*
	 * C2P2 Bitrates
	 */
	public static final String KEY_C2P2_VIDEO_BITRATE_LT_10_MBPS = "< 10 mbps";
	/**
	 * Bucket labels for a video bitrate. The labels leave the boundary values 10, 15 and 20 mbps
	 * unassigned, so a rate of exactly 15 could be called "10-15" or "15-20"; the choice rests
	 * with whoever picks the label. A rate of 12 mbps falls only in "10-15 mbps".
	 */
	public static final String KEY_C2P2_VIDEO_BITRATE_10_to_15_MBPS = "10-15 mbps";
	public static final String KEY_C2P2_VIDEO_BITRATE_15_to_20_MBPS = "15-20 mbps";
	public static final String KEY_C2P2_VIDEO_BITRATE_GT_20_MBPS = "> 20 mbps";
	/**
	 * Holds the same "Bitrate" text as KEY_BITRATE and KEY_STREAMING_BITRATE.
	 */
	public static final String KEY_C2P2_VIDEO_BITRATE = "Bitrate";

	/*
	 * MMPS Params
	 */
	public static final String KEY_MMPS_SESSION_TYPE = "sessionType";
	public static final String VALUE_MMPS_SESSION_TYPE_UMP = "UMP";
	public static final String VALUE_MMPS_SESSION_TYPE_CONTROL_CONN = "ControlConn";

	// Network type
	public static final String KEY_NETWORK_TYPE = "Network Type";
	/**
	 * Capitalised keys that differ only in letter case from KEY_VIDEO_CONNECTION_TYPE,
	 * KEY_VIDEO_CONNECTION_PROTOCOL and KEY_VIDEO_STREAMING_PROTOCOL.
	 */
	public static final String KEY_STREAMING_CONN_TYPE = "Connection Type";
	public static final String KEY_STREAMING_CONN_PROTOCOL = "Connection Protocol";
	public static final String KEY_STREAMING_STREAMING_PROTOCOL = "Streaming Protocol";
	public static final String EVENT_ID_HLS_LEBO3_SWITCH = "HLS : Lebo3 Resolution Switch";

	public static final String KEY_STREAMING_REMOTE = "Button Name";

	public static final String KEY_STREAMING_PROXY_TYPE = "Proxy Type";
	/**
	 * Lower-case premium-status values declared with the proxy-type and session-length keys.
	 */
	public static final String VALUE_STREAMING_PREMIUM_USER = "premium";
	public static final String VALUE_STREAMING_NOT_PREMIUM_USER = "not premium";
	public static final String KEY_SESSION_LENGTH = "Session Length";
	
	/*
	 * Keys for HLS Debugging
	 */
    public static final String KEY_STREAMING_AVERAGE_BITRATE = "Average Bitrate";
    /**
     * Several keys in this block repeat text declared earlier: "Video Quality" as
     * KEY_VIDEO_QUALITY, "Network Type" as KEY_NETWORK_TYPE, and "Bitrate" in three places. The
     * same text always produces the same key, whichever constant supplies it.
     */
    public static final String KEY_STREAMING_VIDEO_QUALITY = "Video Quality";
    public static final String KEY_STREAMING_NETWORK_TYPE = "Network Type";
    public static final String KEY_STREAMING_BOX_INPUT = "Box Input";
    public static final String KEY_STREAMING_BOX_MODEL = "Box Model";
    public static final String KEY_STREAMING_BUFFERING_OCCURED = "Buffering Occured";
    public static final String KEY_STREAMING_BITRATE = "Bitrate";
    public static final String KEY_STREAMING_FINDER_ID = "FID";
    public static final String KEY_STREAMING_PRODUCT_ID = "Prod Id";
    public static final String KEY_STREAMING_PREMIUM_USER_STATUS = "Premium User";

    public static final String KEY_BOX_TYPE = "Box Type";
    /**
     * Same "Box Input" text as KEY_STREAMING_BOX_INPUT above, so the two constants are
     * interchangeable.
     */
    public static final String KEY_BOX_INPUT = "Box Input";
    /**
     * Upper-case YES/NO, not the capitalised "Yes"/"No", so use these constants when matching.
     */
    public static final String VALUE_NO = "NO";
    public static final String VALUE_YES = "YES";
    
    public static final String KEY_STREAM_MODE_TYPE = "Stream Mode Type";
    
    public static final String KEY_QUALITY_SWITCH = "Switch";
	
	/**
	 * Quality values as single words or abbreviations. "Auto" equals QUALITY[1], but "Audio Only"
	 * has a space where QUALITY[4] has a hyphen, so those two do not match.
	 */
	public static final String VALUE_VIDEO_QUALITY_AUTO = "Auto";
	public static final String VALUE_VIDEO_QUALITY_SQ = "SQ";
	public static final String VALUE_VIDEO_QUALITY_HQ = "HQ";
	public static final String VALUE_VIDEO_QUALITY_HD = "HD";
	public static final String VALUE_VIDEO_QUALITY_AO = "Audio Only";

}
