/*
 * Carries one notification from the native C2P2 layer to the application listener. The engine's
 * callbacks build it with one of three kinds (request completion, async event or error) and then
 * pass in the raw long values they received. The setters turn those numbers into the enums
 * declared here, so listeners read typed codes rather than raw integers. Each enum pairs a
 * constant with a numeric code. For request, async, orientation and error-type codes, that number
 * equals the constant's position. Fields that a given kind does not set keep their defaults.
 */
package com.renvito.slingPlayer.spmC2P2;

public class SpmC2P2Event {
    /** For Named Constants */
    
    public enum EEventType {
        ERequestEventType,
        EAsyncEventType,
        EErrorEventType
    }
    
    /**
     * Codes run 0 to 17 in declaration order, so ordinal() and getC2P2ReqCode() match; the engine
     * sends ordinal() to native code, so inserting a constant mid-list shifts every later code.
     */
    public enum SpmC2P2ReqCode {
           EC2P2ReqCreateSession (0),
           EC2P2ReqServerCaps    (1),
           EC2P2ReqAppendFiles      (2),
           EC2P2ReqStart            (3),
           EC2P2ReqConfig           (4),
           EC2P2ReqStop             (5),
           EC2P2ReqPause            (6),
           EC2P2ReqResume           (7),
           EC2P2ReqRemoveFiles      (8),
           EC2P2ReqRemoveAll        (9),
           EC2P2ReqList             (10),
           EC2P2ReqState            (11),
           EC2P2ReqCloseSession     (12),
           EC2P2ReqEvents           (13),
           EC2P2_ReqInsertBefore       (14),
           EC2P2_ReqInsertAfter        (15),
           EC2P2_ReqSendRemoteCmd      (16),
           /**
            * Upper-bound marker; setRequestCode has no case for 17, so it never produces this
            * constant.
            */
           EC2P2_ReqUB                 (17);
      
        private int _spmC2P2ReqCode;
        SpmC2P2ReqCode( int val) {
            this._spmC2P2ReqCode = val;
        }
        
        public int getC2P2ReqCode() {
            return _spmC2P2ReqCode;
        }
    };

 
    /**
     * Values 0 to 5 match the ordinals, and setAsyncCode matches incoming numbers against
     * ordinal(), not against these values.
     */
    public enum SpmC2P2AsyncCode {
           ESpmC2P2AsyncGeneric        ( 0 ),
           ESpmC2P2AsyncSessionStatus  ( 1 ),
           ESpmC2P2AsyncPlayerStatus   ( 2 ),
           ESpmC2P2AsyncPlayListStatus ( 3 ),
           ESpmC2P2AsyncCopierStatus   ( 4 ),
           ESpmC2P2AsyncCopyListStatus ( 5 );
      
        private int _spmC2P2AsyncCode;
        SpmC2P2AsyncCode( int val) {
            this._spmC2P2AsyncCode = val;
        }
        
        public int getC2P2AsyncCode() {
            return _spmC2P2AsyncCode;
        }
    };

    /**
     * Codes 0 to 8 follow declaration order; nothing in this class sets or reads an orientation.
     */
    public enum SpmC2P2Orientation {
        EC2P2_Orientation_No_Orientation         (0),
        EC2P2_Orientation_Up                     (1),
        EC2P2_Orientation_UpMirrored             (2),
        EC2P2_Orientation_Down                   (3),
        EC2P2_Orientation_DownMirrored           (4),
        EC2P2_Orientation_RightMirrored          (5),
        EC2P2_Orientation_Left                   (6),
        EC2P2_Orientation_LeftMirrored           (7),
        EC2P2_Orientation_Right                  (8);
   
     private int _spmC2P2OrientationCode;
     SpmC2P2Orientation( int val) {
         this._spmC2P2OrientationCode = val;
     }
     
     public int getC2P2OrientationCode() {
         return _spmC2P2OrientationCode;
     }
    };

