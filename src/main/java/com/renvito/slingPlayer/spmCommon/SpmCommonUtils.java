/*
 * Classifies the device's current network into the module's own integer codes using Android's
 * ConnectivityManager and TelephonyManager, and formats a timestamp string.
 * getActiveNetworkConnectionType maps the active network type and mobile subtype to a CONN_TYPE
 * code; getNetworkConnectionTypeAnalytics reuses it, lets roaming override the result and folds
 * codes into a smaller analytics set. The roaming check looks at mobile only when Wi-Fi is not in
 * use.
 */
package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;

public class SpmCommonUtils {

	/**
	 * CONN_TYPE values are the codes returned by both classifiers; the analytics classifier never
	 * returns CONN_TYPE_UNKNOWN or CONN_TYPE_2_5G.
	 */
	public static final int CONN_TYPE_UNKNOWN = -1; // no active data connection

	public static final int CONN_TYPE_WIFI = 1;

	public static final int CONN_TYPE_2G = 2;
	public static final int CONN_TYPE_3G = 3;
	public static final int CONN_TYPE_ROAMING = 4;
	public static final int CONN_TYPE_UNKNOWN_INT = 8;
	public static final int CONN_TYPE_TYPE_WIMAX = 9;
	public static final int CONN_TYPE_TYPE_LTE_4G = 10;
	public static final int CONN_TYPE_2_5G = 24;
	

	private static final int CUSTOM_NETWORK_TYPE_HSDPA     	  = 8;
	private static final int CUSTOM_NETWORK_TYPE_HSUPA        = 9;
	private static final int CUSTOM_NETWORK_TYPE_HSPA     	  = 10;
	private static final int CUSTOM_NETWORK_TYPE_IDEN     	  = 11;
	private static final int CUSTOM_NETWORK_TYPE_EVDO_B       = 12;
	private static final int CUSTOM_NETWORK_TYPE_LTE          = 13;
	private static final int CUSTOM_NETWORK_TYPE_EHRPD        = 14;
	private static final int CUSTOM_NETWORK_TYPE_HSPAP        = 15;
	
	
	/**
	 * Returns CONN_TYPE_UNKNOWN when the context, connectivity service or active network is null,
	 * and for network types other than mobile, Wi-Fi and Ethernet.
	 */
	public static int getActiveNetworkConnectionType(Context aContext) {
		
		int iConnType = CONN_TYPE_UNKNOWN;

		ConnectivityManager connectivityMgr = null;
		NetworkInfo nActiveNetwork = null;
		if(aContext != null)
			connectivityMgr = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityMgr != null)
			nActiveNetwork = connectivityMgr.getActiveNetworkInfo();

