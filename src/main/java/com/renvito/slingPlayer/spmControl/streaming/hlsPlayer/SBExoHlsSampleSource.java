package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.hls.HlsChunk;
import com.google.android.exoplayer.hls.TsChunk;

import java.io.IOException;

/**
 * The sample source the ExoPlayer renderers share: it loads the chunks SBExoHlsChunkSource gives,
 * one after the other, and knows up to where the stream is buffered.
 */
public class SBExoHlsSampleSource implements SampleSource {

	private final SBExoHlsChunkSource _chunkSource;
	private TsChunk _previousChunk = null;
	private long _bufferedPositionUs = 0;
	private boolean _prepared = false;

	public SBExoHlsSampleSource(SBExoHlsChunkSource aChunkSource, boolean aFrameAccurateSeeking, int aDownstreamRendererCount) {
		_chunkSource = aChunkSource;
	}

	@Override
	public boolean prepare() {
		_prepared = true;
		return true;
	}

	@Override
	public boolean continueBuffering(long aPositionUs) {
		if (!_prepared) {
			return false;
		}
		// The chunk source gets the last loaded chunk and the end buffered so far, so each call
		// asks for what follows them.
		HlsChunk chunk = _chunkSource.getChunkOperation(_previousChunk, 0, aPositionUs, _bufferedPositionUs);
		// Any other result, null included, loads nothing in this step.
		if (!(chunk instanceof TsChunk)) {
			return false;
		}
		try {
			chunk.load();
		} catch (IOException e) {
			// The previous chunk and buffered position are left as they were, so the next step
			// asks for the same chunk again.
			return _chunkSource.onLoadError(chunk, e);
		}
		_previousChunk = (TsChunk) chunk;
		_bufferedPositionUs = _previousChunk.endTimeUs;
		return true;
	}

	public long getBufferedPositionUs() {
		return _bufferedPositionUs;
	}

	@Override
	public void release() {
		_prepared = false;
		_previousChunk = null;
	}
}
