package com.renvito.slingPlayer.SlingDialClient;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingdialclient.ChromecastApplication;
import com.renvito.slingdialclient.RokuApplication;
import com.renvito.slingdialclient.SlingDialApplication;
import com.renvito.slingdialclient.SlingDialCallback;
import com.renvito.slingdialclient.SlingDialClient;
import com.renvito.slingdialclient.SlingDialDiscoveryCallback;
import com.renvito.slingdialclient.SlingError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's one DIAL client: discovers the devices the stream can be handed off to (Roku players
 * and Chromecasts), keeps the one the user chose, and sends it the hand-off commands. Discovery
 * results reach the registered DiscoveryCompletedListener, command results the
 * StreamHandoffListener of the running hand-off. Client indexes are positions in
 * getDiscoveryList(); -1 is the phone itself.
 */
public class SpmDialClientWrapper implements SlingDialDiscoveryCallback, SlingDialCallback
{
    private static final String _TAG = "SpmDialClientWrapper";
    /**
     * Passed as the timeout to both discovery calls.
     */
    private static final int DISCOVERY_TIMEOUT_SECONDS = 5;
    private static final int DESCRIPTION_FETCH_COUNT = 2;

    public enum ESupportedDevice {
        ERokuDevice,
        EChromecastDevice
    };

    private static SpmDialClientWrapper _instance = null;

    private Context _appContext = null;
    private Activity _streamingActivity = null;
    private SlingDialClient _dialClient = null;
    private List<SlingDialApplication> _rokuApps = new ArrayList<SlingDialApplication>();
    private List<SlingDialApplication> _chromecastApps = new ArrayList<SlingDialApplication>();
    /**
     * Device location per UDN, filled from Roku reports and handed back to each new discovery; a
     * repeat report for a UDN replaces its entry.
     */
    private final HashMap<String, byte[]> _deviceLocations = new HashMap<String, byte[]>();
    private boolean _discovering = false;
    private ISpmDialCallback.DiscoveryCompletedListener _discoveryListener = null;
    private ISpmDialCallback.DiscoveryCompletedListener _ipDiscoveryListener = null;
    private String _discoveryIp = null;
    /** UDN or route id of the chosen device; it survives a new discovery. */
    private String _currentClientKey = null;
    private int _lastAddRokuChannel = -1;
    private ISpmDialCallback.StreamHandoffListener _handoffListener = null;
    /** The connect command's arguments, sent once the app is running on the device. */
    private Object[] _pendingConnect = null;
    /**
     * Set by each launch that reaches the running state; true when the device said the app was
     * already running.
     */
    private boolean _lastStartJoin = false;

    private SpmDialClientWrapper()
    {
    }

    public static synchronized SpmDialClientWrapper getInstance()
    {
        if (null == _instance)
        {
            _instance = new SpmDialClientWrapper();
        }
        return _instance;
    }

    /**
     * Stops discovery and any cast session and drops the shared wrapper.
     */
    public static synchronized void cleanUp(Context aContext)
    {
        // Later getInstance calls build a fresh wrapper, so the device lists and the chosen device
        // start empty.
        if (null != _instance)
        {
            _instance.cancelDiscovery();
            if (null != _instance._dialClient)
            {
                _instance._dialClient.teardown();
            }
            _instance = null;
        }
    }

