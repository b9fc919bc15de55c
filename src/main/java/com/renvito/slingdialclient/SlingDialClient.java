package com.renvito.slingdialclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

public class SlingDialClient {

	static {
        	// Must load before any native method is called.
        	System.loadLibrary("slingdialclient");	      	
	}

	public enum DIALC_DEV_CLASS {
		/**
		 * These values are passed to native code as the device type, so they must not change.
		 */
		eDIALC_DEV_ROKU(0),
		eDIALC_DEV_GDEV(1),
		eDIALC_DEV_UNKNOWN(2);

		private final int value;
		private DIALC_DEV_CLASS( int value ) {
		this.value = value;
		}

		public int getValue() {
			return value;
		}
	};
	
	private static final String TAG = "SlingDialClient";
	/*
	 * The following definitions are for GDEV
	 */
	private Context 		mContext;
	private String          mAppId;
	private String 			mSessionId;	
	private MediaRouter 	mMediaRouter;
	private MediaRouteSelector mMediaRouteSelector;
	private Cast.Listener 	mCastListener;
	private GoogleApiClient mApiClient;
	private CastDevice 		mSelectedDevice;
	private ConnectionCallbacks mConnectionCallbacks;
	private ConnectionFailedListener mConnectionFailedListener;
	private SlingDialChannel mSlingDialChannel;
	private boolean 		mWaitingForReconnect;
	private boolean 		mApplicationStarted;
	private MediaRouter.Callback mMediaRouterCallback;
	private boolean isUnselectPending = false;
	// Set when discovery is asked for while an unselect is pending
	private boolean isDiscoveryPending = false;
	// Found Chromecast routes, keyed by route id
	private final HashMap<String, MediaRouter.RouteInfo> mRouteInfos = new HashMap<String, MediaRouter.RouteInfo>();
	/**
	 * Created when the client is constructed, so it posts to that thread's Looper. The
	 * constructing thread must have one.
	 */
	private Handler addRemoveHandler = new Handler();
	
	private SlingDialCallback				slingDialCallbackListener;

	/**
	 * Handler which is used to get callbacks after the
	 * discovery execution has been completed.
	 */
	private SlingDialDiscoveryCallback           discoveryDoneListener;
	private HashMap<String, DiscoveryDataStore> discoveryRokuMap = new HashMap<String, DiscoveryDataStore>();

	
/*!
 * Set a handler which is to be used for Discovery completion
 * notification. Clients are free not to register any handler.
 *
 * @param handler    Callback to provide discovery results
 *                   to clients.
 */
	public void setDiscoveryListener(SlingDialDiscoveryCallback handler) {
		this.discoveryDoneListener = handler;
	}

	/**
	 * Triggers the process of device discovery from the All Supported 
	 * DIAL Client
	 * 
	 * @param context Application context is mandatory
	 * @param timeout Timeout for discovery
	 * @param desc_fetch_count Retry Count for Description of device
	 * @param loc_devices Hashmap of device's location
	 * @param filterList Roku application ids
	 */
	public void discoverDevices(Context context, int timeout, int desc_fetch_count, HashMap<String, byte[]> loc_devices, RokuAppIDs filterList) {

		// Roku discovery is started first. Both kinds report through the same discovery listener.
		discoverRoku( timeout, desc_fetch_count, loc_devices);
		discoverChromecast(context);
	}
	
	public SlingDialClient(String chromecastAppId) {
		mAppId = chromecastAppId;
	}
	
	/**
	 * Roku cancellation runs on a new thread so the native call never blocks the caller;
	 * Chromecast cancellation runs right away on the calling thread.
	 */
	public void cancelDiscovery() {
		Thread thread1 = new Thread(cancelRokuDiscoveryRunnable);
		thread1.start();

		cancelCromecastDiscovery();
	}

/*!
 Checks whether a device of the given class is present at the given IP.
 */
	public boolean discover(int timeout, String ip, DIALC_DEV_CLASS devtype) {
		int ctype = devtype.getValue();
        	return discoverByIPJNI(timeout, ip, ctype);
	}
	
	/*
	 * The following definitions are for Roku
	 */
	public Runnable cancelRokuDiscoveryRunnable = new Runnable() {
		@Override
		public void run() {
			cancelRokuDiscoveryJNI();
		}
	};

	private void discoverRoku( int timeout, int desc_fetch_count, HashMap<String, byte[]> ouiMcLocByUdn) {
		Log.d(TAG, "Starting Roku discovery...");
		byte[] locations = this.getLocationsArray(ouiMcLocByUdn);

		discoverJNI(timeout, desc_fetch_count, locations);
	}

