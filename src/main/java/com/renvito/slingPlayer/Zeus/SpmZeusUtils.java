/*
 * Keeps the installed app's version name and promotion details in SpmAppPreferenceStore, and
 * builds SpmZeusProfile objects from either the cached or the installed version.
 * storeProfileDetailsInCache writes the version that isProfilePresent, getCachedZeusProfile and
 * hasProfileChanged later read back. Comparing that cached value with the installed one shows
 * whether the app version has changed since it was stored. Promotion URL, settings name and expiry
 * are stored together and read back one at a time, and isPromoExpired checks the expiry against
 * the clock. The Zeus feature flags come from the "support" config set through SpmSacWrapper.
 */
package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

public class SpmZeusUtils 
{
	/**
	 * Every read and write in this class goes through these keys, so renaming one stops values
	 * already saved under the old key from being found.
	 */
	private static final String PREF_PROMO_SETTINGS_NAME 	= "promo-settings-name";
	private static final String PREF_PROMO_URL 				= "promo-url";
	private static final String PREF_PROMO_EXPIRY_TIME 		= "promo-expiry-time";
	private static final String PREF_PROMO_PNS_TOKEN 		= "pns-token";
	private static final String PREF_PROMO_SOFTWARE_VERSION = "promo-software-version";
	
	private static final String MDCONFIG_ZEUS_ENABLED 			= "enable-zeus";
	private static final String MDCONFIG_ZEUS_PROMO_ENABLED 	= "enable-zeus-promo";
	
	/**
	 * Returns a profile only when a non-empty version was stored earlier by
	 * storeProfileDetailsInCache. A null argument or a null or empty cached version gives null, so
	 * null means no profile has been stored yet.
	 */
	static SpmZeusProfile getCachedZeusProfile(Activity activityContext, SpmAppPreferenceStore prefStore)
	{
		SpmZeusProfile regInfo 						= null;
		
		if(activityContext == null || prefStore == null)
		{
			return null;
		}

		String softwareVer	 			= getSoftwareVersionFromCache(prefStore);
		String regId 					= getPnsTokenFromCache(prefStore);
		boolean softwareVerStringIsEmpty 	= TextUtils.isEmpty(softwareVer);
		
		if(!softwareVerStringIsEmpty)
		{
			regInfo           = new SpmZeusProfile(softwareVer, regId, activityContext);
		}
				
		return regInfo;
	}
	/**
	 * Unlike getCachedZeusProfile, this reads the version from the installed package and needs
	 * nothing cached. The version can still be null if the package lookup fails.
	 */
	static SpmZeusProfile getNewZeusProfile(Activity activityContext, SpmAppPreferenceStore prefStore)
	{
		SpmZeusProfile regInfo = null;

		if(activityContext == null || prefStore == null)
		{
			return null;
		}

		String softwareVer         = getSoftwareVersion(activityContext);
		String regId               = getPnsTokenFromCache(prefStore);

		//Create a new profile
		regInfo           		   = new SpmZeusProfile(softwareVer, regId, activityContext);

		return regInfo;
	}
	
	static void storeProfileDetailsInCache(Activity activityContext, SpmAppPreferenceStore prefStore)
	{
		String softwareVer               = getSoftwareVersion(activityContext);
		storeSoftwareVersionInCache(prefStore, softwareVer);
	}
	
	/**
	 * Writes null to both keys, after which isProfilePresent and hasProfileChanged return false
	 * and getCachedZeusProfile returns null, because the empty checks treat null as absent.
	 */
	static void clearProfileDetailsInCache(SpmAppPreferenceStore prefStore)
	{
		//Pass null values into the cache
		storeRegistrationIdInCache(prefStore, null);
		storeSoftwareVersionInCache(prefStore, null);
	}
	
