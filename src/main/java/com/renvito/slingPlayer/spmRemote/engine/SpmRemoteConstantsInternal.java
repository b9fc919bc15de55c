/*
 * Defines integer codes for input-device types, an SDK status code, and enums for update status,
 * channel changes and control connection types. Per-category command enums each carry an explicit
 * int from GetCmd that positions a command within its category. Below them, each category has a
 * count and a table of name strings. Most counts are derived from the category's last enum value,
 * so they track the enum. The statics are package-visible and not final, so any class in the
 * package can reassign them or change the array contents.
 */
package com.renvito.slingPlayer.spmRemote.engine;

public class SpmRemoteConstantsInternal
{

	// Constants
	
	public static final int SE_SBIL_INPUT_DEV_CABLE_BOX = 8;
	/**
	 * Device codes run 0 to 8 and 20 to 25; the list is not in numeric order.
	 */
	public static final int SE_SBIL_INPUT_DEV_CD = 7;
	public static final int SE_SBIL_INPUT_DEV_DVDP = 5;
	public static final int SE_SBIL_INPUT_DEV_DVDR = 6;
	public static final int SE_SBIL_INPUT_DEV_OTHER = 1;
	public static final int SE_SBIL_INPUT_DEV_PVR = 4;
	public static final int SE_SBIL_INPUT_DEV_SATELLITE = 2;
	public static final int SE_SBIL_INPUT_DEV_UNCONFIGURED = 0;
	public static final int SE_SBIL_INPUT_DEV_VCR = 3;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_ANT= 21;
	public static final int SE_SBIL_INPUT_DEV_BASIC_CABLE = 20;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_ANT = 22;
	public static final int SE_SBIL_INPUT_DEV_DIGITAL_CABLE = 23;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_ANT = 24;
	public static final int SE_SBIL_INPUT_DEV_ANALOG_DIGITAL_CABLE = 25;

	public static final int KSE_SDK_OPERATION_INPROGRESS = 0x00006;
	
	enum teUpdateStatus
	{
		eIRDBForceUpdate, eIRDBPromptUser, eIRDBNotRequired
	}

	public enum teChannelChangeCmds
	{
		E_SE_Channel_Up, E_SE_Channel_Down, E_SE_Channel_Last, E_SE_Explicit

	}
	
	public enum SpmControlConnectionType
	{
		ESpmControlConnectionUnknown, ESpmControlConnectionTCP, ESpmControlConnectionSUDP, ESpmControlConnectionSNATT, ESpmControlConnectionRELAY, ESpmControlConnectionBNATT, 

	}
	
	/**
	 * Values start at 1 here, unlike the other command enums, which start at 0.
	 */
	public enum eMenuCmdIndex
	{
		MENU_LiveTV(1), MENU_Info(2), MENU_Record(3);

		int m_iCmd;

		eMenuCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}

	/**
	 * The constructor only stores the given number. GetCmd returns it, and DVR_InstReplay's value
	 * sets NoofDVRCommands.
	 */
	public enum eDVRCmdIndex
	{
		DVR_Rewind(0), DVR_SkipBack(1), DVR_Pause(2), DVR_Play(3), DVR_SkipFwd(4), DVR_FastFwd(5), DVR_Dvr(6), DVR_Qck_SKip(
				7), DVR_InstReplay(8);

		int m_iCmd;

		eDVRCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}

	public enum eDPADCmdIndex
	{
		/**
		 * DPAD_Exit and DPAD_Exit1 both map to "F_EXIT" in DPADCommandNames, at positions 0 and 8,
		 * so a name alone does not tell them apart.
		 */
		DPAD_Exit(0), DPAD_CursorLeft(1), DPAD_CursorRight(2), DPAD_Select(3), DPAD_PageUp(4), DPAD_CursorUp(5), DPAD_CursorDown(
				6), DPAD_PageDown(7), DPAD_Exit1(8), DPAD_LiveTV(9), DPAD_Record(10), DPAD_Info(11), DPAD_Red(12), DPAD_Green(
				13), DPAD_Yellow(14), DPAD_Blue(15), DPAD_ProgramGuide(16), DPAD_ChannelUp(17), DPAD_ChannelDown(18), DPAD_Power(
				19);

		int m_iCmd;

		eDPADCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}
	/**
	 * Values 0 to 10, with Keypad_Digit0 after Keypad_Digit9, at 9.
	 */
	public enum eKeypadCmdIndex
	{
		Keypad_Digit1(0), Keypad_Digit2(1), Keypad_Digit3(2), Keypad_Digit4(3), Keypad_Digit5(4), Keypad_Digit6(5), Keypad_Digit7(
				6), Keypad_Digit8(7), Keypad_Digit9(8), Keypad_Digit0(9), Keypad_Enter(10);

