/*
 * Gives callers one process-wide engine: every SpmEngine instance forwards to a single static
 * SpmEngineInternal. The first constructor creates it and a reference count of constructed
 * instances decides when engineUninitialize tears it down. Each forwarding method checks that the
 * internal engine exists and otherwise does nothing or returns a fallback value.
 */
package com.renvito.slingPlayer.spmCommon;

import android.content.Context;

/**
 * Common entry point for all the services and access the services too
 *
 */
public class SpmEngine {

	/**
	 * engineInitialize returns eFailed when no internal engine exists, getEngineState returns
	 * eNone in that case, and eCompleted is reached only through setEngineInitialize.
	 */
	public enum eOperationStatus
	{
		eInProgress,
		eCompleted,
		eFailed,
		eNone
	}
	
	private static SpmEngineInternal _spmEngineInternal = null;

	private static int               _refCount          = 0;
	
	protected SpmEngine() 
	{
		if(null == _spmEngineInternal)
		{
			_spmEngineInternal = new SpmEngineInternal();
		}
		
		// Counts every construction, including the first; with two instances the count is 2, so
		// the engine survives the first engineUninitialize.
		_refCount++;
	}
	
	public eOperationStatus engineInitialize(Context aAppContext, 
			                                 String aDeviceId, 
			                                 String aProductCode,
			                                 String aProductVersion,
			                                 SpmEventListener aInitializeListener) {
		
		eOperationStatus initializeStarted = eOperationStatus.eFailed;
		
		if(null != _spmEngineInternal)
		{
			// May throw IllegalArgumentException if native initialization reports an error; a
			// fresh start otherwise returns eInProgress.
			initializeStarted = _spmEngineInternal.EngineInitialize(aAppContext, aDeviceId, 
								                                    aProductCode, aProductVersion, 
								                                    aInitializeListener);
		}
		return initializeStarted;
	}
	
	public void engineUninitialize()
	{
		if(_refCount > 0)
			_refCount--;
		
		// A call made when the count is already 0 leaves it at 0 and, with the internal engine
		// already null, does nothing; the next constructor then builds a fresh internal engine.
		if(_refCount <= 0)
		{
			if(null != _spmEngineInternal)
			{
				_spmEngineInternal.EngineUninitialize();
			}
			
			//Reset everything
			_refCount = 0;
			_spmEngineInternal = null;
		}
	}
		
	public eOperationStatus getEngineState()
	{
		eOperationStatus initialized = eOperationStatus.eNone;
		if(null != _spmEngineInternal)
		{
			initialized = _spmEngineInternal.getEngineState();
		}
		return initialized; 
	}
	
	public void ReinitializeConfig() {
		if(null != _spmEngineInternal)
		{
			_spmEngineInternal.ReinitializeConfig();
		}
	}
	
	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String [] a_szResourceLevel) {
		
		String ret = null;
		// The internal engine turns an empty configuration value into null, so null here means no
		// engine, no value or an empty value.
		if(null != _spmEngineInternal)
		{
			ret = _spmEngineInternal.GetConfigParam(a_szSetName, a_szResName, a_szResType, a_szResourceLevel);
		}
		return ret;
	}
	public String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType) {
		
		String ret = null;
		if(null != _spmEngineInternal)
		{
			ret = _spmEngineInternal.GetConfigParam(a_szSetName, a_szResName, a_szResType);
		}
		return ret;
	}


	public void RegisterListener(SpmEventListener aListener, SpmEvent.eSESlingPlayerModuleType aListenerType)
	{
		if(null != _spmEngineInternal)
		{
			_spmEngineInternal.RegisterListener(aListener, aListenerType);
		}
	}
	
	public void UnRegisterListener(SpmEvent.eSESlingPlayerModuleType aListenerType)
	{
		if(null != _spmEngineInternal)
		{
			_spmEngineInternal.UnRegisterListener(aListenerType);
		}
	}
	
	public void OnHLSEvent(SpmEvent aSpmEvent)
	{
		if(null != _spmEngineInternal)
		{
			_spmEngineInternal.OnHLSEvent(aSpmEvent);
		}
	}
	
	public void PushRunnableEvent(Runnable aSpmEventRunnable)
	{
		if(null != _spmEngineInternal)
		{
			_spmEngineInternal.PushRunnableEvent(aSpmEventRunnable);
		}
	}
	
	/**
	 * Package-private hook that marks initialization complete; the internal engine first reads the
	 * support set's logging level and applies it to SpmLogger.
	 */
	static void setEngineInitialize()
	{		
        if(_spmEngineInternal != null)
        {        
            //Now set initialize state in the engine state        
            _spmEngineInternal.setInitializeComplete();
        }

	}

	public String getConfigSetContents(String a_szSetName)
    {
        String ret = null;
        if(null != _spmEngineInternal)
        {
            ret = _spmEngineInternal.getConfigSetContents(a_szSetName);
        }
        return ret;
    }
}
