/*
 * Keeps a single shared wrapper that owns at most one SpmC2P2 engine, builds the engine's init
 * parameters with itself as the delegate, and forwards session and remote-command calls to that
 * engine. Engine callbacks arriving through the ISpmC2P2Delegate methods are passed on to one
 * registered SpmC2P2ModuleListener, or dropped when none is set. initializeC2P2Module has to run
 * first; before it and after unInitialize, the guarded queries return false, null or eNone.
 * unInitialize also clears the listener, so it has to be registered again after re-initializing.
 */
package com.renvito.slingPlayer.C2P2.Wrapper;

import android.content.Context;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2AsyncEventInfo;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2FileProvider;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2InitParams;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;
import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2Wrapper implements ISpmC2P2Delegate {

	/**
	 * Created on the first call to getSpmC2P2WrapperInstance and returned on every later call; the
	 * check-then-create has no synchronization.
	 */
	private static SpmC2P2Wrapper _spmC2P2WrapperInstance = null;
	private String _TAG = "SpmC2P2Wrapper";
	/**
	 * Null means not initialized; isInitialized and the null-guarded forwarding methods all test
	 * this field.
	 */
	private SpmC2P2 _spmC2P2 = null;
	/**
	 * Only one listener is held; a later registration replaces the earlier one.
	 */
	private SpmC2P2ModuleListener _spmC2P2ModuleListener = null;

	private SpmC2P2Wrapper() {
	}

	public static SpmC2P2Wrapper getSpmC2P2WrapperInstance() {
		if (_spmC2P2WrapperInstance == null)
			_spmC2P2WrapperInstance = new SpmC2P2Wrapper();
		return _spmC2P2WrapperInstance;
	}

	public void initializeC2P2Module(Context appContext) {

		SpmLogger.LOGString(_TAG, "initializeC2P2Module++");
		// The model wrapper is initialized on every call, even when the engine already exists and
		// the rest of the method only logs an error.
		SpmC2P2ModelWrapper spmC2P2ModelWrapper = SpmC2P2ModelWrapper.getInstance();
		if (spmC2P2ModelWrapper != null)
			spmC2P2ModelWrapper.initialize(null, appContext);

		SpmLogger.LOGString(_TAG, "SpmC2P2SessionWrapper initializeC2P2Module()");

		if (_spmC2P2 == null) {
			SpmC2P2InitParams spmC2P2InitParams = new SpmC2P2InitParams();
			spmC2P2InitParams.setApplicationContext(appContext);
			// Passing this object as delegate is what routes engine callbacks into the OnC2P2
			// methods at the end of this class.
			spmC2P2InitParams.setSpmc2P2Delegate(this);
			spmC2P2InitParams.setConfigProductName(SpmC2P2Util.getProductName());
			spmC2P2InitParams.setConfigProductVersion(SpmC2P2Util.getProductVersion());

			_spmC2P2 = new SpmC2P2();
			SpmLogger.LOGString(_TAG, "SpmC2P2SessionWrapper initializing SpmC2P2 !!!");
			_spmC2P2.initialize(spmC2P2InitParams);
		} else
			SpmLogger.LOGString_Error(_TAG, "SpmC2P2SessionWrapper Multiple initializing call, SpmC2P2 is already initialised..!!!!!");
	}

	public void unInitialize() {
		SpmLogger.LOGString(_TAG, "SpmC2P2SessionWrapper unInitialize");
		if (_spmC2P2 != null) {
			SpmLogger.LOGString(_TAG, "SpmC2P2SessionWrapper unInitializing SpmC2P2 !!!");
			_spmC2P2.unInitialize();
			_spmC2P2 = null;
		}
		// Cleared even when no engine was initialized, so callbacks stop reaching any old
		// listener.
		_spmC2P2ModuleListener = null;
	}

	public boolean isInitialized() {
		return (_spmC2P2 != null);
	}

	public SpmC2P2Session createSession(ISpmC2P2FileProvider spmIFileProvider, ISpmC2P2Delegate aListener, String a_szHostName,
			SpmC2P2Constants.EC2P2SessionType a_eSessionType, String a_szDeviceID, String a_szDeviceName, String clientVersion, String clientType, boolean isTakeOver) {

		// Yields null rather than a session when the engine has not been initialized.
		return (_spmC2P2 != null ? _spmC2P2.createSession(spmIFileProvider, aListener, a_szHostName, a_eSessionType, a_szDeviceID, a_szDeviceName,
				clientVersion, clientType, isTakeOver) : null);
	}

	public boolean isSessionExist(SpmC2P2Constants.EC2P2SessionType a_eSessionType) {

		boolean isSessionExist = false;

		if (_spmC2P2 != null)
			isSessionExist = _spmC2P2.isSessionExist(a_eSessionType);

		return isSessionExist;
	}

	public boolean isSessionExist() {

		boolean isSessionExist = false;

		if (_spmC2P2 != null)
			isSessionExist = _spmC2P2.isSessionExist();

		return isSessionExist;
	}
	
	 public void  sessionUninitialize(SpmC2P2Constants.EC2P2SessionType a_eSessionType)
	 {
		 if (_spmC2P2 != null)
			_spmC2P2.sessionUninitialize(a_eSessionType);
				}

	public void sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode ec2p2Reqsendremotecmd, int lIVE_TV_REMOTE_CMD, String boxIPAddress, String deviceId,
			String deviceName, String clientVersion, String clientType) {

		// Unlike the other forwarding methods, this call has no null check on _spmC2P2, so it must
		// only run after initializeC2P2Module.
		_spmC2P2.sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd, 23, boxIPAddress, deviceId,
				deviceName, clientVersion, clientType);
	}

	public SpmEngine.eOperationStatus getEngineState() {
		// eNone stands for no engine, both before initialization and after unInitialize.
		return (_spmC2P2 != null ? _spmC2P2.getEngineState() : SpmEngine.eOperationStatus.eNone);
	}
	
	public void registerC2P2ModuleListener(SpmC2P2ModuleListener aSpmC2P2ModuleListener) {
		// Passing null stops all relaying of engine callbacks.
		_spmC2P2ModuleListener = aSpmC2P2ModuleListener;
		
	}

	@Override
	public void OnC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType delegateErrorType, long aSessionId) {
		if (_spmC2P2ModuleListener != null) {
			_spmC2P2ModuleListener.onC2P2ModuleError(aErrorCode, delegateErrorType, aSessionId);
		}
	}

	@Override
	public void OnC2P2Event(SpmC2P2AsyncCode aEventCode, long aSessionId, ISpmC2P2AsyncEventInfo aAsyncEventInfo) {
		// The async event info is not passed on; the listener receives only the event code and
		// session id.
		if (_spmC2P2ModuleListener != null) {
			_spmC2P2ModuleListener.onC2P2ModuleEvent(aEventCode, aSessionId);
		}
	}

	@Override
	public void OnC2P2RequestComplete(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode, long aSessionId) {
		if (_spmC2P2ModuleListener != null) {
			_spmC2P2ModuleListener.onC2P2ModuleRequestComplete(aRequestCode, aErrorCode, aSessionId);
		}
	}
}
