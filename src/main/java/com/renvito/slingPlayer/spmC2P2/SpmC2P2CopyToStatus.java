package com.renvito.slingPlayer.spmC2P2;

/**
 * This class defines different AC2P2 Copy Info
 * 
 *
 */
public class SpmC2P2CopyToStatus implements ISpmC2P2AsyncEventInfo {
	/**
	 * The only constructor always overwrites these -1 and null initial values. The getters return
	 * exactly what the caller passed, negative numbers or null included.
	 */
	private String _copierState            = null;
	private int _currentCopyListID		= -1;
	private int _copyPercent			= -1;

	public SpmC2P2CopyToStatus(String a_CopierState, int a_CurrentCopyListID, int a_CopyPercent)
	{
	        this._copierState        = a_CopierState;
		this._currentCopyListID = a_CurrentCopyListID;
		this._copyPercent  = a_CopyPercent;
	}
	
	  /**
	   * This method returns Copier State 
	   *
	   * @return _copierState (playing/paused etc.)
	   */
	public String getCopierState()
	{
		return this._copierState;
	}
	
	 /**
	   * This method returns the current copy list ID
	   *
	   * @return _currentCopyListID
	   */
	public int getCurrentCopyListID()
	{
		return this._currentCopyListID;
	}
	
	/**
	   * This method returns _copyPercent
	   *
	   * @return _copyPercent
	   */

	public int getCopyPercent()
	{
		return this._copyPercent;
	}

	@Override
	public SpmC2P2Event.SpmC2P2AsyncCode getAsyncCode() {
		return SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncCopierStatus;
	}

}