	static boolean isProfilePresent(SpmAppPreferenceStore prefStore)
	{
		boolean isProfilePresent = false;
		
		if(prefStore != null)
		{
			//Fetch the software version from the cache and check if it exists or not
			String cachedSoftwareVersion = prefStore.getStringValue(PREF_PROMO_SOFTWARE_VERSION, null);
			boolean tempIsProfileOne     = TextUtils.isEmpty(cachedSoftwareVersion);
			
			if(tempIsProfileOne == false)
			{
				isProfilePresent = true;
			}
		}
		return isProfilePresent;
	}
	
	/**
	 * True only when a version is cached and it differs from the installed one: cached "2.0" with
	 * installed "2.1" gives true, while a matching version or nothing cached gives false. A null
	 * activity makes the current version null, so any cached version then counts as changed.
	 */
	static boolean hasProfileChanged(Activity activityContext, SpmAppPreferenceStore prefStore)
	{
		boolean profileChanged = false;
		if(prefStore != null)
		{
			//Fetch the old software version and compare it with the current one
			String cachedSoftwareVersion    = prefStore.getStringValue(PREF_PROMO_SOFTWARE_VERSION, null);
			String currentSoftwareVersion   = getSoftwareVersion(activityContext);
			
			boolean tempIsProfileOne         = TextUtils.isEmpty(cachedSoftwareVersion);
			
			if(!tempIsProfileOne && !cachedSoftwareVersion.equals(currentSoftwareVersion))
			{
				profileChanged = true;
			}
		}
		return profileChanged;
	}
	
	private static String getPnsTokenFromCache(SpmAppPreferenceStore prefStore)
	{
		String pnsToken = null;
		return pnsToken;
	}
	private static void storeRegistrationIdInCache(SpmAppPreferenceStore prefStore, String regId)
	{
		if(prefStore != null)
		{
			prefStore.setStringValue(PREF_PROMO_PNS_TOKEN, regId);
		}
	}
	
	private static String getSoftwareVersionFromCache(SpmAppPreferenceStore prefStore)
	{
		String cachedSoftwareVersion = null;
		if(prefStore != null)
		{
			cachedSoftwareVersion = prefStore.getStringValue(PREF_PROMO_SOFTWARE_VERSION, null);
		}
		return cachedSoftwareVersion;
	}
	
	private static void storeSoftwareVersionInCache(SpmAppPreferenceStore prefStore, String softwareVer)
	{
		if(prefStore != null)
		{
			prefStore.setStringValue(PREF_PROMO_SOFTWARE_VERSION, softwareVer);
		}
	}
	
	/**
	 * Each value is written only when it is usable, so an empty URL or name, or an expiry of zero
	 * or less, leaves the earlier cached value in place instead of clearing it.
	 */
	static void storePromoDetails(SpmAppPreferenceStore prefStore, String promoUrl, String settingsName, 
									int promoExpEpochTime) 
	{
		if(prefStore != null )
		{
			boolean tempIsEmpty = TextUtils.isEmpty(promoUrl);
			if(tempIsEmpty == false)
			{
				prefStore.setStringValue(PREF_PROMO_URL, promoUrl);
			}
			tempIsEmpty = TextUtils.isEmpty(settingsName);
			if(tempIsEmpty == false)
			{
				prefStore.setStringValue(PREF_PROMO_SETTINGS_NAME, settingsName);
			}
			
			if(promoExpEpochTime > 0)
			{
				prefStore.setIntegerValue(PREF_PROMO_EXPIRY_TIME, promoExpEpochTime);
			}
		}
	}
	
	public static String getPromoSettingNameFromCache(SpmAppPreferenceStore prefStore)
	{
		String cachedPromoSettingName = null;
		if(prefStore != null)
		{
			cachedPromoSettingName = prefStore.getStringValue(PREF_PROMO_SETTINGS_NAME, null);
		}
		return cachedPromoSettingName;
	}
	
	public static String getPromoUrlFromCache(SpmAppPreferenceStore prefStore)
	{
		String cachedPromoSettingName = null;
		if(prefStore != null)
		{
			cachedPromoSettingName = prefStore.getStringValue(PREF_PROMO_URL, null);
		}
		return cachedPromoSettingName;
	}
	
