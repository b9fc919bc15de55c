package com.renvito.slingPlayer.controlWrapper;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSacConstants;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSacInitParams;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * The app's one SpmSac (sign-in, box directory, channels and favourites). It is the SAC
 * delegate and hands each SAC callback on to the screens registered with it.
 */
public class SpmSacWrapper implements SpmSacDelegate
{
    private static final String _TAG = "SpmSacWrapper";
    private static SpmSacWrapper _instance = null;

    /**
     * uninitializeWrapper only drops the wrapper reference; it does not call unInitialize on this
     * SAC.
     */
    private SpmSac _spmSac = new SpmSac();
    /**
     * These two flags are set only by the ESacOpInit callback and cleared by unInitialize.
     */
    private boolean _initCompleted = false;
    private boolean _initSucceeded = false;
    private final ArrayList<ISacEventsNotifyUI> _sacListeners = new ArrayList<ISacEventsNotifyUI>();
    private final ArrayList<SpmSacFavUpdateEventNotifier> _epgListeners = new ArrayList<SpmSacFavUpdateEventNotifier>();

    private SpmSacWrapper()
    {
    }

    public static synchronized SpmSacWrapper getSpmSacWrapperInstance()
    {
        if (null == _instance)
        {
            _instance = new SpmSacWrapper();
        }
        return _instance;
    }

    /**
     * Drops the shared wrapper; the next getSpmSacWrapperInstance builds a new one.
     */
    public void uninitializeWrapper()
    {
        // This locks the same monitor as the static synchronized getter, so dropping the wrapper
        // and creating a new one cannot interleave.
        synchronized (SpmSacWrapper.class)
        {
            // The identity check keeps an older wrapper from dropping a newer one that was created
            // after it.
            if (this == _instance)
            {
                _instance = null;
            }
        }
    }

    /**
     * Starts the SAC; ESacOpInit reaches the registered screens when it is ready. Returns false
     * when it could not be started.
     */
    public boolean initialize(Context aContext, String aProductName, String aProductVersion)
    {
        SpmSacInitParams params = new SpmSacInitParams();
        params.setApplicationContext(aContext);
        params.setConfigProductName(aProductName);
        params.setConfigProductVersion(aProductVersion);
        // The wrapper is the delegate, so every SAC callback goes through the listener fan-out
        // below.
        params.setSpmSacDelegate(this);

        boolean started = true;
        try
        {
            // Only IllegalArgumentException is turned into false; any other exception thrown by
            // initialize reaches the caller.
            _spmSac.initialize(params);
        }
        catch (IllegalArgumentException e)
        {
            SpmLogger.LOGString_Error(_TAG, "initialize failed");
            started = false;
        }
        // true only means the SAC accepted the parameters. Whether it initialized is known later,
        // from ESacOpInit and getInitErrorStatus.
        return started;
    }

    public void unInitialize()
    {
        _spmSac.unInitialize();
        // Cleared so isInitializationCompleted reads false until the next ESacOpInit arrives.
        _initCompleted = false;
        _initSucceeded = false;
    }

    /**
     * True once the SAC has reported its initialization, whether it succeeded or not.
     */
    public boolean isInitializationCompleted()
    {
        return _initCompleted;
    }

    /**
     * True when the reported initialization succeeded.
     */
    public boolean getInitErrorStatus()
    {
        return _initSucceeded;
    }

    public SpmSac getSac()
    {
        return _spmSac;
    }

    public synchronized void registerSacEventListener(ISacEventsNotifyUI aListener)
    {
        // Null listeners are ignored, and so are repeats; a listener registered twice still gets
        // each callback once.
        if (null != aListener && !_sacListeners.contains(aListener))
        {
            _sacListeners.add(aListener);
        }
    }

    public synchronized void unRegisterSacEventListener(ISacEventsNotifyUI aListener)
    {
        _sacListeners.remove(aListener);
    }

    public synchronized void registerSacEPGListener(SpmSacFavUpdateEventNotifier aListener)
    {
        if (null != aListener && !_epgListeners.contains(aListener))
        {
            _epgListeners.add(aListener);
        }
    }

    public synchronized void unRegisterSacEPGListener(SpmSacFavUpdateEventNotifier aListener)
    {
        _epgListeners.remove(aListener);
    }

