/*
 * Keeps one process-wide wrapper around a single SharedPreferences file, along with the key names
 * and integer codes stored in it. Callers first call InitSMPreferenceStore with a Context, which
 * creates the singleton that getSBPreferenceStore returns later. They then call
 * initializePreferenceStore, which opens the file named by
 * SlingPlayerApplicationAttribs.getPrefFileName and, if asked, an editor. Every setter writes
 * through that one editor and commits at once, and returns false while the file or editor is not
 * open. Getters return a sentinel or null when the file is not open; the string and float getters
 * also do so when the value read equals the default.
 */
package com.renvito.slingPlayer.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;

public class SpmAppPreferenceStore 
{

    public static final String UUID_INSTANCE = "uuid";
    public static final String FIRST_RUN_INT = "FirstRun";
    public static final String CONN_ATTEMPT_NUMBER = "ConnAttemptNumber";
    public static final String LICENSE_CHECK = "LicenseCheck";
    public static final String COUNTRY_CODE_OF_LAST_CONNECTED_BOX = "EPG-Country-Code";
    public static final String IS_LAST_CONNECTED_BOX_IN_EPG_COUNTRY = "EPG-Country";
    public static final String LAST_CONNECTED_EPG_COUNTRY_NO_LINEUP_ID = "EPG-Country-No-Line_up-Id";
    public static final String EULA = "EULA_ACCEPTED";
    public static final String FIRST_EPG_LAUNCH = "First EPG launch";
    public static final String LAST_SELECTED_BOX_FINDERID = "last selected box finder id";
    public static final String LAST_CONNECTED_BOX_FINDERID = "last connected box finder id";
    public static final String LAST_CONNECTED_SLINGBOX_ID = "Last connected sling box id";
    public static final String LAST_CONNECTED_VIDEO_INPUT_TYPE = "Video Input Type";
    public static final String LAUNCH_PREFERENCE = "Launch Preference";
    public static final String VIDEO_QUALITY = "VideoQuality";
    public static final String LOW_BITRATE_MESSAGE_SETTING = "LowBitrate";
    public static final String RECENTS_LEFT_RIGHT_GESTURE_SETTING = "RecentsGesture";
    public static final String HDMI_STREAMING_NOTIFICATION = "notify hdmi streaming";
    public static final String ROKU_STREAMING_NOTIFICATION = "notify roku streaming";

    /**
     * Show and don't-show codes 0 and 1; the Roku pair below uses the same two numbers.
     */
    public static final int HDMI_STREAMING_NOTIFICATION_SHOW = 0;
    public static final int HDMI_STREAMING_NOTIFICATION_DONT_SHOW = 1;

    public static final int ROKU_NOTIFICATION_SHOW = 0;
    public static final int ROKU_NOTIFICATION_DONT_SHOW = 1;

    public static final String LAST_REMOTE_POSITION = "RemotePosition";
    public static final String LAST_REMOTE_SCALE_FACTOR = "RemoteScale";
    public static final String REMOTE_TAB_STATE = "RemoteTabState";
    public static final String LAST_CONNECTED_LINEUP_ID = "Line Up Id";
    public static final String APP_VERSION = "app_version";
    public static final String INTERNET_AVAILABLE_URL = "internet_check_url";
    public static final String SHOW_LOGIN_SCREEN = "showLoginScreen";
    public static final String CONFIG_922_INBAND = "922-use-inband-ui";
    public static final String LAST_CONNECTED_BOX = "last connected box";
    public static final String LAST_CONNECTED_BOX_HAS_DVR = "DVR CAPABALITY";
    public static final String ASPECT_PREF = "AspectRatio";
    public static final String ENABLE_BITRATE_MONITORING = "Enable bitrate monitoring";
    public static final String ENABLE_DATA_CAP = "Data cap";
    public static final String APP_UPDATE_TIME_INTERVAL_IN_MS = "app_update_time_in_ms";
    public static final String CONFIG_REINIT_TIME_IN_MS= "config_reinit_time_in_ms";
    public static final String HOME_CHANNEL = "Home channel";
    public static final String NETWORK_SSID = "network_ssid";
    public static final String ROKU_IP_ADDRESS = "roku_ip_adress";
    public static final String PRIVACY_POLICY = "Privacy Policy";
    public static final String NAG_SCREEN_COUNT = "NagScreenCount";
    public static final String AD_SHOWN_ON_LAUNCH = "Ad shown on launch";
    public static final String AD_THRESHOLD_VALUE = "Ads threshold value";
    public static final String AUTO_CONNECT = "Automatically connect";
    public static final String USER_E_MAIL_ID_SAC = "E-mail id";
    public static final String SHOW_CONTROL_BAR_ON_CONNECTION = "Show control bar on connection";
    public static final String STREAMING_INBAND_GUIDE_PROGRAM_SLOTS = "inband-guide-programslots";
    public static final String STREAMING_INBAND_GUIDE_CHANNEL_NO = "inband-guide-channelnumber";
    public static final String LAST_STREAMED_BUILD_NUMBER = "Last streamed Build number";
    public static final String LAST_EPG_CHANNEL_VIEWED = "Last EPG Channel Viewed";
    public static final String LAST_EPG_TAB_SELECTED = "Last EPG Tab Selected";
    public static final String IS_LAST_CONNECTED_INPUT_TYPE_DVD_PLAYER = "Last connected input type is DVD";
    public static final String IS_NON_CONTROLLABLE_DEVICE = "Non Controllable Device";
    public static final String HLS_SUPPORTED_ON_CURRENT_BUILD = "HLS supported on current build";
    public static final String ENABLE_CHANNEL_UP_DOWN_GESTRUE = "Channel up/down gesture setting";
    public static final String ZIP_CODE_LAST_CONNECTED_BOX = "zip code last connected box";
    public static final String AUTO_SEND_SELECT_COMMAND_SETTING = "Auto send select";
    /**
     * Minus two keeps this code apart from the minus one that getIntegerValue returns when the
     * file has not been opened.
     */
    public static final int LICENSE_CHECK_UNKNOWN  = -2;
    public static final int AUTO_CONNECT_GUIDE = 0;
    public static final int AUTO_CONNECT_TV = 1;
    public static final int AUTO_CONNECT_OFF = 2;
    /**
     * Video quality codes run 0 to 3, like the auto-connect codes above that run 0 to 2.
     */
    public static final int STREAM_VIDEO_QUALITY_AUTO = 0;
    public static final int STREAM_VIDEO_QUALITY_STANDARD= 1;
    public static final int STREAM_VIDEO_QUALITY_HIGH = 2;
    public static final int STREAM_VIDEO_QUALITY_AUDIO = 3;
    
