package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingError;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingUiEvents;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControl;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate;
import com.renvito.slingPlayer.spmControl.SpmControlInitParams;
import com.renvito.slingPlayer.spmControl.SpmControlInput;
import com.renvito.slingPlayer.spmControl.SpmControlProps;
import com.renvito.slingPlayer.spmControl.SpmControlStartParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlUpdateParams;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmDeviceCapableStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxHDMIStatus;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;
import com.renvito.slingdialclient.SlingDialCallback;

import java.util.ArrayList;

/**
 * One watching session of a box: it starts the stream through SpmControl, turns the control's
 * callbacks into the streaming screen's UI events and errors, changes quality, input, display and
 * zoom, and hands the stream off to a device on the network (and back in house).
 */
public class SpmStreamingSession implements SpmControlDelegate, ISpmDialCallback.StreamHandoffListener,
		ISpmDialCallback.DiscoveryCompletedListener {

	/**
	 * Also sent as the configuration product name and the analytics name.
	 */
	private static final String _TAG = "SpmStreamingSession";
	private static final String CONFIG_PRODUCT_NAME = "spm-android-phone";

	/**
	 * Null until the first startStreaming, and set back to null once stopStreaming finds nothing
	 * connected, so every accessor checks it first.
	 */
	private SpmControl _spmControl = null;
	private Context _context = null;
	private SpmInterfaceStreamUiEventHandler _uiHandler = null;
	private SpmSlingBoxIdentity _slingBoxIdentity = null;
	/**
	 * The quality asked for; the quality actually in use is read from _streamSettings.
	 */
	private SpmControlVideoQuality _videoQuality = SpmControlVideoQuality.ESpmControlVideoQualityAuto;
	private SpmDeviceCapableStreamSettings _streamSettings = null;
	private SpmControlStartParams _startParams = null;
	private String _channelNumber = null;
	private String _videoInputName = null;
	private boolean _adOverLap = false;
	private boolean _firstFrameRendered = false;
	/**
	 * Set when the device accepts the hand-off; while set, device events are reported and a local
	 * stop shows no stopped event.
	 */
	private boolean _handoffMode = false;
	/**
	 * Set from the DIAL start until the device answers in onControlCommandResponse.
	 */
	private boolean _handoffInProgress = false;
	/**
	 * Set by startStreamInHouse and cleared when streaming resumes or the start fails.
	 */
	private boolean _inHouseInProgress = false;
	private boolean _reconnecting = false;
	private boolean _inHouseMode = false;

	/**
	 * Starts streaming from the box. Returns SpmControl's start status: negative when the start
	 * was refused at once; otherwise the result comes through the UI handler.
	 */
	public int startStreaming(Context aContext, SpmSlingBoxIdentity aSlingBoxIdentity, SpmControlVideoQuality aVideoQuality,
			SpmInterfaceStreamUiEventHandler aUiHandler, int aMemsbId, boolean aLaunchDVR, int aAutoConnectType,
			SpmControlStartType aStartType, String aProgramUrl, boolean aAutoReconnectAvailable, int aTargetClientIndex,
			boolean aForceStart, boolean aInternetAvailable) {
		// Returns before anything is stored, so a refused call leaves the earlier session fields
		// as they were.
		if (null == aContext || null == aSlingBoxIdentity || null == aUiHandler) {
			return -1;
		}
		_context = aContext;
		_slingBoxIdentity = aSlingBoxIdentity;
		_videoQuality = aVideoQuality;
		_uiHandler = aUiHandler;
		// The control is created once and reused by later starts; this session is its delegate, so
		// all control callbacks arrive here.
		if (null == _spmControl) {
			SpmControlInitParams initParams = new SpmControlInitParams();
			initParams.setApplicationContext(aContext);
			initParams.setSpmControlDelegate(this);
			initParams.setConfigProductName(CONFIG_PRODUCT_NAME);
			initParams.setConfigProductVersion(getVersion(aContext));
			initParams.setAnalyticsName(CONFIG_PRODUCT_NAME);
			_spmControl = new SpmControl();
			// If initialize throws IllegalStateException, it is only logged, and the start goes on
			// with this control.
			try {
				_spmControl.initialize(initParams);
			} catch (IllegalStateException ex) {
				SpmLogger.LOGString_Error(_TAG, "startStreaming: control already initialized");
			}
		}
		SpmControlProps props = new SpmControlProps();
		props.setStartType(aStartType);
		// The channel number must be set through setChannelNumber before this call to reach the
		// start properties.
		props.setChannelNumber(_channelNumber);
		props.setInternetAvailability(aInternetAvailable ? SpmControlConstants.SpmControlInternetStatusType.ESpmControlInternetAvailable
				: SpmControlConstants.SpmControlInternetStatusType.ESpmControlInternetUnAvailable);
		if (null != aProgramUrl) {
			props.setProgramURL(aProgramUrl);
		}
		// Fresh settings on every start, with display Auto and zoom None; getDisplay, getZoom and
		// the current quality read them.
		_streamSettings = new SpmDeviceCapableStreamSettings(aContext, aSlingBoxIdentity, aVideoQuality,
				SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto,
				SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone, false);
		_startParams = new SpmControlStartParams();
		_startParams.setControlprops(props);
		_startParams.setSlingBoxIdentity(aSlingBoxIdentity);
		_startParams.setStreamSettings(_streamSettings);
		return start(aForceStart);
	}

	private int start(boolean aForceStart) {
		int status;
		// Reset so isAdShown is true again while an ad overlaps the new start.
		_firstFrameRendered = false;
		try {
			// An IllegalStateException becomes a fixed negative status, so callers treat it like
			// any other refused start.
			status = _spmControl.startStreaming(aForceStart, _startParams);
		} catch (IllegalStateException ex) {
			status = -2147024890;
		}
		// "Connecting" appears only for an accepted start, that is, a status of zero or more.
		if (0 <= status) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, _context.getString(R.string.Connecting));
		}
		return status;
	}

	private static String getVersion(Context aContext) {
		String version = null;
		try {
			version = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			SpmLogger.LOGString_Error(_TAG, "getVersion: " + ex);
		}
		// "0" when the package info can't be read or has no versionName.
		return (null != version) ? version : "0";
	}

	/**
	 * Stops the stream; a second call after the stream stopped closes the kept connection, and
	 * once nothing is connected the control is released and false is returned.
	 */
	public boolean stopStreaming(boolean aKeepAliveConnection, SpmStreamStopFlag aStopFlag) {
		int status = -1;
		if (null != _spmControl) {
			// While a stream or a connection is alive, only stopStreaming is called; with neither,
			// the control is released.
			if (null != _spmControl.getDynamicStreamInfo() || null != _spmControl.getDynamicConnectInfo()) {
				status = _spmControl.stopStreaming(aKeepAliveConnection, aStopFlag);
			} else {
				_spmControl.unInitialize();
				_spmControl = null;
			}
		}
		// A handed-off stream is also stopped on the device, whatever the local result.
		if (_handoffMode || _handoffInProgress) {
			SpmDialClientWrapper.getInstance().stopStreaming(false);
			_handoffMode = false;
			_handoffInProgress = false;
		}
		// False also when there was no control, or when it was just released.
		return status > -1;
	}

	/**
	 * Tries again with the conflicting stream taken over, with the password given.
	 */
	public void takeOverConflict(String aPassword) {
		if (null != _slingBoxIdentity && null != _spmControl) {
			// Stored on the identity, so later starts and hand-offs send this password too.
			_slingBoxIdentity.setPassword(aPassword);
			if (0 > start(true)) {
				_uiHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStartFailed);
			}
		}
	}

	public void setParentView(ViewGroup aParentView) {
		if (null != _spmControl) {
			_spmControl.setParentView(aParentView);
		}
	}

	public void doAdOverLap(boolean aAdOverLap) {
		_adOverLap = aAdOverLap;
	}

	/**
	 * An ad overlaps the start until the first frame shows.
	 */
	public boolean isAdShown() {
		return _adOverLap && !_firstFrameRendered;
	}

	public boolean isFirstFrameRendered() {
		return _firstFrameRendered;
	}

	public void setChannelNumber(String aChannelNumber) {
		_channelNumber = aChannelNumber;
	}

	public String getChannelNumber() {
		return _channelNumber;
	}

	public SpmDynamicStreamInfo getDynamicStreamInfo() {
		return (null != _spmControl) ? _spmControl.getDynamicStreamInfo() : null;
	}

	public SpmDynamicConnectInfo getDynamicConnectInfo() {
		return (null != _spmControl) ? _spmControl.getDynamicConnectInfo() : null;
	}

	public SpmSlingBoxCapability getSlingBoxCapability() {
		return (null != _spmControl) ? _spmControl.getSlingBoxCapability() : null;
	}

	public String getConfigParam(String aResGrpName, String aResName, String aResType) {
		return (null != _spmControl) ? _spmControl.getConfigParam(aResGrpName, aResName, aResType) : null;
	}

	public SpmControlConstants.SpmControlConnFailInfo getConnectionFailInfo() {
		return (null != _spmControl) ? _spmControl.getConnectionFailInfo() : null;
	}

	public String getStreamExtendedErrorReason() {
		return (null != _spmControl) ? _spmControl.getStreamExtendedErrorReason() : null;
	}

	/**
	 * The quality asked for.
	 */
	public SpmControlVideoQuality getQuality() {
		return _videoQuality;
	}

	/**
	 * The quality the stream runs at.
	 */
	public SpmControlVideoQuality getCurrentVideoQuality() {
		// Before the first start there are no settings, so the asked quality is returned.
		return (null != _streamSettings) ? _streamSettings.getVideoQuality() : _videoQuality;
	}

	public boolean isAudioOnlyMode() {
		return SpmControlVideoQuality.ESpmControlAudioOnly == getCurrentVideoQuality();
	}

	public void setVideoQuality(SpmControlVideoQuality aVideoQuality) {
		SpmControlUpdateParams update;
		switch (aVideoQuality) {
			case ESpmControlVideoQualityHigh: update = SpmControlUpdateParams.ESpmControlForceHQ; break;
			case ESpmControlVideoQualityStandard: update = SpmControlUpdateParams.ESpmControlForceSQ; break;
			case ESpmControlAudioOnly: update = SpmControlUpdateParams.ESpmControlForceAudioOnly; break;
			default: update = SpmControlUpdateParams.ESpmControlForceAutoResolution; break;
		}
		// Stored even when updateStream drops the request for lack of a stream.
		_videoQuality = aVideoQuality;
		updateStream(update);
	}

	public void toggleQuality() {
		updateStream(SpmControlUpdateParams.ESpmControlToggleQuality);
		// Read after the toggle, so the asked quality follows what the settings report.
		_videoQuality = getCurrentVideoQuality();
	}

	public void toggleDisplay() {
		updateStream(SpmControlUpdateParams.ESpmControlToggleAspect);
	}

	public void toggleZoom() {
		updateStream(SpmControlUpdateParams.ESpmControlToggleZoom);
	}

	public void toggleVideoFreeze() {
		updateStream(SpmControlUpdateParams.ESpmControlToggleStreamDrop);
	}

	public void enablePellalinACR() {
		// Toggled only while off, so repeated calls never turn ACR off.
		if (null != _streamSettings && !_streamSettings.isAcrEnabled()) {
			updateStream(SpmControlUpdateParams.ESpmControlToggleACR);
		}
	}

	private void updateStream(SpmControlUpdateParams aUpdate) {
		// Setting changes are dropped silently when no stream is running.
		if (null == _spmControl || null == _spmControl.getDynamicStreamInfo()) {
			return;
		}
		// The control takes the enum's ordinal, so reordering SpmControlUpdateParams changes the
		// update sent.
		if (_spmControl.updateStreamSettings(aUpdate.ordinal())) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStreamMenu, null);
		}
	}

	public SpmControlConstants.SpmControlDisplayModeType getDisplay() {
		return (null != _streamSettings) ? _streamSettings.getDisplayMode() : SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
	}

	public SpmControlConstants.SpmControlZoomModeType getZoom() {
		return (null != _streamSettings) ? _streamSettings.getZoomMode() : SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
	}

	public SpmControlConstants.SpmControlStreamModeType getStreamMode() {
		SpmDynamicStreamInfo info = getDynamicStreamInfo();
		return (null != info) ? info.getStreamMode() : SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeNone;
	}

	public SpmControlConstants.SpmControlConnectionType getConnectionType() {
		SpmDynamicConnectInfo info = getDynamicConnectInfo();
		return (null != info) ? info.getConnectionType() : SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionUnknown;
	}

	public boolean isLAN() {
		SpmDynamicConnectInfo info = getDynamicConnectInfo();
		return null != info && info.isLan();
	}

	public int getControlConnectionSessionId() {
		SpmDynamicConnectInfo info = getDynamicConnectInfo();
		// -1 while not connected.
		return (null != info) ? info.getSessionId() : -1;
	}

	public int getConnectedProductId() {
		return (null != _slingBoxIdentity) ? _slingBoxIdentity.getProductId() : SpmControlConstants.SE_SBIL_PRODUCT_ID_INVALID;
	}

	/**
	 * Boxes from SABER on are the new generation.
	 */
	public boolean isConnectedToNgsb() {
		return getConnectedProductId() >= SpmControlConstants.SE_SBIL_PRODUCT_ID_SABER;
	}

	public String getSlingBoxPassword() {
		return (null != _slingBoxIdentity) ? _slingBoxIdentity.getPassword() : null;
	}

	public boolean isAdmin() {
		return null != _slingBoxIdentity && _slingBoxIdentity.isAdmin();
	}

	public int getInputList(ArrayList<SpmControlInput> aInputList) {
		// 0, with the list left untouched, while not connected.
		int count = 0;
		if (null != _spmControl && null != _spmControl.getDynamicConnectInfo()) {
			count = _spmControl.getInputList(aInputList);
		}
		return count;
	}

	private SpmControlInput getCurrentInput() {
		ArrayList<SpmControlInput> inputs = new ArrayList<SpmControlInput>();
		getInputList(inputs);
		for (SpmControlInput input : inputs) {
			if (input.isCurrent()) {
				return input;
			}
		}
		// Also null with no connection or no input marked current.
		return null;
	}

	public int getCurrentVideoInputType() {
		SpmControlInput input = getCurrentInput();
		return (null != input) ? input.getInputType() : SpmControlConstants.SE_SBIL_INPUT_NA;
	}

	public String getCurrentVideoInputTypeString() {
		SpmControlInput input = getCurrentInput();
		return (null != input) ? input.getBrandString() : null;
	}

	public String getCurrentVideoInputName() {
		return _videoInputName;
	}

	public boolean isCurrentInputConfigured() {
		SpmControlInput input = getCurrentInput();
		return null != input && SpmControlConstants.SE_SBIL_INPUT_DEV_UNCONFIGURED != input.getDeviceType();
	}

	public void changeInput(int aIndex, String aVideoInputName) {
		ArrayList<SpmControlInput> inputs = new ArrayList<SpmControlInput>();
		getInputList(inputs);
		for (SpmControlInput input : inputs) {
			// An index not in the list does nothing. The name is stored and the change shown
			// before switching; ESpmOpInputChange dismisses it.
			if (input.getIndex() == aIndex) {
				_videoInputName = aVideoInputName;
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDiplayInputChange, null);
				input.switchToInput();
				break;
			}
		}
	}

	/**
	 * Watches the stream's bitrate against the average it runs at now.
	 */
	public void startBitRateMonitoring() {
		SpmDynamicStreamInfo info = getDynamicStreamInfo();
		// Monitoring starts only while connected and with a positive average, which becomes its
		// baseline.
		if (null != info && null != getDynamicConnectInfo() && info.getAverageBitrate() > 0) {
			_spmControl.startBitrateMonitoring(info.getAverageBitrate(), 10);
		}
	}

	public void stopBitrateMonitoring() {
		if (null != _spmControl) {
			_spmControl.stopBitrateMonitoring();
		}
	}

	/*
	 * Hand-off to a device on the network
	 */
	public boolean isHandoffMode() {
		return _handoffMode;
	}

	public boolean isHandoffModeInProgress() {
		return _handoffInProgress;
	}

	public boolean isInHouseMode() {
		return _inHouseMode;
	}

	public boolean isInHouseModeInProgress() {
		return _inHouseInProgress;
	}

	public boolean isSwitchInProgress() {
		return _handoffInProgress || _inHouseInProgress;
	}

	public boolean isReconnectingStream() {
		return _reconnecting;
	}

	/**
	 * Hands the stream to the device at aDeviceIndex of the discovered devices: the device gets
	 * the box to stream from, and the stream here stops while the connection is kept. The phone's
	 * own row (-1) brings a handed-off stream back here and tells the device to stop.
	 */
	public boolean startClientSwitch(int aDeviceIndex) {
		SpmDialClientWrapper dial = SpmDialClientWrapper.getInstance();
		// The phone's row while handed off skips the in-progress checks below. A negative index
		// outside hand-off mode is left to setCurrentDialClientIndex.
		if (aDeviceIndex < 0 && _handoffMode) {
			startStreamInHouse(false);
			return dial.setCurrentDialClientIndex(aDeviceIndex);
		}
		SpmDynamicConnectInfo connectInfo = getDynamicConnectInfo();
		// Refused while a hand-off or return is running, or when the device index isn't accepted.
		if (null == _slingBoxIdentity || isSwitchInProgress() || !dial.setCurrentDialClientIndex(aDeviceIndex)) {
			return false;
		}
		// The device reaches the box at the peer address on LAN, otherwise at the destination
		// address; before any connection, the identity's address and port are used.
		String ip = (null != connectInfo) ? (connectInfo.isLan() ? connectInfo.getPeerIp() : connectInfo.getDestinationIp())
				: _slingBoxIdentity.getIpAddress();
		// Keeps the low 16 bits as an unsigned port, so -1 read as 16 bits becomes 65535.
		int port = (null != connectInfo) ? (connectInfo.getDestinationPort() & 0xFFFF) : _slingBoxIdentity.getPort();
		boolean started = dial.startStreaming(this, _slingBoxIdentity.getFinderId(), isAdmin() ? "admin" : "guest",
				_slingBoxIdentity.getPassword(), ip, port, isLAN(), null);
		if (started) {
			// The local stream keeps running until the device answers; onControlCommandResponse
			// stops it.
			_handoffInProgress = true;
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamHandoffStarted, dial.getCurrentDialClientName());
		}
		return started;
	}

	/**
	 * Brings the stream back from the device to this phone; aReconnect when the device lost it.
	 */
	public void startStreamInHouse(boolean aReconnect) {
		// Nothing to bring back unless handed off or on the way.
		if (!_handoffMode && !_handoffInProgress) {
			return;
		}
		// The device is told to stop before the local stream restarts.
		SpmDialClientWrapper.getInstance().stopStreaming(false);
		_handoffMode = false;
		_handoffInProgress = false;
		_inHouseInProgress = true;
		_reconnecting = aReconnect;
		_uiHandler.onStreamUiEvent(aReconnect ? ESpmStreamingUiEvents.EStreamReconnectStarted
				: ESpmStreamingUiEvents.EStreamInHouseStarted, null);
		// On refusal the flags are cleared, so isSwitchInProgress is false again and a new switch
		// can begin.
		if (0 > start(true)) {
			_inHouseInProgress = false;
			_reconnecting = false;
			_uiHandler.onStreamError(ESpmStreamingError.EConnectionFailed, ESpmStreamingErrorState.ESpmStartFailed);
		}
	}

	@Override
	public void onControlCommandResponse(ISpmDialCallback.ESlingDialOperation aDialOperation,
			ISpmDialCallback.ESlingDialResponse aDialResponse) {
		// Only the answer to a hand-off this session started counts; late or unrelated answers are
		// ignored.
		if (ISpmDialCallback.ESlingDialOperation.EStartStreaming != aDialOperation || !_handoffInProgress) {
			return;
		}
		// Cleared first, so either outcome allows a new switch.
		_handoffInProgress = false;
		if (ISpmDialCallback.ESlingDialResponse.EDialSuccess == aDialResponse) {
			_handoffMode = true;
			if (null != _spmControl && null != _spmControl.getDynamicStreamInfo()) {
				// Stops the local stream but keeps the connection, and only if a stream is
				// running.
				_spmControl.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone);
			}
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamHandoffCompleted, null);
		} else {
			ESpmStreamingError error = ESpmStreamingError.EDialStartFailed;
			if (ISpmDialCallback.ESlingDialResponse.EDialNoApp == aDialResponse) {
				error = ESpmStreamingError.EDialNoApp;
			} else if (ISpmDialCallback.ESlingDialResponse.EDialConflict == aDialResponse) {
				error = ESpmStreamingError.EDialConflict;
			}
			_uiHandler.onStreamError(error, ESpmStreamingErrorState.ESpmStartFailed);
		}
	}

	/**
	 * Discovery asked again (the device lacked the player app): the hand-off is tried again on the
	 * chosen device once discovery ends well.
	 */
	@Override
	public void onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation aDialOperation, ISpmDialCallback.ESlingDialResponse aDialResponse) {
		// Interim reports are ignored; only the final one acts.
		if (ISpmDialCallback.ESlingDialResponse.EDialInProgress == aDialResponse || null == _uiHandler) {
			return;
		}
		int device = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
		// An error is reported when discovery failed, no device is chosen, or the switch is
		// refused.
		if (ISpmDialCallback.ESlingDialResponse.EDialSuccess != aDialResponse || device < 0 || !startClientSwitch(device)) {
			_uiHandler.onStreamError(ESpmStreamingError.EDialStartFailed, ESpmStreamingErrorState.ESpmDialDiscoveryFailed);
		}
	}

	@Override
	public void onApplicationEvents(SlingDialCallback.DIALC_STATUS aDialStatus, ISpmDialCallback.ESlingDialResponse aDialResponse) {
		// Device events matter only while the stream is handed off.
		if (!_handoffMode) {
			return;
		}
		if (ISpmDialCallback.ESlingDialResponse.EDialTakeOver == aDialResponse) {
			_uiHandler.onStreamError(ESpmStreamingError.EDialTakeOver, ESpmStreamingErrorState.ESpmStreamFailed);
		} else if (ISpmDialCallback.ESlingDialResponse.EDialDisconnected == aDialResponse) {
			_uiHandler.onStreamError(ESpmStreamingError.EDialDisconnected, ESpmStreamingErrorState.ESpmStreamFailed);
		} else if (ISpmDialCallback.ESlingDialResponse.EDialFailure == aDialResponse) {
			_uiHandler.onStreamError(ESpmStreamingError.EDialStreamFailed, ESpmStreamingErrorState.ESpmStreamFailed);
		}
	}

	@Override
	public void onApplicationStatusResponse(SlingDialCallback.DIALC_STATUS aDialStatus, String aDialStateResponse) {
		SpmLogger.LOGString(_TAG, "onApplicationStatusResponse: " + aDialStatus + " " + aDialStateResponse);
	}

	/*
	 * SpmControlDelegate
	 */
	@Override
	public void OnControlStatus(SpmControlStatusCode aStatusCode, Object aStatusData) {
		if (null == _uiHandler) {
			return;
		}
		switch (aStatusCode) {
			case ESpmControlLocating:
			case ESpmControlConnecting:
			case ESpmConnectingTCP:
			case ESpmConnectingRELAY:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStatus, _context.getString(R.string.Connecting));
				break;
			case ESpmControlConnected:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EControlConnected, null);
				break;
			case ESpmControlStreaming:
				if (_inHouseInProgress) {
					// The view is already there; the stream comes back into it.
					_inHouseInProgress = false;
					_inHouseMode = true;
					// Read before clearing, to choose between the reconnect and in-house events.
					boolean reconnect = _reconnecting;
					_reconnecting = false;
					_uiHandler.onStreamUiEvent(reconnect ? ESpmStreamingUiEvents.EStreamReconnectCompleted
							: ESpmStreamingUiEvents.EStreamInHouseCompleted, null);
				}
				// Sent on every streaming status, whether or not a return was in progress.
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.ESetParentView, null);
				break;
			case ESpmControlFirstFrameRendering:
				// From here on isAdShown is false.
				_firstFrameRendered = true;
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EFirstFrameRendered, null);
				break;
			case ESpmControlNoVideoSignal:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayNoVideoView, null);
				break;
			case ESpmControlVideoSignalPresent:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissNoVideoView, null);
				break;
			case ESpmControlUnSupportedSignal:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayUnSupportedView, null);
				break;
			case ESpmControlAudioOnly:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDisplayAudioOnly, null);
				break;
			case ESpmControlHDMIStatusChange:
				notifyHDMIStatus();
				break;
			case ESpmControlMediaEngineStopped:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EMediaEngineNoCommunication, null);
				break;
			default:
				SpmLogger.LOGString(_TAG, "OnControlStatus: " + aStatusCode);
				break;
		}
	}

	private void notifyHDMIStatus() {
		SpmSlingBoxHDMIStatus status = (null != _spmControl) ? _spmControl.getHDMIStatus() : null;
		if (null == status) {
			return;
		}
		// Checked in order: not connected, then HDCP, then no video. A healthy status sends
		// nothing.
		if (!status.isHDMIConnected()) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMINotConnected, null);
		} else if (status.isHDMIHDCPOn()) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMIHDCPOn, null);
		} else if (!status.isHDMIVideoAvailable()) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EHDMINoVideo, null);
		}
	}

	@Override
	public void OnControlError(SpmControlErrorCode aErrorCode) {
		if (null != _uiHandler) {
			// Every error reported here counts as a stream failure; start failures come through
			// OnControlOperationComplete.
			_uiHandler.onStreamError(toStreamingError(aErrorCode), ESpmStreamingErrorState.ESpmStreamFailed);
		}
	}

	@Override
	public void OnControlOperationComplete(SpmControlOpCode aOpCode, SpmControlErrorCode aErrorCode) {
		if (null == _uiHandler) {
			return;
		}
		switch (aOpCode) {
			case ESpmOpStart:
				if (SpmControlErrorCode.ESpmStreamConflict == aErrorCode) {
					// Carries the identity; the retry with a password goes through
					// takeOverConflict.
					_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EConflict, _slingBoxIdentity);
				} else if (SpmControlErrorCode.ESpmControlSuccess == aErrorCode) {
					_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EControlStartCompleted, null);
				} else {
					// A failed start also ends a return in house, so isSwitchInProgress becomes
					// false.
					_inHouseInProgress = false;
					_reconnecting = false;
					_uiHandler.onStreamError(toStreamingError(aErrorCode), ESpmStreamingErrorState.ESpmStartFailed);
				}
				break;
			case ESpmOpStop:
				// A stop caused by a hand-off is not shown as a stopped stream.
				if (!_handoffMode) {
					_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EStreamStopped, null);
				}
				break;
			case ESpmOpInputChange:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissInputChange, null);
				break;
			case ESpmOpUpdateStream:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUpdateStreamMenu, null);
				break;
			case ESpmOpSaveFrame:
				if (SpmControlErrorCode.ESpmControlSuccess == aErrorCode) {
					_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.ESaveFrame, null);
				} else {
					_uiHandler.onStreamError(ESpmStreamingError.ESaveFrame, ESpmStreamingErrorState.ESpmStreamFailed);
				}
				break;
			case ESpmOpLoadInputCfg:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.ELoadInputConfigSuccess, null);
				break;
			case ESpmOpLoadConfig:
				_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.ELoadBoxConfig, null);
				break;
			default:
				break;
		}
	}

	private ESpmStreamingError toStreamingError(SpmControlErrorCode aErrorCode) {
		switch (aErrorCode) {
			case ESpmInvalidPassword: return ESpmStreamingError.EWrongPassword;
			case ESpmTakeOver: return ESpmStreamingError.ETakeOver;
			case ESpmConnectionTimeOut: return ESpmStreamingError.ETimeOut;
			case ESpmFwUpgradeInProgress: return ESpmStreamingError.EFwUpgradeInProgress;
			case ESpmUnsupportedFirmWare: return ESpmStreamingError.EUnSupportedFw;
			case ESpmUnsupportedBox: return ESpmStreamingError.EUnSupportedSbModel;
			case ESpmResolveFailed: return ESpmStreamingError.EResolveFailed;
			case ESpmInvalidFinderId: return ESpmStreamingError.EInvalidFinderId;
			case ESpmUnconfiguredBox: return ESpmStreamingError.EUnconfiguredBox;
			case ESpmStreamDisabled:
			case ESpmLanStreamingDisabled:
			case ESpmWanStreamingDisabled: return ESpmStreamingError.EStreamDisabled;
			case ESpmStreamRestrictedByBackend: return ESpmStreamingError.ESpmStreamRestrictedByBackend;
			case ESpmBoxConnectionLost:
			case ESpmConnectionReset:
			case ESpmStreamNoData:
			case ESpmStreamMediaUnplugged:
			case ESpmStreamMediaRebooted:
			case ESpmStreamMediaFwUpgradeStarted:
			case ESpmStreamTv2UserDisconnected:
			case ESpmStreamUserSelectedFactoryDefaults: return ESpmStreamingError.EConnectionLost;
			default:
				// An unmapped code gives EConnFailedInfo only when the control reports a known
				// failure reason.
				SpmControlConstants.SpmControlConnFailInfo failInfo = getConnectionFailInfo();
				if (null != failInfo && SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoNotKnown != failInfo) {
					return ESpmStreamingError.EConnFailedInfo;
				}
				return ESpmStreamingError.EConnectionFailed;
		}
	}

	@Override
	public void OnControlBitRateVariation(ESpmControlBitrateVariation aBitrateVariation) {
		if (null == _uiHandler) {
			return;
		}
		// Any other variation sends EBitrateChangedNone.
		ESpmStreamingUiEvents event = ESpmStreamingUiEvents.EBitrateChangedNone;
		if (ESpmControlBitrateVariation.ESpmControlStateGood == aBitrateVariation) {
			event = ESpmStreamingUiEvents.EBitrateChangedGood;
		} else if (ESpmControlBitrateVariation.ESpmControlStateBad == aBitrateVariation) {
			event = ESpmStreamingUiEvents.EBitrateChangedBad;
		}
		_uiHandler.onStreamUiEvent(event, null);
	}

	@Override
	public void OnControlBufferLevelChanged(int aBufferLevel) {
		// Lower levels send nothing.
		if (null != _uiHandler && aBufferLevel >= 75) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EDismissProgress, null);
		}
	}

	@Override
	public void OnControlDeviceAsynError(SpmControlDeviceAsyncErrorInfo aErrorInfo) {
		SpmLogger.LOGString(_TAG, "OnControlDeviceAsynError: " + (null != aErrorInfo ? aErrorInfo._deviceErrorEvent : null));
	}

	@Override
	public void OnControlThumbnailComplete(SpmControlThumbnail aThumbnail) {
	}

	@Override
	public void onUmpPlayerMediaEvent(SpmUmpPlayerMediaEventInfo aMediaEventInfo) {
		if (null != _uiHandler) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpMediaEvent, aMediaEventInfo);
		}
	}

	@Override
	public void onUmpMediaEventError(SpmUmpMediaEventError aMediaEventError) {
		if (null != _uiHandler) {
			_uiHandler.onStreamUiEvent(ESpmStreamingUiEvents.EUmpMediaEventError, aMediaEventError);
		}
	}
}
