/*
 * Collects the inputs for a setup session through setters (a SpmSac, a setup URL, an SSID or a
 * box, and three listener callbacks) and hands them back through getters, with getSlingBoxInfo
 * turning the box or the SSID into the JSON form that SpmSacBoxProvider.formatSacBoxInfo builds.
 */
package com.renvito.slingPlayer.Apollo;

import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.json.JSONObject;

public class SpmSetupInitParams
{
	private SpmSac _spmSac;
	/**
	 * Read only by getSlingBoxInfo, and only while no box is set.
	 */
	private String _ssid;
	private String _setupUrl;
	private SpmSlingBox _slingBox;
	private SpmApolloSetupListener.AccountCreated _accountCreatedListener;
	private SpmApolloSetupListener.SetupExited _setupExitedListener;
	private SpmApolloSetupListener.SwitchToVideo _switchToVideoListener;

	public SpmSetupInitParams()
	{

	}

	public void setSetupUrl(String url)
	{
		_setupUrl = url;
	}

	public void setSSID(String ssid)
	{
		_ssid = ssid;
	}

	public void setSlingBox(SpmSlingBox slingBox)
	{
		_slingBox = slingBox;
	}

	public void setSpmSac(SpmSac spmSac)
	{
		_spmSac = spmSac;
	}

	public void setAccountCreatedListener(
			SpmApolloSetupListener.AccountCreated listener)
	{
		_accountCreatedListener = listener;
	}

	public void setSetupExitedListener(SpmApolloSetupListener.SetupExited listener)
	{
		_setupExitedListener = listener;
	}

	public void setSwitchToVideoListener(
			SpmApolloSetupListener.SwitchToVideo listener)
	{
		_switchToVideoListener = listener;
	}

	public String getSetUpUrl()
	{
		return _setupUrl;
	}

	public JSONObject getSlingBoxInfo()
	{
		JSONObject json = null;
		// A set box takes precedence over the SSID; the box's own fields and flags fill the JSON,
		// with the access point flag passed as false.
		if (_slingBox != null)
		{
			json = SpmSacBoxProvider.formatSacBoxInfo(
					_slingBox.getFinderIDString(), _slingBox.getIPAddress(),
					_slingBox.getPort(), _slingBox.getPassword(),
					_slingBox.getBoxName(), _slingBox.getProductId()
							.getProductID(), _slingBox.isAdmin(),
					_slingBox.isSavedInSac(), _slingBox.isBoxLocal(),
					_slingBox.isBoxConfigured(), _slingBox.isBoxBusy(), false);
		} else
		{
			// With no box, the SSID becomes the name of an access point entry: ipAddress and
			// password come out empty, port and productId "0", userName "guest", isDiscovered "2",
			// isAvailable "1", and apInfo.isAP true.
			json = SpmSacBoxProvider.formatSacBoxInfo(null, null, 0, null,
					_ssid, 0, false, false, false, false, false, true);
		}
		return json;
	}

	public SpmSac getSpmSac()
	{
		return _spmSac;
	}

	public SpmApolloSetupListener.AccountCreated getAccountCreateListener()
	{
		return _accountCreatedListener;
	}

	public SpmApolloSetupListener.SetupExited getSetupExitedListener()
	{
		return _setupExitedListener;
	}

	public SpmApolloSetupListener.SwitchToVideo getSwitchToVideoListener()
	{
		return _switchToVideoListener;
	}

}
