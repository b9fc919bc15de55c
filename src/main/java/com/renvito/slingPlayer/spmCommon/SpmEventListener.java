package com.renvito.slingPlayer.spmCommon;

/**
 * Receives the engine's events for the module it is registered for with SpmEventDispatcher.
 */
public interface SpmEventListener
{
    /**
     * SpmEventDispatcher calls this on the main thread.
     */
    void handleSPEKEvent(SpmEvent aEvent);

    void handleSPEKError(int aErrorCode);
}
