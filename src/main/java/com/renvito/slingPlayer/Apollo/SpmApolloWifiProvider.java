package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.renvito.slingPlayer.Apollo.SpmApolloConstants.IpTypeMapping;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants.NetworkTypeMapping;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants.ProxyType;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants.WiFiNetworkOperationStatusCode;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper.WifiConnectedListener;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper.WifiScanCompletedListener;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper.WifiSecurity;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.net.Proxy;
import java.net.Proxy.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpmApolloWifiProvider 
 *
 */
public class SpmApolloWifiProvider implements WifiScanCompletedListener,WifiConnectedListener {

	private static final String TAG = "SpmApolloWifiProvider";
	private String _connectSSID;
	private Context _context;
	
	private final SpmWifiHelper _wifiHelper;

	private SpmSetupAPIRequest _reqConnecToNetwork = null;
	private SpmSetupAPIRequest _reqGetNetworkList = null;
	private SpmSetupAPIRequest _reqGetAllNetworkInfo = null;

	/**
	 * Constructor
	 * @param _updateExistingConfiguredNetwork
	 */
	public SpmApolloWifiProvider(boolean _updateExistingConfiguredNetwork) {
		_wifiHelper = new SpmWifiHelper(_updateExistingConfiguredNetwork);
	}

	/**
	 * getWiFiNetworkList - Perform network scan to get list of available WiFi netowrks.
	 * Response from a_reqGetNetworkList will be sent from onWifiScanCompleted(...) user callback
	 * @param a_Context
	 * @param a_reqGetNetworkList
	 */
	public void getWiFiNetworkList(final Context a_Context, SpmSetupAPIRequest a_reqGetNetworkList) {

		_reqGetNetworkList = a_reqGetNetworkList;
		_context = a_Context;
		if(_wifiHelper != null) {
			boolean isScanStarted = _wifiHelper.startWifiNetworkScan(a_Context, this);
			if(isScanStarted ){
				SpmLogger.LOGString(TAG, "Available WiFi Netowrk discovery initiated.");
			}
		}
	}
	/**
	 * connectToNetwork - Perform connection towards the networkSSID
	 * Response from a_reqConnectToNetwork will be sent from onWifiConnected(...) user callback
	 * @param context
	 * @param a_reqConnectToNetwork
	 * @param networkSSID
	 * @param networkPassword
	 * @param securityType
	 */
	public void connectToNetwork(final Context context, SpmSetupAPIRequest a_reqConnectToNetwork, final String networkSSID, final String networkPassword, final String securityType) {
		_reqConnecToNetwork = a_reqConnectToNetwork;
		// The decoded SSID is kept for later comparisons, but the helper still gets the SSID
		// exactly as passed in.
		_connectSSID = Uri.decode(networkSSID);
		
		_context = context;
		SpmLogger.LOGString(TAG, "APOLLO1 connectToNetwork++ networkSSID: "+networkSSID);
		if(_wifiHelper != null) {
			boolean isSuccess = _wifiHelper.connectToNetwork(context, networkSSID, networkPassword, this,getWifiSecurityType(securityType));
			if(!isSuccess) {
				// Connection request failed, inform upper layer about Connection Failure
				String a_ResponseJson = ""+WiFiNetworkOperationStatusCode.ConnectionFailed.getCode();
				a_reqConnectToNetwork.onRequestComplete(a_ResponseJson);
				_reqConnecToNetwork = null;
			}
		}
	}
	
	/**
	 * disconnect from current connected netwokr
	 * @param context
	 * @param a_reqdisconnectNetwork
	 */
	public void disconnect(final Context context, SpmSetupAPIRequest a_reqdisconnectNetwork) {
		String a_ResponseJson = "";
		if(_wifiHelper != null && _wifiHelper.disconnect(context)) {
			SpmLogger.LOGString(TAG, "Disconnect succeeded.");
			a_ResponseJson = a_ResponseJson+WiFiNetworkOperationStatusCode.Success.getCode();
			
		} else {
			SpmLogger.LOGString(TAG, "Disconnect failed.");
			// A failed disconnect is still reported as success
			a_ResponseJson = a_ResponseJson+WiFiNetworkOperationStatusCode.Success.getCode();
		}
		if(a_reqdisconnectNetwork != null) {
			a_reqdisconnectNetwork.onRequestComplete(a_ResponseJson);
		}
	}
	
