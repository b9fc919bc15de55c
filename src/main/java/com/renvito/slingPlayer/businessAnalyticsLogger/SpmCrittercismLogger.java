/*
 * Starts the Crittercism crash reporter with native crash and logcat reporting turned on and the
 * key from SlingPlayerApplicationAttribs, and passes breadcrumbs to it. Each SDK call is wrapped
 * so that an exception is printed instead of being passed to the caller.
 */
package com.renvito.slingPlayer.businessAnalyticsLogger;

import android.content.Context;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmCrittercismLogger
{
	private static String _TAG = "SpmCrittercismLogger";

	public static void initCrittercism(Context applicationContext)
	{
		SpmLogger.LOGString(_TAG, "initCrittercism++");
		CrittercismConfig config = new CrittercismConfig();
		String szCrittercismId = null;
		try
		{
			config.setNdkCrashReportingEnabled(true);
			config.setLogcatReportingEnabled(true);
			
			szCrittercismId = SlingPlayerApplicationAttribs.getCrittercismUniqueKey();
			Crittercism.initialize(applicationContext, szCrittercismId, config);
		}
		catch (Exception je)
		{
			je.printStackTrace();
		}
		return;
	}
	public static void leaveBreadcrumb(String breadScrumString)
	{
		// The local log line comes first, so the breadcrumb still shows in the app log when the
		// SDK call throws.
		SpmLogger.LOGString(_TAG, "leaveBreadcrumb: "+breadScrumString);
		try
		{
			Crittercism.leaveBreadcrumb(breadScrumString);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
