/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer;

import android.os.Handler;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public interface EventListener {
        void onDroppedFrames(int count, long elapsed);
    }

    public final SampleSource source;

    public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode, long allowedJoiningTimeMs,
            Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
        this.source = source;
    }
}