    public static final String CONN_FAILED_WHILE_EPG_REMAINDER_HITS = "connection is failed when epg remainder hits";
    
    public static final String C2P2_AUTO_COPY_MODE = "c2p2_auto_copy_mode";
    public static final String C2P2_AUTO_COPY_LAST_ERROR = "c2p2_auto_copy_last_error";
    public static final String C2P2_ALBUM_LIST_LAST_VIEWED_ALBUM_INDEX = "last_viewed_album_index";
    public static final String C2P2_AUTO_COPY_BOX_NAME = "c2p2_auto_copy_box_name";
    public static final String C2P2_AUTO_COPY_BOX_FINDER_ID = "c2p2_auto_copy_box_finder_id";
    public static final String C2P2_AUTO_COPY_LAST_DATE_TAKEN_IMAGES = "c2p2_auto_copy_last_date_taken_images";
    public static final String C2P2_AUTO_COPY_LAST_DATE_TAKEN_VIDEOS = "c2p2_auto_copy_last_date_taken_videos"; 
    
    public static final int C2P2_AUTO_COPY_OFF = 0;
    public static final int C2P2_AUTO_COPY_ON = 1;

    public static final String C2P2_AUTO_COPY_NOTIFICATION_ENABLE = "c2p2_auto_copy_notification_enable";
    public static final int C2P2_AUTO_COPY_NOTIFICATION_ON = 1;
    public static final int C2P2_AUTO_COPY_NOTIFICATION_OFF = 0;
    public static final String COPY_DEFAULT_SPR_FILES = "copying Default Spr Files";
    
    /**
     * Static, so the opened file belongs to the class and initializePreferenceStore opens it at
     * most once per process, while the editor below is held by the instance.
     */
    private static SharedPreferences _sharedPreferences = null;
    /**
     * Null until initializePreferenceStore is called with bWrite true; each setter checks it and
     * stores nothing without it.
     */
    private SharedPreferences.Editor _sharedPreferenceEditor = null;
    private Context _context;
    /**
     * The singleton; it stays null until InitSMPreferenceStore runs, so getSBPreferenceStore
     * returns null before then.
     */
    private static SpmAppPreferenceStore _sbPreferenceStore = null;

