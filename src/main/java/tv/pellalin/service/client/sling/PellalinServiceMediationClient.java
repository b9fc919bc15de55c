package tv.pellalin.service.client.sling;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * The recognition client as the ad mediation adapter uses it: it starts the service under the
 * adapter's label and keeps the last result, which the adapter turns into a banner.
 */
public class PellalinServiceMediationClient
{
	public static final int ADMOB = 1;

	public static PellalinServiceMediationClient singletonObject = null;

	private final Activity mActivity;
	private final String mLabel;
	private Bundle mLastResult = null;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	final ResultReceiver mInitReceiver = new ResultReceiver(mHandler) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Handed on through the handler, as on a device, so the client is inited before it
			// is started.
			if (resultCode == 0) mHandler.post(new Runnable() {
				public void run() {
					// The client may have been destroyed between the init answer and this
					// runnable; nothing is started then.
					if (PellalinServiceClient.singletonObject != null) {
						PellalinServiceClient.singletonObject.registerResultsReceiver(mResultReceiver);
						PellalinServiceClient.singletonObject.start();
					}
				}
			});
		}
	};

	private final ResultReceiver mResultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Each result replaces the one before, so only the latest is kept.
			mLastResult = resultData;
		}
	};

	public PellalinServiceMediationClient(Activity activity, String label, String serverParameter)
	{
		mActivity = activity;
		mLabel = label;
	}

	/**
	 * While this is true, PellalinServiceClient.destroy keeps its client object.
	 */
	public static boolean isActive()
	{
		return singletonObject != null;
	}

	public static boolean isThisMyInitReceiver(ResultReceiver receiver)
	{
		return singletonObject != null && receiver == singletonObject.mInitReceiver;
	}

	public void startPellalinService()
	{
		Bundle params = new Bundle();
		params.putString("app_id", mLabel);
		params.putParcelable("receiver", mInitReceiver);
		PellalinServiceClient.init(mActivity, params);
	}

	/** The last result for the given ad type, used once. */
	public Bundle useLastReceivedResult(int adType)
	{
		Bundle result = mLastResult;
		// The result is cleared on read, so a second call returns null until a new result arrives.
		mLastResult = null;
		return result;
	}
}
