package com.renvito.slingPlayer.Utilities;

import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;

public final class SpmHelperUtility {
	
	public static int getRemoteTabSetting() {
		
		// -1 is returned when no tab was ever stored.
		int tab = SlingPlayerApplication.getAppInstance().getPreferenceStore().getIntegerValue("RemoteTabState",-1);
		return tab;
	}
	
	/**
	 * 
	 * @return boolean
	 * @brief returns boolean preference value indicating the status of bitrate monitoring (true/false)
	 */
	public static boolean isBitRateMonitoringEnabled() {

		SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		int retValue = 1; // bitrate monitoring defaults to enabled
		retValue = preferenceStore.getIntegerValue("Enable bitrate monitoring", retValue);
		// A stored -1 means the default, enabled. Any other non-zero value, negative ones
		// included, also enables.
		if (-1 == retValue) {
			//Set to the default value
			 retValue = 1; 
		}
		boolean enabled = (0 != retValue) ? true : false;
		return enabled;
	}
	
	/**
	 * 
	 * @return boolean
	 * @brief: returns boolean preference value indicating the status of the privacy policy (true/false)
	 */
	public static boolean isPrivacyPolicyEnabled()
	{
		boolean status = false;
		
		// enabled by default
		int retValue = 1;
		
		retValue = SlingPlayerApplication.getAppInstance().getPreferenceStore()
				                    .getIntegerValue("Privacy Policy",retValue);
		
		if(-1 == retValue )
		{
		    //Set to the default value
		    retValue = 1; 
		}
		
		// Unlike bitrate monitoring, only positive values enable here; negatives other than -1
		// disable.
		if(retValue > 0)
		    status = true;
		
		return status;
	}
	
	public static void setRemoteTabSetting(int aTab) {
		SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
		preferenceStore.setIntegerValue("RemoteTabState", aTab);
		// saveAll runs on every change, not only at shutdown.
		preferenceStore.saveAll();

	}
	
	public static Class<?> getMainActivityIntentClass()
	{
	    return SpmMainActivity.class;
	}
	
	public static Class<?> getFgReminderIntentClass()
	{
	    // Reminder intents open the same main activity.
	    return SpmMainActivity.class;
	}
}
