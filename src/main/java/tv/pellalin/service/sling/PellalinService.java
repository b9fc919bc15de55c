package tv.pellalin.service.sling;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import tv.pellalin.alphonsoclient.sling.AudioCaptureCxt;
import tv.pellalin.utils.sling.PreferencesManager;

/**
 * The audio recognition service, bound by PellalinServiceClient and driven by its messages. While
 * started it sends one capture every CAPTURE_INTERVAL_MS to the recognition server named by
 * PreferencesManager's server domain and port, and passes each program the server names back to
 * the client as a result. The capture itself is the device's part: here it carries the source
 * the client gave and the capture's time.
 */
public class PellalinService extends Service
{
	private static final String TAG = PellalinService.class.getName();
	/**
	 * 30000 ms gives one capture every 30 seconds while started.
	 */
	static final long CAPTURE_INTERVAL_MS = 30000;

	private static final int MSG_INIT = 1;
	private static final int MSG_CLEANUP = 2;
	private static final int MSG_START = 10;
	private static final int MSG_CANCEL = 11;
	private static final int MSG_ENABLE_UPLOAD = 12;
	private static final int MSG_DISABLE_UPLOAD = 13;
	private static final int MSG_RESULT = 20;
	private static final int MSG_UPDATE_SOURCE = 40;