    /**
     * Makes the DIAL client once; it must run on a thread with a Looper.
     */
    public void initialize(Context aContext)
    {
        // Runs at most once per wrapper; a null context leaves the client unmade, and callers then
        // return early.
        if (null != _dialClient || null == aContext)
        {
            return;
        }
        // The application context, so the shared wrapper holds no activity.
        _appContext = aContext.getApplicationContext();
        _dialClient = new SlingDialClient(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
        _dialClient.setDiscoveryListener(this);
        _dialClient.setSlingDialCallbackListener(this);
    }

    /**
     * The device kinds hand-off goes to, from the config's hand-off device list (Roku when it
     * names none).
     */
    private static List<ESupportedDevice> getSupportedDevices()
    {
        String devices = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(SBNonStreamingConstants.CONFIG_SETNAME_SUPPORT,
                SBNonStreamingConstants.HANDOFF_SUPPORTED_DEVICES_RESOURCE, SBNonStreamingConstants.CONFIG_DEFAULT_RESOURCE_TYPE);
        // No setting means Roku only; the match is by substring and ignores case, so
        // "Roku,Chromecast" enables both, and an empty setting enables neither.
        devices = (null == devices) ? "roku" : devices.toLowerCase();
        List<ESupportedDevice> supported = new ArrayList<ESupportedDevice>();
        if (devices.contains("roku"))
        {
            supported.add(ESupportedDevice.ERokuDevice);
        }
        if (devices.contains("chromecast"))
        {
            supported.add(ESupportedDevice.EChromecastDevice);
        }
        return supported;
    }

    public boolean isSupported(ESupportedDevice aDevice)
    {
        return getSupportedDevices().contains(aDevice);
    }

    public boolean isHandOffSupported()
    {
        return !getSupportedDevices().isEmpty();
    }

    public void setStreamingActivity(Activity aActivity)
    {
        _streamingActivity = aActivity;
    }

    //----------------------------------------------------------------------------------------
    // Discovery
    //----------------------------------------------------------------------------------------

    /**
     * A discovery is needed when none is running.
     */
    public boolean isDiscoveryNeeded()
    {
        // True from startDiscovery until a final report or cancelDiscovery.
        return !_discovering;
    }

    /**
     * Starts a discovery; a null listener keeps the one registered before.
     */
    public void startDiscovery(ISpmDialCallback.DiscoveryCompletedListener aListener, Context aContext)
    {
        setDiscoveryListener(aListener, aContext);
        // Without a context the streaming activity is used; with neither, no client is made and
        // nothing starts.
        initialize(null != aContext ? aContext : _streamingActivity);
        if (null == _dialClient)
        {
            return;
        }
        _discovering = true;
        _dialClient.discoverDevices(_appContext, DISCOVERY_TIMEOUT_SECONDS, DESCRIPTION_FETCH_COUNT, _deviceLocations, null);
    }

    public void setDiscoveryListener(ISpmDialCallback.DiscoveryCompletedListener aListener, Context aContext)
    {
        if (null != aListener)
        {
            _discoveryListener = aListener;
        }
    }

    public void cancelDiscovery()
    {
        if (null != _dialClient)
        {
            _dialClient.cancelDiscovery();
        }
        // Cleared even when no client exists, so isDiscoveryNeeded is true afterwards.
        _discovering = false;
    }

    /**
     * Asks the Roku player at aIp to answer. False when the request could not be made (no client,
     * not an address); otherwise aListener gets EStartDiscoveryByIp with the outcome.
     */
    public boolean startDiscoveryByIp(String aIp, ISpmDialCallback.DiscoveryCompletedListener aListener, Context aContext)
    {
        initialize(aContext);
        if (null == _dialClient || null == aIp)
        {
            // A null address fails at once and leaves the earlier typed-address state untouched.
            return false;
        }
        _ipDiscoveryListener = aListener;
        _discoveryIp = aIp;
        boolean started = _dialClient.discover(DISCOVERY_TIMEOUT_SECONDS, aIp, SlingDialClient.DIALC_DEV_CLASS.eDIALC_DEV_ROKU);
        if (!started)
        {
            // Clears the typed address and listener, so no later report answers this request.
            cancelDiscoveryByIp();
        }
        return started;
    }

    public void cancelDiscoveryByIp()
    {
        // Only forgets the request; the client is not asked to stop.
        _discoveryIp = null;
        _ipDiscoveryListener = null;
    }

    /**
     * Roku reports carry the location map and every Roku found so far, Chromecast reports a null
     * map and every route found so far. A record with eDIALC_DISC_IP_NO is an address where
     * nothing answered: it answers the typed-address request and is not a device.
     */
    @Override
    public void onDiscoveryProgress(List<SlingDialApplication> aApps, HashMap<String, byte[]> aDeviceLocByPipe,
            DIALC_DISC_STATUS aStatus, SlingError aError)
    {
        ISpmDialCallback.ESlingDialResponse ipResponse = null;
        List<SlingDialApplication> apps = new ArrayList<SlingDialApplication>();
        for (SlingDialApplication app : aApps)
        {
            if (app instanceof RokuApplication)
            {
                RokuApplication roku = (RokuApplication) app;
                // state holds the status ordinal, so it is compared as an int.
                boolean answered = DIALC_DISC_STATUS.eDIALC_DISC_IP_NO.ordinal() != roku.applicationData.state;
                // Any record for the typed address answers that request, whether or not something
                // replied there.
                if ((null != _discoveryIp) && _discoveryIp.equals(roku.applicationData.ipAddress))
                {
                    ipResponse = answered ? ISpmDialCallback.ESlingDialResponse.EDialSuccess
                            : ISpmDialCallback.ESlingDialResponse.EDialFailure;
                }
                if (!answered)
                {
                    continue;
                }
                // Only Roku players that answered are kept, and their location is stored for the
                // next discovery.
                _deviceLocations.put(roku.applicationData.deviceUDN, roku.applicationData.deviceLocation);
            }
            // Command results from every kept device come back to this wrapper.
            app.setSlingDialCallbackListener(this);
            apps.add(app);
        }
        // Each report carries the full list of its kind, so it replaces that list instead of
        // adding to it.
        if (null == aDeviceLocByPipe)
        {
            _chromecastApps = apps;
        }
        else
        {
            _rokuApps = apps;
        }
        SpmLogger.LOGString(_TAG, "onDiscoveryProgress: " + apps.size() + " device(s), status " + aStatus);

        if (null != ipResponse)
        {
            ISpmDialCallback.DiscoveryCompletedListener ipListener = _ipDiscoveryListener;
            // The address is forgotten after the first answer, so the IP listener is called once
            // per request.
            _discoveryIp = null;
            if (null != ipListener)
            {
                ipListener.onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation.EStartDiscoveryByIp, ipResponse);
            }
        }

        ISpmDialCallback.ESlingDialResponse response = ISpmDialCallback.ESlingDialResponse.EDialInProgress;
        // Any status other than not-done ends the discovery; success then means at least one
        // device is listed.
        if (DIALC_DISC_STATUS.eDIALC_DISC_NOT_DONE != aStatus)
        {
            _discovering = false;
            response = (0 < getDialClientCount()) ? ISpmDialCallback.ESlingDialResponse.EDialSuccess
                    : ISpmDialCallback.ESlingDialResponse.EDialFailure;
        }
        if (null != _discoveryListener)
        {
            _discoveryListener.onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation.EStartDiscovery, response);
        }
    }

    /**
     * The devices found: Roku players first, then Chromecasts when they are supported.
     */
    public List<SlingDialApplication> getDiscoveryList()
    {
        // Chromecasts found while Chromecast is not supported stay stored but are not listed.
        List<SlingDialApplication> list = new ArrayList<SlingDialApplication>(_rokuApps);
        if (isSupported(ESupportedDevice.EChromecastDevice))
        {
            list.addAll(_chromecastApps);
        }
        return list;
    }

    public int getDialClientCount()
    {
        return getDiscoveryList().size();
    }

    public boolean hasOnlyChromecast()
    {
        List<SlingDialApplication> list = getDiscoveryList();
        for (SlingDialApplication app : list)
        {
            if (!(app instanceof ChromecastApplication))
            {
                return false;
            }
        }
        // False for an empty list.
        return !list.isEmpty();
    }

    public SlingDialApplication getDialClient(int aIndex)
    {
        List<SlingDialApplication> list = getDiscoveryList();
        // Indexes out of range, including -1 for the phone, give null.
        return (aIndex >= 0 && aIndex < list.size()) ? list.get(aIndex) : null;
    }

    //----------------------------------------------------------------------------------------
    // The chosen device
    //----------------------------------------------------------------------------------------

    private static String getKey(SlingDialApplication aApp)
    {
        // The key that identifies the chosen device: the Roku UDN or the Chromecast route id; null
        // when the device has neither.
        if (aApp instanceof RokuApplication && null != ((RokuApplication) aApp).applicationData)
        {
            return ((RokuApplication) aApp).applicationData.deviceUDN;
        }
        if (aApp instanceof ChromecastApplication && null != ((ChromecastApplication) aApp).getRouteInfo())
        {
            return ((ChromecastApplication) aApp).getRouteInfo().getId();
        }
        return null;
    }

    public int getCurrentDialClientIndex()
    {
        List<SlingDialApplication> list = getDiscoveryList();
        // Looked up by key, so the index follows the device when a new discovery reorders the
        // list; -1 when none is chosen or the device is no longer listed.
        for (int i = 0; (null != _currentClientKey) && (i < list.size()); i++)
        {
            if (_currentClientKey.equals(getKey(list.get(i))))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * -1 chooses the phone. A device is chosen only when the player app is on it; otherwise the
     * choice stays as it was and false is returned.
     */
    public boolean setCurrentDialClientIndex(int aIndex)
    {
        if (aIndex < 0)
        {
            // Choosing the phone keeps the device lists; only the key is dropped.
            _currentClientKey = null;
            return true;
        }
        SlingDialApplication app = getDialClient(aIndex);
        // A Chromecast with route info always passes, since its app name is its device name.
        if (null == app || null == getApplicationName(app))
        {
            return false;
        }
        _currentClientKey = getKey(app);
        return true;
    }

    public SlingDialApplication getCurrentDialClient()
    {
        return getDialClient(getCurrentDialClientIndex());
    }

    public String getCurrentDialClientName()
    {
        return getdeviceName(getCurrentDialClient());
    }

    public String getCurrentDeviceModel()
    {
        SlingDialApplication app = getCurrentDialClient();
        if (app instanceof RokuApplication)
        {
            return ((RokuApplication) app).applicationData.deviceModel;
        }
        if (app instanceof ChromecastApplication)
        {
            return ((ChromecastApplication) app).getRouteInfo().getDescription();
        }
        return null;
    }

    public static String getdeviceName(SlingDialApplication aApp)
    {
        if (aApp instanceof RokuApplication && null != ((RokuApplication) aApp).applicationData)
        {
            return ((RokuApplication) aApp).applicationData.deviceName;
        }
        if (aApp instanceof ChromecastApplication && null != ((ChromecastApplication) aApp).getRouteInfo())
        {
            return ((ChromecastApplication) aApp).getRouteInfo().getName();
        }
        return null;
    }

    /**
     * The player app's name on the device; null when the app is not on it.
     */
    public static String getApplicationName(SlingDialApplication aApp)
    {
        if (aApp instanceof RokuApplication)
        {
            RokuApplication roku = (RokuApplication) aApp;
            return (null != roku.applicationData) ? roku.applicationData.applicationName : null;
        }
        // For a Chromecast, the device's name stands in for the app name.
        return getdeviceName(aApp);
    }

    /**
     * A device chosen while its player app was missing, waiting for the next discovery; -1 for
     * none.
     */
    public void addRokuChannel(int aIndex)
    {
        _lastAddRokuChannel = aIndex;
    }

    public int getLastAddRokuChannel()
    {
        return _lastAddRokuChannel;
    }

    //----------------------------------------------------------------------------------------
    // Hand-off
    //----------------------------------------------------------------------------------------

    /**
     * Launches the player app on the chosen device and, once it runs, sends it the box to stream
     * from. aListener gets EStartStreaming with EDialSuccess, EDialNoApp, EDialConnectFailed or
     * EDialFailure. False when no device is chosen or the launch could not be sent.
     */
    public boolean startStreaming(ISpmDialCallback.StreamHandoffListener aListener, String aFinderId, String aUserName,
            String aPassword, String aIp, int aPort, boolean aIsLocal, String aSparcsResponse)
    {
        SlingDialApplication app = getCurrentDialClient();
        if (null == app)
        {
            return false;
        }
        _handoffListener = aListener;
        // The order must match the casts in onApplicationLaunch: finder id, user, password, ip,
        // port, local flag, aSparcsResponse.
        _pendingConnect = new Object[] { aFinderId, aUserName, aPassword, aIp, aPort, aIsLocal, aSparcsResponse };
        boolean launched = app.launchApplication(false);
        if (!launched)
        {
            // So a late launch callback does not send a connect for a launch that failed to send.
            _pendingConnect = null;
        }
        return launched;
    }

    /**
     * Stops the stream on the device; aExitApplication also closes the player app there.
     */
    public boolean stopStreaming(boolean aExitApplication)
    {
        SlingDialApplication app = getCurrentDialClient();
        // Cleared first, so a launch still pending does not go on to connect after the stop.
        _pendingConnect = null;
        if (null == app)
        {
            return false;
        }
        return aExitApplication ? app.sendExitCommand() : app.sendStopCommand();
    }

    /**
     * The streaming screen is gone: no one waits for hand-off results any more.
     */
    public void onStopComplete()
    {
        _handoffListener = null;
        _pendingConnect = null;
    }

    public boolean isLastStartJoin()
    {
        return _lastStartJoin;
    }

    public boolean changeChannel(SpmRemoteConstants.EChannelChangeType aType, String aChannelNumber)
    {
        SlingDialApplication app = getCurrentDialClient();
        if (null == app)
        {
            return false;
        }
        // aChannelNumber is used only for an explicit change; any other type sends nothing and
        // returns false.
        switch (aType)
        {
        case EChannelChangeTypeUp:
            return app.sendChannelUpCommand();
        case EChannelChangeTypeDown:
            return app.sendChannelDownCommand();
        case EChannelChangeTypeExplicit:
            return app.sendChannelChangeCommand(aChannelNumber);
        default:
            return false;
        }
    }

    public boolean sendIrCommand(byte aIrCode, String aCommand)
    {
        SlingDialApplication app = getCurrentDialClient();
        // The byte is sent unsigned in decimal; e.g. (byte) 0xC8 goes out as "200", not "-56".
        return (null != app) && app.sendIRCommand(Integer.toString(aIrCode & 0xFF), aCommand);
    }

    private static ISpmDialCallback.ESlingDialOperation getOperation(String aCommand)
    {
        // Maps the command name in a response to the operation the listener sees; unknown names
        // give EOperationNone.
        if ("dial/connect".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.EStartStreaming;
        if ("dial/stop".equals(aCommand) || "dial/exit".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.EStopStreaming;
        if ("dial/change_channel".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.EChangeChannel;
        if ("dial/channel_up".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.EChannelUp;
        if ("dial/channel_down".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.EChannelDown;
        if ("dial/ircode".equals(aCommand))
            return ISpmDialCallback.ESlingDialOperation.ESendIrCommand;
        return ISpmDialCallback.ESlingDialOperation.EOperationNone;
    }

    @Override
    public void onApplicationLaunch(DIALC_STATUS aStatus, String aInfo)
    {
        Object[] connect = _pendingConnect;
        // Taken and cleared at once, so a repeated launch report sends no second connect.
        _pendingConnect = null;
        SlingDialApplication app = getCurrentDialClient();
        // A launch not started by startStreaming, or whose device is no longer chosen, is ignored.
        if (null == connect || null == app)
        {
            return;
        }
        if (DIALC_STATUS.eDIALC_APP_RUNNING == aStatus)
        {
            // The device answers "running" when the app was already up: the hand-off joins it.
            _lastStartJoin = (null != aInfo) && aInfo.contains("\"running\"");
            if (app.sendConnectCommand((String) connect[0], (String) connect[1], (String) connect[2], (String) connect[3],
                    (Integer) connect[4], (Boolean) connect[5], (String) connect[6]))
            {
                // The outcome of the connect arrives later through onControlCommandResponse as
                // EStartStreaming.
                return;
            }
        }
        // Reached when the app did not come up or the connect could not be sent; only
        // eDIALC_NO_APP maps to EDialNoApp.
        if (null != _handoffListener)
        {
            _handoffListener.onControlCommandResponse(ISpmDialCallback.ESlingDialOperation.EStartStreaming,
                    (DIALC_STATUS.eDIALC_NO_APP == aStatus) ? ISpmDialCallback.ESlingDialResponse.EDialNoApp
                            : ISpmDialCallback.ESlingDialResponse.EDialFailure);
        }
    }

    /**
     * aInfo names the command. A stop succeeds when the app is still running or has exited;
     * any other command only while the app runs.
     */
    @Override
    public void onControlCommandResponse(DIALC_STATUS aStatus, String aInfo)
    {
        ISpmDialCallback.ESlingDialOperation operation = getOperation(aInfo);
        boolean success = (DIALC_STATUS.eDIALC_APP_RUNNING == aStatus)
                || ((ISpmDialCallback.ESlingDialOperation.EStopStreaming == operation) && (DIALC_STATUS.eDIALC_APP_NOT_RUNNING == aStatus));
        ISpmDialCallback.ESlingDialResponse response = ISpmDialCallback.ESlingDialResponse.EDialSuccess;
        if (!success)
        {
            // A failed connect is told apart from other failures as EDialConnectFailed.
            response = (ISpmDialCallback.ESlingDialOperation.EStartStreaming == operation)
                    ? ISpmDialCallback.ESlingDialResponse.EDialConnectFailed : ISpmDialCallback.ESlingDialResponse.EDialFailure;
        }
        if (null != _handoffListener)
        {
            _handoffListener.onControlCommandResponse(operation, response);
        }
    }

    @Override
    public void onApplicationStatusResponse(DIALC_STATUS aStatus, String aInfo)
    {
        if (null != _handoffListener)
        {
            _handoffListener.onApplicationStatusResponse(aStatus, aInfo);
        }
    }

    @Override
    public void onApplicationEvents(DIALC_STATUS aStatus, DIALC_EVENT[] aEvents)
    {
        if (null != _handoffListener)
        {
            // Any status other than running is reported as a disconnect.
            _handoffListener.onApplicationEvents(aStatus, (DIALC_STATUS.eDIALC_APP_RUNNING == aStatus)
                    ? ISpmDialCallback.ESlingDialResponse.EDialSuccess : ISpmDialCallback.ESlingDialResponse.EDialDisconnected);
        }
    }
}
