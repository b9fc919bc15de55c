/*
 * Exposes a facade over one SpmSacInternal object held in a static volatile field, so every SpmSac
 * instance shares the same underlying state. initialize must run first: it creates the internal
 * object when none exists and passes the parameters to it on each call. Every other method checks
 * the shared field and forwards its arguments to the matching internal method, returning a fixed
 * default (-1, 0, false, null or eNone) when nothing is initialized. unInitialize shuts the
 * internal object down and clears the field, after which all calls fall back to those defaults
 * until initialize runs again.
 */
package com.renvito.slingPlayer.spmSac;

import com.renvito.slingPlayer.spmCommon.SpmEngine;

import java.util.ArrayList;

public class SpmSac 
{
    
    /**
     * Static, so it is shared by every SpmSac object: initializing through one instance makes all
     * the others usable, and unInitialize through any instance disables all of them. volatile
     * makes a newly assigned or cleared reference visible to the null checks run on other threads.
     */
    private static volatile SpmSacInternal _spmSacInternal              = null;
    
    //SE box directory flags
    private final int   SE_FLAG_SBDIRECTORY_LOCAL                       = 2;
    private final int   SE_FLAG_SBDIRECTORY_SAC                         = 4;
    
    /***************************************************************************
     *
     * Description :    This is the constructor for SpmSac class
     * 
     **************************************************************************/
    public      SpmSac()
    {   
    }
    
    /***************************************************************************
    *
    * Description       : This Public api,  initialzie the SpmSac Class
    *
    * @param aControlInitParams  : object holding the initialization parameters
    *
    **************************************************************************/
    public synchronized void initialize(SpmSacInitParams aControlInitParams)
    {
        // A new internal object is built only on the first call or after unInitialize; otherwise
        // the existing one is reused, so calling initialize again re-initializes the same object
        // with the new parameters instead of replacing it.
        if ( null == _spmSacInternal )
        {
            _spmSacInternal = new SpmSacInternal();    
        }
        
        _spmSacInternal.initialize( aControlInitParams );
    }
    
    public  void  unInitialize()
    {   
        // Does nothing when not initialized, so calling it twice in a row is harmless.
        if ( null != _spmSacInternal )
        {
            _spmSacInternal.unInitialize();
            // Clearing the shared reference makes every facade method return its default from now
            // on and lets the next initialize build a fresh SpmSacInternal.
            _spmSacInternal = null;
        }
    }
    
    public  int   sacLogin(String szContext
                         , String szPolicyCode
                         , String szUserName
                         , String szPassword
                         , String appPath
                         , String ticketId
                         , String memberId)
    {        
        // -1 is returned when initialize has not run; otherwise the internal result passes through
        // unchanged.
        int retVal = -1;
        
        if( null != _spmSacInternal )
        {
            // All seven arguments are Strings, so a swapped pair would still compile; the order
            // here must match the internal signature exactly.
            retVal = _spmSacInternal.sacLogin(szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId);
        }
        
        return retVal;
    }
    
    public  void  sacLogout()
    {    
        // Without an internal object the logout is skipped silently and nothing reports it.
        if( null != _spmSacInternal )
        {
            _spmSacInternal.sacLogout();
        }
    }
    
    public  int   validateApp(String appPath)
    {
        // Same -1 fallback as sacLogin when not initialized.
        int retVal = -1;
        
        if( null != _spmSacInternal )
        {
            retVal = _spmSacInternal.validateApp(appPath);
        }
        
        return retVal;
    }

    
    /*****************************************************************************************************/
    /*                                        New API's for Update Box                                   */
    /*****************************************************************************************************/

