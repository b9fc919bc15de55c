/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer;

public interface SampleSource {

    boolean prepare();

    /** Loads what the source can from positionUs on; false while nothing new is buffered. */
    boolean continueBuffering(long positionUs);

    void release();
}
