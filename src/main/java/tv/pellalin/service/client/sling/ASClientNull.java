/*
 * Initial state of the client, before any binding exists, in which only init and results-receiver
 * (de)registration are accepted. onInit may first show a microphone permission dialog. Every
 * outcome, or skipping the dialog, posts message what 19 to the client's own messenger, carrying
 * the init bundle with permission_alert_response added. onPermissionAlertResponse then either runs
 * processInit, or reports code 1 to the init receiver and may null the singleton. processInit
 * stores the init parameters, starts binding, records the permission flag and moves to the
 * init-in-progress state.
 */
package tv.pellalin.service.client.sling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import tv.pellalin.utils.sling.PreferencesManager;
import tv.pellalin.utils.sling.Utils;

public class ASClientNull extends ASClientState
{
	private static final String TAG = ASClientNull.class.getName();

	public void onServiceConnectionUp()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// Events with no meaning before init go to processInvalidEvent with TAG and a numeric
		// event code, and the state stays unchanged.
		asc.mFSM.processInvalidEvent(TAG, 1);
	}

	public void onServiceConnectionDown()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 2);
	}

	public void onInit(final Bundle params)
	{
		final PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// The dialog is built on mActivity, so it is shown over that activity rather than on the
		// plain context.
		AlertDialog.Builder builder = new AlertDialog.Builder(asc.mActivity);

		// The dialog appears only when micPermissionAlert is true and the stored flag is not yet
		// set. A missing key reads as false, so it skips the dialog and counts as approval.
		// processInit sets the flag, so after one approved init the dialog is not shown again.
		if(params.getBoolean("micPermissionAlert") && !PreferencesManager.getMicPermissionFlag(asc.mContext)) {
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The positive and negative buttons and the cancel listener all go through
					// sendPermissionAlertResponse, so each outcome reaches
					// onPermissionAlertResponse by the same messenger path.
					sendPermissionAlertResponse(params, true);
				}
			});
			builder.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					sendPermissionAlertResponse(params, false);
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Dismissing the dialog without a button counts the same as "Don't Allow".
					sendPermissionAlertResponse(params, false);
				}
			});
			String permissionText;
			String permissionTitle;
			String onlyAppname = Utils.getOnlyAppName(asc.mContext);
			// Only the title depends on the app name. For an app name Foo the title reads "Foo"
			// Would Like to Access the Microphone, with the name in double quotes.
			if(onlyAppname == null) {
				permissionText = "This app uses audio to detect TV ads and content and shows appropriate mobile ads";
				permissionTitle = "This App Would Like to Access the Microphone";
				builder.setMessage(permissionText).setTitle(permissionTitle);
			} else {
				permissionText = "This app uses audio to detect TV ads and content and shows appropriate mobile ads";
				permissionTitle = '"' + onlyAppname + '"' + " Would Like to Access the Microphone";
				builder.setMessage(permissionText).setTitle(permissionTitle);
			}
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// With no dialog the answer is approval, still posted through the messenger rather
			// than handled inline.
			sendPermissionAlertResponse(params, true);
		}
	}

	public void onInitResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 4);
	}

	public void onStart()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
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
		// The results receiver is deregistered even though cleanup is otherwise invalid here,
		// since no binding exists yet.
		ASClientUtils.deRegisterResultsReceiver();
		asc.mFSM.processInvalidEvent(TAG, 5);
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

	private void sendPermissionAlertResponse(final Bundle data, boolean response) {
		final PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// The flag is written into the caller's init bundle, so app_id, receiver and the source
		// keys come back together with the answer.
		data.putBoolean("permission_alert_response", response);
		Message msg = Message.obtain();
		msg.what = 19;
		msg.setData(data);
		try {
			// mMessenger is the client's own messenger, not mService, so the answer is queued and
			// handled later, outside the dialog callback.
			asc.mMessenger.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException " + e);
			e.printStackTrace();
		}
	}

	public void onPermissionAlertResponse(final Bundle data) 
	{
		if(data.getBoolean("permission_alert_response")) {
			processInit(data);
		} else {
			if(data.getParcelable("receiver") != null) {
				ResultReceiver resultReceiver = data.getParcelable("receiver");
                resultReceiver.send(1, null);
			}
			// After a denial, singletonObject is set to null unless the mediation client is
			// active, so later code reading the singleton sees null.
			if (! PellalinServiceMediationClient.isActive()) {
				PellalinServiceClient.singletonObject = null;
			}
		}
	}

	private void processInit(final Bundle params)
	{
		// mSourceParams keeps the whole bundle, including the receiver and the permission flag;
		// InitInProgress later copies the source and PCM keys from it into INIT.
		final PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// adopt the new init parameters.
		asc.mSourceParams = params;

		// APPID
		asc.mAppId = params.getString("app_id");
		// Initialize Init Result Receiver
		ResultReceiver initReceiver = params.getParcelable("receiver");
		// The mediation client's own receiver is not stored, so any earlier mInitResultReceiver is
		// kept.
		if (!PellalinServiceMediationClient.isThisMyInitReceiver(initReceiver)) {
			asc.mInitResultReceiver = params.getParcelable("receiver");
		}

		ASClientUtils.bindToPellalinService();
		// The permission flag is recorded whether or not the dialog was shown, which stops later
		// inits from asking again.
		PreferencesManager.setMicPermissionFlag(asc.mContext, true);
		// The state changes in the same call that starts binding, so the connection-up event is
		// handled by InitInProgress, which sends INIT.
		asc.mState = asc.mFSM.mASClientInitInProgressState;
	}

	public void onProvServerParams(final Bundle params) 
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 20);        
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
	public void onUpdateSource(Bundle param) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 30);
	}
	
	@Override
	public void onUpdateSourceResponse(Bundle response) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 31);
	}
}
