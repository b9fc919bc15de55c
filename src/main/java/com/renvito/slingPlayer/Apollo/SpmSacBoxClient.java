/*
 * Routes setup requests that a web page encodes as colon-separated URL strings to a box provider,
 * and returns results to the page through JavaScript callbacks. loadResource splits the string
 * into API name (index 1), callback name (index 2), request id (index 3) and arguments (index 4
 * on). Some requests are answered at once through SpmWebViewClient.callJSMethod. Others wrap the
 * callback and id in an SpmSetupAPIRequest, and the provider later calls
 * onSetupAPIRequestComplete. That method answers on the web view stored by the latest loadResource
 * call, so loadResource must have run before any completion arrives.
 */
package com.renvito.slingPlayer.Apollo;

import android.webkit.WebView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSac;

import org.json.JSONException;
import org.json.JSONObject;

public class SpmSacBoxClient implements SpmSetupAPIRequest.ISetupAPIRequestListener {
	private static final String TAG = "SpmBoxListClient";
	public static final String USER_E_MAIL_ID_SAC = "E-mail id";
	public static final String USER_PASSWORD_SAC = "user-sac pass";
	/**
	 * Web view that receives the responses of the pending requests
	 */
	private WebView _setUpWebView = null;
	/**
	 * Created once in the constructor and shared by every request this client handles, so provider
	 * state such as ticket and member id persists across calls.
	 */
	private SpmSacBoxProvider _sacProvider = null;

	public SpmSacBoxClient(SpmSac spmSac, SpmApolloSetupListener.AccountCreated listener) {
		_sacProvider = new SpmSacBoxProvider(spmSac, listener);

	}

