package com.renvito.slingPlayer.spmC2P2;

/**
 * This interface is base/placeholder of differenet (Req/Resp/Notifictaion) events data
 * details information demanded by app
 * 
 *
 */
public interface ISpmC2P2AsyncEventInfo 
{
	/**
	* This method returns AsyncCode associated with particular event
	*
	* @return SpmC2P2Event Async code e.g. ESpmC2P2AsyncSessionStatus etc.
	*/

	SpmC2P2Event.SpmC2P2AsyncCode getAsyncCode();
}
