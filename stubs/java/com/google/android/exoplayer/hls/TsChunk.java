/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.hls.parser.TsExtractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public final class TsChunk extends HlsChunk {

    public final TsExtractor extractor;
    public final long startTimeUs;
    public final long endTimeUs;

    public TsChunk(DataSource dataSource, DataSpec dataSpec, TsExtractor extractor, int variantIndex, long startTimeUs,
            long endTimeUs, int chunkIndex, boolean isLastChunk) {
        super(dataSource, dataSpec);
        this.extractor = extractor;
        // Unlike ExoPlayer's TsChunk, this stub does not keep variantIndex, chunkIndex or
        // isLastChunk.
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    /** Hands every byte of the source to the extractor. */
    @Override
    public void load() throws IOException {
        byte[] buffer = new byte[extractor.bufferPool.bufferLength];
        dataSource.open(dataSpec);
        try {
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) > 0) {
                extractor.consume(buffer, read);
            }
        } finally {
            dataSource.close();
        }
    }
}