	public void loadResource(WebView a_webView, String a_loadUrl) {
		SpmLogger.LOGString_Message(TAG, "SAC loadResource +++");
		// Kept so that later asynchronous completions can reach the page. Each call replaces it,
		// so pending requests answer on the most recent web view.
		_setUpWebView = a_webView;

		String lRequestApiName = null;
		String lJsCallbackMethod = null;
		String lRequestId = null;

		/**
		 * Splitting "a_loadUrl" to get relevant request contents. The request
		 * string is splitted to get ApiName, Json Callback Method Name,
		 * RequestId and the request arguments
		 */
		String[] lCurrentUrlRequestContents = a_loadUrl.split(":");

		// At least four parts are needed, and index 0 is ignored. For example, "x:discover:cb:7"
		// gives name discover, callback cb and id 7. With fewer parts nothing happens and the page
		// gets no callback.
		if (null != lCurrentUrlRequestContents && 3 < lCurrentUrlRequestContents.length) {
			lRequestApiName = lCurrentUrlRequestContents[1];
			lJsCallbackMethod = lCurrentUrlRequestContents[2];
			lRequestId = lCurrentUrlRequestContents[3];

			// API names are matched ignoring case, and an unmatched name gets no reply.
			if ("getBoxList".equalsIgnoreCase(lRequestApiName)) {

				boolean isSearchByLan = false;
				// If index 4 is absent, the out-of-bounds exception is caught and isSearchByLan
				// stays false. Boolean.valueOf yields true only for "true" in any case.
				try {
					String str = SpmWebViewClient.extractValue(lCurrentUrlRequestContents[4]);
					if (str != null) {
						isSearchByLan = Boolean.valueOf(str);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				SpmSetupAPIRequest lReqBoxList = new SpmSetupAPIRequest(lRequestApiName, lJsCallbackMethod, lRequestId,
						this);
				_sacProvider.getBoxList(lReqBoxList, isSearchByLan);
			} else if ("discover".equalsIgnoreCase(lRequestApiName)) {

				SpmSetupAPIRequest lReqBoxList = new SpmSetupAPIRequest(lRequestApiName, lJsCallbackMethod, lRequestId,
						this);
				_sacProvider.discover(lReqBoxList);
			} else if ("getSACLoginInfo".equalsIgnoreCase(lRequestApiName)) {
				sendSACLoginInfo(a_webView, lJsCallbackMethod, lRequestId);
			} else if ("getSPARCSData".equalsIgnoreCase(lRequestApiName)) {
				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(lRequestApiName, lJsCallbackMethod, lRequestId,
						this);
				// The finder id is optional, so a request with only four parts passes null.
				String finderId = lCurrentUrlRequestContents.length > 4
						? SpmWebViewClient.extractValue(lCurrentUrlRequestContents[4]) : null;
				_sacProvider.getSparcsResponse(reqBoxList, finderId);

			} else if ("updateSACBoxList".equalsIgnoreCase(lRequestApiName)) {
				SpmSetupAPIRequest reqBoxList = new SpmSetupAPIRequest(lRequestApiName, lJsCallbackMethod, lRequestId,
						this);
				_sacProvider.updateSACBoxList(reqBoxList);
			} else if ("setSACLoginInfo".equalsIgnoreCase(lRequestApiName)) {

				String section = null, key = null, value = null, sff = null;
				// Indices 4 to 7 must all be present. A missing one throws, the catch swallows it,
				// no request is made and the page never gets a callback.
				try {
					section = SpmWebViewClient.extractValue(lCurrentUrlRequestContents[4]);
					key = SpmWebViewClient.extractValue(lCurrentUrlRequestContents[5]);
					value = SpmWebViewClient.extractValue(lCurrentUrlRequestContents[6]);
					sff = SpmWebViewClient.extractValue(lCurrentUrlRequestContents[7]);

					SpmSetupAPIRequest lReqSetLoginInfo = new SpmSetupAPIRequest(lRequestApiName, lJsCallbackMethod,
							lRequestId, this);
					_sacProvider.sacLogin(a_webView.getContext(), lReqSetLoginInfo, null, null, value, sff);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("getEncryptedPassword".equalsIgnoreCase(lRequestApiName)) {
				// With no argument, the provider receives null as the raw password.
				String rawpass = lCurrentUrlRequestContents.length > 4
						? SpmWebViewClient.extractValue(lCurrentUrlRequestContents[4]) : null;
				String encryptedPassword = _sacProvider.getEncryptedPassword(rawpass);

				JSONObject jsonFormattedInfo = new JSONObject();
				try {
					jsonFormattedInfo.put("encryptedPass", encryptedPassword);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				SpmWebViewClient.callJSMethod(a_webView, lJsCallbackMethod, lRequestId, jsonFormattedInfo.toString());

			} else if ("getMDConfigData".equalsIgnoreCase(lRequestApiName)) {
				String setName = lCurrentUrlRequestContents.length > 4
						? SpmWebViewClient.extractValue(lCurrentUrlRequestContents[4]) : null;
				// The provider's string is passed to the page as returned, without wrapping it in
				// JSON here.
				String a_ResponseJson = _sacProvider.getConfigSetContents(setName);
				SpmWebViewClient.callJSMethod(a_webView, lJsCallbackMethod, lRequestId, a_ResponseJson);
			}

		}
	}

	@Override
	public void onSetupAPIRequestComplete(String a_ResponseJson, SpmSetupAPIRequest a_currentWifiReq) {
		// A null request is dropped, so no callback reaches the page.
		if (null != a_currentWifiReq) {
			String lJsCallbackMethod = a_currentWifiReq.getJSCallBackMethod();
			String lRequestId = a_currentWifiReq.getRequestID();
			SpmWebViewClient.callJSMethod(_setUpWebView, lJsCallbackMethod, lRequestId, a_ResponseJson);
		}
	}

	private void sendSACLoginInfo(WebView webView, String lJsCallbackMethod, String lRequestId) {
		SpmLogger.LOGString_Message(TAG, "SAC sendSACLoginInfo ++");
		// Built from the provider's current ticket and member id, which may not be set yet if no
		// login has completed.
		JSONObject jsonFormattedInfo = new JSONObject();
		try {
			jsonFormattedInfo.put("ticket", _sacProvider.getTicketId());
			jsonFormattedInfo.put("member_id", _sacProvider.getMemberId());

			SpmLogger.LOGString_Message(TAG, "SAC sendSACLoginInfo --");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Always called, even after a JSON failure, so the page gets a reply with whatever fields
		// were added.
		SpmWebViewClient.callJSMethod(webView, lJsCallbackMethod, lRequestId, jsonFormattedInfo.toString());
	}
}