	/**
	 * Joins all map values into one array, each entry in its own slot sized by the first value
	 * iterated. For example, 3 values of 16 bytes give 48 bytes, with entry i at offset i*16.
	 * Every value must have that same length. The order follows HashMap iteration. A null map
	 * gives null, and so does an empty one, because nothing is allocated.
	 */
	private byte[] getLocationsArray(HashMap<String, byte[]> deviceLocByUDNRepo) {
		byte[] byteArrLocations = null;
		if (deviceLocByUDNRepo == null)
		return byteArrLocations;

		int elemCnt = deviceLocByUDNRepo.size();
		int idx = 0;

		Collection<byte[]> locations = deviceLocByUDNRepo.values();
		Iterator<byte[]> iterator = locations.iterator();

		while (iterator.hasNext()) {
			byte[] arr = iterator.next();
			int currLength = arr.length;

			if (byteArrLocations == null)
			byteArrLocations = new byte[currLength * elemCnt];

			for (int j = 0; j < currLength; j++) {
				int pos = (idx * currLength) + j;
				byteArrLocations[ pos ] = arr[j];
			}
			idx++;
		}
		return byteArrLocations;
	}

	private native boolean discoverJNI( int timeout, int desc_fetch_count,byte[] locations );

	private native void cancelRokuDiscoveryJNI();

private native boolean discoverByIPJNI( int timeout, String ip, int devtype );

	/**
	 * Called from native code with the Roku devices found so far
	 * 
	 * @param dialObj discovery data of the found devices
	 */

	public void onRokuDiscoveryProgress(DiscoveryDataStore[] dialObj) {
		if ( dialObj == null ) {
			Log.e(TAG, "Discovery data is null");
			return;
		}

		for (int i = 0; i < dialObj.length; i++) {
			Log.d(TAG, "Got callback from JNI:" + dialObj[i].deviceUDN
				+ ", state=" + dialObj[i].state);
			// Keyed by UDN, so a device seen again replaces its old record and the map keeps only
			// its latest state.
			if ( discoveryRokuMap.containsKey (dialObj[i].deviceUDN) )
				discoveryRokuMap.remove(dialObj[i].deviceUDN);
			discoveryRokuMap.put(dialObj[i].deviceUDN, dialObj[i] );
		}

		notifyListenerRoku();
	}
	
	private void notifyListenerRoku() {

		if ( discoveryDoneListener == null || discoveryRokuMap == null ) {
			return;
		}

		List<SlingDialApplication> appsList = new ArrayList<SlingDialApplication>();
		HashMap<String, byte[]> deviceLocByPipe = new HashMap<String, byte[]>();

		SlingDialDiscoveryCallback.DIALC_DISC_STATUS  deviceState = SlingDialDiscoveryCallback.DIALC_DISC_STATUS.eDIALC_DISC_NOT_DONE;
		
		// Every callback reports the whole set of devices gathered so far, not just the new batch.
		for (DiscoveryDataStore entry : discoveryRokuMap.values() ) {
			RokuApplication rokuApp = new RokuApplication();
			rokuApp.applicationData = entry;
			appsList.add( rokuApp );
			deviceLocByPipe.put(  entry.deviceUDN, entry.deviceLocation );
			// The native state is used as an index into values(), so it must be 0..4. The reported
			// state is that of the last entry iterated, which in HashMap order is not fixed.
			deviceState = SlingDialDiscoveryCallback.DIALC_DISC_STATUS.values()[ entry.state ];
		}

		// Roku reports always carry code 0.
		SlingError error = new SlingError();
		error.errorCode = 0;
		error.errorDescription = "N/A";

		discoveryDoneListener.onDiscoveryProgress( appsList, deviceLocByPipe, deviceState, error);
	}

	/*
	 * The following definitions are for GDEV
	 */
	public void setSlingDialCallbackListener(SlingDialCallback listener)
	{
		this.slingDialCallbackListener = listener;
	}

	private void  setupChromecastDiscovery(Context context) {

		Log.d(TAG, "setupChromecastDiscovery started");
		
		mContext = context;

		// Configure Cast device discovery
		mMediaRouter = MediaRouter.getInstance(mContext);
		mMediaRouteSelector = new MediaRouteSelector.Builder()
			.addControlCategory( CastMediaControlIntent.categoryForCast( mAppId ) )
			.build();

		// A new callback is built on each discovery start, and the previous one is removed first.
		if (mMediaRouterCallback != null)
			mMediaRouter.removeCallback(mMediaRouterCallback);
		mMediaRouterCallback = new MediaRouterCallback( this );

	}

