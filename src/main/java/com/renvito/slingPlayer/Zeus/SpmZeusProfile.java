package com.renvito.slingPlayer.Zeus;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmSac.SpmSac;

import java.util.Locale;

/**
 * The member profile this device registers with the promotion service: the app's software
 * version and push token, and the device it runs on.
 */
public class SpmZeusProfile
{
	private static final String PLATFORM_TYPE = "android";
	private static final String OS_NAME = "Android";

	private final String _softwareVersion;
	private final String _pnsToken;
	private final String _appId;
	private final String _deviceId;
	private final String _deviceCategory;

	public SpmZeusProfile(String aSoftwareVersion, String aPnsToken, Activity aActivity)
	{
		_softwareVersion = aSoftwareVersion;
		_pnsToken = aPnsToken;
		_appId = aActivity.getPackageName();
		_deviceId = Settings.Secure.getString(aActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		int categoryId = SpmAppUtils.getFileResourceID(aActivity, "string", "device_category", false);
		// The device_category string resource is optional; when it is absent the profile reports
		// the category "phone".
		_deviceCategory = (categoryId > 0) ? aActivity.getString(categoryId) : "phone";
	}

	public String getSoftwareVersion()
	{
		return _softwareVersion;
	}

	public String getPnsToken()
	{
		return _pnsToken;
	}

	/**
	 * Adds the profile to the member's record, replacing what an earlier version registered.
	 */
	boolean sendTo(SpmSac aSac)
	{
		// Only the language code of the default locale is sent, without its country. The device
		// name is the manufacturer and the model joined by one space.
		return aSac.updateMemberProfile(true, _appId, SlingPlayerApplicationAttribs.getConfigProductCode(),
				_softwareVersion, PLATFORM_TYPE, _pnsToken, OS_NAME, Build.VERSION.RELEASE,
				Locale.getDefault().getLanguage(), _deviceId, _deviceCategory, Build.MODEL,
				Build.MANUFACTURER + " " + Build.MODEL);
	}
}
