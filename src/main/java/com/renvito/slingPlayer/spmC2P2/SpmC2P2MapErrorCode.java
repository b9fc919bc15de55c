/*
 * Translates numeric codes reported by the SPM C2P2 event layer into enum values of
 * ISpmC2P2Delegate, and in one method back into SpmC2P2Event's own error enum. Every method is
 * static and keeps no state. Each starts from a default constant, compares the incoming number
 * with constants of a source enum in a fixed order, and returns the first match or the default.
 * The comparisons use getC2P2ErrorCode(), GetErrorCode(), ordinal(), a raw switch on
 * getC2P2ReqCode(), or the _spmC2P2ErrorType field, so every mapping depends on how those enums
 * are numbered. No method calls another, so they can be used in any order.
 */
package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Holds no fields; the mapping tables are the if-else chains and the switch below. An error code
 * with no branch falls to each method's default: ESpmC2P2Success in mapC2P2DelegateErrorCode and
 * EC2P2_UnMapped_Error in mapSPEKAsyncErrorCode. A new code therefore needs a branch in both
 * chains to be reported consistently.
 */
public class SpmC2P2MapErrorCode {

    /* This class helps in mapping the SPMC2P2 error code and request code */
    
    public static ISpmC2P2Delegate.SpmC2P2DelegateErrorCode mapC2P2DelegateErrorCode(long a_GetOpErrorCode) {

        // Starts as success, so a non-negative code that matches none of the branches below comes
        // back as ESpmC2P2Success rather than as a failure. For example, a positive number that no
        // SpmC2P2Event constant carries passes every test unmatched and returns ESpmC2P2Success.
        ISpmC2P2Delegate.SpmC2P2DelegateErrorCode err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success;

        // Any negative value is settled here as ESpmC2P2Failed before the table is consulted. A
        // constant whose getC2P2ErrorCode() is negative could therefore never be matched by a
        // branch below. Zero and positive values go on to the equality tests.
        if(0 > a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Auto_Adv_Toggle_failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_Auto_Adv_Toggle_failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Clear_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_CopyList_Clear_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Empty.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_CopyList_Empty;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Size_Exceeded.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_CopyList_Size_Exceeded;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_File_Change_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_File_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Internal_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_State_Change_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Copier_State_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_CopyTo_Not_Configured_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_CopyTo_Not_Configured_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Config_File_Missing.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Config_File_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_INI_File_Read_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_INI_File_Read_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Low_Memory.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Low_Memory;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Request_Pending.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Request_Pending;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unexpected_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unexpected_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Copier_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Copier_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Player_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Player_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Body_Missing.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Body_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_After.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_After;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Data_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_DATA_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_DATA_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Copylist.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Data_Missing_In_Copylist;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Playlist.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Data_Missing_In_Playlist;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Field_Tag_Missing.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Field_Tag_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Copylist_ID.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Invalid_Copylist_ID;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_File_ID_In_Insert_Request.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Invalid_File_ID_In_Insert_Request;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Playlist_ID.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Invalid_Playlist_ID;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Item_Tag_Missing.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Item_Tag_Missing.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Page_Request_Out_Of_Bound.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Page_Request_Out_Of_Bound;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Parsing_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Parsing_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_After.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_After;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_PLayer_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_PLayer_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_File_Change_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_File_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Internal_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Orientation_Change_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Orientation_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Clear_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Clear_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Empty.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Empty;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Size_Exceeded.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Size_Exceeded;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Seek_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_Seek_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_State_Change_Failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Player_State_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Creation_failed.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Creation_failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_TimedOut.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_UB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Not_Found.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Not_Found;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Server_Busy.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Error_LB.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_File_Format_Not_Supported.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_File_Format_Not_Supported;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_No_Space_Left.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_No_Space_Left;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Read_Only.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Read_Only;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Internal_Error.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Not_Detected.getC2P2ErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_USB_Not_Detected;
        }else if( SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Taken_Over.getC2P2ErrorCode() == a_GetOpErrorCode){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_CBFU_InProgress.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Client_Version_Not_Supported.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo.getC2P2ErrorCode() == a_GetOpErrorCode ){
        	err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo;
        }

        // The result is never null: each branch assigns an enum constant, and an unmatched value
        // returns the initial ESpmC2P2Success.
        return err;
    }

