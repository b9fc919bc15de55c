/*
 * Turns operation-complete events from the player layer into remote-level callbacks on a delegate.
 * handleSPEKEvent accepts only E_SE_OperationComplete events and sends them, by operation code, to
 * one handler each for initialize, IR send, channel change and remote data refresh. Every other
 * event type or operation code is only logged. Each handler passes success straight through, sends
 * any other code through mapErrorCode, and calls the delegate with the matching SpmRemoteOpCode.
 * The delegate is reached only while SpmRemoteInternal.getRemoteInstance() returns a non-null
 * instance, so callbacks depend on that shared singleton existing when the event arrives.
 */
package com.renvito.slingPlayer.spmRemote;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteErrorCode;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate.SpmRemoteOpCode;

/**
 * Implements SpmEventListener so it can be registered as the sink for player events. Its only
 * state is the delegate reference, and the handlers fetch the remote singleton on each event
 * instead of caching it.
 */
public class SpmRemoteListener implements SpmEventListener
{

    private final static String _TAG = "SpmRemoteListener";
    /**
     * Receives every completion callback. It may be null, in which case each handler logs and
     * drops the result rather than failing.
     */
    private SpmRemoteDelegate _SpmRemoteDelegate = null;

    /**
     * Package-private, so instances are created from within spmRemote. The delegate given here is
     * kept for the listener's lifetime because the class has no setter.
     */
    SpmRemoteListener(SpmRemoteDelegate aSpmRemoteDelegate)
    {
        _SpmRemoteDelegate = aSpmRemoteDelegate;
    }

    public void handleSPEKError(int errorCode)
    {

    }