	/**
	 * Client messages are handled on the main looper. Captures run on their own thread, so network
	 * waits never hold up these messages.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleClientMessage(msg);
		}
	};
	private final Messenger mMessenger = new Messenger(mHandler);
	private HandlerThread mCaptureThread;
	private Handler mCaptureHandler;
	private Messenger mClient;
	private Bundle mSource = new Bundle();
	private String mAppId;
	private boolean mStarted = false;
	private boolean mUploadEnabled = true;
	private int mCaptureId = 0;

	@Override
	public IBinder onBind(Intent intent)
	{
		return mMessenger.getBinder();
	}

	@Override
	public void onDestroy()
	{
		stopCapture();
		super.onDestroy();
	}

	private void handleClientMessage(Message msg)
	{
		Bundle data = msg.getData();
		switch (msg.what) {
		case MSG_INIT: {
			// Replies go to the messenger of the last INIT; CLEANUP clears it.
			mClient = msg.replyTo;
			mAppId = data.getString("app_id");
			// The whole init bundle, app_id included, joins the source values and is sent with
			// each capture. Keys are added or replaced, never removed.
			mSource.putAll(data);
			Bundle reply = new Bundle();
			// An init without an app id is refused.
			reply.putByte("result_code", (byte) (mAppId == null || mAppId.isEmpty() ? 1 : 0));
			reply.putString("alp_uid", getUid());
			reply(MSG_INIT, reply);
			break;
		}
		case MSG_START:
			startCapture();
			break;
		case MSG_CANCEL:
			stopCapture();
			break;
		case MSG_CLEANUP:
			stopCapture();
			mClient = null;
			break;
		case MSG_ENABLE_UPLOAD:
			mUploadEnabled = true;
			break;
		case MSG_DISABLE_UPLOAD:
			mUploadEnabled = false;
			break;
		case MSG_UPDATE_SOURCE: {
			mSource.putAll(data);
			Bundle reply = new Bundle();
			reply.putInt("result_code", 0);
			reply(MSG_UPDATE_SOURCE, reply);
			break;
		}
		default:
			Log.d(TAG, "Message " + msg.what + " is not handled.");
		}
	}

	private String getUid()
	{
		// The uid is made once and then stored, so it stays the same across inits, captures and
		// restarts.
		String uid = PreferencesManager.getPellalinUid(this);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			PreferencesManager.setPellalinUid(this, uid);
		}
		return uid;
	}

	private void reply(int what, Bundle data)
	{
		// With no client (before INIT or after CLEANUP) replies are dropped silently.
		if (mClient == null) {
			return;
		}
		Message msg = Message.obtain(null, what);
		msg.setData(data);
		try {
			mClient.send(msg);
		} catch (RemoteException e) {
			Log.e(TAG, "The client is gone: " + e);
		}
	}

	private void startCapture()
	{
		// A second START while started does not create a second capture thread.
		if (mStarted) {
			return;
		}
		mStarted = true;
		mCaptureThread = new HandlerThread("PellalinCapture");
		mCaptureThread.start();
		mCaptureHandler = new Handler(mCaptureThread.getLooper());
		mCaptureHandler.post(mCapture);
	}

	private void stopCapture()
	{
		mStarted = false;
		if (mCaptureThread != null) {
			// Pending captures are removed before the thread quits. A capture already running
			// still finishes its HTTP call, and its result is dropped by the mStarted check.
			mCaptureHandler.removeCallbacksAndMessages(null);
			mCaptureThread.quit();
			mCaptureThread = null;
		}
	}

	private final Runnable mCapture = new Runnable() {
		@Override
		public void run() {
			// With upload disabled the loop keeps ticking but sends nothing, so enabling it takes
			// effect at the next tick.
			if (mUploadEnabled) {
				final Bundle result = recognize();
				if (result != null) {
					// The result is handed to the main thread, where mClient is read. A result
					// that finishes after CANCEL or CLEANUP is not sent.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mStarted) {
								reply(MSG_RESULT, result);
							}
						}
					});
				}
			}
			if (mCaptureHandler != null) {
				mCaptureHandler.postDelayed(this, CAPTURE_INTERVAL_MS);
			}
		}
	};

	/** Sends one capture to the recognition server; its answer's title and brand, or null. */
	Bundle recognize()
	{
		AudioCaptureCxt capture = new AudioCaptureCxt();
		// Capture ids count up from 1 for the life of this service object.
		capture.setCaptureId(++mCaptureId);
		capture.setCaptureContextId(UUID.randomUUID().toString());
		capture.captureTime = System.currentTimeMillis();
		HttpURLConnection connection = null;
		try {
			JSONObject body = new JSONObject();
			body.put("app_id", mAppId);
			body.put("alp_uid", getUid());
			body.put("capture_id", capture.getCaptureId());
			body.put("capture_context_id", capture.getCaptureContextId());
			body.put("capture_time", capture.captureTime);
			for (String key : mSource.keySet()) {
				Object value = mSource.get(key);
				// Only string, number and boolean values become JSON fields; other values, such as
				// a parcelled receiver, are left out.
				if (value instanceof String || value instanceof Number || value instanceof Boolean) {
					body.put(key, value);
				}
			}
			// The domain must carry the scheme, since only ":", the port and the path are added to
			// it.
			URL url = new URL(PreferencesManager.getServerDomain(this) + ":"
					+ PreferencesManager.getServerPort(this) + "/acr/capture");
			capture.updateStatsBeforeHttpSend();
			connection = (HttpURLConnection) url.openConnection();
			// Each timeout is 5 s, well under the 30 s capture interval.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			capture.updateStatsAfterHttpSend();
			// A send is counted only once a response code arrives; a failed connect or write
			// counts nothing.
			capture.numPktsSent++;
			if (status != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			// read returns -1 at the end of the stream, which also ends the loop.
			for (int n; (n = in.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			capture.numPktsRcvd++;
			JSONObject answer = new JSONObject(buffer.toString("UTF-8"));
			// An answer with neither title nor brand is no result; when only one is present, the
			// other is stored as null.
			if (!answer.has("title") && !answer.has("brand")) {
				return null;
			}
			Bundle result = new Bundle();
			result.putString("title", answer.optString("title", null));
			result.putString("brand", answer.optString("brand", null));
			result.putLong("capture_time", capture.captureTime);
			capture.resultIssued = true;
			return result;
		} catch (JSONException | java.io.IOException e) {
			Log.d(TAG, "No recognition for capture " + capture.getCaptureId() + ": " + e);
			return null;
		} finally {
			// The connection is closed on every path, including the early null returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
