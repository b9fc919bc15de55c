package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmEngine;

/**
 * This class has API's to be used to initialize, request server state's and
 * send remoteCommands to Intrepid devices. API's support following 1.
 * InitializeC2P2. 2. UninitializeC2P2 3. SessionUninitialize 4. CreateSession
 * 5. IsSessionExist 6. SendRemoteCommand 7. GetConfigParam.
 * 
 */
public class SpmC2P2 {

	/**
	 * this is static instance of class ControlInternal
	 */
	private static volatile SpmC2P2Internal _spmC2P2Internal = null;
	
	/**
	 * LiveTv Mode Start remote command type 
	 */
	public static final int LIVE_TV_REMOTE_CMD = 23;


	/**
	 * This function Initializes objects containing and maps to C2P2 Engine.
	 * 
	 * @param - a_ControlInitParams - instance of control initialization
	 *        parameters structure.
	 */
	synchronized public void initialize(SpmC2P2InitParams a_ControlInitParams) {


		// The field is static, so every SpmC2P2 instance shares one engine. Only the first call
		// creates it, and later calls ignore their params until unInitialize clears it.
		if (_spmC2P2Internal == null) {
			_spmC2P2Internal = new SpmC2P2Internal();
			_spmC2P2Internal.initialize(a_ControlInitParams);
		}

	}

	/**
	 * This function free objects created by C2P2 and internal.
	 */
	public void unInitialize() {
		if (_spmC2P2Internal != null) {
			// The engine is torn down before the reference is dropped. Once it is null, every
			// other method returns its fallback value.
			_spmC2P2Internal.unInitialize();
			_spmC2P2Internal = null;
		}
	}

	/**
	 * This function unintializes and frees objects per session created by
	 * C2P2 and its lib pointer.
	 * 
	 * @param a_SessionType
	 *            - C2P2 Session type.
	 */
	public void sessionUninitialize(SpmC2P2Constants.EC2P2SessionType a_SessionType) {
		// Does nothing when not initialized.
		if (_spmC2P2Internal != null) {
			_spmC2P2Internal.sessionUninitialize(a_SessionType);
		}

	}

	/**
	 * This function creates session for requested server with provided client
	 * details. It creates a session and returns a instance of session by C2P2
	 * module.
	 * 
	 * @param a_SpmIFileProvider
	 *            - present hosting service which holds the downloaded files.
	 * @param a_Listener
	 *            - delegate instance listener.
	 * @param a_szHostName
	 *            - host nae of sling server
	 * @param a_eSessionType
	 *            - session type.
	 * @param a_szDeviceID
	 *            - id of the device which connects to server.
	 * @param a_szDeviceName
	 *            - name of the device.
	 * @param a_ClientVersion
	 *            - version of the device.
	 * @param a_IsTakeOver
	 *            - true for valid session take over.
	 * @return SPM.D session handle.
	 */
	public SpmC2P2Session createSession(
			ISpmC2P2FileProvider a_SpmIFileProvider,
			ISpmC2P2Delegate a_Listener,
			String a_szHostName, SpmC2P2Constants.EC2P2SessionType a_eSessionType,
			String a_szDeviceID, String a_szDeviceName, String a_ClientVersion,
			String a_ClientType,boolean a_IsTakeOver) {

		// Stays null when not initialized, so callers must check the result.
		SpmC2P2Session session = null;
		if (_spmC2P2Internal != null) {
			// The session type is sent as ordinal(), not getValue(). The two agree only while
			// EC2P2SessionType keeps each value equal to its position; PlayTo is 1 either way.
			session = _spmC2P2Internal.RequestCreateSession(a_SpmIFileProvider,
					a_Listener, a_szHostName, a_eSessionType.ordinal(), a_szDeviceID, a_szDeviceName,
					a_ClientVersion, a_ClientType, a_IsTakeOver);
		}

		return session;
	}