    /**
     * Converts a request enum to the delegate's request enum by its numeric code, not by constant
     * identity. A null argument throws NullPointerException when getC2P2ReqCode() is called.
     */
    public static ISpmC2P2Delegate.SpmC2P2DelegateReqCode mapRequestCode(SpmC2P2Event.SpmC2P2ReqCode a_Reqcode) {

        // EC2P2ReqInit is what comes back for any number the switch does not list.
        ISpmC2P2Delegate.SpmC2P2DelegateReqCode delegateReqCode = 
                ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqInit;

        // The case labels are raw numbers 0 to 17, so this table is tied to the codes stored
        // inside SpmC2P2ReqCode. If that enum is renumbered, these cases must be changed with it,
        // or requests will map to the wrong delegate constant.
        switch (a_Reqcode.getC2P2ReqCode()) {
        // Example: a request whose getC2P2ReqCode() is 0 yields EC2P2ReqCreateSession, 5 yields
        // EC2P2ReqStop and 12 yields EC2P2ReqCloseSession.
        case 0:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession;
            // Every case ends with break. Without it, control would fall into the next case and
            // overwrite the result with that case's constant, so 0 would end as
            // EC2P2ReqServerCaps.
            break;
        case 1:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqServerCaps;
            break;
        case 2:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqAddFiles;
            break;
        case 3:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStart;
            break;
        case 4:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqConfig;
            break;
        case 5:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStop;
            break;
        case 6:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqPause;
            break;
        case 7:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqResume;
            break;
        case 8:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqRemoveFiles;
            break;
        case 9:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqRemoveAll;
            break;
        case 10:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqList;
            break;
        case 11:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqState;
            break;
        case 12:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCloseSession;
            break;
        case 13:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqEvents;
            break;
        case 14:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqInsertBefore;
            break;
        case 15:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqInsertAfter;
            break;
        case 16:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqSendRemoteCmd;
            break;
        // 17 is the highest value handled and maps to EC2P2_ReqUB. 18, or any negative number,
        // goes to default.
        case 17:
            delegateReqCode = ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2_ReqUB;
            break;
        // An unlisted value leaves delegateReqCode at EC2P2ReqInit; nothing is logged and no
        // exception is thrown.
        default:
            break;
        }

        return delegateReqCode;
    }

    /**
     * Unlike mapC2P2DelegateErrorCode, which defaults to success, this method defaults to failure,
     * so an unrecognised SpmEvent code is reported as ESpmC2P2Failed.
     */
    public static ISpmC2P2Delegate.SpmC2P2DelegateErrorCode mapSPEKErrorCode(long a_GetOpErrorCode) {

        // Maps an SpmEvent operation result to the delegate's error enum. Only E_SE_Op_Success and
        // E_SE_Op_Failed are told apart. Any other value, including codes this layer does not
        // recognise, leaves ESpmC2P2Failed in place.
        ISpmC2P2Delegate.SpmC2P2DelegateErrorCode err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed;

        // Only an exact match with the numeric code of E_SE_Op_Success turns the result into
        // ESpmC2P2Success; every other path returns the failure default.
        if (SpmEvent.eSEErrorCode.E_SE_Op_Success.GetErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success;
        } else if (SpmEvent.eSEErrorCode.E_SE_Op_Failed.GetErrorCode() == a_GetOpErrorCode) {
            err = ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Failed;
        }

        return err;
    }

