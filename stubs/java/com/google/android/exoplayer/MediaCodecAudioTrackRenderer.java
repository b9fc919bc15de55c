/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        this.source = source;
    }
}
