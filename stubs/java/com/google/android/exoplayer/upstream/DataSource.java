/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    long open(DataSpec dataSpec) throws IOException;

    /** Bytes read into buffer, -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
