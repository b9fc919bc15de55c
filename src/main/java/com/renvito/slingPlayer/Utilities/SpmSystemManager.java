package com.renvito.slingPlayer.Utilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * System manager to get access to system services.
 *
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SpmSystemManager extends PhoneStateListener {

    private static final String TAG = "SpmSystemManager";

    public static int SB_EVENT_TYPE_CALL_STARTED = 2;
    public static int SB_EVENT_ALARM_STARTED = 4;
    public static int SB_EVENT_ALARAM_STOP = 8;
    public static int SB_SMS_RECEIVED = 22;
    /**
     * Listens for system notifications.
     */
    public interface SBSystemEventListner {
        /**
         * Called when a system notification is received.
         * @param aEvent Event type
         */
        public void EventReceived(int aEvent);
    }

    private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";

    public static final int SB_EVENT_TYPE_INCOMING_CALL = 1;

    private TelephonyManager mTelManager;
    private AudioManager mAudioManager;
    private int mInitialVolume;

    private ArrayList<SBSystemEventListner> mListenerArray = new ArrayList<SpmSystemManager.SBSystemEventListner>();
    private static SpmSystemManager mThis;

    /**
     * Singleton instance created by Init. A null context leaves both managers null and
     * mInitialVolume at 0.
     */
    private SpmSystemManager(Context aContext) {
        if (null != aContext) {
            mTelManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
            mAudioManager = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);
        }

        // Call-state changes reach onCallStateChanged only through this registration.
        if (null != mTelManager) {
            // Register a phone state listener
            mTelManager.listen(this, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        // get the initial volume on the 0..10 scale used by SetAudioVolume.
        if (null != mAudioManager) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume > 0) {
                // Integer division truncates. Example: max 15, current 7 gives 70/15 = 4. DeInit
                // then sets 15*4/10 = 6, one step below the original.
                mInitialVolume = (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 / maxVolume);
            }
        }
    }

    /**
     * Checks whether the device is not on WiFi and its mobile connection is roaming.
     * @return <code>true</code> if roaming on mobile data, otherwise <code>false</code>.
     */
    public static boolean CheckNetworkStatusAndDisplayMessage(Context aContext) {
        boolean result = false;
        boolean roaming = false;
        NetworkInfo nWiFiInfo = null;
        NetworkInfo nMobileInfo = null;

        ConnectivityManager conectionManager = null;

        WifiManager wifiMgr = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
        conectionManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if ( null != conectionManager) {
            nWiFiInfo = conectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        // Checks mobile roaming when WiFi is disabled, when there is no WiFi info, or when WiFi is
        // not connected. A null WifiManager falls through to the connectivity check.
        if (((wifiMgr != null) && ((wifiMgr.isWifiEnabled() == false)) || ((nWiFiInfo == null) || (nWiFiInfo.isConnected() == false)))) {

            if ( null != conectionManager) {
                nMobileInfo = conectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            
            //check roaming status here. 
            if (null != nMobileInfo) {
               roaming = nMobileInfo.isRoaming(); 
            }
            
            // Only a roaming mobile network gives true. Missing mobile info counts as not roaming.
            if (roaming) {
               result = true;
            } 
        }

        return result;
    }

    /**
     * Enables/disables notification bar, based on enable flag.
     * @param aEnable Flag to indicate request is for enabling or disabling
     * @param aContext
     */
    public static void EnableTileBar(boolean aEnable, Activity aContext) {
        // FULLSCREEN and FORCE_NOT_FULLSCREEN are kept mutually exclusive: one is cleared before
        // the other is set. The changed attributes only take effect once passed back through
        // setAttributes.
        SpmLogger.LOGString("SBSystemManager", "EnableTileBar++");
        WindowManager.LayoutParams attrs = null;
        if (aEnable) {
            if (null != aContext) {
                attrs = aContext.getWindow().getAttributes();
            }

            if ((null != attrs) && ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0)) {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }

            if (null != attrs) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }

            if (null != aContext) {
                aContext.getWindow().setAttributes(attrs);
            }
        }
        else {
            if (null != aContext) {
                attrs = aContext.getWindow().getAttributes();
            }

            if ((null != attrs) && ((attrs.flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) > 0)) {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }

            if (null != attrs) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }

            if (null != aContext) {
                aContext.getWindow().setAttributes(attrs);
            }
        }
        SpmLogger.LOGString("SBSystemManager", "EnableTileBar--");
    }

    /**
     * Only the first call builds the instance. Later calls ignore aContext and return it. Every
     * static method below dereferences mThis, so Init must run first.
     */
    public static SpmSystemManager Init(Context aContext) {
        if (null == mThis) {
            mThis = new SpmSystemManager(aContext);
        }

        return mThis;
    }

    /*
     * Method to de initialize SpmSystemManager.
     *  - resets the audio volume.
     */
    public static void DeInit() {
        // Restores the volume captured at construction, on the 0..10 scale. Listeners and the
        // phone-state registration are left as they are.
        SetAudioVolume(mThis.mInitialVolume);
    }

    public static void AddListener(SBSystemEventListner aListener) {
        // Duplicates are allowed. RemListener removes one occurrence per call.
        mThis.mListenerArray.add(aListener);
    }

    public static void RemListener(SBSystemEventListner aListener) {
        mThis.mListenerArray.remove(aListener);
    }

    public static void SetMuteAudio(boolean aMute) {
        mThis.mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, aMute);
    }

    /**
     * Sets the audio volume.
     * @param aOffset range is from 0(min) to 10(max) in steps of 1.
     */
    public static void SetAudioVolume(int aOffset) {
        int l = mThis.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps 0..10 onto the stream range with truncation. Example: max 15 and offset 5 gives
        // 75/10 = 7. No flags are passed, so no UI or sound accompanies the change.
        int lOffset = l*aOffset/10;
        mThis.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lOffset, 0);
    }

    /**
     * @return <code>true</code> if connected to a roaming network, otherwise
     * returns <code>false</code>.
     */
    public static boolean IsRoaming() {
        return mThis.mTelManager.isNetworkRoaming();
    }

    /**
     * @return Device identifier.
     */
    public static String GetDeviceId() {
        return mThis.mTelManager.getDeviceId();
    }

    /**
     * @return Type of current data connection. Values a defined in
     * {@link TelephonyManager}
     */
    public static int GetNetworkType() {
        return mThis.mTelManager.getNetworkType();
    }

    /**
     * @return Device build information.
     */
    public static Build GetBuildInfo() {
        return new Build();
    }

    /**
     * @return <code>true</code> is the phone type is {@link TelephonyManager#PHONE_TYPE_GSM},
     * returns <code>false</code> otherwise.
     */
    public static boolean IsPhoneTypeGSM() {
        return (TelephonyManager.PHONE_TYPE_GSM == mThis.mTelManager.getPhoneType())?true:false;
    }

    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi) { }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Every call-state change, including a return to idle, is sent as
        // SB_EVENT_TYPE_INCOMING_CALL. The state and number are not passed on. A listener that
        // adds or removes listeners during this loop makes the ArrayList iterator throw.
        for (SBSystemEventListner lInterator : mListenerArray) {
            lInterator.EventReceived(SB_EVENT_TYPE_INCOMING_CALL);
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) { }


    @Override
    public void onDataActivity(int direction) { }


    @Override
    public void onDataConnectionStateChanged(int state) { }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) { }


    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi) { }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) { }


    @Override
    public void onSignalStrengthsChanged(SignalStrength signalstrength) { }

    /**
     * Checks if device orientation switch (portrait <-> landscape) is enabled
     * by checking whether {@link android.provider.Settings.System#ACCELEROMETER_ROTATION}
     * flag is set or not.
     *
     * @param context: Context used to extract system service.
     * @return {@code True} if accelerometer rotation is set, {@code False} otherwise.
     *
     */
    public static boolean isDeviceOrientationSensorEnabled(final Context context) {
        boolean bOrientationEnabled = false;
        if (null != context) {
            try {
                // Throws SettingNotFoundException when the setting is absent. The catch then
                // leaves the result false.
                final int orientationSettings = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

                if (1 == orientationSettings) {
                    bOrientationEnabled = true;
                }
                else {
                    bOrientationEnabled = false;
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return bOrientationEnabled;
    }
    
    /**
     * Checks if any voice call is currently in progress. 
     * @param particular context
     * @return {@code True} if any voice call already in progress , {@code False} otherwise.
     */
    public static boolean isCallActive(Context context) {
        boolean callActive = false;
        if (null != context) {
            TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != teleManager) {
                // Ringing and off-hook both count as active; only idle does not.
                if (teleManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                    callActive = true;
                } else {
                    callActive = false;
                }
            }
        }

        return callActive;
    }


    /**
     * Clears full screen UI mode flags using {@link android.view.View setSystemUiVisibility()}
     * @param activityContext: Context of calling activity.
     */
    public static void resetFullscreenUiFlags(final Context activityContext) {
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;

        setSystemUiVisibility(activityContext, flags);
    }

    /**
     * Enables full screen UI mode using {@link android.view.View setSystemUiVisibility()}
     * @param activityContext: Context of calling activity.
     */
    public static void setFullscreenUiFlags(final Context activityContext) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // IMMERSIVE_STICKY exists only from KitKat, so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        setSystemUiVisibility(activityContext, flags);
    }

    /**
     * Show the navigation bar.
     * @param activityContext
     */
    public static void showNavigationBar(final Context activityContext) {
        // Read-modify-write keeps the other visibility flags. If there is no Activity or holder
        // view, the read gives 0 and the write does nothing.
        int systemUiFlag = getSystemUiVisibility(activityContext);
        systemUiFlag = systemUiFlag & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        setSystemUiVisibility(activityContext, systemUiFlag);
    }

    /**
     * Hides the navigation bar.
     * @param activityContext
     */
    public static void hideNavigationBar(final Context activityContext) {
        int systemUiFlag = getSystemUiVisibility(activityContext);
        systemUiFlag = systemUiFlag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        setSystemUiVisibility(activityContext, systemUiFlag);
    }

    /**
     * Show the status bar.
     * @param activityContext
     */
    public static void showStatusBar(final Context activityContext) {
        int systemUiFlag = getSystemUiVisibility(activityContext);
        systemUiFlag = systemUiFlag & ~View.SYSTEM_UI_FLAG_FULLSCREEN;

        setSystemUiVisibility(activityContext, systemUiFlag);
    }

    /**
     * Hides the status bar.
     * @param activityContext
     */
    public static void hideStatusBar(final Context activityContext) {
        int systemUiFlag = getSystemUiVisibility(activityContext);
        systemUiFlag = systemUiFlag | View.SYSTEM_UI_FLAG_FULLSCREEN;

        setSystemUiVisibility(activityContext, systemUiFlag);
    }

    /**
     * Shows status bar and navigation bar.
     * @param activityContext
     */
    public static void showSystemUi(final Context activityContext) {
        showStatusBar(activityContext);
        showNavigationBar(activityContext);
    }

    /**
     * hides status bar and navigation bar.
     * @param activityContext
     */
    public static void hideSystemUi(final  Context activityContext) {
        hideStatusBar(activityContext);
        hideNavigationBar(activityContext);
    }

    /**
     * Returns current system UI visibility.
     * Returns 0 if can not identify Activity Context.
     * @param activityContext
     * @return current system UI visibility
     */
    private static int getSystemUiVisibility(final Context activityContext) {
        int systemUiFlag = 0;

        if ((null != activityContext)
                && (activityContext instanceof Activity)) {

            // Flags are read from and written to the view with id main_fragment_holder, so they
            // apply only to layouts that contain it.
            final View mainFragmentHolder = ((Activity) activityContext).findViewById(R.id.main_fragment_holder);

            if (null != mainFragmentHolder) {
                systemUiFlag = mainFragmentHolder.getSystemUiVisibility();
            }
        }

        return systemUiFlag;
    }

    /**
     * Sets System UI Visibility using passed flags
     * @param activityContext
     * @param systemUiFlag
     */
    private static void setSystemUiVisibility(final Context activityContext, final int systemUiFlag) {
        if ((null != activityContext)
                && (activityContext instanceof Activity)) {

            final View mainFragmentHolder = ((Activity) activityContext).findViewById(R.id.main_fragment_holder);

            if (null != mainFragmentHolder) {
                mainFragmentHolder.setSystemUiVisibility(systemUiFlag);
            }
        }
    }

    /**
     * Get height of the status bar
     * @return height of the status bar (in pixels) or 0
     */
    public static int getStatusBarHeight() {
        int result = 0;
        final Resources resources = Resources.getSystem();
        // The resource is looked up by name in the "android" package. 0 means not found, and the
        // height stays 0.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static int getNavigationBarHeight(final Context context) {
		SpmLogger.LOGString_Message(TAG, "getNavigationBarHeight++ context:" + context);

        int height = 0;
        boolean hasHardwareNavigation = hasHardwareNavigation(context);
        SpmLogger.LOGString_Message(TAG, "getNavigationBarHeight hasHardwareNavigation : " + hasHardwareNavigation);

        // A height is reported only when there is no hardware navigation.
        if (!hasHardwareNavigation) {
            final Resources resources = Resources.getSystem();
            final int navBarID = resources.getIdentifier(NAV_BAR_HEIGHT_RES_NAME, "dimen", "android");
            SpmLogger.LOGString_Message(TAG, "getNavigationBarHeight -> resourceId : " + navBarID);

            if (navBarID > 0) {
                height = resources.getDimensionPixelSize(navBarID);
            }
        }

		SpmLogger.LOGString_Message(TAG, "getNavigationBarHeight-- height : " + height);
        return height;
    }

    private static boolean hasHardwareNavigation(final Context context) {
        boolean hardwareNavigation = false;

        if (null != context) {
            SpmLogger.LOGString_Message(TAG, "hasPhysicalBackKey++");
			boolean hasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
			boolean hasSoftKey = false;

            Resources res = context.getResources();
            int id = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
            SpmLogger.LOGString_Message(TAG, "hasPhysicalBackKey " + SHOW_NAV_BAR_RES_NAME + " resourceId:" + id);

            if (id != 0) {
                hasSoftKey = res.getBoolean(id);
            }
            SpmLogger.LOGString_Message(TAG, "hasPhysicalBackKey:" + hasKey + " hasPermanentMenuKey:" + hasMenu
                    + " showingSoftNavigationBar" + hasSoftKey);

            // Counts as hardware navigation when the platform config says no soft bar, or when a
            // permanent menu key exists. hasKey is only logged. A null context returns false, so
            // the caller looks up a height.
            hardwareNavigation = !hasSoftKey || hasMenu;

        }

        return hardwareNavigation;
    }

    public static int getToolBarHeight(final Resources applicationResources) {
        int toolBarHeight = 0;

        if (null != applicationResources) {
            // getDimension returns pixels as a float; the cast truncates.
            toolBarHeight = (int) applicationResources.getDimension(R.dimen.toolbar_height);
        }

        return toolBarHeight;
    }

    public static int getVideoViewHeight(final Resources applicationResources, final boolean videoInMinimizedView) {
        int videoViewHeight = 0;

        if (null != applicationResources) {
            final DisplayMetrics outMetrics = applicationResources.getDisplayMetrics();
            final int orientation = applicationResources.getConfiguration().orientation;

            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                // 16:9 height taken from the short screen side. Example: 1080 gives 607, and
                // minimized gives 607/6 = 101. Null resources give 0.
                videoViewHeight = (outMetrics.heightPixels * 9) / 16; //here we are using portrait height as its landscape mode
            } else {
                videoViewHeight = (outMetrics.widthPixels * 9) / 16; //here we are using portrait width as its portrait mode
            }
        }

        if (videoInMinimizedView) {
            videoViewHeight = videoViewHeight / 6;
        }

        return videoViewHeight;
    }
    

}