	private void discoverChromecast( Context context ) {
		// While an unselect is pending, discovery is not started here. onRouteUnselected
		// starts it once the route is unselected.
		if (isUnselectPending)
		{
			isDiscoveryPending = true;
			return;
		}
		
		setupChromecastDiscovery(context);
		Log.d(TAG, "Starting Chromecast discovery...");
		mMediaRouter.addCallback( mMediaRouteSelector, mMediaRouterCallback,
			4);
	}

	private void  cancelCromecastDiscovery() {
		Log.d(TAG, "cancelCromecastDiscovery");

		if (mMediaRouter == null)
			return;
		
		if (mSelectedDevice != null)
		{
			Log.d(TAG,"Unselect route");
			
			// Blocks discoverChromecast until onRouteUnselected clears this flag. Set before
			// selecting, as the router may report the unselect at once.
			isUnselectPending = true;
			isDiscoveryPending = false;
			// Selecting the default route unselects the current one; onRouteUnselected stops
			// discovery, and starts it again only if asked for meanwhile.
			mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
		}
		else
		{
			Log.d(TAG, "mediaroutercallback removed");

			// this is a complete stop
			mMediaRouter.removeCallback(mMediaRouterCallback);
		}
	}

	private void launchReceiver() {
		try {
			mCastListener = new Cast.Listener() {
				@Override
				public void onApplicationDisconnected(int statusCode) {
					Log.d(TAG, "application has stopped, error=" + statusCode);
					teardown();
				}
				@Override
				public void onApplicationStatusChanged() {
					if (mApiClient != null) {
						try {
						Log.d(TAG, "onApplicationStatusChanged: "
								+ Cast.CastApi.getApplicationStatus(mApiClient));
						} catch (Exception e) {
							Log.w(TAG, "Cannot get application status, probably disconnected. Error message:" + e.getMessage());
						}
					}
				}
			};

			// Connect to Google Play services
			mConnectionCallbacks = new ConnectionCallbacks();
			mConnectionFailedListener = new ConnectionFailedListener();
			Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions
					.builder( mSelectedDevice, mCastListener)
					.setVerboseLoggingEnabled(true);

			mApiClient = new GoogleApiClient.Builder(mContext)
					.addApi(Cast.API, apiOptionsBuilder.build())
					.addConnectionCallbacks(mConnectionCallbacks)
					.addOnConnectionFailedListener(mConnectionFailedListener)
					.build();
			mApiClient.connect();
		} catch (Exception e) {
			Log.e(TAG, "Failed launchReceiver", e);
		}
	}

