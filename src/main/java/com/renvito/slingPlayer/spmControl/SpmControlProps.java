/*
 * Holds the settings used to start a control session as plain get/set pairs with no validation or
 * copying. The constructor gives most fields defaults. The program URL and the content offset are
 * left at Java's defaults, null and 0. Setters store whatever they receive, including null, so
 * each getter returns exactly the last value set.
 */
package com.renvito.slingPlayer.spmControl;

import java.util.ArrayList;

public class SpmControlProps 
{
	private SpmControlConstants.SpmControlStartType _startType;
	private String _channelNumber;
	/**
	 * Stays null until setIrCommands is called. The setter keeps the caller's list itself, so
	 * later changes the caller makes to that list show through getIrCommands.
	 */
	private ArrayList<Integer> _irCommands;
	/**
	 * Also stores the caller's list by reference, as _irCommands does, and stays null until it is
	 * set.
	 */
	private ArrayList<String> _irFunctions;
	private int _inputIndex;
	private boolean _sendSelect;
	private boolean _useInBandUi; 
	private SpmControlConstants.SpmControlInternetStatusType _internetAvailable;
	private String _programURL;
	private int _contentOffset;
		
	public SpmControlProps()
	{
		this._startType = SpmControlConstants.SpmControlStartType.ESpmControlStartDefault;
		this._channelNumber = null;
		this._irCommands = null;
		this._irFunctions = null;
		// Starts at -1 rather than 0 until setInputIndex is called.
		this._inputIndex = -1;
		this._sendSelect = false;
		this._useInBandUi = false;
		// Internet status stays unknown until a caller sets it.
		this._internetAvailable = SpmControlConstants.SpmControlInternetStatusType.ESpmControlInternetUnKnown;
	}
	
	/**
	 * No null check is made: passing null replaces the default start type, and getStartType then
	 * returns null.
	 */
	public void setStartType(SpmControlConstants.SpmControlStartType aStartType)
	{
		this._startType = aStartType;
	}
	
	public SpmControlConstants.SpmControlStartType getStartType()
	{
		return this._startType;
	}
	
	public void setChannelNumber(String aChannelNumber)
	{
		this._channelNumber = aChannelNumber;
	}
	
	public String getChannelNumber()
	{
		return this._channelNumber;
	}
	
	public void setIrCommands(ArrayList<Integer>aIrCommands)
	{
		this._irCommands = aIrCommands;
	}
	
	public ArrayList<Integer> getIrCommands()
	{
		return this._irCommands;
	}
	
	public void setIrFunctions(ArrayList<String>aIrFunction)
	{
		this._irFunctions = aIrFunction;
	}
	
	public ArrayList<String> getIrFunctions()
	{
		return this._irFunctions;
	}
	
	public void setInputIndex(int aInputIndex)
	{
		this._inputIndex = aInputIndex;
	}
	
	public int getInputIndex()
	{
		return this._inputIndex;
	}
	
	public void setUseInBandUi(boolean aUseInBandUi)
	{
		this._useInBandUi = aUseInBandUi;
	}
	
	public boolean useInBandUi()
	{
		return this._useInBandUi;
	}
	
	public void setSendSelect(boolean aSendSelect)
	{
		this._sendSelect = aSendSelect;
	}
	
	public boolean isSendSelect()
	{
		return this._sendSelect;
	}
	
	public void setInternetAvailability(SpmControlConstants.SpmControlInternetStatusType aInternetStatus)
	{
		this._internetAvailable = aInternetStatus;
	}
	
	public SpmControlConstants.SpmControlInternetStatusType getInternetAvailability()
	{
		return this._internetAvailable;
	}
	
	public String getProgramURL() {
		return _programURL;
	}

	public void setProgramURL(String aProgramUrl) {
		this._programURL = aProgramUrl;
	}
	
	/**
	 * Returns 0 unless setContentOffset was called, because the constructor never assigns this
	 * field.
	 */
	public int getContentOffset()
	{
		return this._contentOffset;
	}
	
	public void setContentOffset(int offset)
	{
		this._contentOffset = offset;
	}
}
