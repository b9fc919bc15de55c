/*
 * Routes player events to EPG consumers. An initialization-complete operation becomes an
 * initialization status callback on the SpmEPGDelegate. EPG info events go to the SpmEPGQuery
 * taken from the SpmEPGInternal instance, together with their query identifier. Events of any
 * other type are only logged.
 */
package com.renvito.slingPlayer.spmEPG;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;


public class SpmEPGListener implements SpmEventListener {
	
	private static final String TAG = "SpmEPGListener";
	
	/**
	 * Only the ordinals matter here: DATA_AVAILABLE is 0 and DATA_COMPLETE is 1, and each is
	 * compared against the event's op error code. Reordering these constants would change which
	 * events count as which.
	 */
	private enum EPG_DATA_STATUS {
		DATA_AVAILABLE,
		DATA_COMPLETE
	}
	
	
	public  SpmEPGDelegate _spmEPGDelegate = null;
	
	
	private SpmEPGInternal _spmEPGInternalinstance = null;
	
	
	/**
	 * The internal instance is required, and a null one throws NullPointerException at once. The
	 * delegate may be null, in which case initialization results are not reported to anyone.
	 */
	public SpmEPGListener(SpmEPGDelegate a_SpmEPGDelegate, SpmEPGInternal a_SpmEPGInternalInstance)
	{
		if (null == a_SpmEPGInternalInstance)
		{
			throw new NullPointerException();
		}
		
		_spmEPGDelegate = a_SpmEPGDelegate;
		_spmEPGInternalinstance = a_SpmEPGInternalInstance;
		
	}
	
	
	@Override
	public void  handleSPEKEvent(SpmEvent  lEvent )
	{
		
		if (lEvent != null)
		{
			// Operation-complete events for any operation other than player initialization fall
			// through with no action and no log.
			if (eSESlingPlayerEventType.E_SE_OperationComplete  == lEvent.GetEventType())
			{
				if (eSEOpCode.E_SE_Op_Player_Initialize == lEvent.GetOperationStatusCode())
				{
					handleInitComplete(lEvent);
						
				}				
						
			}
			else if (eSESlingPlayerEventType.E_SE_EPGInfo == lEvent.GetEventType())
			{
				// Any other op error code on an EPG info event is dropped without a log.
				if(EPG_DATA_STATUS.DATA_AVAILABLE.ordinal() == lEvent.GetOpErrorCode())
				{
					SpmEPGQuery spmEPGQuery = _spmEPGInternalinstance.getSpmEPGQueryInstance();
					spmEPGQuery.onDataAvailable(lEvent.getQueryIdentifier());
				}
				else if(EPG_DATA_STATUS.DATA_COMPLETE.ordinal() == lEvent.GetOpErrorCode())
				{
					SpmEPGQuery spmEPGQuery = _spmEPGInternalinstance.getSpmEPGQueryInstance();
					spmEPGQuery.onDataComplete(lEvent.GetEPGErrorCode(), lEvent.getQueryIdentifier());
				}
				
			}
			else
			{
				SpmLogger.LOGString(TAG,"handleSPEKEvent: Not handled event type = " 
						+ lEvent.GetEventType());
			}
			
		}
		else
		{
			SpmLogger.LOGString_Error(TAG,"SpmEvent is null");
		}
		
	}
	
	
	@Override
	public void handleSPEKError(int aError)
	{
		SpmLogger.LOGString(TAG,"handleSPEKError() " + aError);
		
	}
	
	private void handleInitComplete(SpmEvent lEvent)
	{
		if (null  != lEvent)
		{
			if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == lEvent.GetOpErrorCode())
			{
				if ((null != _spmEPGInternalinstance) && (null != _spmEPGDelegate))
				{
					
					_spmEPGDelegate.OnEPGInitializationStatus(SpmEPGDelegate.SpmEPGErrorCode.ESpmEPGSuccess);
				}
			}
			else
			{
				// Any failure code is translated through mapErrorCode before reaching the
				// delegate.
				SpmEPGDelegate.SpmEPGErrorCode aErrCode = mapErrorCode(lEvent.GetOpErrorCode());
				
				if ((null != _spmEPGInternalinstance) && (null != _spmEPGDelegate))
				{
					_spmEPGDelegate.OnEPGInitializationStatus(aErrCode);
				}
			}
			
		}
		else
		{
			SpmLogger.LOGString(TAG,"handleInitComplete: lEvent is null!!");
		}
		
	}
	
	/**
	 * Starts from ESpmEPGFailed, so any code that is neither the success nor the failed value is
	 * reported as a plain failure.
	 */
	private SpmEPGDelegate.SpmEPGErrorCode  mapErrorCode(long errorCode)
	{
		SpmEPGDelegate.SpmEPGErrorCode aErrCode = SpmEPGDelegate.SpmEPGErrorCode.ESpmEPGFailed;
		
		if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == errorCode)
		{
			aErrCode = SpmEPGDelegate.SpmEPGErrorCode.ESpmEPGSuccess;
		}
		else if (eSEErrorCode.E_SE_Op_Failed.GetErrorCode() == errorCode)
		{
			aErrCode = SpmEPGDelegate.SpmEPGErrorCode.ESpmEPGFailed;
		}
		
		return aErrCode;
		
	}


}