	/**
	 * This function determines whether the requested session exists.
	 */
	public boolean isSessionExist() {

		boolean isSessionExist = false;
		// Only PlayTo, manual copy and auto copy sessions are checked. A VirtualRemote session is
		// not looked at, so it alone leaves this false.
		boolean isPlayToSessionExist = isSessionExist(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionPlayTo);
		boolean isCopyToSessionExist = isSessionExist(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToManual);
		boolean isAutoCopySessionExist = isSessionExist(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionCopyToAuto);

		if( (isPlayToSessionExist ||  isCopyToSessionExist || isAutoCopySessionExist) ) {
			isSessionExist = true;
		}
		return isSessionExist;
	}

	/**
	 * This function determines whether the requested session exists.
	 * 
	 * @param a_eSessionType
	 *            - session type.
	 * @return true for session exist.
	 */
	public boolean isSessionExist(SpmC2P2Constants.EC2P2SessionType a_eSessionType) {
		boolean isSessionExist = false;

		if (_spmC2P2Internal != null) {
			// Uses the same ordinal() mapping as createSession, and returns false before
			// initialize.
			isSessionExist = _spmC2P2Internal.isSessionExist(a_eSessionType
					.ordinal());
		}

		return isSessionExist;

	}

	/**
	 * This function send remote command to server.
	 * 
	 * @param a_ReqType
	 *            - Player or Copier request type.
	 * @param a_RemoteCmd
	 *            - remote commmand index number sending to server.
	 * @param a_szHostName
	 *            - host nae of sling server
	 * @param a_szDeviceID
	 *            - id of the currently connected device.
	 * @param a_szDeviceName
	 *            - name of the device which uses C2P2 library.
	 * @param a_ClientVersion
	 *            - version of the device.
	 * @return reserved.
	 */
	public int sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode a_ReqType,
			int a_RemoteCmd, String a_szHostName, String a_szDeviceID,
			String a_szDeviceName, String a_ClientVersion, String a_ClientType) {
		// -1 is returned when not initialized; otherwise the engine's result is passed through.
		int result = -1;

		if (_spmC2P2Internal != null) {
			result = _spmC2P2Internal.sendRemoteCommand(a_ReqType,
					a_RemoteCmd, a_szHostName, a_szDeviceID, a_szDeviceName,
					a_ClientVersion, a_ClientType);
		}

		return result;
	}

	/**
	 * This function send request for config params to server.
	 * 
	 * @param a_SetName
	 *            - C2P2 configuration param set name.
	 * @param a_ResName
	 *            - Resource name from set name.
	 * @param a_ResType
	 *            - Resource type from resource name.
	 * @return reserved.
	 */
	public String getConfigParam(String a_SetName, String a_ResName,
			String a_ResType) throws IllegalArgumentException {
		// Null when not initialized.
		String resValue = null;
		
		if (_spmC2P2Internal != null) {
			resValue = _spmC2P2Internal.getConfigParam(a_SetName, a_ResName,
					a_ResType);
		}

		return resValue;
	}

	/**
	 * This function Gets the Server Capibilities and sets the DS variables accordingly 
	 * 
	 * @return - Current Slingbox Client Capibilities (@ last session)
	 */
	public String[] getServerCaps() 
	{
		// Null when not initialized.
		String[] resValue = null;

		if (_spmC2P2Internal != null) {
			resValue = _spmC2P2Internal.getServerCaps();
		}

		return resValue;
	}
	
	/**
	 * This function returns the State of Internal engine's, the state changes during the processing of each request, hence helps Media player to visualize during the execution of slingbox 
	 * 
	 * @return Current Engine State 
	 */
	public SpmEngine.eOperationStatus getEngineState()
	{
		// eNone is returned before initialize or after unInitialize, so callers always get a
		// state.
		return _spmC2P2Internal != null ? _spmC2P2Internal.getEngineState(): SpmEngine.eOperationStatus.eNone;
	}
}