    /**
     * Dispatch compares GetOperationStatusCode against each op code in turn. For example, an
     * OperationComplete event with E_SE_Op_ChannelChange reaches handleChannelChangeComplete. The
     * same op code under any other event type only reaches the outer else and is logged.
     */
    public void handleSPEKEvent(SpmEvent lEvent)
    {
        if (null != lEvent)
        {
            if (lEvent.GetEventType() == eSESlingPlayerEventType.E_SE_OperationComplete)
            {

                if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_Player_Initialize)
                {
                    handleInitComplete(lEvent);
                }
                else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_SendIRCmd)
                {
                    handleSendIrComplete(lEvent);
                }
                else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_ChannelChange)
                {
                    handleChannelChangeComplete(lEvent);
                }
                else if (lEvent.GetOperationStatusCode() == eSEOpCode.E_SE_Op_RemoteDataRefresh)
                {
                    handleRemoteDataRefreshComplete(lEvent);
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleSPEKEvent: Not handled operation type = " + lEvent.GetOperationStatusCode());
                }
            }
            else
            {
                SpmLogger.LOGString(_TAG, "handleSPEKEvent: Not handled event type = " + lEvent.GetEventType());
            }
        }
        else
        {
            // A null event is logged and ignored rather than dispatched, so callers do not need to
            // guard against null.
            SpmLogger.LOGString(_TAG, "handleSPEKEvent: lEvent is null!!");
        }
    }

    /**
     * Reports the end of player initialization as ERemoteOpInit. The success and failure branches
     * differ only in the error code they pass on. Both log the raw op error code afterwards,
     * whether or not the delegate was called.
     */
    private void handleInitComplete(SpmEvent lEvent)
    {
        if (null != lEvent)
        {
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode())
            {
                // The singleton lookup acts as a gate. If no remote instance exists yet, the
                // delegate never learns of the result, even on success.
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpInit, SpmRemoteErrorCode.ESpmRemoteSuccess);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleInitComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleInitComplete: SpmRemoteInternal is null!!");
                }

                // Runs on every path through this branch, including when the callback was skipped
                // for a null instance or delegate.
                SpmLogger.LOGString(_TAG, "handleSPEK_OperationCompleteInitialize = " + lEvent.GetOpErrorCode());
            }
            else
            {
                // This branch is reached only for non-success codes, and mapErrorCode returns
                // ESpmRemoteSuccess only for E_SE_Op_Success, so err here is always
                // ESpmRemoteFailed. E_SE_Op_NotSupported, for instance, also arrives as
                // ESpmRemoteFailed.
                SpmRemoteErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());

                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpInit, err);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleInitComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleInitComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "handleSPEK_OperationCompleteInitialize = " + lEvent.GetOpErrorCode());
            }
        }
        else
        {
            SpmLogger.LOGString(_TAG, "handleInitComplete: lEvent is null!!");
        }
    }

    /**
     * Same flow as handleInitComplete, reported to the delegate as ERemoteOpChannelChange.
     */
    private void handleChannelChangeComplete(SpmEvent lEvent)
    {
        if (null != lEvent)
        {
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode())
            {
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpChannelChange, SpmRemoteErrorCode.ESpmRemoteSuccess);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleChannelChangeComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleChannelChangeComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "E_SE_Op_ChannelChange = " + lEvent.GetOpErrorCode());
            }
            else
            {
                // A failed channel change with code E_SE_Op_Failed yields ESpmRemoteFailed. The
                // delegate then receives OnRemoteOperationComplete(ERemoteOpChannelChange,
                // ESpmRemoteFailed).
                SpmRemoteErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpChannelChange, err);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleChannelChangeComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleChannelChangeComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "E_SE_Op_ChannelChange = " + lEvent.GetOpErrorCode());
            }
        }
        else
        {
            SpmLogger.LOGString(_TAG, "handleChannelChangeComplete: lEvent is null!!");
        }
    }

    /**
     * Same flow again, reported as ERemoteOpSendIr. The delegate sees the IR command result only
     * as success or failure, never the underlying player code.
     */
    private void handleSendIrComplete(SpmEvent lEvent)
    {
        if (null != lEvent)
        {
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode())
            {
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpSendIr, SpmRemoteErrorCode.ESpmRemoteSuccess);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleSendIrComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleSendIrComplete: SpmRemoteInternal is null!!");
                }

                // The raw player code is logged here, since the delegate only receives the
                // collapsed remote code.
                SpmLogger.LOGString(_TAG, "E_SE_Op_SendIRCmd = " + lEvent.GetOpErrorCode());
            }
            else
            {
                SpmRemoteErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpSendIr, err);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleSendIrComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleSendIrComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "E_SE_Op_SendIRCmd = " + lEvent.GetOpErrorCode());
            }
        }
        else
        {
            SpmLogger.LOGString(_TAG, "handleSendIrComplete: lEvent is null!!");
        }
    }

    /**
     * Unlike the other handlers, the success path also has side effects on the remote instance
     * before the delegate is told. A failed refresh skips onRemoteRefresh and only reports
     * ERemoteOpRemoteDataRefresh with the mapped failure.
     */
    private void handleRemoteDataRefreshComplete(SpmEvent lEvent)
    {
        if (null != lEvent)
        {
            if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode())
            {
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    // remote data refreshed. update latest remote data.
                    smpRemoteInt.onRemoteRefresh();

                    // When the delegate hears of success, onRemoteRefresh has already run. It runs
                    // even if the delegate is null, so the remote data is updated without any
                    // listener attached.
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpRemoteDataRefresh, SpmRemoteErrorCode.ESpmRemoteSuccess);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleRemoteDataRefreshComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleRemoteDataRefreshComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "E_SE_Op_RemoteDataRefresh = " + lEvent.GetOpErrorCode());
            }
            else
            {
                // As in the other handlers, a non-success code here always maps to
                // ESpmRemoteFailed, and no refresh of the remote instance takes place.
                SpmRemoteErrorCode err = mapErrorCode(lEvent.GetOpErrorCode());
                SpmRemoteInternal smpRemoteInt = SpmRemoteInternal.getRemoteInstance();
                if(null != smpRemoteInt)
                {
                    if(null != _SpmRemoteDelegate)
                    {
                        _SpmRemoteDelegate.OnRemoteOperationComplete(SpmRemoteOpCode.ERemoteOpRemoteDataRefresh, err);
                    }
                    else
                    {
                        SpmLogger.LOGString(_TAG, "handleRemoteDataRefreshComplete: Delegate is null!!");
                    }
                }
                else
                {
                    SpmLogger.LOGString(_TAG, "handleRemoteDataRefreshComplete: SpmRemoteInternal is null!!");
                }

                SpmLogger.LOGString(_TAG, "E_SE_Op_RemoteDataRefresh = " + lEvent.GetOpErrorCode());
            }
        }
        else
        {
            SpmLogger.LOGString(_TAG, "handleRemoteDataRefreshComplete: lEvent is null!!");
        }
    }

    /**
     * Compares the long value from GetOpErrorCode against each eSEErrorCode's GetErrorCode in
     * turn. The result has only two possible values, success or failed.
     */
    private SpmRemoteErrorCode mapErrorCode(long getOpErrorCode)
    {
        // This is the result whenever no branch below reassigns it. Only E_SE_Op_Success changes
        // it.
        SpmRemoteErrorCode err = SpmRemoteErrorCode.ESpmRemoteFailed;
        if (getOpErrorCode == eSEErrorCode.E_SE_Op_Success.GetErrorCode())
        {
            err = SpmRemoteErrorCode.ESpmRemoteSuccess;
        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Op_Failed.GetErrorCode())
        {
            err = SpmRemoteErrorCode.ESpmRemoteFailed;
        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Op_NotSupported.GetErrorCode())
        {
            // NOTE - no operation  in spm remote for this error mapping.
        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Generic.GetErrorCode())
        {

        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Config_Invalid_Product_Id.GetErrorCode())
        {

        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Config_Server_Busy.GetErrorCode())
        {

        }
        else if (getOpErrorCode == eSEErrorCode.E_SE_Config_Server_Not_Available.GetErrorCode())
        {

        }

        // For example, E_SE_Config_Server_Busy matches its empty branch and returns
        // ESpmRemoteFailed here. A code matching no branch at all returns ESpmRemoteFailed the
        // same way.
        return err;
    }

}
