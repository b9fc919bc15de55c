package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.hls.HlsChunk;
import com.google.android.exoplayer.hls.TsChunk;
import com.google.android.exoplayer.hls.parser.TsExtractor;
import com.google.android.exoplayer.upstream.BufferPool;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/**
 * 
 * @brief HLS Chunk Source that can be used to retrieve HLS transport stream data chunks that can be played by the {@link SBExoPlayer}.
 * 
 */
public class SBExoHlsChunkSource {

    // Private Constants.
    private static final String TAG = "SBExoHlsChunkSource";

    // Default Chunk Size.
    private static final long DEFAULT_CHUNK_SIZE = 1;

    // Private Members.
    private final long durationUs;
    /**
     * Width and height below stay -1, so these always take the 1920x1080 fallbacks.
     */
    private final String playlistUrl;
    private final int maxWidth;
    private final int maxHeight;
    private final Uri baseUri;

    private final BufferPool bufferPool;
    private final DataSource upstreamDataSource;

    private final SBHLSPlayerListener mListener;

    public SBExoHlsChunkSource(DataSource dataSource, String url, SBHLSPlayerListener listener) {

        // Initialize duration as 1 micro second.
        durationUs = DEFAULT_CHUNK_SIZE;
        upstreamDataSource = dataSource;
        // Initialize URL used to generate chunk data
        playlistUrl = url;
        // Calculate Max Video Dimensions.
        int width = -1;
        int height = -1;
        mListener = listener;

        // Each buffer in the pool is 256 * 1024 = 262,144 bytes. The pool is shared by every
        // TsExtractor this source creates.
        bufferPool = new BufferPool(256 * 1024);
        baseUri = Uri.parse(url);

        maxWidth = width > 0 ? width : 1920;
        maxHeight = height > 0 ? height : 1080;
    }

    /**
     * Returns the duration of the source.
     * 
     * @return The duration of this stream.
     */
    public long getDurationUs() {
        return -2;
    }

    /**
     * Configures {@code formatBuilder} with the maximum video dimensions of the source.
     * 
     * @param formatBuilder The {@link MediaFormat} to configure.
     */
    public void getMaxVideoDimensions(MediaFormat formatBuilder) {
        formatBuilder.setMaxVideoDimensions(maxWidth, maxHeight);
    }

    /**
     * Returns the next {@link HlsChunk} to load, or null if the data source is still buffering.
     * 
     * @param previousTsChunk The previously loaded chunk that the next chunk should follow.
     * @param seekPositionUs A seek position in microseconds (unused).
     * @param playbackPositionUs The current playback position in microseconds.
     * @param bufferedPositionUs The current buffered position in microseconds.
     * @return The next chunk to load, or null.
     */
    public HlsChunk getChunkOperation(TsChunk previousTsChunk, long seekPositionUs, long playbackPositionUs, long bufferedPositionUs) {
        // Get the diff between buffered position and playback position, to determine the number of seconds to be fetched
        long bufferedTimeDiffMs = (long) (0.65 * (bufferedPositionUs - (playbackPositionUs)) / 1000.0);
        
        // The gap is scaled by 0.65 and converted to ms. For example, 10,000,000us buffered
        // against 2,000,000us played gives 0.65 * 8000 = 5200 ms, which is over 5000 and fires the
        // event. Math.abs means a negative gap of that size also fires it.
        if (mListener != null && 5000L < Math.abs(bufferedTimeDiffMs)) {
            // We detected time discontinuity. Notify the same to listener.
            mListener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eExoEventTimeStampDiscontinuity);
            Log.d("", "SBSpsdkDataSource: Time discontinuity: " + bufferedTimeDiffMs);
        }
        
        // Generate the Url & use the URL to fetch content
        Uri chunkUrl = Uri.parse(playlistUrl);
        
        // Get the start and end time.
        long startTimeUs = previousTsChunk == null ? 0 : previousTsChunk.endTimeUs;
        // Every chunk is stamped as exactly one second long, whatever amount of data it actually
        // holds.
        long endTimeUs = startTimeUs + 1000000;

        // st1 and et1 time only the native fetch below. The result is used only for logging.
        long st1 = System.currentTimeMillis();
        
        // Instruct the source to load the desired number of seconds of content 
        SBExoSpsdkDataSource sbDataSource = (SBExoSpsdkDataSource)upstreamDataSource;
        // This cast requires the data source to be an SBExoSpsdkDataSource. Any other DataSource
        // throws ClassCastException here.
        sbDataSource.getNextTsData(bufferedTimeDiffMs);

        // Check if discontinuity is expected.
        boolean discontinuity = sbDataSource.isDiscontinuity();

        long et1 = System.currentTimeMillis();
        // A null return means no chunk this round, so the caller must ask again.
        if (sbDataSource.isBuffering()) {
            // We do not have the desired amount of data yet. Request again later.
            return null;
        } else {
            Log.d("", "SBSpsdkDataSource: " + sbDataSource.getLength() + " : " + (discontinuity ? "Discontinuity" : "NoDisc") + " : " + (et1 - st1));
            // Length -1 leaves the read unbounded. The previous extractor is reused so samples
            // stay continuous. A fresh one based at startTimeUs is made for the first chunk or
            // after a reported discontinuity.
            DataSpec dataSpec = new DataSpec(chunkUrl, 0, -1, null);
            // Create the Ts Chunk.
            TsChunk tsChunk = new TsChunk(upstreamDataSource, dataSpec, 
                    (previousTsChunk != null && !discontinuity ? previousTsChunk.extractor : new TsExtractor(false, startTimeUs, bufferPool)),
                    0, startTimeUs, endTimeUs, 0, false);
            return tsChunk;
        }
    }


    /**
     * Called when load error occurs in fetching {@link HlsChunk} provided by this source.
     * 
     * @param chunk Chunk being processed when error occured.
     * @param e The error.
     * @return True if source handled the error.
     */
    public boolean onLoadError(HlsChunk chunk, IOException e) {
        // Nothing to do.
        return false;
    }

}
