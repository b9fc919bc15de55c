/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

public abstract class HlsChunk {

    public final DataSource dataSource;
    public final DataSpec dataSpec;

    public HlsChunk(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
    }

    /** Reads the chunk's data from its source. */
    public abstract void load() throws IOException;
}
