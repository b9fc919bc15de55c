package com.renvito.slingPlayer.spmEPG;

import android.content.Context;

/**
 * Class holds product and application related information.
 * This class used for holding information passed by the client using EPG services.
 * 
 *
 */
public class SpmEPGInitParams 
{
	/**
	 * The fields are package-private, so code in this package can read them without the getters.
	 * They default to null and 0 until set.
	 */
	String _configProductName = null;
	String _configProductVersion = null;
	Context _applicationContext = null;
	SpmEPGDelegate _spmEPGDelegate = null;
	int _channelRequestCount = 0;

	/**
	 * @return the _configProductName
	 */
	public String getConfigProductName() {
		return _configProductName;
	}

	/**
	 * @param a_ConfigProductName the _configProductName to set
	 */
	public void setConfigProductName(String a_ConfigProductName) {
		this._configProductName = a_ConfigProductName;
	}

	/**
	 * @return the _configProductVersion
	 */
	public String getConfigProductVersion() {
		return _configProductVersion;
	}

	/**
	 * @param a_ConfigProductVersion the _configProductVersion to set
	 */
	public void setConfigProductVersion(String a_ConfigProductVersion) {
		this._configProductVersion = a_ConfigProductVersion;
	}

	/**
	 * @return the _applicationContext
	 */
	public Context getApplicationContext() {
		return _applicationContext;
	}

	/**
	 * @param a_ApplicationContext the _applicationContext to set
	 */
	public void setApplicationContext(Context a_ApplicationContext) {
		this._applicationContext = a_ApplicationContext;
	}

	/**
	 * @return the _spmEPGDelegate
	 */
	public SpmEPGDelegate getSpmEPGDelegate() {
		return _spmEPGDelegate;
	}

	/**
	 * @param a_SpmEPGDelegate the _spmEPGDelegate to set
	 */
	public void setSpmEPGDelegate(SpmEPGDelegate a_SpmEPGDelegate) {
		this._spmEPGDelegate = a_SpmEPGDelegate;
	}

	/**
	 * Returns the same field as getApplicationContext().
	 */
	public Context getAppContext() {
		return _applicationContext;
	}

	/**
	 * Package-private, unlike its public setter, so only code in this package reads the count. It
	 * is 0 when never set.
	 */
	int getChannelRequestCount() {
		return _channelRequestCount;
	}

	public void setChannelRequestCount(int a_ChannelRequestCount) {
		this._channelRequestCount = a_ChannelRequestCount;
	}

}
