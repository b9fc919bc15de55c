/*
 * Stateless static helpers: a timestamp string, hex text from a short array, a connectivity check,
 * deciding whether the current input has no remote commands and recording that in the preference
 * store, looking up resource ids by name, dimming disabled image buttons, and parsing
 * configuration strings into ints and booleans.
 */
package com.renvito.slingPlayer.Utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.format.Time;
import android.widget.ImageView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;

import java.util.Locale;

@TargetApi(3)
public class SpmAppUtils {

    public static final String RESOURCE_TYPE_DRAWABLE = "drawable";
    public static final String RESOURCE_TYPE_RAW = "raw";
    public static final String RESOURCE_TYPE_LAYOUT = "layout";
    public static final String RESOURCE_TYPE_ID = "id";
    public static final String RESOURCE_TYPE_STRING = "string";
    public static final String RESOURCE_TYPE_STYLE = "style";
    private static final String NULL_STRING = "";
    private static final String TAG = "SBUtils";
    /**
     * setViewEnabled divides both constants by ENABLED_BTN_ALPHA, giving alpha 1.0 when enabled
     * and 112/255, about 0.44, when disabled.
     */
    public static final float ENABLED_BTN_ALPHA = 255F;
    public static final float DISABLED_BTN_ALPHA = 112F;

    /**
     * Formats the date and time to the second, then appends the millisecond remainder without zero
     * padding and the %z zone offset. So 42 ms past a second is written as 42, not 042, just
     * before the offset.
     */
    public static String getCurrentTime()
    {
        Time today = new Time();
        long currentTime = System.currentTimeMillis();
        today.set(currentTime);
        String strCurDateTime = today.format("%Y-%m-%d %H.%M.%S.");
        String strCurTimeZone = today.format("%z");
        currentTime = currentTime % 1000;
        String strCurTime = strCurDateTime + currentTime + strCurTimeZone;

        return strCurTime;
    }

    /**
     * Writes each short as at least two uppercase hex digits: 10 gives 0A and 300 gives 12C. A
     * negative short is formatted as its unsigned 16-bit value, so -1 gives FFFF, which is why
     * four characters per element are reserved. An empty array gives an empty string; the array
     * must not be null.
     */
    public static String getShortToByteArray(short os[]) {

        String returnStr = NULL_STRING;
        if (os.length <= 0) {

            return NULL_STRING;
        }

        StringBuffer strBuf = new StringBuffer(os.length * 4);
        for (int i = 0; i < os.length; i++) {
            strBuf.append(String.format("%02X", os[i]));
        }

        returnStr = strBuf.toString().toUpperCase(Locale.getDefault());

        return returnStr;
    }

    /**
     * True only when an active network exists and reports itself both available and connected.
     */
    public static boolean isNetworkAvailable(Context aContext) {
        ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Treats the input as non-controllable when the remote engine reports zero remote commands,
     * and as a side effect stores "true" or "false" under IS_NON_CONTROLLABLE_DEVICE. If the store
     * or the engine is null, it returns false and stores nothing.
     */
    public static boolean isNonControllableInput(
            SpmAppPreferenceStore aPreferenceStore) {

        boolean isNonControllableInput = false;
        SpmRemoteEngine spmRemoteEngine = SpmRemoteEngine
                .GetPlayerEngineInstance();

        if ((null != aPreferenceStore) && (null != spmRemoteEngine)) {
            if ((spmRemoteEngine.GetRemoteCommandsCount()) == 0) {
                SpmLogger.LOGString(TAG,
                        "isNonControllableDevice isNonControllableInput() true ");
                isNonControllableInput = true;
                aPreferenceStore.setStringValue(
                        SpmAppPreferenceStore.IS_NON_CONTROLLABLE_DEVICE,
                        "true");
            } else {
                SpmLogger.LOGString(TAG,
                        "isNonControllableDevice isNonControllableInput() false "
                                + spmRemoteEngine.GetRemoteCommandsCount());
                isNonControllableInput = false;
                aPreferenceStore.setStringValue(
                        SpmAppPreferenceStore.IS_NON_CONTROLLABLE_DEVICE,
                        "false");
            }
        }
        return isNonControllableInput;
    }

    /**
     * getIdentifier returns 0 for an unknown name, which becomes -1, or an
     * IllegalArgumentException when a_ThrowExceptionOnError is true. Any null argument gives -1
     * without a lookup.
     */
    public static int getFileResourceID(Context aAppContext,
            String aResourceType, String aResourceName,
            boolean a_ThrowExceptionOnError) {
        int resId = -1;
        if ((aAppContext != null) && (null != aResourceType)
                && (null != aResourceName)) {

            resId = aAppContext.getResources().getIdentifier(aResourceName,
                    aResourceType, aAppContext.getPackageName());

            if (resId == 0) {
                if (a_ThrowExceptionOnError) {
                    throw new IllegalArgumentException();
                }
                resId = -1;
            }
        }

        return resId;
    }
    
    public static void setViewEnabled(ImageView view, boolean enabled)
    {
    	 if (view != null) {
    			view.setEnabled(enabled);
    	        
    			// View alpha is in the range 0..1, the constants are on a 0..255 scale
    			if (enabled) {
    				view.setAlpha(ENABLED_BTN_ALPHA / ENABLED_BTN_ALPHA);	
    			} else {
    				view.setAlpha(DISABLED_BTN_ALPHA / ENABLED_BTN_ALPHA);		
    			}	
    	}
        
    }

    /**
     * Parses only the first character: "1" and "10" give true, "0" gives false, and null or empty
     * gives false. A non-digit first character such as "-" or "y" throws NumberFormatException.
     */
    public static boolean getBooleanValue(String configStr) {
        boolean value = false;
        if (configStr != null && configStr.length() > 0) {
            int configValue = Integer.parseInt(configStr.substring(0, 1));

            if (configValue > 0) {
                value = true;
            }
        }
        return value;
    }
    /**
     * Parses the whole string, so any non-integer text throws NumberFormatException; only null or
     * empty falls back to defaultValue.
     */
    public static int getIntValue(String configStr,int defaultValue) {
        int value = defaultValue;

        if (configStr != null && configStr.length() > 0) {
            value = Integer.parseInt(configStr);
        }
        return value;
    }

    /**
     * Same first-character rule as the one-argument form, but null or empty returns defaultValue,
     * and the result is logged.
     */
    public static boolean getBooleanValue(String configStr, boolean defaultValue) {
        boolean value = defaultValue;

        if (configStr != null && configStr.length() > 0) {
            int configValue = Integer.parseInt(configStr.substring(0, 1));

            value = configValue > 0;
        }
        SpmLogger.LOGString_Message(TAG, "getBooleanValue value : "+value);
        return value;
    }
}
