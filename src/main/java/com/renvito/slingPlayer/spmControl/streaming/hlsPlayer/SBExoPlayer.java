package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;

import java.util.Map;

/**
 * ExoPlayer for the box's HLS stream: a RendererBuilder makes its renderers, and the player keeps
 * their sample sources buffering while it plays. Dropped frames and ID3 metadata go to the HLS
 * listener.
 */
public class SBExoPlayer implements MediaCodecVideoTrackRenderer.EventListener {

	public interface RendererBuilder {
		void buildRenderers(SBExoPlayer player, RendererBuilderCallback callback);
	}

	public interface RendererBuilderCallback {
		void onRenderers(String[][] trackNames, int[] selectedTracks, TrackRenderer[] renderers);
	}

	/**
	 * Listener calls and renderer events posted here run on the UI thread.
	 */
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());
	private final SBHLSPlayerListener _listener;
	private TrackRenderer[] _renderers = null;
	private SampleSource _source = null;
	private long _positionUs = 0;

	public SBExoPlayer(SBHLSPlayerListener aListener) {
		_listener = aListener;
	}

	public Handler getMainHandler() {
		return _mainHandler;
	}

	public MetadataTrackRenderer.MetadataRenderer<Map<String, Object>> getId3MetadataRenderer() {
		return new MetadataTrackRenderer.MetadataRenderer<Map<String, Object>>() {
			@Override
			public void onMetadata(Map<String, Object> aMetadata) {
				// Only the "PTS" entry is used, passed on as its string form. A null map or one
				// without it is ignored.
				Object pts = (null != aMetadata) ? aMetadata.get("PTS") : null;
				if (null != pts) {
					_listener.onHLScurrentPTS(pts.toString());
				}
			}
		};
	}

	public void prepare(RendererBuilder aBuilder) {
		aBuilder.buildRenderers(this, new RendererBuilderCallback() {
			@Override
			public void onRenderers(String[][] aTrackNames, int[] aSelectedTracks, TrackRenderer[] aRenderers) {
				_renderers = aRenderers;
				// Only a video renderer in slot 0 gives a source. Otherwise the source stays null,
				// doSomeWork always returns false, and prepare-complete is never sent.
				if (null != aRenderers && aRenderers.length > 0 && aRenderers[0] instanceof MediaCodecVideoTrackRenderer) {
					_source = ((MediaCodecVideoTrackRenderer) aRenderers[0]).source;
					_source.prepare();
					_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerPrepareComplete);
				}
			}
		});
	}

	/**
	 * One step of playback: the sample source buffers what the box has at the position played.
	 */
	public boolean doSomeWork(long aPositionUs) {
		_positionUs = aPositionUs;
		// False before prepare found a video renderer and after release.
		return null != _source && _source.continueBuffering(aPositionUs);
	}

	public void release() {
		if (null != _source) {
			_source.release();
		}
		_source = null;
		_renderers = null;
	}

	@Override
	public void onDroppedFrames(int aCount, long aElapsed) {
		// Any batch of dropped frames, whatever its count, becomes one lagging event.
		_listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerSkipVideo);
	}
}
