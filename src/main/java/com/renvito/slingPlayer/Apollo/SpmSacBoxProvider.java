package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSac;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSacHelper;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <P>
 * DESCRIPTION: The SpmSacBoxProvider Class is an Utility class which helps User
 * to get list of boxes (AP normal, local and SAC boxes).
 * </p>
 * <p>
 */

public class SpmSacBoxProvider implements SpmSacDelegate
{
	// Log Cat Tag
	private static final String _TAG = "SpmSacBoxProvider";

	// Request to handle lan & sac box request
	private SpmSetupAPIRequest _fetchBoxListRequest = null;

	// SPMsac object
	private SpmSac _spmsac;

	// SetupAPIRequest to set login information
	private SpmSetupAPIRequest _setLoginInfo;

	// SetupAPIRequest to get sparcs data
	private SpmSetupAPIRequest _getSparcsData;

	// AccountcreatedListener
	private final SpmApolloSetupListener.AccountCreated _accountCreatedListener;

	// Flag to check embeded sac boxes list needs to be send
	// along with Lan boxes
	private boolean _includeSACBoxes;

	// User Id
	private String _userId;

	// Password
	private String _password;

	/*************************************************************************************************************/

	// ////
	// CONSTRUCTOR
	// ////

	/**
	 * Constructor
	 * 
	 * @param spmSac
	 * @param aListener
	 */
	SpmSacBoxProvider(SpmSac spmSac,
			SpmApolloSetupListener.AccountCreated aListener)
	{
		_accountCreatedListener = aListener;
		_spmsac = spmSac;

		// Registering as delegate routes every SAC completion to OnSacOperationComplete here; with
		// a null SAC every API below does nothing and no reply is ever sent.
		if (_spmsac != null)
			_spmsac.setSpmSacDelegate(this);
	}

	// //
	// API Section
	// //

	/**
	 * This API is used to fetch list of SAC and local boxes
	 * 
	 * @param a_SacBoxRequest
	 *            Request Object
	 * @param a_doLanDiscovery
	 *            boolean value to indicate if LAN Discovery needs to be
	 *            performed.
	 * @return void
	 */
	public void getBoxList(SpmSetupAPIRequest a_SacBoxRequest,
			boolean a_doLanDiscovery)
	{
		SpmLogger
				.LOGString(_TAG,
						"getBoxList++ get LAN & SAC list, a_doLanDiscovery : "
								+ a_doLanDiscovery);

		// The flag is read later in the LAN-list callback, so it must be set before discovery
		// starts; it is true only for a getBoxList call that runs discovery.
		_includeSACBoxes = false;
		// Shared by getBoxList, discover and updateSACBoxList; a newer call replaces the request,
		// so only the latest one gets the reply.
		_fetchBoxListRequest = a_SacBoxRequest;

		if (a_doLanDiscovery)
		{
			_includeSACBoxes = true;

			if (_spmsac != null)
			{
				boolean navigateToNGSBOnly = false;
				_spmsac.GetLanBoxDirectory(navigateToNGSBOnly);
			}
		}
		else
		{
			// Get list of boxes from Lan directory
			if (_spmsac != null)
			{
				// Load Lan Box
				ArrayList<SpmSlingBox> lanBoxes = new ArrayList<SpmSlingBox>();
				// Without discovery the cached LAN and SAC directories are read and answered at
				// once, with no SAC callback.
				_spmsac.LoadLanBoxDirectory(lanBoxes);

				// Load Sac Box
				ArrayList<SpmSlingBox> sacBoxes = new ArrayList<SpmSlingBox>();
				_spmsac.LoadSacBoxDirectory(sacBoxes);

				// Handle box response
				handleBoxResponse(lanBoxes, sacBoxes);
			}

		}

		SpmLogger.LOGString(_TAG, "getBoxList--");

	}

	/**
	 * This API is used to fetch list of Lan boxes.
	 * 
	 * @param a_SacBoxRequest
	 *            Request Object
	 * @return void
	 */
	public void discover(SpmSetupAPIRequest a_SacBoxRequest)
	{
		SpmLogger.LOGString(_TAG, "discover++ lan box ");

		// discover never merges SAC boxes, so the LAN-list callback returns LAN boxes only.
		_includeSACBoxes = false;
		_fetchBoxListRequest = a_SacBoxRequest;

		// Get list of all Lan Boxes if NGSB only set to false
		if (_spmsac != null)
		{
			boolean navigateToNGSBOnly = false;
			_spmsac.GetLanBoxDirectory(navigateToNGSBOnly);
		}

		SpmLogger.LOGString(_TAG, "discover--");
	}

