/*
 * Carries one end-of-copy-list flag as async event info, tagged with the copy-list status code so
 * receivers can tell it apart from other event details.
 */
package com.renvito.slingPlayer.spmC2P2;

/**
 * This class defines different AC2P2 Copy List Info
 * 
 *
 */
public class SpmC2P2CopyListStatus implements ISpmC2P2AsyncEventInfo 
{
    /**
     * Set by the constructor and read back through getEndOfCopyList.
     */
    boolean _endOfCopyList = false;

	@Override
	public SpmC2P2Event.SpmC2P2AsyncCode getAsyncCode() 
	{
		return SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus;
	}

	public SpmC2P2CopyListStatus(boolean endOfCopyList)
	{
		this._endOfCopyList = endOfCopyList;
	}
	
	public boolean getEndOfCopyList()
	{
		return this._endOfCopyList;
	}
	

}
