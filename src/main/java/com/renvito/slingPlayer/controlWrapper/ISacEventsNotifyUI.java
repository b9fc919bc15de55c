package com.renvito.slingPlayer.controlWrapper;

import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

/**
 * A screen that follows the SAC operations (init, login, box lists...) through SpmSacWrapper's
 * registerSacEventListener.
 */
public interface ISacEventsNotifyUI
{
    /**
     * Called for every SAC operation that completes, so each listener has to check aOpCode for the
     * operations it follows.
     */
    void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode);

    void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode);

    void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType);
}
