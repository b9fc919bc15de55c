package tv.pellalin.service.client.sling;

import android.os.Bundle;

/**
 * State while the service recognises audio: its results go to the results receiver, and CANCEL
 * goes back to ASClientInited. Other events are handled as in ASClientInited.
 */
public class ASClientStarted extends ASClientInited
{
	private static final String TAG = ASClientStarted.class.getName();

	@Override
	public void onStart()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// A second START while already started is only reported, so the service is never sent
		// START twice from here.
		asc.mFSM.processInvalidEvent(TAG, 6);
	}

	@Override
	public void onCancel()
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		ASClientUtils.sendCancel();
		// CANCEL goes back to ASClientInited, from which START can be sent again.
		asc.mState = asc.mFSM.mASClientInitedState;
	}

	@Override
	public void onResult(final Bundle data)
	{
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		// Results reach the registered results receiver; without one they are dropped.
		if (asc.mIdReceiver != null) {
			// The result code is always 0; the data is the service's bundle as it arrived.
			asc.mIdReceiver.send(0, data);
		}
	}

	@Override
	public String getStateString()
	{
		return TAG;
	}
}
