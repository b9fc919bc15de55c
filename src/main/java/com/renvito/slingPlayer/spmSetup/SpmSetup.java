package com.renvito.slingPlayer.spmSetup;

import android.app.Activity;
import android.content.Context;

import com.renvito.slingPlayer.Apollo.SpmSetupInitParams;
import com.renvito.slingPlayer.Apollo.WebViewDialog;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * The box and account setup flow: its web page, in a full-window dialog over the activity that
 * started it, with the setup's native bridge (SpmWebViewClient).
 */
public class SpmSetup
{
    private static final String TAG = "SpmSetup";
    private final Activity _activity;
    private WebViewDialog _dialog = null;
    private boolean _hiddenOnStop = false;

    public SpmSetup(Activity aActivity)
    {
        _activity = aActivity;
    }

    /**
     * Opens the setup page named in the params (for their box, access point or account).
     */
    public void startSetup(SpmSetupInitParams aParams)
    {
        if (null == _activity || null == aParams)
        {
            SpmLogger.LOGString_Error(TAG, "startSetup: no activity or no params");
            return;
        }
        // The dialog is made once and reused, so a second startSetup loads the new page into the
        // same dialog instead of opening another one.
        if (null == _dialog)
        {
            _dialog = new WebViewDialog(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        _dialog.loadUrl(aParams);
    }

    /**
     * Shows the setup again when its activity comes back, if onStop hid it.
     */
    public void onStart()
    {
        if (_hiddenOnStop && null != _dialog)
        {
            _dialog.show();
        }
        // The flag is cleared on every start, so only a stop that came just before this start can
        // show the dialog again.
        _hiddenOnStop = false;
    }

    /**
     * Hides the setup while its activity is stopped; closes it when the activity is finishing.
     */
    public void onStop(boolean aIsFinishing, Context aContext)
    {
        if (null == _dialog)
        {
            return;
        }
        if (aIsFinishing)
        {
            _dialog.dismiss();
            // The dialog is dropped so that a later startSetup builds a new one.
            _dialog = null;
        }
        else if (_dialog.isShowing())
        {
            // The dialog is hidden rather than dismissed, so it keeps its loaded page and onStart
            // can show it as it was.
            _dialog.hide();
            _hiddenOnStop = true;
        }
    }
}