    /**
     * Private, so instances come only from InitSMPreferenceStore.
     */
    private SpmAppPreferenceStore(Context aContext)
    {
        _context = aContext;
        return;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first Context
     * is kept; later calls return the existing store whatever Context they pass.
     */
    public static synchronized SpmAppPreferenceStore InitSMPreferenceStore(Context aContext)
    {
        if (null == _sbPreferenceStore) {
            _sbPreferenceStore =  new SpmAppPreferenceStore(aContext);
            _sbPreferenceStore._context = aContext;
        }
        return _sbPreferenceStore;
    }

    public static SpmAppPreferenceStore getSBPreferenceStore() {
        return (_sbPreferenceStore);
    }

    /**
     * On the first call it opens the preference file in mode 0 (Context.MODE_PRIVATE); later calls
     * reuse it. With bWrite true it starts a fresh editor; with bWrite false it leaves any earlier
     * editor in place. It returns true once the file is open, and false only when no file object
     * was obtained. It must run before any getter or setter has an effect.
     */
    public synchronized Boolean  initializePreferenceStore(Boolean bWrite) {
        Boolean retval = false;
        if (null == _sharedPreferences) {
            String prefFlie = SlingPlayerApplicationAttribs.getPrefFileName();
            _sharedPreferences = _context.getSharedPreferences(prefFlie, 0);
            if (null != _sharedPreferences) {
                if ( true == bWrite) {
                    _sharedPreferenceEditor = _sharedPreferences.edit();
                }
                retval = true;
            }
        } else {
            if ( true == bWrite) {
                _sharedPreferenceEditor = _sharedPreferences.edit();
            }
            retval = true;
        }
        return retval;
    }

    /**
     * Commits the shared editor synchronously. True only means an editor was present; it does not
     * report whether the write reached storage.
     */
    public Boolean saveAll() 
    {
        Boolean retval = false;

        if (null != _sharedPreferences && null != _sharedPreferenceEditor) {
            _sharedPreferenceEditor.commit();
            retval = true;
        }
        return retval;
    }

    /**
     * Puts the value and commits at once through saveAll, so each call is its own write. It
     * returns false and stores nothing until an editor is open.
     */
    public Boolean setStringValue(String PropName, String PropValue)
    {
        Boolean retval = false;

        if (null != _sharedPreferences && null != _sharedPreferenceEditor) {
            _sharedPreferenceEditor.putString(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }

    /**
     * Returns null in three cases: the file is not open, the read throws (for example when the key
     * holds a non-string value), or the value read equals DefPropValue. A missing key therefore
     * also gives null, because getString returns the default. For example, a stored "abc" with
     * default "abc" yields null, while a stored "abc" with default "x" yields "abc".
     */
    public String getStringValue(String PropName, String DefPropValue)
    {
        String retval = null;

        if (null != _sharedPreferences) {
            try {
                retval = _sharedPreferences.getString(PropName, DefPropValue);
            } catch (Exception e) {
                retval = null;
            }
            if (null != retval && retval.equals(DefPropValue)) {
                retval = null;
            }
        }
        return retval;
    }

    /**
     * Unlike the string and float getters, a missing key returns DefPropValue itself. It returns
     * -1 only when the file is not open, so a caller cannot tell that case from a stored -1.
     */
    public synchronized int getIntegerValue(String PropName, int DefPropValue)
    {

        int IntVal = -1;

        if (null != _sharedPreferences) {
            IntVal = _sharedPreferences.getInt(PropName, DefPropValue);
        }

        return IntVal;
    }

    /**
     * Same write-through pattern as setStringValue, synchronized on the store.
     */
    public synchronized Boolean setIntegerValue(String PropName, int PropValue)
    {
        Boolean retval = false;

        if (null != _sharedPreferences && null != _sharedPreferenceEditor) {
            _sharedPreferenceEditor.putInt(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }

    /**
     * Same write-through pattern as setStringValue.
     */
    public Boolean setFloatValue(String PropName, float PropValue)
    {
        Boolean retval = false;

        if (null != _sharedPreferences && null != _sharedPreferenceEditor) {
            _sharedPreferenceEditor.putFloat(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }

    /**
     * Returns -1 both when the file is not open and when the value read equals DefPropValue, which
     * includes a missing key. For example, default 2.0 with nothing stored gives -1, while a
     * stored 1.5 gives 1.5.
     */
    public float getFloatValue(String PropName, float DefPropValue)
    {
        float FloatVal = -1;

        if (null != _sharedPreferences) {
            FloatVal = _sharedPreferences.getFloat(PropName, DefPropValue);
            if (FloatVal == DefPropValue) {
                FloatVal = -1;
            }
        }

        return FloatVal;
    }

    /**
     * Same write-through pattern as setStringValue.
     */
    public synchronized Boolean setLongValue(String PropName, long PropValue)
    {
        Boolean retval = false;

        if (null != _sharedPreferences && null != _sharedPreferenceEditor) {
            _sharedPreferenceEditor.putLong(PropName, PropValue);
            saveAll();
            retval = true;
        }
        return retval;
    }

    /**
     * Like getIntegerValue: a missing key returns DefPropValue, and -1 comes back only when the
     * file is not open.
     */
    public synchronized long getLongValue(String PropName, long DefPropValue)
    {

        long longVal = -1;

        if (null != _sharedPreferences) {
            longVal = _sharedPreferences.getLong(PropName, DefPropValue);
        }

        return longVal;
    }

    public static final String CONFIG_FORCE_UPDATE = "config force update";

}
