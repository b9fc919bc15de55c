package com.renvito.slingPlayer.Apollo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/* 
 * 
 *  SpmPermissionChecker class owns the Location Permissions for the Apollo Scanning Functionality
 *  This enum ePermissionResult lists the result of Permission request for Apollo 
 */
public class SpmPermissionChecker implements ResultCallback<LocationSettingsResult>,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * 
	 * Result of the permission request
	 *
	 */
	public static enum ePermissionResult {
		eGranted, eFailure
	}

	public static interface ISpmPermissionResult {
		void onPermissionCallback(ePermissionResult aPermissionResult);
	};

	public static final String TAG = "SpmPermissionChecker";

	/**
	 * Incoming permission and activity results are matched against these codes; anything else is
	 * not treated as an Apollo request.
	 */
	private static final int K_PERMISSIONS_REQUEST = 1; // ACCESS_COARSE_LOCATION
														// permission request
	private static final int K_ENABLE_LOCATION_REQUEST = 90001; // To handle
																// result of
																// enable
																// location
																// settings
																// activity
	private static final int ANDROID_M_VERSION = 23;

	private ISpmPermissionResult _spmPermissionResult = null;
	private SpmBaseFragment _fragment = null;

	/**
	 * 
	 * Default Constructor for SpmPermissionChecker
	 * 
	 */
	public SpmPermissionChecker() {

	}

	/**
	 * 
	 * Constructor with _spmPermissionResult interface object
	 * 
	 */
	/* package */SpmPermissionChecker(ISpmPermissionResult aSpmPermissionResult) {
		_spmPermissionResult = aSpmPermissionResult;
	}

	/**
	 * 
	 * This method cleans up the object with relevant instance variables of
	 * PermissionChecker
	 * 
	 */
	public void cleanUp() {
		// Afterwards, late results from the permission dialog or settings check cannot reach the
		// old listener or fragment.
		_spmPermissionResult = null;
		_fragment = null;
	}

	/**
	 * 
	 * GoogleApiClient.ConnectionCallbacks callback, no action is needed.
	 * 
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

		// do nothing here

	}

	/**
	 * 
	 * GoogleApiClient.ConnectionCallbacks callback, no action is needed.
	 * 
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// do nothing here

	}

	/**
	 * 
	 * GoogleApiClient.OnConnectionFailedListener callback, no action is needed.
	 * 
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// do nothing here

	}

	/**
	 * 
	 * This overriding method of ResultCallback<LocationSettingsResult> is called
	 * with the result of the location settings check and notifies the listener
	 * or asks the user to change the settings
	 * 
	 */
	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// Status codes other than these three produce no callback to the listener.
		switch (status.getStatusCode()) {
		case LocationSettingsStatusCodes.SUCCESS:
			SpmLogger.LOGString_Message(TAG, "All location settings are satisfied - This should not happen.");

			// Location mode is re-read from system settings rather than trusting SUCCESS, so the
			// listener only gets eGranted when the mode is actually on.
			if ((null != _fragment) && isLocationEnabled(_fragment.getContext())) {
				notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eGranted);
			} else {
				notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
			}
			break;
		case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
			SpmLogger.LOGString_Message(TAG, "Location settings are not satisfied. Show the user a dialog to"
					+ "upgrade location settings ");

			try {
				if (null != _fragment) {
					_fragment.setOnActivityListener();
					// The user's choice comes back through onActivityResult() with
					// K_ENABLE_LOCATION_REQUEST. If the intent cannot be sent, only a log line is
					// written and the listener gets no callback.
					status.startResolutionForResult(_fragment.getActivity(), K_ENABLE_LOCATION_REQUEST);
				} else {
					notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
				}

			} catch (IntentSender.SendIntentException e) {
				SpmLogger.LOGString_Message(TAG, "PendingIntent unable to execute request.");
			}
			break;
		case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
			SpmLogger.LOGString_Message(TAG, "Location settings are inadequate, and cannot be "
					+ "fixed here. Dialog not created.");

			notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
			break;
		}

	}

	/**
	 * 
	 * This method is called whenever result of the enable Location settings
	 * activity is received
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes other than K_ENABLE_LOCATION_REQUEST are ignored without notifying the
		// listener.
		switch (requestCode) {

		case K_ENABLE_LOCATION_REQUEST:
			if (Activity.RESULT_OK == resultCode) {
				if ((null != _fragment) && isLocationEnabled(_fragment.getContext())) {
					notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eGranted);
				} else {
					notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
				}
			} else {
				notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
			}
			break;
		}
	}

	/**
	 * 
	 * This method is called whenever result of the Access Coarse Location
	 * permission request is received
	 * 
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only grantResults[0], the coarse permission, decides the outcome. An empty array, as
		// after an interrupted dialog, or any other request code reports eFailure.
		if (requestCode == K_PERMISSIONS_REQUEST && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if ((null != _fragment) && isLocationEnabled(_fragment.getContext())) {
				notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eGranted);
			} else {
				launchLocationSettings();
			}
		} else {
			notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eFailure);
		}

	}

	/**
	 * 
	 * Method is called to get the location permissions required for Apollo
	 * setup. Before Marshmallow they are assumed to be granted. Otherwise the
	 * ACCESS_COARSE/FINE Location permissions are requested if needed, and the
	 * user is asked to turn on the location settings if location mode is off.
	 * The result is passed to the listener as an ePermissionResult.
	 * 
	 */
	public void getApolloPermissions(final SpmBaseFragment aFragment, ISpmPermissionResult aSpmPermissionResult) {
		_fragment = aFragment;
		_spmPermissionResult = aSpmPermissionResult;

		// Below API 23, or with a null fragment, this reports eGranted without checking anything.
		// isApolloSetupPermissionAvailable() instead returns false for a null fragment on API 23+.
		if (null != _fragment && (ANDROID_M_VERSION <= Build.VERSION.SDK_INT)) {

			/*
			 * Check if the user has granted access to ACCESS_COARSE_LOCATION
			 * permission, if not, invoke android requestPermission() to invoke
			 * system dialog on behalf of the app, for user to enable the
			 * permission
			 */

			if (!isApScanPermissionGranted(_fragment.getActivity())) {
				// The answer arrives asynchronously in onRequestPermissionsResult() with
				// K_PERMISSIONS_REQUEST, so the fragment must forward that callback here.
				_fragment.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION }, K_PERMISSIONS_REQUEST);
			}

			/*
			 * In case ACCESS_COARSE_LOCATION permission is already enabled, but
			 * location service is OFF check global settings for location mode
			 * and ask user to turn it ON, if location mode is OFF.
			 */
			else {
				if (isLocationEnabled(_fragment.getActivity())) {
					notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eGranted);
				} else {
					launchLocationSettings();
				}
			}
		} else {
			notifyApolloPermissions(_spmPermissionResult, ePermissionResult.eGranted);
		}

	}

	/**
	 * 
	 * This private method is called for sending status of Permissions to Apollo
	 * Setup Screen fragment object.
	 * 
	 */
	private void notifyApolloPermissions(ISpmPermissionResult aSpmPermissionResult,
			ePermissionResult aPermissionResult) {
		// Always delivers to the _spmPermissionResult field, not to the argument; once cleanUp()
		// has run, every result is silently dropped.
		if (null != _spmPermissionResult) {
			_spmPermissionResult.onPermissionCallback(aPermissionResult);
		}

	}

	/**
	 * 
	 * This method checks the location settings and asks the user to enable
	 * them if needed
	 * 
	 */
	public void launchLocationSettings() {

		if (null != _fragment) {
			// A new client is built on every call, and the settings check is issued right after
			// connect() without waiting for onConnected().
			GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(_fragment.getContext())
					.addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			mGoogleApiClient.connect();

			LocationRequest locationRequest = LocationRequest.create();
			LocationSettingsRequest mLocationSettingsRequest = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest).setAlwaysShow(true).build();

			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
					mGoogleApiClient, mLocationSettingsRequest);
			// The outcome is handled in onResult(), which may later notify the listener or start
			// the resolution dialog.
			result.setResultCallback(this);
		}

	}

	/**
	 * This function needs to be called before trying to start apollo setup. This
	 * will return true when permission required for apollo setup are available
	 * or if the OS version is below marshmallow. Otherwise this will return
	 * false. Use getApolloPermissions() if this function returns false.
	 */
	public static boolean isApolloSetupPermissionAvailable(final SpmBaseFragment aFragment) {
		boolean lReturnValue = true;
		// Evaluates to true on every release before API 23, whatever the fragment; otherwise it
		// needs a fragment, the coarse permission and location mode on.
		if (ANDROID_M_VERSION <= Build.VERSION.SDK_INT
				&& (null == aFragment || !isApScanPermissionGranted(aFragment.getActivity())
						|| !isLocationEnabled(aFragment.getActivity()))) {
			lReturnValue = false;
		}
		return lReturnValue;
	}

	/**
	 * This function returns true if location is enabled.
	 */
	public static boolean isLocationEnabled(Context context) {
		// If LOCATION_MODE cannot be read, locationMode stays 0, which is the value of
		// LOCATION_MODE_OFF, so a missing setting counts as location disabled.
		int locationMode = 0;
		String locationProviders;
		boolean lReturnValue = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
				lReturnValue = true;
			} else {
				lReturnValue = false;
			}
		} else {
			locationProviders = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// Before KitKat, a null or empty allowed-providers list means location is disabled.
			if (!TextUtils.isEmpty(locationProviders)) {
				lReturnValue = true;
			} else {
				lReturnValue = false;
			}
		}

		return lReturnValue;
	}

	/**
	 * This function returns true if coarse location permission is granted.
	 */
	public static boolean isApScanPermissionGranted(Context aContext) {
		boolean lReturnValue = false;

		// Only the coarse permission is checked, although getApolloPermissions() requests fine
		// location as well.
		int lPermissionState = ContextCompat.checkSelfPermission(aContext, Manifest.permission.ACCESS_COARSE_LOCATION);
		if (PackageManager.PERMISSION_GRANTED == lPermissionState) {
			lReturnValue = true;
		}

		return lReturnValue;
	}

}
