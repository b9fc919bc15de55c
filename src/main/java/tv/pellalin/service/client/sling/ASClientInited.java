package tv.pellalin.service.client.sling;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * State after the service accepted INIT and before START: START moves on to ASClientStarted, and
 * source updates go to the service.
 */
public class ASClientInited extends ASClientState
{
	private static final String TAG = ASClientInited.class.getName();

	/**
	 * onServiceConnected has already set mService before this is called, so a connect in this
	 * state is only reported.
	 */
	public void onServiceConnectionUp()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 1);
	}

	public void onServiceConnectionDown()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		Log.d(TAG, "PellalinService disconnected...!");
		// Losing the service clears the messenger and the CONNECTION_UP bit. Then destroy returns
		// the client to the null state, without unbinding and without dropping the results
		// receiver.
		asc.mService = null;
		asc.mFlags &= ~PellalinServiceClient.CONNECTION_UP;
		asc.destroy();
	}

	public void onInit(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 3);
	}

	public void onInitResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 4);
	}

	/**
	 * START is sent and the state moves to ASClientStarted at once, without waiting for any answer
	 * from the service.
	 */
	public void onStart()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		ASClientUtils.sendStart();
		asc.mState = asc.mFSM.mASClientStartedState;
	}

	public void onCancel()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 7);
	}

	public void onHistoryRequest(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 13);
	}

	public void onHistoryResponse(final Bundle result)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 14);
	}

	public void onClearHistory()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 12);
	}

	public void onEnableAudioCaptureUpload()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 8);
	}

	public void onDisableAudioCaptureUpload()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 9);
	}

	public void onBindUser(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 15);
	}

	public void onBindUserResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 16);
	}

	public void onResult(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 17);
	}

	public void onPermissionAlertResponse(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 19);
	}

	public void onProvServerParams(final Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 26);
	}

	public void onClockSyncInfoRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 27);
	}

	public void onClockSyncInfoDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 28);
	}

	public void onClockSyncInfo(Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 29);
	}

	public void onMiscFlagsNotification(Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 30);
	}

	public void onMiscFlagsNotificationRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 31);
	}

	public void onMiscFlagsNotificationDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 32);
	}

	public void onNotificationsRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 35);
	}

	public void onNotificationsDeRegister(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 36);
	}

	public void onNotification(Bundle params)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		asc.mFSM.processInvalidEvent(getStateString(), 37);
	}

	/**
	 * Source updates go to the service in this state and, through inheritance, in ASClientStarted
	 * too.
	 */
	public void onUpdateSource(Bundle params)
	{
		ASClientUtils.updateSource(params);
	}

	public void onUpdateSourceResponse(Bundle response)
	{
		ASClientUtils.updateSourceResponse(response);
	}

	@Override
	public void onRegisterResultsReceiver(final ResultReceiver receiver)
	{
		// Receiver registration is accepted here and in ASClientStarted, so a receiver can be set
		// before or after START.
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
		// The results receiver is dropped in both cases, so no result reaches it after cleanup.
		ASClientUtils.deRegisterResultsReceiver();
		// A cleanup that came from the service (its MSG_CLEANUP) is not sent back to it.
		if (!serverInitiated) {
			ASClientUtils.sendCleanupAndUnBindFromPellalinService();
		}
		// The client returns to the null state whichever side began the cleanup.
		asc.destroy();
	}

	/**
	 * The handlers above call this method rather than reading TAG, so in ASClientStarted the
	 * reports carry that state's name.
	 */
	public String getStateString()
	{
		return TAG;
	}
}