	public static int getPromoExpiryTimeEpochFromCache(SpmAppPreferenceStore prefStore)
	{
		int expiryTime = 0;
		if(prefStore != null)
		{
			expiryTime = prefStore.getIntegerValue(PREF_PROMO_EXPIRY_TIME, 0);
		}
		return expiryTime;
	}
	
	//Returns true if the cached promotion expiry time has passed (also when none is cached)
	public static boolean isPromoExpired(SpmAppPreferenceStore prefStore)
	{
		boolean isExpired = false;
		
		int cachedExpTime       = getPromoExpiryTimeEpochFromCache(prefStore);
		// The long literal widens the value before multiplying, so 2147483647 seconds becomes
		// 2147483647000 ms without int overflow. A missing expiry reads as 0, which every current
		// time reaches.
		long cachedExpiryTime   = cachedExpTime * 1000L; 			 //Convert seconds to milliseconds
		long currentTime        = System.currentTimeMillis();
		
		if(currentTime >= cachedExpiryTime)
		{
			isExpired = true;
		}
		
		return isExpired;
	}
	/**
	 * Returns the installed package's versionName. A null activity, or a NameNotFoundException
	 * (caught and ignored), gives null.
	 */
	private static String getSoftwareVersion(Activity activityContext)
	{
		String softwareVer                  = null;
		
		if(activityContext != null)
		{
			PackageInfo packageInfo         = null;
			try
			{
				packageInfo             = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0);
				softwareVer             = packageInfo.versionName;
			}
			catch(PackageManager.NameNotFoundException e)
			{
			}
		}
		
		return softwareVer;
	}
	/**
	 * Looks up the "enable-zeus" resource in the support set with the default type and converts it
	 * with SpmAppUtils.getBooleanValue. With no wrapper the result is false and no lookup is made.
	 */
	static boolean isZeusEnabled(SpmSacWrapper sacWrapper)
	{
		boolean isEnabled = false;
		if(sacWrapper != null)
		{
			String szSetName = SBNonStreamingConstants.CONFIG_SETNAME_SUPPORT;
			String szResType = SBNonStreamingConstants.CONFIG_DEFAULT_RESOURCE_TYPE;
			String szResName = MDCONFIG_ZEUS_ENABLED;
			String str = sacWrapper.getConfigParam(szSetName, szResName, szResType);
			isEnabled = SpmAppUtils.getBooleanValue(str);
		}
		return isEnabled;
	}
	
	static boolean isZeusPromoEnabled(SpmSacWrapper sacWrapper)
	{
		boolean isEnabled = false;
		if(sacWrapper != null)
		{
			String szSetName = SBNonStreamingConstants.CONFIG_SETNAME_SUPPORT;
			String szResType = SBNonStreamingConstants.CONFIG_DEFAULT_RESOURCE_TYPE;
			String szResName = MDCONFIG_ZEUS_PROMO_ENABLED;
			String str = sacWrapper.getConfigParam(szSetName, szResName, szResType);
			isEnabled = SpmAppUtils.getBooleanValue(str);
		}
		return isEnabled;
	}
	
	/**
	 * Only codes 1 to 8 have names. Any other value, including VIDEO_INPUT_TYPE_DEFAULT_VALUE
	 * (-999), returns null, so callers must handle null.
	 */
	static String getInputTypeString(int curInputType)
	{
		String inputTypeString = null;
		switch(curInputType)
		{
		case 1:
			inputTypeString = "COAX";
			break;
		case 2:
			inputTypeString = "COMPOSITE";
			break;
		case 3:
			inputTypeString = "SVIDEO";
			break;
		case 4:
			inputTypeString = "COMPONENT";
			break;
		case 5:
			inputTypeString = "TV1";
			break;
		case 6:
			inputTypeString = "TV2";
			break;
		case 7:
			inputTypeString = "TV3";
			break;
		case 8:
			inputTypeString = "HDMI";
			break;
		}
		return inputTypeString;
	}
}