	public void teardown() {
		Log.d(TAG, "teardown");
		if (mApiClient != null) {
			// The route is unselected, the app is stopped and the channel removed before
			// disconnecting. When no app was started, the client is only disconnected.
			if (mApplicationStarted) {
				if ((mSelectedDevice != null) && (mMediaRouter != null))
				{
					Log.d(TAG,"Unselect route");
					mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
				}
				if (mApiClient.isConnected()) {
					try {
						Cast.CastApi.stopApplication(mApiClient, mSessionId);
						if (mSlingDialChannel != null) {
							Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, mSlingDialChannel.getNamespace());
							mSlingDialChannel = null;
						}
					} catch (IOException e) {
						Log.e(TAG, "Exception while removing channel", e);
					}
					mApiClient.disconnect();
				}
				mApplicationStarted = false;
			} else {
				mApiClient.disconnect();
			}
			// A null client makes a late onConnected return early.
			mApiClient = null;
		}
		mWaitingForReconnect = false;
		mSessionId = null;		
	}
	
	public void sendMessage(final String command, String message) {
		// send a message to the new receiver
		if (mApiClient == null || mSlingDialChannel == null) {
			// The channel exists only after a successful launch, so messages sent earlier are
			// dropped.
			Log.d(TAG, "Client/channel is null, message was not sent");
			return;
		}

		try {
			Log.d(TAG, "Sending Message: " + message);
			Cast.CastApi
			.sendMessage(mApiClient, mSlingDialChannel.getNamespace(), message)
			.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status result) {

					SlingDialCallback.DIALC_STATUS eStatus;

					if (!result.isSuccess()) {
						Log.e(TAG, "Sending message " + command
								+ " failed, result= " + result);
						// Any send failure is reported as the app not running.
						eStatus = SlingDialCallback.DIALC_STATUS.eDIALC_APP_NOT_RUNNING;
					} else {
						Log.d(TAG, "Message " + command + " sent: "
								+ result);
						eStatus = SlingDialCallback.DIALC_STATUS.eDIALC_APP_RUNNING;
					}

					if (slingDialCallbackListener != null) {
						slingDialCallbackListener.onControlCommandResponse(eStatus, command);
					}

				}
			});

		} catch (Exception e) {
			Log.e(TAG, "Exception while sending message", e);
		}
	}

	class TimerTaskHelper extends TimerTask {
		private String _command;

		public TimerTaskHelper(String strCommand) {
			this._command = strCommand;
		}

		@Override
		public void run() { // Callback the listener func from outside
			if (slingDialCallbackListener != null) {
				Log.i("TimerTaskHelper", "Sending message from timer "
						+ this._command);

				// Always reports the command as running, with no reply from the receiver.
				slingDialCallbackListener.onControlCommandResponse(
								SlingDialCallback.DIALC_STATUS.eDIALC_APP_RUNNING, this._command);
			}
		}
	}
	
	class SlingDialChannel implements Cast.MessageReceivedCallback {

		public String getNamespace() {
			// mContext is set only in setupChromecastDiscovery, so discovery must have run before
			// a channel is used.
			return mContext.getString(R.string.namespace);
		}

		/*
		 * Receive message from the receiver app (non-Javadoc)
		 * @see com.google.android.gms.cast.Cast.MessageReceivedCallback#onMessageReceived(com.google.android.gms.cast.CastDevice, java.lang.String, java.lang.String)
		 */
		@Override
		public void onMessageReceived(CastDevice castDevice, String namespace,
				String message) {
			Log.d(TAG, "onMessageReceived: " + message);

			if (slingDialCallbackListener != null) {
				SlingDialCallback.DIALC_STATUS e_status;

				e_status = SlingDialCallback.DIALC_STATUS.eDIALC_APP_RUNNING;

				// Checked in order: a message carrying the controls key counts as a launch reply
				// even if it also holds "status".
				if (message.contains("{\"controls\":")) {
					slingDialCallbackListener.onApplicationLaunch(e_status, message);

				} else if (message.contains("\"status\"")) {
					slingDialCallbackListener.onApplicationStatusResponse(e_status, message);

				} else if (message.contains("\"events\"")) {
					// Events are reported without their payload.
					slingDialCallbackListener.onApplicationEvents(e_status, null);
				}
			}
		}
	}

	private class ConnectionFailedListener implements
	GoogleApiClient.OnConnectionFailedListener {
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.e(TAG, "onConnectionFailed ");

			teardown();
		}
	}

	private class ConnectionCallbacks implements
	GoogleApiClient.ConnectionCallbacks {
		@Override
		public void onConnected(Bundle connectionHint) {
			Log.d(TAG, "onConnected");

			if (mApiClient == null) {
				// The client was torn down before the connection completed.
				return;
			}

			try {
				if (mWaitingForReconnect) {
					mWaitingForReconnect = false;

					// Check if the receiver app is still running
					if ((connectionHint != null)
							&& connectionHint
							.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
						Log.d(TAG, "App  is no longer running");
						teardown();
					} else {
						// Re-create the custom message channel
						try {
							Cast.CastApi.setMessageReceivedCallbacks(mApiClient,
									mSlingDialChannel.getNamespace(),
									mSlingDialChannel);
						} catch (IOException e) {
							Log.e(TAG, "Exception while creating channel", e);
						}
					}
				} else {
					// Launch the receiver app
					Cast.CastApi.launchApplication(mApiClient,
							mAppId, false).setResultCallback(
									new ResultCallback<Cast.ApplicationConnectionResult>() {

										@Override
										public void onResult(
												Cast.ApplicationConnectionResult result) {
											try {
												Status status = result.getStatus();
												Log.d(TAG, "ApplicationConnectionResultCallback.onResult: statusCode" + status.getStatusCode() );
											} catch (Exception e) {
												// A result whose status cannot be read is treated as
												// a cancelled launch and ignored.
												Log.d(TAG, "ApplicationConnectionResultCallback.onResult: result undefined, chances are launch was canceled");
												return;
											}
											
											if (result.getStatus()
													.isSuccess()) {
												ApplicationMetadata applicationMetadata = result
														.getApplicationMetadata();
												mSessionId = result
														.getSessionId();
												String applicationStatus = result
														.getApplicationStatus();
												boolean wasLaunched = result
														.getWasLaunched();
												Log.d(TAG,
														"application name: "
																+ applicationMetadata
																.getName()
																+ ", status: "
																+ applicationStatus
																+ ", sessionId: "
																+ mSessionId
																+ ", wasLaunched: "
																+ wasLaunched);
												// Set before the channel exists, so a failure below
												// still goes through the full teardown path.
												mApplicationStarted = true;
												// Create the custom message channel

												mSlingDialChannel = new SlingDialChannel();


												try {
													Cast.CastApi
													.setMessageReceivedCallbacks(
														mApiClient,
														mSlingDialChannel
														.getNamespace(),
														mSlingDialChannel);
												} catch (Exception e) {
													Log.e(TAG,
														"Exception while creating channel",
														e);
													teardown();
												}
											} else {
												Log.e(TAG,
														"Application could not launch");
												teardown();

												if (slingDialCallbackListener != null) {
													slingDialCallbackListener.onApplicationLaunch(SlingDialCallback.DIALC_STATUS.eDIALC_APP_NOT_RUNNING, "");
												}
											}
										}
									});
				}
			} catch (Exception e) {
				Log.e(TAG, "Failed to launch application", e);
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			Log.d(TAG, "onConnectionSuspended");
			// The next onConnected restores the channel instead of launching the app again.
			mWaitingForReconnect = true;
		}
	}

	private class MediaRouterCallback extends MediaRouter.Callback {

		private SlingDialClient slingDialClient;

		private Runnable addRemoveRunnable = new Runnable() {
			public void run(){
				commitFoundChromecasts();
			}
		};
		
		public MediaRouterCallback(SlingDialClient slingDialClient) {
			this.slingDialClient = slingDialClient;
		}
		

		private void commitFoundChromecasts() {
			List<SlingDialApplication> appList = new ArrayList<SlingDialApplication>();
			
			Collection<MediaRouter.RouteInfo> routes = mRouteInfos.values();
			Iterator<MediaRouter.RouteInfo> iterator = routes.iterator();
			
			while (iterator.hasNext()) {	
				ChromecastApplication cApp = new ChromecastApplication(iterator.next(), mMediaRouter,slingDialClient); 
				appList.add(cApp);
			}
			
			if ( discoveryDoneListener != null ) {
				// Chromecast reports always pass eDIALC_DISC_DONE, with a null location map and a
				// null error.
				discoveryDoneListener.onDiscoveryProgress( appList, null, SlingDialDiscoveryCallback.DIALC_DISC_STATUS.eDIALC_DISC_DONE,
				null );
			}
		}

		@Override
		public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
			if (info == null) {
				Log.e(TAG, "RouteInfo null adding route" );
			} else {
				Log.d(TAG, "onRouteAdded: info=" + info);
				
				synchronized (this)
				{
					String key = info.getId();
					if (mRouteInfos.containsKey(key)) {
						mRouteInfos.remove(key);
					}
					mRouteInfos.put(key, info);
					// Every added route queues another commit 2 s later, and the earlier ones are
					// not cancelled. A burst of additions therefore gives several reports, each
					// listing all known routes.
					addRemoveHandler.postDelayed(addRemoveRunnable,2000);
				}
			}
		}

		@Override
		public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
			if (info == null) {
				Log.e(TAG, "RouteInfo null removing route" );
			} else {
				Log.d(TAG, "onRouteRemoved: info=" + info);
				// Locks the callback object, but commitFoundChromecasts reads mRouteInfos on the
				// handler without this lock.
				synchronized (this) {			
					for (String key : mRouteInfos.keySet()) {
						if (key.equals(info.getId()))
						{
							// Removing while iterating keySet is only allowed here because the
							// loop breaks right after.
							mRouteInfos.remove(key);
							break;
						}
					}
					addRemoveHandler.postDelayed(addRemoveRunnable,2000);
				}
			}
		}

		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
			if (info == null) {
				Log.e(TAG, "RouteInfo null selecting route" );
			} else {
				Log.d(TAG, "onRouteSelected");
				// Handle the user route selection and initialize mApiClient
				mSelectedDevice = CastDevice.getFromBundle(info.getExtras());
				launchReceiver();
			}
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
			if (info == null) {
				Log.e(TAG, "RouteInfo null unselecting route" );
			} else {
				Log.d(TAG, "onRouteUnselected: info=" + info);
				// Clears the device first, so cancelCromecastDiscovery removes the callback
				// instead of selecting the default route again. Discovery is restarted after an
				// unselect that no cancel asked for, or when it was asked for while the unselect
				// was pending; the flags are cleared first, as discoverChromecast returns early
				// while an unselect is pending.
				mSelectedDevice = null;
				cancelCromecastDiscovery();
				boolean restart = !isUnselectPending || isDiscoveryPending;
				isUnselectPending = false;
				isDiscoveryPending = false;
				if (restart)
					discoverChromecast(mContext);
			}
		}
	}
}
