package com.renvito.slingPlayer.spmControl;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEAsyncEvents;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEBitRateVariationState;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEOpCode;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerEventType;
import com.renvito.slingPlayer.spmCommon.SpmEvent.eSESlingPlayerStatus;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.ESpmControlBitrateVariation;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlErrorCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlOpCode;
import com.renvito.slingPlayer.spmControl.SpmControlDelegate.SpmControlStatusCode;
import com.renvito.slingPlayer.spmControl.streaming.closedCaption.SpmCCRenderHandler;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlAnalytics;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEventListener;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngineConstants;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoRenderHandler;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpEventHandler;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpListener;

import java.util.ArrayList;

/**
 * The controller behind SpmControl: it drives the streaming engine, turns the engine's events
 * for E_SE_Streaming into SpmControlDelegate callbacks and keeps the state of the current
 * session (start parameters, stream and connection info).
 */
public class SpmControlInternal implements SpmEventListener, SpmControlEventListener, SpmConfigInterface {

	private static final String _TAG = "SpmControlInternal";

	/** Layout of the stream settings array handed to the engine. */
	static final int SETTING_STREAM_MODE = 0, SETTING_LAN_RESOLUTION = 1, SETTING_WAN_RESOLUTION = 2,
			SETTING_FRAME_RATE = 3, SETTING_VIDEO_BITRATE = 4, SETTING_AUDIO_BITRATE = 5, SETTING_AUDIO_ONLY = 6,
			SETTING_DISPLAY_MODE = 7, SETTING_ZOOM_MODE = 8, SETTING_STREAM_DROP = 9, SETTING_TRY_HD = 10, SETTING_COUNT = 11;

	/** Layout of the stream info array filled by the engine. */
	static final int INFO_STREAM_MODE = 0, INFO_RESOLUTION = 1, INFO_BITRATE = 2, INFO_FRAME_RATE = 3,
			INFO_BUFFER_LEVEL = 4, INFO_RTT = 5, INFO_WIDTH = 6, INFO_HEIGHT = 7, INFO_AVERAGE_BITRATE = 8,
			INFO_FRAMES_SKIPPED = 9, INFO_AUDIO_ONLY = 10, INFO_DISPLAY_MODE = 11, INFO_ZOOM_MODE = 12,
			INFO_ASPECT_16_9 = 13, INFO_HD = 14, INFO_COUNT = 15;

	/**
	 * Set by the constructor and by initialize. It is cleared only when this same object runs
	 * unInitialize.
	 */
	private static SpmControlInternal _instance = null;

	private SpmControlInitParams _initParams = null;
	private SpmControlDelegate _delegate = null;
	private SpmStreamingEngine _engine = null;
	private SpmControlStartParams _startParams = null;
	private SpmDynamicConnectInfo _connectInfo = null;
	private ViewGroup _parentView = null;
	private boolean _keepAliveConnection = false;
	private final SpmControlOptimizingTimer _optimizingTimer = new SpmControlOptimizingTimer();

	/**
	 * The most recently constructed controller becomes the instance that getControlInstance
	 * returns.
	 */
	SpmControlInternal() {
		_instance = this;
	}

	public static SpmControlInternal getControlInstance() {
		return _instance;
	}

	void initialize(SpmControlInitParams aControlInitParams) {
		// Every one of these is required. A null one throws before any state is changed.
		if (null == aControlInitParams || null == aControlInitParams.getApplicationContext()
				|| null == aControlInitParams.getSpmControlDelegate()
				|| null == aControlInitParams.getConfigProductName()
				|| null == aControlInitParams.getConfigProductVersion()) {
			SpmLogger.LOGString_Error(_TAG, "initialize: a mandatory parameter is null!!");
			throw new IllegalArgumentException();
		}
		// A non-null _engine marks the controller as initialized, so a second initialize without
		// unInitialize throws.
		if (null != _engine) {
			SpmLogger.LOGString_Error(_TAG, "initialize: IllegalStateException!!");
			throw new IllegalStateException();
		}
		_instance = this;
		// _initParams has to be set before engineInitialize, because getApplicationContext reads
		// it.
		_initParams = aControlInitParams;
		_delegate = aControlInitParams.getSpmControlDelegate();
		_engine = SpmStreamingEngine.getPlayerEngineInstance();
		_engine.engineInitialize(getApplicationContext(), null, aControlInitParams.getConfigProductName(),
				aControlInitParams.getConfigProductVersion(), this);
		// Only E_SE_Streaming events are routed to this controller.
		_engine.RegisterListener(this, SpmEvent.eSESlingPlayerModuleType.E_SE_Streaming);
		SpmUmpEventHandler.getUmpEventHandlerInstance().registerUmpListener(new SpmUmpListener(_delegate));
	}

