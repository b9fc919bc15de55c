/*
 * Takes requests that a page in a WebView encodes as colon-separated strings, hands each one to a
 * single lazily created SpmControlProvider, and sends results back to the page's JavaScript.
 * loadResource splits the string and wraps the callback name and request id in an
 * SpmSetupAPIRequest that points back at this client. It then routes by API name. A connect
 * request stores the box identity that later stream starts and getConnectionParams rely on, so
 * connect has to come first. Start and show requests size and show the streaming view before the
 * provider uses it. Asynchronous results come back through onSetupAPIRequestComplete.
 */
package com.renvito.slingPlayer.Apollo;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

/** This is the control client.
 * This class handles all messages coming from js
 * SpmControlClient 
 *
 */
 public class SpmControlClient implements SpmSetupAPIRequest.ISetupAPIRequestListener{
	private final static String TAG = "SpmControlClient";
	
	/**
	 * Created on the first loadResource call with that call's WebView and reused for every later
	 * request.
	 */
	private SpmControlProvider _spmControlProvider;
	/**
	 * Set only by a connect request that completes without an exception; stream start is skipped
	 * while this is null.
	 */
	private SpmSlingBoxIdentity _slingboxIdentity;
	/**
	 * Holds the WebView from the most recent loadResource call; asynchronous responses are
	 * delivered to it.
	 */
	private WebView _setUpWebView = null;
	private SwitchToVideoCallback _switchToVideoCallback;
	private ViewGroup _streamingView;// This is the view which has the streaming surface view
	
	/**
	 * Passed to the provider unchanged when the page sends switchToVideo.
	 */
	interface SwitchToVideoCallback {
		void onSwitchToVideo();
	}
	
	/**
	 * Constructor
	 * @param streamingView 
	 */
	public SpmControlClient(SwitchToVideoCallback aCallback, ViewGroup streamingView) {
		_switchToVideoCallback = aCallback;
		_streamingView = streamingView;
	}

	/**
	 * @param a_webView
	 * @param a_loadUrl
	 */
	public void loadResource(final WebView a_webView, String a_loadUrl) {
		_setUpWebView = a_webView;
		String[] splittedJs = a_loadUrl.split(":"); // ~JS:requestapiName:jsResponseMethodname:RequestId:Id:username:password
		if(splittedJs != null && splittedJs.length > 0) {
			// Field 0 is the prefix, 1 the API name, 2 the JS callback, 3 the request id, and
			// fields from 4 on are arguments specific to each API.
			String requestApiName = splittedJs[1];
			String jsCallbackMethod = splittedJs[2];
			String requestId = splittedJs[3];
			// The request carries the callback name and id, so a later onSetupAPIRequestComplete
			// can answer the matching JS call.
			final SpmSetupAPIRequest currentSpmControlReq = new SpmSetupAPIRequest(requestApiName,
					jsCallbackMethod, requestId, this);
			SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource()++ requestApiName : "+requestApiName);
			// Built once, so later calls that pass a different WebView still use the provider
			// built with the first one.
			if(_spmControlProvider == null){
				_spmControlProvider = new SpmControlProvider(a_webView);
			}
			if("connect".equalsIgnoreCase(requestApiName)) {
				try {
					// For connect, fields 4 to 6 hold the finder id, user name and password, each
					// passed through extractValue.
					String finderId = SpmWebViewClient.extractValue(splittedJs[4]);
					String userName = SpmWebViewClient.extractValue(splittedJs[5]);
					String password = SpmWebViewClient.extractValue(splittedJs[6]);

					SpmSlingBoxIdentity aSlingBoxIdentity = new SpmSlingBoxIdentity();
					aSlingBoxIdentity.setFinderId(finderId);
					aSlingBoxIdentity.setConnectByFinderId(true);
					// The admin flag depends only on the user name; see isAdmin.
					aSlingBoxIdentity.setIsAdmin(isAdmin(userName));
					aSlingBoxIdentity.setPassword(password);

					aSlingBoxIdentity.setProductId(SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO.getProductID());
					_slingboxIdentity = aSlingBoxIdentity;

					//connect with no VIDEO streaming surface. just LOAD configs
					SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource() connect StartLoadOnly");
					// A load-only start with a null surface and takeover false loads configs
					// without video; the request answers the page when the provider completes it.
					_spmControlProvider.connect(a_webView.getContext(), null, 
							false, SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly, 
							aSlingBoxIdentity, currentSpmControlReq);

				} catch (Exception e) {
					// An exception, including one from missing fields, is only printed; no answer
					// goes to the page and the stored identity is left unchanged.
					e.printStackTrace();
				}
				
			} else if("getConnectionStatus".equalsIgnoreCase(requestApiName)){
				// Get the connection status
				SpmApolloConstants.ConnectionStatus status = _spmControlProvider.getConnectionStatus();
				// With a null status no callback fires, so the page gets no answer.
				if(status != null) {
					// The status code is sent as a decimal string, for example 3 becomes "3".
					currentSpmControlReq.onRequestComplete(""+status.getCode());
				}
				
			} else if("startStopStream".equalsIgnoreCase(requestApiName)){
				// start or stop the streaming
				String startORStop = splittedJs.length > 4
						? SpmWebViewClient.extractValue(splittedJs[4]) : null;
				// An empty or absent action does nothing.
				if(!TextUtils.isEmpty(startORStop)) {
					
					if("start".equals(startORStop)) {
						
						// Boolean.valueOf is true only for "true" in any case, so any other value
						// means no takeover; start reads fields 5 to 9 as takeover, x, y, width
						// and height.
						boolean takeover = Boolean.valueOf(SpmWebViewClient.extractValue(splittedJs[5]));
						String xPos = SpmWebViewClient.extractValue(splittedJs[6]);
						String yPos = SpmWebViewClient.extractValue(splittedJs[7]);
						String width = SpmWebViewClient.extractValue(splittedJs[8]);
						String Height = SpmWebViewClient.extractValue(splittedJs[9]);
						//param is co-ordinates. x, y, widht, height	
						//x is horizontal dist bw top-left corner
						//Rigging up the streaming view before starting the streaming. This ensures that streaming cannot start without streaming surface already in place
						SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource()++ START streamingView xPos : "+xPos+" yPos : "+yPos);
						setStreamingViewDimens(true, xPos, yPos, width, Height, _streamingView);
						
						// Without an earlier connect the start is skipped and nothing is sent
						// back.
						if(_streamingView != null && _slingboxIdentity != null) {//no null surface before streaming
							_streamingView.setVisibility(View.VISIBLE); // making the streaming view visible
							SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource() startStopStream connect StartDefault");
							_spmControlProvider.connect(a_webView.getContext(), _streamingView, 
									takeover,SpmControlConstants.SpmControlStartType.ESpmControlStartDefault, 
									_slingboxIdentity, currentSpmControlReq);
						}
					} else if("stop".equals(startORStop)) {
						//stop
						SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource()++ STOP streamingView");
						_spmControlProvider.stop(currentSpmControlReq);
					}
				}
			} else if("showHideVideo".equalsIgnoreCase(requestApiName)) {
				// This method shows/hides video of the current streaming channel. This is useful if the video needs to be hidden on non-streaming views
				boolean show = Boolean.valueOf(SpmWebViewClient.extractValue(splittedJs[4]));
				// GONE also removes the view from layout, not only from sight.
				int visibility = View.GONE;
				if(show) {
					// A show request without coordinates keeps the view's previous layout.
					if(splittedJs != null && splittedJs.length > 5) {

						String xPos = SpmWebViewClient.extractValue(splittedJs[5]);
						String yPos = SpmWebViewClient.extractValue(splittedJs[6]);
						String width = SpmWebViewClient.extractValue(splittedJs[7]);
						String Height = SpmWebViewClient.extractValue(splittedJs[8]);
						SpmLogger.LOGString_Message(TAG, "SpmControlClient loadResource()++ streamingView SHOW xPos : "+xPos+" yPos : "+yPos);
						setStreamingViewDimens(true, xPos, yPos, width, Height, _streamingView);
					}
					visibility = View.VISIBLE;
				}
				if(_streamingView != null) {
					_streamingView.setVisibility(visibility); // showing or hiding the streaming view
				}
			} else if("loadCurrentInputConfig".equalsIgnoreCase(requestApiName)) {
				// Loading the currentInputConfig
				_spmControlProvider.loadCurrentInputConfig(currentSpmControlReq);
				
			} else if("reloadBoxStatus".equalsIgnoreCase(requestApiName)){
				// Reload the box status
				_spmControlProvider.reloadBoxStatus(currentSpmControlReq);
			} else if("switchToVideo".equalsIgnoreCase(requestApiName)){
				// switch to video mode
				_spmControlProvider.switchToVideo(_switchToVideoCallback);
			} else if("getConnectionParams".equalsIgnoreCase(requestApiName)) {
				// Answered at once by calling the JS method directly, not through the request
				// object.
				String result = _spmControlProvider.getConnectionParams(a_webView.getContext(), _slingboxIdentity);
				SpmWebViewClient.callJSMethod(a_webView, jsCallbackMethod, requestId, result);
			}
		}
	}

	/** Method to layout the streaming view on the screen
	 * @param applyLayoutParams whether the computed layout params are applied to the view
	 * 
	 * @param aXPos
	 * @param aYPos
	 * @param aWidth
	 * @param aHeight
	 */
	private void setStreamingViewDimens(boolean applyLayoutParams, String aXPos, String aYPos, String aWidth,
			String aHeight,View streamingView) {
		// xPos,yPos,widht,height -> set play here dimens

		if(streamingView != null) {

			// Incoming values are in dp and are scaled by density, for example width "320" at
			// density 2.0 becomes 640 px; the int cast truncates fractions.
			float density = streamingView.getContext().getResources().getDisplayMetrics().density;
			int width = (int) (Float.parseFloat(aWidth) * density);
			int height = (int) (Float.parseFloat(aHeight) * density);

			if(applyLayoutParams) {
				// The margins place the view's top-left corner relative to its parent.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

				int xPos = (int) (Float.parseFloat(aXPos) * density);
				int yPos = (int) (Float.parseFloat(aYPos) * density);

				lp.leftMargin = xPos;// Setting x position
				lp.topMargin = yPos;// Setting y position

				streamingView.setLayoutParams(lp);
				// The black background shows until video frames are drawn.
				streamingView.setBackgroundColor(Color.BLACK);
			}
		}
	}

	/**
	 * @param userName
	 * @return true if userName is the admin user
	 */
	private boolean isAdmin(String userName) {
		// A null name gives false, and the comparison ignores case, so "Admin" counts as admin.
		boolean isAdmin = false;
		if(userName != null) {
			if("admin".equalsIgnoreCase(userName)) {
				isAdmin = true;
			} else {
				isAdmin = false;
			}
		}
		return isAdmin;
	}
	
	@Override
	public void onSetupAPIRequestComplete(String a_ResponseJson,SpmSetupAPIRequest a_currentSpmControlReq) {
		// A null request is ignored and nothing is sent back.
		if(a_currentSpmControlReq !=null) {
			String JSMethodName = a_currentSpmControlReq.getJSCallBackMethod();
			String requestID = a_currentSpmControlReq.getRequestID();
			SpmLogger.LOGString_Message(TAG, "SpmControlClient onSetupAPIRequestComplete()++ callbackMethod: "+JSMethodName+" a_ResponseJson : "+a_ResponseJson);
			
			// Goes to the WebView from the latest loadResource call, which may not be the page
			// that made the request.
			SpmWebViewClient.callJSMethod(_setUpWebView, JSMethodName, requestID, a_ResponseJson);
		}
	}
	
	/**
	 * Returns null until a connect request has completed.
	 */
	public SpmSlingBoxIdentity getSlingboxIdentity() {
		return _slingboxIdentity;
	}

}
