/*
 * Wraps one native media session, identified only by a session type integer, behind Java request
 * and status methods. requestCreateSession records the listener and the session type; every later
 * request and status call forwards that stored type to its native counterpart and returns the
 * native result unchanged. The three On callbacks go the other way: each packs its arguments into
 * an event object, wraps it with the stored listener in an SpmC2P2EventHandler and pushes it onto
 * the engine singleton, so the listener is reached through the engine instead of being called
 * directly. Calls made before requestCreateSession send type 0 and carry a null listener.
 */
package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2Session {		
	/**
	 * Set only by requestCreateSession and handed to every event handler the callbacks build; it
	 * stays null until then.
	 */
	private ISpmC2P2EventListener _listener = null;
	/**
	 * Selects the native session in each JNI call; it is 0 until requestCreateSession stores the
	 * caller's value.
	 */
	private int _eSessionType = 0;
	public static final String TAG = "SpmC2P2Session";

	SpmC2P2Session()
	{
		// For developers consumption. So provide no way for users to construct object directly.
	}
	/**
	 * The public wrappers below pass _eSessionType as the session argument, and enum arguments
	 * reach these methods as ordinals.
	 */
	public native int JNIRequestCreateSession(String szHostName, int eSessionType, String szDeviceID, String szDeviceName, String szClientVersion, String szClientType, boolean isTakeOver);
	public native int JNIRequestAddRemoveFiles(int eSessionType, SpmC2P2Playlist oFileList, boolean bAdd, int requestCode);	
	public native int JNIRequestCloseSession(int eSessionType);
	public native int JNIRequestRemoveAllFiles(int eSessionType);
	public native int JNIRequestStart(int eSessionType, int udwStartFileID, int udwPlaybackTime, boolean eAutoAdvMode, int orientation);
	public native int JNIRequestStop(int eSessionType);
	public native int JNIRequestPause(int eSessionType);
	public native int JNIRequestResume(int eSessionType);
	public native int JNIRequestState(int eSessionType);
	/**
	 * The private status getters are reached only through the matching public wrappers, which add
	 * nothing beyond the stored session type.
	 */
	private native SpmC2P2PlayToStatus JNIGetPlayerStatus(int eSessionType);
	private native String JNIGetSessionClosedReason(int eSessionType);
	public native SpmC2P2CopyToStatus JNIGetCopierStatus(int eSessionType);
	private native SpmC2P2PlayListStatus JNIGetPlayListStatus(int eSessionType);
	private native SpmC2P2CopyListStatus JNIGetCopyListStatus(int eSessionType);
	private native SpmC2P2SessionState JNIGetSessionState(int eSessionType);
	public native String JNIBoxVersion(int eSessionType);
	public native String JNIRequestSessionId(int eSessionType);	
	public native int JNIsendSlingRemoteCommand(int eSessionType, int a_tCommandType, int a_tKeyType, boolean a_bRepeat, String a_CommandString);
	
	public int getSessionType()
	{
		return _eSessionType;
	}

	/**
	 * Stores the listener and type first, so any callback that arrives after this point uses them;
	 * a second call replaces both for all later requests and events.
	 */
	public int requestCreateSession(ISpmC2P2EventListener aListener, String aHostName, int aSessionType, String aDeviceId, String aDeviceName, String aClientVersion, String aClientType, boolean aTakeOver) {

		this._listener = aListener;
		_eSessionType = aSessionType;

		SpmLogger.LOGString(TAG,"Requesting create session with a_szHostName:" + aHostName 
				+ " _eSessionType:" + _eSessionType 
				+ " a_szDeviceID: " + aDeviceId
				+ " a_szDeviceName: " + aDeviceName);

		int retVal = JNIRequestCreateSession(aHostName,_eSessionType,aDeviceId,aDeviceName,aClientVersion,aClientType,aTakeOver);
		return retVal;
	}
	public int requestAddRemoveFiles(SpmC2P2Playlist aFileList, boolean aAdd, SpmC2P2Event.SpmC2P2ReqCode aRequestCode) { 
		SpmLogger.LOGString(TAG,"requestAddRemoveFiles _eSessionType = " + _eSessionType + " a_bAdd = " + aAdd);
		// The request code goes to native code as its enum ordinal, so reordering SpmC2P2ReqCode
		// constants changes the value sent; a null aRequestCode throws NullPointerException here.
		int retVal = JNIRequestAddRemoveFiles(_eSessionType, aFileList, aAdd, aRequestCode.ordinal());
		return retVal;
	}
	public int requestCloseSession() {
		int retVal = JNIRequestCloseSession(_eSessionType);
		return retVal;
	}
	public int requestRemoveAllFiles() {
		int retVal = JNIRequestRemoveAllFiles(_eSessionType);
		return retVal;
	}
	public int requestStart(int aStartFileID, int aPlaybackTime, boolean aAutoAdvMode, SpmC2P2Event.SpmC2P2Orientation aOrientation) {
		SpmLogger.LOGString(TAG,"Requesting start with a_udwFileID:" + aStartFileID 
				+ " a_udwPlaybackTime:" + aPlaybackTime 
				+ " a_eAutoAdvMode: " + aAutoAdvMode
				+ " a_Orientation: " + aOrientation);
		// Orientation is likewise sent as its ordinal, so enum order matters; file id and playback
		// time pass through unchanged.
		int retVal = JNIRequestStart(_eSessionType, aStartFileID, aPlaybackTime, aAutoAdvMode,aOrientation.ordinal());
		return retVal;
	}

	public int requestStop() {

		int retVal = JNIRequestStop(_eSessionType);

		return retVal;
	}
	public int requestPause() {

		int retVal = JNIRequestPause(_eSessionType);

		return retVal;	
	}
	public int requestResume() {

		int retVal = JNIRequestResume(_eSessionType);

		return retVal;

	}
	public int requestState() {

		int retVal = JNIRequestState(_eSessionType);

		return retVal;
	}

	public SpmC2P2PlayToStatus getPlayerStatus() {

		return JNIGetPlayerStatus(_eSessionType);	
	}
	public String getSessionClosedReason() {
		return JNIGetSessionClosedReason(_eSessionType);
	}
	public SpmC2P2CopyToStatus getCopierStatus() {
		return	JNIGetCopierStatus(_eSessionType);		
	}
	public SpmC2P2PlayListStatus getPlayListStatus() {
		return JNIGetPlayListStatus(_eSessionType);
	}
	public SpmC2P2CopyListStatus	getCopyListStatus() {

		return JNIGetCopyListStatus(_eSessionType);
	}
	public SpmC2P2SessionState getSessionState() {

		return JNIGetSessionState(_eSessionType);
	}
	/**
	 * Tears down through the engine singleton rather than through this object; with no engine
	 * instance it does nothing, and the listener and session type are left as they were.
	 */
	public void Uninitialize() {
		SpmC2P2Engine engine = SpmC2P2Engine.GetPlayerEngineInstance();

		if(engine == null)
			return;

		engine.JNIUnInitialize(_eSessionType);
	}
	public String getBoxVersion() {
		return JNIBoxVersion(_eSessionType);
	}
	public String getSessionId() {

		return JNIRequestSessionId(_eSessionType);
	}
	public int sendSlingRemoteCommand(SpmC2P2Constants.EC2P2VirtualRemoteKeyType a_tKeyType, boolean a_bRepeat) 
	{
		// Key presses use the key command type with a null command string; the key type travels as
		// its ordinal.
		return JNIsendSlingRemoteCommand(_eSessionType, SpmC2P2Constants.EC2P2VirtualRemoteCommandType.EC2P2_VirtualRemoteCommandKey.ordinal(), a_tKeyType.ordinal(), a_bRepeat, null);
	}
	public int sendSlingRemoteString(String a_CommandString) 
	{
		// Text commands use the string command type with the none key and repeat off, so only
		// a_CommandString varies between calls.
		return JNIsendSlingRemoteCommand(_eSessionType, SpmC2P2Constants.EC2P2VirtualRemoteCommandType.EC2P2_VirtualRemoteCommandString.ordinal(), SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyNone.ordinal(), false, a_CommandString);
	}


	/**
	 * If no engine instance exists, the notification is logged and then dropped.
	 */
	public void OnC2P2RequestComplete(long aRequestType, long aStatus, long aSessionIdentifier) {
		SpmLogger.LOGString(TAG,"OnC2P2RequestComplete this:  = " + this + " aRequestType: " + aRequestType + " aStatus: " + aStatus + " aSessionIdentifier: " + aSessionIdentifier);

		SpmC2P2Engine engine = SpmC2P2Engine.GetPlayerEngineInstance();
		if(engine == null)
			return;

		// The event is queued on the engine instead of calling the listener here, so the listener
		// runs whenever the engine runs the pushed handler.
		SpmC2P2Event event = new SpmC2P2Event(SpmC2P2Event.EEventType.ERequestEventType);
		event.setRequestCode(aRequestType);
		event.setRequestStatus(aStatus);
		event.setSessionIdentifier(aSessionIdentifier);
		engine.PushRunnableEvent(new SpmC2P2EventHandler(event,this._listener));

		return;
	}
	public void OnC2P2AsyncEvent(long aEventType, long aSessionIdentifier, ISpmC2P2AsyncEventInfo aAsyncEventInfo) {

		SpmLogger.LOGString(TAG,"OnC2P2AsyncEvent this:  = " + this + " aEventType: " + aEventType + " aSessionIdentifier: " + aSessionIdentifier + " aAsyncEventInfo: " + aAsyncEventInfo);

		SpmC2P2Engine engine = SpmC2P2Engine.GetPlayerEngineInstance();

		if(engine == null)
			return;

		// Async events use the SpmC2P2AsyncEvent subtype so the extra info object travels with the
		// code and session identifier.
		SpmC2P2AsyncEvent event = new SpmC2P2AsyncEvent(SpmC2P2Event.EEventType.EAsyncEventType);
		event.setAsyncCode(aEventType);
		event.setSessionIdentifier(aSessionIdentifier);
		event.setAsyncEventInfo(aAsyncEventInfo);
		engine.PushRunnableEvent(new SpmC2P2EventHandler(event,this._listener));

		return;
	}
	public void OnC2P2AsyncError(long aErrorType, long aErrorId, long aSessionIdentifier) {

		SpmLogger.LOGString(TAG,"OnC2P2AsyncError this:  = " + this + " aErrorType: " + aErrorType + " aErrorId: " + aErrorId + " aSessionIdentifier: " + aSessionIdentifier);

		SpmC2P2Engine engine = SpmC2P2Engine.GetPlayerEngineInstance();
		if(engine == null)		
			return;

		// Errors use the plain event class with error type and id filled in instead of request
		// fields.
		SpmC2P2Event event = new SpmC2P2Event(SpmC2P2Event.EEventType.EErrorEventType);
		event.setErrorType(aErrorType);
		event.setErrorCode(aErrorId);
		event.setSessionIdentifier(aSessionIdentifier);
		engine.PushRunnableEvent(new SpmC2P2EventHandler(event,this._listener));

		return;

	}

}
