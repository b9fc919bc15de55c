package com.renvito.slingPlayer.C2P2.Session;

import android.content.Context;

/**
 * Holds the one live session wrapper for the process and passes its close to a single waiting
 * listener.
 */
public class SpmC2P2GetSessionWrapper implements SpmSessionGetterInterface
{
    private static SpmC2P2GetSessionWrapper _spmC2P2SessionWrapperGetter = null;
    private SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;
    private SpmOnSessionClosedListener _spmOnSessionClosedListener = null;

    /* Private constructor preventing client to create multiple instances */
    private SpmC2P2GetSessionWrapper()
    {
    }

    /* Singleton instance */
    public static SpmC2P2GetSessionWrapper getInstance()
    {
        if ( _spmC2P2SessionWrapperGetter == null )
        {
            _spmC2P2SessionWrapperGetter = new SpmC2P2GetSessionWrapper();
        }

        return _spmC2P2SessionWrapperGetter;
    }

    /* Returns a new wrapper, or null while another session wrapper is still alive */
    public SpmC2P2SessionWrapper getSessionWrapperInstance(Context aContext)
    {
        SpmC2P2SessionWrapper lSpmC2P2SessionWrapper = null;

        if ( _spmC2P2SessionWrapper == null )
        {
            _spmC2P2SessionWrapper = new SpmC2P2SessionWrapper(aContext);
            // Registering this getter lets the wrapper report a close or an error, which frees the
            // slot for the next request.
            _spmC2P2SessionWrapper.registerOnSessionClosedCallback(this);
            lSpmC2P2SessionWrapper = _spmC2P2SessionWrapper;

        }
        return lSpmC2P2SessionWrapper;
    }

    /* Returns the live session wrapper, or null when there is none */
    public SpmC2P2SessionWrapper getLiveSessionWrapper()
    {
        return _spmC2P2SessionWrapper;
    }

    public boolean isAnotherSessionExist()
    {
        return _spmC2P2SessionWrapper != null;
    }

    public void registerSpmOnSessionClosedListener(SpmOnSessionClosedListener aSpmOnSessionClosedListener)
    {
        _spmOnSessionClosedListener = aSpmOnSessionClosedListener;
    }

    public void unRegisterSpmOnSessionClosedListener()
    {
        _spmOnSessionClosedListener = null;
    }

    public void resetAndCleanUp()
    {
        if ( _spmC2P2SessionWrapper != null )
        {
            // The callback is detached before the reference is dropped, so the released wrapper
            // can no longer call back into this getter.
            _spmC2P2SessionWrapper.registerOnSessionClosedCallback(null);
        }
        _spmC2P2SessionWrapper = null;
        _spmOnSessionClosedListener = null;
    }

    @Override
    public void onSessionClosedCallback()
    {
        if ( _spmC2P2SessionWrapper != null )
        {
            _spmC2P2SessionWrapper.registerOnSessionClosedCallback(null);
        }
        // The slot is cleared before the listener runs, so the listener can request a new wrapper
        // straight away.
        _spmC2P2SessionWrapper = null;
        if ( _spmOnSessionClosedListener != null )
        {
            _spmOnSessionClosedListener.onAnotherSessionClosed();
        }
        // The listener is one-shot: it is dropped after one notification and must register again
        // for the next close.
        _spmOnSessionClosedListener = null;
    }

    @Override
    public void onSessionErrorCallback()
    {
        // On error the stored listener is cleared without being notified.
        resetAndCleanUp();
    }

    /**
     * A listener interface used to detect that the existing session has been closed.
     */
    public interface SpmOnSessionClosedListener
    {
        /**
         * Callback method when the existing session is closed
         */
        public void onAnotherSessionClosed();

    }

}
