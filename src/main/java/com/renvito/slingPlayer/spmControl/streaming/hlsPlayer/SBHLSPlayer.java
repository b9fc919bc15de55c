package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.SurfaceHolder;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlPTSHandler;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

/**
 * Plays a box's HLS stream: the data source fetches the box's playlist and segments, the data
 * source handler keeps them, the proxy serves them on 127.0.0.1:5000 and the media player plays
 * from the proxy. Its events reach the streaming listener as the engine's HLS async events.
 */
public class SBHLSPlayer implements SBHLSPlayerListener {

	private static final String _TAG = "SBHLSPlayer";
	static final String PROXY_URL = "http://127.0.0.1:5000/";
	// The name the proxy serves the box's main playlist under.
	static final String MAIN_PLAYLIST = "file.m3u8";

	enum eHLSPlayerState {
		eHLSStopped,
		eHLSPlaying,
		eHLSPaused
	}

	/**
	 * States handed to the native player; it takes the ordinal.
	 */
	public enum EUpdateStateType {
		EUpdateStatePlay,
		EUpdateStatePause,
		EUpdateStateStop
	}

	/**
	 * Volatile because isPlaying and pausePlayer read it without the class lock.
	 */
	private static volatile eHLSPlayerState _state = eHLSPlayerState.eHLSStopped;
	private static SBHLSPlayer _instance = null;

	private SBHLSDataSourceHandler _dataSourceHandler = null;
	private SBHLSDataSource _dataSource = null;
	private SBHLSProxyServer _proxyServer = null;
	private SBHLSMediaPlayer _mediaPlayer = null;

	static boolean isPlaying() {
		// A paused player counts as playing.
		return eHLSPlayerState.eHLSStopped != _state;
	}

	static eHLSPlayerState getHLSPlayerState() {
		return _state;
	}

	/**
	 * Starts playing the playlist at aPlaylistUrl on the box into aHolder; false when already
	 * playing. A media player that cannot start is reported as the engine's media error.
	 */
	public static synchronized boolean startPlayer(String aPlaylistUrl, SurfaceHolder aHolder, String aPassword, short aSessionId) {
		// A second start is refused while paused as well as while playing.
		if (isPlaying() || null == aPlaylistUrl) {
			return false;
		}
		// The state stays playing even when the media player fails below, so stopPlayer is still
		// needed before the next start.
		_state = eHLSPlayerState.eHLSPlaying;
		SBHLSPlayer player = new SBHLSPlayer();
		player._dataSourceHandler = new SBHLSDataSourceHandler(player, SBHLSDataSourceHandler.eFileType.eM3u8Type);
		player._dataSourceHandler.setPassword(aPassword, aSessionId);
		player._dataSource = new SBHLSDataSource(player._dataSourceHandler, player);
		player._proxyServer = new SBHLSProxyServer(player, player._dataSourceHandler);
		player._mediaPlayer = new SBHLSMediaPlayer(player);
		// Set before anything starts, so stopPlayer can tear down a half-started player.
		_instance = player;
		// Start order is proxy, data source, media player; stopPlayer stops them in the reverse
		// order.
		player._proxyServer.startStreaming();
		player._dataSource.startStreaming(aPlaylistUrl);
		// The media player plays the box's playlist as the proxy serves it.
		eHLSErrorType error = player._mediaPlayer.startVideoPlayback(aHolder, PROXY_URL + MAIN_PLAYLIST);
		if (eHLSErrorType.eHLSErrorNone != error) {
			player.onHLSError(error);
		}
		return true;
	}

	public static synchronized void stopPlayer() {
		// Marked stopped first, so a pausePlayer call during teardown has no effect.
		_state = eHLSPlayerState.eHLSStopped;
		SBHLSPlayer player = _instance;
		_instance = null;
		// Null when nothing was started, so a second stopPlayer does nothing.
		if (null != player) {
			player._mediaPlayer.stopVideoPlayback();
			player._dataSource.stopStreaming();
			player._proxyServer.stopStreaming();
			player._dataSourceHandler.clear();
		}
	}

