/*
 * Handles client events while the binding is pending and the INIT reply has not yet been
 * processed, reading and writing shared fields on PellalinServiceClient.singletonObject. When the
 * connection comes up, it sets CONNECTION_UP and sends INIT to mService with mMessenger as
 * replyTo, so the reply returns through the client. onInitResponse accepts that reply only while
 * CONNECTION_UP is set, and chooses the next state from QUEUED_START, then QUEUED_INIT, then a
 * plain success. Connection loss, a failed reply and local cleanup all report code 1 to
 * mInitResultReceiver before destroy(). A repeated init only updates the stored receiver, and most
 * other events are rejected through processInvalidEvent.
 */
package tv.pellalin.service.client.sling;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * State held after init has begun binding to PellalinService and before the INIT reply is handled.
 * It sends INIT once connected, then moves to the started or inited state depending on the queued
 * flags, or tears the client down on failure.
 */
public class ASClientInitInProgress extends ASClientState
{
	/**
	 * Used for logging, as the state name returned by getStateString, and as the state label
	 * passed to processInvalidEvent.
	 */
	private static final String TAG = ASClientInitInProgress.class.getName();

	public void onServiceConnectionUp()
	{
		final PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// The flag is set before INIT goes out, so that the reply passes the CONNECTION_UP check
		// in onInitResponse.
		asc.mFlags |= PellalinServiceClient.CONNECTION_UP;

		Log.d(TAG, "PellalinService connected!");

		Log.d(TAG, "Sending INIT message to PellalinService.");
		// The message has what 1 and both args 0; ASClientUtils.addParamsHeader fills the bundle's
		// common header keys before the source keys are added.
		Message msg = Message.obtain(null, 1, 0, 0);
		Bundle data = new Bundle();
		ASClientUtils.addParamsHeader(data);

		// Add source parameters from the source params bundle
		if (asc.mSourceParams.containsKey("source_format")) {
			// Each key is copied only if mSourceParams holds it, so an absent key is left out of
			// INIT rather than sent as a default such as 0 or null.
			data.putInt("source_format", asc.mSourceParams.getInt("source_format"));
		}
		if (asc.mSourceParams.containsKey("source_zipcode")) {
			data.putString("source_zipcode", asc.mSourceParams.getString("source_zipcode"));
		}
		if (asc.mSourceParams.containsKey("source_country")) {
			data.putString("source_country", asc.mSourceParams.getString("source_country"));
		}
		if (asc.mSourceParams.containsKey("source_wan_ip")) {
			data.putString("source_wan_ip", asc.mSourceParams.getString("source_wan_ip"));
		}
		// The PCM values are read with getInt, so they must have been stored as ints; a value of
		// another type reads as 0 from a Bundle.
		if (asc.mSourceParams.containsKey("pcm_sample_rate")) {
			data.putInt("pcm_sample_rate", asc.mSourceParams.getInt("pcm_sample_rate"));
		}
		if (asc.mSourceParams.containsKey("pcm_num_channels")) {
			data.putInt("pcm_num_channels", asc.mSourceParams.getInt("pcm_num_channels"));
		}
		if (asc.mSourceParams.containsKey("pcm_bits_per_sample")) {
			data.putInt("pcm_bits_per_sample", asc.mSourceParams.getInt("pcm_bits_per_sample"));
		}		
		if (asc.mSourceParams.containsKey("pcm_endianess")) {
			data.putInt("pcm_endianess", asc.mSourceParams.getInt("pcm_endianess"));
		}

		msg.setData(data);
		// Without replyTo the service would have no messenger to answer, and onInitResponse would
		// never run.
		msg.replyTo = asc.mMessenger;
		try {
			// This relies on mService having been set by the binding before this callback. On
			// RemoteException only the stack trace is printed, and the state stays InitInProgress
			// with CONNECTION_UP already set.
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void onServiceConnectionDown()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "PellalinService disconnected...!");

		// The service reference and flag are cleared before destroy(), so an INIT reply that
		// arrives late fails the CONNECTION_UP check.
		asc.mService = null;
		asc.mFlags &= ~PellalinServiceClient.CONNECTION_UP;
		if (asc.mInitResultReceiver != null) {
			// Code 1 with a null bundle is what every failure path in these states sends to an
			// init receiver.
			asc.mInitResultReceiver.send(1, null);
		}
		asc.destroy();
	}

	public void onInit(final Bundle params)
	{
		// A repeated init while binding neither rebinds nor resends INIT; it only goes through the
		// app_id check in processInit.
		processInit(params);
	}

	public void onInitResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// A reply arriving after the connection dropped is rejected as invalid, and the state
		// stays unchanged.
		if ((asc.mFlags & PellalinServiceClient.CONNECTION_UP) != PellalinServiceClient.CONNECTION_UP) {
			asc.mFSM.processInvalidEvent(TAG, 4);
			return;
		}

