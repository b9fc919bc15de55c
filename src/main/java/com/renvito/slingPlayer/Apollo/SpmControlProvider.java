package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.DhcpInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControl;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlInitParams;
import com.renvito.slingPlayer.spmControl.SpmControlProps;
import com.renvito.slingPlayer.spmControl.SpmControlStartParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDeviceCapableStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpmControlProvider handles the lifeCycle of SpmControl, and the logic related to
 * the Apollo SpmControl/SpmStatusEvent javascript API's.
 * The class invokes the SPMControl SDK API's to perform the actions, and
 * invokes the Web sendNativeEvent API to pass-on the results to JavaScript.
 */
public class SpmControlProvider implements SpmControlDelegate
{
    private static final String TAG = "SpmControlProvider";

    //--------------------------------------------------
    // Constants

    public static final int AUTO_CONNECT_MANUAL   = 0;
    public static final int AUTO_RECONNECT        = 1;
    public static final int AUTO_CONNECT_TO_TV    = 2;

    private static String CONFIG_PRODUCT_NAME     = "spm-android-phone";
    private static String CONFIG_PRODUCT_VERSION  = "2.4.22";

    //--------------------------------------------------
    // Members

    private WebView                 _webView;
    private SpmSetupAPIRequest      _reqLoadCurrentInputConfig;
    private SpmSetupAPIRequest      _reqReloadBoxStatus;
    private SpmControlStartParams   _controlStartParams;

    private ViewGroup _streamingView;

    // Represents the connection status.
    private SpmApolloConstants.ConnectionStatus _connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;

    // Callback for switch to video operation.
    private SpmControlClient.SwitchToVideoCallback  _switchToVideoCallback = null;

    // Instance of SpmControl, created on first start.
    private SpmControl _spmControl = null;

    //--------------------------------------------------
    // Public Methods
    //--------------------------------------------------
    /**
     * Constructor.
     * @params - aWebView - instance of the javascript WebView.
     * The SpmCotrolProvider uses the WebView to invoke a native javascript event handler via 'sendNativeEvent' API.
     *
     */
    public SpmControlProvider(WebView aWebView)
    {
        _webView = aWebView;
    }


    /**
     * Connects to the given slingbox.
     * @params - context - application context
     *         - aStreamingView - Parent layout view containing streaming surfaceview as child.
     *         - takeover - force the start of the stream.
     *         - aStartType - start type of the connection
     *         - aSlingBoxIdentity - Connection related info
     *         - aReqConnect - request callback
     */
    public void connect(Context context, ViewGroup aStreamingView, boolean takeover, SpmControlConstants.SpmControlStartType aStartType,
                        SpmSlingBoxIdentity aSlingBoxIdentity, SpmSetupAPIRequest aReqConnect)
    {

        // aSlingBoxIdentity is dereferenced here, so a null identity throws before
        // startStreaming's own null check runs.
        SpmLogger.LOGString_Message(TAG, "connect++ takeover:" + takeover + " aStartType:" + aStartType + " aSlingBoxIdentity:" + aSlingBoxIdentity.getFinderId());

        // Always a manual connect here. startStreaming does not read this value.
        int autoconnectType = AUTO_CONNECT_MANUAL;

        _streamingView = aStreamingView;

        int startStatus = startStreaming(context,
                                      aSlingBoxIdentity,
                                      SpmDefaultStreamSettings.SpmControlVideoQuality.ESpmControlVideoQualityAutoResolution,
                                      -1,
                                      false,  // LaunchDVR = NO;
                                      autoconnectType,
                                      aStartType,
                                      null, // ProgramUrl
                                      false, // not AutoReconnectAvailable
                                      -1, // Not passing TargetClientIndex
                                      takeover
        );

        // A start counts as accepted when SpmControl returns a non-negative status, or the fixed
        // value -2147024890 that startStreaming substitutes when SpmControl throws
        // IllegalStateException. Any other value, including -1 for a null identity or a stream
        // that is still active, reports NotConnected to JavaScript at once, because no delegate
        // callback will follow.
        if(-1 < startStatus || -2147024890 == startStatus)
        {
            // Start accepted; results arrive via the SpmControlDelegate callbacks.
        }
        else
        {
            onDisconnect();
        }
        SpmLogger.LOGString_Message(TAG, "connect++ startStatus:" + startStatus);
    }

