/*
 * Keeps EPG settings for the last connected box in the shared store from
 * SpmAppPreferenceStore.getSBPreferenceStore(), and fetches box data through the native
 * SpmSacEngine calls. setEPGValues reads the box index saved by setLastConnectedBox. It passes
 * that index to the native EPG query, then stores the line-up id, the EPG-country flag, the video
 * input type and the DVR capability. isEPGAvailable, isValidLineUpId and the getters read those
 * keys back. The readers therefore see only what earlier calls stored, or their defaults.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;
import com.renvito.slingPlayer.spmSac.SpmSacEngine;

public class SpmEPGHelper 
{

	private String	_TAG = "SpmEPGHelper";
	
	public SpmEPGHelper() 
	{
		
	}
	
	/**
	 * Returns false if the EPG-Country or non-controllable flag was never stored, the saved box
	 * index is -1, EPG-Country is "false", the input is non-controllable, or the DVD flag is
	 * "true". Example: EPG-Country "true", box 2, non-controllable "false" and no DVD key gives
	 * true.
	 */
	public boolean isEPGAvailable()
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		boolean epgAvailable = true;
		
		String isEPGAvailableString = preferenceStore.getStringValue("EPG-Country", null);
		int lastConnectedBox = 0;
		lastConnectedBox = preferenceStore.getIntegerValue("last connected box", lastConnectedBox);
		
		String isNonControllableDevice =  preferenceStore.getStringValue("Non Controllable Device", null);
		SpmLogger.LOGString(_TAG, "isEPGAvailable(), isNonControllableDevice  : "+isNonControllableDevice);
		
		// The null checks come first so the equals calls in the else branch cannot throw on keys
		// that were never stored.
		if((isEPGAvailableString == null) || (-1 == lastConnectedBox)|| (isNonControllableDevice == null))
		{
			epgAvailable = false;
		}
		else if(isEPGAvailableString.equals("false") || isNonControllableDevice.equals("true"))
		{
			epgAvailable = false;
		}
		// This check runs after both branches, so it can only turn a true result into false.
		String isDVDPlayer = preferenceStore.getStringValue("Last connected input type is DVD", null);
		if((isDVDPlayer != null) && isDVDPlayer.equals("true"))
			epgAvailable = false;
		return epgAvailable;
	}
	
	/**
	 * Any stored value, including an empty string, counts as valid; only an absent or null value
	 * gives false, which is what setEPGValues stores in its no-line-up-id case.
	 */
	public boolean isValidLineUpId()
	{
		boolean	validLineUpID = true;
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		String lineUpId = preferenceStore.getStringValue("Line Up Id", null);
		if(null == lineUpId)
			validLineUpID = false;
		
		return validLineUpID;
	}
	
	public void setEPGValues( SpmStreamingSession spmStreamingSession )
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		int lastConnectedBox = 0;
		// The zip code is stored only when the native call returns one, so otherwise the
		// previously stored value stays.
		String szZipCode = SpmSacEngine.JNIGetZipCode();
		if(szZipCode != null)
					preferenceStore.setStringValue("zip code last connected box",szZipCode);
		
		//Get the country code
		int countryCode = SpmSacEngine.JNIGetCountryCode();
		
		// The box index defaults to 0 when setLastConnectedBox has never stored one.
		lastConnectedBox = preferenceStore.getIntegerValue("last connected box", lastConnectedBox);

		preferenceStore.setIntegerValue("EPG-Country-Code",countryCode);


		StringBuffer szLineUpId = new StringBuffer();
		// Single-element arrays act as out-parameters that JNIGetEPGParams fills, and the
		// StringBuffer receives the line-up id.
		boolean	a_IsEPGEnabled[] = new boolean[1];
		boolean a_IsFavSupported[] = new boolean[1];
		boolean a_IsEPGCountry[] = new boolean[1];

		int err = SpmSacEngine.JNIGetEPGParams(lastConnectedBox,a_IsEPGEnabled, a_IsFavSupported, szLineUpId,a_IsEPGCountry);

		SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: Success err="+err
				+" EPGEnabled="+a_IsEPGEnabled[0]
						 + " FavSupported="+a_IsFavSupported[0]
								  + " LineUpId="+szLineUpId.toString()
								  + " a_IsEPGCountry=" +a_IsEPGCountry[0]
										  						+ "  countryCode = "+countryCode);
		
		String isDVDPlayer = preferenceStore.getStringValue("Last connected input type is DVD", null);
		
		// This branch is taken for a negative native result, EPG disabled, an empty line-up id, a
		// non-EPG country, or a DVD flag that is anything but exactly "false", including a missing
		// flag.
		if((err<0)||(!a_IsEPGEnabled[0]||(szLineUpId == null)|| (szLineUpId.length() == 0 )|| (a_IsEPGCountry[0] == false) 
				|| !(isDVDPlayer != null && isDVDPlayer.equals("false"))))
		{	    
			// Here the DVR check runs before the other stores; in the other branch it runs last.
			checkDvrAvailability();
			int videoInputType = spmStreamingSession.getCurrentVideoInputType();
			preferenceStore.setIntegerValue("Video Input Type",videoInputType);
			
			// The id is cleared only for an EPG country with a nonzero box index, an empty id and
			// a non-DVD input. Example: err 0, EPG country true, box 3, empty id and DVD "false"
			// take this path. Otherwise the returned id, possibly empty, is stored.
			if(a_IsEPGCountry[0] && (lastConnectedBox != 0) &&(szLineUpId.length() == 0) && ((isDVDPlayer != null && isDVDPlayer.equals("false"))))
			{
				preferenceStore.setStringValue("EPG-Country-No-Line_up-Id","true");
				preferenceStore.setStringValue("Line Up Id", null);
				
			}		    
			else
			{
				 preferenceStore.setStringValue("EPG-Country-No-Line_up-Id","false");
				 preferenceStore.setStringValue("Line Up Id",szLineUpId.toString());
			}
			
			// The boolean is stored as the string "true" or "false", which isEPGAvailable compares
			// against.
			preferenceStore.setStringValue("EPG-Country",a_IsEPGCountry[0]+"");
			SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: failure err="+err
					+" EPGEnabled="+a_IsEPGEnabled[0]
							 + " FavSupported="+a_IsFavSupported[0]
									  + " LineUpId="+szLineUpId.toString()
									  + " a_IsEPGCountry=" +a_IsEPGCountry[0]);
			
		}
		else
		{
				int videoInputType = spmStreamingSession.getCurrentVideoInputType();
				preferenceStore.setIntegerValue("Video Input Type",videoInputType);
				preferenceStore.setStringValue("EPG-Country-No-Line_up-Id","false");
				preferenceStore.setStringValue("Line Up Id",szLineUpId.toString());
				preferenceStore.setStringValue("EPG-Country",a_IsEPGCountry[0]+"");
				SpmLogger.LOGString_Message(_TAG, "alert GetEPGParams: Success err="+err
						+" EPGEnabled="+a_IsEPGEnabled[0]
								 + " FavSupported="+a_IsFavSupported[0]
										  + " LineUpId="+szLineUpId.toString()
										  + " a_IsEPGCountry=" +a_IsEPGCountry[0]);
				checkDvrAvailability();
		}
		
		SpmAppUtils.isNonControllableInput(preferenceStore);
	}


	/**
	 * Stores the index that setEPGValues passes to the native query; isEPGAvailable treats -1 as
	 * no box.
	 */
	public void setLastConnectedBox(int lastConnectedBox)
	{
		SpmLogger.LOGString(_TAG, "alert lastConnectedBox: "+lastConnectedBox);
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		preferenceStore.setIntegerValue("last connected box", lastConnectedBox);

	}
	
	public String getLineUpId()
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		String	lineUpId = preferenceStore.getStringValue("Line Up Id", null);
		return lineUpId;
	}
	
	/**
	 * Asks the native layer on each call instead of reading the stored "zip code last connected
	 * box" value.
	 */
	public String getZipCode()
	{
		String zipCode = SpmSacEngine.JNIGetZipCode();
		return zipCode;
	}
	
	public int getVideoInputType()
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		// Returns -999 when setEPGValues has never stored an input type.
		int videoInputType = preferenceStore.getIntegerValue("Video Input Type", -999);
		return videoInputType;
	}
	
	public String getFinderID()
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		String finderID = preferenceStore.getStringValue("last connected box finder id", null);
		return finderID;
	}

	public String getProductVersion()
	{
		return SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance());
	}

	public String getProductName()
	{
		return SlingPlayerApplicationAttribs.getConfigProductCode();
	}
	
	/**
	 * The DVR counts as present only when the remote command mapped to "F_DVR" has a non-null name
	 * and an IR code above 0. The result is stored as 1 or 0 under "DVR CAPABALITY".
	 */
	public boolean checkDvrAvailability()
	{
		boolean result = true;
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		
		SpmRemoteCommand spmRemoteCommand = new SpmRemoteCommand();
		
		SpmRemoteEngine.GetPlayerEngineInstance().GetRemoteCommandbyFuncName("F_DVR", spmRemoteCommand);
		
		String dvrCommandName = spmRemoteCommand.getCommand();
		if(dvrCommandName!=null)
		{
			int dvrIRCode = spmRemoteCommand.getIRCode();
			if(dvrIRCode>0)
			{
					SpmLogger.LOGString_Error(_TAG, "dvr is present");
					preferenceStore.setIntegerValue( "DVR CAPABALITY", 1 );
				    // Only the present path calls saveAll; the absent path just sets the value.
				    preferenceStore.saveAll();
					return result;
			}
		}
		 SpmLogger.LOGString_Error(_TAG, "dvr is not present");
		 preferenceStore.setIntegerValue( "DVR CAPABALITY", 0 );
		 result = false;
		
		return result;
	}
}