	void unInitialize() {
		// The timer is stopped first, so it cannot report to the delegate during teardown.
		_optimizingTimer.stopOptimizingTimer();
		// A stream or connection is stopped only when one exists, and the connection is not kept.
		if (null != _engine && (null != _startParams || null != _connectInfo)) {
			// The connection does not outlive the control.
			SpmStreamingEngine.JNIStopStreaming(false, SpmStreamStopFlag.ESpmStreamStopFlagNone.ordinal());
		}
		// This runs while the engine still exists, because clearSession reads connect info from it
		// when the keep-alive flag is set.
		clearSession();
		if (null != _engine) {
			_engine.UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_Streaming);
			_engine.engineUninitialize();
			_engine = null;
		}
		SpmUmpEventHandler.uninitializeUmpHandler();
		SpmCCRenderHandler.CleanUp();
		// With _engine null, handleSPEKEvent ignores any event still queued for this controller.
		_delegate = null;
		if (_instance == this) {
			_instance = null;
		}
	}

	int startStreaming(boolean aForceTransfer, SpmControlStartParams aStartParams) {
		// The box identity, the stream settings and the control props are all required.
		if (null == aStartParams || null == aStartParams.getSlingBoxIdentity()
				|| null == aStartParams.getStreamSettings() || null == aStartParams.getControlprops()) {
			throw new IllegalArgumentException();
		}
		// One session at a time. _startParams stays set from start until the start fails, the
		// stream stops, or an error clears it.
		if (null == _engine || null != _startParams) {
			throw new IllegalStateException();
		}
		SpmSlingBoxIdentity box = aStartParams.getSlingBoxIdentity();
		SpmAbstractStreamSettings settings = aStartParams.getStreamSettings();
		SpmControlProps props = aStartParams.getControlprops();

		// Settings are resolved against the box capability and any kept-alive connection (null if
		// there is none) before they are packed.
		settings.initializeParams(this, getSlingBoxCapability(), _connectInfo, null);

		// Flags combine. For example, a forced transfer with load-only gives DEFAULT |
		// FORCE_TRANSFER | LOAD_ONLY.
		int flags = SpmStreamingEngineConstants.SE_FLAG_START_DEFAULT;
		if (aForceTransfer) {
			flags |= SpmStreamingEngineConstants.SE_FLAG_START_FORCE_TRANSFER;
		}
		if (SpmControlConstants.SpmControlStartType.ESpmControlStartLoadOnly == props.getStartType()) {
			flags |= SpmStreamingEngineConstants.SE_FLAG_START_LOAD_ONLY;
		}
		SpmControlAnalytics.onPreStart(_delegate, _initParams.getAnalyticsName());
		// Set before the engine call, so the events that the start produces find the session
		// started.
		_startParams = aStartParams;
		int status = SpmStreamingEngine.JNIStartStreaming(box.getFinderId(), box.getIpAddress(), box.getPort(),
				box.getPassword(), box.isAdmin(), flags, packSettings(settings), props.getChannelNumber(),
				props.getProgramURL());
		// A negative status means the engine refused the start at once. The session is undone, so
		// another start is allowed. A successful start is confirmed later by E_SE_Op_Start.
		if (status < 0) {
			_startParams = null;
			SpmControlAnalytics.onPostStart(_delegate, getApplicationContext(), false);
		}
		return status;
	}

	int stopStreaming(boolean aKeepAliveConnection, SpmStreamStopFlag aStopFlag) {
		if (null == _engine || (null == _startParams && null == _connectInfo)) {
			// With nothing to stop, no engine call is made.
			return -1;
		}
		// clearSession reads this flag when the stop completes, to decide whether the connect info
		// survives.
		_keepAliveConnection = aKeepAliveConnection;
		SpmControlAnalytics.onPreStop(aStopFlag);
		return SpmStreamingEngine.JNIStopStreaming(aKeepAliveConnection, aStopFlag.ordinal());
	}

	/**
	 * The engine reads these values by position, so the order must match the SETTING_ indexes.
	 * Enums travel as ordinals, so reordering an enum's constants changes what is sent.
	 */
	private static int[] packSettings(SpmAbstractStreamSettings aSettings) {
		int[] values = new int[SETTING_COUNT];
		values[SETTING_STREAM_MODE] = aSettings.getStreamMode().ordinal();
		values[SETTING_LAN_RESOLUTION] = aSettings.getLanResolution();
		values[SETTING_WAN_RESOLUTION] = aSettings.getWanResolution();
		values[SETTING_FRAME_RATE] = aSettings.getFrameRate();
		values[SETTING_VIDEO_BITRATE] = aSettings.getVideoBitrate();
		values[SETTING_AUDIO_BITRATE] = aSettings.getAudioBitrate();
		values[SETTING_AUDIO_ONLY] = aSettings.isAudioOnly() ? 1 : 0;
		values[SETTING_DISPLAY_MODE] = aSettings.getDisplayMode().ordinal();
		values[SETTING_ZOOM_MODE] = aSettings.getZoomMode().ordinal();
		values[SETTING_STREAM_DROP] = aSettings.isStreamDropSet() ? 1 : 0;
		values[SETTING_TRY_HD] = aSettings.tryHD() ? 1 : 0;
		return values;
	}

	/**
	 * The stream info while a session is started (null otherwise), with the figures the engine
	 * reports once the stream runs.
	 */
	SpmDynamicStreamInfo getDynamicStreamInfo() {
		if (null == _startParams) {
			return null;
		}
		SpmDynamicStreamInfo info = new SpmDynamicStreamInfo();
		SpmAbstractStreamSettings settings = _startParams.getStreamSettings();
		info.setStreamMode(settings.getStreamMode());
		info.setDisplayMode(settings.getDisplayMode());
		info.setZoomMode(settings.getZoomMode());
		info.setAudioOnly(settings.isAudioOnly());
		info.setOpenGl(settings.isOpenGl());
		// When JNIGetStreamInfo fails, the result holds only the requested settings set above.
		int[] values = new int[INFO_COUNT];
		if (SpmStreamingEngine.JNIGetStreamInfo(values)) {
			SpmControlConstants.SpmControlStreamModeType[] modes = SpmControlConstants.SpmControlStreamModeType.values();
			// Engine values index the enum arrays directly. A value outside an enum's range throws
			// ArrayIndexOutOfBoundsException.
			info.setStreamMode(modes[values[INFO_STREAM_MODE]]);
			info.setResolution(values[INFO_RESOLUTION]);
			info.setBitRate(values[INFO_BITRATE]);
			info.setFrameRate(values[INFO_FRAME_RATE]);
			info.setBufferLevel(values[INFO_BUFFER_LEVEL]);
			info.setStreamingRtt(values[INFO_RTT]);
			info.setVideoWidth(values[INFO_WIDTH]);
			info.setVideoHeight(values[INFO_HEIGHT]);
			info.setAverageBitrate(values[INFO_AVERAGE_BITRATE]);
			info.setFrameSkipped(values[INFO_FRAMES_SKIPPED]);
			info.setAudioOnly(1 == values[INFO_AUDIO_ONLY]);
			info.setDisplayMode(SpmControlConstants.SpmControlDisplayModeType.values()[values[INFO_DISPLAY_MODE]]);
			info.setZoomMode(SpmControlConstants.SpmControlZoomModeType.values()[values[INFO_ZOOM_MODE]]);
			// A value of 1 means 16:9; any other value means 4:3.
			info.setSourceAspect(1 == values[INFO_ASPECT_16_9] ? SpmControlConstants.SpmControlSourceAspectType.SpmControlSourceAspect_16_9
					: SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3);
			info.setHD(1 == values[INFO_HD]);
		}
		return info;
	}

	/**
	 * The connection info from the moment the box is connected until it is disconnected.
	 */
	SpmDynamicConnectInfo getDynamicConnectInfo() {
		return _connectInfo;
	}

	private void readConnectInfo() {
		// Layout: [0] connection type ordinal, [1] LAN flag (1 = LAN), [2] port, [3] session id.
		int[] values = new int[4];
		String peerIp = SpmStreamingEngine.JNIGetConnectInfo(values);
		// A null peer IP means the engine holds no connection, so any earlier connect info is
		// dropped.
		if (null == peerIp) {
			_connectInfo = null;
			return;
		}
		SpmDynamicConnectInfo info = new SpmDynamicConnectInfo();
		SpmControlConstants.SpmControlConnectionType[] types = SpmControlConstants.SpmControlConnectionType.values();
		info.setConnectionType(types[values[0]]);
		info.setLan(1 == values[1]);
		info.setPeerIp(peerIp);
		info.setDestinationIp(peerIp);
		// The port is narrowed to a short. A port above 32767 turns negative; for example, 50000
		// becomes -15536.
		info.setPeerPort((short) values[2]);
		info.setDestinationPort((short) values[2]);
		info.setSessionId(values[3]);
		_connectInfo = info;
	}

	SpmSlingBoxCapability getSlingBoxCapability() {
		// Returns null when no engine is initialized.
		if (null == _engine) {
			return null;
		}
		int caps = SpmStreamingEngine.JNIGetSlingBoxCapability();
		SpmSlingBoxCapability capability = new SpmSlingBoxCapability();
		// One bit per capability. For example, caps 0x05 means HLS and thumbnail fetch, and
		// nothing else.
		capability.setHLSSupported(0 != (caps & 0x01));
		capability.setAudioOnlySupported(0 != (caps & 0x02));
		capability.setThumbnailFetchSupported(0 != (caps & 0x04));
		capability.setDynamicResolutionSupported(0 != (caps & 0x08));
		capability.setDynamicAudioOnlyInHLSSupported(0 != (caps & 0x10));
		return capability;
	}

	SpmSlingBoxHDMIStatus getHDMIStatus() {
		// Returns null while no box is connected.
		if (null == _connectInfo) {
			return null;
		}
		int status = SpmStreamingEngine.JNIGetHDMIStatus();
		SpmSlingBoxHDMIStatus hdmiStatus = new SpmSlingBoxHDMIStatus();
		// For example, 0x03 means HDMI connected with video and HDCP off.
		hdmiStatus.setHDMIConnected(0 != (status & 0x01));
		hdmiStatus.setHDMIVideoAvailable(0 != (status & 0x02));
		hdmiStatus.setHDMIHDCPOn(0 != (status & 0x04));
		return hdmiStatus;
	}

	/**
	 * aUpdateParams is an SpmDefaultStreamSettings.SpmControlUpdateParams ordinal; the settings
	 * decide which parameters change and the engine applies them.
	 */
	boolean updateStreamSettings(int aUpdateParams) {
		SpmDynamicStreamInfo streamInfo = getDynamicStreamInfo();
		// A null stream info means no session is started.
		if (null == streamInfo) {
			throw new IllegalStateException();
		}
		SpmAbstractStreamSettings settings = _startParams.getStreamSettings();
		// updated is a bit set of the parameters that changed; 0 means nothing changed.
		int updated = settings.updateParams(this, getSlingBoxCapability(), streamInfo, aUpdateParams, null);
		if (0 != (updated & SpmAbstractStreamSettings.UPDATED_CC_OPTIONS)) {
			SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(getApplicationContext());
			if (null != ccHandler && null != settings.getClosedCaptionOptions()) {
				SpmClosedCaptionOptions ccOptions = settings.getClosedCaptionOptions();
				ccHandler.setCCOptions(ccOptions, ccOptions.getUpdateFlag());
				// The flag is reset after the options are applied, so the next update only reports
				// new changes.
				ccOptions.resetFlag();
			}
		}
		// Display and zoom mode are always applied together, even when only one of them changed.
		if (0 != (updated & (SpmAbstractStreamSettings.UPDATED_DISPLAY_MODE | SpmAbstractStreamSettings.UPDATED_ZOOM_MODE))) {
			SpmVideoRenderHandler.SetDisplayMode(settings.getDisplayMode());
			SpmVideoRenderHandler.setZoomMode(settings.getZoomMode());
		}
		// With nothing changed, the engine is not called.
		if (0 == updated) {
			return false;
		}
		return 0 <= SpmStreamingEngine.JNIUpdateStreamSettings(updated, packSettings(settings));
	}

	void startBitrateMonitoring(int aAverageBitRate, int aMoniteringInterval) {
		// Both values must be positive, and a connection must exist.
		if (aAverageBitRate <= 0 || aMoniteringInterval <= 0) {
			throw new IllegalArgumentException();
		}
		if (null == _connectInfo) {
			throw new IllegalStateException();
		}
		SpmStreamingEngine.JNIStartBitrateMonitoring(aAverageBitRate, aMoniteringInterval);
	}

	void stopBitrateMonitoring() {
		SpmStreamingEngine.JNIStopBitrateMonitoring();
	}

	void flush() {
		if (null == _connectInfo) {
			throw new IllegalStateException();
		}
		SpmStreamingEngine.JNIFlush();
	}

	int getInputList(ArrayList<SpmControlInput> aInputList) {
		if (null == aInputList) {
			throw new IllegalArgumentException();
		}
		if (null == _connectInfo) {
			throw new IllegalStateException();
		}
		// Inputs are appended to aInputList without clearing it first. The return value is the
		// number added, not the list's size.
		int count = SpmStreamingEngine.JNIGetInputCount();
		for (int i = 0; i < count; i++) {
			// Per input: index, tuner flag, input type, device type, current flag, disabled flag,
			// associated index.
			int[] values = new int[7];
			String brand = SpmStreamingEngine.JNIGetInput(i, values);
			SpmControlInput input = new SpmControlInput();
			input.setIndex(values[0]);
			input.setTuner(1 == values[1]);
			input.setInputType(values[2]);
			input.setDeviceType(values[3]);
			input.setCurrent(1 == values[4]);
			input.setDisabled(1 == values[5]);
			input.setAssociatedIndex(values[6]);
			input.setBrandString(brand);
			aInputList.add(input);
		}
		return count;
	}

	void switchToInput(int aIndex) {
		if (null == _connectInfo) {
			throw new IllegalStateException();
		}
		SpmStreamingEngine.JNISwitchToInput(aIndex);
	}

	SpmClosedCaptionOptions getClosedCaptionOptions() {
		SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(getApplicationContext());
		return (null != ccHandler) ? ccHandler.getCCOptions() : null;
	}

	int getClosedCaptionPreview(ViewGroup aParentView, String aPreviewText,
			SpmClosedCaptionTextAttribs aTextAttribs, SpmClosedCaptionWindowAttribs aWindowAttribs) {
		if (null == aParentView) {
			throw new IllegalArgumentException();
		}
		SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(getApplicationContext());
		if (null == ccHandler) {
			throw new IllegalStateException();
		}
		return ccHandler.getCCPreview(aParentView, aPreviewText, aTextAttribs, aWindowAttribs);
	}

	int getClosedCaptionPreview(ViewGroup aParentView, int aWidth, int aHeight,
			SpmClosedCaptionColor aColor, SpmClosedCaptionOpacity aOpacity) {
		if (null == aParentView || null == aColor || null == aOpacity) {
			throw new IllegalArgumentException();
		}
		SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(getApplicationContext());
		if (null == ccHandler) {
			throw new IllegalStateException();
		}
		return ccHandler.getCCPreview(aParentView, aWidth, aHeight, aColor, aOpacity);
	}

	boolean requestFrameCapture(String aFileName) {
		return SpmVideoRenderHandler.requestFrameCapture(aFileName);
	}

	void cancelFrameCapture() {
		SpmVideoRenderHandler.cancelFrameCapture();
	}

	SpmControlConstants.SpmControlConnFailInfo getConnectionFailInfo() {
		int info = SpmStreamingEngine.JNIGetConnectionFailInfo();
		for (SpmControlConstants.SpmControlConnFailInfo failInfo : SpmControlConstants.SpmControlConnFailInfo.values()) {
			if (failInfo.GetConnFailInfo() == info) {
				return failInfo;
			}
		}
		// Any code that matches no known value reports NotKnown.
		return SpmControlConstants.SpmControlConnFailInfo.ESpmControlConnFailInfoNotKnown;
	}

	String getStreamExtendedErrorReason() {
		return SpmStreamingEngine.JNIGetStreamExtendedErrorReason();
	}

	/**
	 * Puts the video view of the stream (and the captions over it) into aParentView.
	 */
	void setParentView(ViewGroup aParentView) {
		if (null == aParentView) {
			throw new IllegalArgumentException();
		}
		SpmDynamicStreamInfo streamInfo = getDynamicStreamInfo();
		// A video view can only be set up for a started session.
		if (null == streamInfo) {
			throw new IllegalStateException();
		}
		_parentView = aParentView;
		SpmVideoRenderHandler.setParentView(aParentView);
		// The view is created before the surface type and audio-only mode are applied to it.
		SpmVideoRenderHandler.createVideoView(streamInfo, aParentView.getContext());
		SpmVideoRenderHandler.switchSurface(streamInfo.isOpenGl());
		SpmVideoRenderHandler.setAudioOnly(streamInfo.isAudioOnly());
		SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(getApplicationContext());
		if (null != ccHandler) {
			// Captions start with the options of the session's stream settings.
			ccHandler.initClosedCaption(_startParams.getStreamSettings().getClosedCaptionOptions());
			ccHandler.setVideoView(aParentView);
		}
	}

	public void onSurfaceCreated(SurfaceHolder aHolder) {
		// Creating and recreating a surface both tell the engine it is ready; destroying one tells
		// it the surface is not ready.
		SpmStreamingEngine.JNISetSurfaceReady(true);
	}

	public void onSurfaceReCreated(SurfaceHolder aHolder) {
		SpmStreamingEngine.JNISetSurfaceReady(true);
	}

	public void onSurfaceDestroyed(SurfaceHolder aHolder) {
		SpmStreamingEngine.JNISetSurfaceReady(false);
	}

	@Override
	public String getConfigParam(String aResGrpName, String aResName, String aResType) {
		// Null arguments throw even when there is no engine. With no engine, the result is null.
		if (null == aResGrpName || null == aResName || null == aResType) {
			throw new IllegalArgumentException();
		}
		return (null != _engine) ? _engine.GetConfigParam(aResGrpName, aResName, aResType) : null;
	}

	@Override
	public String getConfigParam(String aResGrpName, String aResName, String aResType, String[] a_szResouceLevel) {
		if (null == aResGrpName || null == aResName || null == aResType) {
			throw new IllegalArgumentException();
		}
		return (null != _engine) ? _engine.GetConfigParam(aResGrpName, aResName, aResType, a_szResouceLevel) : null;
	}

	public String getConfigVersion() {
		return (null != _initParams) ? _initParams.getConfigProductVersion() : null;
	}

	int pauseStreaming(String aBookMarkOffset) {
		return SpmStreamingEngine.JNIPauseStreaming(aBookMarkOffset);
	}

	int resumeStreaming(String aContentUrl, String aContentOffset, boolean aFlush) {
		return SpmStreamingEngine.JNIResumeStreaming(aContentUrl, aContentOffset, aFlush);
	}

	int sendSeekCommand(String aContent, int aSeekOffset, boolean aSeekForward) {
		return SpmStreamingEngine.JNISendSeekCommand(aContent, aSeekOffset, aSeekForward);
	}

	int getThumbnail(int aWidth, int aHeight, int aPts, int aOffset) {
		return SpmStreamingEngine.JNIGetThumbnail(aWidth, aHeight, aPts, aOffset);
	}

	int seekAndPlay(int aPts, int aOffset) {
		return SpmStreamingEngine.JNISeekAndPlay(aPts, aOffset);
	}

	boolean loadCurrentInputConfig() {
		// Returns false without a connection, and then the engine is not called.
		return null != _connectInfo && 0 <= SpmStreamingEngine.JNILoadCurrentInputConfig();
	}

	boolean reloadBoxStatus() {
		return null != _connectInfo && 0 <= SpmStreamingEngine.JNIReloadBoxStatus();
	}

	private boolean _bandwidthCalculations = false;

	/**
	 * The flag tracks only the calls made through this object. It is set only when the engine
	 * returns a status of 0 or more.
	 */
	int startBandwidthCalculations() {
		int status = SpmStreamingEngine.JNISetBandwidthCalculations(true);
		_bandwidthCalculations = (0 <= status);
		return status;
	}

	int stopBandwidthCalculations() {
		// Cleared whatever the engine returns.
		_bandwidthCalculations = false;
		return SpmStreamingEngine.JNISetBandwidthCalculations(false);
	}

	boolean isBandwidthCalculationsEnabled() {
		return _bandwidthCalculations;
	}

	SpmControlDelegate getSpmControlDelegate() {
		return _delegate;
	}

	/**
	 * The UMP listener keeps the delegate given at initialize.
	 */
	void setSpmControlDelegate(SpmControlDelegate aDelegate) {
		_delegate = aDelegate;
	}

	public Context getApplicationContext() {
		return (null != _initParams) ? _initParams.getApplicationContext() : null;
	}

	public SpmControlEventListener getControlEventListener() {
		return this;
	}

	int getOptimizationLevel() {
		return SpmStreamingEngine.JNIGetOptimizationLevel();
	}

	/**
	 * Ends the session state: the video and caption views go, the start parameters are released.
	 */
	private void clearSession() {
		_startParams = null;
		// The connect info survives only a keep-alive stop. It is then re-read from the engine,
		// and it becomes null if the engine reports no connection.
		if (_keepAliveConnection) {
			// Kept only while the engine still holds the connection.
			readConnectInfo();
		} else {
			_connectInfo = null;
		}
		// Reset so that the next clearSession drops the connection.
		_keepAliveConnection = false;
		// The video view is cleared only if one was set up.
		if (null != _parentView) {
			SpmVideoRenderHandler.clearBitmapView();
			_parentView = null;
		}
		SpmCCRenderHandler ccHandler = SpmCCRenderHandler.GetCCRenderHandler(null);
		if (null != ccHandler) {
			ccHandler.unInitClosedCaption();
		}
	}

	/*
	 * Engine events for E_SE_Streaming and E_SE_Initialization.
	 */
	@Override
	public void handleSPEKEvent(SpmEvent aEvent) {
		// After unInitialize, events are ignored.
		if (null == aEvent || null == _engine) {
			return;
		}
		eSESlingPlayerEventType type = aEvent.GetEventType();
		if (eSESlingPlayerEventType.E_SE_StatusChange == type) {
			handleStatusChange(aEvent.GetPlayerStatusCode());
		} else if (eSESlingPlayerEventType.E_SE_OperationComplete == type) {
			handleOperationComplete(aEvent.GetOperationStatusCode(), aEvent.GetOpErrorCode());
		} else if (eSESlingPlayerEventType.E_SE_Error == type) {
			handleError(aEvent);
		} else if (eSESlingPlayerEventType.E_SE_Async == type) {
			handleAsyncEvent(aEvent.GetAsyncCode());
		} else if (eSESlingPlayerEventType.E_SE_BitRateVariation == type) {
			if (null != _delegate) {
				eSEBitRateVariationState state = aEvent.getBitRateVariationState();
				// Any state other than Good or Bad is reported as None.
				ESpmControlBitrateVariation variation = ESpmControlBitrateVariation.ESpmControlStateNone;
				if (eSEBitRateVariationState.EStateGood == state) {
					variation = ESpmControlBitrateVariation.ESpmControlStateGood;
				} else if (eSEBitRateVariationState.EStateBad == state) {
					variation = ESpmControlBitrateVariation.ESpmControlStateBad;
				}
				_delegate.OnControlBitRateVariation(variation);
			}
		} else {
			SpmLogger.LOGString(_TAG, "handleSPEKEvent: Not handled event type = " + type);
		}
	}

	@Override
	public void handleSPEKError(int aErrorCode) {
	}

	private void handleStatusChange(eSESlingPlayerStatus aStatus) {
		SpmControlStatusCode status = null;
		if (null == aStatus) {
			return;
		}
		switch (aStatus) {
			case E_SE_Locating: status = SpmControlStatusCode.ESpmControlLocating; break;
			case E_SE_Connecting: status = SpmControlStatusCode.ESpmControlConnecting; break;
			case E_SE_Connecting_TCP: status = SpmControlStatusCode.ESpmConnectingTCP; break;
			case E_SE_Connecting_RELAY: status = SpmControlStatusCode.ESpmConnectingRELAY; break;
			case E_SE_Connected:
				// Connect info is read on Connected, so getDynamicConnectInfo and the
				// connection-dependent calls work from that moment.
				readConnectInfo();
				status = SpmControlStatusCode.ESpmControlConnected;
				break;
			case E_SE_Starting: status = SpmControlStatusCode.ESpmControlStarting; break;
			case E_SE_Buffering: status = SpmControlStatusCode.ESpmControlBuffering; break;
			case E_SE_Optimizing:
				// The timer is given the current delegate. It is stopped on stop completion, on
				// error and on unInitialize.
				_optimizingTimer.startOptimizingTimer(_delegate);
				status = SpmControlStatusCode.ESpmControlOptimizing;
				break;
			case E_SE_Streaming: status = SpmControlStatusCode.ESpmControlStreaming; break;
			case E_SE_Controlling: status = SpmControlStatusCode.ESpmControlControlling; break;
			// Other statuses are only logged; the delegate is not told.
			default:
				SpmLogger.LOGString(_TAG, "handleStatusChange: " + aStatus);
				break;
		}
		if (null != status && null != _delegate) {
			_delegate.OnControlStatus(status, null);
		}
	}

	private void handleOperationComplete(eSEOpCode aOpCode, long aErrorCode) {
		SpmControlErrorCode error = toControlError(aErrorCode);
		SpmControlOpCode opCode = SpmControlOpCode.ESpmOpInvalid;
		if (null == aOpCode) {
			return;
		}
		switch (aOpCode) {
			case E_SE_Op_Player_Initialize: opCode = SpmControlOpCode.ESpmOpInit; break;
			case E_SE_Op_Start:
				opCode = SpmControlOpCode.ESpmOpStart;
				// After a successful start, the connect info is refreshed. A failed start clears
				// the session so another start can be made. Analytics hears about the outcome
				// either way.
				if (SpmControlErrorCode.ESpmControlSuccess == error) {
					readConnectInfo();
				} else {
					clearSession();
				}
				SpmControlAnalytics.onPostStart(_delegate, getApplicationContext(), SpmControlErrorCode.ESpmControlSuccess == error);
				break;
			case E_SE_Op_Stop:
				opCode = SpmControlOpCode.ESpmOpStop;
				_optimizingTimer.stopOptimizingTimer();
				// clearSession applies the keep-alive flag that stopStreaming recorded.
				clearSession();
				SpmControlAnalytics.onPostStop(_delegate);
				break;
			case E_SE_Op_ApplyEncodeParam: opCode = SpmControlOpCode.ESpmOpUpdateStream; break;
			case E_SE_Op_InputChange: opCode = SpmControlOpCode.ESpmOpInputChange; break;
			case E_SE_Op_LoadInputCfg: opCode = SpmControlOpCode.ESpmOpLoadInputCfg; break;
			case E_SE_Op_LoadConfig: opCode = SpmControlOpCode.ESpmOpLoadConfig; break;
			case E_SE_Op_Flush: opCode = SpmControlOpCode.ESpmOpFlush; break;
			case E_SE_Op_SendAdvIRCommand: opCode = SpmControlOpCode.ESpmSendAdvIRCommand; break;
			// Operations not listed here do not reach the delegate.
			default:
				SpmLogger.LOGString(_TAG, "handleOperationComplete: Not handled = " + aOpCode);
				return;
		}
		if (null != _delegate) {
			_delegate.OnControlOperationComplete(opCode, error);
		}
	}

	private void handleError(SpmEvent aEvent) {
		// Uses the error object's code when there is one, otherwise the operation error code.
		long code = (null != aEvent.GetErrorCode()) ? aEvent.GetErrorCode().GetErrorCode() : aEvent.GetOpErrorCode();
		_optimizingTimer.stopOptimizingTimer();
		// Every engine error ends the session, in the same way as a stop.
		clearSession();
		SpmControlAnalytics.onPostError(_delegate, (int) code);
		if (null != _delegate) {
			_delegate.OnControlError(toControlError(code));
		}
	}

	private void handleAsyncEvent(eSEAsyncEvents aAsync) {
		if (null == aAsync || null == _delegate) {
			return;
		}
		switch (aAsync) {
			case E_SE_Event_FirstFrame_Rendering:
				SpmControlAnalytics.logTimeTakenTillPlay();
				_delegate.OnControlStatus(SpmControlStatusCode.ESpmControlFirstFrameRendering, null);
				break;
			case E_SE_Event_Video_Lock_Abscent: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlNoVideoSignal, null); break;
			// Audio_Video falls through, so it is reported as video signal present.
			case E_SE_Event_Audio_Video:
			case E_SE_Event_Video_Lock_Present: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlVideoSignalPresent, null); break;
			case E_SE_Event_UnSupported_Signal: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlUnSupportedSignal, null); break;
			case E_SE_Event_Audio_Only: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlAudioOnly, null); break;
			case E_SE_Event_HDMIStatusChange: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlHDMIStatusChange, null); break;
			case E_SE_Event_MediaEngineStopped: _delegate.OnControlStatus(SpmControlStatusCode.ESpmControlMediaEngineStopped, null); break;
			// These three events are reported as errors, but unlike handleError they leave the
			// session in place.
			case E_SE_Event_Unsupported_FW: _delegate.OnControlError(SpmControlErrorCode.ESpmUnsupportedFirmWare); break;
			case E_SE_Event_Unsupported_SB_Model: _delegate.OnControlError(SpmControlErrorCode.ESpmUnsupportedBox); break;
			case E_SE_Event_Unconfigured_Slingbox: _delegate.OnControlError(SpmControlErrorCode.ESpmUnconfiguredBox); break;
			default:
				SpmLogger.LOGString(_TAG, "handleAsyncEvent: Not handled = " + aAsync);
				break;
		}
	}

	/**
	 * Maps the engine's error codes (SpmEvent.eSEErrorCode numbers) to the control's.
	 */
	static SpmControlErrorCode toControlError(long aErrorCode) {
		// The code is cast to int before matching, so only its low 32 bits count; for example,
		// 0x100000003L maps as 3.
		switch ((int) aErrorCode) {
			case 0: return SpmControlErrorCode.ESpmControlSuccess;
			case 3: return SpmControlErrorCode.ESpmInvalidPassword;
			case 5: return SpmControlErrorCode.ESpmStreamConflict;
			case 6: return SpmControlErrorCode.ESpmTakeOver;
			case 7: return SpmControlErrorCode.ESpmBoxConnectionLost;
			case 8: return SpmControlErrorCode.ESpmStreamDisabled;
			case 9: return SpmControlErrorCode.ESpmLanStreamingDisabled;
			case 10: return SpmControlErrorCode.ESpmWanStreamingDisabled;
			case 11: return SpmControlErrorCode.ESpmFwUpgradeInProgress;
			case 12: return SpmControlErrorCode.ESpmUnconfiguredBox;
			case 13: return SpmControlErrorCode.ESpmConnectionTimeOut;
			case 14: return SpmControlErrorCode.ESpmInvalidIpOrPort;
			case 15: return SpmControlErrorCode.ESpmResolveFailed;
			case 16: return SpmControlErrorCode.ESpmConnectionFailed;
			// Several engine codes collapse into one control error.
			case 19: case 27: return SpmControlErrorCode.ESpmInvalidFinderId;
			case 25: case 26: case 28: case 29: case 30: return SpmControlErrorCode.ESpmRelayFailed;
			case 43: return SpmControlErrorCode.ESpmStreamInitFailed;
			case 45: return SpmControlErrorCode.ESpmStreamNoData;
			case 46: return SpmControlErrorCode.ESpmBoxOffline;
			case 47: return SpmControlErrorCode.ESpmConnectionReset;
			case 49: return SpmControlErrorCode.ESpmStreamMediaUnplugged;
			case 50: return SpmControlErrorCode.ESpmStreamMediaRebooted;
			case 51: return SpmControlErrorCode.ESpmStreamMediaFwUpgradeStarted;
			case 52: return SpmControlErrorCode.ESpmStreamTv2UserDisconnected;
			case 53: return SpmControlErrorCode.ESpmStreamUserSelectedFactoryDefaults;
			case 61: return SpmControlErrorCode.ESpmStreamRestrictedByBackend;
			case 220: return SpmControlErrorCode.ESpmStreamTIMError;
			// Every unlisted code, including 1, 2 and 4, becomes ESpmControlFailed.
			default: return SpmControlErrorCode.ESpmControlFailed;
		}
	}

	/*
	 * Requests answered by the video and caption handlers (frame capture, caption preview):
	 * reported to the delegate as the matching operation.
	 */
	@Override
	public void handleControlEvent(SpmControlEvent aEvent) {
		if (null == aEvent || null == _delegate) {
			return;
		}
		// Any result other than Request_Success counts as a failure.
		SpmControlErrorCode error = (SpmControlEvent.SpmControlEventError.EControl_Request_Success == aEvent.getErrorCode())
				? SpmControlErrorCode.ESpmControlSuccess : SpmControlErrorCode.ESpmControlFailed;
		// PTS events are checked first, whatever their request code.
		if (SpmControlEvent.EEventType.ECurrentPTS == aEvent.getEventType()) {
			_delegate.OnControlStatus(SpmControlStatusCode.ESpmControlCurrentPTS, aEvent.getCurrentPTS());
		} else if (SpmControlEvent.SpmControlReqCode.ERequestCCPreview == aEvent.getRequestCode()) {
			_delegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpCCPreview, error);
		} else if (SpmControlEvent.SpmControlReqCode.ERequestCurrentVideoFrame == aEvent.getRequestCode()) {
			_delegate.OnControlOperationComplete(SpmControlOpCode.ESpmOpSaveFrame, error);
		}
	}

	@Override
	public void handleControlError(int aErrorCode) {
		if (null != _delegate) {
			// Error codes from the handlers go through the same table as engine errors.
			_delegate.OnControlError(toControlError(aErrorCode));
		}
	}
}