	private WifiSecurity getWifiSecurityType(String securityStr) {
		SpmLogger.LOGString(TAG, "getWifiSecurityType++ security string: "+securityStr);
		WifiSecurity security = WifiSecurity.UNSECURE;
		// A null or unknown security string falls through to UNSECURE. Matching ignores case.
		if("WEP".equalsIgnoreCase(securityStr)) {
			security = WifiSecurity.WEP;
		} else if ("WPA-PSK".equalsIgnoreCase(securityStr)) {
			security = WifiSecurity.WPA_PSK;
		} else if ("WPA2-PSK".equalsIgnoreCase(securityStr)) {
			security = WifiSecurity.WPA2_PSK;
		}
		SpmLogger.LOGString(TAG, "connectToNetwork-- WifiSecurity: "+security);
		return security;
	}

	/**
	 * Check whether WiFi adapter is enabled on Android host 
	 * @param context
	 * @param a_isWifiEnabledRequest
	 */
	public void isWifiEnabled(final Context context, SpmSetupAPIRequest a_isWifiEnabledRequest) {

		WiFiNetworkOperationStatusCode status = getWifiStatus(context);
		String a_ResponseJson = ""+status.getCode();
        if(a_isWifiEnabledRequest != null) {
        	a_isWifiEnabledRequest.onRequestComplete(a_ResponseJson);
        }
	}

	private WiFiNetworkOperationStatusCode getWifiStatus(final Context context) {
		WiFiNetworkOperationStatusCode status = WiFiNetworkOperationStatusCode.NetworkNotAvailable;
		// A missing WiFi interface takes precedence over whether WiFi is enabled.
		if(_wifiHelper != null && !_wifiHelper.checkForWifiInterface(context)) {
			status = WiFiNetworkOperationStatusCode.NullInterface;
			SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is already enabled.");
		} else if(_wifiHelper != null ) {
			if(_wifiHelper.isWifiEnabled(context)) {
				status = WiFiNetworkOperationStatusCode.Success;
				SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is already enabled.");
			} else {
				status = WiFiNetworkOperationStatusCode.InterfaceDisabled;
				SpmLogger.LOGString(TAG, "isWifiEnabled: WiFi is disabled.");
			}
		}
		return status;
	}

