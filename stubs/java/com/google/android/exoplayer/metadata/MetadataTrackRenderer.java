/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), which Maven Central does not serve:
 * only the members the HLS player calls. A renderer: plain, it decodes nothing.
 */
package com.google.android.exoplayer.metadata;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

public class MetadataTrackRenderer<T> extends TrackRenderer {

    public interface MetadataRenderer<T> {
        void onMetadata(T metadata);
    }

    public final SampleSource source;
    public final MetadataRenderer<T> metadataRenderer;

    /**
     * The parser and looper are not kept by this stub.
     */
    public MetadataTrackRenderer(SampleSource source, Id3Parser metadataParser, MetadataRenderer<T> metadataRenderer,
            Looper looper) {
        this.source = source;
        this.metadataRenderer = metadataRenderer;
    }
}
