/*
 * Classifies the device's active network into the app's own integer codes and maps those codes to
 * analytics codes or short labels. It also decides, from server configuration read through
 * SpmSacWrapper, whether an app update should be offered and whether this device model may stream.
 * getActiveNetworkConnectionType does the classification from ConnectivityManager and
 * TelephonyManager. getNetworkConnectionTypeAnalytics folds that result, plus a roaming check,
 * into a smaller set. The config lookups use fixed set, resource and type names, and each method
 * falls back to a fixed default when a config value is missing.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

import java.util.Locale;

@TargetApi(3)
public class CommonUtils 
{
    private static final String _TAG = "CommonUtils";
    /**
     * Codes returned by getActiveNetworkConnectionType. ROAMING and UNKNOWN_INT are produced only
     * by the analytics mapping, where UNKNOWN_INT (8) is the default for any unmapped code.
     * UNKNOWN (-1) means no active network or an unhandled connection type.
     */
    public static final int CONN_TYPE_WIFI = 1;
    public static final int CONN_TYPE_2G = 2;
    public static final int CONN_TYPE_3G = 3;
    public static final int CONN_TYPE_ROAMING = 4;
    public static final int CONN_TYPE_UNKNOWN = -1;
    public static final int CONN_TYPE_UNKNOWN_INT = 8;
    public static final int CONN_TYPE_TYPE_LTE_4G = 10;
    public static final int CONN_TYPE_2_5G = 24;
    public static final int CONN_TYPE_TYPE_WIMAX = 9;
    
    private static final int CUSTOM_NETWORK_TYPE_HSDPA =8;
    private static final int CUSTOM_NETWORK_TYPE_HSUPA =9;
    private static final int CUSTOM_NETWORK_TYPE_HSPA = 10;
    private static final int CUSTOM_NETWORK_TYPE_IDEN = 11;
    private static final int CUSTOM_NETWORK_TYPE_EVDO_B = 12;
    private static final int CUSTOM_NETWORK_TYPE_LTE = 13;
    private static final int CUSTOM_NETWORK_TYPE_EHRPD = 14;
    private static final int CUSTOM_NETWORK_TYPE_HSPAP = 15; 
    
    /**
     * Labels returned by getActiveNetworkString; the LTE and WiMAX codes both map to "4G".
     */
    public static final String CONNTYPE_STRING_3G = "3G";
    public static final String CONNTYPE_STRING_4G = "4G";
    public static final String CONNTYPE_STRING_2G = "2G";
    public static final String CONNTYPE_STRING_WIFI = "wifi";
    public static final String CONNTYPE_STRING_2_5G = "2_5G";
    
	/*
	 * returns the network type as reported to analytics
	 */
	public static int getNetworkConnectionTypeAnalytics(Context aContext)
	{
		int connType = CONN_TYPE_UNKNOWN_INT;
		int netWorkType = getActiveNetworkConnectionType(aContext);
		
		// When the roaming check returns true, the result is ROAMING (4) whatever the network
		// code.
		boolean isRoaming = SpmSystemManager.CheckNetworkStatusAndDisplayMessage(aContext);
		if(isRoaming)
		{
			connType = CONN_TYPE_ROAMING;
		}
		else
		{
			switch (netWorkType)
			{
				case CommonUtils.CONN_TYPE_WIFI:
				{
					connType = CONN_TYPE_WIFI;
					break;
				}
				case CommonUtils.CONN_TYPE_3G:
				{
					connType = CONN_TYPE_3G;
					break;
				}
				// Both 2G (2) and 2.5G (24) are reported as 2G in analytics. Any other code,
				// including -1 for no network, leaves the default of 8.
				case CommonUtils.CONN_TYPE_2G:
				case CommonUtils.CONN_TYPE_2_5G:
				{
					connType = CONN_TYPE_2G;
					break;
				}	
				case CommonUtils.CONN_TYPE_TYPE_LTE_4G:
				{
					connType = CONN_TYPE_TYPE_LTE_4G;
					break;
				}
				case CommonUtils.CONN_TYPE_TYPE_WIMAX:
				{
					connType = CONN_TYPE_TYPE_WIMAX;
					break;
				}
				default:
			}
		}
		
		SpmLogger.LOGString("getNetworkConnectionTypeAnalytics", "getNetworkConnectionTypeAnalytics:: network type: = "+netWorkType +":" +connType);
		return connType;
	} 

	
	/**
	 * @param  aContext The context of this application
	 */
	public static String getActiveNetworkString(Context aContext) 
	{
		String connType = null;
		
		if(aContext != null) 
		{
			// The code comes from SpmCommonUtils, not from this class's
			// getActiveNetworkConnectionType.
			int netWorkType = SpmCommonUtils.getActiveNetworkConnectionType(aContext);
			switch (netWorkType)
			{
				
				case CommonUtils.CONN_TYPE_WIFI:
				{
					connType = CommonUtils.CONNTYPE_STRING_WIFI;
					break;
				}
				case CommonUtils.CONN_TYPE_3G:
				{
					connType = CommonUtils.CONNTYPE_STRING_3G;
					break;
				}
				case CommonUtils.CONN_TYPE_2G:
				{
					connType = CommonUtils.CONNTYPE_STRING_2G;
					break;
				}
				case CommonUtils.CONN_TYPE_2_5G:
				{
					connType = CommonUtils.CONNTYPE_STRING_2_5G;
					break;
				}
				case CommonUtils.CONN_TYPE_TYPE_LTE_4G:
				case CommonUtils.CONN_TYPE_TYPE_WIMAX:
				{
					connType = CommonUtils.CONNTYPE_STRING_4G;
					break;
				}
				default:
					
			}
			
			// Unrecognized codes fall back to "3G"; for example, a code of -1 is logged and "3G"
			// is returned. Only a null context makes the method return null.
			if (connType == null)
			{
				SpmLogger.LOGString("CommonUtils", "setActiveNetworkConnectionType has new network type: " + netWorkType);
				connType = CommonUtils.CONNTYPE_STRING_3G;
			}
			else
			{
				SpmLogger.LOGString("CommonUtils", "setActiveNetworkConnectionType network type: " + connType + "(" + netWorkType + ")");
			}
		}
		else
		{
			SpmLogger.LOGString("CommonUtils", "getActiveNetworkString: _context is null!!");
		}
		
		return connType;
	}
    
    /**
     * @param  aContext The context of this application
     * @return int The type of network in which the current device is in
     * The method is used to retrieve the type of network connection established by the 
     * device.
     */
	public static int getActiveNetworkConnectionType(Context aContext) 
	{
		// Stays -1 when the context or connectivity manager is null, when there is no active
		// network, or when the connection type is not Wi-Fi, mobile or Ethernet.
		int iConnType = CONN_TYPE_UNKNOWN;
		ConnectivityManager connectivityMgr = null;
    	NetworkInfo activeNetwork = null;
    	
    	if (aContext != null)
    	{
    		connectivityMgr = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    	}
    
    	if (connectivityMgr != null)
    	{
    		activeNetwork = connectivityMgr.getActiveNetworkInfo();
    	}
    	
		if(activeNetwork != null)
		{
			int networkType = activeNetwork.getType();
			int networkSubType = activeNetwork.getSubtype();
			SpmLogger.LOGString("getActiveNetworkConnectionType","networkSubType = " + networkSubType);

			switch (networkType) 
			{
				case ConnectivityManager.TYPE_WIFI :
				{
					iConnType = CommonUtils.CONN_TYPE_WIFI;
					break;
				}	
				case ConnectivityManager.TYPE_MOBILE:
				{
					// Mobile subtypes fold into four buckets. UMTS, EVDO 0/A/B, 1xRTT, HSDPA,
					// HSUPA, iDEN and eHRPD give 3G. HSPA, LTE and HSPA+ give the LTE/4G code 10.
					// GPRS and CDMA give 2G, and EDGE gives 2.5G (24). Any other subtype is logged
					// and counted as 3G.
					switch (networkSubType) 
					{
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						{
							iConnType = CommonUtils.CONN_TYPE_3G;
							break;
						}
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_LTE:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						{
							iConnType = CommonUtils.CONN_TYPE_TYPE_LTE_4G;
							break;
						}
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						{
							iConnType = CommonUtils.CONN_TYPE_2G;
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EDGE:
						{
							iConnType = CommonUtils.CONN_TYPE_2_5G;
							break;
						}
						default:
						{
							SpmLogger.LOGString("getActiveNetworkConnectionType","New Network Type = " + networkSubType);
							iConnType = CommonUtils.CONN_TYPE_3G;
							break;
						}
					}
					
					break;
				}
				case ConnectivityManager.TYPE_ETHERNET:
					// Ethernet reports the WiMAX code 9, which getActiveNetworkString then labels
					// "4G".
					iConnType = CommonUtils.CONN_TYPE_TYPE_WIMAX;
					break;
				default:
				{
					SpmLogger.LOGString("getActiveNetworkConnectionType","Unknown Connection Type");
				}
			}
		}
		
		return iConnType;
	}
	
	/*
     * Check if an update is available compare with server side params
     */
	 public static boolean isAppUpdateAvailable(SpmSacWrapper spmSac)
	 {
    	 // Offers an update only when two conditions hold: the comparator returns a positive
    	 // result for the configured version against the installed one, and the configured minimum
    	 // OS level does not exceed the device's. A null argument throws NullPointerException up
    	 // front.
    	 if(spmSac == null) {
    		 throw new NullPointerException(); 
    	 }
    	 
    	 boolean updateAvailable   = false;
    	 
    	 String szResType          = "current-android-gm-version";
         String szSetName          = "support";
         String szResNameAppVersion      = "check-update";
         
         String appVersionFromConfig = spmSac.getConfigParam(szSetName, szResNameAppVersion, szResType );
         SpmLogger.LOGString(_TAG, "appVersionFromConfig: "+ appVersionFromConfig);
         
         //Read the current version 
         String currentAppVersion    = SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance());	 
         SpmLogger.LOGString(_TAG, "currentAppVersion: "+ currentAppVersion);         
         
         
    	  szResType          		  = "min-os-deployment-target";
          szSetName          		  = "support";
          szResNameAppVersion         = "check-update";
          String szconfigOSVersion        = spmSac.getConfigParam(szSetName, szResNameAppVersion, szResType );
          SpmLogger.LOGString(_TAG, "configOSVersion: "+ szconfigOSVersion);
          
          /*
           * Read the current OS level of the device
           */
          int currentOSVersion = SlingPlayerApplicationAttribs.getOSVersion();
          SpmLogger.LOGString(_TAG, "currentOSVersion: "+ currentOSVersion);
          SpmVersionComparator spmVersionComparator = new SpmVersionComparator();
          // Stays -1 when either version string is null, which rules out an update.
          int resultForAppVersion =  -1;
          if (appVersionFromConfig != null && currentAppVersion != null) 
          {
        	  resultForAppVersion =  spmVersionComparator.compare(appVersionFromConfig , currentAppVersion);
		  } 
          else 
        	  SpmLogger.LOGString_Error(_TAG, "appVersionFromConfig: "+ appVersionFromConfig);
          
          SpmLogger.LOGString("", "resultForAppVersion: "+ resultForAppVersion);
          // Stays 0 when the minimum-OS value is missing or not an integer, so the OS test then
          // passes for any non-negative OS level. For example, a configured "21" against a device
          // level of 19 blocks the update.
          int configOSVersion = 0;
          if (szconfigOSVersion != null) 
          {
        	  try
        	  {
        		  configOSVersion = Integer.parseInt(szconfigOSVersion);
        	  }
        	  catch(Exception e)
        	  {
				e.printStackTrace();
        	  }	  
		  }
          
    	  if(resultForAppVersion > 0  && configOSVersion <=  currentOSVersion)
    	  {
    		 updateAvailable = true;
    	  }
    	  
    	  SpmLogger.LOGString("", "updateAvailable: "+ updateAvailable);
    	  return updateAvailable;
    	  
	 }

	public static boolean isDeviceAllowed()
	{
		// Filtering applies only when whitelist-enable is exactly "1"; when it is absent or any
		// other value, the device is allowed.
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		SpmSacEngine engine = SpmSacEngine.GetPlayerEngineInstance();
		
		boolean bAllowed = true;
		String szWhiteListFilteringEnable = null;
		String szResourceName = "whitelist-enable";
		String[] szResourcelevelArray = new String[1];
		szResourcelevelArray[0] = "whitelist-filter";
		szWhiteListFilteringEnable = spmSac.getConfigParam("streaming", "android-streaming", szResourceName, szResourcelevelArray);
		SpmLogger.LOGString_Error("CommonUtils", "szWhiteListFiltering " + szWhiteListFilteringEnable + " engine " + engine);
    	if(szWhiteListFilteringEnable != null && szWhiteListFilteringEnable.compareTo("1") == 0)
    	{
    		SpmLogger.LOGString_Error("CommonUtils", "white list filtering is ON");
    		szResourceName = "allowed-device";
    		szResourcelevelArray[0] = "whitelist-filter";
    		String szWhiteListFilteredDevices = spmSac.getConfigParam("streaming", "android-streaming", szResourceName, szResourcelevelArray); 
    		if(szWhiteListFilteredDevices != null)
    		{
        		String szDeviceName = Build.MODEL;
        		// The model is lowercased and stripped of spaces before a substring search of the
        		// allowed list. For example, "Pixel 3" is searched as "pixel3", which also matches
        		// inside a longer entry such as "pixel3xl".
        		szDeviceName = szDeviceName.toLowerCase(Locale.ENGLISH).replace(" ", "");
        		bAllowed = szWhiteListFilteredDevices.contains(szDeviceName);
        		SpmLogger.LOGString("CommonUtils", "is Device found = " + bAllowed);
    		}
    		else
    		{
    			// With filtering on but no allowed-device list configured, the device is refused.
    			bAllowed = false;
    		}
    	}
		
		return bAllowed;
	}
	 
}
