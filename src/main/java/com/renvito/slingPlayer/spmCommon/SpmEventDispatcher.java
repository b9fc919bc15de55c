package com.renvito.slingPlayer.spmCommon;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;

/**
 * Delivers the engine's events on the main looper, each to the listener registered for its
 * module type. Events for a module without a listener are dropped.
 */
class SpmEventDispatcher
{
    private static final String _TAG = "SpmEventDispatcher";
    private static SpmEventDispatcher _instance = null;

    /**
     * There is one listener per module type; registering again for the same type replaces the
     * previous listener.
     */
    private final EnumMap<SpmEvent.eSESlingPlayerModuleType, SpmEventListener> _listeners =
            new EnumMap<SpmEvent.eSESlingPlayerModuleType, SpmEventListener>(SpmEvent.eSESlingPlayerModuleType.class);
    /**
     * Events are delivered on the main thread, whatever thread pushes them.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    static synchronized void Init()
    {
        if (null == _instance)
        {
            _instance = new SpmEventDispatcher();
        }
    }

    static synchronized void unInit()
    {
        if (null != _instance)
        {
            // Events and runnables still waiting in the queue are discarded. One that is already
            // running finishes.
            _instance._handler.removeCallbacksAndMessages(null);
            _instance = null;
        }
    }

    static synchronized SpmEventDispatcher GetInstance()
    {
        // Returns null before Init and after unInit.
        return _instance;
    }

    synchronized void RegisterListener(SpmEventListener aListener, SpmEvent.eSESlingPlayerModuleType aListenerType)
    {
        _listeners.put(aListenerType, aListener);
    }

    synchronized void UnRegisterListener(SpmEvent.eSESlingPlayerModuleType aListenerType)
    {
        _listeners.remove(aListenerType);
    }

    private synchronized SpmEventListener getListener(SpmEvent.eSESlingPlayerModuleType aListenerType)
    {
        return _listeners.get(aListenerType);
    }

    void PushEvent(final SpmEvent aEvent)
    {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the event runs, not when it is pushed. A listener
                // removed in between misses the event, and one added in between receives it.
                SpmEventListener listener = getListener(aEvent.getSlingPlayerListenerType());
                if (null != listener)
                {
                    listener.handleSPEKEvent(aEvent);
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "No listener for " + aEvent.getSlingPlayerListenerType());
                }
            }
        });
    }

    void PushRunnable(Runnable aRunnable)
    {
        // Runs on the main looper, in order with the events posted before it.
        _handler.post(aRunnable);
    }
}
