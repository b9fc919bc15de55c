package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The platform side the engine leans on: the app context, the network state the app reports,
 * the file provider, the log dump folder and the app version saved by the previous run.
 */
public class SpmOsalHandler
{
    private static final String _TAG = "SpmOsalHandler";
    private static final String PREFS_NAME = "spm_osal";
    private static final String PREF_APP_VERSION = "app_version";
    private static final String LOG_DUMP_FOLDER_NAME = "SpmLogs";

    private static Context _appContext = null;
    /**
     * The host is assumed resolved until the app reports otherwise.
     */
    private static boolean _httpHostResolved = true;
    private static SpmIFileProvider _fileProvider = null;
    private static String _savedAppVersion = null;

    public static synchronized boolean isInitialized()
    {
        return null != _appContext;
    }

    /**
     * Keeps the application context and moves the saved app version on: the one of the previous
     * run stays readable through getSavedAppVersion, the current one is saved for the next run.
     */
    public static synchronized void Initialize(Context aContext)
    {
        // A static field holds the application context rather than an Activity. aContext is kept
        // only when it has no application context.
        _appContext = aContext.getApplicationContext() != null ? aContext.getApplicationContext() : aContext;
        SharedPreferences prefs = _appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read before the current version is written, so this holds the previous run's version, or
        // null on the first run.
        _savedAppVersion = prefs.getString(PREF_APP_VERSION, null);
        try
        {
            String current = _appContext.getPackageManager()
                    .getPackageInfo(_appContext.getPackageName(), 0).versionName;
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // value at once.
            prefs.edit().putString(PREF_APP_VERSION, current).apply();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Without package info the stored version is not updated, so the next run sees the
            // same previous version again.
            SpmLogger.LOGString_Error(_TAG, "Initialize: no package info");
        }
    }

    public static synchronized void unInitialize()
    {
        // The cached version and the file provider stay set. After this call, getSavedAppVersion
        // with a context re-reads the preferences, which now hold this run's version.
        _appContext = null;
    }

    public static String getlogDumpFolderName()
    {
        return LOG_DUMP_FOLDER_NAME;
    }

    public static synchronized void setHttpHostResolutionStatus(boolean aResolved)
    {
        _httpHostResolved = aResolved;
        SpmLogger.LOGString(_TAG, "setHttpHostResolutionStatus: " + aResolved);
    }

    public static synchronized void setSpmIFileProviderListener(SpmIFileProvider aFileProvider)
    {
        _fileProvider = aFileProvider;
    }

    /**
     * The app version saved by the previous run, or null on the first run.
     */
    public static synchronized String getSavedAppVersion(Context aContext)
    {
        // Before Initialize, the version is read from the preferences. With a null context, the
        // cached value is returned: null if none was ever read.
        if (!isInitialized() && null != aContext)
        {
            _savedAppVersion = aContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(PREF_APP_VERSION, null);
        }
        return _savedAppVersion;
    }
}
