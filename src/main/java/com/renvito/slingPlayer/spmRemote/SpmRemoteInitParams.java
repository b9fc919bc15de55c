/*
 * Mutable settings holder that SpmRemote.initialize receives and passes on: product name and
 * version, application Context, an SpmRemoteDelegate for callbacks and skin remote resources. Each
 * value stays null until its setter is called, and nothing here checks for missing values.
 */
package com.renvito.slingPlayer.spmRemote;

import android.content.Context;

public class SpmRemoteInitParams {
	
/*Product name */
	String _configProductName = null;
	
	public String getConfigProductName() {
		return _configProductName;
	}
	
	public void setConfigProductName(String aConfigProductName) {
		_configProductName = aConfigProductName;
	}
	
/*Product version */
	String _configProductVersion = null;
	
	public String getConfigProductVersion() {
		return _configProductVersion;
	}
	
	public void setConfigProductVersion(String aConfigProductVersion) {
		_configProductVersion = aConfigProductVersion;
	}
	
/*Application context*/
	Context _applicationContext = null;
	
	public Context getApplicationContext() {
		return _applicationContext;
	}
	
	public void setApplicationContext(Context aApplicationContext) {
		_applicationContext = aApplicationContext;
	}

	
/*Remote Delegate*/
	 SpmRemoteDelegate _spmRemoteDelegate = null;
	   
	/**
	 * The delegate is stored by reference, and code in the same package can also read the field
	 * directly because it is not private.
	 */
	public SpmRemoteDelegate getSpmRemoteDelegate() {
		return _spmRemoteDelegate;
	}
	
	public void setSpmRemoteDelegate(SpmRemoteDelegate aSpmRemoteDelegate) {
		_spmRemoteDelegate = aSpmRemoteDelegate;
	}
	
	
	/*Skin specific remote resources*/
	SpmSkinRemoteResources _spmSkinRemoteResources = null;

	public SpmSkinRemoteResources getSpmSkinRemoteResources() {
		return _spmSkinRemoteResources;
	}
	
	/**
	 * This setter drops the Spm prefix that its getter getSpmSkinRemoteResources uses, but both
	 * work on the same field.
	 */
	public void setSkinRemoteResources(SpmSkinRemoteResources aSpmSkinRemoteResources) {
		_spmSkinRemoteResources = aSpmSkinRemoteResources;
	}

}
