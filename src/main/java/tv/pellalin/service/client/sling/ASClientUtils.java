/*
 * Static helpers that drive a Messenger link between the app and PellalinService and route the
 * service's replies back to app-supplied ResultReceivers. Outgoing calls share one pattern: obtain
 * a Message with a code, attach a Bundle whose header from addParamsHeader carries app_id and
 * version, and send it through mService. Incoming process* and update*Response methods use
 * receivers stored on the shared client singleton by earlier register or send calls. A register or
 * send call must therefore come before the replies it expects. bindToPellalinService comes first
 * of all.
 */
package tv.pellalin.service.client.sling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import tv.pellalin.service.sling.PellalinService;

/**
 * Every method works on PellalinServiceClient.singletonObject, so that object must exist, with its
 * context, connection, messenger and service set, before any call here. Outgoing messages set
 * replyTo to asc.mMessenger so the service's replies reach this client.
 */
public class ASClientUtils {

	private static final String TAG = ASClientUtils.class.getName();

	public static void bindToPellalinService() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Binding to the PellalinService.");
		Intent i = new Intent(asc.mContext, PellalinService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. The connection is reported
		// later through asc.mConnection's callbacks, not by the time this call returns.
		asc.mContext.bindService(i, asc.mConnection, Context.BIND_AUTO_CREATE);
	}

	public static void sendCleanupAndUnBindFromPellalinService() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;
		/**
		 * Send cleanup message to PellalinService
		 */
		if ((asc.mFlags & PellalinServiceClient.CONNECTION_UP) == PellalinServiceClient.CONNECTION_UP) {
			Log.d(TAG, "Sending CLEANUP message to PellalinService.");
			Message msg = Message.obtain(null, 2, 0, 0);

			/**
			 * Add app info to message
			 */
			Bundle params = new Bundle();
			ASClientUtils.addParamsHeader(params);

			msg.replyTo = asc.mMessenger;
			msg.setData(params);

			try {
				// A RemoteException, for example when the service process has died, is only
				// printed, and the unbind below still runs.
				asc.mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Unbind from service
		 */
		Log.d(TAG, "Un-binding from the PellalinService.");
		// This assumes bindToPellalinService was called earlier with the same asc.mConnection.
		asc.mContext.unbindService(asc.mConnection);
	}

	/**
	 * Reports a successful init with code 0 and a bundle holding alp_uid to up to two listeners:
	 * the init receiver if one is stored, and the mediation client's init receiver when that
	 * client is active. Both get the same Bundle instance.
	 */
	public static void sendInitSuccessResponse() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		/**
		 * Send Callback to Client/Proxy library
		 */
		Bundle response = new Bundle();
		response.putString("alp_uid", asc.mAlpUid);

		if (asc.mInitResultReceiver != null)
			asc.mInitResultReceiver.send(0, response);

		if (PellalinServiceMediationClient.isActive())
			PellalinServiceMediationClient.singletonObject.mInitReceiver.send(0,
					response);
	}

	/**
	 * For a history reply, result_code 0 forwards the history string under id_list with code 0.
	 * Any other code, e.g. 3, sends code 1 with a null bundle, so the receiver sees only success
	 * or failure.
	 */
	public static void processHistoryResponse(Message msg) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Bundle params = msg.getData();
		byte resultCode = params
				.getByte("result_code");

