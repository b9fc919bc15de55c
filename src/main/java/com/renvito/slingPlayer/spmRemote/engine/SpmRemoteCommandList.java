/*
 * Holds one remote-control command set: a flat array of command objects, five per-category vectors
 * (menu, DVR, keypad, D-pad, misc) and two single command references for menu and last channel.
 * initRemoteCommandsList allocates the array and empty vectors, and until then every getter
 * returns null. get/setRemoteCommandList pick the vector by teRemoteCommandType.
 * unInitRemoteCommandList empties the vectors and drops every reference, returning the object to
 * its uninitialised state.
 */
package com.renvito.slingPlayer.spmRemote.engine;

import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.Vector;

public class SpmRemoteCommandList
{

	/**
	 * Null until initRemoteCommandsList or setAllRemoteCommands runs, and null again after
	 * unInitRemoteCommandList.
	 */
	SpmRemoteCommand[] allCommands = null;

	Vector<SpmRemoteCommand> a_MenuList = null;

	Vector<SpmRemoteCommand> a_DVRList = null;

	Vector<SpmRemoteCommand> a_KeypadList = null;

	Vector<SpmRemoteCommand> a_DPadList = null;

	Vector<SpmRemoteCommand> a_MiscList = null;

	SpmRemoteCommand m_MenuCommand = null;

	/**
	 * Backs getLastCommand and setLastCommand.
	 */
	SpmRemoteCommand m_LastChannel = null;

	public enum teRemoteCommandType
	{
		eRemoteTypeMenu,
		eRemoteTypeDpad,
		eRemoteTypeDvr,
		eRemoteTypeKeypad,
		eRemoteTypeMisc
	}

	

	/**
	 * clear() empties the Vector objects themselves, so a caller still holding one from
	 * getRemoteCommandList sees it emptied, not just detached.
	 */
	public void unInitRemoteCommandList()
	{
		allCommands = null;
		m_MenuCommand = null;
		m_LastChannel = null;
		
		if(null != a_DPadList)
			a_DPadList.clear();
		if(null != a_DVRList)
			a_DVRList.clear();
		if(null != a_KeypadList)
			a_KeypadList.clear();
		if(null != a_MenuList)
			a_MenuList.clear();
		if(null != a_MiscList)
			a_MiscList.clear();
		a_DPadList = null;
		a_DVRList = null;
		a_KeypadList = null;
		a_MenuList = null;
		a_MiscList = null;

	}

	/**
	 * @return the allRemoteCommand
	 */
	public SpmRemoteCommand[] getAllRemoteCommands()
	{
		return allCommands;
	}

	/**
	 * @param aAllRemoteCommand
	 *            the allRemoteCommand to set
	 */
	public void setAllRemoteCommands(SpmRemoteCommand[] aAllRemoteCommand)
	{
		this.allCommands = aAllRemoteCommand;
	}

	/**
	 * Returns the stored vector itself, so a caller's edits change this list. The result is null
	 * before init, after unInit, or when null was set. A null type throws NullPointerException at
	 * the switch.
	 */
	public Vector<SpmRemoteCommand> getRemoteCommandList(teRemoteCommandType aRemoteCommandType)
	{
		Vector<SpmRemoteCommand> a_List = null;
		switch (aRemoteCommandType)
		{
		case eRemoteTypeDpad:
			a_List = a_DPadList;
			break;

		case eRemoteTypeDvr:
			a_List = a_DVRList;
			break;
		case eRemoteTypeKeypad:
			a_List = a_KeypadList;
			break;
		case eRemoteTypeMenu:
			a_List = a_MenuList;
			break;
		case eRemoteTypeMisc:
			a_List = a_MiscList;
			break;
		// Not reached with the five constants declared, and a later constant would get null.
		default:
			// Ignore the value passed
			break;

		}
		return a_List;
	}

	/**
	 * Only swaps the reference; the previous vector is left as it was, not cleared.
	 */
	public void setRemoteCommandList(Vector<SpmRemoteCommand> aList, teRemoteCommandType aRemoteCommandType)

	{
		switch (aRemoteCommandType)
		{
		case eRemoteTypeDpad:
			a_DPadList = aList;
			break;

		case eRemoteTypeDvr:
			a_DVRList = aList;
			break;
		case eRemoteTypeKeypad:
			a_KeypadList = aList;
			break;
		case eRemoteTypeMenu:
			a_MenuList = aList;
			break;
		case eRemoteTypeMisc:
			a_MiscList = aList;
			break;
		default:
			// Ignore the value passed
			break;
		}

	}

	public SpmRemoteCommand getMenuCommand()
	{
		return m_MenuCommand;
	}

	public void setMenuCommand(SpmRemoteCommand aMenuCommand)
	{
		this.m_MenuCommand = aMenuCommand;
	}

	public SpmRemoteCommand getLastCommand()
	{
		return m_LastChannel;
	}

	public void setLastCommand(SpmRemoteCommand aLastCommand)
	{
		this.m_LastChannel = aLastCommand;
	}

	/**
	 * Initialization all the commands.
	 * 
	 * @param totalCommands
	 */
	public void  initRemoteCommandsList(int totalCommands) 
	{	
		// initialize list of all commands;
		allCommands = new SpmRemoteCommand[totalCommands];
		
		// Each slot gets its own default object, so callers can fill entries in place; 0 gives an
		// empty array, and a negative count throws NegativeArraySizeException.
		for(int i=0;i<totalCommands;i++)
		{
			allCommands[i] = new SpmRemoteCommand();
		}
		// Fresh vectors replace any installed earlier through setRemoteCommandList.
		a_MenuList = new Vector<SpmRemoteCommand>();
		a_DVRList = new Vector<SpmRemoteCommand>();
		a_KeypadList = new Vector<SpmRemoteCommand>();
		a_DPadList = new Vector<SpmRemoteCommand>();
		a_MiscList = new Vector<SpmRemoteCommand>();		
	}

}
