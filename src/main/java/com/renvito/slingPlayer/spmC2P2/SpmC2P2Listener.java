/*
 * Turns engine callbacks into calls on one ISpmC2P2Delegate. handleSPEKEvent passes on only the
 * player-initialize completion, and handleC2P2Event routes request, async and error events by
 * their type. Each handler maps engine codes to delegate codes through SpmC2P2MapErrorCode before
 * it calls the delegate. With a null delegate, events are still mapped but reported nowhere.
 */
package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2Listener implements SpmEventListener, ISpmC2P2EventListener {

	private static final String TAG = "SpmC2P2Listener";
	/**
	 * May be null; every handler checks it before calling out.
	 */
	private ISpmC2P2Delegate _spmC2P2Delegate = null;

	SpmC2P2Listener(ISpmC2P2Delegate aSpmC2P2Delegate) {

		_spmC2P2Delegate = aSpmC2P2Delegate;
	}

	/**
	 * On success, JNIInitialize runs through the registered SpmC2P2Internal before the delegate
	 * hears of the success; on failure, the engine's error code is mapped and reported instead.
	 * Init is not tied to a session, so -1 goes where request completions pass a session
	 * identifier.
	 */
	private void handleInitComplete(SpmEvent lEvent) {
		/* If Initialize complete is success, Write initialization data. */
        if (SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent
                        .GetOpErrorCode()) {

                /* Prepare InitData here */
                SpmC2P2Internal smpC2P2Int = SpmC2P2Internal.getC2P2Instance();
                // If no SpmC2P2Internal is registered (none was constructed, or unInitialize has
                // run), the success is only logged and the delegate is not told.
                if (null != smpC2P2Int) {
                        smpC2P2Int.OnInitializeComplete();

                        if (null != _spmC2P2Delegate) {
                                _spmC2P2Delegate.OnC2P2RequestComplete(
                                                ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqInit,
                                                ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success, -1);
                        }
                }

                SpmLogger.LOGString(TAG,
                                "handleSPEK_OperationCompleteInitialize = "
                                                + lEvent.GetOpErrorCode());
        } else {

                // mapSPEKErrorCode is used here because this code comes from an SpmEvent; C2P2
                // events go through mapC2P2DelegateErrorCode instead.
                ISpmC2P2Delegate.SpmC2P2DelegateErrorCode err = SpmC2P2MapErrorCode
                                .mapSPEKErrorCode(lEvent.GetOpErrorCode());

                /* Trigger Callback */
                if (null != _spmC2P2Delegate) {
                        _spmC2P2Delegate
                                        .OnC2P2RequestComplete(
                                                        ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqInit,
                                                        err,
                                                        -1);
                }

                SpmLogger.LOGString(TAG,
                                "handleSPEK_OperationCompleteInitialize = "
                                                + lEvent.GetOpErrorCode());
        }
}

	private void handleRequestComplete(SpmC2P2Event lEvent) {

		 if (null != lEvent) {
 				
			 SpmLogger.LOGString(TAG, "handleRequestComplete RequestCode = " + lEvent.getRequestCode() 
					 + ", Status = " + lEvent.getRequestStatus() + ", Session = " + lEvent.getSessionIdentifier());
	        
			 SpmLogger.LOGString(TAG, "nanana lEvent.getErrorCode(): " + lEvent.getErrorCode() + " lEvent.getErrorCode().ordinal(): " + lEvent.getErrorCode().ordinal());
			 SpmLogger.LOGString(TAG, "nanana lEvent.getErrorCode().m_SpmC2P2ErrorCode: " + lEvent.getErrorCode().getC2P2ErrorCode());
			 
	         if (lEvent != null) {
	
	            // The request code is mapped for every event, but the delegate is called only for
	            // request-type events, which handleC2P2Event already guarantees.
	            ISpmC2P2Delegate.SpmC2P2DelegateReqCode requestCode = SpmC2P2MapErrorCode.mapRequestCode(lEvent.getRequestCode());
	            if (SpmC2P2Event.EEventType.ERequestEventType == lEvent.getEventType()) {
            					
	            	// The delegate's error code comes from the request status, not from
	            	// getErrorCode, which is only logged above.
	            	ISpmC2P2Delegate.SpmC2P2DelegateErrorCode err = SpmC2P2MapErrorCode.mapC2P2DelegateErrorCode(lEvent.getRequestStatus());
	            	SpmLogger.LOGString(TAG, "nanana handleRequestComplete() err: " + err);
	            	
	            	if (null != _spmC2P2Delegate) {
	                	_spmC2P2Delegate.OnC2P2RequestComplete(requestCode, err, lEvent.getSessionIdentifier());
	            	}
	            }
	          }
		 }
		}
		
	private void handleAsyncEvent(SpmC2P2Event lEvent) {
	
		if (lEvent != null) {
			// Assumes every async-type event is an SpmC2P2AsyncEvent; any other subclass makes
			// this cast throw ClassCastException.
			SpmC2P2AsyncEvent asyncEvent = (SpmC2P2AsyncEvent) lEvent;
			 
			SpmLogger.LOGString(TAG, "handleAsyncEvent: " + asyncEvent.getAsyncCode() + "lEvent.getAsyncCode().GetC2P2AsyncCode(): " 
              	+ asyncEvent.getAsyncCode().getC2P2AsyncCode() + " Session: " + asyncEvent.getSessionIdentifier());
			  
			ISpmC2P2Delegate.SpmC2P2AsyncCode delegateAsyncCode = SpmC2P2MapErrorCode.mapC2P2AsyncCode(asyncEvent.getAsyncCode().getC2P2AsyncCode());
			  
			SpmLogger.LOGString(TAG, "Recieved async event");
			  
			if (null != _spmC2P2Delegate) {
				
				// Only the async code is mapped; the event info object is passed through as it is.
				_spmC2P2Delegate.OnC2P2Event(delegateAsyncCode, asyncEvent.getSessionIdentifier(), asyncEvent.getAsyncEventInfo());
			}
		}
	}
	
	private void handleErrorEvent(SpmC2P2Event lEvent) {

		if (lEvent != null ) {
        	
        	SpmLogger.LOGString(TAG, "handleErrorEvent = " + lEvent.getErrorCode() + ", Session = " + lEvent.getSessionIdentifier());
        	
        	SpmLogger.LOGString(TAG, "nanana handleErrorEvent lEvent.getErrorCode()= " 
        			+ lEvent.getErrorCode() + " lEvent.getErrorCode().m_SpmC2P2ErrorCode= " + lEvent.getErrorCode().getC2P2ErrorCode());
        	
        	// Code and type are mapped separately, and the delegate receives both mapped values
        	// along with the session.
        	ISpmC2P2Delegate.SpmC2P2DelegateErrorCode err = SpmC2P2MapErrorCode.mapC2P2DelegateErrorCode(lEvent.getErrorCode().getC2P2ErrorCode()); 
            ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrotType = SpmC2P2MapErrorCode.mapC2P2DelegateErrorType(lEvent.getErrorType().getC2P2ErrorType());
            
            if (null != _spmC2P2Delegate) {
			
            	_spmC2P2Delegate.OnC2P2Error(err, delegateErrotType, lEvent.getSessionIdentifier());
            }
		}
    }
	 	 

	@Override
	public void handleSPEKError(int errorCode) {

		
	}

	@Override
	public void handleSPEKEvent(SpmEvent lEvent) {

		// All three checks must hold: only the completion of the player-initialize operation is
		// handled, and every other SPEK event is dropped.
		if (lEvent != null
				&& lEvent.GetEventType() == SpmEvent.eSESlingPlayerEventType.E_SE_OperationComplete
				&& lEvent.GetOperationStatusCode() == SpmEvent.eSEOpCode.E_SE_Op_Player_Initialize) {

			handleInitComplete(lEvent);
		}
	}

	@Override
	public void handleC2P2Event(SpmC2P2Event lEvent) {

		if (lEvent != null) {

			// Events of any other type match none of the three branches and are ignored.
			if (SpmC2P2Event.EEventType.ERequestEventType == lEvent.getEventType()) {

				handleRequestComplete(lEvent);
			}
			else if (SpmC2P2Event.EEventType.EAsyncEventType == lEvent.getEventType()) {
				 
				handleAsyncEvent(lEvent);
			 } 
			 else if (SpmC2P2Event.EEventType.EErrorEventType == lEvent.getEventType()) {
	
	            handleErrorEvent(lEvent);
            }
		}
	}

}