    /**
     * Starts streaming from the given slingbox. Initializes SpmControl if needed and
     * starts only if no stream is currently active. Results are reported via the
     * SpmControlDelegate callbacks.
     * @params - context - application context
     *         - aSlingBoxIdentity - Connection related info
     *         - aVideoQuality - Quality of the video to be played
     *         - aUniqueId - Id of the streaming session
     *         - aLaunchDVR - LaunchDVR Interface
     *         - aAutoConnectType - 0 New connection, 1 Auto-Connection, 2 Connect to TV
     *         - startType - start type of the connection
     *         - programUrl - URL of the program to be played
     *         - aAutoReconnectAvailable - auto reconnect availability
     *         - aTargetClientIndex - target client index
     *         - aForceStart - force the start of the stream
     * @return the start status returned by SpmControl, or -1 if not started.
     */
    public int startStreaming(Context context,
                               SpmSlingBoxIdentity aSlingBoxIdentity,
                               SpmDefaultStreamSettings.SpmControlVideoQuality aVideoQuality,
                               int aUniqueId,
                               boolean aLaunchDVR,
                               int aAutoConnectType,
                               SpmControlConstants.SpmControlStartType startType,
                               String programUrl,
                               boolean aAutoReconnectAvailable,
                               int aTargetClientIndex,
                               boolean aForceStart)
    {
        // Remains -1 when the identity is null or a stream is still active.
        int startStatus = -1;

        if (aSlingBoxIdentity != null) {
            // One SpmControl instance is created on first start and reused until
            // closeStreamingConnection tears it down. It is kept even when initialize throws
            // IllegalStateException.
            if (_spmControl == null) {

                String prodName = CONFIG_PRODUCT_NAME;
                String prodVer  = CONFIG_PRODUCT_VERSION;

                // Construct an instance for Spm config
                SpmControlInitParams aControlInitParams = new SpmControlInitParams();
                // This delegate and the product name and version are applied only when the
                // instance is first created.
                aControlInitParams.setApplicationContext(context);
                aControlInitParams.setSpmControlDelegate(this);
                aControlInitParams.setConfigProductName(prodName);
                aControlInitParams.setConfigProductVersion(prodVer);

                _spmControl = new SpmControl();

                try {
                    _spmControl.initialize(aControlInitParams);
                } catch (IllegalStateException ex) {

                    /*this exception will be thrown when the API is called from wrong state
                     */
                }
            }

            // Start Streaming only if the current streamInfo is NULL.
            if( _spmControl.getDynamicStreamInfo() == null )//so that a new connection can only be done if the last stream operation is complete
            {
                // "aAutoConnectType" and "aTargetClientIndex" are not used yet.
                SpmControlProps cntrlProps = new SpmControlProps();

                //update the programURL to be played if its not null.
                if (null != programUrl) {
                    cntrlProps.setProgramURL(programUrl);
                }

                SpmLogger.LOGString_Error(TAG, "aVideoQuality: " + aVideoQuality);

                SpmDeviceCapableStreamSettings streamSetting = getStreamSettings(context, aSlingBoxIdentity, aVideoQuality);

                // Construct instance for StartParams
                _controlStartParams = new SpmControlStartParams();
                _controlStartParams.setControlprops(cntrlProps);
                _controlStartParams.setSlingBoxIdentity(aSlingBoxIdentity);
                _controlStartParams.setStreamSettings(streamSetting);

                try
                {
                    if( _controlStartParams != null)
                    {
                        // The start type is applied to the same props object held by
                        // _controlStartParams, just before the start call.
                        _controlStartParams.getControlprops().setStartType(startType);
                        startStatus = _spmControl.startStreaming(aForceStart,_controlStartParams);
                    }
                    SpmLogger.LOGString("SpmControlProvider", "doStartStreaming ---- startStatus : "+startStatus);
                }
                catch(IllegalStateException ex)
                {
                    /* this exception will be thrown when the API is called from wrong state
                    */
                    startStatus = -2147024890;
                }


            }
        }

        return startStatus;
    }


