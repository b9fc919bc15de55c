package com.renvito.slingPlayer.spmSac;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;

import java.util.ArrayList;

/**
 * Works SpmSac through the SAC engine, and turns the engine's SAC events into the callbacks of
 * the delegate set in the init params (or later through setSpmSacDelegate).
 */
class SpmSacInternal implements SpmEventListener
{
    private static final String _TAG = "SpmSacInternal";
    private static final String DEFAULT_DEVICE_ID = "default";

    private SpmSacEngine _sacEngine = null;
    private SpmSacDelegate _spmSacDelegate = null;

    SpmSacInternal()
    {
    }

    /**
     * Starts the engine; ESacOpInit reaches the delegate once the engine reports it is ready, or
     * at once (posted) when another module had already brought it up.
     */
    void initialize(SpmSacInitParams aInitParams)
    {
        // The delegate may be null. Events are then dropped until setSpmSacDelegate gives one.
        if (null == aInitParams || null == aInitParams.getApplicationContext())
        {
            SpmLogger.LOGString_Error(_TAG, "initialize: init params or context is null!!");
            throw new IllegalArgumentException();
        }

        // Replaced on every call, even when the engine is already up.
        _spmSacDelegate = aInitParams.getSpmSacDelegate();

        // The engine is started only once, until unInitialize clears it.
        if (null == _sacEngine)
        {
            _sacEngine = SpmSacEngine.GetPlayerEngineInstance();
            SpmEngine.eOperationStatus state = _sacEngine.engineInitialize(aInitParams.getApplicationContext(), DEFAULT_DEVICE_ID,
                    aInitParams.getConfigProductName(), aInitParams.getConfigProductVersion(), this);
            // The listener is registered only after the engine has been initialized.
            _sacEngine.RegisterListener(this, SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);

            // eCompleted means the engine was already up and no init event will follow, so success
            // is posted through the engine instead.
            if (SpmEngine.eOperationStatus.eCompleted == state)
            {
                _sacEngine.PushRunnableEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the delegate when it runs, so a delegate set in between gets it,
                        // and none does after unInitialize.
                        notifyOperationComplete(SpmSacOpCode.ESacOpInit, SpmSacErrorCode.ESpmSacSuccess);
                    }
                });
            }
        }
    }

    void unInitialize()
    {
        if (null != _sacEngine)
        {
            // The listener is unregistered before the engine shuts down, the reverse of
            // initialize.
            _sacEngine.UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);
            _sacEngine.engineUninitialize();
            _sacEngine = null;
        }
        // From here on, engine events reach no delegate.
        _spmSacDelegate = null;
    }

    SpmSacDelegate getSpmSacDelegate()
    {
        return _spmSacDelegate;
    }

    void setSpmSacDelegate(SpmSacDelegate aDelegate)
    {
        _spmSacDelegate = aDelegate;
    }

    SpmEngine.eOperationStatus getEngineState()
    {
        // eNone when not initialized or after unInitialize.
        return (null != _sacEngine) ? _sacEngine.getEngineState() : SpmEngine.eOperationStatus.eNone;
    }

    /**
     * This and the engine calls below need initialize to have run; before it, or after
     * unInitialize, the engine is null.
     */
    int sacLogin(String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId)
    {
        return _sacEngine.SacLogin(szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId);
    }

    void sacLogout()
    {
        _sacEngine.SacLogout();
    }

    int validateApp(String appPath)
    {
        return _sacEngine.validateApp(appPath);
    }

    int GetSacBoxDirectory()
    {
        return _sacEngine.GetSacBoxDirectory();
    }

    int GetLanBoxDirectory(boolean a_NGSBBoxesOnly)
    {
        return _sacEngine.GetLanBoxDirectory(a_NGSBBoxesOnly);
    }

    int GetSacBoxCount()
    {
        return _sacEngine.getSacBoxCount();
    }

    int GetLanBoxCount()
    {
        return _sacEngine.getLanBoxCount();
    }

    int GetSacBoxAt(int a_Index, SpmSlingBox aSBInfo)
    {
        return _sacEngine.GetSacBoxAt(a_Index, aSBInfo);
    }

    int GetLanBoxAt(int a_Index, SpmSlingBox aSBInfo)
    {
        return _sacEngine.GetLanBoxAt(a_Index, aSBInfo);
    }

    int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        // The engine fills the list passed in. The count returned is the list's size after that.
        _sacEngine.LoadSacBoxDirectory(aBoxDirectory);
        return aBoxDirectory.size();
    }

    int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        _sacEngine.LoadLanBoxDirectory(aBoxDirectory);
        return aBoxDirectory.size();
    }

    int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType)
    {
        return _sacEngine.UpdateBox(boxIndex, aBoxInfo, aUpdateType);
    }

    boolean IsLoggedIn()
    {
        return _sacEngine.IsLoggedIn();
    }

    boolean IsDiscoveryComplete()
    {
        return _sacEngine.IsDiscoveryComplete();
    }

    int GetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry)
    {
        return _sacEngine.GetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
    }

    boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
    {
        return _sacEngine.GetChannelList(aChannelType, finderID, lineUpId, videoInputType);
    }

    int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize,
                        String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize)
    {
        return _sacEngine.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize, aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
    }

    int getConnectedSBCountry()
    {
        return _sacEngine.getConnectedSBCountry();
    }

    void purgeCache()
    {
        _sacEngine.purgeSAC();
    }

    String GetConfigParam(String aSetName, String aResName, String aResType)
    {
        return _sacEngine.GetConfigParam(aSetName, aResName, aResType);
    }

    String GetConfigParam(String aSetName, String aResName, String aResType, String[] a_szResourceLevel)
    {
        return _sacEngine.GetConfigParam(aSetName, aResName, aResType, a_szResourceLevel);
    }

    void reinitConfig()
    {
        _sacEngine.ReinitializeConfig();
    }

    String getSHAEncoding(String a_AccountName)
    {
        return _sacEngine.getSHAEncoding(a_AccountName);
    }

    String getTicketId()
    {
        return _sacEngine.getTicketId();
    }

    String getMemberId()
    {
        return _sacEngine.getMemberId();
    }

    boolean getSparcsResponse(String aFinderId)
    {
        return _sacEngine.getSparcsResponse(aFinderId);
    }

    String getSparcsData()
    {
        return _sacEngine.getSparcsData();
    }

    String getConfigSetContents(String a_szSetName)
    {
        return _sacEngine.getConfigSetContents(a_szSetName);
    }

    String getPromoCode()
    {
        return _sacEngine.getPromoCode();
    }

    boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion, String a_PlatformType, String a_szPNSToken,
                                String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory,
                                String a_szDeviceModel, String a_szFriendlyName)
    {
        return _sacEngine.updateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken,
                a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
    }

    boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid)
    {
        return _sacEngine.startSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
    }

    String getPromoUrl()
    {
        return _sacEngine.getPromoUrl();
    }

    boolean zeusLogout()
    {
        return _sacEngine.zeusLogout();
    }

    String getPromoSettingsName()
    {
        return _sacEngine.getPromoSettingsName();
    }

    int getPromoExpiryTimeEpoch()
    {
        return _sacEngine.getPromoExpiryTimeEpoch();
    }

    String getAdType()
    {
        return _sacEngine.getAdType();
    }

    boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
    {
        return _sacEngine.updateIAP(a_TransactionNumber, a_szPurchasedPackage);
    }

    /**
     * The engine's SAC and initialization events, each handed to the delegate as its SAC
     * operation; events of other kinds are only logged.
     */
    public void handleSPEKEvent(SpmEvent aEvent)
    {
        // Without a delegate, every event is logged and dropped.
        if (null == aEvent || null == _spmSacDelegate)
        {
            SpmLogger.LOGString(_TAG, "handleSPEKEvent: no event or no delegate");
            return;
        }

        switch (aEvent.GetEventType())
        {
        case E_SE_OperationComplete:
            handleOperationComplete(aEvent);
            break;
        case E_SE_GetChannels:
            _spmSacDelegate.onGetChannels(mapErrorCode(aEvent.GetOpErrorCode()));
            break;
        case E_SE_FavChannelsUpdate:
            // Passed as the engine's raw code, not mapped like the other cases.
            _spmSacDelegate.onFavoritesUpdated(aEvent.GetOpErrorCode());
            break;
        case E_SE_Refresh:
            // Every mode whose code matches is reported; a code matching no mode reports nothing.
            for (eSERefreshModeType mode : eSERefreshModeType.values())
            {
                if (mode.GetRefreshModeType() == aEvent.getRefreshModeType())
                {
                    _spmSacDelegate.onRefreshEvent(mode);
                }
            }
            break;
        case E_SE_Error:
            _spmSacDelegate.OnSacError(mapErrorCode(aEvent.GetOpErrorCode()));
            break;
        default:
            SpmLogger.LOGString(_TAG, "handleSPEKEvent: Not handled event type = " + aEvent.GetEventType());
            break;
        }
    }

    public void handleSPEKError(int aErrorCode)
    {
        // Without a delegate, the error is dropped with no log.
        if (null != _spmSacDelegate)
        {
            _spmSacDelegate.OnSacError(mapErrorCode(aErrorCode));
        }
    }

    private void handleOperationComplete(SpmEvent aEvent)
    {
        eSEOpCode opCode = aEvent.GetOperationStatusCode();
        SpmSacErrorCode error = mapErrorCode(aEvent.GetOpErrorCode());
        SpmSacOpCode sacOpCode = null;

        // An event without an op code reaches no one.
        if (null == opCode)
        {
            return;
        }
        switch (opCode)
        {
        case E_SE_Op_Player_Initialize: sacOpCode = SpmSacOpCode.ESacOpInit; break;
        case E_SE_Op_Login: sacOpCode = SpmSacOpCode.ESacOpLogin; break;
        case E_SE_Op_Logout: sacOpCode = SpmSacOpCode.ESacOpLogout; break;
        case E_SE_Op_GetBoxList:
            // The engine tells the two directories apart by the code: 0 for SAC, 1 for LAN.
            sacOpCode = (0 == aEvent.GetOpErrorCode()) ? SpmSacOpCode.ESacOpGetSACBoxList : SpmSacOpCode.ESacOpGetLANBoxList;
            // Here the code tells the directory apart, not the result, so it is always reported as
            // success.
            error = SpmSacErrorCode.ESpmSacSuccess;
            break;
        // Discovery is reported as a LAN box list too, so the delegate sees both the same way.
        case E_SE_Op_Discovery: sacOpCode = SpmSacOpCode.ESacOpGetLANBoxList; break;
        case E_SE_Op_UpdateBoxAdd: sacOpCode = SpmSacOpCode.ESacOpUpdateBoxAdd; break;
        case E_SE_Op_UpdateBoxEdit: sacOpCode = SpmSacOpCode.ESacOpUpdateBoxEdit; break;
        case E_SE_Op_UpdateBoxDelete: sacOpCode = SpmSacOpCode.ESacOpUpdateBoxDelete; break;
        case E_SE_Op_GetSparcsResponse: sacOpCode = SpmSacOpCode.ESacOpSparcsResponse; break;
        case E_SE_Op_UpdateMemberProfile: sacOpCode = SpmSacOpCode.ESacUpdateMemberProfile; break;
        case E_SE_Op_RegisterSession: sacOpCode = SpmSacOpCode.ESacRegisterSession; break;
        case E_SE_Op_UpdateSession: sacOpCode = SpmSacOpCode.ESacUpdateSession; break;
        case E_SE_Op_ZeusLogout: sacOpCode = SpmSacOpCode.ESacZeusLogout; break;
        case E_SE_Op_InAppPurchase: sacOpCode = SpmSacOpCode.ESacInAppPurchase; break;
        default:
            SpmLogger.LOGString(_TAG, "handleOperationComplete: Not handled operation = " + opCode);
            break;
        }

        // Unhandled operations give no callback.
        if (null != sacOpCode)
        {
            notifyOperationComplete(sacOpCode, error);
        }
    }

    private void notifyOperationComplete(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode)
    {
        // May be null after unInitialize, for instance when the posted init completion runs late.
        if (null != _spmSacDelegate)
        {
            _spmSacDelegate.OnSacOperationComplete(aOpCode, aErrorCode);
        }
    }

    /**
     * The engine's SAC error codes to the delegate's; codes of other kinds are a plain failure.
     */
    static SpmSacErrorCode mapErrorCode(long aErrorCode)
    {
        // Codes not matched below, including those of other modules, stay a plain failure.
        SpmSacErrorCode error = SpmSacErrorCode.ESpmSacFailed;

        // The engine's code is compared as a long against each SAC error's code.
        if (eSEErrorCode.E_SE_Op_Success.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacSuccess;
        else if (eSEErrorCode.E_SE_Sac_Invalid_Account.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacInvalidAccount;
        else if (eSEErrorCode.E_SE_Sac_Authentication_Failed.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacAuthenticationFailed;
        else if (eSEErrorCode.E_SE_Sac_Boxlist_Empty.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacBoxlistEmpty;
        else if (eSEErrorCode.E_SE_Sac_BoxParams_Unprocessable.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacBoxParamsUnprocessable;
        else if (eSEErrorCode.E_SE_Sac_Fav_Update_Unprocessable.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacFavUpdateUnprocessable;
        else if (eSEErrorCode.E_SE_Sac_Server_Busy.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacServerBusy;
        else if (eSEErrorCode.E_SE_Sac_Server_Not_Available.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacServerNotAvailable;
        else if (eSEErrorCode.E_SE_SAC_Server_Internal_Error.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacServerInternalError;
        else if (eSEErrorCode.E_SE_SAC_Server_Req_Not_Allowed.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacServerReqNotAllowed;
        else if (eSEErrorCode.E_SE_App_Validation_Failed_Sac_Login.GetErrorCode() == aErrorCode)
            error = SpmSacErrorCode.ESpmSacAppValidationFailedLogin;

        return error;
    }
}
