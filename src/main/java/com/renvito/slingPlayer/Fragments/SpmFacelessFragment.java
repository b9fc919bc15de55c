/*
 * Keeps Wi-Fi awake and multicast packets arriving while the host activity is active, and runs a
 * repeating internet reachability check that other fragments reach through the SpmBaseFragment
 * helpers by finding this fragment by TAG. onCreate retains the instance and acquires both locks
 * once. onResume may reacquire the locks and restart polling, then registers a screen on/off
 * receiver. onPause releases the locks, stops polling and unregisters the receiver. onStop
 * releases everything and sets the lock and checker fields to null, so lock calls do nothing until
 * initAll runs again.
 */
package com.renvito.slingPlayer.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmCheckForInternetConnectivity;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmFacelessFragment extends SpmBaseFragment {

	/**
	 * Tag that SpmBaseFragment passes to findFragmentByTag to reach this instance for polling and
	 * availability calls.
	 */
	public final static String TAG = "SpmFacelessFragment";
	private static final String mWifiTag = "SlingWifiTag";
	private static final String MULTI_CAST_TAG = "SlingMulticastTag";
		
	/** To Acquire/release the wifi lock to keep wifi awake*/
	private WifiManager.WifiLock _wifiLock = null;
	
	/** To Acquire/release the multicast lock so that we get the multicast udp packets*/
	private WifiManager.MulticastLock _multicastLock = null;
	
	/**To check if we are able to access internet*/
	private SpmCheckForInternetConnectivity		_internetChecker = null;

	/**Screen On/Off broadcast receiver to acquire/release all locks*/
	private BroadcastReceiver  _screenOFFBroadcastReceiver = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		SpmLogger.LOGString(getClass().getName(), "onResume()++ " + this);
		super.onCreate(savedInstanceState);
		 
		// A retained fragment survives activity re-creation, so onCreate and initAll run once for
		// this object rather than once per rotation.
		setRetainInstance(true);
		initAll();
	}
	
	@Override
	public void onResume() {
		SpmLogger.LOGString(getClass().getName(), "onResume()++ " + this);
		super.onResume();
		doResume();
	}
	
	@Override
	public void onPause() {
		SpmLogger.LOGString(getClass().getName(), "onPause()++ " + this);
		super.onPause();
		doPause();
	}
	
	@Override
	public void onStop() {
		SpmLogger.LOGString(getClass().getName(), "onStop()++ " + this);
		// unInitAll runs before super.onStop because it calls getActivity() to unregister the
		// receiver.
		unInitAll();
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	void doResume(){
		// Locks and polling are restarted only when the activity window has no focus; passing null
		// makes startInternetPoll use the stored URL or the default one.
		if (!getActivity().hasWindowFocus()) {
			acquireRequiredLock(true);
			startInternetPoll(null);
		}
		// Registered on each resume and unregistered in doPause, so resume/pause pairs leave at
		// most one registration.
		initScreenOnAndOffBroadCastReceiver();
	}

	void doPause(){

		SpmLogger.LOGString(TAG, "Releasing wifi  Lock");
		// Only releases the locks; the lock objects are kept so a screen-on broadcast or the next
		// resume can acquire them again.
		acquireRequiredLock(false);
		
		SpmLogger.LOGString(TAG, "Stopping internet poll.");
		stopInternetPoll();

		unInitScreenBroadcastReceiver();
		
	}

	/***
	 * Initiate all the objects
	 **/
	private void initAll() {

		WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager != null){
			
			
			_wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, mWifiTag);
			if(_wifiLock != null){
				// Reference counting means each acquire needs a matching release; initAll acquires
				// once and acquireRequiredLock acquires only when isHeld is false, so the count
				// stays at one and a single release frees the lock.
				_wifiLock.setReferenceCounted(true);
				_wifiLock.acquire();
			}
			
			
			_multicastLock = wifiManager.createMulticastLock(MULTI_CAST_TAG);
			if(_multicastLock != null){
				_multicastLock.setReferenceCounted(true);
				_multicastLock.acquire();
			}
			
		}

	}
	/***
	 * UnInitiate all the objects
	 **/
	private void unInitAll() {
		
		// The isHeld checks matter because releasing a reference-counted lock that is not held
		// throws a RuntimeException.
		if(_multicastLock != null && _multicastLock.isHeld()){
			_multicastLock.release();
		}
		_multicastLock = null;
		
		if(_wifiLock != null && _wifiLock.isHeld()){
			_wifiLock.release();
		}
		_wifiLock = null;
		
		if(_internetChecker != null){
			_internetChecker.cleanUp();
		}
		_internetChecker = null;
		
		if(_screenOFFBroadcastReceiver != null){
			try{
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; it is caught so the rest of teardown still runs.
				getActivity().unregisterReceiver(_screenOFFBroadcastReceiver);
			}
			catch(IllegalArgumentException e){
				SpmLogger.LOGString(TAG, "unRegistered receiver");
			}
			
		}
		_screenOFFBroadcastReceiver = null;

	}
	
	/**
	 * Registers a receiver that releases the locks and stops the internet poll when the screen
	 * turns off, and reacquires the locks when the screen turns on.
	 */
	private void initScreenOnAndOffBroadCastReceiver() {
		
		_screenOFFBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context aContext, Intent aIntent) {
				
				// Screen-off releases the locks and stops polling, while screen-on reacquires only
				// the locks; polling is not restarted here.
				if(aIntent != null && aIntent.getAction() != null){
					if(aIntent.getAction().equals(Intent.ACTION_SCREEN_OFF))
					{
						SpmLogger.LOGString(TAG, "Received broadcast receiver.  ACTION_SCREEN_OFF");

						SpmLogger.LOGString(TAG, "Releasing wifi  Lock");
						acquireRequiredLock(false);
						
						SpmLogger.LOGString(TAG, "Stopping internet poll.");
						stopInternetPoll();
						
					}else if(aIntent.getAction().equals(Intent.ACTION_SCREEN_ON))
					{
						SpmLogger.LOGString(TAG, "Received broadcast receiver.  ACTION_SCREEN_ON");
						SpmLogger.LOGString(TAG, "Acquiring wifi  Lock");

						acquireRequiredLock(true);
					}
				}
			}
		};
		
		IntentFilter lfilter = new IntentFilter();
		lfilter.addAction(Intent.ACTION_SCREEN_OFF);
		lfilter.addAction(Intent.ACTION_SCREEN_ON);
		 
		// Registered on the activity, so doPause and unInitAll must unregister it through the same
		// getActivity().
		getActivity().registerReceiver(_screenOFFBroadcastReceiver, lfilter);
	}
	
	void unInitScreenBroadcastReceiver(){
		if(_screenOFFBroadcastReceiver != null){
			try{
				getActivity().unregisterReceiver(_screenOFFBroadcastReceiver);
			}
			catch(IllegalArgumentException e){
				SpmLogger.LOGString(TAG, "unRegistered receiver");
			}
		}
		
		_screenOFFBroadcastReceiver = null;
	}
	
	/**
	 * Start internet poll
	 * @param aInternetCheckUrl url to check, or null to use the stored one
	 */
	@Override
	public void startInternetPoll(String aInternetCheckUrl)
	{
		// A non-null argument wins and is saved under "internet_check_url"; null falls back to the
		// saved value, then to this default. For example, a call with a URL followed later by
		// doResume's null call polls that URL again.
		String urlString = "http://m.google.com";
		SpmAppPreferenceStore lStore = getPreferenceStore();
		if( null != aInternetCheckUrl){
			urlString = aInternetCheckUrl;
			if(lStore != null){
				lStore.setStringValue("internet_check_url", urlString);
			}
		}
		else if(lStore != null){
			String lPrefValue = lStore.getStringValue("internet_check_url", null);
			if(null != lPrefValue){
				urlString = lPrefValue;
			}
		}
		
			
		// The checker is created once and reused; unInitAll sets it to null, so the next poll
		// after onStop builds a new one.
		if(_internetChecker == null)
		{
			_internetChecker = new SpmCheckForInternetConnectivity(null,  -1);
		}
		SpmLogger.LOGString("CheckForInternetConnectivity", "start internet Poll");
		_internetChecker.start(true, urlString);	
	}
	
	/**
	 * Stop internet poll
	 * */
	@Override
	public void stopInternetPoll()
	{
		SpmLogger.LOGString("SpmFacelessFragment", "stopInternetPoll ++");
		
		if(_internetChecker != null)
			_internetChecker.stop();
		
	}
	
	/**
	 * @return true if internet is available
	 * */
	@Override
	public boolean isInternetAvailable()
	{
		// Stays false when no checker exists, that is, before the first poll or after onStop.
		boolean result = false;
		
		SpmLogger.LOGString("SpmFacelessFragment", "isInternetAvailable ++");
		
		if(_internetChecker != null)
		{
			result = _internetChecker.getInternetAvailability();
		}
		return result;
	}

	
	/**
	 * true acquires each non-null lock that is not already held, false releases each held lock;
	 * null locks, as after unInitAll, are skipped.
	 */
	public void acquireRequiredLock(boolean aAcquire){
		if(aAcquire){
			
			if(_wifiLock != null){
				if(!_wifiLock.isHeld()){
					_wifiLock.setReferenceCounted(true);
					_wifiLock.acquire();
					SpmLogger.LOGString(TAG, "lock:: acquiring wifi lock");
				}
				else{
					SpmLogger.LOGString(TAG, "lock:: wifi lock is already acquired");
				}
			}
			
			
			if(_multicastLock != null){
				if(!_multicastLock.isHeld()){
					_multicastLock.setReferenceCounted(true);
					_multicastLock.acquire();
					SpmLogger.LOGString(TAG, "lock:: acquiring multicast lock");
				}
				else{
					SpmLogger.LOGString(TAG, "lock:: multicast lock is already acquired");
				}
			}
			
		}
		else{
			
			if(_wifiLock != null && _wifiLock.isHeld()){
				_wifiLock.release();
				SpmLogger.LOGString(TAG, "lock:: releasing wifi lock");
			}
			
			if(_multicastLock != null && _multicastLock.isHeld()){
				_multicastLock.release();
				SpmLogger.LOGString(TAG, "lock:: releasing multicast lock");
			}
		}
	}
}
