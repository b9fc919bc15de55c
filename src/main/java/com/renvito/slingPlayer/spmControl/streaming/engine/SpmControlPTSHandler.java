/*
 * Singleton that turns a PTS string into an ECurrentPTS control event and delivers it to the
 * registered control event listener. notifyPTSHanlder does no delivery on the calling thread: it
 * wraps the work in a Runnable queued on the streaming engine through PushRunnableEvent. Delivery
 * is dropped when the control instance, its application context or the PTS is null, or when no
 * listener is registered.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;

public class SpmControlPTSHandler
{

    /**
     * Created eagerly when the class loads, so getControlPTSHandler never returns null.
     */
    private static SpmControlPTSHandler _controlPTSHandler = new SpmControlPTSHandler();

    private SpmControlPTSHandler()
    {

    }

    public static SpmControlPTSHandler getControlPTSHandler()
    {
        return _controlPTSHandler;
    }

    public void notifyPTSHanlder(final String a_CurrentPTS)
    {

        Runnable runner = new Runnable()
        {
            @Override
            public void run()
            {
                // The instance and listener are looked up when the runnable runs, not when it is
                // queued, so a listener set in between receives the event.
                SpmControlInternal instance = SpmControlInternal.getControlInstance();

                if ((instance != null) && (instance.getApplicationContext() != null) && (a_CurrentPTS != null))
                {

                    // notify the control event listener

                    SpmLogger.LOGString_Message(SpmControlPTSHandler.class.getName(), "Notified PTS: a_currentPTS = " + a_CurrentPTS);

                    SpmControlEvent event = new SpmControlEvent(SpmControlEvent.EEventType.ECurrentPTS);
                    // The event is marked successful, and its request code keeps the default
                    // value.
                    event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Success);
                    event.setCurrentPTS(a_CurrentPTS);

                    SpmControlEventListener callback = instance.getControlEventListener();
                    if (callback != null)
                    {
                        callback.handleControlEvent(event);
                    }
                }
            }
        };

        // The engine instance is fetched on every call, and the runnable is queued even if it
        // later finds nothing to deliver.
        SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
        Engine.PushRunnableEvent(runner);

    }

}
