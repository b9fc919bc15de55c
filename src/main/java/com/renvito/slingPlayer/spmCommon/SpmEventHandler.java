/*
 * Turns callbacks that carry raw numeric codes into SpmEvent objects and hands them to one shared
 * SpmEventDispatcher. Each callback builds a new event, tags it with the listener module that
 * should receive it (Streaming, SAC, Remote, EPG or Initialization) and an event type. It then
 * finds the enum constant whose numeric value equals the incoming code and pushes the event.
 * Initialize must run before any callback can be delivered. Before it runs, or after UnInitialize,
 * callbacks still build events but drop them, because every push is guarded by a null check on the
 * shared dispatcher reference.
 */
package com.renvito.slingPlayer.spmCommon;

import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEEPGErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerModuleType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;

/**
 * Holds only static members and has package visibility, so all callers share the single dispatcher
 * reference and no instance state exists.
 */
class SpmEventHandler {

	/* CPP Class Specific */
	static SpmEventDispatcher m_AppEventshandler = null;
	/**
	 * Log tag for most of the logging here; the two directory-complete callbacks log under a
	 * separate literal tag instead.
	 */
	private static String 	_TAG="SpmEventHandler";

	/**
	 * Caches the dispatcher singleton in the shared static field; from then on each callback's
	 * guarded push reaches it.
	 */
	static void Initialize()
	{
		m_AppEventshandler = SpmEventDispatcher.GetInstance();

	}//end of initialize

	/**
	 * Only drops this class's reference and does nothing to the dispatcher itself, so later
	 * callbacks still do their mapping work but push nothing.
	 */
	static void UnInitialize()
	{
		m_AppEventshandler = null;
	}//end of uninitialize

	/*
        callback events
	 * */

	static long OnStatusChange(int a_dwStatus) {
		// Logs the raw integer before mapping, so unrecognised status values can still be seen in
		// the log.
		SpmLogger.LOGString(_TAG,"PlayerEvents:OnStatusChange --" + a_dwStatus);
		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_StatusChange);

