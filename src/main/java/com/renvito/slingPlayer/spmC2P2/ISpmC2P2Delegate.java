package com.renvito.slingPlayer.spmC2P2;

/**
 * This interface is collection of SPM C2P2 Delegate functinalities which
 * needs to be implemented by app (IDelegateimplementer)
 * 
 *
 */
public interface ISpmC2P2Delegate{

	/**
	 * SPM C2P2 Error Type Enumeration
	 */
	enum SpmC2P2DelegateErrorType
	{
	    /**
	     * These numbers are a separate scheme from the error codes below. The code bands below
	     * follow the same order as these types.
	     */
	    C2P2_GENERIC_ERROR_ID_E  (0),
	    C2P2_JSON_DATA_ERROR_ID_E(1),
	    C2P2_SESSION_ERROR_ID_E  (2),
	    C2P2_PLAYER_ERROR_ID_E   (3),
	    C2P2_COPIER_ERROR_ID_E   (4),
	    C2P2_USB_ERROR_ID_E		 (5),
		/**
		 * None is 1000, well apart from the type numbers 0 to 5.
		 */
		C2P2_ERROR_NONE	 		 (1000);

		/**
	 	* This is Error code value member for every enum constants associated with SPM C2P2 Delegate Error Type
	 	*/
	    int _spmC2P2ErrorType;
	    
	    SpmC2P2DelegateErrorType(int val) { _spmC2P2ErrorType = val; }

		public int GetC2P2ErrorCode() {
				return _spmC2P2ErrorType;
		}    
	 }

	/**
	 * SPM C2P2 Error Code Enumeration
	 */
	enum SpmC2P2DelegateErrorCode {
		//common C2P2 return codes
	    ESpmC2P2Success(0),
	    /**
	     * Integer values are not unique. ESpmC2P2Success and EC2P2_Generic_Error_LB both carry 0,
	     * so an int code alone cannot be mapped back to one constant; compare the constants
	     * themselves.
	     */
	    ESpmC2P2Failed(1),
	    
	    //Generic Errors
		EC2P2_Generic_Error_LB(0),
		EC2P2_Generic_Request_Pending(11),
		EC2P2_Generic_Low_Memory(50),
		EC2P2_Generic_INI_File_Read_Failed(75),
		EC2P2_Generic_Config_File_Missing(76),
		EC2P2_Generic_Unknown_Copier_Error(96),
		EC2P2_Generic_Unknown_Player_Error(97),
		EC2P2_Generic_Unexpected_Error(98), // place holder constant for handling unexpected errors
		EC2P2_Generic_Error_UB(99),
		
		//JsonData Errors
		EC2P2_JSON_Data_Error_LB(100),
		EC2P2_JSON_Body_Missing(101),
		EC2P2_JSON_Parsing_Failed(102),
		EC2P2_JSON_Item_Tag_Missing(103),
		EC2P2_JSON_Field_Tag_Missing(104),
		EC2P2_JSON_Page_Request_Out_Of_Bound(105),
		EC2P2_JSON_Invalid_Playlist_ID(125),
		EC2P2_JSON_Data_Missing_In_Playlist(126),
		EC2P2_JSON_Playlist_ID_Missing_In_Insert_After(127),
		EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before(128),
		EC2P2_JSON_Invalid_File_ID_In_Insert_Request(129),
		
		EC2P2_JSON_Invalid_Copylist_ID(150),
		EC2P2_JSON_Data_Missing_In_Copylist(151),
		EC2P2_JSON_Copylist_ID_Missing_In_Insert_After(152),
		EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before(153),
		EC2P2_JSON_DATA_Error_UB(199),
		
		//Session Errors
		EC2P2_Session_Error_LB(200),
		EC2P2_Session_Not_Found(201),
		EC2P2_Session_Creation_failed(202),
		EC2P2_Session_Server_Busy(203),
		EC2P2_Session_TimedOut(204),
		EC2P2_Session_Taken_Over(205),
		EC2P2_Session_CBFU_InProgress(206),
		EC2P2_Session_Client_Version_Not_Supported(207),
		EC2P2_Box_Is_Already_In_Live_TV_Mode(208),

		//Disconnect Reasons Conflicts
		EC2P2_Session_Disconnect_Reason_Conflict_IR_Key(290),
		EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings(291),
		EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting(292),
		EC2P2_Session_Disconnect_Reason_Conflict_Playback(293),
		EC2P2_Session_Disconnect_Reason_Conflict_PlayTo(294),
		EC2P2_Session_Error_UB(299),
		
