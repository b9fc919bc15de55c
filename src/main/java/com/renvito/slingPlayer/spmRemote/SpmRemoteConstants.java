package com.renvito.slingPlayer.spmRemote;

/**
 * Return codes and command enums shared by the remote API.
 */
public class SpmRemoteConstants {

    public static final int KSE_SDK_OPERATION_SUCCESS = 0;
    public static final int KSE_SDK_OPERATION_FAILURE = -1;
    /**
     * Only SUCCESS is 0. INPROGRESS (6) is positive, so it is neither the success nor the failure
     * value.
     */
    public static final int KSE_SDK_OPERATION_INPROGRESS = 6;

	
	/*	
	 * ERemoteKeyPadCmd enum defines key pad commands which are supported by the remote.
	 */
    public enum ERemoteKeyPadCmd{
		/**
		 * Codes are positions, not digit values: Digit1 is 0 and Digit0 is 9. Do not read the
		 * digit from getCmd().
		 */
		Keypad_Digit1(0),
		Keypad_Digit2(1),
		Keypad_Digit3(2),
		Keypad_Digit4(3),
		Keypad_Digit5(4),
		Keypad_Digit6(5),
		Keypad_Digit7(6),
		Keypad_Digit8(7),
		Keypad_Digit9(8),
		Keypad_Digit0(9),
		Keypad_Enter(10);
		
		int _keyPadCommand;
		
		ERemoteKeyPadCmd(int aCmd) {
			_keyPadCommand = aCmd;
			
		}
		public int getCmd(){
			return _keyPadCommand;
		}
	};
	
	
	/*
	 * ERemoteDVRCmd enum defines DVR commands which are supported by the remote.
	 */
	public enum ERemoteDVRCmd{
		DVR_Rewind(0),
		DVR_SkipBack(1),
		DVR_Pause(2),
		DVR_Play(3),
		DVR_SkipFwd(4),
		DVR_FastFwd(5),
		DVR_Dvr(6),
		DVR_Qck_SKip(7),
		DVR_InstReplay(8);
		
		int _dvrCommand;
		
		ERemoteDVRCmd(int aCmd) {
			_dvrCommand = aCmd;
			
		}
		public int getCmd(){
			return _dvrCommand;
		}
	};
	
	
	
	/*
	 * ERemoteDPADCmd enum defines DPAD commands which are supported by the remote.
	 */
	public enum ERemoteDPADCmd{
		DPAD_Exit(0),
		DPAD_CursorLeft(1),
		DPAD_CursorRight(2),
		DPAD_Select(3),
		DPAD_PageUp(4),
		DPAD_CursorUp(5),
		DPAD_CursorDown(6),
		DPAD_PageDown(7),
		
		/*
		 * commands which are other than directional.
		 */
		DPAD_Exit1(8),
		DPAD_LiveTV(9),
		DPAD_Record(10),
		DPAD_Info(11),
		DPAD_Red(12),
		DPAD_Green(13),
		DPAD_Yellow(14),
		DPAD_Blue(15),
		DPAD_ProgramGuide(16),
		DPAD_ChannelUp(17),
		DPAD_ChannelDown(18),
		DPAD_Power(19);
		
		int _dpadCommand;
		
		ERemoteDPADCmd(int aCmd) {
			_dpadCommand = aCmd;
			
		}
		public int getCmd(){
			return _dpadCommand;
		}
	};
	
	public enum ERemoteMiscCmd{
		Misc_menu(0),
		Misc_lastChannel(1),
		Misc_power(2),
		Misc_digital(3),
		Misc_BS(4),
		Misc_CS(5),
		Misc_inputToggle(6),
		Misc_stop(7),
		Misc_digit10(8),
		Misc_digit11(9),
		Misc_digit12(10),
		/**
		 * Its value, 11, equals the number of entries before it.
		 */
		Misc_maxFixedCommands(11);
		
		int _miscCommand;
		
		ERemoteMiscCmd(int aCmd) {
			_miscCommand = aCmd;
			
		}
		public int getCmd(){
			return _miscCommand;
		}
	};
	
	
	
	public enum ERemoteMenuCmd{
		/**
		 * Unlike the other command enums, menu codes start at 1, not 0.
		 */
		MENU_LiveTV(1),
		MENU_Info(2),
		MENU_Record(3);
		
		int _menuCommand;

		ERemoteMenuCmd(int aCmd) {
			_menuCommand = aCmd;
			
		}
		public int getCmd(){
			return _menuCommand;
		}
	};
	
	
	//enum defines change channel command type.
	public enum EChannelChangeType
	{
		EChannelChangeTypeUp,							// Channel up
		EChannelChangeTypeDown,							// Channel down
		EChannelChangeTypeLast,						    // Last Channel
		EChannelChangeTypeExplicit					    // Change Channel explicitly
	};

	
	
	/**
	 * Selects the command group that getRemoteList fills.
	 */
	public enum ERemoteSubType{
		ERemoteSubTypeDvr,
		ERemoteSubTypeDpad,
		ERemoteSubTypeKeypad,
		ERemoteSubTypeMisc,
		ERemoteSubTypeMenu
	};

}