    public int sacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId)
    {
        return _spmSac.sacLogin(szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId);
    }

    public void sacLogout()
    {
        _spmSac.sacLogout();
    }

    public int validateApp(String appPath)
    {
        return _spmSac.validateApp(appPath);
    }

    public boolean IsLoggedIn()
    {
        return _spmSac.IsLoggedIn();
    }

    public int GetSacBoxDirectory()
    {
        return _spmSac.GetSacBoxDirectory();
    }

    public int GetSacBoxCount()
    {
        return _spmSac.GetSacBoxCount();
    }

    public int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        return _spmSac.LoadSacBoxDirectory(aBoxDirectory);
    }

    public int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType)
    {
        return _spmSac.UpdateBox(boxIndex, aBoxInfo, aUpdateType);
    }

    /**
     * True when no box of the account is a new-generation one (those have an automatic
     * password).
     */
    public boolean hasOnlyNonNgspInSac()
    {
        // An account with no boxes counts as having only non-NGSP boxes and returns true.
        ArrayList<SpmSlingBox> boxes = new ArrayList<SpmSlingBox>();
        _spmSac.LoadSacBoxDirectory(boxes);
        for (SpmSlingBox box : boxes)
        {
            if (box.isAutoPassword())
            {
                return false;
            }
        }
        return true;
    }

    public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
    {
        return _spmSac.GetChannelList(aChannelType, finderID, lineUpId, videoInputType);
    }

    public int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
                               String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
    {
        return _spmSac.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize, aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
    }

    public String getConfigParam(String aSetName, String aResName, String aResType)
    {
        return _spmSac.getConfigParam(aSetName, aResName, aResType);
    }

    public String getConfigParam(String aSetName, String aResName, String aResType, String[] a_szResourceLevel)
    {
        return _spmSac.getConfigParam(aSetName, aResName, aResType, a_szResourceLevel);
    }

    public void reinitConfig()
    {
        _spmSac.reinitConfig();
    }

    public String getSHAEncoding(String a_AccountName)
    {
        return _spmSac.getSHAEncoding(a_AccountName);
    }

    public String getMemberId()
    {
        return _spmSac.getMemberId();
    }

    public boolean getSparcsResponse(String aFinderId)
    {
        return _spmSac.getSparcsResponse(aFinderId);
    }

    public String getPromoCode()
    {
        return _spmSac.getPromoCode();
    }

    public String getAdType()
    {
        return _spmSac.getAdType();
    }

    /**
     * Snapshots are taken under the lock, so callbacks run without it and may register or
     * unregister listeners.
     */
    private synchronized ArrayList<ISacEventsNotifyUI> sacListeners()
    {
        return new ArrayList<ISacEventsNotifyUI>(_sacListeners);
    }

    private synchronized ArrayList<SpmSacFavUpdateEventNotifier> epgListeners()
    {
        return new ArrayList<SpmSacFavUpdateEventNotifier>(_epgListeners);
    }

    // SpmSacDelegate: each callback goes to the screens registered at the time it arrives.

    @Override
    public void OnSacOperationComplete(SpmSacOpCode aOpcode, SpmSacErrorCode aErrorCode)
    {
        // The init flags are updated before the listeners are called, so a listener that checks
        // isInitializationCompleted in its callback already sees true.
        if (SpmSacOpCode.ESacOpInit == aOpcode)
        {
            _initCompleted = true;
            // Any error code other than ESpmSacSuccess counts as a failed initialization.
            _initSucceeded = (SpmSacErrorCode.ESpmSacSuccess == aErrorCode);
        }
        for (ISacEventsNotifyUI listener : sacListeners())
        {
            listener.onSacOperationCompleteCallBack(aOpcode, aErrorCode);
        }
    }

    @Override
    public void OnSacError(SpmSacErrorCode errorCode)
    {
        for (ISacEventsNotifyUI listener : sacListeners())
        {
            listener.onSacErrorCallBack(errorCode);
        }
    }

    @Override
    public void onRefreshEvent(eSERefreshModeType aRefreshMode)
    {
        // Refresh events go to both listener sets: SAC listeners first, then EPG listeners.
        for (ISacEventsNotifyUI listener : sacListeners())
        {
            listener.onSacRefreshEventCallBack(aRefreshMode);
        }
        for (SpmSacFavUpdateEventNotifier listener : epgListeners())
        {
            listener.onRefreshEventCallBack(aRefreshMode);
        }
    }

    @Override
    public void onGetChannels(SpmSacErrorCode error)
    {
        for (SpmSacFavUpdateEventNotifier listener : epgListeners())
        {
            listener.onGetChannelsCallBack(error);
        }
    }

    @Override
    public void onFavoritesUpdated(long aNewRevision)
    {
        // The revision is passed in the parameter that the notifier interface names errorCode.
        for (SpmSacFavUpdateEventNotifier listener : epgListeners())
        {
            listener.onFavoritesUpdatedCallBack(aNewRevision);
        }
    }
}
