/*
 * One abstract method per client event, so each concrete state must either handle or reject every
 * event. The shown states reach PellalinServiceClient.singletonObject directly and change
 * behaviour by assigning asc.mState to a state held in mFSM.
 */
package tv.pellalin.service.client.sling;

import android.os.Bundle;
import android.os.ResultReceiver;

public abstract class ASClientState
{
	public abstract void onServiceConnectionUp();
	public abstract void onServiceConnectionDown();
	public abstract void onInit(final Bundle bundle);
	public abstract void onInitResponse(final Bundle bundle);
	public abstract void onStart();
	public abstract void onCancel();
	public abstract void onRegisterResultsReceiver(final ResultReceiver receiver);
	public abstract void onDeRegisterResultsReceiver();
	/**
	 * When serverInitiated is true, InitInProgress skips sending its own cleanup message and
	 * unbinding, but still notifies the init receiver and destroys.
	 */
	public abstract void onCleanup(final boolean serverInitiated);
	public abstract void onHistoryRequest(final Bundle bundle);
	public abstract void onHistoryResponse(final Bundle bundle); 
	public abstract void onClearHistory(); 
	public abstract void onEnableAudioCaptureUpload();
	public abstract void onDisableAudioCaptureUpload();
	public abstract void onBindUser(final Bundle bundle);
	public abstract void onBindUserResponse(final Bundle data);
	public abstract void onResult(final Bundle data);
	public abstract void onPermissionAlertResponse(final Bundle data);
	public abstract void onProvServerParams(final Bundle data);
	public abstract void onClockSyncInfoRegister(final Bundle data);
	public abstract void onClockSyncInfoDeRegister(final Bundle data);    
	public abstract void onClockSyncInfo(final Bundle data);
	public abstract void onMiscFlagsNotification(final Bundle data);
	public abstract void onMiscFlagsNotificationRegister(final Bundle data);
	public abstract void onMiscFlagsNotificationDeRegister(final Bundle data);
	public abstract void onNotificationsRegister(final Bundle data);
	public abstract void onNotificationsDeRegister(final Bundle data);
	public abstract void onNotification(final Bundle data);
	/**
	 * The shown states return their TAG, the class name, which is also the label they pass with
	 * invalid events.
	 */
	public abstract String getStateString();
	public abstract void onUpdateSource(final Bundle source);
	public abstract void onUpdateSourceResponse(final Bundle source);
}
