package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.Id3Parser;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.upstream.DataSource;

import java.util.Map;

/**
 * 
 * @brief HLS Renderer Builder which is used by {@link SBExoPlayer} to create {@link TrackRenderer}s
 * 
 */
public class SBExoHlsRendererBuilder implements SBExoPlayer.RendererBuilder {

    // Private Members.
    private final String url;
    private final String contentId;
    private final String userAgent;
    private final SBHLSPlayerListener mListener;

    /**
     * Constructor
     * 
     * @param userAgent User agent
     * @param url Url of the stream to be played
     * @param contentId null or contentId of the content to be played
     * @param listener Listener notified of HLS events
     */
    public SBExoHlsRendererBuilder(String userAgent, String url, String contentId, SBHLSPlayerListener listener) {
        this.userAgent = userAgent;
        this.url = url;
        this.contentId = contentId;
        mListener = listener;
    }

    /**
     * Video, audio and ID3 renderers all read from one sample source, so they consume the same TS
     * stream fed by the native data source.
     */
    @Override
    public void buildRenderers(SBExoPlayer player, SBExoPlayer.RendererBuilderCallback callback) {
        // Build the video renderer.
        String playlistUrl = url;
        
        /**
         *  Use the SB Custom DataSource, which will delegate the fetching of content to player engine
         * 
         */
        DataSource dataSource = new SBExoSpsdkDataSource();

        // Content Id's are not supported, hence try creating the Chunk Source
        SBExoHlsChunkSource chunkSource = new SBExoHlsChunkSource(dataSource, playlistUrl, mListener);
        
        SBExoHlsSampleSource sampleSource = new SBExoHlsSampleSource(chunkSource, true, 3);
        // The 5000 is the allowed joining time in ms. The 50 is how many dropped frames accumulate
        // before the player listener is told.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, player.getMainHandler(), player, 50);

        // Build the audio renderer.
        TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

        // Build the id3 metadata renderer.
        TrackRenderer id3Renderer = new MetadataTrackRenderer<Map<String, Object>>(sampleSource, new Id3Parser(),
                player.getId3MetadataRenderer(), player.getMainHandler().getLooper());

        // Invoke the callback.
        TrackRenderer[] renderers = new TrackRenderer[5];
        // Slots 2 and 4 stay null, so no renderer is supplied at those positions.
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        renderers[3] = id3Renderer;
        callback.onRenderers(null, null, renderers);
    }

}
