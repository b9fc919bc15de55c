/*
 * Receives asynchronous UMP events from the backend and turns them into callbacks on a
 * SpmControlDelegate. handleUmpEvent splits events by type. Command responses go to
 * handleUmpCommand, which converts the numeric result through mapErrorCode and reports completion
 * only for start, pause, resume and stop. Media events go to handleMediaEvent, which passes player
 * status and error payloads through and raises status codes only for end of playlist and USB
 * disconnect. The delegate is set once in the constructor, and every callback checks it for null.
 */
package com.renvito.slingPlayer.spmControl.ump;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlOpCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpCommand;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpEventType;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEvent.EUmpMediaEvent;

/**
 * An Event Listener class which receives Asynchronous UMP Events received from Backend 
 *
 */
public class SpmUmpListener implements ISpmUmpEventListener
{
    /**
     * Log tag passed with every SpmLogger message this listener writes.
     */
    private static String TAG = "SpmUmpEventRunnable";
    /**
     * Receiver of all results; if it is null, events are still logged but no callback is made.
     */
    private SpmControlDelegate _spmControlDelegate = null;

    public SpmUmpListener(SpmControlDelegate aSpmControlDelegate)
    {
        _spmControlDelegate = aSpmControlDelegate;
    }

    /**
     * Event Handler Method which dispatches UMP events by their type
     */
    @Override
    public void handleUmpEvent(SpmUmpEvent a_UmpEvent)
    {
        // A null event is dropped without logging anything.
        if (a_UmpEvent != null)
        {
            EUmpEventType eventType = a_UmpEvent.getUmpEventType();
            
            // Event types other than the two handled cases reach default and are dropped silently.
            switch (eventType)
            {
                case EUmpCommandType:
                    handleUmpCommand(a_UmpEvent);
                    break;
                    
                case EUmpMediaEventType:
                    handleMediaEvent(a_UmpEvent);                   
                    break;
                    
                default:
                    break;
                    
            }
        }
    }
    