    /**
     * Each type names one band of SpmC2P2ErrorCode values: generic 0-99, JSON 100-199, session
     * 200-299, player 300-399, copier 400-499 and USB 500-599.
     */
    public enum SpmC2P2ErrorType {
            C2P2_GENERIC_ERROR_ID_E      ( 0 ),
            C2P2_JSON_DATA_ERROR_ID_E    ( 1 ),
            C2P2_SESSION_ERROR_ID_E      ( 2 ),
            C2P2_PLAYER_ERROR_ID_E       ( 3 ),
            C2P2_COPIER_ERROR_ID_E       ( 4 ),
            C2P2_USB_ERROR_ID_E          ( 5 );
   
         private int _spmC2P2ErrorType;
         SpmC2P2ErrorType( int val) {
             this._spmC2P2ErrorType = val;
         }
         
         public int getC2P2ErrorType() {
             return _spmC2P2ErrorType;
         }
    };

    /**
     * Codes are grouped in hundreds, each band bounded by an _LB and an _UB constant; values
     * inside a band are sparse, and EC2P2_UnMapped_Error at 9999 lies outside every band.
     */
    public enum SpmC2P2ErrorCode {

            EC2P2_Generic_Error_LB                      ( 0 ),
            EC2P2_Generic_Request_Pending               ( 11 ),
            EC2P2_Generic_Low_Memory                    ( 50 ),
            EC2P2_Generic_INI_File_Read_Failed          ( 75 ),
            EC2P2_Generic_Config_File_Missing           ( 76 ),
            EC2P2_Generic_Unknown_Copier_Error          ( 96 ),
            EC2P2_Generic_Unknown_Player_Error          ( 97 ),
            EC2P2_Generic_Unexpected_Error              ( 98 ),
            EC2P2_Generic_Error_UB                      ( 99 ),

            EC2P2_JSON_Data_Error_LB                    ( 100 ),
            EC2P2_JSON_Body_Missing                     ( 101 ),
            EC2P2_JSON_Parsing_Failed                   ( 102 ),
            EC2P2_JSON_Item_Tag_Missing                 ( 103 ),
            EC2P2_JSON_Field_Tag_Missing                ( 104 ),
            EC2P2_JSON_Page_Request_Out_Of_Bound        ( 105 ),
            EC2P2_JSON_Invalid_Playlist_ID              ( 125 ),
            EC2P2_JSON_Data_Missing_In_Playlist         ( 126 ),
            EC2P2_JSON_Playlist_ID_Missing_In_Insert_After  ( 127 ),
            EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before ( 128 ),
            EC2P2_JSON_Invalid_File_ID_In_Insert_Request    ( 129 ),
            EC2P2_JSON_Invalid_Copylist_ID               ( 150 ),
            EC2P2_JSON_Data_Missing_In_Copylist          ( 151 ),
            EC2P2_JSON_Copylist_ID_Missing_In_Insert_After( 152 ),
            EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before( 153 ),
            EC2P2_JSON_DATA_Error_UB                    ( 199 ),

            EC2P2_Session_Error_LB                      ( 200 ),
            EC2P2_Session_Not_Found                     ( 201 ),
            EC2P2_Session_Creation_failed               ( 202 ),
            EC2P2_Session_Server_Busy                   ( 203 ),
            EC2P2_Session_TimedOut                      ( 204 ),
            EC2P2_Session_Taken_Over                    ( 205 ),
            EC2P2_Session_CBFU_InProgress               ( 206 ),
            EC2P2_Session_Client_Version_Not_Supported  ( 207 ),
            EC2P2_Box_Is_Already_In_Live_TV_Mode        ( 208 ),
            EC2P2_Session_Disconnect_Reason_Conflict_IR_Key (290),
            EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings (291),
            EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting (292),
            EC2P2_Session_Disconnect_Reason_Conflict_Playback (293),
            EC2P2_Session_Disconnect_Reason_Conflict_PlayTo (294),
            EC2P2_Session_Error_UB                      ( 299 ),

