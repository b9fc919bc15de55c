/*
 * Carries one player notification as a mutable record: an event category from
 * eSESlingPlayerEventType plus whichever status, error, operation, asynchronous, bit-rate, EPG,
 * refresh or module detail a producer fills in through the setters. Most nested enums pair each
 * constant with an explicit numeric code read through a getter, so that number, not ordinal(),
 * identifies a code, and in several enums the two differ. eSEErrorCode also overrides toString to
 * turn its number back into a name. No constructor or check ties the fields together: a producer
 * creates the event and sets what applies, and a consumer reads it back. Anything left unset comes
 * back as null or 0, except the event type, which starts as E_SE_Unknown.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmEvent 
{
	/**
	 * Category stored in m_eType. These constants carry no numeric code, so only the name and
	 * ordinal() identify them, and reordering the list changes ordinal().
	 */
	public enum eSESlingPlayerEventType{
		E_SE_StatusChange,
		E_SE_Async,
		E_SE_OperationComplete,
		E_SE_Error,
		E_SE_VideoInput,
		E_SE_BitRateVariation,
		E_SE_EPGInfo,
		E_SE_GetChannels,
		E_SE_FavChannelsUpdate,
		E_SE_Refresh,
		E_SE_AsyncInfo,
		E_SE_AsyncErrorInfo,
		E_SE_AsyncThumbnail,
		E_SE_Unknown			
	}
	
	/**
	 * Stored in m_eSESlingPlayerListenerType through setSlingPlayerListenerType. Like the event
	 * type, these constants have no explicit number.
	 */
	public enum eSESlingPlayerModuleType {
		E_SE_Initialization,
		E_SE_Streaming,
		E_SE_EPG,
		E_SE_Remote,
		E_SE_SAC,
		E_SE_Unknown
	};
	
	 /**
	  * The numbering is not contiguous: no constant has 12, 22, 24-30, 33 or 35-42, and
	  * E_SE_Op_RemoteReady (23) is declared after E_SE_Op_Flush (32). For example, E_SE_Op_Login
	  * has ordinal 12 but code 13, so conversion from a number must compare against GetOpcode()
	  * rather than index values().
	  */
	 public enum eSEOpCode {
	        E_SE_Op_None(0),
	        E_SE_Op_Start(1),
	        E_SE_Op_Stop(2),        
	        E_SE_Op_Pause(3),
	        E_SE_Op_Seek(4),
	        E_SE_Op_SendIRCmd(5),
	        E_SE_Op_ChannelChange(6),
	        E_SE_Op_InputChange(7),
	        E_SE_Op_ApplyEncodeParam(8),
	        E_SE_Op_Discovery(9),
	        E_SE_Op_ClientCaps(10),
	        E_SE_Op_LoadInputCfg(11),
	        E_SE_Op_Login(13),
	        E_SE_Op_Logout(14),
	        E_SE_Op_GetBoxList(15),
	        E_SE_Op_UpdateBoxAdd(16),
	        E_SE_Op_UpdateBoxEdit(17),
	        E_SE_Op_UpdateBoxDelete(18),
	        E_SE_Op_Player_Initialize(19),
	        E_SE_Op_ConfigReInitialize(20),
	        E_SE_Op_LoadConfig(21),
	        E_SE_Op_RemoteDataRefresh(31),
	        E_SE_Op_Flush(32),
	        E_SE_Op_RemoteReady(23),
	        E_SE_Op_PvtMessage(34),
	        E_SE_Op_RegisterBoxBusyAsyncEvents(43),
	        E_SE_Op_SetInternalIR(44),
	        E_SE_Op_GetSBHealthStatus(45),
	        E_SE_Op_BoxReboot(46),
	        E_SE_Op_LearnIRKey(47),
	        E_SE_Op_BlastLearntIRKey(48),
	        E_SE_Op_SendAdvIRCommand(49),
	        E_SE_Op_GetSparcsResponse(50),
	        E_SE_Op_UpdateMemberProfile(51),
	        E_SE_Op_RegisterSession(52),
	        E_SE_Op_UpdateSession(53),
	        E_SE_Op_UpdateUnAvailableChannel(54),
	        E_SE_Op_ZeusLogout(55),
	        E_SE_Op_AcrInit(56),
	        E_SE_Op_BindUser(57),
	        E_SE_Op_InAppPurchase(58);

	        /**
	         * Held as a long even though every code here is below 60, which matches the long used
	         * by the other numeric code fields in this class.
	         */
	        long m_OpCode;
	        eSEOpCode(long val){
	            m_OpCode = val;
	        }
	        public long GetOpcode(){
	            return m_OpCode;
	        }
	    }

	    /**
	     * Codes run 0-16, then jump to 41-48, then to a separate 1000-1005 block.
	     * E_SE_Event_VideoResolutionChanged has ordinal 17 but code 41, so ordinal() cannot stand
	     * in for the code.
	     */
	    public enum eSEAsyncEvents {
	        E_SE_Event_Audio_Track(0),
	        E_SE_Event_Video_Lock_Present(1),
	        E_SE_Event_Video_Lock_Abscent(2),
	        E_SE_Event_UnSupported_Signal(3),
	        E_SE_Event_Audio_Video(4),
	        E_SE_Event_Audio_Only(5),
	        E_SE_Event_Video_Only(6),
	        E_SE_Event_Ctrl_Mode_Off(7),
	        E_SE_Event_Ctrl_Mode_On(8),
	        E_SE_Event_Unsupported_FW(9),
	        E_SE_Event_Unsupported_SB_Model(10),
	        E_SE_Event_Unconfigured_Slingbox(11),	    
	        E_SE_Event_MediaComponentError(12),
	        E_SE_Event_FirstFrame_Rendering(13),
	        E_SE_Event_Control_Reconnect(14),
	        E_SE_Event_Header_Changed(15),
	        E_SE_Event_HTTP_StreamInfo(16),
	        E_SE_Event_VideoResolutionChanged(41),
	        E_SE_Event_BoxBusyAsync(42),
	        E_SE_Event_HDMIStatusChange(43),
	        E_SE_Event_MediaEngineReady(44),
	        E_SE_Event_MediaEngineStopped(45),
	        E_SE_Event_MediaEngineNoComm(46),
	        E_SE_Event_MediaEngineStreaming(47),
	        E_SE_Event_BoxErrorAsync(48),
	        E_SE_Event_HLS_PlayerPreparing(1000),
	        E_SE_Event_HLS_PlayerPrepareComplete(1001),
	        E_SE_Event_HLS_NotSupported(1002),
	        E_SE_Event_HLS_Player_VideoLagging(1003),
	        E_SE_Event_HLS_Aspect_Change(1004),
	        E_SE_Event_HLS_Resolution_Change(1005);

	        long m_OpCode;
	        eSEAsyncEvents(long val){
	            m_OpCode = val;
	        }
	        /**
	         * Has no access modifier, so only code in com.renvito.slingPlayer.spmCommon can read
	         * the number, even though the enum itself is public.
	         */
	        long GetOpcode(){
	            return m_OpCode;
	        }
	    }

	    /**
	     * Values are 0-14 in declaration order, so GetPlayerStatus() equals ordinal() for every
	     * constant. That holds only as long as the order and numbering are kept together.
	     */
	    public enum eSESlingPlayerStatus{
	        E_SE_NotConnected(0),
	        E_SE_Locating(1),
	        E_SE_Connecting(2),
	        E_SE_Connected(3),
	        E_SE_Starting(4),
	        E_SE_Buffering(5),
	        E_SE_Optimizing(6),
	        E_SE_Streaming(7),
	        E_SE_Paused(8),
	        E_SE_Controlling(9),
	        E_SE_Stopping(10),	        
		    E_SE_Connecting_TCP(11),
		    E_SE_Connecting_SUDP(12),
		    E_SE_Connecting_RELAY(13),
		    E_SE_Connecting_SNATT(14);

	        int iValue;        
	        eSESlingPlayerStatus(int val){
	            iValue = val;
	        }
	        public int GetPlayerStatus(){
	            return iValue;
	        }
	    }

	    /**
	     * Values 0-6 follow declaration order, so ordinal() and GetRefreshModeType() agree. The
	     * event stores this as a plain int in m_RefreshModetype, not as the enum.
	     */
	    public enum eSERefreshModeType{
	        
	        E_SE_Offline_Mode_ConfigInitialize(0),
	        E_SE_Offline_Mode_ConfigRefresh(1),	        
	        E_SE_Offline_Mode_TicketIdRefresh(2),
	        E_SE_Offline_Mode_BoxListRefresh(3),
	        E_SE_Offline_Mode_FavListRefresh(4),
	        E_SE_Offline_Mode_MasterListRefresh(5),
	        E_SE_Offline_Mode_ConfigReInitRefresh(6);

	        int m_RefreshModeType;
	        eSERefreshModeType(int val){
	            m_RefreshModeType = val;
	        }
	        public int GetRefreshModeType(){
	            return m_RefreshModeType;
	        }
	    }

	    /**
	     * Three states numbered 0-2 in order. GetOpcode below is package-private, like the one in
	     * eSEAsyncEvents.
	     */
	    public enum eSEBitRateVariationState
	    {
	        EStateNone(0),
	        EStateGood(1),
	        EStateBad(2);

	        long m_OpCode;
	        eSEBitRateVariationState(long val){
	            m_OpCode = val;
	        }
	        long GetOpcode(){
	            return m_OpCode;
	        }
	    };

	    /**
	     * Each constant whose name starts E_SE_StatusError has a negative value (-5 to -1), and
	     * each E_SE_StatusNoError variant has 0-3, so value < 0 separates the two groups.
	     * E_SE_MaxValue (4) is above all of them. Ordinal does not match the value here:
	     * E_SE_StatusNoError has ordinal 5 but value 0.
	     */
	    public enum eSEEPGErrorCode
	    {
	        E_SE_StatusErrorServerError(-5),
	        E_SE_StatusErrorConnFailed(-4),
	        E_SE_StatusErrorServerNotAvailable(-3),
	        E_SE_StatusErrorTimedout(-2),
	        E_SE_StatusError(-1),
	        E_SE_StatusNoError(0),
	        E_SE_StatusNoErrorCached(1),
	        E_SE_StatusNoErrorCancelled(2),
	        E_SE_StatusNoErrorPaused(3),
	        E_SE_MaxValue(4);

	        int iValue;
	        eSEEPGErrorCode(int val){
	            iValue = val;
	        }
	        public int GetEPGErrorCode(){
	            return iValue;
	        }
	    };
	    
	    /**
	     * Each value is a single distinct bit (0x1, 0x2, 0x8; no constant uses 0x4), so several
	     * can be combined in one status word and tested with (status & flag.GetStatus()) != 0. For
	     * example, 0x9 has both E_SE_Flags_UnConfigured and E_SE_Flags_Busy set.
	     */
	    public enum eSEBoxStatus {
	        E_SE_Flags_UnConfigured(0x1),
	        E_SE_Flags_WanEnabled(0x2),
	        E_SE_Flags_Busy(0x8);
	        int nBoxStatus;
	        eSEBoxStatus(int val){
	            nBoxStatus = val;
	        }
	        public int GetStatus(){
	            return nBoxStatus;
	        }
	    }
	    
	 /**
	  * Codes 0-53 are contiguous and grouped by the comments below. After that only 61, 200, 204,
	  * 218-220 and 700 are used.
	  */
	 public enum eSEErrorCode
	    {
	        E_SE_Op_Success(0),

	        // PlayerKernel Level.
	        E_SE_Op_Failed(1),
	        E_SE_Op_NotSupported(2),      
	        E_SE_InvalidPassword(3),
	        E_SE_Generic(4),
	        E_SE_StreamConflict(5),
	        E_SE_TakeOver(6),
	        E_SE_Disconnected(7),
	        E_SE_StreamDisabled(8),
	        E_SE_LANStreamDisabled(9),
	        E_SE_WANStreamDisabled(10),
	        E_SE_Fw_Upgrade_InProgress(11),
	        E_SE_Unconfigured_SlingBox(12),
	        E_SE_Op_Timeout(13),
	        E_SE_Conn_Invalid_IP_or_Port(14),
	        E_SE_Conn_Invalid_Domain(15),
	        E_SE_Conn_Failed(16),    
	        // SPARCS
	        E_SE_Sparcs_Server_Busy(17),
	        E_SE_Sparcs_Server_Not_Available(18),
	        E_SE_Sparcs_FinderId_Invalid(19),
	        E_SE_Sparcs_Internal_Error(20),
	        E_SE_Sparcs_Req_Not_Allowed(21),
	        E_SE_Sparcs_Invalid_Response(22),
	        E_SE_Sparcs_Not_Registered(23),
	        E_SE_Sparcs_ConnList_Empty(24),
	        // RELAY
	        E_SE_Relay_Server_Busy(25),
	        E_SE_Relay_Server_Not_Available(26),
	        E_SE_Relay_FinderId_Invalid(27),
	        E_SE_Relay_Internal_Error(28),
	        E_SE_Relay_Req_Not_Allowed(29),
	        E_SE_Relay_Invalid_Response(30),
	        E_SE_Config_Invalid_Product_Id(31),
	        E_SE_Config_Server_Busy(32),
	        E_SE_Config_Server_Not_Available(33),     
	        // SAC
	        E_SE_Sac_Invalid_Account(34),
	        E_SE_Sac_Authentication_Failed(35),
	        E_SE_Sac_Boxlist_Empty(36),
	        E_SE_Sac_BoxParams_Unprocessable(37),
	        E_SE_Sac_Fav_Update_Unprocessable(38),
	        E_SE_Sac_Server_Busy(39),
	        E_SE_Sac_Server_Not_Available(40),
	        E_SE_SAC_Server_Internal_Error(41),
	        E_SE_SAC_Server_Req_Not_Allowed(42),
	        //Streaming
	        E_SE_Stream_HandShaking_Failure(43),
	        E_SE_Stream_Generic_Error(44),
	        E_SE_Stream_No_Data(45),
	        E_SE_SlingBox_Is_Offline(46),
	        E_SE_SlingBox_Connection_Reset(47),
	        E_SE_SA_Ping_Not_Received(48),
	        E_SE_Stream_Media_Unplugged(49),
	        E_SE_Stream_Media_Rebooted(50),
	        E_SE_Stream_Media_FwUpgrade_Started(51),
	        E_SE_Stream_Tv2_User_Disconnected(52),
	        E_SE_Stream_User_Selected_Factory_Defaults(53),
	        E_SE_Stream_Restricted_By_Backend(61),
	        E_SE_Unknown_Extended_Error(200),
	        E_SE_No_Internet_Connection(204),
	    	E_SE_No_Activity_On_Streaming_Channel(218),
	    	E_SE_Stream_Transfer_Operation_Timed_Out(219),
	    	E_SE_SlingBox_TIM_Error(220),
	    	E_SE_App_Validation_Failed_Sac_Login(700);

	        /**
	         * The numeric code that GetErrorCode() returns and toString() switches on.
	         */
	        long m_lValue;
	        eSEErrorCode(long lValue){
	            m_lValue = lValue;
	        }
	        public long GetErrorCode(){
	            return m_lValue;
	        }

	        // Codes without a name here fall back to their numeric value
	        public String toString(){
	        	// Starts as null, but every branch, including default, assigns it, so toString
	        	// never returns null.
	        	String errStr = null;
	        	// The narrowing cast loses nothing, because the largest code is 700.
	        	switch ((int)m_lValue) {	            
	        		// Overriding toString means string concatenation, String.valueOf and logging
	        		// show these names. name() is unaffected. For each constant that has a case,
	        		// the text equals its declared name.
	        		case 0: errStr = "E_SE_Op_Success"; break;
	                case 1: errStr = "E_SE_Op_Failed"; break;
	                case 2: errStr = "E_SE_Op_NotSupported"; break;
	                case 3: errStr = "E_SE_InvalidPassword"; break;
	                case 4: errStr = "E_SE_Generic"; break;
	                case 5: errStr =  "E_SE_StreamConflict"; break;
	                case 6: errStr = "E_SE_TakeOver"; break;
	                case 7: errStr = "E_SE_Disconnected"; break;
	                case 8: errStr = "E_SE_StreamDisabled"; break;
	                case 9: errStr = "E_SE_LANStreamDisabled"; break;
	                case 10: errStr = "E_SE_WANStreamDisabled"; break;	                
	                case 11: errStr = "E_SE_Fw_Upgrade_InProgress"; break;
	                case 12: errStr = "E_SE_Unconfigured_SlingBox"; break;
	                case 13: errStr = "E_SE_Op_Timeout"; break;
	                case 14: errStr = "E_SE_Conn_Invalid_IP_or_Port"; break;
	                case 15: errStr = "E_SE_Conn_Invalid_Domain"; break;
	                case 16: errStr = "E_SE_Conn_Failed"; break;	                
	                // SPARCS
	                case 17: errStr =  "E_SE_Sparcs_Server_Busy"; break;
	                case 18: errStr =  "E_SE_Sparcs_Server_Not_Available"; break;
	                case 19: errStr =  "E_SE_Sparcs_FinderId_Invalid"; break;
	                case 20: errStr =  "E_SE_Sparcs_Internal_Error"; break;
	                case 21: errStr =  "E_SE_Sparcs_Req_Not_Allowed"; break;
	                case 22: errStr =  "E_SE_Sparcs_Invalid_Response"; break;
	                case 23: errStr =  "E_SE_Sparcs_Not_Registered"; break;
	                case 24: errStr =  "E_SE_Sparcs_ConnList_Empty"; break;	            
	                // RELAY
	                case 25: errStr = "E_SE_Relay_Server_Busy"; break;
	                case 26: errStr = "E_SE_Relay_Server_Not_Available"; break;
	                case 28: errStr = "E_SE_Relay_Internal_Error"; break;
	                case 29: errStr = "E_SE_Relay_Req_Not_Allowed"; break;
	                case 30: errStr = "E_SE_Relay_Invalid_Response"; break;
	                case 31: errStr = "E_SE_Config_Invalid_Product_Id"; break;
	                case 32: errStr = "E_SE_Config_Server_Busy"; break;
	                case 33: errStr = "E_SE_Config_Server_Not_Available"; break;     
	                // SAC
	                case 34: errStr =  "E_SE_Sac_Invalid_Account"; break;
	                case 35: errStr =  "E_SE_Sac_Authentication_Failed"; break;
	                case 36: errStr =  "E_SE_Sac_Boxlist_Empty"; break;
	                case 37: errStr =  "E_SE_Sac_BoxParams_Unprocessable"; break;
	                case 38: errStr =  "E_SE_Sac_Fav_Update_Unprocessable"; break;
	                case 39: errStr =  "E_SE_Sac_Server_Busy"; break;
	                case 40: errStr =  "E_SE_Sac_Server_Not_Available"; break;
	                case 41: errStr =  "E_SE_SAC_Server_Internal_Error"; break;
	                case 42: errStr =  "E_SE_SAC_Server_Req_Not_Allowed"; break;
	                case 43: errStr =  "E_SE_Stream_HandShaking_Failure"; break;
	                case 44: errStr =  "E_SE_Stream_Generic_Error"; break;
	                case 45: errStr =  "E_SE_Stream_No_Data"; break;
	                case 46: errStr =  "E_SE_SlingBox_Is_Offline"; break;
	                case 47: errStr =  "E_SE_SlingBox_Connection_Reset"; break;
	                case 48: errStr =  "E_SE_SA_Ping_Not_Received"; break;
	                case 49: errStr =  "E_SE_Stream_Media_Unplugged"; break;
	                case 50: errStr =  "E_SE_Stream_Media_Rebooted"; break;
	                case 51: errStr =  "E_SE_Stream_Media_FwUpgrade_Started"; break;
	                case 52: errStr =  "E_SE_Stream_Tv2_User_Disconnected"; break;
	                case 53: errStr =  "E_SE_Stream_User_Selected_Factory_Defaults"; break;
	                case 200: errStr =  "E_SE_Unknown_Extended_Error"; break;
	                case 204: errStr =  "E_SE_No_Internet_Connection"; break; 	            
	            	case 218: errStr =  "E_SE_No_Activity_On_Streaming_Channel"; break;
	            	case 219: errStr =  "E_SE_Stream_Transfer_Operation_Timed_Out"; break;
	            	case 700: errStr =  "E_SE_App_Validation_Failed_Sac_Login"; break;
	            	// Example: E_SE_Stream_Restricted_By_Backend has value 61 and no case above,
	            	// so toString returns "61"; values 27 and 220 behave the same way.
	            	default:  errStr = "" + m_lValue;
	        		}
	        		return errStr;        
	        }
	    }
	
	
		/**
		 * Raw numeric error code, kept separately from m_eErrorCode. Nothing keeps the two
		 * consistent, and it reads 0 until SetOpErrorCode is called.
		 */
		long m_iOpErrorCode; 
	    /**
	     * Defaults to E_SE_Unknown, so GetEventType returns a non-null value unless
	     * SetEventType(null) is called.
	     */
	    eSESlingPlayerEventType  m_eType = eSESlingPlayerEventType.E_SE_Unknown;  
	    /**
	     * A plain int, so any value is accepted. The eSERefreshModeType constants map to 0-6
	     * through GetRefreshModeType().
	     */
	    int  m_RefreshModetype;
	    public void setRefreshModeType(int a_RefreshModetype){
	    	this.m_RefreshModetype = a_RefreshModetype;
	    }    
	    public int getRefreshModeType(){
	    	return this.m_RefreshModetype;
	    }
	    /**
	     * These fields are package-private, so code in the same package can assign them directly,
	     * bypassing the setters. Enum and object fields start as null until set.
	     */
	    eSESlingPlayerStatus m_eStatusCode;    
	    eSEErrorCode         m_eErrorCode;                  
	    eSEOpCode            m_eOpCode;                  
	    eSEAsyncEvents       m_eAsyncCode;
	    SpmAsyncInfo         _asyncInfo;
	    SpmAsyncErrorInfo    _asyncErrorInfo;
	    SpmAsyncThumbnail    _asyncThumbnail;
	    eSEBitRateVariationState m_eBitRateVariationState;
	    eSEEPGErrorCode m_eEPGErrCode;    
	    /**
	     * Read and written only through getQueryIdentifier and setQueryIdentifier. It starts at 0.
	     */
	    long		m_EPGQueryIdentifier;
	    eSESlingPlayerModuleType m_eSESlingPlayerListenerType;
	    
	    public eSESlingPlayerEventType GetEventType()
	    {
	        return m_eType;
	    }

	    public eSESlingPlayerStatus GetPlayerStatusCode()
	    {
	        return m_eStatusCode;
	    }

	    /**
	     * Returns the value written by SetSBErrorCode; there is no setter named SetErrorCode.
	     */
	    public eSEErrorCode GetErrorCode()
	    {
	        return m_eErrorCode;
	    }

	    /**
	     * Returns 0 when never set, which is also the value of E_SE_Op_Success, so an unset code
	     * and a success look the same here.
	     */
	    public long GetOpErrorCode()
	    {
	        return m_iOpErrorCode;
	    }

	    /**
	     * Returns the eSEOpCode stored by SetOperationStatusCode, which names the operation the
	     * event concerns; it is null if never set.
	     */
	    public eSEOpCode GetOperationStatusCode()
	    {
	        return m_eOpCode;
	    }

	    public eSEAsyncEvents GetAsyncCode()
	    {
	        return m_eAsyncCode;
	    }

	    /**
	     * Returns the stored reference itself, so changes made through it are visible to every
	     * holder of this event.
	     */
	    public SpmAsyncInfo getAsyncInfo() {
	    	return _asyncInfo;
	    }
	    public SpmAsyncErrorInfo getAsyncErrorInfo() {
	    	return _asyncErrorInfo;
	    }
	    
	    public SpmAsyncThumbnail getAsyncThumbnail() {
	    	return _asyncThumbnail;
	    }
	    public eSEBitRateVariationState getBitRateVariationState()
	    {
	        return m_eBitRateVariationState;
	    }

	    public eSEEPGErrorCode GetEPGErrorCode()
	    {
	        return m_eEPGErrCode;
	    }

	    /**
	     * Accepts any value, including null, which replaces the E_SE_Unknown default.
	     */
	    public void SetEventType(eSESlingPlayerEventType aType)
	    {
	        m_eType  = aType;
	    }

	    public void SetPlayerStatusCode(eSESlingPlayerStatus aType)
	    {
	        m_eStatusCode = aType;
	    }

	    /**
	     * Writes m_eErrorCode, which GetErrorCode reads. It does not touch m_iOpErrorCode.
	     */
	    public void SetSBErrorCode(eSEErrorCode aType)
	    {
	        m_eErrorCode = aType;
	    }

	    /**
	     * Independent of SetSBErrorCode: setting the raw code does not update the enum error code,
	     * and the reverse is also true.
	     */
	    public void SetOpErrorCode(long lOpError)
	    {
	        m_iOpErrorCode = lOpError;
	    }
	    
	    public void setAsyncInfo(SpmAsyncInfo aAsyncInfo) {
	    	_asyncInfo = aAsyncInfo;
	    }
	    
	    public void setAsyncErrorInfo(SpmAsyncErrorInfo aAsyncErrorInfo) {
	    	_asyncErrorInfo = aAsyncErrorInfo;
	    }
	    
	    public void setAsyncThumbnail(SpmAsyncThumbnail aAsyncThumbnail) {
	    	_asyncThumbnail = aAsyncThumbnail;
	    }
	    
	    public void SetOperationStatusCode(eSEOpCode aType)
	    {
	        m_eOpCode = aType;
	    }

	    public void SetAsyncCode(eSEAsyncEvents aType)
	    {
	        m_eAsyncCode = aType;
	    }

	    public void setBitRateVariationState(eSEBitRateVariationState aState)
	    {
	        m_eBitRateVariationState = aState;
	    }

	    public void SetEPGErrorCode(eSEEPGErrorCode aEPGErrorCode)
	    {
	        m_eEPGErrCode = aEPGErrorCode;
	    }
	    
	    /**
	     * Stores the EPG query identifier that getQueryIdentifier returns.
	     */
	    public void setQueryIdentifier(long a_QueryIdentifier)
	    {
	    	m_EPGQueryIdentifier = a_QueryIdentifier;
	    }

	    public long getQueryIdentifier()
	    {
	        return m_EPGQueryIdentifier;
	    }

		public eSESlingPlayerModuleType getSlingPlayerListenerType() {
			return m_eSESlingPlayerListenerType;
		}

		/**
		 * The parameter has the same name as the field, so the this. prefix is required. Without
		 * it the assignment would write the parameter to itself and the field would stay null.
		 */
		public void setSlingPlayerListenerType(
				eSESlingPlayerModuleType m_eSESlingPlayerListenerType) {
			this.m_eSESlingPlayerListenerType = m_eSESlingPlayerListenerType;
		}
	

}
