package tv.pellalin.service.client.sling;

import android.util.Log;

/**
 * The client's states and the report of events that a state does not accept.
 */
public class ASClientFSM
{
	private static final String TAG = ASClientFSM.class.getName();

	public final ASClientState mASClientNullState = new ASClientNull();
	public final ASClientState mASClientInitInProgressState = new ASClientInitInProgress();
	public final ASClientState mASClientInitedState = new ASClientInited();
	public final ASClientState mASClientStartedState = new ASClientStarted();

	/**
	 * This only logs: the event is dropped and the state stays as it was. event is the number the
	 * state passes, e.g. 7 for CANCEL from ASClientInited.
	 */
	public void processInvalidEvent(String stateTag, int event)
	{
		Log.w(TAG, "Event " + event + " is not valid in state " + stateTag);
	}
}