            EC2P2_Player_Error_LB                       ( 300 ),
            EC2P2_Player_File_Change_Failed             ( 301 ),
            EC2P2_Player_Seek_Failed                    ( 302 ),
            EC2P2_Player_State_Change_Failed            ( 303 ),
            EC2P2_Player_Auto_Adv_Toggle_Failed         ( 304 ),
            EC2P2_Player_Orientation_Change_Failed      ( 305 ),
            EC2P2_Player_Playlist_Clear_Failed          ( 306 ),
            EC2P2_Player_Playlist_Empty                 ( 307 ),
            EC2P2_Player_Playlist_Size_Exceeded         ( 308 ),
            EC2P2_Player_Internal_Error                 ( 350 ),
            EC2P2_PLayer_Error_UB                       ( 399 ),

            EC2P2_Copier_Error_LB                       ( 400 ),
            EC2P2_Copier_File_Change_Failed             ( 401 ),
            EC2P2_Copier_State_Change_Failed            ( 402 ),
            EC2P2_Copier_Auto_Adv_Toggle_failed         ( 403 ),
            EC2P2_Copier_CopyList_Clear_Failed          ( 404 ),
            EC2P2_Copier_CopyList_Empty                 ( 405 ),
            EC2P2_Copier_CopyList_Size_Exceeded         ( 406 ),                  
            EC2P2_CopyTo_Not_Configured_Error            ( 449 ),
            EC2P2_Copier_Internal_Error                 ( 450 ),                  
            EC2P2_Copier_Error_UB                       ( 499 ),

            EC2P2_USB_Error_LB                          ( 500 ),
            EC2P2_USB_Not_Detected                      ( 501 ),
            EC2P2_USB_File_Format_Not_Supported         ( 502 ),
            EC2P2_USB_No_Space_Left                     ( 503 ),
            EC2P2_USB_Read_Only                         ( 504 ),
            EC2P2_USB_Internal_Error                    ( 598 ),
            EC2P2_USB_Error_UB                          ( 599 ),

            EC2P2_UnMapped_Error ( 9999 );
        

          /**
           * Widened to long so it can be compared with the long values that native callbacks
           * deliver, without a cast.
           */
          private long _spmC2P2ErrorCode;
          SpmC2P2ErrorCode( int val) {
              this._spmC2P2ErrorCode = val;
          }
          
          public long getC2P2ErrorCode() {
              return _spmC2P2ErrorCode;
          }

    };
    
    
    
    /** Member Variables */
    private   EEventType                  _eventType         = EEventType.ERequestEventType;
    /**
     * Remains the result when the request code is never set, or is set to a value outside 0 to 16.
     */
    private SpmC2P2ReqCode _requestCode     = SpmC2P2ReqCode.EC2P2ReqConfig;
    private SpmC2P2AsyncCode _asyncCode       = SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric;
    /**
     * Stays null unless setErrorType is called, which among the engine's callbacks only the error
     * callback does.
     */
    private SpmC2P2ErrorType _aErrorType      = null;
    /**
     * Default for events whose error code is never set, such as request and async events.
     */
    private SpmC2P2ErrorCode  _errorCode      = SpmC2P2ErrorCode.EC2P2_Generic_Error_LB;
    /**
     * Copied unchanged from the native callback and 0 until set.
     */
    private long                        _sessionIdentifier = 0;
    private long                        _requestStatus     = 0; 
    /** Constructor */
    SpmC2P2Event( EEventType aEventType )
    {
        _eventType = aEventType;
    }
    
    public EEventType getEventType()
    {
        return _eventType;
    }
    
    public SpmC2P2ReqCode getRequestCode()
    {
        return _requestCode;
    }

    public SpmC2P2AsyncCode getAsyncCode()
    {
        return _asyncCode;
    } 

    public SpmC2P2ErrorType getErrorType()
    {
        return _aErrorType;
    } 

    public SpmC2P2ErrorCode getErrorCode()
    {
        return  _errorCode ;
    } 
    
    public long getSessionIdentifier()
    {
        return _sessionIdentifier;
    }
    
    public long getRequestStatus()
    {
        return _requestStatus;
    }
    