		if (resultCode == 0) {
			Bundle response = new Bundle();
			response.putString("id_list",
					params.getString("history"));
			asc.mHistoryReceiver.send(0, response);
		} else
			asc.mHistoryReceiver.send(1, null);
	}

	public static void sendStart() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending START message to PellalinService.");
		Message msg = Message.obtain(null, 10, 0, 0);

		/**
		 * Add app info to message
		 */
		Bundle params = new Bundle();
		ASClientUtils.addParamsHeader(params);

		msg.replyTo = asc.mMessenger;
		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendCancel() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending CANCEL message to PellalinService.");
		Message msg = Message.obtain(null, 11, 0, 0);

		/**
		 * Add app info to message
		 */
		Bundle params = new Bundle();
		ASClientUtils.addParamsHeader(params);

		msg.replyTo = asc.mMessenger;
		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendAudioCaptureUploadEnable() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending ENABLE_AUDIO_CAPTURE_UPLOAD message to PellalinService.");
		Message msg = Message.obtain(null, 12, 0, 0);

		/**
		 * Add app info to message
		 */
		Bundle params = new Bundle();
		ASClientUtils.addParamsHeader(params);

		msg.replyTo = asc.mMessenger;
		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendAudioCaptureUploadDisable() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending DISABLE_AUDIO_CAPTURE_UPLOAD message to PellalinService.");
		Message msg = Message.obtain(null, 13, 0, 0);

		/**
		 * Add app info to message
		 */
		Bundle params = new Bundle();
		ASClientUtils.addParamsHeader(params);

		msg.replyTo = asc.mMessenger;
		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendHistoryRequest(long interval) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending HISTORY_REQUEST message to PellalinService.");
		Message msg = Message.obtain(null, 18,
				0, 0);

		msg.replyTo = asc.mMessenger;

		Bundle params = new Bundle();
		addParamsHeader(params);
		// The interval is forwarded unchanged after the header keys.
		params.putLong("interval", interval);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendClearHistory() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending CLEAR_HISTORY message to PellalinService.");
		Message msg = Message.obtain(null, 16, 0, 0);

		/**
		 * Add app info to message
		 */
		Bundle params = new Bundle();
		addParamsHeader(params);

		msg.replyTo = asc.mMessenger;
		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only one receiver is held, so a second call replaces the first.
	 */
	public static void registerResultsReceiver(ResultReceiver receiver) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		asc.mIdReceiver = receiver;

		Log.d(TAG, "Registered Bcast recevier.");
	}

	/**
	 * Calling this again does nothing: with no receiver stored, nothing is cleared and nothing is
	 * logged.
	 */
	public static void deRegisterResultsReceiver() {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		if (asc.mIdReceiver != null) {
			asc.mIdReceiver = null;
			Log.d(TAG, "Un-Registered Result recevier.");
		}
	}

	/**
	 * Send the history response back to client.
	 * 
	 * @param params
	 *            Contains history data in the form of bundle.
	 */
	public static void processHistoryResponse(Bundle params) {
		// Unlike the Message overload, this passes the bundle to mHistoryReceiver as-is with code
		// 0 and checks no result code.
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		asc.mHistoryReceiver.send(0, params);
	}

	/**
	 * A helper method to add params to a given bundle.
	 * 
	 * @param params
	 *            Original bundle.
	 */
	public static void addParamsHeader(Bundle params) {
		// Writes both header keys into the given bundle in place, overwriting any app_id or
		// version already there. Every method here that sends a message calls this.
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		params.putString("app_id", asc.mAppId);
		params.putString("version",
				PellalinServiceClient.version());
	}

	/**
	 * Copies only type, handle and token from args into a fresh bundle, so other keys in args are
	 * not forwarded. A receiver under the key receiver is kept for processBindUserResponse. If
	 * args has no receiver, any earlier stored receiver stays in place.
	 */
	public static void sendBindUserRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending BIND_USER message to PellalinService.");
		Message msg = Message.obtain(null, 21, 0, 0);

		msg.replyTo = asc.mMessenger;

		Bundle params = new Bundle();
		params.putString("type", args
				.getString("type"));
		params.putString("handle", args
				.getString("handle"));

		params.putString("token", args
				.getString("token"));

		if (args.containsKey("receiver")) {
			ResultReceiver receiver = args
					.getParcelable("receiver");

			/**
			 * Save the receiver from the app.
			 */
			asc.mBindResultReceiver = receiver;
		}

		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On result_code 0, the alp_uid is saved on the client, so a later sendInitSuccessResponse
	 * reports it, and the receiver gets code 0 with a bundle holding alp_uid. On any other code,
	 * e.g. 7, the saved alp_uid is left unchanged and the receiver gets code 7 with a null bundle.
	 * Nothing is sent if sendBindUserRequest saved no receiver.
	 */
	public static void processBindUserResponse(Bundle params) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Bundle response = null;

		if (params.getInt("result_code") == 0) {

			Log.d(TAG, "Received BIND_USER response with alp-uid: "
					+ params.getString("alp_uid"));

			asc.mAlpUid = params.getString("alp_uid");

			if (asc.mBindResultReceiver != null) {
				response = new Bundle();
				response.putString("alp_uid", asc.mAlpUid);
			}
		}
		else
		{
			/**
			 * Report error from server to client library
			 */
			Log.e(TAG, "Received BIND_USER error with code: "
					+ params.getInt("result_code"));
		}

		if (asc.mBindResultReceiver != null) {
			asc.mBindResultReceiver.send(params
					.getInt("result_code"), response);
		}
	}

	public static void sendProvServerParamsRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending PROV_SERVER_PARAMS message to PellalinService.");
		Message msg = Message.obtain(null, 26, 0, 0);

		msg.replyTo = asc.mMessenger;

		Bundle params = new Bundle();

		// Both server values travel as strings. A key missing from args is sent as null.
		params.putString("prov_server_domain", args
				.getString("prov_server_domain"));
		params.putString("prov_server_port", args
				.getString("prov_server_port"));

		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendClockSyncInfoRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// The receiver is stored before the request goes out, so processClockSyncInfo can deliver
		// to it. A bundle without receiver stores null.
		asc.mClockSyncInfoReceiver = args
				.getParcelable("receiver");

		Log.d(TAG, "Sending CLOCK_SYNC_INFO_REGISTER message to PellalinService.");
		Message msg = Message
				.obtain(
						null,
						29,
						0, 0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();
		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendClockSyncInfoDeRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// The local receiver is cleared before the request is sent, so clock sync info processed
		// afterward is dropped even if the service still sends it. args is not read.
		asc.mClockSyncInfoReceiver = null;

		Log.d(TAG, "Sending CLOCK_SYNC_INFO_DE_REGISTER message to PellalinService.");
		Message msg = Message
				.obtain(
						null,
						30,
						0, 0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();
		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forwards the service's bundle unchanged with code 0. With no registered receiver, the data
	 * is discarded.
	 */
	public static void processClockSyncInfo(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		if (asc.mClockSyncInfoReceiver != null)
			asc.mClockSyncInfoReceiver.send(0, args);
	}

	public static void sendMiscFlagsNotificationRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// Same order as the clock sync registration: the receiver from args replaces any earlier
		// one, then the request carries only the header.
		asc.mMiscFlagsNotificationReceiver = args
				.getParcelable("receiver");

		Log.d(TAG, "Sending MISC_FLAGS_NOTIFICATION_REGISTER message to PellalinService.");
		Message msg = Message
				.obtain(
						null,
						32,
						0, 0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();
		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendMiscFlagsNotificationDeRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		asc.mMiscFlagsNotificationReceiver = null;

		Log.d(TAG, "Sending MISC_FLAGS_NOTIFICATION_DE_REGISTER message to PellalinService.");
		Message msg = Message
				.obtain(
						null,
						33,
						0, 0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();
		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public static void processMiscFlagsNotification(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		if (asc.mMiscFlagsNotificationReceiver != null) {
			Log.d(TAG, "Sending MISC_FLAGS_NOTIFICATION message to Client: "
					+ args.getLong("misc_flags"));
			asc.mMiscFlagsNotificationReceiver.send(0, args);
		}
	}

	public static void sendNotificationsRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		asc.mNotificationsReceiver = args
				.getParcelable("receiver");

		Log.d(TAG, "Sending NOTIFICATIONS_REGISTER message to PellalinService.");
		Message msg = Message.obtain(null, 35, 0,
				0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();

		// Unlike the other register calls, this one also forwards a flags long from args. A
		// missing flags key is sent as 0.
		params.putLong("flags", args
				.getLong("flags"));

		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void sendNotificationsDeRegisterRequest(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// Clearing the single receiver stops delivery of all notifications, whatever flags are
		// being deregistered. The flags value is still forwarded to the service.
		asc.mNotificationsReceiver = null;

		Log.d(TAG, "Sending NOTIFICATIONS_DE_REGISTER message to PellalinService.");
		Message msg = Message
				.obtain(
						null,
						36,
						0, 0);

		msg.replyTo = asc.mMessenger;
		Bundle params = new Bundle();
		params.putLong("flags", args
				.getLong("flags"));

		addParamsHeader(params);

		msg.setData(params);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void processNotification(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		if (asc.mNotificationsReceiver != null) {
			Log.d(TAG, "Sending NOTIFICATION message to Client: "
					+ args.toString());
			asc.mNotificationsReceiver.send(0, args);
		}
	}

	public static void updateID(Bundle result) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		Log.d(TAG, "Sending UPDATE_ID message to PellalinService.");
		Message msg = Message.obtain(null, 38, 0, 0);

		msg.replyTo = asc.mMessenger;

		// The header goes into the caller's own bundle, which is then sent as the message data.
		// After this returns, result also holds app_id and version.
		addParamsHeader(result);

		msg.setData(result);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void updateSource(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		/** store source params */
		asc.mSourceParams = args;

		Log.d(TAG, "Sending UPDATE_SOURCE message to PellalinService."
				+ args.toString());
		Message msg = Message.obtain(null, 40, 0, 0);

		msg.replyTo = asc.mMessenger;

		addParamsHeader(args);

		msg.setData(args);

		try {
			asc.mService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public static void updateSourceResponse(Bundle args) {
		PellalinServiceClient asc = PellalinServiceClient.singletonObject;

		// Requires updateSource to have stored mSourceParams first. The reply's result_code
		// becomes the receiver's code, and the whole reply bundle is passed along. Without a
		// receiver, the reply is only logged.
		if (!asc.mSourceParams.containsKey("receiver")) {
			Log.e(TAG, "Reveived UPDATE_SOURCE_RESPONSE with no callback from client. " + "Ignoring..");

		} else {
			Log.d(TAG, "Sending UPDATE_SOURCE_RESPONSE message to Client.");

			ResultReceiver receiver = (ResultReceiver) asc.mSourceParams
					.getParcelable("receiver");
			receiver.send(args.getInt("result_code"), args);
		}
	}
}
