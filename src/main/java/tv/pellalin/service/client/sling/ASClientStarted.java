package tv.pellalin.service.client.sling;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * State while the service recognises audio: its results go to the results receiver, and CANCEL
 * goes back to ASClientInited.
 */
public class ASClientStarted extends ASClientState
{
	private static final String TAG = ASClientStarted.class.getName();

	public void onServiceConnectionUp()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 1);
	}

	public void onServiceConnectionDown()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		Log.d(TAG, "PellalinService disconnected...!");
		asc.mService = null;
		asc.mFlags &= ~PellalinServiceClient.CONNECTION_UP;
		asc.destroy();
	}

	public void onInit(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 3);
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
		ASClientUtils.sendCancel();
		asc.mState = asc.mFSM.mASClientInitedState;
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
		// Results reach the registered results receiver; without one they are dropped.
		if (asc.mIdReceiver != null) {
			asc.mIdReceiver.send(0, data);
		}
	}

	public void onPermissionAlertResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 19);
	}

	public void onProvServerParams(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 26);
	}

	public void onClockSyncInfoRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 27);
	}

	public void onClockSyncInfoDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 28);
	}

	public void onClockSyncInfo(Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 29);
	}

	public void onMiscFlagsNotification(Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 30);
	}

	public void onMiscFlagsNotificationRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 31);
	}

	public void onMiscFlagsNotificationDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 32);
	}

	public void onNotificationsRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 35);
	}

	public void onNotificationsDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 36);
	}

	public void onNotification(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(TAG, 37);
	}

	public void onUpdateSource(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		ASClientUtils.updateSource(params);
	}

	public void onUpdateSourceResponse(Bundle response)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		ASClientUtils.updateSourceResponse(response);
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

	/**
	 * The service is told to clean up and is unbound only when the client asked for it, not when
	 * the service did.
	 */
	public void onCleanup(final boolean serverInitiated)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		ASClientUtils.deRegisterResultsReceiver();
		if (!serverInitiated) {
			ASClientUtils.sendCleanupAndUnBindFromPellalinService();
		}
		asc.destroy();
	}

	public String getStateString()
	{
		return TAG;
	}
}
