package com.renvito.slingPlayer.Apollo;

/**
 * 
 * <P>
 * DESCRIPTION: SPM Setup API Request class.
 * </p>
 * <p>
 */

public class SpmSetupAPIRequest
{
	// Request Name
	protected String _requestName = null;

	// Request Id
	protected String _requestID = null;

	// JS call back method
	protected String _jsCallBackMethod = null;

	// Request SetupAPIRequestListener
	ISetupAPIRequestListener _requestListener = null;

	/******************************************************************************************************************************************************************/
	/**
	 * Constructor
	 * 
	 */
	SpmSetupAPIRequest(String a_RequestName, String a_jsCallbackMethod,
			String a_requestId, ISetupAPIRequestListener a_RequestListener)
	{
		// Package-private, so requests are made only inside this package; every field may be null.
		_requestName = a_RequestName;
		_jsCallBackMethod = a_jsCallbackMethod;
		_requestID = a_requestId;
		_requestListener = a_RequestListener;
	}

	/******************************************************************************************************************************************************************/
	// API Section
	/**
	 * API to get java script call back method.
	 * 
	 */
	public String getJSCallBackMethod()
	{
		return _jsCallBackMethod;
	}

	/**
	 * API to get request ID.
	 * 
	 */
	public String getRequestID()
	{
		return _requestID;
	}

	/**
	 * API to get request name.
	 * 
	 */
	public String getRequestName()
	{
		return _requestName;
	}

	/******************************************************************************************************************************************************************/
	// Helper Function
	/**
	 * API to complete request by calling request listener call back.
	 * 
	 * @param a_ResponseJson
	 *            JSON String
	 * @return void
	 */
	public void onRequestComplete(String a_ResponseJson)
	{
		// Check request is handled or not
		if (_requestListener != null)
		{
			// The request passes itself so the listener can read its JS callback name and request
			// ID. With no listener the response is dropped without notice, and nothing stops a
			// second call.
			_requestListener.onSetupAPIRequestComplete(a_ResponseJson, this);
		}

	}

	/******************************************************************************************************************************************************************/
	// ISetupAPIRequestListener interface definition
	public interface ISetupAPIRequestListener
	{
		/**
		 * callback method to setup API request complete.
		 * 
		 * @param aResponseJson
		 * @param aRequest
		 * @return void
		 */
		void onSetupAPIRequestComplete(String aResponseJson,
				SpmSetupAPIRequest aRequest);

	}

}