		// Any nonzero result_code is failure; getByte returns 0 when the key is missing, so a
		// reply without result_code is treated as success.
		if (data.getByte("result_code") != 0) {

			Log.d(TAG, "FAIL for INIT from PellalinService.");

			Log.d(TAG, "Un-binding from PellalinService.");
			asc.mContext.unbindService(asc.mConnection);
			if (asc.mInitResultReceiver != null) {
				asc.mInitResultReceiver.send(1, null);
			}

			asc.destroy();

		} else {

			Log.d(TAG, "SUCCESS for INIT from PellalinService.");

			// QUEUED_START is checked first. If both flags are set, START is sent, only
			// QUEUED_START is cleared, and QUEUED_INIT stays set in mFlags after the move to the
			// started state.
			if ((asc.mFlags & PellalinServiceClient.QUEUED_START) == PellalinServiceClient.QUEUED_START) {

				Log.d(TAG, "Found QUEUED_START, initiating START to PellalinService.");
				asc.mFlags &= ~ PellalinServiceClient.QUEUED_START;
				ASClientUtils.sendStart();

				asc.mState = asc.mFSM.mASClientStartedState;
			} else if ((asc.mFlags & PellalinServiceClient.QUEUED_INIT) == PellalinServiceClient.QUEUED_INIT)  {
				Log.d(TAG, "Found QUEUED_INIT.");

				// In this branch alp_uid is not stored and no init success response is sent; only
				// the flag is cleared and the state changes.
				asc.mFlags &= ~PellalinServiceClient.QUEUED_INIT;
				asc.mState = asc.mFSM.mASClientInitedState;
			} else {

				// mAlpUid is stored only on this plain-success path, before the success response
				// is sent.
				asc.mAlpUid = data.getString("alp_uid");

				ASClientUtils.sendInitSuccessResponse();
				asc.mState = asc.mFSM.mASClientInitedState;


			}
		}
	}

	public void onStart()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// Events this state does not accept go to processInvalidEvent with TAG and a numeric event
		// code, and no state change happens here.
		asc.mFSM.processInvalidEvent(TAG, 6);
	}

	public void onCancel()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 7);
	}

	@Override
	public void onRegisterResultsReceiver(final ResultReceiver receiver)
	{
		// Receiver registration is allowed in this state and is handed to the shared utility.
		ASClientUtils.registerResultsReceiver(receiver);
	}

	@Override
	public void onDeRegisterResultsReceiver()
	{
		ASClientUtils.deRegisterResultsReceiver();
	}

	public void onCleanup(final boolean serverInitiated)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		ASClientUtils.deRegisterResultsReceiver();

		// A cleanup that the server started sends no cleanup message and does not unbind here; a
		// local cleanup does both before destroy().
		if (!serverInitiated) {
			ASClientUtils.sendCleanupAndUnBindFromPellalinService();
		}

		if (asc.mInitResultReceiver != null) {
			asc.mInitResultReceiver.send(1, null);
		}

		asc.destroy();
	}

	public void onHistoryRequest(final Bundle params) 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 13);
	}

	public void onHistoryResponse(final Bundle result) 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 14);
	}

	public void onClearHistory()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 12);
	}

	public void onEnableAudioCaptureUpload() 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 8);
	}

	public void onDisableAudioCaptureUpload() 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 9);
	}


	public String getStateString()
	{
		return TAG;
	}

	public void onBindUser(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 15);
	}

	public void onBindUserResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 16);
	}

	public void onResult(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 17);
	}

	public void onPermissionAlertResponse(final Bundle data) 
	{
		// On approval this runs the same app_id check as onInit. On denial only the receiver
		// carried in the bundle gets code 1, while mInitResultReceiver and the state are left
		// alone.
		if(data.getBoolean("permission_alert_response")) {
			processInit(data);
		} else {
			if(data.getParcelable("receiver") != null) {
				ResultReceiver resultReceiver = data.getParcelable("receiver");
                resultReceiver.send(1, null);
			}
		}
	}

	public void onProvServerParams(final Bundle params) 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 20);        
	}

	private void processInit(final Bundle params) 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// This needs mAppId to be non-null. An init whose app_id is missing or differs fails the
		// equals check and is rejected.
		if (!asc.mAppId.equals(params.getString("app_id"))) {
			// an init from a different app is rejected
			asc.mFSM.processInvalidEvent(TAG, 3);
			ResultReceiver receiver = params.getParcelable("receiver");
			if (receiver != null) {
				receiver.send(1, null);
			}
		} else {
			// only adopt the receiver if it isn't the mediation client's own

			ResultReceiver initReceiver = params.getParcelable("receiver");
			// A receiver owned by PellalinServiceMediationClient is not stored, so the previous
			// mInitResultReceiver stays.
			if (!PellalinServiceMediationClient.isThisMyInitReceiver(initReceiver)) {
				// A new receiver replaces the stored one, so only the latest accepted init caller
				// gets the final init result.
				asc.mInitResultReceiver = params.getParcelable("receiver");
			}
		}        
	}

	public void onClockSyncInfoRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 21);
	}

	public void onClockSyncInfoDeRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 22);
	}

	public void onClockSyncInfo(Bundle data) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 23);
	}

	@Override
	public void onMiscFlagsNotification(Bundle data) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 24);        
	}

	@Override
	public void onMiscFlagsNotificationRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 25);                
	}

	@Override
	public void onMiscFlagsNotificationDeRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 26);                
	}

	@Override
	public void onNotificationsRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 27);
	}


	@Override
	public void onNotificationsDeRegister(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 28);
	}

	@Override
	public void onNotification(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 28);
	}

	@Override
	public void onUpdateSource(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 30);
	}
	
	@Override
	public void onUpdateSourceResponse(Bundle response) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 31);
	}
}
