package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The app's logger. LOG_INIT sets the level: 0 logs nothing, SPM_LOG_LEVEL_ERROR errors only, and
 * each higher level adds warnings, messages and then everything, through android.util.Log.
 */
public class SpmLogger
{
    public static final int SPM_LOG_LEVEL_NONE    = 0;
    public static final int SPM_LOG_LEVEL_ERROR   = 1;
    public static final int SPM_LOG_LEVEL_WARNING = 2;
    public static final int SPM_LOG_LEVEL_MESSAGE = 3;
    public static final int SPM_LOG_LEVEL_ALL     = 4;

    private static final String _TAG = "SpmLogger";
    /**
     * Until LOG_INIT is called, nothing is logged and no debug toasts appear.
     */
    private static int _logLevel = SPM_LOG_LEVEL_NONE;

    public static void LOG_INIT(int aLogLevel)
    {
        // The level is not range-checked. Any value above 4 logs everything, and any value below 1
        // logs nothing.
        _logLevel = aLogLevel;
    }

    public static boolean isLoggingEnabled()
    {
        // This is true from SPM_LOG_LEVEL_ERROR upward, so debug toasts show at any level above
        // none.
        return _logLevel > SPM_LOG_LEVEL_NONE;
    }

    public static void LOGString(String aTag, String aMessage)
    {
        // Plain and Info messages need SPM_LOG_LEVEL_ALL; only LOGString_Message appears at
        // SPM_LOG_LEVEL_MESSAGE.
        if (_logLevel >= SPM_LOG_LEVEL_ALL)
            Log.d(aTag, String.valueOf(aMessage));
    }

    public static void LOGString_Info(String aTag, String aMessage)
    {
        if (_logLevel >= SPM_LOG_LEVEL_ALL)
            Log.i(aTag, String.valueOf(aMessage));
    }

    public static void LOGString_Message(String aTag, String aMessage)
    {
        if (_logLevel >= SPM_LOG_LEVEL_MESSAGE)
            Log.i(aTag, String.valueOf(aMessage));
    }

    public static void LOGString_Warning(String aTag, String aMessage)
    {
        if (_logLevel >= SPM_LOG_LEVEL_WARNING)
            Log.w(aTag, String.valueOf(aMessage));
    }

    public static void LOGString_Error(String aTag, String aMessage)
    {
        if (_logLevel >= SPM_LOG_LEVEL_ERROR)
            Log.e(aTag, String.valueOf(aMessage));
    }

    public static void LOGString_Exception(Throwable aException)
    {
        // Exceptions are logged under this class's tag, not the caller's.
        if (_logLevel >= SPM_LOG_LEVEL_ERROR)
            Log.e(_TAG, "Uncaught exception", aException);
    }

    /** Shows a toast while logging is on; debug toasts stay hidden otherwise. */
    public static void showToastMessage(Context aContext, String aMessage, int aDuration)
    {
        if (isLoggingEnabled() && aContext != null)
            Toast.makeText(aContext, aMessage, aDuration).show();
    }

    /** Called on a crash: the log buffer is the device's, so this records that it was asked. */
    public static void ZipAndEmailLogs()
    {
        LOGString_Error(_TAG, "ZipAndEmailLogs: crash logs are in the device log");
    }
}