	/**
	 * This API is used to get SPARCS response for corresponding sac boxes
	 * 
	 * @param aReqSparcsData
	 *            Request Object
	 * @param aFinderId
	 *            Finder Id
	 * @return void
	 */
	public void getSparcsResponse(SpmSetupAPIRequest aReqSparcsData,
			String aFinderId)
	{
		SpmLogger.LOGString(_TAG, "getSPARCSData++ aFinderId : " + aFinderId);

		// Held until the ESacOpSparcsResponse callback, which passes the data to this request.
		_getSparcsData = aReqSparcsData;
		boolean status = false;

		if (_spmsac != null)
			status = _spmsac.getSparcsResponse(aFinderId);

		SpmLogger.LOGString(_TAG, "getSPARCSData-- status : " + status);
	}

	/**
	 * This API is used to set login
	 * 
	 * @param aContext
	 *            Context of current Activity
	 * @param aReqSetLoginInfo
	 *            Request Object
	 * @param aTicketId
	 *            Ticket Id
	 * @param aMemberId
	 *            Member Id
	 * @param aUserId
	 *            User Id
	 * @param aPassword
	 *            password
	 * @return void
	 */
	public void sacLogin(Context aContext,
			SpmSetupAPIRequest aReqSetLoginInfo, final String aTicketId,
			final String aMemberId, String aUserId, String aPassword)
	{
		// With a null context the SAC context, password and source path are all passed to sacLogin
		// as null.
		String SAC_Context = null;
		String SAC_Password = null;
		String dllPath = null;
		if (aContext != null)
		{
			final ApplicationInfo spmAppInfo = aContext.getApplicationInfo();

			SAC_Context = "SPMANDROID";
			SAC_Password = "SPMSAT";
			if (spmAppInfo != null)
				dllPath = spmAppInfo.sourceDir;
		}

		// Kept so the AccountCreated listener can be given them when the login callback arrives.
		_userId = aUserId;
		_password = aPassword;

		if (_spmsac != null)
		{
			_spmsac.sacLogin(SAC_Context, SAC_Password, aUserId, aPassword,
					dllPath, aTicketId, aMemberId);
		}

		_setLoginInfo = aReqSetLoginInfo;
	}

	// //////
	// ISpmSacDelegate METHODS
	// ///////