		// Compares the raw value with each constant's GetPlayerStatus() in turn, and the first
		// match sets the status code. For example, a value equal to E_SE_Paused's number fails the
		// seven earlier tests and sets E_SE_Paused. A value matching no constant sets no status
		// code, but the event is still pushed with whatever default SpmEvent holds.
		if (a_dwStatus == eSESlingPlayerStatus.E_SE_Buffering.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Buffering);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Connected.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Connected);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Connecting);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Controlling.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Controlling);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Locating.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Locating);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_NotConnected.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_NotConnected);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Optimizing.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Optimizing);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Paused.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Paused);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Starting.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Starting);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Stopping.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Stopping);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Streaming.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Streaming);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_TCP.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Connecting_TCP);
		else if(a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_RELAY.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Connecting_RELAY);
		else if (a_dwStatus == eSESlingPlayerStatus.E_SE_Connecting_SNATT.GetPlayerStatus())
			evnt.SetPlayerStatusCode(eSESlingPlayerStatus.E_SE_Connecting_SNATT);

		// Skipped when Initialize has not run or UnInitialize has cleared the reference; the event
		// is then discarded.
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

		// Returns 0 whether or not the status was recognised or the event delivered.
		return 0;
	}

	/**
	 * Builds and pushes no event, so listeners hear nothing from this callback; results for the
	 * discovery opcode are routed to SAC by OnOperationComplete instead.
	 */
	static long OnDiscoveryComplete() {

		return 0;
	}

	/**
	 * Reports a finished box-list fetch to the SAC listener as a GetBoxList operation-complete
	 * event.
	 */
	static int OnGetSlingBoxSAC_DirectoryComplete() {
		SpmLogger.LOGString("SlingPlayerMobile","OnGetSlingBoxSAC_DirectoryComplete++");

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
		evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_GetBoxList);
		// The op error code carries 0 here and 1 in the LAN variant, and that value is the only
		// difference between the two events, so a listener tells them apart by it.
		evnt.SetOpErrorCode(0);

		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

		return 0;
	}

	static int OnGetSlingBoxLAN_DirectoryComplete() {
		SpmLogger.LOGString("SlingPlayerMobile","OnGetSlingBoxLAN_DirectoryComplete++");

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
		evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_GetBoxList);
		// 1 marks the LAN directory result, matching the 0 used by the SAC directory callback.
		evnt.SetOpErrorCode(1);

		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

		return 0;
	}

	/**
	 * Maps an opcode to an operation-complete event and chooses the listener by opcode: SAC for
	 * account, box and session operations, Remote for channel, IR and remote-data operations,
	 * Initialization for player initialisation, and Streaming otherwise. The error code is copied
	 * unchanged. An opcode that matches nothing still produces a pushed event on the Streaming
	 * listener with no operation status code set.
	 */
	static void OnOperationComplete(long a_dwOpCode, long a_dwErrorCode) {

		SpmEvent evnt = new SpmEvent();
		//Streaming by default; some opcodes override the listener type below.
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
		// Set before the opcode is examined, so every branch, including the unmatched case,
		// carries the caller's error code.
		evnt.SetOpErrorCode(a_dwErrorCode);

		// Each branch compares the long opcode with a constant's GetOpcode(); branches that set no
		// listener type keep the Streaming default chosen above.
		if (a_dwOpCode == eSEOpCode.E_SE_Op_ApplyEncodeParam.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ApplyEncodeParam);
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_ChannelChange.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Remote);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ChannelChange);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_ClientCaps.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ClientCaps);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Discovery.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Discovery);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_InputChange.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_InputChange);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_LoadInputCfg.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_LoadInputCfg);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Login.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Login);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Logout.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Logout);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_None.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_None);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Pause.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Pause);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Player_Initialize.GetOpcode())
		{
			//Initialize will be done and we can start consuming engine commands.
			SpmEngine.setEngineInitialize();
			// The engine is marked initialised before the event is queued, so a listener reacting
			// to this event already sees the engine in that state.
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Initialization);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Player_Initialize);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Seek.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Seek);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_SendIRCmd.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Remote);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_SendIRCmd);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Start.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Start);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Stop.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Stop);
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxAdd.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxAdd);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxDelete.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxDelete);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_UpdateBoxEdit.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateBoxEdit);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_RemoteDataRefresh.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Remote);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_RemoteDataRefresh);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_Flush.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_Flush);
		}
		else if(a_dwOpCode == eSEOpCode.E_SE_Op_RemoteReady.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Remote);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_RemoteReady);
		}

		else if (a_dwOpCode == eSEOpCode.E_SE_Op_PvtMessage.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_PvtMessage);
		}

		else if (a_dwOpCode == eSEOpCode.E_SE_Op_RegisterBoxBusyAsyncEvents.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_RegisterBoxBusyAsyncEvents);
		}

		else if (a_dwOpCode == eSEOpCode.E_SE_Op_SetInternalIR.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Remote);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_SetInternalIR);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_GetSBHealthStatus.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_GetSBHealthStatus);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_LoadConfig.GetOpcode())
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_LoadConfig);
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_SendAdvIRCommand.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_SendAdvIRCommand);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_GetSparcsResponse.GetOpcode())
		{
			// This opcode is the only one that yields two events: a SAC event here and a Streaming
			// copy built just below.
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_GetSparcsResponse);
			
			// The copy is a separate object, so neither listener can change what the other
			// receives.
			SpmEvent streamEvnt = new SpmEvent();
			streamEvnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			streamEvnt.SetEventType(eSESlingPlayerEventType.E_SE_OperationComplete);
			streamEvnt.SetOpErrorCode(a_dwErrorCode);
			streamEvnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_GetSparcsResponse);
			
			// The Streaming copy is pushed first, before the SAC event is pushed at the end of the
			// method, so the dispatcher's queue receives them in that order.
			if (m_AppEventshandler!=null)
				m_AppEventshandler.PushEvent(streamEvnt);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_UpdateMemberProfile.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateMemberProfile);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_RegisterSession.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_RegisterSession);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_UpdateSession.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_UpdateSession);
		}
		else if (a_dwOpCode == eSEOpCode.E_SE_Op_ZeusLogout.GetOpcode())
		{
			evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
			evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_ZeusLogout);
		}else if (a_dwOpCode == eSEOpCode.E_SE_Op_InAppPurchase.GetOpcode())
        {
            evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
            evnt.SetOperationStatusCode(eSEOpCode.E_SE_Op_InAppPurchase);
        }

		// One push per call for the main event; if the dispatcher is null, this event and any
		// Streaming copy are both lost.
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);


	}

	/**
	 * Wraps a raw error code in an error event for the Streaming listener.
	 */
	static void OnError(long a_dwErrorCode) {
		SpmEvent aEvent = new SpmEvent();
		// all streaming errors.
		aEvent.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		aEvent.SetEventType(eSESlingPlayerEventType.E_SE_Error);

		// The constant's code is on the left of each comparison, but the test is the same
		// equality. A code matching no listed constant leaves the SB error code unset while still
		// pushing the error event.
		if (eSEErrorCode.E_SE_Disconnected.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Disconnected);
		else if (eSEErrorCode.E_SE_TakeOver.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_TakeOver);
		else if (eSEErrorCode.E_SE_Stream_Media_Unplugged.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_Unplugged);
		else if (eSEErrorCode.E_SE_Stream_Media_Rebooted.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_Rebooted);
		else if (eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Media_FwUpgrade_Started);
		else if (eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Tv2_User_Disconnected);
		else if (eSEErrorCode.E_SE_Stream_User_Selected_Factory_Defaults.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_User_Selected_Factory_Defaults);
		else if (eSEErrorCode.E_SE_Stream_No_Data.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_No_Data);
		else if (eSEErrorCode.E_SE_Unknown_Extended_Error.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Unknown_Extended_Error);
		else if (eSEErrorCode.E_SE_No_Internet_Connection.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_No_Internet_Connection);
		else if (eSEErrorCode.E_SE_Stream_Transfer_Operation_Timed_Out.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_Stream_Transfer_Operation_Timed_Out);
		else if (eSEErrorCode.E_SE_No_Activity_On_Streaming_Channel.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_No_Activity_On_Streaming_Channel);
		else if (eSEErrorCode.E_SE_SlingBox_TIM_Error.GetErrorCode() == a_dwErrorCode)
			aEvent.SetSBErrorCode(eSEErrorCode.E_SE_SlingBox_TIM_Error);

		// Same guarded delivery as the other callbacks; an error raised before Initialize is not
		// kept for later.
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(aEvent);
	}


	/**
	 * Maps raw async notifications from the box, media engine and HLS player onto eSEAsyncEvents
	 * constants.
	 */
	static void OnAsyncEvent(long a_dwOpCode) {
		SpmEvent evnt = new SpmEvent();
		//Async events always go to the streaming listener.
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_Async);

		// First match wins. An unlisted code still produces an Async event with no async code set,
		// so listeners must allow for that default.
		if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Only.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Audio_Only);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Track.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Audio_Track);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Audio_Video.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Audio_Video);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Ctrl_Mode_Off.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Ctrl_Mode_Off);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Ctrl_Mode_On.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Ctrl_Mode_On);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Unconfigured_Slingbox.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Unconfigured_Slingbox);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Unsupported_SB_Model);
		else if (eSEAsyncEvents.E_SE_Event_Unsupported_FW.GetOpcode() == a_dwOpCode)
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Unsupported_FW);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_UnSupported_Signal.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_UnSupported_Signal);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Video_Lock_Present.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Video_Lock_Present);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_FirstFrame_Rendering);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Control_Reconnect.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Control_Reconnect);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_Header_Changed.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_Header_Changed);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HTTP_StreamInfo.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HTTP_StreamInfo);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_VideoResolutionChanged.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_VideoResolutionChanged);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_BoxBusyAsync.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_BoxBusyAsync);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HDMIStatusChange.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HDMIStatusChange);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_MediaEngineReady.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_MediaEngineReady);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_MediaEngineStopped.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_MediaEngineStopped);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_MediaEngineNoComm.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_MediaEngineNoComm);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_MediaEngineStreaming.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_MediaEngineStreaming);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_BoxErrorAsync.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_BoxErrorAsync);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_PlayerPreparing.GetOpcode()) 
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_PlayerPreparing);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_PlayerPrepareComplete.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_PlayerPrepareComplete);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_NotSupported.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_NotSupported);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_Aspect_Change.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Aspect_Change);
		else if (a_dwOpCode == eSEAsyncEvents.E_SE_Event_HLS_Resolution_Change.GetOpcode())
			evnt.SetAsyncCode(eSEAsyncEvents.E_SE_Event_HLS_Resolution_Change);

		// Delivered only while the dispatcher reference is set.
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);



	}

	/**
	 * Empty, so a video input change produces no event; input changes are reported only when
	 * OnOperationComplete receives the InputChange opcode.
	 */
	static void OnVideoInputChange() {

	}

	/**
	 * Forwards an event the caller already built instead of creating one. The caller's object
	 * itself is retargeted to the Streaming listener, so the caller should not reuse it expecting
	 * its old listener type. A null event, or a missing dispatcher, leaves the object untouched
	 * and pushes nothing.
	 */
	static void OnHLSEvent(SpmEvent aHLSEvent){
		if((aHLSEvent != null) && (m_AppEventshandler!=null))
		{
			aHLSEvent.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
			m_AppEventshandler.PushEvent(aHLSEvent);
		}
	

	}

	/**
	 * Reports link quality changes to the Streaming listener as a BitRateVariation event.
	 */
	static void onBitRateVariation(long a_dwBitRateVariationState) {
		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);

		if (evnt != null) {
			evnt.SetEventType(eSESlingPlayerEventType.E_SE_BitRateVariation);


			// Unlike the other mappers, this one has a fallback: any value other than the Bad or
			// Good code becomes EStateNone, so the state is never left unset.
			if (a_dwBitRateVariationState == eSEBitRateVariationState.EStateBad.GetOpcode())
				evnt.setBitRateVariationState(eSEBitRateVariationState.EStateBad);
			else if (a_dwBitRateVariationState == eSEBitRateVariationState.EStateGood.GetOpcode())
				evnt.setBitRateVariationState(eSEBitRateVariationState.EStateGood);
			else
				evnt.setBitRateVariationState(eSEBitRateVariationState.EStateNone);

			if (m_AppEventshandler!=null)
				m_AppEventshandler.PushEvent(evnt);
		}
	}

	/**
	 * Signals that some EPG data for a query has arrived. The response id and error code
	 * parameters are not read: the status is fixed at no-error, and only the query identifier is
	 * passed through so listeners can match the event to their request.
	 */
	static void OnEPGDataAvailable(long a_responseID, long a_QueryIdentifier, long a_dwErrorCode) {

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_EPG);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_EPGInfo);
		evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusNoError);
		evnt.setQueryIdentifier(a_QueryIdentifier);
		// Op error code 0 marks this partial-data event; OnEPGDataComplete sets 1, and both share
		// the E_SE_EPGInfo event type, so this flag is how listeners tell them apart.
		evnt.SetOpErrorCode(0);

		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

	}

	/**
	 * Signals that an EPG query has finished, carrying the mapped completion status and the same
	 * query identifier as any earlier data events.
	 */
	static void OnEPGDataComplete(long a_responseID,long a_QueryIdentifier, long a_dwErrorCode) {
		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_EPG);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_EPGInfo);
		// Compares the raw code with each EPG status constant. The cached, cancelled and paused
		// variants count as non-error outcomes, distinct from the error variants after them.
		if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusNoError.GetEPGErrorCode() ) {

			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusNoError);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusNoErrorCached.GetEPGErrorCode()) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusNoErrorCached);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusNoErrorCancelled.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusNoErrorCancelled);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusNoErrorPaused.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusNoErrorPaused);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusError.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusError);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusErrorConnFailed.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusErrorConnFailed);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusErrorServerError.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusErrorServerError);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusErrorServerNotAvailable.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusErrorServerNotAvailable);
		} else if ( a_dwErrorCode == eSEEPGErrorCode.E_SE_StatusErrorTimedout.GetEPGErrorCode() ) {
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_StatusErrorTimedout);
		} else {
			// A code matching no listed status becomes E_SE_MaxValue, so listeners always get a
			// status; they must treat that value as unrecognised.
			evnt.SetEPGErrorCode(eSEEPGErrorCode.E_SE_MaxValue);
		}

		evnt.setQueryIdentifier(a_QueryIdentifier);
		// 1 marks completion, in contrast to the 0 set by OnEPGDataAvailable.
		evnt.SetOpErrorCode(1);

		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

	}

	/**
	 * Reports the end of a channel fetch to the SAC listener, passing the raw error code through
	 * unmapped.
	 */
	static void OnGetChannelsComplete(long a_dwErrorCode) {

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_GetChannels);
		evnt.SetOpErrorCode(a_dwErrorCode);
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

	}

	/**
	 * Reports a favourite-channel update to the SAC listener, with the raw error code passed
	 * through unmapped.
	 */
	static void OnFavChannelsUpdate(long a_dwErrorCode) {
		SpmLogger.LOGString(_TAG,"OnFavChannelsUpdate()++");
		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_FavChannelsUpdate);
		evnt.SetOpErrorCode(a_dwErrorCode);
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);

	}

	/**
	 * Reports a finished refresh to the SAC listener with the raw error code and the refresh mode.
	 */
	static void OnRefreshComplete(long a_dwErrorCode, int a_RefreshModeType )
	{

		SpmLogger.LOGString(_TAG,"OnGetChannelsComplete err = "+a_dwErrorCode);

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_SAC);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_Refresh);
		evnt.SetOpErrorCode(a_dwErrorCode);
		// The mode is stored as the plain int received, with no check against known modes, so
		// listeners must interpret it.
		evnt.setRefreshModeType(a_RefreshModeType);
		if (m_AppEventshandler!=null)
			m_AppEventshandler.PushEvent(evnt);



	}

	/**
	 * Wraps a structured async info object for the Streaming listener.
	 */
	static void OnAsyncInfo(SpmAsyncInfo aAsyncInfo) {
		SpmLogger.LOGString(_TAG,"OnAsyncInfo called...");

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_AsyncInfo);
		// The object is attached as received, without a null check, so the listener gets exactly
		// what the caller passed.
		evnt.setAsyncInfo(aAsyncInfo);

		if (m_AppEventshandler!=null)
	  		m_AppEventshandler.PushEvent(evnt);


	}

	/**
	 * Wraps a structured async error object for the Streaming listener, under its own event type
	 * so listeners can tell it from plain async info.
	 */
	static void OnAsyncErrorInfo(SpmAsyncErrorInfo aAsyncErrorInfo) {
		SpmLogger.LOGString(_TAG,"OnAsyncErrorInfo called...");

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_AsyncErrorInfo);
		// Attached as received, without a null check, as in OnAsyncInfo.
		evnt.setAsyncErrorInfo(aAsyncErrorInfo);

		if (m_AppEventshandler!=null)
	  		m_AppEventshandler.PushEvent(evnt);


	}

	/**
	 * Wraps a thumbnail payload for the Streaming listener under the AsyncThumbnail event type.
	 */
	static void OnAsyncThumbnail(SpmAsyncThumbnail aAsyncThumbnail) {
		SpmLogger.LOGString(_TAG,"OnAsyncThumbnail called...");

		SpmEvent evnt = new SpmEvent();
		evnt.setSlingPlayerListenerType(eSESlingPlayerModuleType.E_SE_Streaming);
		evnt.SetEventType(eSESlingPlayerEventType.E_SE_AsyncThumbnail);
		// Attached as received; nothing is decoded here, so handling the payload is left to the
		// listener.
		evnt.setAsyncThumbnail(aAsyncThumbnail);

		if (m_AppEventshandler!=null)
	  		m_AppEventshandler.PushEvent(evnt);


	}

}
