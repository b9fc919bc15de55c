/*
 * Wraps the platform WifiManager to scan for networks, read the current connection and join a
 * network by SSID, reporting each outcome through listener callbacks. A connect request first
 * resets earlier state, then finds or builds a WifiConfiguration and hands it to connect. connect
 * adds or updates the configuration, enables it exclusively, registers a receiver for
 * network-state broadcasts and asks the radio to reconnect. When that request is accepted, the
 * context and listener are stored and a Handler timeout is armed. Whichever comes first, a fresh
 * CONNECTED broadcast or the timeout message, re-enables the saved networks, tears the state down
 * through unInitialize and calls the listener with true or false.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class SpmWifiHelper implements Handler.Callback {
	public static final String TAG = "SpmWifiScanner";

	/**
	 * Milliseconds (20 s) a connect attempt waits for a CONNECTED broadcast before handleMessage
	 * reports failure.
	 */
	private static final int WIFI_CONNECT_TIMEOUT = 20000;

    /**
     * Selects the branch of connectToNetwork that fills key management, protocols and ciphers;
     * WPA_PSK and WPA2_PSK differ only in setting the WPA rather than the RSN protocol.
     */
    public enum WifiSecurity {
        UNSECURE,
        WEP,
        WPA_PSK,
        WPA2_PSK
    }
    
    /**
     * Used only as the URI handed to the default ProxySelector in getProxySettings.
     */
    public static final String INTERNET_CHECK_URL = "http://m.google.com";
	
	/**
	 * When true, connect writes an already saved network back with updateNetwork even on API 23
	 * and later; otherwise on those versions its stored networkId is used as it is.
	 */
	private boolean _updateExistingConfiguredNetwork = false;
	
    /**
     * Held only while a connect attempt is pending; unInitialize needs it to unregister
     * _wifiReceiver and then clears it.
     */
    private Context _context;

    /**
     * Delivers the timeout message to handleMessage; created for each accepted connect request and
     * cleared by unInitialize.
     */
    private Handler _timer;
    
	public static interface WifiScanCompletedListener {
		void onWifiScanCompleted(List<ScanResult> wifiList);
	}

	public static interface WifiConnectedListener {
		void onWifiConnected(boolean success);
	}

	/**
	 * The network-state receiver registered by connect; it is the only receiver unInitialize
	 * unregisters, while the scan receiver removes itself.
	 */
	private WifiReceiver _wifiReceiver;
	private WifiScanCompletedListener _wifiScanCompletedListener;
	/**
	 * Set only after a connect request is accepted and reset at the start of each new request, so
	 * a listener from an earlier attempt is not called for a later one.
	 */
	private WifiConnectedListener _wifiConnectedListener;

	/**
	 * Compared with Build.VERSION.SDK_INT in connect.
	 */
	private final static int ANDROID_OS_VERSION_CODE_M = 23; // Android 6.0 (M) API level

	public SpmWifiHelper(boolean updateExistingConfiguredNetwork) {
		_updateExistingConfiguredNetwork = updateExistingConfiguredNetwork;
	}

	// Get wifi manager instance
	private static WifiManager getWifiManager(Context context) {
		// Stays null when no context is given, and callers check for null before use.
		WifiManager wifi = null;
		if (context != null) {
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
		return wifi;
	}
	
	// Register broadcasts receiver
	private WifiReceiver registerWifiReceiver(Context context, String action) {
		SpmLogger.LOGString("SpmWifiScanner", "registerWifiReceiver++ action: "
				+ action);
		// Each call builds a new receiver for a single action; the caller decides when it is
		// unregistered.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);

		WifiReceiver wifiReceiver = new WifiReceiver();

		context.registerReceiver(wifiReceiver, intentFilter);
		return wifiReceiver;
	}

	// check for wifi interface
	public boolean checkForWifiInterface(Context context) {
		SpmLogger.LOGString("SpmWifiScanner", "checkForWifiInterface++");
		// check for wifi network
		boolean isNetworkAvailable = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivityManager) {
				NetworkInfo[] networks = connectivityManager
						.getAllNetworkInfo();
				// getAllNetworkInfo lists every network type the connectivity service knows, so
				// any TYPE_WIFI entry means a Wi-Fi interface exists, whether or not it is
				// connected.
				for (NetworkInfo network : networks) {
					if (ConnectivityManager.TYPE_WIFI == network.getType()) {
						isNetworkAvailable = true;
						break;
					}
				}
			} else {
				SpmLogger.LOGString("SpmWifiScanner", "checkForWifiInterface connectivityManager is NULL");
			}
		}else{
			SpmLogger.LOGString("SpmWifiScanner", "checkForWifiInterface app context is null");
		}

		SpmLogger.LOGString("SpmWifiScanner",
				"checkForWifiInterface++ isWifiInterfaceAvailable: " + isNetworkAvailable);
		return isNetworkAvailable;
	}

	// start a scan for available wifi networks
	public boolean startWifiNetworkScan(Context context,WifiScanCompletedListener listener) {
		// The receiver is registered before startScan so the results broadcast can be caught; the
		// listener is stored only if the scan actually started.
		boolean scanStarted = false;
		registerWifiReceiver(context, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager) {
			scanStarted = wifiManager.startScan();
			if(scanStarted)
				_wifiScanCompletedListener = listener;
		}
		return scanStarted;
	}

	// Check if Wifi is enabled
	public boolean isWifiEnabled(Context context) {
		boolean isWifiEnabled = false;
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager)
			isWifiEnabled = wifiManager.isWifiEnabled();

		return isWifiEnabled;
	}

	public boolean disconnect(Context context) {
		boolean success = false;
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager)
			success = wifiManager.disconnect();
		return success;
	}

	/**
	 * Returns the SSID with every double quote removed, so a reported "\"Home\"" becomes Home;
	 * null when there is no context.
	 */
	public static String getWifiNetworkSSID(Context context) {
		String ssid = null;
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ssid = wifiInfo.getSSID();
			if(ssid != null)
				ssid = ssid.replace("\"", "");
		}
		return ssid;
	}
	
	/**
	 * Returns the first proxy the default selector picks for INTERNET_CHECK_URL, which for a
	 * direct connection is Proxy.NO_PROXY; null when the list is empty or the URI fails to parse.
	 */
	public Proxy getProxySettings() {
        Proxy proxySettings = null;
        ProxySelector proxySelector = ProxySelector.getDefault();

        try {
            URI uri = new URI(INTERNET_CHECK_URL);
            List<Proxy> proxyList = proxySelector.select(uri);

            if(proxyList != null && !proxyList.isEmpty()) {
                proxySettings = proxyList.get(0);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return proxySettings;
    }
	
	/**
	 * Strips double quotes from the BSSID in the same way getWifiNetworkSSID does for the SSID.
	 */
	public String getWifiRouterBSSID(Context context) {
		String bssid = null;
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			bssid = wifiInfo.getBSSID();
			if(bssid != null)
				bssid = bssid.replace("\"", "");
		}
		return bssid;
	}

	public static DhcpInfo getDhcpInfo(Context context){
		WifiManager wifiManager = getWifiManager(context);
		DhcpInfo dhcpInfo = null;
		if (wifiManager != null)
			dhcpInfo = wifiManager.getDhcpInfo();
		return dhcpInfo;
	}
	
	public List<WifiConfiguration> getConfiguredNetworksList(Context context) {
		List<WifiConfiguration> list = null;
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager) {
			list = wifiManager.getConfiguredNetworks();
		}
		return list;
	}
	
	/**
	 * Enables every saved network without disabling the others (second argument false), undoing
	 * the exclusive enableNetwork(netId, true) done in connect.
	 */
	private void enableConfiguredNetworks(Context context){
		WifiManager wifiManager = getWifiManager(context);
		if (null != wifiManager) {
			List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
			if(list != null){
				for (WifiConfiguration wifiConfiguration : list) {
					wifiManager.enableNetwork(wifiConfiguration.networkId, false);
				}
			}
		}
	}

    /**
     * Releases the state of one attempt: unregisters the state receiver, drops the context and
     * cancels any pending timeout. It runs at the start of every connect request and when an
     * attempt ends, so at most one attempt is active at a time.
     */
    private void unInitialize(){
        if(_context != null){
            if(_wifiReceiver != null) {
                _context.unregisterReceiver(_wifiReceiver);
                _wifiReceiver = null;
            }
            _context = null;
        }
        if(_timer != null) {
            _timer.removeCallbacksAndMessages(null);
            _timer = null;
        }
    }

    public boolean connectToNetwork(Context context,String networkSSID,String networkPassword,
            WifiConnectedListener listener,
			WifiSecurity security) {
		SpmLogger.LOGString("SpmWifiScanner", "APOLLO1 connectToNetwork++ networkSSID: " + networkSSID);
        // Cancels an attempt still in progress, so its receiver or timer cannot act on the new
        // one.
        unInitialize();
		_wifiConnectedListener = null;
        WifiManager wifiManager = getWifiManager(context);
        wifiManager.setWifiEnabled(true);

        WifiConfiguration wifiConfig = null;
        boolean isNetworkConfigured = false;
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration net : networks) {

                // Saved SSIDs are stored in double quotes, so a request for Home is compared
                // against "\"Home\"".
                if (net.SSID != null && net.SSID.equals("\"" + networkSSID + "\"")) {
                    wifiConfig = net;
                    isNetworkConfigured = true;
                    break;
                }
            }
        }

        // Only a newly built configuration gets its SSID URI-decoded, e.g. My%20Net becomes My
        // Net; the lookup above used the raw value.
        if(wifiConfig == null) {
            wifiConfig = new WifiConfiguration();
            networkSSID = Uri.decode(networkSSID);
            wifiConfig.SSID = "\"" + networkSSID + "\"";
        }
			// The security settings apply to a found configuration too, adding their bits to
			// whatever it already holds.
			switch (security) {
			case WEP:
				wifiConfig.priority = 40;
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				// A key of 10, 26 or 58 hex digits is hex; any other key is ASCII, in double quotes
				wifiConfig.wepKeys[0] = networkPassword == null || networkPassword.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}")
						? networkPassword : "\"" + networkPassword + "\"";
				wifiConfig.wepTxKeyIndex = 0;
				break;
			case WPA_PSK:
			case WPA2_PSK:
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				if(WifiSecurity.WPA_PSK == security)
					wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				else
					wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				// The quotes mark the passphrase as ASCII text rather than a raw hex key.
				wifiConfig.preSharedKey = "\"" + networkPassword + "\"";
				break;
			case UNSECURE:
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;
			default:
				break;
			}

        // connect reports only whether reconnect was accepted, so the outcome is left to the
        // receiver or the timeout armed below.
        boolean success = connect(context,wifiConfig,isNetworkConfigured);
        if(success) {
            _context = context;
            _wifiConnectedListener = listener;
            _timer = new Handler(this);
            // Message code 0; handleMessage ignores the message contents.
            _timer.sendEmptyMessageDelayed(0,WIFI_CONNECT_TIMEOUT);
        }
		SpmLogger.LOGString("SpmWifiScanner",
				"APOLLO1 connectToNetwork-- networkSSID: " + networkSSID + " success : " + success);
		return success;
	}


    /**
     * Returns whether reconnect was accepted, not whether the link is up; the real outcome arrives
     * later through WifiReceiver or handleMessage.
     */
    private boolean connect(Context context,WifiConfiguration wifiConfig,boolean isNetworkConfigured) {
        boolean isWifiConnected = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Disconnecting first makes the reconnect below join the newly enabled network.
        wifiManager.disconnect();
        int netId = -1;
        if(isNetworkConfigured) {
            // Below API 23, or when the update flag is set, the found configuration with its new
            // security bits is written back; otherwise its existing networkId is used unchanged.
            if(Build.VERSION.SDK_INT < ANDROID_OS_VERSION_CODE_M || _updateExistingConfiguredNetwork) {
                netId = wifiManager.updateNetwork(wifiConfig);
            }else{
                netId = wifiConfig.networkId;
            }
            SpmLogger.LOGString(	"SpmWifiScanner", "updateNetwork returned netId : " + netId);
        }else{
            // addNetwork returns the new id, or -1 when it fails, and saveConfiguration persists
            // the change.
            netId = wifiManager.addNetwork(wifiConfig);
            SpmLogger.LOGString("SpmWifiScanner", "addNetwork returned  netId : " + netId);
            boolean retValue = wifiManager.saveConfiguration();
            SpmLogger.LOGString(	"SpmWifiScanner", "saveConfiguration returned " + retValue);
        }
        // Passing true disables every other saved network, so the device tries only this one until
        // enableConfiguredNetworks restores them.
        boolean retValue = wifiManager.enableNetwork(netId, true);
        SpmLogger.LOGString("SpmWifiScanner", "enableNetwork returned " + retValue);
        // Registering before reconnect lets the CONNECTED broadcast from this attempt reach the
        // receiver.
        _wifiReceiver = registerWifiReceiver(context, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        isWifiConnected = wifiManager.reconnect();
        if(isWifiConnected){
            SpmLogger.LOGString("SpmWifiScanner", "reconnect success ");
        }
        return isWifiConnected;
    }
    
    /**
     * Works like connectToNetwork but joins only a network already saved under the quoted SSID and
     * leaves its security settings as they are; returns false when no saved network matches.
     */
    public boolean connectToConfiguredNetwork(Context context,String networkSSID, WifiConnectedListener listener){
    	SpmLogger.LOGString("SpmWifiScanner", "APOLLO1 connectToConfiguredNetwork++ networkSSID: " + networkSSID);
        unInitialize();
        _wifiConnectedListener = null;
        WifiManager wifiManager = getWifiManager(context);
        wifiManager.setWifiEnabled(true);
        WifiConfiguration wifiConfig = null;
        boolean isNetworkConfigured = false;
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks != null) {
            for (WifiConfiguration net : networks) {

                if (net.SSID != null && net.SSID.equals("\"" + networkSSID + "\"")) {
                    wifiConfig = net;
                    isNetworkConfigured = true;
                    break;
                }
            }
        }
        boolean success = false;
        if(wifiConfig != null) {
            success = connect(context,wifiConfig,isNetworkConfigured);
            if(success){
            	 _context = context;
                 _wifiConnectedListener = listener;
                 _timer = new Handler(this);
                 _timer.sendEmptyMessageDelayed(0,WIFI_CONNECT_TIMEOUT);
            }
        }
    	SpmLogger.LOGString("SpmWifiScanner",
				"APOLLO1 connectToConfiguredNetwork-- networkSSID: " + networkSSID + " success : " + success);
    	return success;
    }
    
    
    /**
     * True when the current SSID, quotes removed and trimmed, starts with a fixed prefix; trim on
     * the literal drops its leading space before the comparison.
     */
    public static boolean	checkifConnectedToAP(Context context){
    	boolean connectedToAP = false;
		String currentNetwork = getWifiNetworkSSID(context);
		if(TextUtils.isEmpty(currentNetwork) == false && currentNetwork.trim().startsWith(" Slingbox_".trim())){
			connectedToAP = true;
		}
			
		SpmLogger.LOGString_Message("SpmWifiScanner", "APOLLO1 checkifConnectedToAP connectedToAP : "+connectedToAP);
		return connectedToAP;
    }
    

	// Wifi broadcast receiver class
	class WifiReceiver extends BroadcastReceiver {
		/**
		 * Handles both actions it can be registered for: a network-state change ends a connect
		 * attempt on CONNECTED, and scan results make the receiver unregister itself and forward
		 * the list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo info = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.DetailedState state = info.getDetailedState();
				SpmLogger.LOGString("SpmWifiScanner","APOLLO1 :: WifiReceiver onReceive: Network state changed. Current state is: "
								+ state.toString());
				// The sticky state handed over on registering is the network's before this connect
				if (NetworkInfo.DetailedState.CONNECTED == state && !isInitialStickyBroadcast()) {
					 SpmLogger.LOGString_Message("SpmWifiScanner",
					 "APOLLO1 wifi CONNECTED : ");
					       // Networks are re-enabled and the attempt state released before the
					       // listener runs, so the listener can start a new attempt right away.
					       enableConfiguredNetworks(context);
                           unInitialize();
					 if(_wifiConnectedListener != null)
					    _wifiConnectedListener.onWifiConnected(true);
				}
			} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				// The scan receiver is not kept in _wifiReceiver, so it has to unregister itself
				// here.
				context.unregisterReceiver(this);
				WifiManager wifiManager = SpmWifiHelper.getWifiManager(context);
				if (null != wifiManager) {
					List<ScanResult> _wifiList = null;
					_wifiList = wifiManager.getScanResults();
					// The listener is null when startScan did not start, but the results are still
					// fetched and logged.
					if (null != _wifiScanCompletedListener) {
						_wifiScanCompletedListener.onWifiScanCompleted(_wifiList);
					}
					if (_wifiList == null || _wifiList.isEmpty()) {
						SpmLogger.LOGString("SpmWifiScanner","WifiReceiver onReceive: Network Scan. No network discovered");
					} else {
						SpmLogger.LOGString("SpmWifiScanner","WifiReceiver onReceive: Network Scan. Networks discovered");
					}
				}
			}
		}
	}
	
	/**
	 * Turns an int IPv4 address whose lowest byte is the first octet into dotted form; for example
	 * 0x0101A8C0 gives 192.168.1.1. The unsigned shift keeps the top byte from turning negative.
	 */
	public static String getIpAdressString(int ipAddress){
		StringBuffer IP = new StringBuffer().append(ipAddress & 0xFF)
                .append('.').append((ipAddress >>>= 8) & 0xFF).append('.')
                .append((ipAddress >>>= 8) & 0xFF).append('.').append((ipAddress >>>= 8) & 0xFF);
		return IP.toString();
	}

	/**
	 * Runs when the timeout expires before a CONNECTED broadcast; it re-enables every saved
	 * network, asks the radio to reconnect to any of them, releases the attempt state and reports
	 * false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		SpmLogger.LOGString_Message("SpmWifiScanner", "APOLLO1 handleMessage++  time Expired wifi connect failed ");
		// _context is read here before unInitialize clears it below.
		enableConfiguredNetworks(_context);
		WifiManager wifiManager = getWifiManager(_context);
		if (wifiManager != null)
			wifiManager.reconnect();
        unInitialize();
		if(_wifiConnectedListener != null )
			_wifiConnectedListener.onWifiConnected(false);
		return false;
	}
}
