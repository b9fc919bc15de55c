/*
 * Callback interface through which control events, such as PTS updates, and error codes reach the
 * application.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

public interface SpmControlEventListener
{
    abstract public void handleControlEvent(SpmControlEvent evt);

    abstract public void handleControlError(int aErrorCode);
}