		if (nActiveNetwork != null) {
		    int networkType = nActiveNetwork.getType();
			int networkSubType = nActiveNetwork.getSubtype();
			
			SpmLogger.LOGString("getActiveNetworkConnectionType","networkSubType = " + networkSubType );
			
			switch (networkType)
			{				
				case ConnectivityManager.TYPE_MOBILE:
				{
					
					// Mobile subtypes are grouped by generation; for example EDGE yields
					// CONN_TYPE_2_5G (24) and LTE yields CONN_TYPE_TYPE_LTE_4G (10).
					switch (networkSubType) 
					{
						case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
						case TelephonyManager.NETWORK_TYPE_CDMA:
							iConnType = CONN_TYPE_2G;
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
							iConnType = CONN_TYPE_2_5G;
							break;
							
						case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 400-1000 kbps
						case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 600-1400 kbps
						case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
						case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
							
						case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
						case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
						case TelephonyManager.NETWORK_TYPE_IDEN:
							
						case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
						case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
							iConnType = CONN_TYPE_3G;
							break;
					    // HSPA and HSPA+ are grouped with LTE under the 4G code.
					    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
						case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
						case TelephonyManager.NETWORK_TYPE_HSPAP:	
							iConnType = CONN_TYPE_TYPE_LTE_4G;
							break;
						// Unknown
						default:
							// Subtypes not listed above are logged and counted as 3G rather than
							// left unknown.
							SpmLogger.LOGString("getActiveNetworkConnectionType","New Network Type = " + networkSubType );
							iConnType = CONN_TYPE_3G;
					}				
				}
				break;
				
				case ConnectivityManager.TYPE_WIFI:
				{
					iConnType = CONN_TYPE_WIFI;
				}
				break;
				
				case ConnectivityManager.TYPE_ETHERNET:
				{
					// Ethernet is reported with the CONN_TYPE_TYPE_WIMAX code.
					iConnType = CONN_TYPE_TYPE_WIMAX;								
				}
				break;
				
				default:
				{
					SpmLogger.LOGString("getActiveNetworkConnectionType","Unknown Connection Type");					
				}
			}
							
		}
		return iConnType;
	}
	
	public static int getNetworkConnectionTypeAnalytics(Context aContext) {
		
		// Starts at CONN_TYPE_UNKNOWN_INT (8), which survives when the active type has no case
		// below, for example -1 when nothing is connected.
		int iConnType = CONN_TYPE_UNKNOWN_INT;
		int activeConnType = 	getActiveNetworkConnectionType(aContext);
		// Roaming is checked independently of the active type and, when true, replaces it with
		// CONN_TYPE_ROAMING (4).
		boolean aIsRoaming =  CheckNetworkStatusAndDisplayMessage(aContext);
		
		if(aIsRoaming) 
		{
			iConnType = CONN_TYPE_ROAMING;	
		}
		else
		{
		   switch(activeConnType) 
		   {
			   case CONN_TYPE_3G:
							  iConnType = CONN_TYPE_3G;
						  break;
			   case CONN_TYPE_2G:
							  iConnType = CONN_TYPE_2G;
						  break;
			   // 2.5G is folded into 2G for analytics, so an EDGE link without roaming reports 2
			   // rather than 24.
			   case CONN_TYPE_2_5G:
							  iConnType = CONN_TYPE_2G;
						  break;
			   case CONN_TYPE_WIFI:
							  iConnType = CONN_TYPE_WIFI;
						  break;
			   case CONN_TYPE_TYPE_LTE_4G:
						  iConnType = CONN_TYPE_TYPE_LTE_4G;
						  break;
						  
			   case CONN_TYPE_TYPE_WIMAX:
						   iConnType = CONN_TYPE_TYPE_WIMAX;
						   break;
			  
		   }
		}		
		
		SpmLogger.LOGString("getNetworkConnectionTypeAnalytics","getNetworkConnectionTypeAnalytics:: network type: = " +  activeConnType + ":" + iConnType );  			
		return iConnType;
	}
	
	
	/**
	 * Returns true only when Wi-Fi is disabled, its info is missing or it is not connected, and
	 * the mobile network info reports roaming.
	 */
	private  static boolean CheckNetworkStatusAndDisplayMessage(Context aContext) {


		boolean IsRoaming = false;
		WifiManager wifiMgr = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);

		ConnectivityManager conMgr =   (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);


		NetworkInfo nWifiInfo = null;
		if(conMgr != null)
			nWifiInfo =  conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A null WifiManager alone does not skip the mobile check; Wi-Fi counts as in use only
		// when its NetworkInfo exists and is connected and the manager does not report it
		// disabled.
		if ((wifiMgr != null && !wifiMgr.isWifiEnabled()) || nWifiInfo == null || !nWifiInfo.isConnected()) {

			NetworkInfo nMobileInfo =  null;
			if(conMgr != null)
				nMobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if(nMobileInfo != null){
				if(nMobileInfo.isRoaming()) 
				{
					IsRoaming = true;
				}
			}
		}
		return IsRoaming;
	}
	
	/**
	 * Builds local time as year-month-day hour.minute.second. followed by the millisecond
	 * remainder and the %z zone offset.
	 */
	public static String  getCurrentTime() 
	{
		 // Android time class to print date. 
		Time mTimeNow =  new Time();    
		long curTime = System.currentTimeMillis(); 
		mTimeNow.set(curTime);

		String datestr = mTimeNow.format("%Y-%m-%d %H.%M.%S.");
		String timezonestr = mTimeNow.format("%z");
		// curTime % 1000 is appended as a plain number, so 5 ms gives .5 and 250 ms gives .250
		// after the seconds.
		String timestr = datestr  + (curTime % 1000) + timezonestr;
		
	return timestr;	
	}

	
}
