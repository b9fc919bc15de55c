/*
 * Plain mutable holder for a product name and version, an application context and an
 * SpmSacDelegate, each read and written through a getter and setter pair that does no checking.
 */
package com.renvito.slingPlayer.spmSac;

import android.content.Context;

public class SpmSacInitParams 
{
	/**
	 * Fields are package-private and start as null, so code in this package can access them
	 * directly, and a getter returns null until its setter runs.
	 */
	String _configProductName = null;
	String _configProductVersion = null;
	Context _applicationContext = null;
	SpmSacDelegate _spmSacDelegate = null;
	
	public String getConfigProductName() 
	{
		return _configProductName;
	}
	public void setConfigProductName(String aConfigProductName) 
	{
		this._configProductName = aConfigProductName;
	}
	public String getConfigProductVersion() 
	{
		return _configProductVersion;
	}
	public void setConfigProductVersion(String aConfigProductVersion) 
	{
		this._configProductVersion = aConfigProductVersion;
	}
	public Context getApplicationContext() 
	{
		return _applicationContext;
	}
	public void setApplicationContext(Context aApplicationContext) 
	{
		this._applicationContext = aApplicationContext;
	}
	public SpmSacDelegate getSpmSacDelegate() 
	{
		return _spmSacDelegate;
	}
	public void setSpmSacDelegate(SpmSacDelegate _spmSacDelegate) 
	{
		// The parameter has the same name as the field, so the this. prefix is what makes the
		// assignment reach the field.
		this._spmSacDelegate = _spmSacDelegate;
	}
	
}
