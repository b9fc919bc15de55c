package com.renvito.slingPlayer.spmC2P2;

/**
 * Status convention: 0 is success and every other status is negative. A check of result < 0
 * therefore catches all non-success results, InProgress (-4) included.
 */
public class SpmC2P2Constants {
	
	/**
	 * a status value of C2P2 module of NoError (Success).
	 * Intepretation differs per api being invoked.
	 */
	public static final int KSE_C2P2_NoError		  =  0;
	
	/**
	 * a status value of C2P2 module of Error(Failed).
	 * Intepretation differs per api being invoked.
	 */
	public static final int KSE_C2P2_Error			  =  -1;
	
	/**
	 * a status value of C2P2 module indicating an Invalid Param (Failed).
	 * Intepretation differs per api being invoked.
	 */
	public static final int KSE_C2P2_InvalidParam  	  =  -2;
	
	/**
	 * a status value of C2P2 module indicating an Duplicate Entry (Failed).
	 * Intepretation differs per api being invoked.
	 */
	public static final int KSE_C2P2_DuplicateEntry  =  -3;
	
	/**
	 * a status value of C2P2 module indicating sync or async request is still in progress
	 * Intepretation differs per api being invoked.
	 */
	public static final int KSE_C2P2_InProgress  =  -4;

	/**
	* This defines the session types supported.
	*/
    public enum EC2P2SessionType
    {
    	/**
    	 * Each value must stay equal to its declaration position, because SpmC2P2 sends ordinal(),
    	 * not getValue(), to the engine.
    	 */
    	EC2P2_SessionInvalid(0), 
    	EC2P2_SessionPlayTo(1),
    	EC2P2_SessionCopyToAuto(2),
    	EC2P2_SessionCopyToManual(3),
    	EC2P2_SessionVirtualRemote(4);
    	
    	
    	private int _value = 0;
    	
    	EC2P2SessionType(int a_Value)
    	{
    		_value = a_Value;
    	}
    	
    	public int getValue() {
			return _value;
		}
    	
    }

    /**
	* This defines the different request types supported for player/copier/configUI
	*/
    public enum EC2P2RequestType
    {
    	/**
    	 * Values run 0 to 14 in declaration order, so ordinal() and getValue() agree. New entries
    	 * must keep that in step.
    	 */
    	EC2P2_ReqOpenSession(0),	/// This is for creating the session
    	EC2P2_ReqServerCaps(1),
    	EC2P2_ReqAdd(2),			/// This is to add the list of files
    	EC2P2_REC2P2_ReqStarteqAdd(3),			/// This is to start the server playback
    	EC2P2_ReqConfig(4),			/// This is for configuring the session
    	EC2P2_ReqStop(5),			/// This is to stop the playback at server
    	EC2P2_ReqPause(6),			/// This is to pause the playback if applicable
    	EC2P2_ReqResume(7),			/// This is to RESUME the paused playback
    	EC2P2_ReqRemove(8),			/// This is to remove requested file id
    	EC2P2_ReqRemoveAll(9),		/// This is to remove all the files from the player/copier
    	EC2P2_ReqList(10),			/// This is to get the list
    	EC2P2_ReqGet(11),			/// This is to get player/copier state
    	EC2P2_ReqClose(12),			/// This is to close the session
    	EC2P2_ReqEvents(13),		/// This is for registering the IP address to get the notification from slingserver
    	EC2P2_ReqUB(14);			/// This is for the info which is unsupported
    	
    	private int _value = 0;
    	
    	EC2P2RequestType(int a_Value)
    	{
    		_value = a_Value;
    	}
    	
    	public int getValue() {
			return _value;
		}
    }
    
    /**
	* This defines the current state of player/copier
	*/
    public enum EC2P2SessionState
    {
        EC2P2_SessionState_None(0),
        EC2P2_SessionState_Initializing(1),
        EC2P2_SessionState_InProgress(2),
        EC2P2_SessionState_Paused(3),
        EC2P2_SessionState_Stopped(4),
        EC2P2_SessionState_Buffering(5);
        
        private int _value = 0;
    	
    	EC2P2SessionState(int a_Value)
    	{
    		_value = a_Value;
    	}
    	
    	/**
    	 * getValue is package-private here, unlike the public getters on the session and request
    	 * type enums.
    	 */
    	int getValue() {
			return _value;
		}
    }

    /**
	* This specifies the mode of automatic advancement from current to next file in the play/copy list
	*/
    public enum EC2P2AutoAdvMode
    {
      EC2P2_ModeNoSlideShow(0),
      EC2P2_ModeSlideShow(1);
      
      private int _value = 0;
	
		EC2P2AutoAdvMode(int a_Value)
		{
			_value = a_Value;
		}
		
		int getValue() {
			return _value;
		}
    }

	/**
	 * Package-private, unlike the key enum below. Both start with a constant named
	 * EC2P2_VirtualRemoteKeyNone at 0, but they are separate enums, so the names do not clash.
	 */
	enum EC2P2VirtualRemoteCommandType {
	EC2P2_VirtualRemoteKeyNone(0),
	EC2P2_VirtualRemoteCommandKey(1),
	EC2P2_VirtualRemoteCommandString(2);
	
	private int _value = 0;

	EC2P2VirtualRemoteCommandType(int a_Value) {
		_value = a_Value;
	}
	
	public int getValue() {
		return _value;
	}
}


/**
 * Values run 0 to 26 in declaration order with no gaps.
 */
public enum EC2P2VirtualRemoteKeyType {
	EC2P2_VirtualRemoteKeyNone(0),
	EC2P2_VirtualRemoteKeySling(1),
	EC2P2_VirtualRemoteKeyBack(2),
	EC2P2_VirtualRemoteKeyNowPlaying(3),
	EC2P2_VirtualRemoteKeyDetails(4),
	EC2P2_VirtualRemoteKeyUp(5),
	EC2P2_VirtualRemoteKeyRight(6),
	EC2P2_VirtualRemoteKeyDown(7),
	EC2P2_VirtualRemoteKeyLeft(8),
	EC2P2_VirtualRemoteKeyOk(9),
	EC2P2_VirtualRemoteKeyRewind(10),
	EC2P2_VirtualRemoteKeyPlayPause(11),
	EC2P2_VirtualRemoteKeyStop(12),
	EC2P2_VirtualRemoteKeyForward(13),
	EC2P2_VirtualRemoteKeyPrevious(14),
	EC2P2_VirtualRemoteKeyNext(15),
	EC2P2_VirtualRemoteKeySearch(16),
	EC2P2_VirtualRemoteKeyPassThrough(17),
	EC2P2_VirtualRemoteKeyPower(18),
	EC2P2_VirtualRemoteKeyChUp(19),
	EC2P2_VirtualRemoteKeyChDown(20),
	EC2P2_VirtualRemoteKeyProGuide(21),
	EC2P2_VirtualRemoteKeyRecord(22),
	EC2P2_VirtualRemoteKeyDvr(23),
	EC2P2_VirtualRemoteKeyExit(24),				/* !< for go back from the thumbnail mode to live TV mode */
	EC2P2_VirtualRemoteKeyLastCh(25),			/* !< For Last channel or previous channel */
	EC2P2_VirtualRemoteKeyMenu(26);


	private int _value = 0;

	EC2P2VirtualRemoteKeyType(int a_Value) {
		_value = a_Value;
	}

	public int getValue() {
		return _value;
	}
}

	
}