		//player Errors
		EC2P2_Player_Error_LB(300),
		EC2P2_Player_File_Change_Failed(301),
		EC2P2_Player_Seek_Failed(302),
		EC2P2_Player_State_Change_Failed(303),
		EC2P2_Player_Auto_Adv_Toggle_Failed(304), 
		EC2P2_Player_Orientation_Change_Failed(305), 
		EC2P2_Player_Playlist_Clear_Failed(306), 
		EC2P2_Player_Playlist_Empty(307), 
		EC2P2_Player_Playlist_Size_Exceeded(308), 
		EC2P2_Player_Internal_Error(350),
		EC2P2_PLayer_Error_UB(399), 
		
		//copier Errors
		EC2P2_Copier_Error_LB(400),
		EC2P2_Copier_File_Change_Failed(401),
		EC2P2_Copier_State_Change_Failed(402),
		EC2P2_Copier_Auto_Adv_Toggle_failed(403),
		EC2P2_Copier_CopyList_Clear_Failed(404),
		EC2P2_Copier_CopyList_Empty(405),
		EC2P2_Copier_CopyList_Size_Exceeded(406),
		EC2P2_CopyTo_Not_Configured_Error(449),
		EC2P2_Copier_Internal_Error(450),
		EC2P2_Copier_Error_UB(499),
		
		//Copier USB Errors
		EC2P2_USB_Error_LB(500),
		EC2P2_USB_Not_Detected(501),
		EC2P2_USB_File_Format_Not_Supported(502),
		EC2P2_USB_No_Space_Left(503), 
		EC2P2_USB_Read_Only(504),
		EC2P2_USB_Internal_Error(598),
		EC2P2_USB_Error_UB(599),
		
		//Intrepid Setup Errors
		EC2P2_Intrepid_Not_In_SAC(10000),
		EC2P2_Intrepid_Not_In_LAN(10001),
		EC2P2_Intrepid_Not_Configured(10002),
		EC2P2_Intrepid_Update_Required(10003);
		
	    int _spmC2P2ErrorCode;
	    
	    SpmC2P2DelegateErrorCode(int val) { _spmC2P2ErrorCode = val; }
	    
	    /**
	     * Get Enum value of SpmC2P2DelegateErrorCode
	     * @return    returns integer value for C2P2 Delegate Error Code 
	     */
		public int getC2P2ErrorCode() {
			return _spmC2P2ErrorCode;
		}
	    
	 }
	
	/**
	 * SPmC2P2 Major Async/Notification Event Code enumeration
	 */
	enum SpmC2P2AsyncCode {
	    //common C2P2 Async Events
	    ESpmC2P2AsyncGeneric,
	    ESpmC2P2AsyncSessionStatus,
	    ESpmC2P2AsyncPlay2Status,
	    ESpmC2P2AsyncPlayListStatus,
	    ESpmC2P2AsyncCopy2Status,
	    ESpmC2P2AsyncCopyListStatus
    };
	
	/**
	 * SPmC2P2 Delegate Request Code Enumeration
	 */	
	enum SpmC2P2DelegateReqCode{
		EC2P2ReqInit,			    //init
		EC2P2ReqCreateSession, 	//open session
		EC2P2ReqServerCaps,		//get server capabilities
		EC2P2ReqAddFiles,	
		EC2P2ReqStart,				//start streaming
		EC2P2ReqConfig,
		EC2P2ReqStop,	
		EC2P2ReqPause,	
		EC2P2ReqResume,	
		EC2P2ReqRemoveFiles,
		EC2P2ReqRemoveAll,			//remove all files
		EC2P2ReqList,
		EC2P2ReqState,
		EC2P2ReqCloseSession,		//close session
		EC2P2ReqEvents,
		EC2P2_ReqInsertBefore,
		EC2P2_ReqInsertAfter,	
		EC2P2_ReqSendRemoteCmd,
		/**
		 * This stays last, after every real request. Request codes likewise have no explicit
		 * numbers, so position alone sets ordinal().
		 */
		EC2P2_ReqUB,
	}
	
	/**
	 * This calllback function implements SPM C2P2 request/response procesing asynchronously and needs to be handled by App
	 * e.g. Asynchronous code for some activity will get executed in this function by app
	 *
	 * @param Event status code
	 * @param SessionID Value (whch has been created once session is created successfully for any type of session)
	 * @param AsyncEventInfo
	 */
	void OnC2P2Event(SpmC2P2AsyncCode a_ReqType, long a_SessionID, ISpmC2P2AsyncEventInfo a_DataVector);
	
	/**
	 * This calllback function is to be used by App to know status/response after server communications (for session management e.g.
	 * session created successfully, session closed successfully etc. (stateful))
	 */
	void OnC2P2RequestComplete(SpmC2P2DelegateReqCode a_ReqType, SpmC2P2DelegateErrorCode a_ErrorStatus ,long a_SessionID);
	
	/**
	 * This callback function is to be used by App, to know errors that during processing of library.
	 */
	void OnC2P2Error(SpmC2P2DelegateErrorCode  a_ErrorStatus, SpmC2P2DelegateErrorType a_ErrorId, long a_SessionID);
	
}
