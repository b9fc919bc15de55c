/*
 * Holds the shared constants of the Apollo setup bridge: Wi-Fi security labels, status and error
 * enums with numeric codes, names of requests from the JavaScript page and events sent back to it,
 * configuration keys, fallback setup addresses and the access-point prefix. Its one method,
 * getLaunchURL, reads a launch address from SpmSac configuration, falls back to a caller default,
 * and for a non-English device language inserts a locale query before the hash route.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;

import com.renvito.slingPlayer.spmSac.SpmSac;

import java.util.Locale;

public class SpmApolloConstants
{
    //WIFI Network security type

    public static final String WIFI_SECURITY_TYPE_UNSECURE          = "UNSECURED";
    public static final String WIFI_SECURITY_TYPE_WEP               = "WEP";
    public static final String WIFI_SECURITY_TYPE_WPA_PSK           = "WPA-PSK";
    public static final String WIFI_SECURITY_TYPE_WPA2_PSK          = "WPA2-PSK";

    //Wifi network type
    enum NetworkTypeMapping{
        /**
         * NetworkTypeMapping and IpTypeMapping have no explicit codes, so only a value's name and
         * declaration order identify it.
         */
        NONE,
        WIFI,
        ETHERNET,
        _3G,
    }

    //Network IP TYpe.
    enum IpTypeMapping{
        NONE,
        DYNAMIC,
        STATIC,
        SELFASSIGNED
    }

    //Event Code we have .
    enum ConnectionStatus{
        /**
         * Codes do not follow declaration order: Locating is declared second but has code 20,
         * while Connecting, declared third, has code 1, so getCode and ordinal() are not
         * interchangeable.
         */
        NotConnected(0),
        Locating(20),
        Connecting(1),
        Connected(2),
        StartingStream(3),
        StartComplete(21),
        Buffering(22),
        Optimizing(4),
        Streaming(5),
        Paused(7),
        NoVideoSignal(6),
        UnsupportedVideoSignal(14);
        private int _code;
        private ConnectionStatus(int anIntValue) {
            _code = anIntValue;
        }

        public int getCode() {
            return _code;
        }
    }

    /**
     * Success is the only zero code and every other value sits in the 1001 to 1010 block, which
     * does not overlap the 2001 onward block of ConnectionErrorCode.
     */
    enum WiFiNetworkOperationStatusCode
    {
        Success (0),
        NullObject(1001),
        NullInterface(1002),
        InterfaceDisabled(1003),
        NoNetworkDiscovered(1004),
        WeakSignal(1005),
        IncorrectPassword(1006),
        ConnectionFailed(1007),
        DisconnectFailed(1008),
        NetworkNotAvailable(1009),
        InternetNotAvailable(1010);

        private int _code;

        private WiFiNetworkOperationStatusCode(int anIntValue) {
            _code = anIntValue;
        }

        public int getCode() {
            return _code;
        }
    }

    /**
     * Codes run from 2001 to 2012 one apart in declaration order, so code minus 2001 equals the
     * ordinal, from StreamFailed at 0 to StreamRestrictedByBackend at 11.
     */
    enum ConnectionErrorCode
    {
        StreamFailed (2001),
        StreamConflict(2002),
        InvalidPassword(2003),
        StreamDisabled(2004),
        ConnectionInvalid_IP_or_Port(2005),
        SparcsFinderIdInvalid(2006),
        SparcsInvalidResponse(2007),
        SparcsNotRegistered(2008),
        UnconfiguredSlingBox(2009),
        FirmwareUpgradeInProgress(2010),
        SparcsConnListEmpty(2011),
        StreamRestrictedByBackend(2012);

        private int _code;

        private ConnectionErrorCode(int anIntValue) {
            _code = anIntValue;
        }

        public int getCode() {
            return _code;
        }
    }

    /**
     * Declared from DEBUG up to ERROR, so ordinal() grows with severity.
     */
    public enum LogLevel
    {
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

    public enum ProxyType {
        kCFProxyTypeNone,
        kCFProxyTypeAutoConfigurationURL,
        kCFProxyTypeAutoConfigurationJavaScript,
        kCFProxyTypeFTP,
        kCFProxyTypeHTTP,
        kCFProxyTypeHTTPS,
        kCFProxyTypeSOCKS
    }

    //Native Async events are from Java to js
    public enum NativeAsyncEvent{
        //AppEvents
        AppOnForeGround("onAppCameToForeground"),
        AppOnBackground("onAppGoingToBackground"),
        BackButtonPressed("onAppBackButtonPressed"),
        ThreeFingerTap("onThreeFingerTap"),
        //Streaming events.
        ConnectComplete("onConnectComplete"),
        Error("onError"),
        StatusChange("onStatusChange");

        /**
         * The JavaScript callback name for the event, fixed by the constructor and returned by
         * getCode.
         */
        private String _code;

        private NativeAsyncEvent(String anIntValue) {
            _code = anIntValue;
        }

        public String getCode() {
            return _code;
        }

    }

    public static final String  JS_SCHEME_APOLLO                    = "slingplayer-nativebridge";

    //JS request names
    public static final String  JS_REQUEST_APOLLO_WIFI_NETWORKINFO  = "getAllNetworkInfo";
    public static final String  JS_REQUEST_APOLLO_WIFI_DISCONNECT   = "wifiDisconnect";
    public static final String  JS_REQUEST_APOLLO_WIFI_CONNECT      = "wifiConnect";
    public static final String  JS_REQUEST_APOLLO_WIFI_NETWORK_LIST = "getWiFiNetworkList";
    public static final String  JS_REQUEST_APOLLO_BOX_LIST          = "getBoxList";
    public static final String  JS_REQUEST_APOLLO_BOX_DISCOVER_LAN  = "discover";
    public static final String  JS_REQUEST_APOLLO_SLINGBOX_CONNECT  = "connect";
    public static final String  JS_REQUEST_APOLLO_SELECTED_BOX_INFO = "getCurrentSelectedBoxInfo";
    public static final String  JS_REQUEST_APOLLO_UPDATE_SAC_LIST   = "updateSACBoxList";
    public static final String  JS_REQUEST_APOLLO_GET_LOGIN_INFO    = "getSACLoginInfo";
    public static final String  JS_REQUEST_APOLLO_SET_LOGIN_INFO    = "setSACLoginInfo";
    public static final String  JS_REQUEST_APOLLO_LOAD_INPUT_CONFIG = "loadCurrentInputConfig";
    public static final String  JS_REQUEST_APOLLO_GET_MDCONFIG_DATA = "getMDConfigData";
    public static final String  JS_REQUEST_APOLLO_ENCRYPT_PASSWORD  = "getEncryptedPassword";
    public static final String  JS_REQUEST_APOLLO_GET_SPARCS_DATA   = "getSPARCSData";
    public static final String  JS_REQUEST_APOLLO_STREAM_STARTSTOP  = "startStopStream";
    public static final String  JS_REQUEST_APOLLO_STREAM_SHOWHIDE   = "showHideVideo";

    public static final String  JS_REQUEST_APOLLO_CLIENT_PARAMS      = "getClientParams";
    public static final String  JS_REQUEST_APOLLO_APP_READY          = "onJSAppReady";

    public static final String  JS_REQUEST_APOLLO_CONNECTION_STATUS  = "getConnectionStatus";
    public static final String  JS_REQUEST_APOLLO_SWITCH_TO_VIDEO    = "switchToVideo";
    public static final String  JS_REQUEST_APOLLO_RELOAD_BOX_STATUS  = "reloadBoxStatus";

    //Non Apollo Events for JS
    public static final String  JS_REQUEST_CONNECTION_PARAMS    = "getConnectionParams";
    public static final String  JS_REQUEST_LOG_MESSAGE          = "logMessage";
    public static final String  JS_REQUEST_ACTIVITY_EXIT        = "exitWebView";

    public static final String  JS_REQUEST_GET_ZIP_CODE             = "getZipCode";
    public static final String  JS_REQUEST_SET_CONFIGURED_BOX_INFO  = "setConfiguredBoxInfo";
    public static final String  JS_REQUEST_LAUNCH_BROWSER           = "launchBrowser";

    // Config response Name for Setup
    public static final String CONFIG_SETNAME_SUPPORT               = "support";

    // Config response Name for URL
    public static final String RECONFIG_APOLLO_NETWORK              = "sb-setup-reconfigure-network-url";
    /**
     * Keys of configuration entries holding setup page addresses; each fits the aCode parameter of
     * getLaunchURL.
     */
    public static final String RECONFIG_INPUT_SOURCE                = "sb-setup-configure-input-url";
    public static final String CONFIG_APOLLO_SETUP_URL_ACCOUNT      = "sb-setup-create-account-url";
    public static final String CONFIG_APOLLO_SETUP_URL_NETWORK      = "sb-setup-wifi-setup-url";
    public static final String CONFIG_APOLLO_SETUP_URL_BOX          = "sb-setup-box-setup-url";


    /**
     * Fallback addresses for the aDefault parameter of getLaunchURL; every one contains "/#"
     * before its route, which is where a locale query can be inserted.
     */
    public static final String APOLLO_SETUP_URL_ACCOUNT             = "http://setup-int.example/android/index/#/account";
    public static final String APOLLO_SETUP_URL_NETWORK             = "http://setup-int.example/android/index/#/network";
    public static final String APOLLO_SETUP_URL_BOX                 = "http://setup-int.example/android/index/#/box";
    public static final String APOLLO_SETUP_URL_RECONFIG_NETWORK    = "http://setup-int.example/android/index/#/reconfigure/network";
    public static final String APOLLO_SETUP_URL_RECONFIG_SOURCE     = "http://setup-int.example/android/index/#/configure/";

    public static final String APOLLO_AP_NAME                       = "apollo-access-point-name";
    /**
     * The value begins with a space and SpmApolloScanner matches by substring, so only SSIDs with
     * a space before "Slingbox_" are picked up.
     */
    public static final String APOLLO_AP_PREFIX                     = " Slingbox_";
    public static final String APOLLO_SETUP_URL                     = "apollo-setup-url";
    public static final String APOLLO_LAUNCH_URL_RESOURCE           = "url";

    /**
     * Returns the "url" resource of the "support" set for aCode, or aDefault when that lookup
     * gives null; at least one of the two must be non-null, since the buffer is built from the
     * chosen address.
     */
    public static String getLaunchURL(Context context, SpmSac sacInstance, String aCode, String aDefault )
    {
        String url = null;
        String szSetName = CONFIG_SETNAME_SUPPORT;
        String szResName = APOLLO_LAUNCH_URL_RESOURCE;

        url = sacInstance.getConfigParam(szSetName, aCode, szResName);

        // Only null triggers the fallback; any other looked-up value is used unchanged.
        if( null == url ) {
            url = aDefault;
        }

        //verify for locale and add appropriate query values

        StringBuffer strBuff = new StringBuffer(url);
        int index = 0;

        // Locale.toString gives forms such as "fr_FR", which is the text placed in the query.
        Locale locale = context.getResources().getConfiguration().locale;
        Locale defEn = Locale.ENGLISH;

        // Only the language part is compared, so en_US and en_GB both skip the query while fr_FR
        // adds one.
        if( !locale.getLanguage().equals(defEn.getLanguage()))
        {
            index = url.indexOf("/#");

            // Without a "/#" fragment marker there is no place to insert the locale query
            if( index >= 0 ){
                // Worked example: for ".../android/index/#/box" with locale fr_FR, index is moved
                // one past the slash and replace(index-1, index) swaps only that slash, giving
                // ".../android/index?locale=fr_FR#/box"; only the first "/#" is changed.
                index++;
                strBuff.replace(index-1, index, "?locale="+locale );
            }
        }

        return(strBuff.toString());
    }

}
