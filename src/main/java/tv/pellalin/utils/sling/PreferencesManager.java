/*
 * Keeps the SDK's settings, identifiers and last known location in Android SharedPreferences, with
 * one static getter and one static setter per key. Nearly every value lives in the private file
 * named by PREF_NAME; only the mic permission flag uses the second file, CLIENT_PREF_NAME. Each
 * getter reads its key and falls back to the matching *_DEFAULT constant, or to an inline value
 * where none exists, when nothing has been stored. Each single-key setter opens an editor, writes
 * one key and commits at once. setLocation and getLocation split an android.location.Location into
 * separate keys and rebuild it, and getPellalinAndroidSdkAcrMode is a pure mapping that touches no
 * storage.
 */
package tv.pellalin.utils.sling;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * Every member is static and the only fields are constants, so all state sits in the preference
 * files reached through the Context passed to each call. Context.getSharedPreferences returns the
 * same cached instance for a given file name within a process, so looking the file up again in
 * every method does not reload it from disk.
 */
public class PreferencesManager {

	// Preference file to store PELLALIN stuff like device id, user id,
	// various flags...
	private static final String PREF_NAME = "pellalin";

	/** Getters and Setters for various keys **/
	public static final String KEY_PROV_SERV_FLAG = "prov_serv_flag";

	/**
	 * The KEY_ strings are the names values are saved under. Renaming one orphans any value
	 * already stored under the old name, and its getter then reports the default. Apart from the
	 * provisioning flag and the uid, each key is paired with a *_DEFAULT constant that its getter
	 * passes as the fallback.
	 */
	public static final String KEY_PREF_PROV_SERVER_DOMAIN = "prov_server_domain";
	/**
	 * getProvServerDomain returns this only while the key is absent. A stored empty string is
	 * returned as it is and is not replaced by this default.
	 */
	public static final String PROV_SERVER_DOMAIN_DEFAULT = "http://prov.acr-service.example";

	public static final String KEY_PREF_PROV_SERVER_PORT = "prov_server_port";
	/**
	 * Ports are kept as strings, not ints. Callers get text such as "4000" and must parse it
	 * themselves when they need a number.
	 */
	public static final String PROV_SERVER_PORT_DEFAULT = "4000";

	public static final String KEY_PREF_SERVER_DOMAIN = "server_domain";
	public static final String SERVER_DOMAIN_DEFAULT = "http://api.acr-service.example";

	public static final String KEY_PREF_SERVER_PORT = "server_port";
	public static final String SERVER_PORT_DEFAULT = "4430";

	public static final String KEY_PREF_SERVER_DOMAIN_SSL = "server_domain_ssl";
	/**
	 * The SSL domain and port getters return "" rather than null until a value is stored, so
	 * callers can test length without a null check.
	 */
	public static final String SERVER_DOMAIN_SSL_DEFAULT = "";

	public static final String KEY_PREF_SERVER_PORT_SSL = "server_port_ssl";
	public static final String SERVER_PORT_SSL_DEFAULT = "";

	public static final String KEY_ADVT_DB_SERVER_NAME = "advt_db_server_name";
	/**
	 * The advt db server name and port both default to empty strings, so a caller cannot tell
	 * "never set" from "set to empty" through the getters alone.
	 */
	public static final String ADVT_DB_SERVER_NAME_DEFAULT = "";

	public static final String KEY_ADVT_DB_SERVER_PORT = "advt_db_server_port";
	public static final String ADVT_DB_SERVER_PORT_DEFAULT = "";

	public static final String KEY_ADVT_INSECURE_SERVER = "advt_db_insecure_server";
	public static final boolean ADVT_INSECURE_SERVER_DEFAULT = true;

	/**
	 * The fb and partner ids and tokens are plain strings in the same file as every other main
	 * setting. Each is independent, so setting an id leaves its token unchanged.
	 */
	public static final String KEY_PREF_FB_ID = "fb_id";
	public static final String FB_ID_DEFAULT = "";

	public static final String KEY_PREF_FB_TOKEN = "fb_access_token";
	public static final String FB_TOKEN_DEFAULT = "";

	public static final String KEY_PREF_PARTNER_ID = "partner_id";
	public static final String PARTNER_ID_DEFAULT = "";

	public static final String KEY_PREF_PARTNER_TOKEN = "partner_access_token";
	public static final String PARTNER_TOKEN_DEFAULT = "";

	/**
	 * No default constant exists for this key; see getPellalinUid, which returns null.
	 */
	public static final String KEY_PREF_PELLALIN_UID = "alp_uid";

	/**
	 * The uuid, android id, device id and advertising id are four separate keys. Nothing here
	 * derives one from another, so each is filled only by its own setter and otherwise reads as
	 * "".
	 */
	public static final String KEY_PREF_UUID = "uuid";
	public static final String UUID_DEFAULT = "";

	public static final String KEY_PREF_ANDROID_ID = "android_id";
	public static final String ANDROID_ID_DEFAULT = "";

	public static final String KEY_PREF_DEVICE_ID = "dev_id";
	public static final String DEVICE_ID_DEFAULT = "";

	public static final String KEY_ADVERTISING_ID = "advertising_id";
	public static final String ADVERTISING_ID_DEFAULT = "";

	public static final String KEY_LIMIT_AD_TRACKING_FLAG = "limit_ad_tracking_flag";
	/**
	 * Read by getLimitAdTrackingFlag until setLimitAdTrackingFlag stores a value, so the flag
	 * reads false on a fresh install.
	 */
	public static final boolean LIMIT_AD_TRACKING_FLAG_DEFAULT = false;

	public static final String KEY_AD_ID_POLL_DURATION = "ad_id_poll_duration";
	/**
	 * 30 * 60 evaluates to 1800. The key is written with putInt and read with getInt, so it must
	 * never be stored under another type: SharedPreferences getters throw ClassCastException when
	 * the stored type differs.
	 */
	public static final int AD_ID_POLL_DURATION_DEFAULT = 30 * 60;

