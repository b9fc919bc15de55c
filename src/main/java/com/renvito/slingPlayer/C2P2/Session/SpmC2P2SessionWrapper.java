package com.renvito.slingPlayer.C2P2.Session;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2AsyncEventInfo;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2CopyListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2CopyToStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Session;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * One C2P2 session with a box on the local network: it creates the session through
 * SpmC2P2Wrapper, receives the session's callbacks as its delegate, passes them on to its event
 * listeners, and tells its owner (SpmC2P2GetSessionWrapper) when the session has ended or could
 * not be made.
 */
public class SpmC2P2SessionWrapper implements ISpmC2P2Delegate {

	private static final String TAG = "SpmC2P2SessionWrapper";

	public enum EPostRequestError {
		E_NoSession,
		E_RequestNotPosted
	}

	public enum EGenericErrorState {
		E_ModuleNotInitialized,
		E_BoxVersionIsLessThanMinSupport
	}

	/**
	 * What the screens that use a session are told.
	 */
	public interface SpmC2P2SessionEventListener {
		void onSessionClosed();

		void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus);

		void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus);

		void onCopyToStatus(String copierState, int currFileID, int copyPercent);

		void onCopyListStatus(boolean isEndOfCopyList);

		void onC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType errorType);

		void onC2P2RequestCompleteError(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode);

		void onC2P2RequestCompleteSuccess(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode);

		void onC2P2PostRequestError(EPostRequestError aPostRequestError);

		void onGenericError(EGenericErrorState eGenericErrorState);
	}

	private final Context _context;
	private final ArrayList<SpmC2P2SessionEventListener> _listeners = new ArrayList<SpmC2P2SessionEventListener>();
	private SpmSessionGetterInterface _sessionGetter = null;
	private SpmC2P2Session _session = null;

	public SpmC2P2SessionWrapper(Context aContext) {
		// The application context is kept, so the wrapper never holds on to the screen that made
		// it.
		_context = aContext.getApplicationContext();
	}

	public void registerOnSessionClosedCallback(SpmSessionGetterInterface aSessionGetter) {
		_sessionGetter = aSessionGetter;
	}

	public void setSpmC2P2SessionEventListener(SpmC2P2SessionEventListener aListener) {
		// Null and repeated listeners are ignored, so each listener is told of an event at most
		// once.
		if (aListener != null && !_listeners.contains(aListener)) {
			_listeners.add(aListener);
		}
	}

	public void removeSpmC2P2SessionEventListener(SpmC2P2SessionEventListener aListener) {
		_listeners.remove(aListener);
	}

	public SpmC2P2Session getSession() {
		return _session;
	}

	public String getBoxVersion() {
		return _session != null ? _session.getBoxVersion() : null;
	}

	/**
	 * Asks the box at aParam._hostName for a session of aParam._sessionType; the outcome comes to the
	 * listeners as the create-session request's completion. False when the request could not be
	 * made.
	 */
	public boolean requestStart(SpmC2P2SessionParam aParam) {
		SpmC2P2Wrapper wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
		if (!wrapper.isInitialized()) {
			notifyGenericError(EGenericErrorState.E_ModuleNotInitialized);
			return false;
		}
		// ANDROID_ID can be null; "default" is then sent as the device id.
		String deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		_session = wrapper.createSession(null, this, aParam._hostName, aParam._sessionType,
				deviceId != null ? deviceId : "default", Build.MODEL, SpmC2P2Util.getProductVersion(),
				SlingPlayerApplicationAttribs.getConfigMyMediaClientName(), aParam._isTakeOVer);
		// No session object means no request is in flight and no completion will come. The owner
		// gets its error callback first, then the listeners get E_RequestNotPosted.
		if (_session == null) {
			SpmLogger.LOGString_Error(TAG, "requestStart: session not created for " + aParam._hostName);
			sessionFailed();
			notifyPostRequestError(EPostRequestError.E_RequestNotPosted);
			return false;
		}
		return true;
	}

	/**
	 * Asks the box to close the session; the owner is told once the box has answered. Returns the
	 * request's result, -1 when there is no session.
	 */
	public int requestClose() {
		int result = -1;
		if (_session != null) {
			result = _session.requestCloseSession();
			// A negative result means the close was not posted, so no answer will come; the
			// session is closed here at once. Otherwise sessionClosed runs when the close request
			// completes.
			if (result < 0) {
				sessionClosed();
			}
		}
		return result;
	}

	public void sendVirtualRemoteCommand(SpmC2P2Constants.EC2P2VirtualRemoteKeyType aKey, boolean aRepeat) {
		if (_session == null) {
			notifyPostRequestError(EPostRequestError.E_NoSession);
		} else if (_session.sendSlingRemoteCommand(aKey, aRepeat) < 0) {
			notifyPostRequestError(EPostRequestError.E_RequestNotPosted);
		}
	}

	public void sendVirtualRemoteString(String aText) {
		if (_session == null) {
			notifyPostRequestError(EPostRequestError.E_NoSession);
		} else if (_session.sendSlingRemoteString(aText) < 0) {
			notifyPostRequestError(EPostRequestError.E_RequestNotPosted);
		}
	}

	private void sessionClosed() {
		if (_session != null) {
			// The session is uninitialized before the reference is dropped. Listeners are told
			// before the owner.
			_session.Uninitialize();
			_session = null;
		}
		for (SpmC2P2SessionEventListener listener : listeners()) {
			listener.onSessionClosed();
		}
		if (_sessionGetter != null) {
			_sessionGetter.onSessionClosedCallback();
		}
	}

	private void sessionFailed() {
		// Only the owner is told here. The session is not uninitialized, and listeners get no
		// onSessionClosed from this path.
		_session = null;
		if (_sessionGetter != null) {
			_sessionGetter.onSessionErrorCallback();
		}
	}

	/**
	 * A copy, so a listener may add or remove listeners while being told without a
	 * ConcurrentModificationException.
	 */
	private ArrayList<SpmC2P2SessionEventListener> listeners() {
		return new ArrayList<SpmC2P2SessionEventListener>(_listeners);
	}

	private void notifyPostRequestError(EPostRequestError aError) {
		for (SpmC2P2SessionEventListener listener : listeners()) {
			listener.onC2P2PostRequestError(aError);
		}
	}

	private void notifyGenericError(EGenericErrorState aState) {
		for (SpmC2P2SessionEventListener listener : listeners()) {
			listener.onGenericError(aState);
		}
	}

	@Override
	public void OnC2P2RequestComplete(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode, long aSessionId) {
		SpmLogger.LOGString(TAG, "OnC2P2RequestComplete " + aRequestCode + " " + aErrorCode + " session " + aSessionId);
		// Only ESpmC2P2Success counts as success; every other code goes to the listeners as an
		// error.
		boolean success = (SpmC2P2DelegateErrorCode.ESpmC2P2Success == aErrorCode);
		// A close completion ends the session whether it succeeded or not. The listeners are still
		// told of the request's outcome afterwards.
		if (SpmC2P2DelegateReqCode.EC2P2ReqCloseSession == aRequestCode) {
			sessionClosed();
		} else if (SpmC2P2DelegateReqCode.EC2P2ReqCreateSession == aRequestCode) {
			if (!success) {
				sessionFailed();
			} else if (!SpmC2P2Util.isBoxVersionSupported(getBoxVersion())) {
				notifyGenericError(EGenericErrorState.E_BoxVersionIsLessThanMinSupport);
				return;
			}
		}
		for (SpmC2P2SessionEventListener listener : listeners()) {
			if (success) {
				listener.onC2P2RequestCompleteSuccess(aRequestCode, aErrorCode);
			} else {
				listener.onC2P2RequestCompleteError(aRequestCode, aErrorCode);
			}
		}
	}

	@Override
	public void OnC2P2Event(SpmC2P2AsyncCode aEventCode, long aSessionId, ISpmC2P2AsyncEventInfo aInfo) {
		for (SpmC2P2SessionEventListener listener : listeners()) {
			// An event whose info is not of the matching type reaches no listener.
			if (SpmC2P2AsyncCode.ESpmC2P2AsyncPlay2Status == aEventCode && aInfo instanceof SpmC2P2PlayToStatus) {
				listener.onPlayToStatus((SpmC2P2PlayToStatus) aInfo);
			} else if (SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus == aEventCode && aInfo instanceof SpmC2P2PlayListStatus) {
				listener.onPlayListStatus((SpmC2P2PlayListStatus) aInfo);
			} else if (SpmC2P2AsyncCode.ESpmC2P2AsyncCopy2Status == aEventCode && aInfo instanceof SpmC2P2CopyToStatus) {
				SpmC2P2CopyToStatus status = (SpmC2P2CopyToStatus) aInfo;
				listener.onCopyToStatus(status.getCopierState(), status.getCurrentCopyListID(), status.getCopyPercent());
			} else if (SpmC2P2AsyncCode.ESpmC2P2AsyncCopyListStatus == aEventCode && aInfo instanceof SpmC2P2CopyListStatus) {
				listener.onCopyListStatus(((SpmC2P2CopyListStatus) aInfo).getEndOfCopyList());
			}
		}
	}

	@Override
	public void OnC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, SpmC2P2DelegateErrorType aErrorType, long aSessionId) {
		for (SpmC2P2SessionEventListener listener : listeners()) {
			listener.onC2P2Error(aErrorCode, aErrorType);
		}
	}
}
