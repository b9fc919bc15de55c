package com.renvito.slingPlayer.spmC2P2;

/**
 * This class defines different AC2P2 Async Event Info
 * 
 *
 */
public class SpmC2P2AsyncEvent extends SpmC2P2Event 
{
	/**
	 * Stays null until setAsyncEventInfo is called, so getAsyncEventInfo may return null for a
	 * fresh event.
	 */
	private ISpmC2P2AsyncEventInfo _spmC2P2AsyncEventInfo = null;

	public SpmC2P2AsyncEvent(EEventType a_EventType) {
		super(a_EventType);
	}
	
	/**
	 * This method returns SpmC2P2AsyncEventInfo associated with SpmC2P2
	 *
	 * @return ISpmC2P2AsyncEventInfo object (SpmC2P2SessionStatus, SpmC2P2Player,SpmC2P2Copier and SpmC2P2CopierList)
	 */
	public ISpmC2P2AsyncEventInfo getAsyncEventInfo()
	{
		return _spmC2P2AsyncEventInfo;
	}

	/**
	 * This method sets ISpmC2P2AsyncEventInfo appropriate specific object based on the Event received from SPM Process
	 *
	 * @param a_SpmC2P2AsyncEventInfo event details object
	 */	
	public void setAsyncEventInfo(ISpmC2P2AsyncEventInfo a_SpmC2P2AsyncEventInfo)
	{
		this._spmC2P2AsyncEventInfo = a_SpmC2P2AsyncEventInfo;
	}
}
