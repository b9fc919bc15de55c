/*
 * Carries the settings handed to the control layer at initialisation: product name and version,
 * the Android application context, the callback delegate and an analytics name. Each value passes
 * through a plain getter and setter with no checks.
 */
package com.renvito.slingPlayer.spmControl;

import android.content.Context;

public class SpmControlInitParams {

	/**
	 * Every field starts null; because the fields are package-private, code in this package can
	 * also set them directly without going through the setters.
	 */
	String _configProductName      = null;	
	String _configProductVersion   = null;	
	Context	_applicationContext    = null;
	SpmControlDelegate  _spmControlDelegate = null;
	String _spmAnalyticsName = null;

	public String getConfigProductName()
	{
		return _configProductName;
	}
	public void setConfigProductName(String aConfigProductName)
	{
		_configProductName = aConfigProductName;
	}
	public String getConfigProductVersion()
	{
		return _configProductVersion;
	}
	public void setConfigProductVersion(String aConfigProductVersion)
	{
		_configProductVersion = aConfigProductVersion;
	}
	public Context getApplicationContext()
	{
		return _applicationContext;
	}
	public void setApplicationContext(Context aApplicationContext)
	{
		_applicationContext = aApplicationContext;
	}

	public SpmControlDelegate getSpmControlDelegate() {
		return _spmControlDelegate;
	}

	public void setSpmControlDelegate(SpmControlDelegate aSpmControlDelegate) {
		this._spmControlDelegate = aSpmControlDelegate;
	}

	public String getAnalyticsName() {
		return _spmAnalyticsName;
	}

	public void setAnalyticsName(String aAnalyticsName) {
		this._spmAnalyticsName = aAnalyticsName;
	}
	
}
