/*
 * Exposes one process-wide engine object whose methods forward, nearly one to one, to static
 * native functions for login, box lookup, channel and favorites data, member profile, session and
 * promo queries. GetPlayerEngineInstance creates the object on first use and keeps returning it
 * until engineUninitialize clears the static reference, after which the next call builds a new
 * one. Box data comes through pairs of a count call and an indexed lookup call, which
 * LoadSacBoxDirectory and LoadLanBoxDirectory combine into lists of SpmSlingBox objects.
 */
package com.renvito.slingPlayer.spmSac;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.Time;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;

import java.util.ArrayList;

public class SpmSacEngine extends SpmEngine
{
	/**
	 * Null until the first GetPlayerEngineInstance call and again after engineUninitialize; it is
	 * written only through setStaticInstance.
	 */
	private static SpmSacEngine _instance = null;
	public static SpmSacEngine GetPlayerEngineInstance()
	{
		if(_instance == null)
		{
			// The new object is not kept in a local; setStaticInstance(true) stores it in
			// _instance, which is what the method then returns.
			new SpmSacEngine().setStaticInstance(true);
		}
		return _instance;
	}

	/**
	 * Adds nothing to the base initialization and does not touch _instance, so this object stays
	 * the shared one whether or not initialization succeeds.
	 */
	@Override
	public SpmEngine.eOperationStatus engineInitialize( Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener )
	{
		return super.engineInitialize(aAppContext, aDeviceId, aProductCode, aProductVersion, aInitializeListener);
	}
	
	@Override
	public void engineUninitialize()
	{
		super.engineUninitialize();
		// Runs after the base teardown and clears the shared reference, so a later
		// GetPlayerEngineInstance builds a new engine; callers still holding this object keep a
		// reference the factory no longer hands out.
		setStaticInstance(false);
	}
	
	/**
	 * Passes every argument through unchanged and returns the native status code as is, with no
	 * Java-side checks on the strings.
	 */
	public int SacLogin( String szContext, String szPolicyCode,  String szUserName, String szPassword, String appPath, String ticketId, String memberId )
	{
		return JNISacLogin( szContext, szPolicyCode, szUserName, szPassword, appPath, ticketId, memberId );
	}
	
	public int validateApp( String appPath)
	{
		return JNIValidateApp(appPath);
	}

	public void SacLogout()
	{
		JNISacLogout();
	}
	
	public void purgeSAC()
	{
		JNIpurgeSAC();
	}
	
	public int getSacBoxCount()
	{
		return JNIGetSacBoxCount();
	}
	
	public int getLanBoxCount()
	{
		return JNIGetLanBoxCount();
	}
	
	/**
	 * Valid indices run from 0 to getSacBoxCount()-1, as the Load methods use them; they pass a
	 * fresh SpmSlingBox here and keep it afterwards, so this call is what populates it.
	 */
	public int GetSacBoxAt( int nBoxIndex,  SpmSlingBox aBoxInfo )
	{
		return JNIGetSacBoxAt( nBoxIndex, aBoxInfo );
	}
	
	public int GetLanBoxAt( int nBoxIndex, SpmSlingBox aBoxInfo )
	{
		return JNIGetLanBoxAt( nBoxIndex, aBoxInfo );
	}
	
	public int GetSacBoxDirectory()
	{
		return JNIGetSacBoxDirectory();
	}
	
	public int GetLanBoxDirectory(boolean a_NGSBBoxesOnly)
	{
		return JNIGetLanBoxDirectory(a_NGSBBoxesOnly);
	}
	
	/**
	 * Appends rather than replaces: entries already in aBoxDirectory stay, and a count of 0 leaves
	 * the list unchanged. For a count of 3 the loop calls JNIGetSacBoxAt with indices 0, 1 and 2
	 * and adds one new SpmSlingBox per index in that order. The per-box status codes are not read,
	 * and the method returns 0 whatever they report.
	 */
	public int LoadSacBoxDirectory( ArrayList<SpmSlingBox> aBoxDirectory )
	{
		 int numBoxes = JNIGetSacBoxCount();
		 for(int i = 0; i < numBoxes; i++)
		 {
			 SpmSlingBox lInfo = new  SpmSlingBox();
			 JNIGetSacBoxAt(i,lInfo);
			 aBoxDirectory.add(lInfo);
		 }
		 
		 return 0;
		
	}
	
