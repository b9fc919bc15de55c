/*
 * Acts as the process-wide remote-control engine on top of SpmEngine. It keeps one static
 * instance, forwards channel, command, layout and skin requests to static native methods, and
 * turns native integer codes into Java enums. loadRemoteCommandsList holds the main Java-side
 * logic. It fetches the command count and the commands from native code, then matches each
 * command's semicolon-separated function names against the name tables in
 * SpmRemoteConstantsInternal. From those matches it builds menu, DVR, keypad, D-pad and misc lists
 * for an SpmRemoteCommandList.
 */
package com.renvito.slingPlayer.spmRemote.engine;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBAssetInfo;

import java.util.Vector;

public class SpmRemoteEngine extends SpmEngine
{
	
	private static final String _TAG = "SpmRemoteEngine";
	/*
	 * externally exposed functions
	 */
	@Override
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener)
	{
		return super.engineInitialize(aAppContext, aDeviceId,  aProductCode, aProductVersion, aInitializeListener );
	}
	@Override
	public void engineUninitialize()
	{
		// The parent shuts down first; clearing the static reference afterwards means the next
		// GetPlayerEngineInstance call builds and registers a new engine instead of returning this
		// uninitialized one.
		super.engineUninitialize();
		setStaticInstance(false);
	}
	/**
	 * Holds the shared engine; written only through setStaticInstance.
	 */
	private static SpmRemoteEngine _instance = null;
	/*
	 * public static functions
	 */
	public static SpmRemoteEngine GetPlayerEngineInstance()
	{
		if(_instance == null)
		{
			// The new engine stores itself in _instance through setStaticInstance(true), so the
			// return below yields that same object; engineInitialize is not called here.
			new SpmRemoteEngine().setStaticInstance(true);
		}
		
		return _instance;
	}
	
	/*
	 * public functions
	 */
	public SpmRemoteConstantsInternal.SpmControlConnectionType GetConnectionType()
	{
		SpmRemoteConstantsInternal.SpmControlConnectionType ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown;
		// Only the exact values 1, 2, 4, 8 and 16 map to a type; 0, a combination such as 3 (1 and
		// 2 together), or any other value falls through to Unknown.
		int conType = JNIGetConnectionType();
		// native connection type codes are bit values
		switch(conType)
		{
			case 1		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionTCP;
				break;
			case 8		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionRELAY;
				break;
			case 2		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionSUDP;
				break;
			case 4		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionSNATT;
				break;
			case 16		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionBNATT;
				break;
			case 0		:
			default		: 	ConnType = SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown;
														
		}
		return ConnType;
	}

	public  int ChangeChannel(SpmRemoteConstantsInternal.teChannelChangeCmds a_ChannelCommand, String a_szChannelNumber, boolean aFlush)
	{
		int channelCommand=-1,retval;	
		// Up, Down and Last become native codes 0, 1 and 2; any other command value is sent as -1,
		// with a_szChannelNumber and aFlush passed through unchanged.
		switch(a_ChannelCommand)
		{
			case E_SE_Channel_Up:
				channelCommand=0;
				break;
			case E_SE_Channel_Down:
					channelCommand=1;
					  break;
			case E_SE_Channel_Last:
					channelCommand=2;
					  break;
			default:
					channelCommand=-1;
				  break;
		
		}
		retval=JNIChangeChannel(channelCommand,a_szChannelNumber,aFlush);
		return retval;
	}
		
	public int GetRemoteCommandbyFuncName( String a_funcName, SpmRemoteCommand a_remoteCmd)
	{
		int retval  = JNIGetRemoteCommandByFuncName(a_funcName, a_remoteCmd);
		return retval;
	}
	public int GetRemoteLayoutCount()
	{
		return JNIGetRemoteLayoutCount();
	}
	
	public int   GetLayoutSkinControlCount( int iLayoutIndex)
	{
		return JNIGetLayoutSkinControlCount(iLayoutIndex);
	}
	
	public SBAssetInfo GetLayoutSkinBackGround(int iLayoutIndex)
	{
		return JNIGetLayoutSkinBackGround(iLayoutIndex);
	}
	
	public int  GetRemoteCommandsCount()
	{
		return JNIGetRemoteCommandCount();
	}
	
	private int GetRemoteCommands( int a_NumCommands, int a_StartIndex, SpmRemoteCommand[] a_remoteCmds)
	{
		int retval = -1;
		// Returns -1 without calling native code unless the count is positive, the array exists
		// and holds at least that many slots, and the start index lies between 0 and the count;
		// with a count of 0 nothing is fetched.
		if (a_NumCommands > 0 && a_remoteCmds != null && a_NumCommands <= a_remoteCmds.length && 
			a_StartIndex >= 0 && a_NumCommands >=  a_StartIndex)
		{
			retval  = JNIGetRemoteCommands( a_NumCommands, a_StartIndex,  a_remoteCmds);
		}
		return retval;
	}

	public  int SendRemoteCommand(SpmRemoteCommand a_RemoteCommand, boolean aFlush)
	{
		int retval = -1;
		// A null command or a command without a function name yields -1 and sends nothing;
		// otherwise the whole function string is sent and the native result returned.
		if (a_RemoteCommand != null)
		{
			String functionName = a_RemoteCommand.getFunction();
			if (null != functionName)
			{					
				retval = JNISendRemoteCommandByFunction(a_RemoteCommand.getFunction(),aFlush);
			}
		}
		return retval;
	}	
	
	public  int SendRemoteCommandArray(SpmRemoteCommand a_RemoteCommand, int aRemoteCommandCount, boolean aFlush)
	{
		int retval = -1;
		// Same guards as SendRemoteCommand; aRemoteCommandCount is passed to native code without
		// any range check.
		if (a_RemoteCommand != null)
		{
			String functionName = a_RemoteCommand.getFunction();
			if (null != functionName)
			{					
				retval = JNISendRemoteCommandArrayByFunction(a_RemoteCommand.getFunction(),aRemoteCommandCount,aFlush);
			}
		}
		return retval;
	}	
	public int sendRemoteCommand(byte a_Code, boolean aFlush)
	{
		return JNISendRemoteCommandByCode(a_Code,aFlush);
	}
	public int sendRemoteCommandArray(byte a_Code, int aRemoteCommandCount, boolean aFlush)
	{
		return JNISendRemoteCommandArrayByCode(a_Code,aRemoteCommandCount,aFlush);
	}
	/**
	 * Splits the list on ';' and returns true if any entry equals szCompareWith ignoring case,
	 * e.g. "Menu;Setup" against "setup" is true while "Set" is false; either argument null gives
	 * false.
	 */
	boolean	CompareAllFunctionNames(String szFunctionNameslist, String szCompareWith)
	{
		if(null == szFunctionNameslist || null == szCompareWith)
			return false;
		String  szFuncsArray[];
		szFuncsArray=szFunctionNameslist.split(";");
		if(null != szFuncsArray)
		{
			for(int i=0;i<szFuncsArray.length; i++)
		 	{
		 		if(szCompareWith.equalsIgnoreCase(szFuncsArray[i]))
		 		{
		 			return true; 
		 		}
		 	}
		}
		return false;
	}
	

	/**
	 * Returns the index of the first menu name-table entry matching any of the command's function
	 * names, or -1; a null function name never matches. The DVR, keypad, D-pad, misc and unused
	 * scanners below work the same way on their own tables.
	 */
	private int IsMenuCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofMenuCommands; command++)
		{				
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.MenuCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;

	}		
	private int IsDVRCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofDVRCommands; command++)
		{
			
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.DVRCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;		
	}
	
	private int IsKeypadCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofKaypadCommands; command++)
		{
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.KeypadCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;		
	}
	
	private int IsDPADCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofDPADCommands; command++)
		{
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.DPADCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;		
	}
	private int IsMiscCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofMiscCommands; command++)
		{			
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.MiscCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;		
	}
	
	private int IsUnusedCommand(SpmRemoteCommand a_RemoteCommand)
	{
		int retval = -1;
		for (int command = 0; command < SpmRemoteConstantsInternal.NoofUnusedCommands; command++)
		{			
			if(CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.UnusedCommandNames[command]))
			{
				retval = command;
				break;
			}
		}
		return retval;		
	}
	
	/**
	 * Tests only the single D-pad table entry at the ProgramGuide index; IsCommandDVR below does
	 * the same with the DVR table's Dvr entry.
	 */
	public boolean IsCommandGuide(SpmRemoteCommand a_RemoteCommand)
	{
		boolean ret = false;
		int pgmGuide = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_ProgramGuide.GetCmd();
		if(true == CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.DPADCommandNames[pgmGuide]))
		{
			ret = true;
		}
		return ret; 
	}
	
	public boolean IsCommandDVR(SpmRemoteCommand a_RemoteCommand)
	{
		boolean ret = false; 
		int dvr = SpmRemoteConstantsInternal.eDVRCmdIndex.DVR_Dvr.GetCmd();
		if(true == CompareAllFunctionNames( a_RemoteCommand.getFunction(), SpmRemoteConstantsInternal.DVRCommandNames[dvr]))
		{
			ret = true;
		}
		return ret; 
	}
	public SpmRemoteCommandList loadRemoteCommandsList()
	{
		SpmRemoteCommandList remoteCommandList = new SpmRemoteCommandList();
		int totalCommands = GetRemoteCommandsCount();
		int index = -1;
		// Every slot gets a fresh object before the native fetch so no slot is null when the array
		// is handed over; these same objects end up in the category lists and in
		// setAllRemoteCommands.
		SpmRemoteCommand[] allCommands = new SpmRemoteCommand[totalCommands];
		for (int i = 0;i < totalCommands;i++)
		{
			allCommands[i]=new SpmRemoteCommand();
		}
		Vector<SpmRemoteCommand> a_MenuList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_DVRList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_KeypadList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_DPadList = new Vector<SpmRemoteCommand>();
		Vector<SpmRemoteCommand> a_MiscList = new Vector<SpmRemoteCommand>();
			
		
		GetRemoteCommands(totalCommands, 0, allCommands);
		int menuCount = 0;
		int dvrCount = 0;
		int dpadCount = 0;
		int keypadCount = 0;
		//Presize the vectors
		a_MenuList.setSize(SpmRemoteConstantsInternal.NoofMenuCommands);
		// setSize fills each list with nulls up to its table length so set(index, ...) can put a
		// command at its exact table position; positions with no matching command stay null.
		a_DVRList.setSize(SpmRemoteConstantsInternal.NoofDVRCommands);
		a_KeypadList.setSize(SpmRemoteConstantsInternal.NoofKaypadCommands);
		a_DPadList.setSize(SpmRemoteConstantsInternal.NoofDPADCommands);
		a_MiscList.setSize(SpmRemoteConstantsInternal.NoofMiscCommands);
			
		
		for(int commandNo = 0;commandNo<totalCommands;commandNo++)
		{
			SpmRemoteCommand curCommand =new SpmRemoteCommand();		
					
			curCommand = allCommands[commandNo];
			// fnCount counts how many of the menu, DVR, keypad and D-pad tables matched this
			// command; the checks are independent, so one command can land in several lists.
			int fnCount = 0;
			index = IsMenuCommand(allCommands[commandNo]);
			if (index >= 0)  
			{
				a_MenuList.set(index, curCommand);
				menuCount++;
				fnCount++;
			}
			
			index = IsDVRCommand(allCommands[commandNo]);
			if (index >= 0)
			{
				a_DVRList.set(index, curCommand);
				dvrCount++;		
				fnCount++;
			}
			
			index = IsKeypadCommand(allCommands[commandNo]);
			if (index >= 0)
			{
				a_KeypadList.set(index, curCommand);
				keypadCount++;		
				fnCount++;
			}
			
			index = IsDPADCommand(allCommands[commandNo]);
			if (index >= 0)
			{
				a_DPadList.set(index, curCommand);
				dpadCount++;			
				fnCount++;
			}
			
			index = IsMiscCommand(allCommands[commandNo]);
			if (index >= 0)
			{
				// A misc table match takes its fixed slot and skips the append path below.
				a_MiscList.set(index, curCommand);
			}
			else 
			{			
				{
					// commands with function names not covered by a category go to the misc list
					String functionNames = allCommands[commandNo].getFunction();
					if (null != functionNames)
					{
						String [] fnStr = functionNames.split(";");
						// Appended after the fixed misc slots when some of its names matched no
						// category, or it matches the unused table, and it is neither the guide
						// nor the DVR command. Example: "Menu;Foo" matching only the menu table
						// has fnCount 1 below 2 names and is appended; plain "Menu" (1 of 1) is
						// not, unless it is listed as unused.
						if((fnCount< fnStr.length ) || 0 <= IsUnusedCommand(allCommands[commandNo]))
							if( true != IsCommandGuide(allCommands[commandNo]))
								if( true != IsCommandDVR(allCommands[commandNo]))
									a_MiscList.add(curCommand);
					}
				}
			}
		}
	
		//If there are no DVR commands then remove the DVR list, otherwise put the DVR command first in misc
		if (dvrCount == 0)
		{
			a_DVRList.removeAllElements();
		}
		else
		{
			SpmRemoteConstantsInternal.eDVRCmdIndex DVRCommand = SpmRemoteConstantsInternal.eDVRCmdIndex.DVR_Dvr; 
			int dvrCommand = DVRCommand.GetCmd();
			// The Dvr-slot command, when found, goes to the front of misc, shifting every fixed
			// misc slot up by one.
			if(null != a_DVRList.elementAt(dvrCommand))
			{
				a_MiscList.insertElementAt(a_DVRList.elementAt(dvrCommand),0);
			}
		}	
		
		//if there are no Keypad then just remove
		if (keypadCount == 0)
		{
			a_KeypadList.removeAllElements();
		}
		if (dpadCount == 0)
		{
			a_DPadList.removeAllElements();
		}
		else
		{
			//Exit1 always uses the Exit command
			SpmRemoteConstantsInternal.eDPADCmdIndex exit = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_Exit; 
			SpmRemoteConstantsInternal.eDPADCmdIndex exit1 = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_Exit1; 
			// Copies whatever the Exit slot holds, null included, into the Exit1 slot.
			a_DPadList.set(exit1.GetCmd(),a_DPadList.elementAt(exit.GetCmd()));
			SpmRemoteConstantsInternal.eDPADCmdIndex GuideCommand = SpmRemoteConstantsInternal.eDPADCmdIndex.DPAD_ProgramGuide; 
			int guideCommand = GuideCommand.GetCmd();
			// When present the guide command is also put at the front of misc, ahead of any DVR
			// command inserted earlier.
			if(null != a_DPadList.elementAt(guideCommand))
			{
				a_MiscList.insertElementAt(a_DPadList.elementAt(guideCommand), 0);
			}
		}
		
		SpmRemoteCommand menuRemoteCommand = null;
		SpmRemoteCommand lastRemoteCommand;
		SpmRemoteConstantsInternal.eMiscCmdIndex menuCommand = SpmRemoteConstantsInternal.eMiscCmdIndex.Menu;
		// Both are read before empty fixed slots are removed below, so either may be null when its
		// slot held no command.
		menuRemoteCommand = a_MiscList.elementAt(menuCommand.GetCmd());
		SpmRemoteConstantsInternal.eMiscCmdIndex lastChannel = SpmRemoteConstantsInternal.eMiscCmdIndex.LastChannel;
		lastRemoteCommand = a_MiscList.elementAt(lastChannel.GetCmd());
		
		
		int miscSize = a_MiscList.size();
		SpmRemoteConstantsInternal.eMiscCmdIndex maxCommand = SpmRemoteConstantsInternal.eMiscCmdIndex.MaxFixedCommands;

		//Drop empty slots among the fixed misc commands
		int maxFixedCommand = maxCommand.GetCmd()+2;
		if(maxFixedCommand>miscSize)
		{
			maxFixedCommand= miscSize;
		}

		for(int i=0;i<maxFixedCommand;i++)
		{
			if(null == a_MiscList.elementAt(i))
			{
				// After a removal the next element shifts into i, so i steps back to recheck it
				// and the bound shrinks with the list; e.g. [A, null, null, B] with bound 4
				// becomes [A, B] with bound 2. Appended commands past the bound are not visited.
				a_MiscList.remove(i);
				i--;
				maxFixedCommand--;
			}
		}
		miscSize = a_MiscList.size();
		// allCommands carries every fetched command, including those left out of all category
		// lists.
		remoteCommandList.setAllRemoteCommands(allCommands);
		remoteCommandList.setRemoteCommandList(a_MenuList, SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeMenu);
		remoteCommandList.setRemoteCommandList(a_DVRList, SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeDvr);
		remoteCommandList.setRemoteCommandList(a_KeypadList, SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeKeypad);
		remoteCommandList.setRemoteCommandList(a_DPadList, SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeDpad);
		remoteCommandList.setRemoteCommandList(a_MiscList, SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeMisc);
		remoteCommandList.setMenuCommand(menuRemoteCommand);
		remoteCommandList.setLastCommand(lastRemoteCommand);
		
		return remoteCommandList;
	}
	
	/*
	 * private functions
	 */
	private void setStaticInstance(boolean aSet)
	{
		// Only this method writes _instance; passing false clears it whatever instance is stored.
		if(aSet)
		{
			_instance = this;
		}
		else
		{
			_instance = null;
		}		
	}
	/*
	 * externally exposed JNI functions
	 */
	public static native int JNIGetConnectionType();
	/**
	 * Static native entry points implemented outside Java; the wrappers above return their int
	 * status unchanged.
	 */
	public static native int JNISendRemoteCommandByFunction(String pszFunction, boolean aFlush);
	public static native int JNISendRemoteCommandArrayByFunction(String pszFunction, int nRCCount,boolean aFlush);

	public static native int JNISendRemoteCommandByCode(byte bCode, boolean aFlush);
	public static native int JNISendRemoteCommandArrayByCode(byte bCode, int nRCCount, boolean aFlush);
	public static native int JNIGetChannelNumber(String aChannelName);
	public static native boolean JNIIsDotSupported();
	public static native int JNIChangeChannel(int a_ChannelCommand,String a_szChannelNumber, boolean aFlush);

	public static native int JNISetRemoteDBPath(String pszRemoteDBPath);
	public static native int JNIGetRemoteCommandCount();
	public static native int JNIGetRemoteCommands(int nCount, int nIndex, SpmRemoteCommand[] serverCmds);
	public static native int JNIGetRemoteCommandByShortcut(String pszShortcut, int nModifier, SpmRemoteCommand serverCmds);
	public static native int JNIGetRemoteCommandByFuncName(String aFuncName, SpmRemoteCommand aRemoteCmd);
	public static native int JNIGetRemoteLayoutCount();
	public static native void JNISetStartupIRs(String pszIRList, boolean aFlush);
	public static native int JNIGetLayoutSkinControlCount(int iLayoutIndex);
	public static native SBAssetInfo JNIGetLayoutSkinBackGround(int aLayoutIndex);
	
	public static native int JNICheckForUpdates(String firstactivationURL,String anActivationURL);
	public static native int JNIDownloadUpdates();
	public static native void JNISendDVRIRCommand(boolean aFlush);
	public static native void JNISendGuideIRCommand(boolean aFlush);
}
