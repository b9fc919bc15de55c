package tv.pellalin.service.client.sling;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * The app's side of the audio recognition service: one client, bound to PellalinService, whose
 * requests and the service's replies go through the current ASClientState. Each call and reply
 * runs on the main looper.
 */
public class PellalinServiceClient
{
	private static final String TAG = PellalinServiceClient.class.getName();
	private static final String VERSION = "1.0";

	/**
	 * These are bits of mFlags, which destroy clears all at once.
	 */
	public static final int CONNECTION_UP = 0x1;
	public static final int QUEUED_START = 0x2;
	public static final int QUEUED_INIT = 0x4;

	// Messages from the service, and the client's own permission answer (19).
	static final int MSG_INIT_RESPONSE = 1;
	static final int MSG_CLEANUP = 2;
	static final int MSG_HISTORY_RESPONSE = 18;
	static final int MSG_PERMISSION_ALERT_RESPONSE = 19;
	static final int MSG_RESULT = 20;
	static final int MSG_BIND_USER_RESPONSE = 21;
	static final int MSG_UPDATE_SOURCE_RESPONSE = 40;

	/**
	 * init sets this, and destroy clears it unless the mediation client is active. The states
	 * reach the client only through this field.
	 */
	public static PellalinServiceClient singletonObject = null;

	public Activity mActivity;
	public Context mContext;
	public String mAppId;
	public String mAlpUid;
	public int mFlags = 0;
	public Messenger mService = null;
	public Bundle mSourceParams = new Bundle();
	public ResultReceiver mInitResultReceiver;
	public ResultReceiver mIdReceiver;
	public ResultReceiver mHistoryReceiver;
	public ResultReceiver mBindResultReceiver;
	public ResultReceiver mClockSyncInfoReceiver;
	public ResultReceiver mMiscFlagsNotificationReceiver;
	public ResultReceiver mNotificationsReceiver;
	public final ASClientFSM mFSM = new ASClientFSM();
	public ASClientState mState = mFSM.mASClientNullState;

	/**
	 * Replies run on the main looper, the same thread as the public calls, so mState is read and
	 * changed on one thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case MSG_INIT_RESPONSE: mState.onInitResponse(data); break;
			// A cleanup from the service is marked as server-initiated, so the state does not send
			// a cleanup back.
			case MSG_CLEANUP: mState.onCleanup(true); break;
			case MSG_HISTORY_RESPONSE: mState.onHistoryResponse(data); break;
			case MSG_PERMISSION_ALERT_RESPONSE: mState.onPermissionAlertResponse(data); break;
			case MSG_RESULT: mState.onResult(data); break;
			case MSG_BIND_USER_RESPONSE: mState.onBindUserResponse(data); break;
			case MSG_UPDATE_SOURCE_RESPONSE: mState.onUpdateSourceResponse(data); break;
			default: Log.w(TAG, "Unknown message " + msg.what);
			}
		}
	};
	public final Messenger mMessenger = new Messenger(mHandler);

	public final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// mService is set before the state hears of the connection, so the state can send to
			// the service at once.
			mService = new Messenger(service);
			mState.onServiceConnectionUp();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// A destroyed client no longer follows its old connection.
			if (singletonObject == PellalinServiceClient.this) {
				mState.onServiceConnectionDown();
			}
		}
	};

	private PellalinServiceClient(Activity activity)
	{
		mActivity = activity;
		// The application context is kept because it outlives the activity.
		mContext = activity.getApplicationContext();
	}

	public static String version()
	{
		return VERSION;
	}

	/**
	 * Makes the client if there is none, then asks it to init with params: app_id, the init
	 * "receiver" (told 0 with alp_uid, or 1), the source_* and pcm_* values and micPermissionAlert.
	 */
	public static PellalinServiceClient init(Activity activity, Bundle params)
	{
		// A later init reuses the existing client and its state; the activity passed that time is
		// ignored.
		if (singletonObject == null) {
			singletonObject = new PellalinServiceClient(activity);
		}
		singletonObject.mState.onInit(params);
		return singletonObject;
	}

	public void start()
	{
		mState.onStart();
	}

	public void cancel()
	{
		mState.onCancel();
	}

	public void cleanup()
	{
		mState.onCleanup(false);
	}

	/** params: the new source values and a "receiver" told the service's result_code. */
	public void updateSource(Bundle params)
	{
		mState.onUpdateSource(params);
	}

	public void registerResultsReceiver(ResultReceiver receiver)
	{
		mState.onRegisterResultsReceiver(receiver);
	}

	public String getStateString()
	{
		return mState.getStateString();
	}

	/**
	 * Back to the starting state; the client itself is dropped unless the mediation client still
	 * uses it.
	 */
	public void destroy()
	{
		mState = mFSM.mASClientNullState;
		mFlags = 0;
		mService = null;
		// While the mediation client is active the same object is kept, with its state and flags
		// reset, so its next init reuses it.
		if (!PellalinServiceMediationClient.isActive()) {
			singletonObject = null;
		}
	}
}
