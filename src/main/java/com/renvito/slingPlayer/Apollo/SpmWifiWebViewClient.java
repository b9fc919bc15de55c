/*
 * Routes setup requests, which a web page encodes as colon-separated URLs, to a Wi-Fi provider,
 * and returns each JSON result to a JavaScript callback in the page. loadResource parses the URL
 * and wraps the callback name and request ID in an SpmSetupAPIRequest whose listener is this
 * object. The provider later hands that request back to onSetupAPIRequestComplete, which calls the
 * named JavaScript method. The WebView is shared state: it is stored by loadResource and read when
 * each result arrives.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.webkit.WebView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmWifiWebViewClient implements SpmSetupAPIRequest.ISetupAPIRequestListener {
	
	private static final String _TAG = "SpmWifiWebViewClient";
	
	/**
	 * Created once in the constructor, so every request goes through the same provider.
	 */
	private SpmApolloWifiProvider _wifiProvider;
	
	private Context _activityContext = null;
	
	/**
	 * Replaced on every loadResource call, so each result goes to the WebView passed most
	 * recently.
	 */
	private WebView _setUpWebView = null;
	
	 
	public SpmWifiWebViewClient(Context activityContext,boolean _updateExistingConfiguredNetwork){
		_wifiProvider = new SpmApolloWifiProvider(_updateExistingConfiguredNetwork);
		_activityContext = activityContext;
	}
	
	public void loadResource(WebView webView,String loadUrl){
		_setUpWebView= webView;
		// For "x:wifiConnect:cb:7:a:b:c", index 1 is "wifiConnect", 2 is "cb", 3 is "7", and 4 to
		// 6 hold the SSID, password and security fields.
		String urlParams[] =  loadUrl.split(":");
		if(urlParams != null && urlParams.length > 0){
			
			String requestApiName = urlParams[1];
			String jsCallbackMethod = urlParams[2];
			String requestID = urlParams[3];

			if(_wifiProvider == null) {
				SpmLogger.LOGString("", "_wifiModule instance is NULL requestApiName : "+requestApiName);
			}else if("getWiFiNetworkList".equalsIgnoreCase(requestApiName) ){
				SpmSetupAPIRequest reqGetNetworkList = new SpmSetupAPIRequest(requestApiName,jsCallbackMethod,requestID,this);
				_wifiProvider.getWiFiNetworkList(_activityContext,reqGetNetworkList);
			}else if("wifiConnect".equalsIgnoreCase(requestApiName)){
				
				if(_wifiProvider != null){
					
					String networkSSID = null;
					String networkPassword = null;
					String security = null;
					
					// Values are read in order, so if one throws, it and the later ones stay null,
					// and the connect request is still sent.
					try {
						networkSSID = SpmWebViewClient.extractValue(urlParams[4]);
						networkPassword = SpmWebViewClient.extractValue(urlParams[5]);
						security = SpmWebViewClient.extractValue(urlParams[6]);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					SpmSetupAPIRequest reqconnectToNetwork = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestID, this);
					_wifiProvider.connectToNetwork(_activityContext,reqconnectToNetwork,networkSSID,networkPassword,security);
				}else{
					SpmLogger.LOGString("SpmWifiWebViewClient","_wifiModule instance is NULL requestApiName : "+requestApiName);
				}
			}else if("wifiDisconnect".equalsIgnoreCase(requestApiName)){
				SpmSetupAPIRequest reqdisconnectNetwork = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestID, this);
				_wifiProvider.disconnect(_activityContext,reqdisconnectNetwork);
			}else if("getAllNetworkInfo".equalsIgnoreCase(requestApiName)){
				SpmSetupAPIRequest reqGetAllNetworkInfo = new SpmSetupAPIRequest(requestApiName, jsCallbackMethod, requestID, this);
				
				if(_wifiProvider != null ){
					_wifiProvider.getAllNetworkInfo(_activityContext,reqGetAllNetworkInfo);
				}else{
					SpmLogger.LOGString(_TAG,"_wifiModule instance is NULL requestApiName : "+requestApiName);
				}
			}
		}
	}
	
	@Override
	public void onSetupAPIRequestComplete(String responseJson,SpmSetupAPIRequest currentWifiReq) {
		if (currentWifiReq != null) {

			String jsCallback = currentWifiReq.getJSCallBackMethod();
			String reqID = currentWifiReq.getRequestID();

			SpmWebViewClient.callJSMethod(_setUpWebView, jsCallback,reqID,responseJson);
		}
	}
}