    /**
     * Maps an event async code, passed as a long, to the delegate's async enum by comparing it
     * with the ordinal() of each SpmC2P2Event.SpmC2P2AsyncCode constant.
     */
    public static ISpmC2P2Delegate.SpmC2P2AsyncCode mapC2P2AsyncCode(long a_EventAsyncCode) {

        // ESpmC2P2AsyncGeneric is both the default and the result for the generic ordinal. Unknown
        // values, negatives included, therefore cannot be told apart from a generic event.
        ISpmC2P2Delegate.SpmC2P2AsyncCode asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric;

        // ordinal() is a constant's position in its enum declaration, starting at 0. Inserting or
        // reordering constants in SpmC2P2Event.SpmC2P2AsyncCode changes which number each branch
        // accepts, so the values passed in must follow that same declaration order.
        if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric.ordinal() == a_EventAsyncCode) {
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncGeneric;
        } else if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncSessionStatus.ordinal() == a_EventAsyncCode) {
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncSessionStatus;
        } else if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncPlayerStatus.ordinal() == a_EventAsyncCode) {
            // Player status maps to the delegate constant ESpmC2P2AsyncPlay2Status. The two enums
            // use different names here, so a name-based conversion such as valueOf would not
            // produce this pairing.
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncPlay2Status;
        } else if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus.ordinal() == a_EventAsyncCode) {
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus;
        } else if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncCopierStatus.ordinal() == a_EventAsyncCode) {
            // Copier status likewise maps to ESpmC2P2AsyncCopy2Status instead of a constant of the
            // same name.
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncCopy2Status;
        } else if (SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus.ordinal() == a_EventAsyncCode) {
            asyncCode = ISpmC2P2Delegate.SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus;
        }

        return asyncCode;
    }

    /**
     * Finds the delegate error-type constant whose own _spmC2P2ErrorType field equals the given
     * number. Source and target are the same enum, so this is a reverse lookup from field value to
     * constant.
     */
    public static ISpmC2P2Delegate.SpmC2P2DelegateErrorType mapC2P2DelegateErrorType(long a_ErrorType) {
        // C2P2_ERROR_NONE is returned for any value not held by the six constants tested below, so
        // it also stands for unknown types.
        ISpmC2P2Delegate.SpmC2P2DelegateErrorType delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_ERROR_NONE;

        // Branches are single unbraced statements, so adding a second statement to one needs
        // braces. They are tested in the order copier, generic, JSON data, player, session, USB,
        // and the first equal field wins if two constants hold the same number.
        if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_COPIER_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_COPIER_ERROR_ID_E;
        else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_GENERIC_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_GENERIC_ERROR_ID_E;
        else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_JSON_DATA_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_JSON_DATA_ERROR_ID_E;
        else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_PLAYER_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_PLAYER_ERROR_ID_E;
        else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_SESSION_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_SESSION_ERROR_ID_E;
        else if (ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_USB_ERROR_ID_E._spmC2P2ErrorType == a_ErrorType)
            delegateErrrorType = ISpmC2P2Delegate.SpmC2P2DelegateErrorType.C2P2_USB_ERROR_ID_E;

        return delegateErrrorType;
    }
    
    /**
     * Maps a numeric async error code back to the SpmC2P2Event error constant that carries it,
     * staying on the event side instead of producing a delegate value. Its chain tests the same
     * constants in the same order as mapC2P2DelegateErrorCode.
     */
    public static SpmC2P2Event.SpmC2P2ErrorCode mapSPEKAsyncErrorCode(long a_ErrorCode) {
    	// Logs the raw input under the tag SpmC2P2MapErrorCode before mapping, so the original
    	// number stays visible even when it ends up unmapped.
    	SpmLogger.LOGString("SpmC2P2MapErrorCode", "mapSPEKErrorCode getOpErrorCode: " + a_ErrorCode);
    	// The default is EC2P2_UnMapped_Error, a constant that no branch below tests for, so it
    	// marks any number the chain does not recognise.
    	SpmC2P2Event.SpmC2P2ErrorCode errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_UnMapped_Error;
    	
    	// There is no separate negative check here, unlike in mapC2P2DelegateErrorCode. A negative
    	// value goes through the chain like any other and, if no constant carries it, returns
    	// EC2P2_UnMapped_Error.
    	if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
            // Here EC2P2_Generic_Error_LB maps to itself, whereas mapC2P2DelegateErrorCode turns
            // the same number into ESpmC2P2Success.
            errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Auto_Adv_Toggle_failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Auto_Adv_Toggle_failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Clear_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Clear_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Empty.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Empty;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Size_Exceeded.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_CopyList_Size_Exceeded;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_File_Change_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_File_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Internal_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_State_Change_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Copier_State_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_CopyTo_Not_Configured_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_CopyTo_Not_Configured_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Config_File_Missing.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Config_File_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_INI_File_Read_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_INI_File_Read_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Low_Memory.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Low_Memory;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Request_Pending.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Request_Pending;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unexpected_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unexpected_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Copier_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Copier_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Player_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Unknown_Player_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Body_Missing.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Body_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_After.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_After;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Copylist_ID_Missing_In_Insert_Before;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_DATA_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_DATA_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Copylist.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Copylist;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Playlist.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Data_Missing_In_Playlist;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Field_Tag_Missing.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Field_Tag_Missing;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Copylist_ID.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Copylist_ID;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_File_ID_In_Insert_Request.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_File_ID_In_Insert_Request;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Playlist_ID.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Invalid_Playlist_ID;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Item_Tag_Missing.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Item_Tag_Missing.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Generic_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Page_Request_Out_Of_Bound.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Page_Request_Out_Of_Bound;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Parsing_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Parsing_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_After.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_After;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_JSON_Playlist_ID_Missing_In_Insert_Before;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Auto_Adv_Toggle_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_PLayer_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_PLayer_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_File_Change_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_File_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Internal_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Orientation_Change_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Orientation_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Clear_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Clear_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Empty.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Empty;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Size_Exceeded.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Playlist_Size_Exceeded;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_Seek_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_State_Change_Failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Player_State_Change_Failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Creation_failed.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Creation_failed;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_TimedOut.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_TimedOut;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_UB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Error_UB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Not_Found.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Not_Found;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Server_Busy.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Server_Busy;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Error_LB.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Error_LB;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_File_Format_Not_Supported.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_File_Format_Not_Supported;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_No_Space_Left.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_No_Space_Left;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Read_Only.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Read_Only;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Internal_Error.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Internal_Error;
        } else if (SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Not_Detected.getC2P2ErrorCode() == a_ErrorCode) {
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_USB_Not_Detected;
        }else if( SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Taken_Over.getC2P2ErrorCode() == a_ErrorCode){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Taken_Over;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_CBFU_InProgress.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_CBFU_InProgress;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Client_Version_Not_Supported.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Client_Version_Not_Supported;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Box_Is_Already_In_Live_TV_Mode;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_IR_Key;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_UIApps_Settings;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayShifting;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_Playback;
        }else if(SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo.getC2P2ErrorCode() == a_ErrorCode ){
        	errorCode = SpmC2P2Event.SpmC2P2ErrorCode.EC2P2_Session_Disconnect_Reason_Conflict_PlayTo;
        }
    
    	// Logs the chosen constant after mapping. Together with the input log above, this shows
    	// each translation, including those that ended at EC2P2_UnMapped_Error.
    	SpmLogger.LOGString("SpmC2P2MapErrorCode", "mapSPEKErrorCode _errorCode: " + errorCode);

    	return errorCode;
    }
}