	public static final String KEY_ACS_APP_KEY = "acs_app_key";
	public static final String ACS_APP_KEY_DEFAULT = "";

	public static final String KEY_ACS_SOURCE_FORMAT = "source_format";
	/**
	 * The getters for the source format and the four PCM keys below return -1 until a value is
	 * stored. A stored -1 reads back the same, so it cannot be told apart from "never set".
	 */
	public static final int ACS_SOURCE_FORMAT_DEFAULT = -1;

	public static final String KEY_ACS_SOURCE_ZIPCODE = "source_zipcode";
	public static final String ACS_SOURCE_ZIPCODE_DEFAULT = "";

	public static final String KEY_ACS_SOURCE_COUNTRY = "source_country";
	public static final String ACS_SOURCE_COUNTRY_DEFAULT = "";

	public static final String KEY_ACS_SOURCE_WAN_IP = "source_wan_ip";
	public static final String ACS_SOURCE_WAN_IP_DEFAULT = "";

	public static final String KEY_ACS_SOURCE_PCM_SAMPLE_RATE = "pcm_sample_rate";
	public static final int ACS_SOURCE_PCM_SAMPLE_RATE_DEFAULT = -1;

	public static final String KEY_ACS_SOURCE_PCM_NUM_CHANNELS = "pcm_num_channels";
	public static final int ACS_SOURCE_PCM_NUM_CHANNELS_DEFAULT = -1;

	public static final String KEY_ACS_SOURCE_PCM_BITS_PER_SAMPLE = "pcm_bits_per_sample";
	public static final int ACS_SOURCE_PCM_BITS_PER_SAMPLE_DEFAULT = -1;

	public static final String KEY_ACS_SOURCE_PCM_ENDIANESS = "pcm_endianess";
	public static final int ACS_SOURCE_PCM_ENDIANESS_DEFAULT = -1;

	public static final String KEY_ACS_ACR_SHIFT = "acr_shift";
	/**
	 * The shift and the mode both default to 0. getAcrMode returns the stored int unchanged;
	 * nothing in this class runs it through getPellalinAndroidSdkAcrMode.
	 */
	public static final int ACS_ACR_SHIFT_DEFAULT = 0;

	public static final String KEY_ACS_ACR_MODE = "acr_mode";
	public static final int ACS_ACR_MODE_DEFAULT = 0;

	public static final String KEY_ACS_AUDIO_FILE_UPLOAD_FLAG = "audio_file_upload_flag";
	/**
	 * Both upload flags read true until set, unlike the record-timeouts flag below, which reads
	 * false.
	 */
	public static final boolean ACS_AUDIO_FILE_UPLOAD_FLAG_DEFAULT = true;

	public static final String KEY_ACS_AUDIO_FILE_UPLOAD_TIMEDOUT_FLAG = "audio_file_upload_timedout_flag";
	public static final boolean ACS_AUDIO_FILE_UPLOAD_TIMEDOUT_FLAG_DEFAULT = true;

	public static final String KEY_ACS_RECORD_TIMEOUTS_FLAG = "record_timeouts_flag";
	public static final boolean ACS_RECORD_TIMEOUTS_FLAG_DEFAULT = false;

	public static final String KEY_ACS_CAPTURE_DURATION = "capture_duration";
	/**
	 * The seconds-style duration and the _MS duration are two independent keys. setCaptureDuration
	 * does not touch KEY_ACS_CAPTURE_DURATION_MS, and the reverse holds too, so the two can
	 * disagree once either one is set.
	 */
	public static final long ACS_CAPTURE_DURATION_DEFAULT = 5;

	public static final String KEY_ACS_CAPTURE_DURATION_MS = "capture_duration_ms";
	public static final long ACS_CAPTURE_DURATION_MS_DEFAULT = 5000;

	public static final String KEY_ACS_CAPTURE_COUNT = "capture_count";
	/**
	 * The capture count and the scenario count are ints that default to 0 and are read with
	 * getInt.
	 */
	public static final int ACS_CAPTURE_COUNT_DEFAULT = 0;

	public static final String KEY_ACS_CAPTURE_SCENARIO_COUNT = "capture_scenario_count";
	public static final int ACS_CAPTURE_SCENARIO_COUNT_DEFAULT = 0;

	public static final String KEY_ACS_CAPTURE_SLEEP_TIME = "capture_sleep_time";
	/**
	 * The sleep and prepare times are longs, written with putLong and read with getLong. Storing
	 * either one with putInt through the shared file would make its getter throw
	 * ClassCastException.
	 */
	public static final long ACS_CAPTURE_SLEEP_TIME_DEFAULT = 10;

	public static final String KEY_ACS_CAPTURE_PREPARE_TIME = "capture_prepare_time";
	public static final long ACS_CAPTURE_PREPARE_TIME_DEFAULT = 400;

	public static final String KEY_DB_MAX_RECORDS = "db_max_records";
	/**
	 * getDBMAxRecords returns 100 until setDBMAxRecords stores another int. Any int, including 0
	 * or a negative number, is stored as given.
	 */
	public static final int DB_MAX_RECORDS_DEFAULT = 100;

	public static final String KEY_DEBUG_SCREEN_FLAG = "debug_screen_flag";
	public static final boolean DEBUG_SCREEN_FLAG_DEFAULT = false;

	public static final String KEY_ACR_DB_SERVER_NAME = "acr_db_server_name";
	public static final String ACR_DB_SERVER_NAME_DEFAULT = "";

	public static final String KEY_ACR_DB_SERVER_PORT = "acr_db_server_port";
	public static final String ACR_DB_SERVER_PORT_DEFAULT = "";

	public static final String KEY_ACR_INSECURE_SERVER = "acr_db_insecure_server";
	public static final boolean ACR_INSECURE_SERVER_DEFAULT = true;

	public static final String KEY_ACR_DB_FILENAME = "acr_db_filename";
	/**
	 * The ACR db filename, directory and absolute path each default to "" and are stored
	 * separately. None is built from the others here.
	 */
	public static final String ACR_DB_FILENAME_DEFAULT = "";

