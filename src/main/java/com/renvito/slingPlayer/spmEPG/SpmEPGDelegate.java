package com.renvito.slingPlayer.spmEPG;

import java.util.ArrayList;

/**EPG Delegate class which is EPG related event handler
 * inturn used by UI components to get informed about the 
 * EPG data among other events.
 * 
 *
 */

public interface SpmEPGDelegate 
{
	public enum SpmEPGErrorCode {
		ESpmEPGSuccess,
		ESpmEPGFailed
	};
	
	/**
	 * Negative values (-5 to -1) are errors and non-negative values are successes, so callers can
	 * test the sign. E_SE_MaxValue (4) lies one past the last success code.
	 */
	public enum SpmEPGQueryErrorCode {
		// Error codes should always be negative and in increasing numbers.
		E_SE_StatusErrorServerError(-5),
		E_SE_StatusErrorConnFailed(-4),
		E_SE_StatusErrorServerNotAvailable(-3),
		E_SE_StatusErrorTimedout(-2),
		E_SE_StatusError(-1),
		// Non-negative codes are valid return values.
		E_SE_StatusNoError(0),
		E_SE_StatusNoErrorCached(1),
		E_SE_StatusNoErrorCancelled(2),
		E_SE_StatusNoErrorPaused(3),
		E_SE_MaxValue(4);
		
		int iValue;
		private SpmEPGQueryErrorCode(int val)
		{
			this.iValue = val;
		}
		
		public int GetEPGErrorCode()
		{
			return iValue;
		}
	};
    
	void OnEPGInitializationStatus(SpmEPGErrorCode operationError);

	/**Callback to intimate EPG data arrived
	 * 
	 */
	public void onEPGDataAvailable(ArrayList<SpmChannel> a_OutChannelArray,int a_QueryStartTime, int a_ConsumedCacheTime, int a_TotalTimePaddingRequired);

	/**Call back to intimate the details on the completion status of query
	 * @param a_status - Detail on the status of the query.
	 */
	public void onEPGDataComplete(SpmEPGQueryErrorCode a_status);

}