	/*
	 * Sends details of the current network, including proxy settings if any,
	 * to the pending getAllNetworkInfo request.
	 */
	private void sendNetworkInfo(boolean internetAvailable, Context context) {
		try {
			JSONObject jsonObject = new JSONObject();
			NetworkTypeMapping networkTypeMapping = getNetworkTypeMapping(context);
			// The reply carries the enum's ordinal, so reordering NetworkTypeMapping changes the
			// numbers the page receives.
			jsonObject.put("Type", networkTypeMapping.ordinal());

			DhcpInfo dhcpInfo = SpmWifiHelper.getDhcpInfo(context);
			 
			if (dhcpInfo != null) {
				// The reply sends an ordinal here too, so the order of IpTypeMapping is part of
				// the reply format.
				jsonObject.put("IPType", IpTypeMapping.DYNAMIC.ordinal());
				jsonObject.put("IPv4", SpmWifiHelper.getIpAdressString(dhcpInfo.gateway));
				jsonObject.put("SubnetMask", SpmWifiHelper.getIpAdressString(dhcpInfo.netmask));
				jsonObject.put("GatewayIP", SpmWifiHelper.getIpAdressString(dhcpInfo.gateway));
				jsonObject.put("ClientIP", SpmWifiHelper.getIpAdressString(dhcpInfo.ipAddress));
			
				String SSID = SpmWifiHelper.getWifiNetworkSSID(context);
				// If the requested SSID contains the one reported by the system, the decoded
				// requested name is sent in its place.
				if (!TextUtils.isEmpty(_connectSSID) && !TextUtils.isEmpty(SSID) && _connectSSID.contains(SSID)) {
					SSID = _connectSSID;
				}
				jsonObject.put("SSID", SSID);
				jsonObject.put("bssid", _wifiHelper.getWifiRouterBSSID(context));
				jsonObject.put("enabled", _wifiHelper.isWifiEnabled(context));
				jsonObject.put("active", internetAvailable);

				Proxy proxy = _wifiHelper.getProxySettings();
				if(proxy != null && !Proxy.NO_PROXY.equals(proxy)) {
					String[] addressParse = proxy.address().toString().split(":");
					jsonObject.put("ProxyHost", addressParse[0]);
					jsonObject.put("ProxyPort", addressParse[1]);
					jsonObject.put("ProxyType", mapProxyType(proxy.type()).toString());
				}
			} else {
				SpmLogger.LOGString(TAG, "getAllNetworkInfo Failed "+ " dhcpInfo : "+dhcpInfo);
			}
			
			if(_reqGetAllNetworkInfo != null) {
				_reqGetAllNetworkInfo.onRequestComplete(jsonObject.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Something went wrong, inform upper layer about Network is not available
			String a_ResponseJson = ""+WiFiNetworkOperationStatusCode.NetworkNotAvailable.getCode();
			if(_reqGetAllNetworkInfo != null) {
				_reqGetAllNetworkInfo.onRequestComplete(a_ResponseJson.toString());
			}
		}
	}

	
	private ProxyType mapProxyType(Type proxyType) {
		ProxyType mappedProxy = ProxyType.kCFProxyTypeNone;
		switch (proxyType) {
		case HTTP:
			mappedProxy = ProxyType.kCFProxyTypeHTTP;
			break;

		case SOCKS:
			mappedProxy = ProxyType.kCFProxyTypeSOCKS;
			break;

		default:
			break;
		}
		return mappedProxy;
	}

	/**
	 * getAllNetworkInfo - Get information related to current connected WiFi network and configuration related to the network
	 * @param context
	 * @param a_ReqGetAllNetworkInfo
	 */
	public void getAllNetworkInfo(final Context context,SpmSetupAPIRequest a_ReqGetAllNetworkInfo) {
		_reqGetAllNetworkInfo = a_ReqGetAllNetworkInfo;
		WiFiNetworkOperationStatusCode status = getWifiStatus(context);
		// The helper is only asked for network details when the WiFi status is Success. Any other
		// status code is returned as the reply instead.
		if (_wifiHelper != null && WiFiNetworkOperationStatusCode.Success == status) {
			boolean internetAvailable = true;
			sendNetworkInfo(internetAvailable,context);
		} else {
			// Something went wrong, inform upper layer about Network is not available
			String a_ResponseJson = "" + status.getCode();
			if (a_ReqGetAllNetworkInfo != null) {
				a_ReqGetAllNetworkInfo.onRequestComplete(a_ResponseJson.toString());
			}
		}
	}
	
	/**
	 * Maps the active network connection type to a NetworkTypeMapping
	 * @param context
	 * @return the mapped network type
	 */
	private NetworkTypeMapping getNetworkTypeMapping(final Context context) {
		NetworkTypeMapping networkTypeMapping = NetworkTypeMapping.NONE;
		int type = SpmCommonUtils.getActiveNetworkConnectionType(context);
		switch (type) {
			// Only codes 3 and 1 are mapped; every other value reported becomes NONE.
			case 3:
				networkTypeMapping = NetworkTypeMapping._3G;
				break;
			case 1:
                networkTypeMapping = NetworkTypeMapping.WIFI;
                break;
		default:
			break;
		}
		return networkTypeMapping;
	}
	

	/**
	 * Interface function that is notified with connection status to a network
	 * @param success
	 */
	@Override
	public void onWifiConnected(boolean success) {

		int status = WiFiNetworkOperationStatusCode.ConnectionFailed.getCode();
		if (success) {
			String currentSSID = SpmWifiHelper.getWifiNetworkSSID(_context);
			
			SpmLogger.LOGString(TAG, "APOLLO1 connectToNetwork++ _connectSSID: "+_connectSSID + " currentSSID : "+currentSSID);
			// The connect succeeds only if the callback reports success and the current SSID
			// equals the decoded requested SSID after trimming. Otherwise ConnectionFailed is
			// sent.
			if (!TextUtils.isEmpty(_connectSSID) && !TextUtils.isEmpty(currentSSID)
					&& _connectSSID.trim().equals(currentSSID.trim())) {
				status = WiFiNetworkOperationStatusCode.Success.getCode();
			} 
		}
		String a_ResponseJson = "" + status;
		// Scans and connects share the single _context field, and each completion sets it back to
		// null.
		_reqConnecToNetwork.onRequestComplete(a_ResponseJson);
		_reqConnecToNetwork = null;
		_context = null;
	}

	/**
	 * Interface function that is notified when a WiFi network scan is completed
	 * @param wifiList list of discovered WiFi networks
	 */
	@Override
	public void onWifiScanCompleted(List<ScanResult> wifiList) {
		 if(wifiList != null && !wifiList.isEmpty()) {
			sendDiscoveredNetworkList(wifiList);
			
		 } else {
			 // No WiFi network discovered
			String a_ResponseJson = ""+WiFiNetworkOperationStatusCode.NoNetworkDiscovered.getCode();
			if(_reqGetNetworkList != null) {
				_reqGetNetworkList.onRequestComplete(a_ResponseJson);
			}
		}
		 // The pending scan request is cleared on both branches, so a second callback sends
		 // nothing.
		 _reqGetNetworkList = null;
	}
	
	private void sendDiscoveredNetworkList(List<ScanResult> wifiList) {
		SpmLogger.LOGString(TAG, "sendDiscoveredNetworkList++.");
		List<WifiConfiguration> configuredNetworksList = _wifiHelper.getConfiguredNetworksList(_context);
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObj;
		 for(ScanResult wifi : wifiList) {
			 try {
				 jsonObj = new JSONObject();
				jsonObj.put("SSID", wifi.SSID);
				// Scan levels are negative dBm, so the sign is flipped. For example, -65 is sent
				// as 65.
				jsonObj.put("SignalStrength", (wifi.level * -1));
				// An entry that fails to build is skipped, and the rest of the list is still sent.
				jsonObj.put("IsProfileSaved", isProfileSaved(configuredNetworksList, wifi.SSID));
				jsonArray.put(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
		 
		 String a_ResponseJson = jsonArray.toString();
		 if(_reqGetNetworkList != null) {
			 _reqGetNetworkList.onRequestComplete(a_ResponseJson);
		 }
		 _reqGetNetworkList = null;
		 _context = null;
		SpmLogger.LOGString(TAG, "sendDiscoveredNetworkList-- response: "+a_ResponseJson);
	}
	
	/** Function to check whether network with networkSSID is already saved in Preferred network list
	 * @param configuredNetworksList
	 * @param networkSSID
	 * @return isSaved: true means Profile is already saved for the particular networkSSID 
	 */
	public boolean isProfileSaved(List<WifiConfiguration> configuredNetworksList, String networkSSID) {

		boolean isSaved = false;
		if (configuredNetworksList != null) {
			for (WifiConfiguration config : configuredNetworksList) {
				// Configured SSIDs are stored in quotes, so Home is matched against "Home" with
				// its quotes.
				if (config.SSID != null && config.SSID.equals("\"" + networkSSID + "\"")) {
					isSaved = true;
					break;
				}
			}
		}
		return isSaved;
	}
}