    /**
     * Create a stream settings to connect to sling
     * @params - context - application context
     *         - aSlingBoxIdentity - Box identity
     *         - aVideoQuality - Quality of the video to be streamed
     */
    private SpmDeviceCapableStreamSettings getStreamSettings(Context context, SpmSlingBoxIdentity aSlingBoxIdentity, SpmDefaultStreamSettings.SpmControlVideoQuality aVideoQuality)
    {
        SpmControlConstants.SpmControlDisplayModeType displayMode =
                SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
        // The quality chosen by the caller is combined with auto display mode and no zoom.
        SpmDeviceCapableStreamSettings streamSettings = new SpmDeviceCapableStreamSettings(context,
                aSlingBoxIdentity,
                aVideoQuality,
                displayMode,
                SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone,
                false);

        // Data cap handling is always enabled for streams started here.
        streamSettings.setDataCapEnableStatus(true);

        return streamSettings;
    }


    /**
     * Used on every path that ends without a live connection. It is a StatusChange event, not an
     * Error event.
     */
    private void onDisconnect() {
        // Transition to not connected state.
        _connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;
        // Send Event
        sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange, SpmApolloConstants.ConnectionStatus.NotConnected.getCode());
    }

    /**
     * Stops streaming.
     * @params - aReqStop - Request callback.
     */
    public void stop(SpmSetupAPIRequest aReqStop)
    {
        SpmLogger.LOGString_Message(TAG, "stop++");

        // Close streaming session.
        boolean stopDone = closeStreamingConnection();

        // A false result means no stop callback will come, so NotConnected is reported here.
        if(stopDone == false) {

            //Transition to disconnect state within this function.
            onDisconnect();
        }


        SpmLogger.LOGString_Message(TAG, "stop-- stopDone : "+stopDone);
    }



    /**
     * Works in two phases. If a connection is active, it asks SpmControl to stop and returns true
     * when the stop status is non-negative, so the caller waits for ESpmOpStop. If there is no
     * connection, it uninitializes SpmControl, drops the instance and returns false, and the
     * caller must finish the disconnect itself.
     */
    private boolean closeStreamingConnection() {
        boolean logReturnVal = false;
        int logStatus = -1;

        // Call Spm control stop streaming only if "spmControl" is available.
        if(_spmControl != null) {

            //Spm_control is available
            if(_spmControl.getDynamicConnectInfo() != null){
                // Dynamic connect Info is available, so stop streaming.
                boolean aKeepAliveConnection = false;
                SpmControlConstants.SpmStreamStopFlag stopReason = SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone;
                logStatus = _spmControl.stopStreaming(aKeepAliveConnection, stopReason);

            } else {
                // Dynamic connect Info is not available hence calling
                // Spm control un initialize here.
                _spmControl.unInitialize();
                //This is required to check whether start call with start params is already called or not
                _controlStartParams =  null;
                // A null _controlStartParams marks that no start has been issued. The conflict
                // check in OnControlOperationComplete relies on it.
                _spmControl = null;
            }
        }

        // logStatus stays -1 when no stop was issued, which makes the method return false.
        SpmLogger.LOGString_Message(TAG, "SpmControlProvider closeStreamingConnection stopStreaming = %d" + logStatus);

        // Return whether spm control stop streaming is success or not.
        if (logStatus > -1)
        {
            logReturnVal = true;
        }

        return logReturnVal;
    }

    /**
     * Load current Input config.
     * @params - aReqLoadCurrentInputConfig - Request callback.
     */
    public void loadCurrentInputConfig(SpmSetupAPIRequest aReqLoadCurrentInputConfig)
    {

        SpmLogger.LOGString_Message(TAG, "loadCurrentInputConfig++");

        boolean loadCurrentInputConfigStatus = false;
        if(_spmControl != null) {
            loadCurrentInputConfigStatus = _spmControl.loadCurrentInputConfig();
        }

        if( loadCurrentInputConfigStatus == true){
            // Only one pending request is kept, so an overlapping call replaces the earlier one.
            // It is answered with {"status":"complete"} from ESpmOpLoadInputCfg. A missing
            // SpmControl or a refused load answers {"status":"failed"} at once.
            _reqLoadCurrentInputConfig = aReqLoadCurrentInputConfig;
        } else{
            String paramString = "{\"status\":\"failed\"}";
            aReqLoadCurrentInputConfig.onRequestComplete(paramString);
        }

        SpmLogger.LOGString_Message(TAG, "loadCurrentInputConfig-- loaded : "+loadCurrentInputConfigStatus);
    }

    /**
     * Reloads box status by invoking spmControl "reloadBoxStatus" API.
     * @params - aReqReloadBoxStatus - Request callback.
     */
    public void reloadBoxStatus(SpmSetupAPIRequest aReqReloadBoxStatus)
    {
        SpmLogger.LOGString_Message(TAG, "reloadBoxStatus++");

        // A missing SpmControl counts as a failed reload. On success the request is
        // answered through ESpmOpLoadConfig, which then chains into loadCurrentInputConfig.
        // When the call fails, the request is answered {"status":"failed"} at once.
        boolean reloadBoxStatusStatus = false;
        if(_spmControl != null) {
            reloadBoxStatusStatus = _spmControl.reloadBoxStatus();
        }

        if( reloadBoxStatusStatus == true ){
            _reqReloadBoxStatus = aReqReloadBoxStatus; // So that on API complete call loadCurrentInputConfig().
        } else {
            String paramString = "{\"status\":\"failed\"}";
            aReqReloadBoxStatus.onRequestComplete(paramString);
        }

        SpmLogger.LOGString_Message(TAG, "reloadBoxStatus-- loaded : "+reloadBoxStatusStatus);
    }

    /**
     * Get the current connection status.
     * @return - the current connection status.
     */
    public SpmApolloConstants.ConnectionStatus getConnectionStatus() {
        SpmLogger.LOGString_Message(TAG, "reloadBoxStatus++ _connectionStatus : "+_connectionStatus);
        return _connectionStatus;
    }


    /**
     * Stops streaming and invokes the callback once the stream is closed.
     */
    public void switchToVideo(SpmControlClient.SwitchToVideoCallback aCallback) {
        SpmLogger.LOGString_Message(TAG, "switchToVideo++");

        //Stop Streaming the channel
        boolean stopDone = closeStreamingConnection();

        if(stopDone == true) {
            // The callback runs later from ESpmOpStop, once SpmControl has been torn down. If no
            // stop was issued it runs here at once, so it is called exactly once either way.
            _switchToVideoCallback = aCallback;
        } else {
            if(aCallback != null) {
                aCallback.onSwitchToVideo();
            }
        }

        SpmLogger.LOGString_Message(TAG, "switchToVideo-- stopDone : "+stopDone);
    }

    //=====================================================
    // Implementation of SpmControlDelegate API's.
    //=====================================================

    @Override
    public void OnControlOperationComplete(SpmControlOpCode a_SpmControlOpCode, SpmControlErrorCode a_SpmControlErrorCode)
    {
        SpmLogger.LOGString_Message(TAG, "OnControlOperationComplete : " + a_SpmControlOpCode);

        switch(a_SpmControlOpCode){
        case ESpmOpStart:
        {
            // A stream conflict only logs, for admin and guest alike, and no event reaches
            // JavaScript. Error codes not listed below are ignored for ESpmOpStart.
            if (_spmControl != null && SpmControlErrorCode.ESpmStreamConflict == a_SpmControlErrorCode)
            {
                SpmLogger.LOGString_Message(TAG, "onStreamUiEvent++ EConflict _takoverOnconflict : " );

                if(_controlStartParams != null && _controlStartParams.getSlingBoxIdentity().isAdmin()){

                    SpmLogger.LOGString_Message(TAG, "Start conflict for Admin!!");

                }
                else
                {
                    SpmLogger.LOGString_Message(TAG, "Start conflict for guest user!!");

                }
            }
            else if (_spmControl != null && SpmControlErrorCode.ESpmFwUpgradeInProgress == a_SpmControlErrorCode){

                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.FirmwareUpgradeInProgress.getCode());
            }
            else if(_spmControl != null && SpmControlErrorCode.ESpmInvalidFinderId == a_SpmControlErrorCode){

                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.SparcsFinderIdInvalid.getCode());
            }
            else if (_spmControl != null && SpmControlErrorCode.ESpmResolveFailed == a_SpmControlErrorCode)
            {
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.ConnectionInvalid_IP_or_Port.getCode());
            }
            else if (_spmControl != null && SpmControlErrorCode.ESpmStreamDisabled == a_SpmControlErrorCode)
            {
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.StreamDisabled.getCode());
            }
            else if (_spmControl != null && SpmControlErrorCode.ESpmUnconfiguredBox== a_SpmControlErrorCode)
            {
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.UnconfiguredSlingBox.getCode());
            }
            else if ((_spmControl != null && SpmControlErrorCode.ESpmInvalidPassword == a_SpmControlErrorCode ))
            {
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.InvalidPassword.getCode());
            }
            else if(_spmControl != null && SpmControlErrorCode.ESpmControlSuccess == a_SpmControlErrorCode){

                // Connected is reached only from a successful start. Streaming follows later on
                // the first rendered frame.
                _connectionStatus = SpmApolloConstants.ConnectionStatus.Connected;
                // Send Event
                sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange, SpmApolloConstants.ConnectionStatus.Connected.getCode());
            }

            break;
        }

        case ESpmOpLoadInputCfg:
        {
            if( _reqLoadCurrentInputConfig != null) {
                String paramString = "{\"status\":\"complete\"}";
                _reqLoadCurrentInputConfig.onRequestComplete(paramString);
                _reqLoadCurrentInputConfig = null;
            }
            break;
        }

        case ESpmOpLoadConfig:
        {
            if( _reqReloadBoxStatus != null){
                // Completes a reload by loading the input config with the same request, so the
                // caller gets a single answer from ESpmOpLoadInputCfg.
                loadCurrentInputConfig(_reqReloadBoxStatus);
            }
            break;
        }

        case ESpmOpStop:
        {
            // Called again once the stop completes. A false result means the instance was torn
            // down, and only then are NotConnected and any pending switch-to-video callback
            // delivered. A true result leaves them waiting for the next ESpmOpStop.
            boolean stopDone = closeStreamingConnection();

            if(stopDone == false) {

                //Transition to disconnect state within this function.
                onDisconnect();

                if(_switchToVideoCallback != null)
                {
                    _switchToVideoCallback.onSwitchToVideo();

                    //Clear after done.
                    _webView = null;
                    _streamingView = null;
                    _switchToVideoCallback = null;
                }
            }
            break;
        }

        default:
            break;
        }
    }



    @Override
    public void OnControlStatus(SpmControlStatusCode aEvent, Object aTimeStampObj)
    {
        SpmLogger.LOGString_Message(TAG, "OnControlStatus++ aEvent : " + aEvent);

        switch(aEvent)
        {
        case ESpmControlStreaming://Stream
        {
            // The streaming view from connect is attached only once SpmControl reports that it is
            // streaming.
            _spmControl.setParentView(_streamingView);
            break;
        }

        case ESpmControlFirstFrameRendering:
        {
            _connectionStatus = SpmApolloConstants.ConnectionStatus.Streaming;
            // Send Event
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange, SpmApolloConstants.ConnectionStatus.Streaming.getCode());
            break;
        }

        case ESpmControlNoVideoSignal:
        {
            _connectionStatus = SpmApolloConstants.ConnectionStatus.NoVideoSignal;
            // Send Event
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.StatusChange, SpmApolloConstants.ConnectionStatus.NoVideoSignal.getCode());
            break;
        }
        default: break;
        }
    }



    @Override
    public void OnControlError(SpmControlErrorCode aError)
    {
        SpmLogger.LOGString_Message(TAG, "OnControlError++ aError : " + aError);

        //Reset connection status in case of any error.
        _connectionStatus = SpmApolloConstants.ConnectionStatus.NotConnected;
        switch(aError){
        case ESpmConnectionFailed:
        {
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.StreamFailed.getCode());
            break;
        }
        case ESpmTakeOver:
        {
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.StreamConflict.getCode());
            break;
        }
        case ESpmStreamRestrictedByBackend:
        {
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.StreamRestrictedByBackend.getCode());
            break;
        }
        default: {
            sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent.Error, SpmApolloConstants.ConnectionErrorCode.StreamFailed.getCode());
            break;
        }

        }
    }

    /**
     * JavaScript always receives a payload of the form {"code":n}. For example, a status change to
     * Connected sends Connected's code, and an error sends the mapped ConnectionErrorCode value.
     */
    private void sendAsyncEvent(SpmApolloConstants.NativeAsyncEvent aEvent, int aErrorCode){

        JSONObject errorCodeJson = new JSONObject();
        try {
            errorCodeJson.put("code", aErrorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpmWebViewClient.sendNativeEvent(_webView, aEvent, errorCodeJson.toString());
    }

    @Override
    public void OnControlDeviceAsynError(SpmControlDeviceAsyncErrorInfo deviceAsyncErrorInfo) {}

    @Override
    public void OnControlBitRateVariation(ESpmControlBitrateVariation a_ESpmControlBitrateVariation) {}

    @Override
    public void OnControlThumbnailComplete(SpmControlThumbnail thumbnail) {}

    @Override
    public void OnControlBufferLevelChanged(int a_BufferLevel) {}

    @Override
    public void onUmpMediaEventError(SpmUmpMediaEventError mediaEventError) {}

    @Override
    public void onUmpPlayerMediaEvent(SpmUmpPlayerMediaEventInfo mediaEventInfo) {}



    /**
     * Returns Sling Receiver connection parameters after "connect" to Sling Receiver operation is complete.
     */
    public String getConnectionParams(Context context, SpmSlingBoxIdentity slingBoxIdentity) {

        String clientResponse = null;

        // Returns null unless an identity is given and a connection is live. The result has the
        // shape {"connParams":{"productId":…,"finderId":…,"ip":…,"port":…,…}}.
        if ((slingBoxIdentity != null) && (_spmControl != null) && (_spmControl.getDynamicConnectInfo() != null)) {

            JSONObject connParams = new JSONObject();
            JSONObject returnObj  = new JSONObject();

            try {
                connParams.put("productId",   slingBoxIdentity.getProductId());
                connParams.put("finderId",    slingBoxIdentity.getFinderId());
                connParams.put("boxName",     slingBoxIdentity.getBoxName());
                // connType is the enum ordinal, so reordering SpmControl's connection type enum
                // changes the value JavaScript receives.
                connParams.put("connType",    _spmControl.getDynamicConnectInfo().getConnectionType().ordinal());

                SpmDynamicConnectInfo dynamicConnectInfo = _spmControl.getDynamicConnectInfo();

                // For LAN connection the peer ip is set, else the destination ip.
                if (dynamicConnectInfo.isLan() == true) {
                    connParams.put("ip", dynamicConnectInfo.getPeerIp());
                } else {
                    connParams.put("ip", dynamicConnectInfo.getDestinationIp());
                }

                connParams.put("port",     dynamicConnectInfo.getDestinationPort());
                connParams.put("user",      slingBoxIdentity.isAdmin() ? "admin" : "guest");
                // The response carries the box password in clear, so callers must not log or
                // persist it.
                connParams.put("password",  slingBoxIdentity.getPassword());
                connParams.put("controlConnectionSessionID", getControlConnectionSessionId());

                DhcpInfo dhcpInfo = SpmWifiHelper.getDhcpInfo(context);
                // clientsideIp is omitted when no DHCP info is available, for example off Wi-Fi.
                if (dhcpInfo != null) {
                    connParams.put("clientsideIp", SpmWifiHelper.getIpAdressString(dhcpInfo.ipAddress));
                }

                returnObj.put("connParams", connParams);

                // Set this object to client response i.e; connection parameters.
                clientResponse = returnObj.toString();

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The response holds the box password, so only its presence is logged.
            SpmLogger.LOGString_Message(TAG, "getConnectionParams clientResponse : " + (clientResponse != null));
        }

        return clientResponse;
    }

    public int getControlConnectionSessionId() {

        int sessionId = -1;

        if ((_spmControl != null) && (_spmControl.getDynamicConnectInfo() != null)) {

            // The session id is -1 whenever there is no live connection, including inside
            // getConnectionParams.
            sessionId = _spmControl.getDynamicConnectInfo().getSessionId();
        }

        return sessionId;
    }

}
