package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SBHLSPlayerTest {

    /**
     * The box serves this master playlist, and the proxy must return it unchanged.
     */
    private static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nvideo/main.m3u8\n";
    private HttpServer _box;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @After
    public void stop() {
        // This runs even when the test failed before its own stop.
        SBHLSPlayer.stopPlayer();
        // The player's parts took the streaming engine; no control was there to release it.
        SpmStreamingEngine.getPlayerEngineInstance().engineUninitialize();
        // _box is null if the test failed before creating the server.
        if (null != _box) {
            _box.stop(0);
        }
    }

    private static String get(String aUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
        // The read timeout bounds each attempt, so a stalled proxy cannot hang the polling loop.
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void theBoxsPlaylistIsServedByTheProxyOnLoopback() throws Exception {
        // The box: its HLS playlist over HTTP on this machine.
        _box = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _box.createContext("/live/list.m3u8", exchange -> {
            byte[] body = MASTER.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        _box.start();

        String boxUrl = "http://127.0.0.1:" + _box.getAddress().getPort() + "/live/list.m3u8";
        // The player starts once. A second start while it is playing is refused.
        assertTrue(SBHLSPlayer.startPlayer(boxUrl, null, "secret", (short) 1));
        assertTrue(SBHLSPlayer.isPlaying());
        assertFalse("one player at a time", SBHLSPlayer.startPlayer(boxUrl, null, "secret", (short) 1));

        String served = null;
        // Polls up to 50 times, 100 ms apart, which is about 5 s. An IOException means the proxy
        // is not serving yet, so the loop tries again.
        for (int i = 0; i < 50 && !MASTER.equals(served); i++) {
            Thread.sleep(100);
            try {
                served = get(SBHLSPlayer.PROXY_URL + SBHLSPlayer.MAIN_PLAYLIST);
            } catch (java.io.IOException notYet) {
                served = null;
            }
        }
        assertEquals(MASTER, served);

        SBHLSPlayer.stopPlayer();
        assertFalse(SBHLSPlayer.isPlaying());
    }
}
