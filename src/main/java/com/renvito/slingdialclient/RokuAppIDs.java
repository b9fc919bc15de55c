package com.renvito.slingdialclient;

import java.util.HashMap;

public class RokuAppIDs
{
	  // This is the hash map for app IDs for app names corresponding to Roku devices.
	  private HashMap<Integer, String> appIDs = new HashMap<Integer, String>();
	  
	  // This method will add appName for appIndex.
	  public void addAppID(int appIndex, String appName)
	  {
		  // A name already stored under any index is ignored, so each name appears once. A new
		  // name under a used index replaces the old one.
		  if(!appIDs.values().contains(appName))
			  appIDs.put(appIndex, appName);
	  }

	  // This method will return app ID for appIndex. Return null if missing.
	  public String getAppID(int appIndex)
	  {
	    return appIDs.keySet().contains(appIndex) ? appIDs.get(appIndex) : null;
	  }
	  
	  public int getAppIDsCount()
	  {
		  return appIDs.size();		  
	  }
}