    public void setRequestCode(long aRequestCode)
    {
        // The long is narrowed to int first, so only its low 32 bits pick the case; for example,
        // 4294967301 (2^32 + 5) is treated as 5 and gives EC2P2ReqStop.
        switch( (int)aRequestCode )
        {
            case 0:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqCreateSession;
                break;
            case 1:
                _requestCode =SpmC2P2ReqCode.EC2P2ReqServerCaps;
                break;
            case 2:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqAppendFiles;
                break;
            case 3:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqStart;
                break;
            case 4:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqConfig;
                break;
            case 5:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqStop;
                break;
            case 6: 
                _requestCode = SpmC2P2ReqCode.EC2P2ReqPause;
                break;
            case 7:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqResume;
                break;
            case 8:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqRemoveFiles;
                break;
            case 9:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqRemoveAll;
                break;
            case 10:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqList;
                break;
            case 11: 
                _requestCode = SpmC2P2ReqCode.EC2P2ReqState;
                break;
            case 12: 
                _requestCode = SpmC2P2ReqCode.EC2P2ReqCloseSession;
                break;
            case 13:
                _requestCode = SpmC2P2ReqCode.EC2P2ReqEvents;
                break;
            case 14:
                _requestCode = SpmC2P2ReqCode.EC2P2_ReqInsertBefore;
                break;
            case 15:
                _requestCode = SpmC2P2ReqCode.EC2P2_ReqInsertAfter;
                break;
            case 16:
                _requestCode = SpmC2P2ReqCode.EC2P2_ReqSendRemoteCmd;
                break;                
            // 17 and any unknown value leave the previous code in place, which on a fresh event is
            // EC2P2ReqConfig.
            default:
              break;
         }
    }

    public void setAsyncCode(long aAsyncCode)
    {
        // Starts from the generic code so that a value outside 0 to 5 still yields a constant
        // rather than null.
        SpmC2P2AsyncCode temp = SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric;
        // The long is compared with each ordinal in turn; for example, 3 matches
        // ESpmC2P2AsyncPlayListStatus, while 9 matches none and stays generic.
        if(SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric.ordinal()==aAsyncCode)
        {
            temp = SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric;
        }else if(SpmC2P2AsyncCode.ESpmC2P2AsyncSessionStatus.ordinal()==aAsyncCode)
        {
            temp = SpmC2P2AsyncCode.ESpmC2P2AsyncSessionStatus;
        } else if(SpmC2P2AsyncCode.ESpmC2P2AsyncPlayerStatus.ordinal()==aAsyncCode)
        {
            temp =SpmC2P2AsyncCode.ESpmC2P2AsyncPlayerStatus;
        }else if(SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus.ordinal()==aAsyncCode)
        {
            temp = SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus;
        }else if(SpmC2P2AsyncCode.ESpmC2P2AsyncCopierStatus.ordinal()==aAsyncCode)
        {
            temp = SpmC2P2AsyncCode.ESpmC2P2AsyncCopierStatus;
        }else if(SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus.ordinal()==aAsyncCode){
            temp = SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus;
        }
        temp._spmC2P2AsyncCode = (int)aAsyncCode;
        _asyncCode = temp;
    }
    
    public void setErrorCode(long aErrorCode)
    {
        // Turning the raw native number into a constant is left entirely to
        // SpmC2P2MapErrorCode.mapSPEKAsyncErrorCode.
        _errorCode = SpmC2P2MapErrorCode.mapSPEKAsyncErrorCode(aErrorCode);
    }
    
    public void setSessionIdentifier(long aSessionIdentifier)
    {
        _sessionIdentifier = aSessionIdentifier;
    }

    public void setRequestStatus(long aRequestStatus)
    {
        _requestStatus = aRequestStatus;
    }

    /**
     * Stores the constant whose value matches the raw type. An unknown type falls back to
     * C2P2_GENERIC_ERROR_ID_E.
     */
    public void setErrorType(long aErrorType)
    {
        SpmC2P2ErrorType temp = SpmC2P2ErrorType.C2P2_GENERIC_ERROR_ID_E;
        // Each int code is widened and compared with the long argument; for example, 3 selects
        // C2P2_PLAYER_ERROR_ID_E, while 7 matches nothing and keeps the generic type.
        for (SpmC2P2ErrorType t : SpmC2P2ErrorType.values())
            if (t.getC2P2ErrorType() == aErrorType) temp = t;
        _aErrorType = temp;
    }
}
