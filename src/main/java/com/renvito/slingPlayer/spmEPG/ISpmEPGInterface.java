package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

/**
 * Contract for the EPG facade. In SpmEPG, every method except initialize, unInitialize and
 * getSpmEPGQueryParamsInstance throws IllegalStateException before initialize or after
 * unInitialize. startQuery checks for null params first, so a null argument throws
 * NullPointerException even when the EPG is uninitialized.
 */
interface ISpmEPGInterface {

	/**Initialize the EPG with the given parameters.
	 * 
	 * @param spmEPGInitParams - Initialization parameters, including the delegate used for returning the results.
	 */
	public void initialize(SpmEPGInitParams spmEPGInitParams);
	
	/**Un-Initialize the EPG
	 * 
	 */
	public void unInitialize();
	
	/**get the Query Params instance of SPM EPG
	 * 
	 * @return - returns the query parameter instance.
	 */
	public SpmEPGQueryParams getSpmEPGQueryParamsInstance();
	
	/**Start the Query for the given query parameters
	 * 
	 * @param a_SpmEPGQueryParams - Query parameters
	 * @return EPG query status.
	 * @throws NullPointerException or IllegalStateException.
	 */
	public int startQuery(SpmEPGQueryParams a_SpmEPGQueryParams);
	
	
	/**Pause the current ongoing query.
	 * 
	 * @return Query pauses status.
	 */
	public int pauseQuery();
	
	 /**Resume the Query operation
     * 
     * @return Query resume status.
     */
	public int resumeQuery();
	
	/**Method to purge the cache based on given time
	 * 
	 * @param a_TimeTillDate - Time specified.
	 * @return status for purge operation.
	 * @throws IllegalStateException.
	 */
	public int purgeCache(Time a_TimeTillDate);
	
	/**Cancel any current query which is pending on the server.
	 * 
	 * @throws IllegalStateException.
	 */
	public void cancelPendingQuery();
	
	/**Method to get a detailed status on the query operation.
	 * 
	 * @return true - if the operation is cancelled. false otherwise.
	 * @throws IllegalStateException.
	 */ 
	public boolean isQueryCancelled();
	
	/**Method to get detailed status on the query operation.
	 * 
	 * @return true - if the operation is completed. false otherwise.
	 * @throws IllegalStateException.
	 */
	public boolean isQueryCompleted();
}