    public  int GetSacBoxDirectory()
    {
        // 0 is returned when not initialized, so a 0 here cannot be told apart from an internal
        // result of 0.
        int ret = 0;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.GetSacBoxDirectory();
        }
        return ret;
    }
    
    public  int GetLanBoxDirectory(boolean a_NGSBBoxesOnly)
    {
        int ret = 0;
        if( null != _spmSacInternal )
        {
            // The flag is forwarded unchanged; this layer does not filter the boxes itself.
            ret = _spmSacInternal.GetLanBoxDirectory(a_NGSBBoxesOnly);
        }
        return ret;
    }
    
    public  int GetSacBoxCount()
    {
        // An uninitialized facade reports 0 boxes, the same as an empty directory.
        int numBoxes = 0;
        if( null != _spmSacInternal )
        {
            numBoxes = _spmSacInternal.GetSacBoxCount();
        }
        
        return numBoxes;
    }
    
    public  int GetLanBoxCount()
    {
        // Same fallback as GetSacBoxCount: 0 when there is no internal object.
        int numBoxes = 0;
        if( null != _spmSacInternal )
        {
            numBoxes = _spmSacInternal.GetLanBoxCount();
        }
        
        return numBoxes;
    }
    
    public  int GetSacBoxAt(int a_Index, SpmSlingBox aSBInfo)
    {
        // aSBInfo is supplied by the caller; when not initialized it is left exactly as passed in
        // and 0 is returned.
        int ret = 0;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.GetSacBoxAt(a_Index, aSBInfo);
        }
        return ret;
    }
    
    public  int GetLanBoxAt(int a_Index, SpmSlingBox aSBInfo)
    {
        // As with GetSacBoxAt, aSBInfo is left untouched and 0 returned when not initialized.
        int ret = 0;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.GetLanBoxAt(a_Index, aSBInfo);
        }
        return ret;
    }
    
    public  int LoadSacBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        
        // The caller owns aBoxDirectory; without an internal object the list is not touched and
        // the method returns 0.
        int numBoxes = 0;
        if( null != _spmSacInternal )
        {
            numBoxes = _spmSacInternal.LoadSacBoxDirectory(aBoxDirectory);
        }
        
        return numBoxes;
    }
    
    public  int LoadLanBoxDirectory(ArrayList<SpmSlingBox> aBoxDirectory)
    {
        
        // Same behavior as LoadSacBoxDirectory, for the LAN directory.
        int numBoxes = 0;
        if( null != _spmSacInternal )
        {
            numBoxes = _spmSacInternal.LoadLanBoxDirectory(aBoxDirectory);
        }
        
        return numBoxes;
    }
    
    public  int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType)
    {
        
        int ret = 0;
        if( null != _spmSacInternal )
        {
            // boxIndex, aBoxInfo and aUpdateType pass through unchanged; the numeric form of the
            // type comes from ESACUpdateType.GetValue.
            ret = _spmSacInternal.UpdateBox(boxIndex, aBoxInfo, aUpdateType);
        }
        
        return ret;
    }
    
    public  boolean IsLoggedIn()
    {
        
        boolean ret = false;
        if( null != _spmSacInternal )
        {
            // After unInitialize this reports false even if sacLogin succeeded earlier, because
            // the internal object that held the login state has been dropped.
            ret = _spmSacInternal.IsLoggedIn();
        }
        
        return ret;
    }   
    
    
    public  boolean IsDiscoveryComplete()
    {   
        boolean ret = false;
        if( null != _spmSacInternal )
        {
            // Like IsLoggedIn, false whenever no internal object exists.
            ret = _spmSacInternal.IsDiscoveryComplete();
        }
        
        return ret;
    }
    
    
    /***************************************************************************
     * 
     * Description :    Retrieves the active SB box in house level, EPG enabled and
     *                  Favorites Support flags [ Inside or outside house ]
     * @param   a_dwMemSBID     :   ID of SB as Integer
     * @param   a_IsEPGEnabled  :   EPG Enabled flag
     * @param   a_IsFavSupport  :   Favorites support flag
     * @param   a_LineupId      :   LineUp ID from SB info.
     * @param   a_IsEPGCountry  :   EPG enabled country flag
     * 
     * @return  Int Status
     * 
     **************************************************************************/
    public  int GetEPGParams(int a_dwMemSBID, boolean[] a_IsEPGEnabled, boolean[] a_IsFavSupport, StringBuffer a_LineupId, boolean[] a_IsEPGCountry )
    {
        // When not initialized, the three boolean arrays and a_LineupId are not touched and keep
        // whatever values the caller put in them.
        int ret = 0;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.GetEPGParams(a_dwMemSBID, a_IsEPGEnabled, a_IsFavSupport, a_LineupId, a_IsEPGCountry);
        }
        
        return ret;
    }
    
   
    /***************************************************************************
     * 
     * Description :    Fetches the channels available in the active SB.
     * @param   aChannelType  :   Channel type
     * @param   finderID      :   Finder ID
     * @param   lineUpId      :   LineUp ID
     * @param   videoInputType:   Video Input / Source Type
     * 
     * @return  boolean Status
     * 
     **************************************************************************/
    public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
    {
        // false when not initialized, the same value a failed internal call would give.
        boolean ret = false;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.GetChannelList(aChannelType, finderID, lineUpId, videoInputType);
        }
        
        return ret;
    }
    
    
    /***************************************************************************
     * 
     * Description :    Adds / removes favorite Channels in the
     *                  active SB Favorites list.
     * @param   aAddChannelListNumbers    :   String array of channel numbers of channels to be added to active SB Favorites
     * @param   aAddChannelListNames      :   String array of channel names of channels to be added to active SB Favorites
     * @param   aAddListSize              :   Number of channels to be added to Favorites
     * @param   aRemoveChannelListNumbers :   String array of channel numbers of channels to be removed from active SB Favorites
     * @param   aRemoveChannelListNames   :   String array of channel names of channels to be removed from active SB Favorites
     * @param   aRemoveListSize           :   Number of channels to be removed from Favorites
     * 
     * @return  int Status
     * 
     **************************************************************************/
    public  int UpdateFavorites(String[] aAddChannelListNumbers, String[] aAddChannelListNames, int aAddListSize, 
                                     String [] aRemoveChannelListNumbers, String [] aRemoveChannelListNames, int aRemoveListSize)
    {
        // numBoxes carries the internal status here; the two sizes are forwarded separately from
        // the arrays, and this method does not compare them with the arrays' lengths.
        int numBoxes = 0;
        if( null != _spmSacInternal )
        {
            numBoxes = _spmSacInternal.UpdateFavorites(aAddChannelListNumbers, aAddChannelListNames, aAddListSize, aRemoveChannelListNumbers, aRemoveChannelListNames, aRemoveListSize);
        }
        
        return numBoxes;
    }
    
    /***************************************************************************
     * Description : This API is used to get the country of the connected Sling
     *               Box.
     *
     * @return     : int value representing the country of Sling Box
     **************************************************************************/
    public  int     getConnectedSBCountry()
    {
        // 0 is also the ordinal of k_CiUnKnown in SpmSBCountry, so the fallback lines up with the
        // unknown entry when the result is read as an ordinal.
        int boxCountry = 0;
        if( null != _spmSacInternal )
        {
            boxCountry = _spmSacInternal.getConnectedSBCountry();
        }
        
        return boxCountry;
    }
    
        
    public  void  purgeCache()
    {
        // Skipped silently when not initialized.
        if( null != _spmSacInternal )
        {
            _spmSacInternal.purgeCache();
        }
    }
    
    /**
     * IllegalArgumentException is declared but never thrown by this method itself; any such
     * exception would come from the internal GetConfigParam and pass through uncaught. null is
     * returned when not initialized.
     */
    public String  getConfigParam(String aSetName, String aResName, String aResType) throws IllegalArgumentException
    {   
        String resValue = null;
        if( null != _spmSacInternal )
        {
            resValue = _spmSacInternal.GetConfigParam( aSetName, aResName, aResType );
        }
        
        return resValue;
    }

    public String  getConfigParam(String aSetName, String aResName, String aResType, String [] a_szResourceLevel) throws IllegalArgumentException
    {   
        String resValue = null;
        if( null != _spmSacInternal )
        {
            // Same as the three-argument form, with a_szResourceLevel forwarded as well.
            resValue = _spmSacInternal.GetConfigParam( aSetName, aResName, aResType, a_szResourceLevel);
        }
        
        return resValue;
    }

    
    public     SpmEngine.eOperationStatus      getEngineState()                            
    { 
        // Returns eNone, never null, when no internal object exists.
        return (( null != _spmSacInternal ) ? _spmSacInternal.getEngineState() : SpmEngine.eOperationStatus.eNone);
    }
    
    
    public void reinitConfig()                
    {
        // A config reload is skipped when not initialized.
        if( null != _spmSacInternal )
        {
            _spmSacInternal.reinitConfig();
        }
    }
    
    /***************************************************************************
     * 
     * Description :    This API is used to get the SHA encoded String
     * @param   a_AccountName       :   String
     * 
     * @return  encodedString       :   String Status
     * 
     **************************************************************************/
    public  String  getSHAEncoding(String a_AccountName)
    {
        // null when not initialized; the encoding itself is done by the internal object.
        String encodedString = null;
        if( null != _spmSacInternal )
        {
            encodedString = _spmSacInternal.getSHAEncoding( a_AccountName );
        }
        
        return encodedString;
    }
    
    public  String  getTicketId()
    {
        // null when not initialized.
        String ticketId = null;
        if( null != _spmSacInternal )
        {
            ticketId = _spmSacInternal.getTicketId();
        }
        
        return ticketId;
    }

    
    public  String  getMemberId()
    { 
        // null when not initialized, like getTicketId.
        String memberId = null;
        if( null != _spmSacInternal )
        {
            memberId = _spmSacInternal.getMemberId();
        }
        
        return memberId;
    }

    public  boolean  getSparcsResponse(String aFinderId)
    { 
        // false when not initialized.
        boolean success = false;
        
        if( null != _spmSacInternal )
        {
            success = _spmSacInternal.getSparcsResponse(aFinderId);
        }
        
        return success;
    }

    
    public  String   getSparcsData() 
    {              
        // null when not initialized.
        String data = null;
        
        if( null != _spmSacInternal )
        {
            data = _spmSacInternal.getSparcsData();
        }
        
        return data;
    }

    
    public  String getConfigSetContents( String a_szSetName )     
    {  
        // null when not initialized; a_szSetName is forwarded unchanged.
        String ret = null;
        if( null != _spmSacInternal )
        {
            ret = _spmSacInternal.getConfigSetContents( a_szSetName ); 
        }
        
        return ret;
    }

    
    public  String getPromoCode()    
    { 
        // null when not initialized.
        String promo = null;
        if( null != _spmSacInternal )
        {
            promo = _spmSacInternal.getPromoCode();
        }
        
        return promo;
    }
    
    public boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId, String a_szSoftwareID, String a_szAppVersion, String a_PlatformType, String a_szPNSToken,
                                                                String a_szOSName, String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory,
                                            String a_szDeviceModel, String a_szFriendlyName)
    {
        // Thirteen arguments, twelve of them Strings, are forwarded in declared order; a swapped
        // pair would compile without error, so both argument lists must stay aligned when either
        // changes.
        boolean updated = false;
        
                
        if( null != _spmSacInternal )
        {
            updated = _spmSacInternal.updateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken,
                                                                a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory,
                                            a_szDeviceModel, a_szFriendlyName);
        }
        
        return updated;
    }
    
    public boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid)
    {
        // Two booleans and three Strings are forwarded in order; false is returned when not
        // initialized.
        boolean updated = false;
        
                
        if( null != _spmSacInternal )
        {
            updated = _spmSacInternal.startSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
        }
        
        return updated;
    }
    
    public String getPromoUrl()
    {
        // null when not initialized.
        String details = null;
        
        if( null != _spmSacInternal )
        {
            details = _spmSacInternal.getPromoUrl();
        }
        
        return details;
    }
    
    
    public boolean zeusLogout()
    {
        // false when not initialized, meaning no logout was started.
        boolean initiated = false;
        
        if( null != _spmSacInternal )
        {
            initiated = _spmSacInternal.zeusLogout();
        }
        
        return initiated;
    }
    
    public String getPromoSettingsName()
    {
        // null when not initialized.
        String name = null;
        
        if( null != _spmSacInternal )
        {
            name = _spmSacInternal.getPromoSettingsName();
        }
        
        return name;
    }


    public int getPromoExpiryTimeEpoch()
    {
        // 0 when not initialized.
        int expiry = 0;
        
        if( null != _spmSacInternal )
        {
            expiry = _spmSacInternal.getPromoExpiryTimeEpoch();
        }
        
        return expiry;
    }
    
    public String getAdType()
    {
        // null when not initialized.
        String name = null;
        
        if( null != _spmSacInternal )
        {
            name = _spmSacInternal.getAdType();
        }
        
        return name;
    }
    
    public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
    {
        // false when not initialized.
        boolean updated = false;
        
        if( null != _spmSacInternal )
        {
            updated = _spmSacInternal.updateIAP(a_TransactionNumber, a_szPurchasedPackage);
        }
        
        return updated;
    }
    
    public SpmSacDelegate getSpmSacDelegate()                        
    {
        // Returns null after unInitialize even if a delegate was set earlier, because the delegate
        // was handed to the internal object that unInitialize dropped.
        SpmSacDelegate delegate = null;
        
        if( null != _spmSacInternal )
        {
            delegate = _spmSacInternal.getSpmSacDelegate();
        }
        
        return delegate;
    }
    
    public void setSpmSacDelegate( SpmSacDelegate delegate )      
    {
        // A delegate passed before initialize is discarded, since there is no internal object to
        // hold it; it has to be set after initialize.
        if( null != _spmSacInternal )
        {
            _spmSacInternal.setSpmSacDelegate( delegate );
        }
    }

    
    /**
     * Ordinals run from 0 for k_CiUnKnown to 46 for k_CiMax; inserting or reordering entries
     * shifts every later ordinal, which matters wherever the int from getConnectedSBCountry is
     * matched against them.
     */
    public enum SpmSBCountry
    {
        k_CiUnKnown             , 
        k_CiUSA                 , 
        k_CiJapan               , 
        k_CiMexico              , 
        k_CiGreece              , 
        k_CiFrance              , 
        k_CiSpain               , 
        k_CiCzechRepublic       , 
        k_CiSlovakRepublic      , 
        k_CiHungary             , 
        k_CiRomania             , 
        k_CiUnitedKingdom       , 
        k_CiSweden              , 
        k_CiPoland              , 
        k_CiGermany             , 
        k_CiRussia              , 
        k_CiKoreaSouth          , 
        k_CiChina               , 
        k_CiIndia               , 
        k_CiAustralia           , 
        k_CiNetherlandsAntilles , 
        k_CiDenmark             , 
        k_CiSingapore           , 
        k_CiHongKongSAR         , 
        k_CiBelgium             , 
        k_CiSwitzerland         , 
        k_CiItaly               , 
        k_CiNetherlands         , 
        k_CiCanada              , 
        k_CiPuertoRico          , 
        k_CiPhilippines         , 
        k_CiTaiwan              , 
        k_CiIsrael              , 
        k_CiFinland             , 
        k_CiAustria             , 
        k_CiIreland             , 
        k_CiNorway              , 
        k_CiPortugal            , 
        k_CiSlovenia            , 
        k_CiArgentina           , 
        k_CiBrazil              , 
        k_CiLuxembourg          , 
        k_CiUAE                 , 
        k_CiSouthAfrica         , 
        k_CiIceland             , 
        k_CiSaudiArabia         , 
        k_CiMax           
    };
}