	/**
	 * This function gets called after processing of every SAC operation
	 * 
	 * @param aOpCode
	 *            sac op code
	 * @param aErrorCode
	 *            sac error code
	 * @return void
	 */
	public void OnSacOperationComplete(SpmSacOpCode aOpCode,
			SpmSacErrorCode aErrorCode)
	{
		SpmLogger.LOGString(_TAG,
				"onSacOperationCompleteCallBack++ OpCode : " + aOpCode
						+ " ErrorCode" + aErrorCode);

		switch (aOpCode)
		{
		case ESacOpLogin:
		{
			String responseJson = null;

			// Login replies use the status "failure", while the SAC-list reply uses "failed"; JS
			// callers must match each string.
			if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
			{
				responseJson = "{\"status\":\"complete\"}";
			} else
			{
				responseJson = "{\"status\":\"failure\"}";
			}

			if (null != _setLoginInfo)
			{
				_setLoginInfo.onRequestComplete(responseJson);
			}

			// Notify AccountCreated listener once login has succeeded.
			if (_accountCreatedListener != null && SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
				_accountCreatedListener.onAccountCreated(_userId, _password);
		}
		break;

		case ESacOpGetSACBoxList:

			String responseJson = null;

			// success
			if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
			{
				// Load Sac Box
				ArrayList<SpmSlingBox> sacBoxes = new ArrayList<SpmSlingBox>();
				_spmsac.LoadSacBoxDirectory(sacBoxes);
				// Only a status object is returned here, not box entries.
				responseJson = "{\"status\":\"complete\"}";
			}
			else
			{
				responseJson = "{\"status\":\"failed\"}";
			}

			if (null != _fetchBoxListRequest)
				_fetchBoxListRequest.onRequestComplete(responseJson);
			
			break;

		// On failure, and with a null SAC, nothing is sent to the pending request.
		case ESacOpGetLANBoxList:

			if (null != _spmsac)
			{
				// success
				if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
				{
					// Load Lan Box
					ArrayList<SpmSlingBox> lanBoxes = new ArrayList<SpmSlingBox>();
					_spmsac.LoadLanBoxDirectory(lanBoxes);

					// Load Sac Box
					ArrayList<SpmSlingBox> sac_boxes = null;
					// SAC boxes are merged only when getBoxList asked for discovery.
					if (_includeSACBoxes)
					{
						sac_boxes = new ArrayList<SpmSlingBox>();
						_spmsac.LoadSacBoxDirectory(sac_boxes);
					}

					handleBoxResponse(lanBoxes, sac_boxes);
				}
			}

			break;

		case ESacOpSparcsResponse:
		{
			if (null != _spmsac)
			{
				// success
				if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
				{
					// Get sparcs data
					String jsonData = _spmsac.getSparcsData();

					if (_getSparcsData != null)
						_getSparcsData.onRequestComplete(jsonData);
				}
			}
		}
			break;

		default:
			break;
		}

		SpmLogger.LOGString(_TAG, "onSacOperationCompleteCallBack--");
	}

	/**
	 * Function called from the SAC to notify about any error
	 * 
	 * @param aErrorCode
	 *            error code
	 * @return void
	 */
	public void OnSacError(SpmSacErrorCode aErrorCode)
	{
		SpmLogger.LOGString(_TAG, "onSacErrorCallBack++ ErrorCode"
				+ aErrorCode);
	}

	/**
	 * Parse Sac and Lan arrays and Prepare the response to be send back to JS
	 * 
	 * @param a_LanBoxes
	 * @param a_SacBoxes
	 * @return void
	 */
	private void handleBoxResponse(ArrayList<SpmSlingBox> a_LanBoxes,
			ArrayList<SpmSlingBox> a_SacBoxes)
	{

		// Merges both lists into one JSON array: SAC boxes first, then LAN boxes left unmatched.
		// For SAC [A,B] and LAN [B,C] the output is A (SAC data), B (merged), C (LAN data).
		JSONObject json = null;
		JSONArray response_array = new JSONArray();
		boolean lanBoxAddedToRespose = false;
		String responseJson = null;

		// sac box
		if (a_SacBoxes != null)
		{
			for (SpmSlingBox sacBox : a_SacBoxes)
			{
				int loopCount = 0;

				// Reset for each SAC box so a match for one box does not carry over to the next.
				lanBoxAddedToRespose = false;

				// lan box
				if (a_LanBoxes != null)
				{
					for (SpmSlingBox lanBox : a_LanBoxes)
					{
						// lan finder id and sac finder id are same
						if(lanBox.getFinderIDString().equals(sacBox.getFinderIDString()))
						{
							// A matched box takes network state (address, port, product, local,
							// configured, busy) from LAN and credentials, name, admin and saved
							// flags from SAC.
							json = formatSacBoxInfo(lanBox.getFinderIDString(), lanBox.getIPAddress(), lanBox.getPort(),
									sacBox.getPassword(), sacBox.getBoxName(),
									lanBox.getProductId().getProductID(),
									sacBox.isAdmin(), sacBox.isSavedInSac(),
									lanBox.isBoxLocal(), lanBox.isBoxConfigured(),
									lanBox.isBoxBusy(), false);
							lanBoxAddedToRespose = true;
							break;
						}
						loopCount++;
					}
				}

				// no matching lan box, use the sac box info
				if (lanBoxAddedToRespose == false)
				{
					json = formatSacBoxInfo(sacBox.getFinderIDString(),
							sacBox.getIPAddress(), sacBox.getPort(),
							sacBox.getPassword(), sacBox.getBoxName(),
							sacBox.getProductId().getProductID(),
							sacBox.isAdmin(), sacBox.isSavedInSac(),
							sacBox.isBoxLocal(), sacBox.isBoxConfigured(),
							sacBox.isBoxBusy(), false);
					lanBoxAddedToRespose = true;
					
				} else
				{
					// loopCount is the matched index because the break comes before the increment.
					// Removing the match keeps the LAN pass from listing the box twice; this
					// changes the caller's list.
					a_LanBoxes.remove(loopCount);
				}

				if (json != null)
				{
					response_array.put(json);
					json = null;
				}
			}
		}

		// lan box
		if (a_LanBoxes != null)
		{

			for (SpmSlingBox slingBoxInfo : a_LanBoxes)
			{

				json = formatSacBoxInfo(slingBoxInfo.getFinderIDString(), slingBoxInfo.getIPAddress(),
						slingBoxInfo.getPort(), slingBoxInfo.getPassword(),
						slingBoxInfo.getBoxName(), slingBoxInfo.getProductId()
								.getProductID(), slingBoxInfo.isAdmin(),
						slingBoxInfo.isSavedInSac(), slingBoxInfo.isBoxLocal(),
						slingBoxInfo.isBoxConfigured(),
						slingBoxInfo.isBoxBusy(), false);

				if (json != null)
				{
					response_array.put(json);
					json = null;

				}
			}
		}

		// With no boxes at all the reply is "[]".
		responseJson = response_array.toString();

		if (null != _fetchBoxListRequest)
			_fetchBoxListRequest.onRequestComplete(responseJson);

	}

	/**
	 * Format SAC boxes info
	 * 
	 * @param finderId
	 *            finder id
	 * @param ipAddress
	 *            IP address
	 * @param port
	 *            port
	 * @param password
	 *            password
	 * @param boxName
	 *            box name (or ssid name)
	 * @param productId
	 *            product id
	 * @param isAdmin
	 *            flag for admin or guest user
	 * @param isSavedInSac
	 *            flag for saved or not
	 * @param isLocal
	 *            is local(discovered)
	 * @param isBoxConfigured
	 *            flag for configured or not
	 * @param isBoxBusy
	 *            flag for busy or not
	 * @param isAccessPoint
	 *            flag for AP
	 * @return the formated JSON
	 */
	public static JSONObject formatSacBoxInfo(String finderId,
			String ipAddress, int port, String password, String boxName,
			int productId, boolean isAdmin, boolean isSavedInSac,
			boolean isLocal, boolean isBoxConfigured, boolean isBoxBusy,
			boolean isAccessPoint)
	{
		// Every value is written as a string except apInfo.isAP, which is a boolean.
		JSONObject json = null;

		try
		{
			json = new JSONObject();
			String tmpString = null;

			tmpString = finderId;
			// org.json drops the key when the value is null, so a null finderId or boxName leaves
			// out "finderId" or "name".
			json.put("finderId", tmpString);

			if (ipAddress == null)
			{
				tmpString = "";
			} else
			{
				tmpString = ipAddress;
			}

			json.put("ipAddress", tmpString);

			// A port of 5201 is written as "5201".
			tmpString = "" + port;
			json.put("port", tmpString);

			if (isAdmin)
			{
				tmpString = "admin";
			} else
			{
				tmpString = "guest";
			}

			json.put("userName", tmpString);

			if (password == null)
			{
				tmpString = "";
			} else
			{
				tmpString = password;
			}

			json.put("password", tmpString);

			tmpString = "" + productId;
			json.put("productId", tmpString);

			tmpString = boxName;
			json.put("name", tmpString);

			tmpString = (isSavedInSac) ? "1" : "0";
			json.put("isSaved", tmpString);

			// 1: local, 0: saved remote, 2: other remote
			if (isLocal)
				tmpString = "1";
			else if (isSavedInSac)
				tmpString = "0";
			else
				tmpString = "2";

			json.put("isDiscovered", tmpString);

			tmpString = (isBoxConfigured) ? "1" : "0";
			json.put("isConfigured", tmpString);

			// Inverted: a busy box gets "0", an idle one "1".
			tmpString = (isBoxBusy) ? "0" : "1";
			json.put("isAvailable", tmpString);

			JSONObject apInfo = new JSONObject();

			if (isAccessPoint)
				apInfo.put("isAP", true);
			else
				apInfo.put("isAP", false);

			json.put("apInfo", apInfo);
		}

		catch (JSONException e)
		{
			// The object already exists here, so a partly filled object is returned rather than
			// null.
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * This API is used to fetch list of SAC boxes
	 * 
	 * @param a_SacBoxRequest
	 *            Request Object
	 * @return void
	 */
	public void updateSACBoxList(final SpmSetupAPIRequest a_SacBoxRequest)
	{
		SpmLogger.LOGString(_TAG, "getSACBoxList++");

		_fetchBoxListRequest = a_SacBoxRequest;

		if (_spmsac != null)
		{
			_spmsac.GetSacBoxDirectory();
		}

		SpmLogger.LOGString(_TAG, "getSACBoxList--");
	}

	/**
	 * This API is used to get encrypted password
	 * 
	 * @param rawpass
	 *            Raw Password
	 * @return The encoded password
	 */
	public String getEncryptedPassword(String rawpass)
	{
		// The work is done by SpmSacHelper.encodeString; nothing else happens here.
		return SpmSacHelper.encodeString(rawpass);
	}

	// NOT IMPLEMENTED

	public void onGetChannels(SpmSacErrorCode arg0)
	{

	}

	/*
	 * Callback method for setting favorite channel list.
	 */
	public void onFavoritesUpdated(long numbOfFavorites)
	{

	}

	/**
	 * This function gets called for every significant event that happens over a
	 * live SAC connection
	 * 
	 * @param a_RefreshModeType
	 */
	public void onRefreshEvent(final eSERefreshModeType a_RefreshModeType)
	{
		SpmLogger.LOGString(_TAG, "onRefreshEvent++ eSERefreshModeType"
				+ a_RefreshModeType);
	}

	public String getTicketId()
	{
		// Each getter returns null when no SAC object was given.
		String ticketID = null;
		if (null != _spmsac)
		{
			ticketID = _spmsac.getTicketId();
		}
		return ticketID;
	}

	public String getMemberId()
	{
		String memberID = null;
		if (null != _spmsac)
		{
			memberID = _spmsac.getMemberId();
		}
		return memberID;
	}

	public String getConfigSetContents(String a_szSetName)
	{
		String ret = null;
		if (null != _spmsac)
		{
			ret = _spmsac.getConfigSetContents(a_szSetName);
		}
		return ret;
	}
}