	/**
	 * Same count-then-index pattern as LoadSacBoxDirectory, using the LAN count and lookup; it
	 * also appends to the caller's list and returns 0 whatever the lookups report.
	 */
	public int LoadLanBoxDirectory( ArrayList<SpmSlingBox> aBoxDirectory )
	{
		 int numBoxes = JNIGetLanBoxCount();
		 for(int i = 0; i < numBoxes; i++)
		 {
			 SpmSlingBox lInfo = new  SpmSlingBox();
			 JNIGetLanBoxAt(i,lInfo);
			 aBoxDirectory.add(lInfo);
		 }
		 return 0;
	}
	
	public int UpdateBox(int boxIndex, SpmSlingBox aBoxInfo, SpmSacConstants.ESACUpdateType aUpdateType )
	{
		// Flattens aBoxInfo into separate native arguments and turns aUpdateType into an int
		// through GetValue; a null aBoxInfo, aUpdateType or aBoxInfo._productID throws
		// NullPointerException before the native call is made.
		return JNIUpdateBox(boxIndex, aUpdateType.GetValue(), aBoxInfo.ucaID, aBoxInfo.szBoxName, aBoxInfo.ucaPasswd, aBoxInfo.szIPAddr, aBoxInfo.wPort, aBoxInfo.wSUDPPort, aBoxInfo.bLookUpByID, aBoxInfo.bIsAdmin, aBoxInfo._productID.getProductID(), aBoxInfo.dwMemSBID);
	}
	
	public boolean IsLoggedIn()
	{
		return JNIIsLoggedIn(); 
	}
	
	public boolean IsDiscoveryComplete()
	{
		return JNIIsDiscoveryComplete();
	}
	
	/**
	 * Java passes primitives by value, so the boolean arrays are the only way for the native side
	 * to hand boolean results back; a_LineupId is typed Object and passed through unchanged.
	 */
	public int GetEPGParams(int a_dwMemSBID, boolean a_IsEPGEnabled[], boolean a_IsFavSupport[], Object a_LineupId, boolean a_IsEPGCountry[])
	{
		return JNIGetEPGParams(a_dwMemSBID, a_IsEPGEnabled,a_IsFavSupport,a_LineupId, a_IsEPGCountry);
	}
	
