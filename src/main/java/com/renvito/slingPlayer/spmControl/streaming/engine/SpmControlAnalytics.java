/*
 * Process-wide singleton that drives the analytics for one streaming session through native
 * SpmAnalytics calls. onPreStart first flushes any pending session through onPostStop, then
 * enables analytics under the given name and records the start time. On a successful start,
 * onPostStart logs the constant, connection and network fields and marks all three logs as pending
 * in _initializedAnalytics. The stop and error hooks then record a disconnect method, the time
 * till play and an outcome, each at most once per session, and onPostStop or onPostError flushes
 * the pending logs and clears the flags. Most public hooks need both a non-null name and nonzero
 * flags, so calls made after a send and before the next successful start do nothing.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;

public class SpmControlAnalytics {

	private static final String _TAG = "SpmControlAnalytics";
	
	private static final String SE_ANALYTICS_VALUE_PARTNER = "sling";
	private static final String KSE_ANALYTICS_CLIENT_ID = "spm-android";
	private static final String OPERATING_SYSTEM_NAME = "Android";
	/**
	 * Key names passed to JNILogStats; every value is sent as a decimal or formatted string.
	 */
	private static final String SE_ANALYTICS_KEY_CLIENT_CONN_TYPE = "client_connection_type";
	private static final String SE_ANALYTICS_KEY_LOCAL_START_TIME = "local_start_time";
	private static final String SE_ANALYTICS_KEY_LOCAL_END_TIME = "local_end_time";
	private static final String SE_ANALYTICS_KEY_TIME_TILL_PLAY = "time_till_play";
	private static final String DISCONNECT_METHOD = "disconnect_method";
	private static final String MOBILE_NETWORK_NAME = "mobile_network_name";
	private static final String MOBILE_NETWORK_CODE = "mobile_network_code";
	private static final String MOBILE_COUNTRY_CODE = "mobile_country_code";

	/**
	 * Bit flags for the three logs that sendStats can flush; the log-type arguments this class
	 * passes to logStats match combinations of them: 1 is onStart, 2 onStop, 3 onStart plus
	 * onStop, 0x06 onStop plus business.
	 */
	private static final int SE_ANALYTICS_FLAG_ONSTART_LOG = 0x01;
	private static final int SE_ANALYTICS_FLAG_ONSTOP_LOG = 0x02;
	private static final int SE_ANALYTICS_FLAG_BUSSINESS_LOG = 0x04;

	/**
	 * Disconnect reasons; setDisconnectMethod logs each one as its own decimal number under
	 * disconnect_method.
	 */
	private static final int DISCONNECTED_BOX_TAKEN_OVER = 1;
	private static final int DISCONNECTED_CONNECTION_TO_BOX_LOST = 2;
	private static final int DISCONNECTED_USER_DISCONNECTED = 3;
	private static final int DISCONNECTED_CLIENT_HAS_CRASHED = 4;
	private static final int DISCONNECTED_SA_CRASHED = 5;
	private static final int DISCONNECTED_NETWORK_CONNECTIVITY_LOST = 6;
	private static final int DISCONNECTED_MEDIA_ENGINE_UNPLUGGED = 7;
	private static final int DISCONNECTED_MEDIA_ENGINE_REBOOT = 8;
	private static final int DISCONNECTED_TV2_USER_DISCONNECTED = 9;
	private static final int DISCONNECTED_STB_FACTORY_DEFAULT_LOADING = 10;
	private static final int DISCONNECTED_NO_DATA_FOR_60_SECONDS = 11;
	private static final int DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT = 12;
	private static final int DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT = 13;
	private static final int DISCONNECTED_STB_FW_UPGRADE_STARTED = 14;
	private static final int DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT = 15;
	private static final int DISCONNECTED_STB_REASON_UNKNOWN = 16;
	
	/**
	 * Outcome codes for setOutCome, which passes them unchanged to JNISetOutCome.
	 */
	public static final int OUTCOME_TYPE_SPARCS_SERVER_NOT_AVAILABLE = 104;
	public static final int OUTCOME_TYPE_NO_INTERNET = 100;
	public static final int OUTCOME_TYPE_SB_MIN_FW = 300;
	public static final int OUTCOME_TYPE_SB_STREAM_PLAYBACK_OKAY = 0;
	
	public static final int OUTCOME_TYPE_SP_RENDER_START_FAILURE = 550;
	public static final int OUTCOME_TYPE_SP_USER_QUALITY_SWITCH = 551;
	public static final int OUTCOME_TYPE_SP_USER_DISCONNECT = 600;
	public static final int OUTCOME_TYPE_SP_USER_AUTO_DISCONNECT = 601;
	public static final int OUTCOME_TYPE_SP_USER_ADS_DISCONNECT = 602;

	/**
	 * Wall-clock milliseconds taken in onPreStart; the base for the time-till-play figure.
	 */
	private long _connectedInitiatedTime = 0;
	/**
	 * Formatted start time, logged as local_start_time only when it is non-null.
	 */
	private String _connectStartTime = null;
	/**
	 * Whole seconds until play; 0 means not yet logged, so a play reached in under one second
	 * stays 0 and can be logged again by a later call.
	 */
	private int _timeTakenTillPlay = 0;
	/**
	 * Once-per-session guards, cleared again by resetAnalyticsFields.
	 */
	private boolean _outComeSet = false;
	private boolean _disconnectMethodSet = false;
	
	/**
	 * Stop flag ordinal sent with the onStart log; onPreStop overwrites it only while it is still
	 * 0.
	 */
	private int _analyticsStartCancelFlag = 0;
	/**
	 * A non-null value means analytics is enabled, and it also replaces the default client id.
	 */
	private String _analticsName = null;
	/**
	 * Bitmask of logs still waiting to be sent; nonzero means the session is initialized, and
	 * sendStats resets it to 0.
	 */
	private int _initializedAnalytics = 0;
	
	
	/**
	 * Created lazily by getInstance.
	 */
	private static SpmControlAnalytics _slingAnalytics = null;
	private SpmControlAnalytics(){}
	
	
	/**
	 * Enables analytics under the given name, or disables stats reporting when the name is null.
	 * @param aAnalyticsName analytics name, or null to disable
	 */
	private void enableAnalytics(String aAnalyticsName)
	{
		// A non-null name is only stored; native stats reporting is switched, to off, only when
		// the name is null.
		if(aAnalyticsName != null)
		{
			_analticsName = aAnalyticsName;
		}
		else
		{
			boolean bEnableAnalytics = false;
			SpmAnalytics.JNIEnableStatsReporting(bEnableAnalytics);
			_analticsName = null;
		}
	}
	
	/**
	 * 
	 * @return will return true if analytics enabled else will return false.
	 */
	private boolean isAnalyticsEnabled()
	{
		boolean analyticsEenabled = false;
		
		if(_analticsName != null)
		{
			analyticsEenabled = true;
		}
		
		return analyticsEenabled;
	}
	
	/**
	 * 
	 * @return will return true if analytics is initialized successfully else false.
	 */
	private boolean isAnalyticsInitialized()
	{
		boolean analyticsInitialized = false;
		// Reads the flags through the static singleton, which is this same object because only
		// getInstance constructs one.
		if(_slingAnalytics._initializedAnalytics != 0)
		{
			analyticsInitialized = true;
		}
		
		return analyticsInitialized;
	}
	
	/**
	 * will reset all the control level analytics fields.
	 */
	private void resetAnalyticsFields()
	{
		// The stop flag goes back to None's ordinal so that onPreStop can record the next one; the
		// start times are not touched here.
		_analyticsStartCancelFlag = SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal();
		_disconnectMethodSet = false;
		_outComeSet = false;
		_timeTakenTillPlay = 0;
	}
	
	
	/**
	 * will initialize all the control level analytics fields.
	 */
	private void initializeAnalyticsFields(Context aContext)
	{
		// Flags that are still set mean the previous session's logs were never sent; they are
		// overwritten below, not sent.
		if(isAnalyticsInitialized())
		{
			SpmLogger.LOGString(_TAG, "Some Analytics were not sent for previous streaming session!! = " + _initializedAnalytics);
		}
		
		resetAnalyticsFields();
		
		// Marks all three logs (onStart, onStop, business) as pending for sendStats.
		_initializedAnalytics = 0x07;
		
		String lOsName = OPERATING_SYSTEM_NAME;
		// The OS version is the release string with a leading space.
		String lOsVersion =  " " + Build.VERSION.RELEASE;
		String lVersion = SpmControlInternal.getControlInstance().getConfigVersion();
		
		// The player instance id falls back from the device id to ANDROID_ID and then to the
		// literal "default", so it is never null.
		TelephonyManager tManager = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		String player_instance_id = tManager.getDeviceId();
		if (player_instance_id == null) {
			player_instance_id = Secure.getString(aContext.getContentResolver(), Secure.ANDROID_ID);
			if (player_instance_id == null) {
				player_instance_id = "default";
			}
		}
		
		String appName = aContext.getPackageName();
		if (appName == null) {
			appName = "default";
		}
		
		// onPostStart calls this only when a name is set, so in that path the name always replaces
		// the default client id.
		String client_id = KSE_ANALYTICS_CLIENT_ID;
		if (_analticsName != null) {
			client_id = _analticsName;
		}
		
		// The constant fields go to native code before any per-key stats are logged.
		SpmAnalytics.JNILogConstantStats(lOsVersion, lVersion, lOsName, client_id, player_instance_id, SE_ANALYTICS_VALUE_PARTNER, appName);
		
		//send network fields next..
		
		int networkType = SpmCommonUtils.getNetworkConnectionTypeAnalytics(aContext);
		
		logStats(SE_ANALYTICS_KEY_CLIENT_CONN_TYPE, "" + networkType, 1, false);
		
		if (_connectStartTime != null) {
			// Type 3 puts the start time in both the onStart and the onStop log.
			logStats(SE_ANALYTICS_KEY_LOCAL_START_TIME, _connectStartTime, 3, false);
		}
		
		logNetworkFields(aContext);
		
		SpmLogger.LOGString(_TAG, "Following Analytics fileds logged:  : " + lOsVersion +" : "+ 
				lVersion +" : "+ lOsName +" : "+ client_id +" : "+  player_instance_id +" : "+ SE_ANALYTICS_VALUE_PARTNER +
						" : "+  appName + " : "+ networkType+ " : " + _connectStartTime);
	}
	
	/**
	 * 
	 * @param a_szKeyName key-field name for the analytics
	 * @param a_szKeyVal value for the key-field
	 * @param a_iLogType type of log of log i.e onStart, onStop etc
	 * @param a_bIsDyamic will tell if analytics is dynamic or static
	 */
	private void logStats(String a_szKeyName, String a_szKeyVal, int a_iLogType, boolean a_bIsDyamic)
	{
		// A null key or value is dropped without error, which lets callers pass telephony strings
		// unchecked.
		if (a_szKeyName == null || a_szKeyVal == null)
		{
			return;
		}
		
		SpmAnalytics.JNILogStats(a_szKeyName, a_szKeyVal, a_iLogType, a_bIsDyamic);
	}
	
	/**
	 * 
	 * @param a_bSend will specify if at all the analytics needs to be sent or reported.
	 */
	private void sendStats(boolean a_bSend)
	{
		SpmLogger.LOGString(_TAG, "SendStats++ ");
		
		// Each flagged log is sent once with the same a_bSend; only the onStart log carries the
		// stop flag. With flags 0x07 there are three JNISendStats calls, and a second call then
		// finds 0 and logs "logs did not go".
		if(_initializedAnalytics != 0)
		{
			if((_initializedAnalytics & SE_ANALYTICS_FLAG_ONSTART_LOG )!= 0)
				SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_ONSTART_LOG, _slingAnalytics._analyticsStartCancelFlag);
			if((_initializedAnalytics & SE_ANALYTICS_FLAG_ONSTOP_LOG )!= 0)
				SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_ONSTOP_LOG, SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal());
			if((_initializedAnalytics & SE_ANALYTICS_FLAG_BUSSINESS_LOG )!= 0)
				SpmAnalytics.JNISendStats(a_bSend, SE_ANALYTICS_FLAG_BUSSINESS_LOG, SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal());
			
			SpmLogger.LOGString(_TAG, "logs sent = " + _initializedAnalytics);
			_initializedAnalytics = 0;
		}
		else
		{
			SpmLogger.LOGString(_TAG, "logs did not go");
		}
		
		SpmLogger.LOGString(_TAG, "SendStats-- ");
	}
	
	/**
	 * 
	 * @param aContext will take the running application context
	 *  logNetworkFields
	 */
	private void logNetworkFields(Context aContext)
	{
		//get here network type..
		if(aContext != null)
		{
			// Any type other than TYPE_WIFI takes the mobile branch.
			int networkType = SpmCommonUtils.getActiveNetworkConnectionType(aContext);
			//we are meant for the mobile network like 3G/edge/lte.. so
			if(ConnectivityManager.TYPE_WIFI != networkType)
			{
				//send all the fields here..
				TelephonyManager telephonyManager = ((TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE));
				if(telephonyManager != null)
				{
					String operatorName = telephonyManager.getNetworkOperatorName();
					String operatorCode = telephonyManager.getNetworkOperator();

					int countryCode = 0;
					int networkCode = 0;
					// Fields are logged only when both the operator name and the numeric code are
					// non-null.
					if (operatorName != null && operatorCode != null) {
						try {
							// The country code is the first three digits of the numeric operator
							// and the network code is the rest, e.g. "310260" gives 310 and 260. A
							// short or non-numeric code throws, the exception is swallowed, and
							// whatever was parsed so far is logged, or 0 otherwise.
							countryCode = Integer.parseInt(operatorCode.substring(0, 3));
							networkCode = Integer.parseInt(operatorCode.substring(3));
						}catch (Exception se){//suppress this exception..
						}
						logStats(MOBILE_COUNTRY_CODE, "" + countryCode, 1, false);
						logStats(MOBILE_NETWORK_CODE, "" + networkCode, 1, false);
						logStats(MOBILE_NETWORK_NAME, operatorName, 1, false);
						SpmLogger.LOGString_Message(_TAG, "Network operator numeric: " + operatorCode);
						SpmLogger.LOGString_Message(_TAG, "Network operator name: " + operatorName);
					}
				}
			}
			else
			{
				SpmLogger.LOGString_Message(_TAG, "Network operator name: null because of wifi");
			}
		}
		else
		{
			SpmLogger.LOGString_Message(_TAG, "Network operator name: null of null context");
		}
	}
	
	
	/**
	 * 
	 * @param aMethod will set the disconnect flag based on this.
	 */
	private void setDisconnectMethod(int aMethod)
	{
		// Only the first call per initialized session records anything, so whichever reason
		// arrives first is kept, e.g. an error-mapped reason beats onPreStop's user disconnect.
		if(isAnalyticsEnabled() && isAnalyticsInitialized() && (_disconnectMethodSet == false))
		{
			_disconnectMethodSet = true;
		}
		else
		{
			return;
		}
		
		// A known code logs its own number with type 0x06; an unknown code logs no method but
		// still consumes the once-guard and still logs the end time.
		switch(aMethod)
		{
		case DISCONNECTED_BOX_TAKEN_OVER:
			logStats(DISCONNECT_METHOD, "1", 0x06, false);
			break;
			
		case DISCONNECTED_CONNECTION_TO_BOX_LOST:
			logStats(DISCONNECT_METHOD, "2", 0x06, false);
			break;
			
		case DISCONNECTED_USER_DISCONNECTED:
			logStats(DISCONNECT_METHOD, "3", 0x06, false);
			break;
			
		case DISCONNECTED_CLIENT_HAS_CRASHED:
			logStats(DISCONNECT_METHOD, "4", 0x06, false);
			break;
			
		case DISCONNECTED_SA_CRASHED:
			logStats(DISCONNECT_METHOD, "5", 0x06, false);
			break;
			
		case DISCONNECTED_NETWORK_CONNECTIVITY_LOST:
			logStats(DISCONNECT_METHOD, "6", 0x06, false);
			break;
			
		case DISCONNECTED_MEDIA_ENGINE_UNPLUGGED:
			logStats(DISCONNECT_METHOD, "7", 0x06, false);
			break;
			
		case DISCONNECTED_MEDIA_ENGINE_REBOOT:
			logStats(DISCONNECT_METHOD, "8", 0x06, false);
			break;
			
		case DISCONNECTED_TV2_USER_DISCONNECTED:
			logStats(DISCONNECT_METHOD, "9", 0x06, false);
			break;
			
		case DISCONNECTED_STB_FACTORY_DEFAULT_LOADING:
			logStats(DISCONNECT_METHOD, "10", 0x06, false);
			break;
			
		case DISCONNECTED_NO_DATA_FOR_60_SECONDS:
			logStats(DISCONNECT_METHOD, "11", 0x06, false);
			break;
			
		case DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT:
			logStats(DISCONNECT_METHOD, "12", 0x06, false);
			break;
			
		case DISCONNECTED_ROSE_STREAM_TRANSFER_TIME_OUT:
			logStats(DISCONNECT_METHOD, "13", 0x06, false);
			break;
			
		case DISCONNECTED_STB_FW_UPGRADE_STARTED:
			logStats(DISCONNECT_METHOD, "14", 0x06, false);
			break;
			
		case DISCONNECTED_ROSE_STREAM_CONNECTION_TIMEOUT:
			logStats(DISCONNECT_METHOD, "15", 0x06, false);
			break;
			
		case DISCONNECTED_STB_REASON_UNKNOWN:
			logStats(DISCONNECT_METHOD, "16", 0x06, false);
			break;
			
		default:
			break;
		}
		
		// The end time goes only into the onStop log, and only when a disconnect method was first
		// set.
		logStats(SE_ANALYTICS_KEY_LOCAL_END_TIME, SpmCommonUtils.getCurrentTime(), 0x02, false);  //log the current time as end time
	}

	/**
	 * Maps native extended error codes to disconnect reasons; no-internet and transfer timeout
	 * both map to connectivity lost, and any other code returns false.
	 */
	private boolean onSPEKExtendedError(int aErrorCode)
	{
		boolean handled = true;
		   if(eSEErrorCode.E_SE_No_Internet_Connection.ordinal() == aErrorCode)
		   {
			    _slingAnalytics.setDisconnectMethod(DISCONNECTED_NETWORK_CONNECTIVITY_LOST);
		   }
		   else if(eSEErrorCode.E_SE_Stream_Transfer_Operation_Timed_Out.ordinal() == aErrorCode)
		   {
			   _slingAnalytics.setDisconnectMethod(DISCONNECTED_NETWORK_CONNECTIVITY_LOST);
		   }
		   else if(eSEErrorCode.E_SE_No_Activity_On_Streaming_Channel.ordinal() == aErrorCode)
		   {
			   _slingAnalytics.setDisconnectMethod(DISCONNECTED_ROSE_STREAM_INACTIVITY_TIME_OUT);
		   }
		   else
		   {
			   handled = false;
		   }
		
		return handled;
	}
	
	/**
	 * Maps control error ordinals to disconnect reasons; unmatched codes, including
	 * ESpmResolveFailed, return false so that onPostError falls back to the extended code.
	 */
	private boolean onSPEKError(int aErrorCode)
	{
		boolean handled = true;
		if(SpmControlErrorCode.ESpmBoxConnectionLost.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_CONNECTION_TO_BOX_LOST);
		}
		else if(SpmControlErrorCode.ESpmStreamMediaUnplugged.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_MEDIA_ENGINE_UNPLUGGED);
		}
		else if(SpmControlErrorCode.ESpmStreamMediaRebooted.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_MEDIA_ENGINE_REBOOT);
		}
		else if(SpmControlErrorCode.ESpmStreamMediaFwUpgradeStarted.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_STB_FW_UPGRADE_STARTED);			
		}
		else if(SpmControlErrorCode.ESpmStreamUserSelectedFactoryDefaults.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_STB_FACTORY_DEFAULT_LOADING);
		}
		else if(SpmControlErrorCode.ESpmStreamNoData.ordinal() == aErrorCode)
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_NO_DATA_FOR_60_SECONDS);
		}
		else if ( SpmControlErrorCode.ESpmStreamTv2UserDisconnected.ordinal() == aErrorCode )
		{	
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_TV2_USER_DISCONNECTED);
		}
		else if ( SpmControlErrorCode.ESpmTakeOver.ordinal() == aErrorCode )
		{
			_slingAnalytics.setDisconnectMethod(DISCONNECTED_BOX_TAKEN_OVER);
		}
		else if(SpmControlErrorCode.ESpmResolveFailed.ordinal() == aErrorCode)
		{
			//no disconnect method is logged for a resolve failure
			handled = false;
		}
		else
		{
			handled = false;
		}
		
		return handled;
	}
	
	/**
	 * Creates the singleton on first use and returns the same object afterwards.
	 */
	private static SpmControlAnalytics getInstance()
	{
		if(_slingAnalytics == null)
		{
		    _slingAnalytics = new SpmControlAnalytics();
		}
		
		return _slingAnalytics;
	}
	
	/**
	 * will try to log the time took from start streaming to play
	 */
	public static void logTimeTakenTillPlay()
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled() && controlAnalytics.isAnalyticsInitialized())
		{
			if(controlAnalytics._timeTakenTillPlay == 0)
			{
				// Truncated to whole seconds since onPreStart, e.g. 2999 ms gives 2.
				long timeTillPlay = (System.currentTimeMillis() - _slingAnalytics._connectedInitiatedTime)/1000;
				controlAnalytics._timeTakenTillPlay = (int)timeTillPlay;
				SpmLogger.LOGString_Error(_TAG, "TimeTillPlay EndTime = " + System.currentTimeMillis());
				SpmLogger.LOGString_Error(_TAG, "TimeTillPlay TimeTillPlay = " + controlAnalytics._timeTakenTillPlay);
				controlAnalytics.logStats(SE_ANALYTICS_KEY_TIME_TILL_PLAY, "" + controlAnalytics._timeTakenTillPlay, 1, false);
			}
		}
	}
	
	/**
	 * will set the outcome of the streaming operation.
	 * @param a_nOutCome outcome will be one of the constants like OUTCOME_TYPE_SPARCS_SERVER_NOT_AVAILABLE etc.
	 */
	public static void setOutCome(int a_nOutCome)
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled() && controlAnalytics.isAnalyticsInitialized())
		{
			// Only the first outcome per session reaches native code; later ones are ignored until
			// the fields are reset.
			if(controlAnalytics._outComeSet == false)
			{
				controlAnalytics._outComeSet = true;
				SpmAnalytics.JNISetOutCome(a_nOutCome);
			}
		}
	}
	
	/**
	 * will handle the pre start for analytics startup and enable of analytics fields.
	 * @param aDelegate
	 * @param aAnalyticsName
	 */
	public static void onPreStart(SpmControlDelegate aDelegate, String aAnalyticsName)
	{
		//send any stats left from the previous session first
		onPostStop(aDelegate);
		
		// A null name disables analytics and native reporting, so the other hooks do nothing for
		// this session.
		SpmControlAnalytics controlAnalytics = getInstance();
		controlAnalytics.enableAnalytics(aAnalyticsName);
		
		// Start times are recorded only when enabled; logTimeTakenTillPlay and
		// initializeAnalyticsFields read them later.
		if(controlAnalytics.isAnalyticsEnabled())
		{
			//record the local start time..
			controlAnalytics._connectedInitiatedTime = System.currentTimeMillis();
			controlAnalytics._connectStartTime = SpmCommonUtils.getCurrentTime();
			SpmLogger.LOGString_Error(_TAG, "TimeTillPlay StartTime = " + System.currentTimeMillis());
		}
	}
	
	public static void onPostStart(SpmControlDelegate aDelegate, Context aContext, boolean aSuccess)
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled())
		{
			// On success the fields are logged and the flags set; on failure
			// initializeAnalyticsFields is skipped, so no logs are marked pending and the start
			// times are discarded.
			if(true == aSuccess)
			{
				//send all the analytics fields here...
				controlAnalytics.initializeAnalyticsFields(aContext);
				
				//notify analytics to send all the config fields
				if (aDelegate != null) {
						// The delegate is notified only after the constant and network fields have
						// been logged.
						aDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlAnalyticsPostStart, null);
				}
			}
			else
			{
				controlAnalytics.resetAnalyticsFields();		
				controlAnalytics._connectedInitiatedTime = 0;
				controlAnalytics._connectStartTime = null;
			}
		}
	}

	public static void onPreStop(SpmStreamStopFlag aStopFlag)
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled() && controlAnalytics.isAnalyticsInitialized())
		{
			// Records a user disconnect only if no earlier error already set a method.
			controlAnalytics.setDisconnectMethod(DISCONNECTED_USER_DISCONNECTED);	
			// Also records the time till play if playback never reported it.
			logTimeTakenTillPlay();
			
			// Keeps the first nonzero stop flag of the session.
			if(_slingAnalytics._analyticsStartCancelFlag == 0)
			{
				_slingAnalytics._analyticsStartCancelFlag = aStopFlag.ordinal();
			}
		}
	}
	
	public static void onPostStop(SpmControlDelegate aDelegate)
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled() && controlAnalytics.isAnalyticsInitialized())
		{
			if(aDelegate != null)
			{
				// The delegate gets PreSend before the stats are flushed.
				aDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlAnalyticsPreSend, null);
			}
			// Sends with false, whereas onPostError passes true; either way the flags are cleared,
			// so a repeated call sends nothing.
			controlAnalytics.sendStats(false);
		}
	}
	
	public static void onPostError(SpmControlDelegate aDelegate, int aErrorCode)
	{
		SpmControlAnalytics controlAnalytics = getInstance();
		if(controlAnalytics != null && controlAnalytics.isAnalyticsEnabled() && controlAnalytics.isAnalyticsInitialized())
		{
			// The control error is tried first, and the native extended error code is fetched only
			// when it is unmatched.
			boolean handled = controlAnalytics.onSPEKError(aErrorCode);
			
			if(!handled)
			{
				int extErrorCode =  SpmAnalytics.JNIGetExtendedErrorCode();
				
				controlAnalytics.onSPEKExtendedError(extErrorCode);
			}
			
			logTimeTakenTillPlay();
			if(aDelegate != null)
			{
				aDelegate.OnControlStatus(SpmControlStatusCode.ESpmControlAnalyticsPreSend, null);
			}
			// Clears the flags, so a following onPostStop for the same session sends nothing.
			controlAnalytics.sendStats(true);
		}
	}
}
