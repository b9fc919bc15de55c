/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer.hls.parser;

import com.google.android.exoplayer.upstream.BufferPool;

public final class TsExtractor {

    public final BufferPool bufferPool;
    public final long firstSampleTimestamp;
    private long bytesConsumed = 0;

    /**
     * shouldSpliceIn is ignored in this stub.
     */
    public TsExtractor(boolean shouldSpliceIn, long firstSampleTimestamp, BufferPool bufferPool) {
        this.bufferPool = bufferPool;
        this.firstSampleTimestamp = firstSampleTimestamp;
    }

    /** Takes the next bytes of the transport stream (a plain extractor: it only counts them). */
    public void consume(byte[] data, int length) {
        bytesConsumed += length;
    }

    public long getBytesConsumed() {
        return bytesConsumed;
    }
}