	public boolean GetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType)
	{
		return JNIGetChannelList(aChannelType, finderID, lineUpId, videoInputType);
	}
	
	/**
	 * Each list size travels separately from its arrays, so it has to agree with their lengths;
	 * nothing here compares them.
	 */
	public int UpdateFavorites( String [] aAddChannelListNumbers,String [] aAddChannelListNames,int aAddListSize, String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames,int aRemoveListSize)
	{
		return JNIUpdateFavorites(aAddChannelListNumbers,aAddChannelListNames,aAddListSize,aRemoveChannelListNumbers,aRemoveChannelListNames,aRemoveListSize);
	}
	
	public String getSHAEncoding(String a_AccountName)
	{
		return JNIGetSHAEncoding(a_AccountName);
	}
	
	@TargetApi(3)
	public void clearEPGCache()
	{
		Time startTime = new Time();
    	startTime.setToNow();
    	int minutes = startTime.minute;	    
		if(minutes < 30)
		{
			startTime.minute = 0;
		}
		else
		{
			startTime.minute = 30;
		}
		startTime.normalize(true);
		startTime.switchTimezone("GMT");
	}
	
	public int getConnectedSBCountry()
	{
		return JNIGetConnectedSBCountry();
	}
	
	/**
	 * Called with true only from GetPlayerEngineInstance and with false only from
	 * engineUninitialize.
	 */
	private void setStaticInstance(boolean aSet)
	{
		if(aSet)
		{
			_instance = this;
		}
		else
		{
			_instance = null;
		}
	}
	
	public String getTicketId()
	{
		return JNIGetTicketId();
	}
	
	public String getMemberId()
	{
		return JNIGetMemberId();
	}
	
	public boolean getSparcsResponse(String aFinderId)
	{
		return JNIGetSparcsResponse(aFinderId);
	}
	
	public String getSparcsData()
	{
		return JNIGetSparcsData();
	}
	
	public String getPromoCode()
	{
		return JNIGetPromoCode();
	}
	
	public boolean updateMemberProfile(boolean a_bAddProfile, String a_szAppId,String a_szSoftwareID, String  a_szAppVersion, String a_PlatformType, String a_szPNSToken, String a_szOSName, 
				String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName)
	{
		// Passes all thirteen values straight through in the same order; the boolean result is
		// whatever the native call returns.
		return JNIUpdateMemberProfile(a_bAddProfile, a_szAppId, a_szSoftwareID, a_szAppVersion, a_PlatformType, a_szPNSToken, a_szOSName, a_szOSVersion, a_szLanguage, a_szDeviceId, a_szDeviceCategory, a_szDeviceModel, a_szFriendlyName);
	}
	
	public boolean startSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid)
	{
		return JNIStartSession(a_bInitialLaunch, a_bRegisterSession, a_szFinderID, a_szInput, a_szLineupid);
	}
	
	public String getPromoUrl()
	{
		return JNIGetPromoUrl();
	}
	
	public boolean zeusLogout()
	{
		return JNIZeusLogout();
	}
	
	public String getPromoSettingsName()
	{
		return JNIGetPromoSettingsName();
	}
	
	public int getPromoExpiryTimeEpoch()
	{
		return JNIGetPromoExpiryTimeEpoch();
	}
	
	public String getAdType()
	{
		return JNIGetAdType();
	}

	public boolean updateIAP(String a_TransactionNumber, String a_szPurchasedPackage)
	{
		return JNIUpdateIAP(a_TransactionNumber, a_szPurchasedPackage);
	}
	
	// native method declarations
	public static native int JNISacLogin( String szContext, String szPolicyCode, String szUserName, String szPassword, String appPath, String ticketId, String memberId );
	/**
	 * Every native here is declared static, so the native functions receive the class and never an
	 * engine instance.
	 */
	public static native int JNIValidateApp( String appPath );
	public static native void JNISacLogout();
	public static native void JNIpurgeSAC();
	
	/**
	 * Count and indexed lookups work as pairs: the Load methods ask for a count first, then call
	 * the matching At function once for each index below it.
	 */
	public static native int JNIGetSacBoxCount();
	public static native int JNIGetLanBoxCount();
	public static native int JNIGetSacBoxAt( int nBoxIndex, SpmSlingBox aBoxInfo );
	public static native int JNIGetLanBoxAt( int nBoxIndex, SpmSlingBox aBoxInfo );
	public static native int JNIGetSacBoxDirectory();
	public static native int JNIGetLanBoxDirectory(boolean a_NGSBBoxesOnly);
	/**
	 * Takes the SpmSlingBox fields one by one, with the update type and product id already
	 * converted to int by UpdateBox.
	 */
	public static native int JNIUpdateBox(int boxIndex, int updateType, short [] ucaID, 	String szBoxName, String ucaPasswd,String szIPAddr, short wPort, short wSUDPPort,	
			boolean bLookUpByID, boolean bIsAdmin, int productID, int dwMemSBID);
	public static native boolean JNIIsLoggedIn();
	public static native boolean JNIIsDiscoveryComplete();
	public static native int JNIGetEPGParams(int a_dwMemSBID, boolean a_IsEPGEnabled[], boolean a_IsFavSupport[], Object a_LineupId, boolean a_IsEPGCountry[]);
	public static native boolean JNIGetChannelList(int aChannelType, String finderID, String lineUpId, int videoInputType);
	public static native int JNIUpdateFavorites( String [] aAddChannelListNumbers,String [] aAddChannelListNames, int aAddListSize,String[] aRemoveChannelListNumbers, String[] aRemoveChannelListNames, int aRemoveListSize);
	public static native String JNIGetSHAEncoding(String a_AccountName);
	
	public static native int JNIGetCountryCode();
		
	public static native int JNIGetConnectedSBCountry();
	
	public static native String JNIGetTicketId();
	
	public static native String JNIGetMemberId();
	
	public static native boolean JNIGetSparcsResponse(String a_Szfinderid);
	
	public static native String JNIGetSparcsData();
	
	public static native String JNIGetPromoCode();
	
	public static native boolean JNIUpdateMemberProfile(boolean a_bAddProfile, String a_szAppId,String a_szSoftwareID, String  a_szAppVersion, String a_PlatformType, String a_szPNSToken, String a_szOSName, 
			String a_szOSVersion, String a_szLanguage, String a_szDeviceId, String a_szDeviceCategory, String a_szDeviceModel, String a_szFriendlyName);
	
	public static native boolean JNIStartSession(boolean a_bInitialLaunch, boolean a_bRegisterSession, String a_szFinderID, String a_szInput, String a_szLineupid);
	
	public static native String JNIGetPromoUrl();
	
	public static native boolean JNIZeusLogout();
	
	public static native String JNIGetPromoSettingsName();
	
	public static native String JNIGetZipCode();
	
	public static native int JNIGetPromoExpiryTimeEpoch();
	
	public static native String JNIGetAdType();
	
	public static native boolean JNIUpdateIAP(String a_TransactionNumber, String a_szPurchasedPackage);
}