	public static void pausePlayer(boolean aPause) {
		// Ignored when stopped, so a pause or resume cannot bring a stopped player back.
		if (isPlaying()) {
			_state = aPause ? eHLSPlayerState.eHLSPaused : eHLSPlayerState.eHLSPlaying;
		}
	}

	/**
	 * The highest H264 profile a decoder of this device takes (SE_SBIL_STREAM_VIDEO_H264_*).
	 */
	public static int getMaxH264ProfilesSupportedByDevice() {
		// Baseline is the answer when no AVC decoder lists Main or High, or the codec listing
		// fails.
		int best = SpmControlConstants.SE_SBIL_STREAM_VIDEO_H264_BASELINE;
		try {
			for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
				if (info.isEncoder()) {
					continue;
				}
				for (String type : info.getSupportedTypes()) {
					if (!"video/avc".equalsIgnoreCase(type)) {
						continue;
					}
					for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
						// Any other profile level leaves best as it is.
						if (MediaCodecInfo.CodecProfileLevel.AVCProfileHigh == level.profile) {
							best = SpmControlConstants.SE_SBIL_STREAM_VIDEO_H264_HIGH;
						} else if (MediaCodecInfo.CodecProfileLevel.AVCProfileMain == level.profile && best < SpmControlConstants.SE_SBIL_STREAM_VIDEO_H264_MAIN) {
							best = SpmControlConstants.SE_SBIL_STREAM_VIDEO_H264_MAIN;
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			SpmLogger.LOGString_Error(_TAG, "getMaxH264ProfilesSupportedByDevice: " + ex);
		}
		return best;
	}

	private static void notifyEngine(SpmEvent.eSEAsyncEvents aAsync) {
		SpmEvent event = new SpmEvent();
		event.SetEventType(SpmEvent.eSESlingPlayerEventType.E_SE_Async);
		event.SetAsyncCode(aAsync);
		SpmStreamingEngine.getPlayerEngineInstance().OnHLSEvent(event);
	}

	@Override
	public void onHLSEvent(eHLSEventType anEventType) {
		SpmLogger.LOGString(_TAG, "onHLSEvent: " + anEventType);
		switch (anEventType) {
			case eMediaPlayerPreparing: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_PlayerPreparing); break;
			case eMediaPlayerPrepareComplete: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_PlayerPrepareComplete); break;
			case eMediaPlayerSkipVideo: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_Player_VideoLagging); break;
			// The media player and the engine both report these, and each becomes one engine
			// event.
			case eMediaPlayerVideoResChanged:
			case eSPEKEventResolutionChanged: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_Resolution_Change); break;
			case eSPEKEventAspectChanged: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_Aspect_Change); break;
			case eMediaPlayerAudioOnly:
			case eSPEKEventAudioOnly: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_Audio_Only); break;
			case eSPEKEventAudioVideo: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_Audio_Video); break;
			case eSPEKEventVideoLockPresent: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_Video_Lock_Present); break;
			case eSPEKEventVideoLockAbsent: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_Video_Lock_Abscent); break;
			case eSPEKEventVideoUnSupported: notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_UnSupported_Signal); break;
			// The box's live pause pauses this player. The engine gets no event for it.
			case eSPEKEventLivePaused: pausePlayer(true); break;
			// Other events are only logged.
			default: break;
		}
	}

	@Override
	public void onHLSError(eHLSErrorType anErrorType) {
		SpmLogger.LOGString_Error(_TAG, "onHLSError: " + anErrorType);
		// Errors not named here are only logged.
		if (eHLSErrorType.eMediaPlayerHLSNotSupportedError == anErrorType) {
			notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_HLS_NotSupported);
		} else if (eHLSErrorType.eMediaPlayerCreateError == anErrorType || eHLSErrorType.eMediaPlayerGenericError == anErrorType) {
			notifyEngine(SpmEvent.eSEAsyncEvents.E_SE_Event_MediaComponentError);
		}
	}

	@Override
	public void onHLScurrentPTS(String aPTS) {
		SpmControlPTSHandler.getControlPTSHandler().notifyPTSHanlder(aPTS);
	}
}