		int m_iCmd;

		eKeypadCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}
	
	public enum eMiscCmdIndex
	{
		/**
		 * MaxFixedCommands, 11, is a count, not a command: it equals NoofMiscCommands and has no
		 * entry in MiscCommandNames.
		 */
		Menu(0), LastChannel(1), Power(2), Digital(3), BS(4), CS(5), InputToggle(6), Stop(7), digit10(8), digit11(9),digit12(10),

		MaxFixedCommands(11);
		int m_iCmd;

		eMiscCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}
	public enum eUnusedCmdIndex
	{
		/**
		 * MaxUnusedCommands, 8, is the count used for NoofUnusedCommands, not a command.
		 */
		Unused_Record(0), Unused_Info(1), Unused_PageUp(2), Unused_PageDown(3), Unused_Red(4), Unused_Green(5), Unused_Yellow(
				6), Unused_Blue(7), MaxUnusedCommands(8);

		int m_iCmd;

		eUnusedCmdIndex(int aCmd)
		{
			m_iCmd = aCmd;
		}

		public int GetCmd()
		{
			return m_iCmd;
		}
	}

	// ~~~~~~~~~~~~~~~~~~~Used for getting Conventional Name Strings

	static int NoofMenuCommands = eMenuCmdIndex.MENU_Record.GetCmd();
	/**
	 * Because menu values start at 1, the count is MENU_Record's value itself, 3, not value plus
	 * one.
	 */
	static String[] MenuCommandNames =
	{ "F_LIVETV", "F_INFO", "F_RECORD" };

	
	/**
	 * DVR_InstReplay is 8, so 8 + 1 = 9, matching the nine names that follow.
	 */
	static int NoofDVRCommands = eDVRCmdIndex.DVR_InstReplay.GetCmd() + 1;
	static String[] DVRCommandNames =
	{ "F_REWIND", "F_SKIPBACK", "F_PAUSE", "F_PLAY", "F_SKIPFWD", "F_FFWD", "F_DVR", "F_QUICKSKIP", "F_INSTREPLAY" };
	
	/**
	 * DPAD_Power is 19, so 19 + 1 = 20, the number of D-pad names.
	 */
	static int NoofDPADCommands = eDPADCmdIndex.DPAD_Power.GetCmd() + 1;
	static String[] DPADCommandNames =
	{ "F_EXIT", "F_CURSOR_LEFT", "F_CURSOR_RIGHT", "F_SELECT", "F_PGUP", "F_CURSOR_UP", "F_CURSOR_DOWN", "F_PGDOWN",
			"F_EXIT", "F_LIVETV", "F_RECORD", "F_INFO", "F_RED", "F_GREEN", "F_YELLOW", "F_BLUE", "F_PROGUIDE",
			"F_CHUP", "F_CHDOWN", "F_POWER" };
	
	/**
	 * Set by hand to 12, the length of KeypadCommandNames, and not derived from eKeypadCmdIndex.
	 */
	static int NoofKaypadCommands = 12;
	static String[] KeypadCommandNames =
	{ "F_DIGIT_1", "F_DIGIT_2", "F_DIGIT_3", "F_DIGIT_4", "F_DIGIT_5", "F_DIGIT_6", "F_DIGIT_7", "F_DIGIT_8",
			"F_DIGIT_9", "F_DIGIT_0", "F_DOT", "F_ENTER" };

	/**
	 * digit12 is 10, so 10 + 1 = 11, the number of misc names; MaxFixedCommands is left out.
	 */
	static int NoofMiscCommands = eMiscCmdIndex.digit12.GetCmd() + 1;
	static String[] MiscCommandNames =
	{ "F_MENU", "F_LASTCH", "F_POWER", "F_DIGITAL", "F_BS", "F_CS", "F_INPUT_TOGGLE", "F_STOP", "F_DIG_10","F_DIG_11","F_DIG_12" };

	
	/**
	 * The sentinel value itself, 8, with no +1, equal to the eight names below.
	 */
	static int NoofUnusedCommands = eUnusedCmdIndex.MaxUnusedCommands.GetCmd();
	static String[] UnusedCommandNames =
	{ "F_RECORD", "F_INFO", "F_PGUP", "F_PGDOWN", "F_RED", "F_GREEN", "F_YELLOW", "F_BLUE" };
	
	
}
