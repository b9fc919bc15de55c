/*
 * Owns one C2P2 engine and forwards the app's calls to it. The init params, a shared listener and
 * the engine are state that initialize fills and unInitialize clears. initialize builds the
 * listener, creates and initializes the engine, then runs JNIInitialize at once if the engine is
 * already complete. Otherwise SpmC2P2Listener later finds this object through getC2P2Instance and
 * calls OnInitializeComplete. While no engine exists, the forwarding methods return null, false,
 * -1 or eNone.
 */
package com.renvito.slingPlayer.spmC2P2;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.spmCommon.SpmEngine;

public class SpmC2P2Internal {

	/**
	 * Static handle set by the constructor and cleared by unInitialize; SpmC2P2Listener uses it to
	 * find this object when the engine reports that init is complete.
	 */
	private static SpmC2P2Internal _instance = null;

	private SpmC2P2InitParams _c2P2InitParams = null;
	private SpmC2P2Listener _c2P2Listener = null;
	private SpmC2P2Engine _c2P2Engine = null;

	// class constructor
	SpmC2P2Internal() {
		setStaticInstance(true);
	}

	public void initialize(SpmC2P2InitParams a_C2P2InitParams) {

		// Repeat calls do nothing until unInitialize sets the engine back to null.
		if (_c2P2Engine == null) {

			/* Initialize Global Data here */
			_c2P2InitParams = a_C2P2InitParams;
			// The params are stored first because getApplicationContext below reads them and would
			// return null otherwise. This listener is the shared one, used for engine events and
			// for sessions created without their own delegate.
			_c2P2Listener = new SpmC2P2Listener(_c2P2InitParams.getSpmC2P2Delegate());

			/* context & SN is present, we can initialize engine */
			TelephonyManager mTeleManager = (TelephonyManager) getApplicationContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			String szDeviceID = mTeleManager.getDeviceId();

			// A null device ID is replaced with a fixed string, so the engine always receives one.
			if (szDeviceID == null) {
				szDeviceID = "default";
			}

			_c2P2Engine = SpmC2P2Engine.CreatePlayerEngineInstance();
			_c2P2Engine.engineInitialize(getApplicationContext(), szDeviceID, _c2P2InitParams.getConfigProductName(),
					_c2P2InitParams.getConfigProductVersion(), _c2P2Listener);

			/* Add Generic Listeners */
			_c2P2Engine.RegisterListener(_c2P2Listener);

			/* This code is need only if SPEK is initialized */
			if (SpmEngine.eOperationStatus.eCompleted == _c2P2Engine.getEngineState()) {
				// When the engine is not yet complete, JNIInitialize runs later through
				// OnInitializeComplete, which the listener calls from its init-complete handler.
				_c2P2Engine.JNIInitialize();
			}
		}
	}

	/**
	 * Drops the engine, listener, params and static handle, so getC2P2Instance returns null and a
	 * later initialize builds a fresh engine.
	 */
	public void unInitialize() {
		if (_c2P2Engine != null) {
			_c2P2Engine.engineUninitialize();
			_c2P2Engine = null;
		}
		_c2P2Listener = null;
		_c2P2InitParams = null;
		setStaticInstance(false);
	}

	public void sessionUninitialize(SpmC2P2Constants.EC2P2SessionType a_SessionType) {
		if (_c2P2Engine != null) {
			_c2P2Engine.sessionUninitialize(a_SessionType);
		}
	}

	public SpmC2P2Session RequestCreateSession(ISpmC2P2FileProvider a_SpmIFileProvider,
			ISpmC2P2Delegate a_Listener, String a_szHostName, int a_eSessionType, String a_szDeviceID,
			String a_szDeviceName, String a_ClientVersion, String a_ClientType, boolean a_IsTakeOver) {

		SpmC2P2Session session = null;

		if (null != _c2P2Engine) {
			SpmC2P2Listener Listner;
			// A delegate supplied by the caller gets its own listener for this session; a null
			// delegate falls back to the shared one.
			if (a_Listener != null) {
				Listner = new SpmC2P2Listener(a_Listener);
			} else {
				Listner = _c2P2Listener;
			}
			session = _c2P2Engine.RequestCreateSession(a_SpmIFileProvider, Listner, a_szHostName,
					a_eSessionType, a_szDeviceID, a_szDeviceName, a_ClientVersion, a_ClientType, a_IsTakeOver);
		}
		return session;
	}

	public boolean isSessionExist(int a_eSessionType) {
		boolean isSessionExist = false;

		if (_c2P2Engine != null) {
			isSessionExist = _c2P2Engine.isSessionExist(a_eSessionType);
		}
		return isSessionExist;
	}

	public int sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode a_ReqType, int a_RemoteCmd,
			String a_szHostName, String a_szDeviceID, String a_szDeviceName, String a_ClientVersion,
			String a_ClientType) {

		int requestSequence = -1;

		if (null != _c2P2Engine) {

			requestSequence = _c2P2Engine.sendRemoteCommand(a_ReqType, a_RemoteCmd, a_szHostName, a_szDeviceID, a_szDeviceName, a_ClientVersion, a_ClientType);
		}

		return requestSequence;
	}

	/**
	 * Package-private entry point for the listener; returns JNIInitialize's result, or 0 when no
	 * engine exists or the call throws.
	 */
	int OnInitializeComplete() {

		int nRet = 0;

		if (null != _c2P2Engine) {
			try {
				nRet = _c2P2Engine.JNIInitialize();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return nRet;
	}

	public Context getApplicationContext() {

		Context context = null;

		if (null != _c2P2InitParams) {

			context = _c2P2InitParams.getApplicationContext();
		}
		return context;
	}

	public static SpmC2P2Internal getC2P2Instance() {

		return _instance;
	}


	/**
	 * Unlike the other accessors, this reads the params without a null check, so initialize must
	 * have run first.
	 */
	public ISpmC2P2Delegate GetC2P2Delegate() {

		return _c2P2InitParams.getSpmC2P2Delegate();
	}

	public String[] getServerCaps() {

		String[] pServerCaps = null;

		if (null != _c2P2Engine) {

			pServerCaps = _c2P2Engine.JNIGetServerCaps();
		}

		return pServerCaps;
	}

	public SpmEngine.eOperationStatus getEngineState() {

		return _c2P2Engine != null ? _c2P2Engine.getEngineState() : SpmEngine.eOperationStatus.eNone;
	}

	private synchronized void setStaticInstance(boolean aSet) {

		if (aSet) {
			_instance = this;
		} else {
			_instance = null;
		}
	}

	public String getConfigParam(String a_szSetName, String a_szResName,
			String a_szResType) {

		String pszConfigValue = null;

		if (null != _c2P2Engine) {

			pszConfigValue = _c2P2Engine.GetConfigParam(a_szSetName, a_szResName, a_szResType);
		}

		return pszConfigValue;
	}
}