    /**
     * This is a SpmUmpEvent Handler for handling UMP Commands responses
     * 
     * @param a_UmpEvent - SpmUmpEvent to be handled
     */
    private void handleUmpCommand(SpmUmpEvent a_UmpEvent)
    {
        EUmpCommand a_UmpCommand = a_UmpEvent.getUmpCommand();
        // The backend's numeric result is mapped before logging, so the log shows the same local
        // code that the delegate receives.
        SpmControlErrorCode errorCode = mapErrorCode(a_UmpEvent.getUmpErrorCode());
        
        SpmLogger.LOGString_Message(TAG, "handleUmpCommand UmpCommand : " + a_UmpCommand + " ErrorCode : " + errorCode);
                
        // Only start, pause, resume and stop lead to OnControlOperationComplete; content URL,
        // seek, skip, speed change, stream parameter updates and any other command are only logged
        // above.
        if (EUmpCommand.E_UMP_Command_Start == a_UmpCommand) {          
            if (_spmControlDelegate != null) {          
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmUmpCommandStart, errorCode);
            }                
        }     
        else if (EUmpCommand.E_UMP_Command_Content_URL == a_UmpCommand)
        {
           
        }
        else if (EUmpCommand.E_UMP_Command_Seek == a_UmpCommand)
        {
            
        }
        else if (EUmpCommand.E_UMP_Command_Pause == a_UmpCommand)
        {            
            if (_spmControlDelegate != null)
            {
                 _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmUmpCommandPause, errorCode);            
            }
        }
        else if (EUmpCommand.E_UMP_Command_Resume == a_UmpCommand)
        {            
            if (_spmControlDelegate != null)
            {
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmUmpCommandResume, errorCode);
            }
        }
        else if (EUmpCommand.E_UMP_Command_Stop == a_UmpCommand)
        {           
            if (_spmControlDelegate != null)
            {
                _spmControlDelegate.OnControlOperationComplete(SpmControlOpCode.ESpmUmpCommandStop, errorCode);
            }
        }
        else if (EUmpCommand.E_UMP_Command_Skip == a_UmpCommand)
        {
            
        }
        else if (EUmpCommand.E_UMP_Command_SpeedChange == a_UmpCommand)
        {
            
        }
        else if (EUmpCommand.E_UMP_Command_UpdateStreamParams == a_UmpCommand)
        {
            
        }
        else {
            
        }
    }
    
    /**
     * Method to map SE error codes to local error code
     * @param aOpErrorCode - SE error code
     * @return the matching local error code, failure when unknown
     */
    private SpmControlErrorCode mapErrorCode(long aOpErrorCode)
    {
        SpmLogger.LOGString_Message(TAG, "mapErrorCode +++ aOpErrorCode : " + aOpErrorCode);
                
        // Failure is the default, so any code that matches neither the success nor the failed
        // value is reported as ESpmControlFailed.
        SpmControlErrorCode err = SpmControlErrorCode.ESpmControlFailed;
        
        if (aOpErrorCode == SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode())
        {
           err = SpmControlErrorCode.ESpmControlSuccess;
        }
        else if (aOpErrorCode == SpmEvent.eSEErrorCode.E_SE_Op_Failed.GetErrorCode())
        {
            // Gives the same result as the default; this branch only names the known failure code.
            err = SpmControlErrorCode.ESpmControlFailed;
        }
        
        SpmLogger.LOGString_Message(TAG, "mapErrorCode --- err : " + err);
                        
        return err;
    }
    
    /**
     * This is a SpmUmpEvent Handler for handling UMP Media Events
     * 
     * @param a_UmpEvent - SpmUmpEvent to be handled
     */
    private void handleMediaEvent (SpmUmpEvent a_UmpEvent)
    {
        SpmLogger.LOGString_Message(TAG, "handleMediaEvent +++ a_UmpEvent : " + a_UmpEvent);
        
        // Repeats the caller's null check, so a direct call with null does nothing beyond the log
        // line above.
        if (a_UmpEvent != null) {
            
            EUmpMediaEvent mediaEvent = a_UmpEvent.getUmpMediaEventType();
            
            // Media event types without a case here are logged in default and produce no callback.
            switch (mediaEvent)
            {
                case E_UMP_Event_PlayerStatus:
                {
                   
                    if (_spmControlDelegate != null)
                    {
                        // Player status is handed to the delegate unchanged, as whatever
                        // getUmpPlayerMediaEvent returns.
                        _spmControlDelegate.onUmpPlayerMediaEvent(a_UmpEvent.getUmpPlayerMediaEvent());
                    }
                }
                break;
                case E_UMP_Event_PlaylistStatus:
                {                   
                    if (_spmControlDelegate != null)
                    {
                        boolean ended = a_UmpEvent.getEndOfPlayList();
                        // Only reaching the end is reported; a playlist status with ended false
                        // produces no callback.
                        if (ended) {
                            _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmUmpEndOfPlaylist, null);
                        }
                        
                        
                    }
                }
                break;
                case E_UMP_Event_USBStatus:
                {
                    if (_spmControlDelegate != null)
                    {
                        boolean connected = a_UmpEvent.getUSBConnected();
                        
                        // Only a disconnect is reported; a status saying USB is connected produces
                        // no callback.
                        if (!connected) {
                            _spmControlDelegate.OnControlStatus(SpmControlStatusCode.ESpmUmpUSBMediaDisconnected, null);
                        }
                    }
                }
                break;
                case E_UMP_Event_Error:
                    if (_spmControlDelegate != null)
                    {
                        // The error payload is forwarded as is, with no mapping to local error
                        // codes.
                        _spmControlDelegate.onUmpMediaEventError(a_UmpEvent.getMediaEventError());
                    }
                break;
                
                default:
                    // Unknown media types are only logged, so they leave a trace without reaching
                    // the delegate.
                    SpmLogger.LOGString_Message(TAG, "handleMediaEvent mediaEvent : " + mediaEvent);
                    
                break;
            }
        } 
    }
    
    
}