	public static final String KEY_ACR_DB_FILE_DIR = "acr_db_file_dir";
	public static final String ACR_DB_FILE_DIR_DEFAULT = "";

	public static final String KEY_ACR_DB_FILE_ABS_PATH = "acr_db_file_abs_path";
	public static final String ACR_DB_FILE_ABS_PATH_DEFAULT = "";

	public static final String KEY_DEBUG_LOGS_FLAG = "debug_logs_flag";
	public static final boolean DEBUG_LOGS_FLAG_DEFAULT = false;

	public static final String KEY_HISTORY_FLAG = "history_flag";
	/**
	 * The history flag reads true until set, while both debug flags read false until set.
	 */
	public static final boolean HISTORY_FLAG_DEFAULT = true;

	public static final String KEY_CLOCK_SKEW_SERVER_NAME = "clock_skew_server_name";
	public static final String CLOCK_SKEW_SERVER_NAME_DEFAULT = "api.acr-service.example";

	public static final String KEY_CLOCK_SKEW_SERVER_PORT = "clock_skew_server_port";
	/**
	 * The clock skew server name and port are strings like the other server settings. The port is
	 * text, not an int.
	 */
	public static final String CLOCK_SKEW_SERVER_PORT_DEFAULT = "4440";

	public static final String KEY_CLOCK_SKEW_INSECURE_SERVER = "clock_skew_insecure_server";
	public static final boolean CLOCK_SKEW_INSECURE_SERVER_DEFAULT = true;

	public static final String KEY_CLOCK_SYNC_APPLY_FP = "clock_sync_apply_fp";
	public static final boolean CLOCK_SYNC_APPLY_FP_DEFAULT = true;

	public static final String KEY_CLOCK_SYNC_POLL_INTERVAL = "clock_sync_poll_interval";
	/**
	 * The poll interval (300) and the saved iterations (10) are ints, read with getInt, and must
	 * stay that type.
	 */
	public static final int CLOCK_SYNC_POLL_INTERVAL_DEFAULT = 300;

	public static final String KEY_CLOCK_SYNC_SAVED_ITERATIONS = "clock_sync_saved_iterations";
	public static final int CLOCK_SYNC_SAVED_ITERATIONS_DEFAULT = 10;

	public static final String KEY_MIC_PERMISSION_FLAG = "mic_permission_flag";
	/**
	 * This key is read and written only through CLIENT_PREF_NAME, so a value of the same name put
	 * into the main file would never be seen by getMicPermissionFlag.
	 */
	public static final boolean MIC_PERMISSION_FLAG_DEFAULT = false;
	/**
	 * A second file, separate from PREF_NAME. Only the mic permission flag lives here, so it is
	 * not visible through getPellalinSharedPrefrences, and clearing the main file leaves it in
	 * place.
	 */
	private static final String CLIENT_PREF_NAME = "pellalin_client";

	public static final String KEY_ACS_PRE_BUFFER_SIZE = "capture_prebuffer_size";
	/**
	 * getPreBufferSize returns 0 until setPreBufferSize stores an int.
	 */
	public static final int ACS_PRE_BUFFER_SIZE_DEFAULT = 0;

	public static final String KEY_LOCATION_LATITUDE = "location_latitude";
	/**
	 * The coordinates are stored as floats, so setLocation narrows the double values from
	 * Location. A float holds about 7 significant digits, so a latitude of 12.3456789 reads back
	 * as roughly 12.345679.
	 */
	public static final float LOCATION_LATITUDE_DEFAULT = 0;

	public static final String KEY_LOCATION_LONGITUDE = "location_longitude";
	public static final float LOCATION_LONGITUDE_DEFAULT = 0;

	public static final String KEY_LOCATION_ALTITUDE = "location_altitude";
	/**
	 * getLocation treats a stored 0 as absent for altitude, speed, bearing, accuracy and time.
	 * With these zero defaults, a field that was never stored is skipped when the Location is
	 * rebuilt.
	 */
	public static final float LOCATION_ALTITUDE_DEFAULT = 0;

	public static final String KEY_LOCATION_SPEED = "location_speed";
	public static final float LOCATION_SPEED_DEFAULT = 0;

	public static final String KEY_LOCATION_BEARING = "location_bearing";
	public static final float LOCATION_BEARING_DEFAULT = 0;

	public static final String KEY_LOCATION_ACCURACY = "location_accuracy";
	public static final float LOCATION_ACCURACY_DEFAULT = 0;

	public static final String KEY_LOCATION_PROVIDER = "location_provider";
	/**
	 * getLocation tests this string's length: while it is the empty default, no Location is built
	 * and null is returned.
	 */
	public static final String LOCATION_PROVIDER_DEFAULT = "";

	public static final String KEY_LOCATION_TIME = "location_time";
	/**
	 * The time is a long read with getLong, and its 0 default is the value getLocation treats as
	 * "no time".
	 */
	public static final long LOCATION_TIME_DEFAULT = 0;

	public static final String KEY_LOCATION_POLL_INTERVAL = "location_poll_interval";
	/**
	 * The poll interval is a long defaulting to 15. It is stored with putLong, so reads through
	 * getInt on the shared file would throw.
	 */
	public static final long LOCATION_POLL_INTERVAL_DEFAULT = 15;

