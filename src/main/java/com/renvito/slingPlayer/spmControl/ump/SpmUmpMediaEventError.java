/*
 * Holds one media error reported by UMP as an immutable set of numeric id, numeric type, short
 * string and description. It also defines the error type list and one enum of numeric ids per
 * area. The ids fall into bands: generic 1 to 99, JSON 100 to 199, session 200 to 299, player 300
 * to 399 and USB 500 to 599. The class keeps id and type as raw ints and does not convert them to
 * these enums itself.
 */
package com.renvito.slingPlayer.spmControl.ump;

public class SpmUmpMediaEventError {
    
    /**
     * Raw id that can be compared with the bands below, e.g. 102 equals the value of
     * E_UMP_JSON_Parsing_Failed.
     */
    private final int _errorId;
    /**
     * Raw type number; nothing here maps it to EUmpErrorType.
     */
    private final int _errorType;
    private final String _errorString;
    private final String _errorDescription; 
    
    /**
     * Stores the arguments exactly as given, with no range check, so the strings may be null.
     */
    public SpmUmpMediaEventError (int errorId, int errorType, String errorString, String errorDescription) {
        
        _errorId = errorId;
        _errorType = errorType;
        _errorString = errorString;
        _errorDescription = errorDescription;
    }
    
    public int getErrorId() {
        return _errorId;        
    }
    
    public String getErrorDescription() {
        return _errorDescription;
    }
    
    public String getErrorString() {
        return _errorString;
    }
    
    public int getErrorType() {
        return _errorType;
    }
    
    // Enums
    public enum EUmpErrorType {
        
        /**
         * Ordinals follow declaration order, 0 for UnKnown through 5 for USB, so reordering the
         * constants changes them.
         */
        EUMP_Error_Type_UnKnown,
        EUMP_Error_Type_Generic,
        EUMP_Error_Type_JSON_Data,
        EUMP_Error_Type_Session,
        EUMP_Error_Type_Player,
        EUMP_Error_Type_USB        
    };
    /**
     * Entries ending in _LB and _UB carry the lowest and highest values of the band, 1 and 99, and
     * the other ids sit between them.
     */
    public enum EUmpGenericErrorId
    {
        E_UMP_Generic_Error_LB(1),
        E_UMP_Generic_Low_Memory(50),
        E_UMP_Generic_INI_File_Read_Failed(75),
        E_UMP_Generic_Config_File_Missing(76),
        E_UMP_Generic_Unexpected_Error(77),
        E_UMP_Generic_Error_UB(99);
        
        /**
         * Set once per constant by the enum constructor.
         */
        int _genericErrorId = 0;
        
        EUmpGenericErrorId(int errorid)
        {
            _genericErrorId = errorid;
        }
        
        public int getGenericErrorId()
        {
            return _genericErrorId;
        }
    };

    /**
     * JSON data ids span 100 to 199, bounded by the _LB and _UB entries.
     */
    public enum EUmpJsonDataErrorId
    {
        E_UMP_JSON_Data_Error_LB(100),
        E_UMP_JSON_Body_Missing(101),
        E_UMP_JSON_Parsing_Failed(102),
        E_UMP_JSON_DATA_Error_UB(199);
        
        int _jsonErrorId = 0;
        
        EUmpJsonDataErrorId(int errorid)
        {
            _jsonErrorId = errorid;
        }
        
        public int getJsonErrorId()
        {
            return _jsonErrorId;
        }
    };
    
    /**
     * Session ids span 200 to 299; the disconnect reasons are grouped at 290 to 294, just below
     * the upper bound.
     */
    public enum EUmpSessionErrorId
    {
        E_UMP_Session_Error_LB(200),
        E_UMP_Session_Not_Found(201),
        E_UMP_Session_Creation_failed(202),
        E_UMP_Session_Already_In_Use(203),
        E_UMP_Session_TimedOut(204),
        E_UMP_Session_Taken_Over(205),
        E_UMP_Session_CBFU_InProgress(206),
        E_UMP_Session_Unsupported_Client_Version(207),
        /* Session disconnect reason */
        E_UMP_Session_Disconnect_Reason_Conflict_IR_Key(290),
        E_UMP_Session_Disconnect_Reason_Conflict_UIApps_Settings(291),
        E_UMP_Session_Disconnect_Reason_Conflict_PlayShifting(292),
        E_UMP_Session_Disconnect_Reason_Conflict_Playback(293),
        E_UMP_Session_Disconnect_Reason_Conflict_PlayTo(294),
        E_UMP_Session_Error_UB(299);
        
        
        int _sessionErrorId = 0;
        EUmpSessionErrorId(int errorid){
            _sessionErrorId = errorid;
        }
        
        public int getSessionErrorId(){
            return _sessionErrorId;
        }
        
    };
    
    /**
     * Player ids span 300 to 399, with the internal error placed at 350.
     */
    public enum EUmpPlayerErrorId
    {
        E_UMP_Player_Error_LB(300),
        E_UMP_Player_Seek_Failed(301),
        E_UMP_Player_State_Change_Failed(302),
        E_UMP_Player_Unsupported_Format(303),
        E_UMP_Player_Internal_Error(350),
        E_UMP_Player_Error_UB(399);
        
        int _playerErrorId = 0;
        EUmpPlayerErrorId(int errorid)
        {
            _playerErrorId = errorid;
        }
        public int getPlayerErrorId()
        {
            return _playerErrorId;
        }
        
    };
    /**
     * USB ids span 500 to 599; no enum here uses the 400 to 499 range.
     */
    public enum EUmpUsbErrorId
    {
        E_UMP_USB_Error_LB(500),
        E_UMP_USB_Not_Configured(501),
        E_UMP_USB_Not_Found(502),
        E_UMP_USB_File_Format_Not_Supported(503),
        E_UMP_USB_Internal_Error(598),
        E_UMP_USB_Error_UB(599);
        
        int _usbErrorId = 0;
        EUmpUsbErrorId(int errorid)
        {
            _usbErrorId = errorid;
        }
        
        public int getUsbErrorId()
        {
            return _usbErrorId;
        }
    }; 
}
