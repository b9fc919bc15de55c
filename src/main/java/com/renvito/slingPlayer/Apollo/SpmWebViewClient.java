/*
 * Bridges a setup page shown in a WebView to native code. The page sends requests by loading URLs
 * split by ':' into scheme, API name, callback name, request id and optional name=value
 * parameters. This class parses each request and either answers it directly or hands it to a
 * helper client for Wi-Fi, account and box-directory, or box-control work; helpers are created on
 * first use. Replies go back by loading a "javascript:" URL that calls the page's callback. The
 * dialog supplies the Context, and dismissing it through exitSetup ends the setup. Exit can come
 * from the page's exit request, from the control client's switch-to-video callback, or after Wi-Fi
 * reconnects.
 */
package com.renvito.slingPlayer.Apollo;

import static com.renvito.slingPlayer.spmCommon.SpmLogger.LOGString;
import static com.renvito.slingPlayer.spmCommon.SpmLogger.LOGString_Error;
import static com.renvito.slingPlayer.spmCommon.SpmLogger.LOGString_Info;
import static com.renvito.slingPlayer.spmCommon.SpmLogger.LOGString_Message;
import static com.renvito.slingPlayer.spmCommon.SpmLogger.LOGString_Warning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpmWebViewClient extends WebViewClient implements SpmControlClient.SwitchToVideoCallback, SpmWifiHelper.WifiConnectedListener {

	/**
	 * sendClientParams fills this with String.format: %s takes the app version name and the two %d
	 * take the WebView's width and height. For example, "2.1", 720 and 1280 give
	 * clientVersion:2.1,clientWidth:720,clientHeight:1280. The text is passed to the page
	 * unquoted, so it is read as a JavaScript object literal.
	 */
	private static final String	CLIENT_RESPONSE = "{clientParams:{deviceType:PHONE,clientType: JS_CLIENT_ANDROID,clientVersion:%s,locale:en,clientWidth:%d,clientHeight:%d}}";
	/**
	 * This and the next two constants are the section, key and resource arguments given to
	 * SpmSac.getConfigParam in getUpdateExistingConfiguredNetwork.
	 */
	private static final String CONFIG_SET_SUPPORT = "support";
	private static final String CONFIG_SET_UPDATE_EXISTING_NETWORK_CONFIG = "setup-update-network-config";
	private static final String CONFIG_SET_RES_DEFAULT = "default";
	private static final String TAG = "SpmWebViewClient";
	private static final String TAG_JS = "JSClient:: ";
	
	
	private SpmControlDelegate _controlDelegate;
	private ViewGroup _streamingView = null;
	private Dialog _dialog = null;
	private SpmWifiWebViewClient _wifiWebClient = null;
	private SpmControlClient _spmControlClient = null;
	private SpmSacBoxClient _sacWebClient = null;
	/**
	 * Sent to the page as its JSON text by sendCurrentSelectedBoxInfo.
	 */
	private JSONObject _currentSelectedBoxInfo = null;
	private SpmSac _spmSac = null;
	private SpmApolloSetupListener.AccountCreated _accountCreatedListener = null;
	private SpmApolloSetupListener.SetupExited _setupFinishedListener = null;
	private SpmApolloSetupListener.SwitchToVideo _switchVideoListener = null;
	private View _progressWheel = null;
	/**
	 * Holds the network the device was on when this client was built; the exitWebView handler
	 * reconnects to it.
	 */
	private String _ssidBeforeWifiSetup = null;
	private boolean _updateExistingConfiguredNetwork = false;
	/**
	 * Captured at construction so exitSetup can set it back on _spmSac before the setup closes.
	 */
	private SpmSacDelegate _sacDelegate = null;
	/**
	 * Set by the first exitWebView request and never cleared, so later exit requests return
	 * without acting.
	 */
	private boolean _exitWebviewRequestHandled = false;

	/**
	 * When initParams is null, only the views and SSID are set and _dialog stays null. getContext
	 * then returns null, and sendClientParams and exitSetup do nothing.
	 */
	public SpmWebViewClient(Dialog a_dialog, SpmSetupInitParams initParams, ProgressBar progressWheel, ViewGroup streamingView) {
		
		if(initParams != null) {
			_dialog = a_dialog;
			_currentSelectedBoxInfo = initParams.getSlingBoxInfo();
			this._spmSac = initParams.getSpmSac();
			_accountCreatedListener = initParams.getAccountCreateListener();
			_setupFinishedListener = initParams.getSetupExitedListener();
			_switchVideoListener = initParams.getSwitchToVideoListener();
			
			_updateExistingConfiguredNetwork = getUpdateExistingConfiguredNetwork(_spmSac);

			if(null != this._spmSac) {
				_sacDelegate = this._spmSac.getSpmSacDelegate();
			}
		}
		_streamingView = streamingView;
		_progressWheel = progressWheel;
		// Runs after _dialog is assigned, because getContext reads the dialog; with no dialog the
		// context is null.
		_ssidBeforeWifiSetup = SpmWifiHelper.getWifiNetworkSSID(getContext());
	}

	/**
	 * Defaults to true when there is no SAC, the value is null or empty, or parsing fails.
	 * Otherwise a positive integer gives true and zero or a negative number gives false. For
	 * example, "1" gives true, "0" gives false, and "abc" throws NumberFormatException, which is
	 * caught and leaves true.
	 */
	public static boolean getUpdateExistingConfiguredNetwork(SpmSac a_sac) {
		boolean fontEnable = true;
		try {
			if(null != a_sac) {
				String strData = a_sac.getConfigParam(CONFIG_SET_SUPPORT, CONFIG_SET_UPDATE_EXISTING_NETWORK_CONFIG, CONFIG_SET_RES_DEFAULT);
				if(null != strData && strData.length() > 0) {
					int val = Integer.parseInt(strData);
					if(val > 0) {
						fontEnable = true;
					} else {
						fontEnable = false;
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	  return fontEnable;
	}
	
	
	private Context getContext() {
		Context context = null;
		if(_dialog != null) {
			context = _dialog.getContext();
		}
	    return context;
	}

	private boolean isLollipopAndAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@Override
	public void onLoadResource(WebView view, String request) {
		
		boolean lollipopAndAbove = isLollipopAndAbove();

		LOGString_Message(TAG, "APOLLO onLoadResource++ Full request : " +request  
				+" lollipopAndAbove : "+lollipopAndAbove);

		//Be aware: if jelly bean, parse the request in onLoadResource, else intercept the request
		//example request : slingplayer-nativebridge://onJSAppReady:DeLorean.onJSAppReady:13249499
		//examplre lollipop request : slingplayer-nativebridge://onJSAppReady:DeLorean.onJSAppReady:13249499:
		if (!lollipopAndAbove) {
			parseJsRequest(view, request);
		} 

		super.onLoadResource(view, request);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String request) {
		
		boolean lollipopAndAbove = isLollipopAndAbove();

		LOGString_Message(TAG, "APOLLO shouldOverrideUrlLoading++ Full request : " + request 
				+" lollipopAndAbove : "+lollipopAndAbove);
		
		//Be aware: if lollipop, parse the request in shouldOverrideUrlLoading
		boolean status = false;
		if (lollipopAndAbove) {
			status = parseJsRequest(view, request);
			LOGString_Message(TAG, "APOLLO shouldOverrideUrlLoading++ parseJsRequest handled " + status);
		}
		
		// Returning true stops the WebView from navigating to the bridge URL; unhandled URLs fall
		// back to the default behaviour.
		return status || super.shouldOverrideUrlLoading(view, request); 
	}

	/**
	 * Returns true for any URL with the bridge scheme and at least four ':'-separated parts, even
	 * if the API name matches none below. Part 1 is the API name, part 2 the page callback, part 3
	 * the request id, and later parts carry name=value parameters.
	 */
	private boolean parseJsRequest(WebView view, String request) {
		
		LOGString_Message(TAG, "APOLLO parseJsRequest++ " );
		boolean requestState = false;

		// example request : slingplayer-nativebridge://onJSAppReady:DeLorean.onJSAppReady:13249499
		String[] str = request.split(":");
		if (str != null && str.length > 0) {
			String urlScheme =  str[0];
			LOGString_Message(TAG, "APOLLO parseJsRequest++ urlScheme " + urlScheme);
			
			//Verify the request
			if("slingplayer-nativebridge".equalsIgnoreCase(urlScheme) && str.length > 3) {
				//Valid request
				requestState = true;
				String requestApiName = str[1];
				String jsCallbackMethod = str[2];
				String requestId = str[3];

				LOGString_Message(TAG, "APOLLO parseJsRequest++ requestApiName : "+requestApiName +" jsCallbackMethod : "
						+jsCallbackMethod+ " requestId : "+requestId);
				// These three requests are answered here; the second chain below is checked
				// separately and uses different names, so at most one branch acts.
				if ("getClientParams".equalsIgnoreCase(requestApiName)) {
					sendClientParams(view, jsCallbackMethod, requestId);
				} else if ("onJSAppReady".equalsIgnoreCase(requestApiName)) {
					if(null != _progressWheel) {
						_progressWheel.setVisibility(View.GONE);
					}
					// The page is revealed only once it reports ready, and "0" is sent back as its
					// acknowledgement.
					view.setVisibility(View.VISIBLE);
					callJSMethod(view, jsCallbackMethod, requestId, "0");
				} else if ("getCurrentSelectedBoxInfo".equalsIgnoreCase(requestApiName)) {
					sendCurrentSelectedBoxInfo(view, jsCallbackMethod, requestId);
				}

				Context context = getContext();
				
				if("getWiFiNetworkList".equalsIgnoreCase(requestApiName)
						|| "wifiConnect".equalsIgnoreCase(requestApiName)
						|| "wifiDisconnect".equalsIgnoreCase(requestApiName)
						|| "getAllNetworkInfo".equalsIgnoreCase(requestApiName)) {
					// Each helper is built once and then reused. It gets the full request string
					// and parses its own parameters. onSwitchToVideo drops all helpers, so the
					// next request builds fresh ones.
					if(null == _wifiWebClient) {
						_wifiWebClient = new SpmWifiWebViewClient(context, _updateExistingConfiguredNetwork);
					}
					_wifiWebClient.loadResource(view, request);
				} else if("getBoxList".equalsIgnoreCase(requestApiName)
						|| "discover".equalsIgnoreCase(requestApiName)
						|| "getSACLoginInfo".equalsIgnoreCase(requestApiName)
						|| "getSPARCSData".equalsIgnoreCase(requestApiName)
						|| "setSACLoginInfo".equalsIgnoreCase(requestApiName)
						|| "updateSACBoxList".equalsIgnoreCase(requestApiName)
						|| "getEncryptedPassword".equalsIgnoreCase(requestApiName)
						|| "getMDConfigData".equalsIgnoreCase(requestApiName)){
					if(null == _sacWebClient) {
						_sacWebClient = new SpmSacBoxClient(_spmSac, _accountCreatedListener);
					}
					_sacWebClient.loadResource(view, request);
				} else if("exitWebView".equalsIgnoreCase(requestApiName)) {
					
					LOGString_Message(TAG, "SpmWebViewClient parseJsRequest++ ACTIVITY_EXIT" +
							" exitWebviewRequestHandled : "+_exitWebviewRequestHandled);
					
					//Exit the setup only once, even if the exit request arrives multiple times
					if(!_exitWebviewRequestHandled) {
						_exitWebviewRequestHandled = true;
					} else {
						// A repeated exit still returns true, so the URL is treated as handled.
						return requestState;
					}
					
					//If Device is currently connected to AP, connect back to origin AP
					if(SpmWifiHelper.checkifConnectedToAP(context)) {
						LOGString_Message(TAG, "SpmWebViewClient parseJsRequest ConnectedToAP,"
								+" So connect to ssidBeforeWifiSetup : "+_ssidBeforeWifiSetup);
						SpmWifiHelper wifi = new SpmWifiHelper(_updateExistingConfiguredNetwork);
						wifi.connectToConfiguredNetwork(context, _ssidBeforeWifiSetup, this);
					} else{
						exitSetup();
					}
					
				} else if("logMessage".equalsIgnoreCase(requestApiName)) {
					// The level comes from the value of the fifth part, and the message is the
					// URL-decoded text after "&msg=". valueOf is case-sensitive, so the level must
					// spell a LogLevel constant exactly.
					String logLevelString = extractValue(str[4]);
					String msg = Uri.decode(extractValue(request,"&msg="));
					SpmApolloConstants.LogLevel logLevel = SpmApolloConstants.LogLevel.valueOf(logLevelString);
					switch (logLevel) {
					case DEBUG:
						LOGString(TAG ,TAG_JS + msg);
						break;
					case ERROR:
						LOGString_Error(TAG ,TAG_JS + msg);
						break;
					case INFO:
						LOGString_Info(TAG ,TAG_JS + msg);
						break;
					case WARN:
						LOGString_Warning(TAG ,TAG_JS + msg);
						break;
					default:
						break;
					}
				} else if("connect".equalsIgnoreCase(requestApiName)
						|| "getConnectionStatus".equalsIgnoreCase(requestApiName)
						|| "startStopStream".equalsIgnoreCase(requestApiName)
						|| "showHideVideo".equalsIgnoreCase(requestApiName)
						|| "loadCurrentInputConfig".equalsIgnoreCase(requestApiName)
						|| "reloadBoxStatus".equalsIgnoreCase(requestApiName)
						|| "switchToVideo".equalsIgnoreCase(requestApiName)
						|| "getConnectionParams".equalsIgnoreCase(requestApiName)) {
					if(null == _spmControlClient) {
						// This object is passed as the SwitchToVideoCallback, so the control
						// client can call onSwitchToVideo.
						_spmControlClient = new SpmControlClient(this, _streamingView);
					}
					_spmControlClient.loadResource(view, request);
				} else if("launchBrowser".equalsIgnoreCase(requestApiName)) {

					// The URL must arrive percent-encoded, because any raw ':' would have split it
					// across parts; it is decoded before use.
					String navUrl = str.length > 4 ? extractValue(str[4]) : null;
					if (!TextUtils.isEmpty(navUrl)) {
						navUrl = Uri.decode(navUrl);
						Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
						launchBrowserIntent.setData(Uri.parse(navUrl));

						// With no dialog there is no context, and no browser is started.
						if(context != null) {
							context.startActivity(launchBrowserIntent);
						}
					} else {
						LOGString_Message(TAG,"APOLLO parseJsRequest++ JS_REQUEST_LAUNCH_BROWSER JS request : " +request);
					}
				} else if("setConfiguredBoxInfo".equalsIgnoreCase(requestApiName)) {
					// The request is only logged; no callback is made.
					LOGString_Message(TAG,"APOLLO parseJsRequest++ SET_CONFIGURED_BOX_INFO JS request : " +request);
				} else if("getZipCode".equalsIgnoreCase(requestApiName)) {
					String zipcode = "94404";
					callJSMethod(view, jsCallbackMethod, requestId, zipcode);
				}
			}
		}
		return requestState;
	}
	
	/**
	 * Does nothing once _dialog is null and clears it at the end, so the several exit paths close
	 * the setup at most once. The saved delegate is set back before the exit listener is told and
	 * the dialog dismissed.
	 */
	private void exitSetup() {
		LOGString_Message(TAG, "SpmWebViewClient exitSetup++");
		if(_dialog != null) {
			LOGString_Message(TAG, "SpmWebViewClient exitSetup finish()");
			if (_spmSac != null && _sacDelegate != null){
				_spmSac.setSpmSacDelegate(_sacDelegate);
			}
			if(null != _setupFinishedListener) {
				_setupFinishedListener.onSetupExited();
			}
			_dialog.dismiss();
			_dialog = null;
		}
	}

	/**
	 * Returns the text between the first and second '='. For example, "ssid=home" gives "home" and
	 * "a=b=c" gives "b". A null input, a string with no '=', or "a=" gives null, because split
	 * drops trailing empty strings.
	 */
	public static String extractValue(String str) {
		String data = null;
		if(str != null) {
			String[] paramArray = str.split("=");
			if (1 < paramArray.length) {
				data = paramArray[1];
			}
		}
		return data;
	}

	/**
	 * breaker is a regular expression, so metacharacters in it must be escaped. Only the text
	 * between its first and second match is returned.
	 */
	public static String extractValue(String str, String breaker) {
		String data = null;
		if(str != null) {
			String[] paramArray = str.split(breaker);
			if (1 < paramArray.length) {
				data = paramArray[1];
			}	
		}
		return data;
	}

	private void sendClientParams(WebView webView, String jsCallbackMethod, String requestId) {
		PackageInfo pInfo = null;
		// With no dialog the page gets no reply at all.
		if(null != _dialog) {
			try {
				Context context = getContext();
				if(context != null) {
					pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Stays "0" if there is no context or the package lookup fails.
			String clientVersion = "0";
			if(null != pInfo) {
				clientVersion = pInfo.versionName;
			}
			// These are 0 if the view has not been laid out yet.
			int clientWidth = webView.getWidth();
			int clientHeight = webView.getHeight();
			String clientResponse = String.format(CLIENT_RESPONSE, clientVersion, clientWidth, clientHeight);
			callJSMethod(webView, jsCallbackMethod, requestId, clientResponse);
		}
	}
	
	private void sendCurrentSelectedBoxInfo(WebView webView, String jsCallbackMethod, String requestId) {
		// With no box info, only the request id is passed to the callback.
		callJSMethod(webView, jsCallbackMethod, requestId, null != _currentSelectedBoxInfo ? _currentSelectedBoxInfo.toString() : null);
	}

	/**
	 * Builds javascript:callback(id,response), leaving out empty pieces and the comma between
	 * them. For example, "cb", "7" and "0" give javascript:cb(7,0), and a null id with "0" gives
	 * javascript:cb(0). Values are inserted verbatim, so callers must quote strings themselves.
	 * True means loadUrl was issued, not that the script ran.
	 */
	public static boolean callJSMethod(WebView webView, String jsCallbackMethod, String requestId, String clientResponse) {
		
		LOGString_Message(TAG, "APOLLO callJSMethod++ jsCallbackMethod:" +jsCallbackMethod
				+	" requestId:" +requestId+ " clientResponse:" +clientResponse );
		boolean methodCallSuccess = false;
		if(jsCallbackMethod != null) {
			StringBuilder buf = new StringBuilder("javascript:");
			buf.append(jsCallbackMethod);
			buf.append("(");

			boolean hasRequestId = !TextUtils.isEmpty(requestId);
			boolean hasClientResponse = !TextUtils.isEmpty(clientResponse);
			if(hasRequestId) {
				buf.append(requestId);
			}
			if (hasRequestId && hasClientResponse) {
				buf.append(",");
			}
			if(hasClientResponse) {
				buf.append(clientResponse);
			}
			buf.append(")");

			final String jsMethod = buf.toString();
			
			LOGString_Message(TAG, "APOLLO1 callJSMethod loadUrl : " +jsMethod);
			if(null != webView) {
				webView.loadUrl(jsMethod);
				methodCallSuccess = true;
			} else {
				LOGString_Message(TAG, "callJSMethod webview null");
			}
		}
		LOGString_Message(TAG, "callJSMethod-- methodCallSuccess : " +methodCallSuccess);
		return methodCallSuccess;
	}

	public static void sendNativeEvent(WebView aWebView, SpmApolloConstants.NativeAsyncEvent aNativeEvent, String aCode) {
        
		LOGString_Message(TAG,"sendNativeEvent +++ nativeEvent : " + aNativeEvent);
        final String jsCallbackMethod = "DeLorean.NativeBridge.SPM.onAsyncEvent";
        // The event code is wrapped in double quotes so it reaches the page as a string; aCode is
        // appended raw as a second argument.
        StringBuffer clientResponse = new StringBuffer("\""+aNativeEvent.getCode()+"\"");
        if (!TextUtils.isEmpty(aCode)) { 
        	clientResponse.append(",").append(aCode);
        }
        // No request id is passed, so the call reads onAsyncEvent("code") or
        // onAsyncEvent("code",aCode).
        callJSMethod(aWebView, jsCallbackMethod,null,clientResponse.toString());
    }

	@Override
	public void onSwitchToVideo() {
		//Get Controlled box info
		LOGString_Message(TAG,"onSwitchToVideo++");
		if(null != _spmControlClient) {

			// The box is found by matching the control client's finder id against the SAC
			// directory. The listener is called only when a match exists, but the setup exits
			// either way.
			SpmSlingBoxIdentity slingBoxIdentity =  _spmControlClient.getSlingboxIdentity();
			String finderId = slingBoxIdentity.getFinderId(); 
			SpmSlingBox slingBox = getSlingboxFromSacList(finderId);
			
			LOGString_Message(TAG,"onSwitchToVideo Calling Listener :" +_switchVideoListener
						+" slingBox :" +slingBox);
				
			
			if(null != slingBox && null != _switchVideoListener) {
				_switchVideoListener.onSwitchToVideo(slingBox);
			}
			LOGString_Message(TAG,"onSwitchToVideo Calling exitSetup()");
			exitSetup();
		}
		// The helpers are cleared even when no control client exists.
		_wifiWebClient = null;
		_spmControlClient = null;
		_sacWebClient = null;
	}
	
	/**
	 * Loads a fresh copy of the directory on each call and returns the first box whose finder id
	 * string equals finderId. It returns null when there is no SAC or no match.
	 */
	private SpmSlingBox getSlingboxFromSacList(String finderId) {
		SpmSlingBox retSlingBox = null;

		ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<SpmSlingBox>();
		if(null != _spmSac) {
			_spmSac.LoadSacBoxDirectory(aBoxDirectory);
		}
		for(SpmSlingBox slingBox : aBoxDirectory) {
			if(finderId.equals(slingBox.getFinderIDString())) {
				retSlingBox = slingBox;
				break;
			}
		}
		return retSlingBox;
	}

	/**
	 * Reached after the reconnect started by the exitWebView handler. The setup closes whether or
	 * not the connection succeeded.
	 */
	@Override
	public void onWifiConnected(boolean success) {
		
		LOGString_Message(TAG,"SpmWebViewClient onWifiConnected +++ success : "+ success);
		
		exitSetup();
	}
}
