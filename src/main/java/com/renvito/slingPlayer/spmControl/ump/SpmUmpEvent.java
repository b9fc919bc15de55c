/*
 * Carries one UMP notification to a listener, and its event type says which fields hold data. A
 * command completion carries a command plus an error code. A media event carries its kind plus one
 * payload: player status info, the end-of-playlist flag, USB state or error details. The setters
 * are package-private, so only code in this package, such as the event handler, fills an event
 * before posting it. Fields that are never set stay null, false or zero.
 */
package com.renvito.slingPlayer.spmControl.ump;

public class SpmUmpEvent 
{
	public enum EUmpEventType
	{
		EUmpCommandType,
		EUmpGenericResponseType,
		EUmpMediaEventType
	}; 
	
	/**
	 * Each constant carries the integer code that setUmpCommand maps back from; E_UMP_Command_LB
	 * holds 0 and has no case there.
	 */
	public enum EUmpCommand
	{
		E_UMP_Command_LB(0),
		
		E_UMP_Command_Start(1),
		E_UMP_Command_Content_URL(2),
		E_UMP_Command_Seek(3),
		E_UMP_Command_Pause(4),
		E_UMP_Command_Resume(5),
		E_UMP_Command_Stop(6),
		E_UMP_Command_Skip(7),
		E_UMP_Command_SpeedChange(8),
		E_UMP_Command_UpdateStreamParams(9);

		private int umpComamndCode;

		EUmpCommand(int aCommandValue)
		{
			umpComamndCode = aCommandValue;
		}

		public int getUmpCommand() { return umpComamndCode; }
	};
	
	public enum EUmpPlayerStatus
	{
		E_UMP_PlayerState_None,
		E_UMP_PlayerState_Initializing,
		E_UMP_PlayerState_Paused,	
		E_UMP_PlayerState_Stopped,	
		E_UMP_PlayerState_Playing,			
	};
	
	public enum EUmpMediaEvent
	{
		E_UMP_Event_LB,
		E_UMP_Event_PlayerStatus,
		E_UMP_Event_PlaylistStatus,
		E_UMP_Event_USBStatus,
		E_UMP_Event_Error,
		E_UMP_Event_UB
	};
	
	private int 							_umpErrorCode;
	private EUmpCommand 					_umpCommand;
	private EUmpEventType 					_umpEventType;
	private EUmpMediaEvent					_umpMediaEvent;
	private SpmUmpPlayerMediaEventInfo		_umpPlayerMediaEventInfo;
	private boolean 						_endOfPlayList;
	private boolean 						_usbConnected;
	private SpmUmpMediaEventError 			_mediaEventError;

	EUmpEventType getUmpEventType()
	{
		return _umpEventType;
	}
	
	EUmpCommand getUmpCommand()
	{
		return _umpCommand;
	}
	
	int getUmpErrorCode()
	{
		return _umpErrorCode;
	}
	
	/**
	 * Maps a raw code from 1 to 9 onto the matching constant, so 6 gives E_UMP_Command_Stop. A
	 * code of 0, a negative code or one above 9 matches no case and leaves _umpCommand as it was,
	 * which is null on a fresh event.
	 */
	void setUmpCommand(int a_dwCommand)
	{
		switch(a_dwCommand)
		{
			case 1:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Start;
			}
			break;
			case 2:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Content_URL;
			}
			break;
			case 3:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Seek;
			}
			break;
			case 4:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Pause;
			}
			break;
			case 5:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Resume;
			}
			break;
			case 6:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Stop;
			}
			break;
			case 7:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_Skip;
			}
			break;
			case 8:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_SpeedChange;
			}
			break;
			case 9:
			{
				_umpCommand = EUmpCommand.E_UMP_Command_UpdateStreamParams;
			}
			break;
		}
	}
	
	void setUmpErrorCode(int a_errorCode)
	{
		_umpErrorCode = a_errorCode;
	}
	
	/**
	 * This sets the event type, which decides which of the getters below carry meaningful data.
	 */
	void setUmpCommandType(EUmpEventType a_UmpEventType)
	{
		_umpEventType = a_UmpEventType;
	}
	
	void setUmpMediaEvent(EUmpMediaEvent mediaEvent)
	{
		_umpMediaEvent = mediaEvent;
	}
	
	EUmpMediaEvent getUmpMediaEventType()
	{
		return _umpMediaEvent;	
	}
	
	void setUmpPlayerMediaEventInfo(SpmUmpPlayerMediaEventInfo eventInfo)
	{
		_umpPlayerMediaEventInfo = eventInfo;
	}
	
	SpmUmpPlayerMediaEventInfo getUmpPlayerMediaEvent()
	{
		return _umpPlayerMediaEventInfo;	
	}
	
	void setEndOfPlayList(boolean endOfPlayList)
	{
		_endOfPlayList = endOfPlayList;
	}
	
	boolean getEndOfPlayList()
	{
		return _endOfPlayList;	
	}
	
	void setUSBConnected(boolean connected)
	{
		_usbConnected = connected;
	}
	
	boolean getUSBConnected()
	{
		return _usbConnected;
	}
	
	void setMediaEventError(SpmUmpMediaEventError error)
	{
		_mediaEventError = error;
	}
	
	SpmUmpMediaEventError getMediaEventError()
	{
		return _mediaEventError;
	}
}
