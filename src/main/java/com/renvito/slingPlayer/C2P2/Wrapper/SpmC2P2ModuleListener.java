/*
 * Callback contract for a listener to receive engine module events, errors and request
 * completions, each carrying the session id they concern, as relayed by the C2P2 wrapper.
 */
package com.renvito.slingPlayer.C2P2.Wrapper;

import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;

public interface SpmC2P2ModuleListener {
	
	public abstract void onC2P2ModuleEvent(ISpmC2P2Delegate.SpmC2P2AsyncCode aEventCode, long aSessionId);
	
	public abstract void onC2P2ModuleError(ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrorType, long aSessionId);
	
	public abstract void onC2P2ModuleRequestComplete(ISpmC2P2Delegate.SpmC2P2DelegateReqCode aRequestCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorCode aErrorCode, long aSessionId);
}