	/**
	 * Gives callers direct access to the main file. Anything written through it must use the same
	 * value type that the matching getter reads. The mic permission flag is not in this file.
	 */
	public static SharedPreferences getPellalinSharedPrefrences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * No *_DEFAULT constant exists for this key; the fallback true is written inline, so with
	 * nothing stored the flag reads true.
	 */
	public static boolean getProvServFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_PROV_SERV_FLAG, true);
	}

	public static void setProvServFlag(Context context, boolean provServFlag) {
		SharedPreferences provPrefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = provPrefs.edit();
		editor.putBoolean(KEY_PROV_SERV_FLAG, provServFlag);
		// commit updates the in-memory map and writes the file before returning, so the call
		// blocks on disk I/O. A later getProvServFlag in this process sees the new value right
		// away.
		editor.commit();
	}

	/**
	 * Returns the stored domain, or PROV_SERVER_DOMAIN_DEFAULT while the key has never been
	 * written.
	 */
	public static String getProvServerDomain(Context context) {
		return context
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_PROV_SERVER_DOMAIN,
						PROV_SERVER_DOMAIN_DEFAULT);
	}

	/**
	 * The name is stored unchanged, with no check of its form, so whatever text is saved is what
	 * getProvServerDomain returns.
	 */
	public static void setProvServerDomain(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_PROV_SERVER_DOMAIN, name);
		editor.commit();
	}

	/**
	 * Returns text, falling back to PROV_SERVER_PORT_DEFAULT when unset. Callers needing a number
	 * must parse it and handle text that is not numeric.
	 */
	public static String getProvServerPort(Context context) {
		return context
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_PROV_SERVER_PORT, PROV_SERVER_PORT_DEFAULT);
	}

	/**
	 * Stores the port string as given, so a value such as "abc" is kept and read back unchanged.
	 */
	public static void setProvServerPort(Context context, String port) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_PROV_SERVER_PORT, port);
		editor.commit();
	}

	/**
	 * Falls back to SERVER_DOMAIN_DEFAULT only when the key is absent, so an empty stored string
	 * is returned as "".
	 */
	public static String getServerDomain(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_SERVER_DOMAIN, SERVER_DOMAIN_DEFAULT);
	}

	public static void setServerDomain(Context context, String domain) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_SERVER_DOMAIN, domain);
		editor.commit();
	}

	public static String getServerPort(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_SERVER_PORT, SERVER_PORT_DEFAULT);
	}

	/**
	 * Stores the port as text under KEY_PREF_SERVER_PORT, and getServerPort returns exactly this
	 * string.
	 */
	public static void setServerPort(Context context, String port) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_SERVER_PORT, port);
		editor.commit();
	}

	/**
	 * Returns "" until setServerDomainSsl stores a value. It is kept separate from the non-SSL
	 * domain, and neither setter touches the other key.
	 */
	public static String getServerDomainSsl(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_SERVER_DOMAIN_SSL,
						SERVER_DOMAIN_SSL_DEFAULT);
	}

	public static void setServerDomainSsl(Context context, String domain) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_SERVER_DOMAIN_SSL, domain);
		editor.commit();
	}

	public static String getServerPortSsl(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_SERVER_PORT_SSL, SERVER_PORT_SSL_DEFAULT);
	}

	public static void setServerPortSsl(Context context, String port) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_SERVER_PORT_SSL, port);
		editor.commit();
	}

	/**
	 * Returns the stored advt db server name, or "" when unset.
	 */
	public static String getAdvtDbServerName(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ADVT_DB_SERVER_NAME,
						ADVT_DB_SERVER_NAME_DEFAULT);
	}

	public static void setAdvtDbServerName(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ADVT_DB_SERVER_NAME, name);
		editor.commit();
	}

	public static String getAdvtDbServerPort(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ADVT_DB_SERVER_PORT,
						ADVT_DB_SERVER_PORT_DEFAULT);
	}

	public static void setAdvtDbServerPort(Context context, String port) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ADVT_DB_SERVER_PORT, port);
		editor.commit();
	}

	/**
	 * Returns the stored flag, or ADVT_INSECURE_SERVER_DEFAULT while setAdvtDbInsecureServer has
	 * never been called.
	 */
	public static boolean getAdvtDbInsecureServer(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_ADVT_INSECURE_SERVER,
						ADVT_INSECURE_SERVER_DEFAULT);
	}

	public static void setAdvtDbInsecureServer(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ADVT_INSECURE_SERVER, flag);
		editor.commit();
	}

	/**
	 * Returns the token stored by setFbAccessToken, or "" if none.
	 */
	public static String getFbAccessToken(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_FB_TOKEN, FB_TOKEN_DEFAULT);
	}

	/**
	 * Whatever its parameter name, the argument is stored under KEY_PREF_FB_TOKEN and is what
	 * getFbAccessToken returns.
	 */
	public static void setFbAccessToken(Context context, String venueId) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_FB_TOKEN, venueId);
		editor.commit();
	}

	public static String getFbId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_FB_ID, FB_ID_DEFAULT);
	}

	public static void setFbId(Context context, String id) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_FB_ID, id);
		editor.commit();
	}

	/**
	 * Returns the partner token, or "" when none is stored. It is independent of getPartnerId.
	 */
	public static String getPartnerAccessToken(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_PARTNER_TOKEN, PARTNER_TOKEN_DEFAULT);
	}

	public static void setPartnerAccessToken(Context context, String token) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_PARTNER_TOKEN, token);
		editor.commit();
	}

	public static String getPartnerId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_PARTNER_ID, PARTNER_ID_DEFAULT);
	}

	public static void setPartnerId(Context context, String id) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_PARTNER_ID, id);
		editor.commit();
	}

	/**
	 * This is the only string getter here whose fallback is null. Callers must null-check before
	 * calling methods such as length() on the result.
	 */
	public static String getPellalinUid(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_PELLALIN_UID, null);
	}

	/**
	 * Null explicitly removes the key, which keeps getPellalinUid returning null for "no uid". An
	 * empty string is stored as it is and reads back as "".
	 */
	public static void setPellalinUid(Context context, String alp_uid) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (alp_uid != null) {
			editor.putString(KEY_PREF_PELLALIN_UID, alp_uid);
		} else {
			editor.remove(KEY_PREF_PELLALIN_UID);
		}
		// The put or the remove goes out in this single commit, so readers see either the new uid
		// or no uid, never both.
		editor.commit();
	}

	/**
	 * Overwrites any stored uuid. Nothing here generates one, so the value comes entirely from the
	 * caller.
	 */
	public static void setUUID(Context context, String uuId) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_UUID, uuId);
		editor.commit();
	}

	public static String getUUID(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_UUID, UUID_DEFAULT);
	}

	public static void setAndroidId(Context context, String androidId) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_ANDROID_ID, androidId);
		editor.commit();
	}

	public static String getAndroidId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_ANDROID_ID, ANDROID_ID_DEFAULT);
	}

	/**
	 * Stores the device id under its own key, separate from the android id and the uuid.
	 */
	public static void setDeviceId(Context context, String devId) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_PREF_DEVICE_ID, devId);
		editor.commit();
	}

	public static String getDeviceId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_PREF_DEVICE_ID, DEVICE_ID_DEFAULT);
	}

	/**
	 * Stores the advertising id. The limit-ad-tracking flag is a separate key and is not changed
	 * by this call.
	 */
	public static void setAdvertisingId(Context context, String adId) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ADVERTISING_ID, adId);
		editor.commit();
	}

	public static String getAdvertisingId(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ADVERTISING_ID, ADVERTISING_ID_DEFAULT);
	}

	public static boolean getLimitAdTrackingFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_LIMIT_AD_TRACKING_FLAG,
						LIMIT_AD_TRACKING_FLAG_DEFAULT);
	}

	/**
	 * Writes a boolean under KEY_LIMIT_AD_TRACKING_FLAG, which getLimitAdTrackingFlag reads back
	 * with false as its fallback.
	 */
	public static void setLimitAdTrackingFlag(Context context, boolean isSet) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_LIMIT_AD_TRACKING_FLAG, isSet);
		editor.commit();
	}

	/**
	 * Returns the ACS app key, or "" when none has been stored.
	 */
	public static String getACSAppKey(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACS_APP_KEY, ACS_APP_KEY_DEFAULT);
	}

	/**
	 * Returns 1800 until setAdIdPollDuration stores another int.
	 */
	public static int getAdIdPollDuration(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_AD_ID_POLL_DURATION, AD_ID_POLL_DURATION_DEFAULT);
	}

	public static void setACSAppKey(Context context, String appKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACS_APP_KEY, appKey);
		editor.commit();
	}

	/**
	 * Returns -1 until setACSSourceFormat stores a value. The int is returned as stored, with no
	 * range check.
	 */
	public static int getACSSourceFormat(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_SOURCE_FORMAT, ACS_SOURCE_FORMAT_DEFAULT);
	}

	public static void setACSSourceFormat(Context context, int sourceFormat) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_SOURCE_FORMAT, sourceFormat);
		editor.commit();
	}

	/**
	 * The zipcode, country and WAN IP are independent strings, each "" until set.
	 */
	public static String getACSSourceZipcode(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACS_SOURCE_ZIPCODE, ACS_SOURCE_ZIPCODE_DEFAULT);
	}

	public static void setACSSourceZipcode(Context context, String zipcode) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACS_SOURCE_ZIPCODE, zipcode);
		editor.commit();
	}

	public static String getACSSourceCountry(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACS_SOURCE_COUNTRY, ACS_SOURCE_COUNTRY_DEFAULT);
	}

	public static void setACSSourceCountry(Context context, String country) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACS_SOURCE_COUNTRY, country);
		editor.commit();
	}

	public static String getACSSourceWanIP(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACS_SOURCE_WAN_IP, ACS_SOURCE_WAN_IP_DEFAULT);
	}

	public static void setACSSourceWanIP(Context context, String wanIP) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACS_SOURCE_WAN_IP, wanIP);
		editor.commit();
	}

	/**
	 * Returns -1 until a rate is stored. A stored 0 or negative rate is returned unchanged.
	 */
	public static int getACSSourcePCMSampleRate(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_SOURCE_PCM_SAMPLE_RATE,
						ACS_SOURCE_PCM_SAMPLE_RATE_DEFAULT);
	}

	public static void setACSSourcePCMSampleRate(Context context,
			int sourcePCMSampleRate) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_SOURCE_PCM_SAMPLE_RATE, sourcePCMSampleRate);
		editor.commit();
	}

	/**
	 * Returns -1 until a channel count is stored, with no range check on what is returned.
	 */
	public static int getACSSourcePCMNumChannels(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_SOURCE_PCM_NUM_CHANNELS,
						ACS_SOURCE_PCM_NUM_CHANNELS_DEFAULT);
	}

	public static void setACSSourcePCMNumChannels(Context context,
			int sourcePCMNumChannels) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_SOURCE_PCM_NUM_CHANNELS, sourcePCMNumChannels);
		editor.commit();
	}

	/**
	 * Returns -1 until a bits-per-sample value is stored.
	 */
	public static int getACSSourcePCMBitsPerSample(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_SOURCE_PCM_BITS_PER_SAMPLE,
						ACS_SOURCE_PCM_BITS_PER_SAMPLE_DEFAULT);
	}

	public static void setACSSourcePCMBitsPerSample(Context context,
			int sourcePCMBitsPerSample) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_SOURCE_PCM_BITS_PER_SAMPLE,
				sourcePCMBitsPerSample);
		editor.commit();
	}

	/**
	 * Returns -1 until set. The stored int is returned as it is, so its meaning is left to the
	 * caller.
	 */
	public static int getACSSourcePCMEndianess(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_SOURCE_PCM_ENDIANESS,
						ACS_SOURCE_PCM_ENDIANESS_DEFAULT);
	}

	public static void setACSSourcePCMEndianess(Context context,
			int sourcePCMEndianess) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_SOURCE_PCM_ENDIANESS, sourcePCMEndianess);
		editor.commit();
	}

	/**
	 * Writes with putInt, which matches the getInt in getAdIdPollDuration. Zero or negative values
	 * are stored as given.
	 */
	public static void setAdIdPollDuration(Context context, int duration) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_AD_ID_POLL_DURATION, duration);
		editor.commit();
	}

	/**
	 * Returns 0 until setAcrShift stores another int.
	 */
	public static int getAcrShift(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_ACR_SHIFT, ACS_ACR_SHIFT_DEFAULT);
	}

	public static void setAcrShift(Context context, int shift) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_ACR_SHIFT, shift);
		editor.commit();
	}

	public static int getAcrMode(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_ACR_MODE, ACS_ACR_MODE_DEFAULT);
	}

	/**
	 * Stores the raw mode int with no mapping, so getAcrMode returns exactly what was passed here.
	 */
	public static void setAcrMode(Context context, int mode) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_ACR_MODE, mode);
		editor.commit();
	}

	/**
	 * Reads true until setAudioFileUploadFlag stores false.
	 */
	public static boolean getAudioFileUploadFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_ACS_AUDIO_FILE_UPLOAD_FLAG,
						ACS_AUDIO_FILE_UPLOAD_FLAG_DEFAULT);
	}

	public static void setAudioFileUploadFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ACS_AUDIO_FILE_UPLOAD_FLAG, flag);
		editor.commit();
	}

	/**
	 * Reads true until set. It is independent of the plain upload flag above, so the two can
	 * differ.
	 */
	public static boolean getAudioFileUploadTimedoutFlag(Context context) {
		return context
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_ACS_AUDIO_FILE_UPLOAD_TIMEDOUT_FLAG,
						ACS_AUDIO_FILE_UPLOAD_TIMEDOUT_FLAG_DEFAULT);
	}

	public static void setAudioFileUploadTimedoutFlag(Context context,
			boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ACS_AUDIO_FILE_UPLOAD_TIMEDOUT_FLAG, flag);
		editor.commit();
	}

	/**
	 * Reads false until setRecordTimeoutsFlag stores true.
	 */
	public static boolean getRecordTimeoutsFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_ACS_RECORD_TIMEOUTS_FLAG,
						ACS_RECORD_TIMEOUTS_FLAG_DEFAULT);
	}

	public static void setRecordTimeoutsFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ACS_RECORD_TIMEOUTS_FLAG, flag);
		editor.commit();
	}

	/**
	 * Returns 5 until set. It is read with getLong, so the key must be written with putLong, as
	 * setCaptureDuration does.
	 */
	public static long getCaptureDuration(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_ACS_CAPTURE_DURATION,
						ACS_CAPTURE_DURATION_DEFAULT);
	}

	public static void setCaptureDuration(Context context, long duration) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_ACS_CAPTURE_DURATION, duration);
		editor.commit();
	}

	/**
	 * Returns 5000 until set. It does not follow changes made through setCaptureDuration.
	 */
	public static long getCaptureDurationMS(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_ACS_CAPTURE_DURATION_MS,
						ACS_CAPTURE_DURATION_MS_DEFAULT);
	}

	public static void setCaptureDurationMS(Context context, long duration) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_ACS_CAPTURE_DURATION_MS, duration);
		editor.commit();
	}

	/**
	 * Returns 0 until setCaptureCount stores an int.
	 */
	public static int getCaptureCount(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_CAPTURE_COUNT, ACS_CAPTURE_COUNT_DEFAULT);
	}

	public static void setCaptureCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_CAPTURE_COUNT, count);
		editor.commit();
	}

	/**
	 * Returns 0 until setCaptureScenarioCount stores an int.
	 */
	public static int getCaptureScenarioCount(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_CAPTURE_SCENARIO_COUNT,
						ACS_CAPTURE_SCENARIO_COUNT_DEFAULT);
	}

	public static void setCaptureScenarioCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_CAPTURE_SCENARIO_COUNT, count);
		editor.commit();
	}

	/**
	 * Returns 10 until set, read as a long.
	 */
	public static long getCaptureSleepTime(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_ACS_CAPTURE_SLEEP_TIME,
						ACS_CAPTURE_SLEEP_TIME_DEFAULT);
	}

	public static void setCaptureSleepTime(Context context, long sleepTime) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_ACS_CAPTURE_SLEEP_TIME, sleepTime);
		editor.commit();
	}

	/**
	 * Returns 400 until set, read as a long.
	 */
	public static long getCapturePrepareTime(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_ACS_CAPTURE_PREPARE_TIME,
						ACS_CAPTURE_PREPARE_TIME_DEFAULT);
	}

	public static void setCapturePrepareTime(Context context, long prepareTime) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_ACS_CAPTURE_PREPARE_TIME, prepareTime);
		editor.commit();
	}

	/**
	 * Returns DB_MAX_RECORDS_DEFAULT (100) until setDBMAxRecords stores another int.
	 */
	public static int getDBMAxRecords(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_DB_MAX_RECORDS, DB_MAX_RECORDS_DEFAULT);
	}

	public static void setDBMAxRecords(Context context, int maxRecords) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_DB_MAX_RECORDS, maxRecords);
		editor.commit();
	}

	// Maps the ACR mode sent by the provisioning server to the SDK's ACR mode
	public static int getPellalinAndroidSdkAcrMode(int provServScrMode) {

		// Starts at 4, so any input the switch does not name, such as 1 or -5, is returned as 4.
		int acrMode = 4;

		// Traced through the cases: 0 gives 2, 2 gives 1, 3 gives 8, and 99 gives 0. Every case
		// ends in break, so none falls into the next. No Context or preference is read.
		switch (provServScrMode) {
		case 0:
			acrMode = 2;
			break;
		case 2:
			acrMode = 1;
			break;
		case 3:
			acrMode = 8;
			break;
		case 99:
			acrMode = 0;
			break;
		}
		return acrMode;
	}

	/**
	 * Reads false until setDebugScreenFlag stores true.
	 */
	public static boolean getDebugScreenFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_DEBUG_SCREEN_FLAG, DEBUG_SCREEN_FLAG_DEFAULT);
	}

	public static void setDebugScreenFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_DEBUG_SCREEN_FLAG, flag);
		editor.commit();
	}

	/**
	 * The filename, the directory and the absolute path are three independent keys. Updating the
	 * name or the directory here leaves the stored absolute path as it was.
	 */
	public static void setAcrDbFilename(Context context, String filename) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACR_DB_FILENAME, filename);
		editor.commit();
	}

	public static String getAcrDbFilename(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACR_DB_FILENAME, ACR_DB_FILENAME_DEFAULT);
	}

	/**
	 * Stores the directory string under KEY_ACR_DB_FILE_DIR, whatever its parameter name.
	 */
	public static void setAcrDbFileDir(Context context, String filename) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACR_DB_FILE_DIR, filename);
		editor.commit();
	}

	public static String getAcrDbFileDir(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACR_DB_FILE_DIR, ACR_DB_FILE_DIR_DEFAULT);
	}

	/**
	 * Stores the absolute path as given. It is not checked against the stored directory and
	 * filename.
	 */
	public static void setAcrDbFileAbsPath(Context context, String filename) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACR_DB_FILE_ABS_PATH, filename);
		editor.commit();
	}

	public static String getAcrDbFileAbsPath(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACR_DB_FILE_ABS_PATH,
						ACR_DB_FILE_ABS_PATH_DEFAULT);
	}

	/**
	 * Reads false until setDebugLogsFlag stores true.
	 */
	public static boolean getDebugLogsFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_DEBUG_LOGS_FLAG, DEBUG_LOGS_FLAG_DEFAULT);
	}

	public static void setDebugLogsFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_DEBUG_LOGS_FLAG, flag);
		editor.commit();
	}

	/**
	 * Reads true until setHistoryFlag stores false.
	 */
	public static boolean getHistoryFlag(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_HISTORY_FLAG, HISTORY_FLAG_DEFAULT);
	}

	public static void setHistoryFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_HISTORY_FLAG, flag);
		editor.commit();
	}

	/**
	 * Must use the same file as setMicPermissionFlag. If only one of the two were switched to
	 * PREF_NAME, reads would keep returning false.
	 */
	public static boolean getMicPermissionFlag(Context context) {
		return context
				.getSharedPreferences(CLIENT_PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_MIC_PERMISSION_FLAG,
						MIC_PERMISSION_FLAG_DEFAULT);
	}

	/**
	 * Writes to CLIENT_PREF_NAME, so this commit flushes the client file, not the main one.
	 */
	public static void setMicPermissionFlag(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(CLIENT_PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_MIC_PERMISSION_FLAG, flag);
		editor.commit();
	}

	/**
	 * Returns 300 until set, as an int.
	 */
	public static int getClockSyncPollInterval(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_CLOCK_SYNC_POLL_INTERVAL,
						CLOCK_SYNC_POLL_INTERVAL_DEFAULT);
	}

	public static void setClockSyncPollInterval(Context context,
			int clockSyncPollInterval) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_CLOCK_SYNC_POLL_INTERVAL, clockSyncPollInterval);
		editor.commit();
	}

	/**
	 * Returns 10 until set, as an int.
	 */
	public static int getClockSyncSavedIterations(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_CLOCK_SYNC_SAVED_ITERATIONS,
						CLOCK_SYNC_SAVED_ITERATIONS_DEFAULT);
	}

	public static void setClockSyncSavedIterations(Context context,
			int clockSyncSavedInterations) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_CLOCK_SYNC_SAVED_ITERATIONS,
				clockSyncSavedInterations);
		editor.commit();
	}

	/**
	 * Reads true until setClockSyncApplyFP stores false.
	 */
	public static boolean getClockSyncApplyFP(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_CLOCK_SYNC_APPLY_FP,
						CLOCK_SYNC_APPLY_FP_DEFAULT);
	}

	public static void setClockSyncApplyFP(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_CLOCK_SYNC_APPLY_FP, flag);
		editor.commit();
	}

	/**
	 * Returns CLOCK_SKEW_SERVER_NAME_DEFAULT until a name is stored.
	 */
	public static String getClockSkewServerName(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_CLOCK_SKEW_SERVER_NAME,
						CLOCK_SKEW_SERVER_NAME_DEFAULT);
	}

	/**
	 * The argument is stored under KEY_CLOCK_SKEW_SERVER_NAME whatever its parameter name.
	 */
	public static void setClockSkewServerName(Context context, String filename) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_CLOCK_SKEW_SERVER_NAME, filename);
		editor.commit();
	}

	/**
	 * Returns the port as text, falling back to CLOCK_SKEW_SERVER_PORT_DEFAULT.
	 */
	public static String getClockSkewServerPort(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_CLOCK_SKEW_SERVER_PORT,
						CLOCK_SKEW_SERVER_PORT_DEFAULT);
	}

	public static void setClockSkewServerPort(Context context, String filename) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_CLOCK_SKEW_SERVER_PORT, filename);
		editor.commit();
	}

	/**
	 * Returns CLOCK_SKEW_INSECURE_SERVER_DEFAULT until setClockSkewInsecureServer stores a value.
	 */
	public static boolean getClockSkewInsecureServer(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_CLOCK_SKEW_INSECURE_SERVER,
						CLOCK_SKEW_INSECURE_SERVER_DEFAULT);
	}

	public static void setClockSkewInsecureServer(Context context, boolean flag) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_CLOCK_SKEW_INSECURE_SERVER, flag);
		editor.commit();
	}

	/**
	 * Returns 0 until setPreBufferSize stores an int.
	 */
	public static int getPreBufferSize(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(KEY_ACS_PRE_BUFFER_SIZE, ACS_PRE_BUFFER_SIZE_DEFAULT);
	}

	public static void setPreBufferSize(Context context, int preBufferSize) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_ACS_PRE_BUFFER_SIZE, preBufferSize);
		editor.commit();
	}

	/**
	 * Returns the stored float, or 0 when unset. getLocation reads this value as it is, with no
	 * zero check.
	 */
	public static float getLocationLongitude(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_LONGITUDE, LOCATION_LONGITUDE_DEFAULT);
	}

	public static void setLocationLongitude(Context context, float longitude) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_LONGITUDE, longitude);
		editor.commit();
	}

	/**
	 * Returns the stored float, or 0 when unset. A stored 0 is passed through to the rebuilt
	 * Location like any other value.
	 */
	public static float getLocationLatitude(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_LATITUDE, LOCATION_LATITUDE_DEFAULT);
	}

	public static void setLocationLatitude(Context context, float latitude) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_LATITUDE, latitude);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, which getLocation treats as "no altitude".
	 */
	public static float getLocationAltitude(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_ALTITUDE, LOCATION_ALTITUDE_DEFAULT);
	}

	public static void setLocationAltitude(Context context, float altitude) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_ALTITUDE, altitude);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, which getLocation treats as "no speed".
	 */
	public static float getLocationSpeed(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_SPEED, LOCATION_SPEED_DEFAULT);
	}

	public static void setLocationSpeed(Context context, float speed) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_SPEED, speed);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, which getLocation treats as "no bearing".
	 */
	public static float getLocationBearing(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_BEARING, LOCATION_BEARING_DEFAULT);
	}

	public static void setLocationBearing(Context context, float bearing) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_BEARING, bearing);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, which getLocation treats as "no accuracy".
	 */
	public static float getLocationAccuracy(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getFloat(KEY_LOCATION_ACCURACY, LOCATION_ACCURACY_DEFAULT);
	}

	public static void setLocationAccuracy(Context context, float accuracy) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(KEY_LOCATION_ACCURACY, accuracy);
		editor.commit();
	}

	/**
	 * Returns "" when unset. getLocation uses this as its test for whether any location has been
	 * saved.
	 */
	public static String getLocationProvider(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(KEY_LOCATION_PROVIDER, LOCATION_PROVIDER_DEFAULT);
	}

	public static void setLocationProvider(Context context, String provider) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_LOCATION_PROVIDER, provider);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, and getLocation then leaves the rebuilt Location's time at its own
	 * value.
	 */
	public static long getLocationTime(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_LOCATION_TIME, LOCATION_TIME_DEFAULT);
	}

	public static void setLocationTime(Context context, long time) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_LOCATION_TIME, time);
		editor.commit();
	}

	/**
	 * Writes the provider, latitude, longitude and time every time, then each optional field only
	 * when the Location reports having it. Each setter commits on its own, so one call makes
	 * between four and eight separate synchronous commits, landing one after another rather than
	 * as a single write.
	 */
	public static void setLocation(Context context, Location newLocation) {
		// The provider is read first, so a null newLocation throws NullPointerException before any
		// key is written.
		PreferencesManager.setLocationProvider(context,
				newLocation.getProvider());
		// The (float) casts narrow the double coordinates, for example 48.8583701 becomes about
		// 48.85837.
		PreferencesManager.setLocationLatitude(context,
				(float) newLocation.getLatitude());
		PreferencesManager.setLocationLongitude(context,
				(float) newLocation.getLongitude());
		PreferencesManager.setLocationTime(context, newLocation.getTime());
		// The optional fields are written only when present, which matches getLocation applying
		// only nonzero stored values for these same fields.
		if (newLocation.hasAltitude()) {
			PreferencesManager.setLocationAltitude(context,
					(float) newLocation.getAltitude());
		}
		if (newLocation.hasSpeed()) {
			PreferencesManager.setLocationSpeed(context,
					newLocation.getSpeed());
		}

		if (newLocation.hasBearing()) {
			PreferencesManager.setLocationBearing(context,
					newLocation.getBearing());
		}

		if (newLocation.hasAccuracy()) {
			PreferencesManager.setLocationAccuracy(context,
					newLocation.getAccuracy());
		}
	}

	/**
	 * Returns null when no provider has been stored, so callers must check for null. Otherwise it
	 * builds a new Location from the stored keys.
	 */
	public static Location getLocation(Context context) {
		Location savedLocation = null;
		// An empty provider string means nothing was saved. Any non-empty provider yields a
		// Location, even with latitude and longitude both 0.
		if (PreferencesManager.getLocationProvider(context).length() != 0) {

			// The provider is read again here rather than reused. It comes from the same cached
			// file, so the value matches the one just tested.
			savedLocation = new Location(
					PreferencesManager.getLocationProvider(context));
			// Latitude and longitude are applied with no zero test, unlike the optional fields
			// below.
			savedLocation
					.setLatitude(PreferencesManager.getLocationLatitude(context));
			savedLocation
					.setLongitude(PreferencesManager.getLocationLongitude(context));

			// A stored 0 counts as absent. With 0 stored, the result's hasAltitude stays false;
			// with 12.5 stored, setAltitude marks it present.
			if (PreferencesManager.getLocationAltitude(context) != 0) {
				savedLocation
						.setAltitude(PreferencesManager.getLocationAltitude(context));
			}

			// A nonzero stored speed is set; a zero leaves hasSpeed false on the result.
			if (PreferencesManager.getLocationSpeed(context) != 0) {
				savedLocation
						.setSpeed(PreferencesManager.getLocationSpeed(context));
			}
			// A bearing of exactly 0 is skipped, so hasBearing is false for it.
			if (PreferencesManager.getLocationBearing(context) != 0) {
				savedLocation.setBearing(PreferencesManager
						.getLocationBearing(context));
			}

			// Only a nonzero accuracy is applied, so hasAccuracy reflects whether a nonzero value
			// was stored.
			if (PreferencesManager.getLocationAccuracy(context) != 0) {
				savedLocation.setAccuracy(PreferencesManager
						.getLocationAccuracy(context));
			}

			// With no stored time, the Location keeps the 0 time that its constructor gives it.
			if (PreferencesManager.getLocationTime(context) != 0) {
				savedLocation.setTime(PreferencesManager
						.getLocationTime(context));
			}
		}
		// This is null on the empty-provider path, or else the Location filled from the stored
		// keys.
		return savedLocation;
	}

	/**
	 * Returns 15 until set, read as a long.
	 */
	public static long getLocationPollInterval(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getLong(KEY_LOCATION_POLL_INTERVAL,
						LOCATION_POLL_INTERVAL_DEFAULT);
	}

	/**
	 * Written with putLong, matching the getLong in getLocationPollInterval, and committed before
	 * returning.
	 */
	public static void setLocationPollInterval(Context context, long time) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_LOCATION_POLL_INTERVAL, time);
		editor.commit();
	}
}
