package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SBHLSPlayerTest {

    private static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nvideo/main.m3u8\n";
    private HttpServer _box;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @After
    public void stop() {
        SBHLSPlayer.stopPlayer();
        // The player's parts took the streaming engine; no control was there to release it.
        SpmStreamingEngine.getPlayerEngineInstance().engineUninitialize();
        if (null != _box) {
            _box.stop(0);
        }
    }

    private static String get(String aUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private interface Connection { void serve(Socket aClient, BufferedReader aRequests) throws Exception; }

    /** Serves each connection to the socket in turn until the socket is closed. */
    private static void serve(ServerSocket aBox, Connection aConnection) {
        Thread thread = new Thread(() -> {
            while (!aBox.isClosed()) {
                try (Socket client = aBox.accept()) {
                    aConnection.serve(client, new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII)));
                } catch (Exception dropped) {
                    // on to the next connection
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one request's head; false once the client is gone. */
    private static boolean request(BufferedReader aRequests) throws Exception {
        String line = aRequests.readLine();
        while (null != line && !line.isEmpty()) {
            line = aRequests.readLine();
        }
        return null != line;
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
        assertTrue(SBHLSPlayer.startPlayer(boxUrl, null, "secret", (short) 1));
        assertTrue(SBHLSPlayer.isPlaying());
        assertFalse("one player at a time", SBHLSPlayer.startPlayer(boxUrl, null, "secret", (short) 1));

        String served = null;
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

    @Test
    public void aSegmentCutOffMidwayFailsInsteadOfHanging() throws Exception {
        // The box resets the connection ten bytes into a 100-byte segment, on every attempt.
        try (ServerSocket box = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            serve(box, (client, requests) -> {
                request(requests);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
                Thread.sleep(200);
                client.setSoLinger(true, 0);
            });
            SBHTTPConnection connection = new SBHTTPConnection("http://127.0.0.1:" + box.getLocalPort() + "/", 1, false);
            FutureTask<Integer> request = new FutureTask<>(() -> connection.NewRequest("a.ts", false));
            Thread requester = new Thread(request);
            requester.setDaemon(true);
            requester.start();
            ExecutionException failed = assertThrows(ExecutionException.class, () -> request.get(10, TimeUnit.SECONDS));
            assertTrue(failed.getCause() instanceof SocketTimeoutException);
        }
    }

    @Test
    public void everyFailingRequestGetsItsRetries() throws Exception {
        // The box answers 503 to everything: each request, not just the first, is retried in full.
        AtomicInteger served = new AtomicInteger();
        try (ServerSocket box = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            serve(box, (client, requests) -> {
                while (request(requests)) {
                    served.incrementAndGet();
                    client.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
            });
            SBHTTPConnection connection = new SBHTTPConnection("http://127.0.0.1:" + box.getLocalPort() + "/", 1, false);
            assertThrows(SocketTimeoutException.class, () -> connection.NewRequest("a.ts", false));
            assertEquals(1 + SBHTTPConnection.RETRY_COUNT, served.get());
            assertThrows(SocketTimeoutException.class, () -> connection.NewRequest("b.ts", false));
            assertEquals(2 * (1 + SBHTTPConnection.RETRY_COUNT), served.get());
        }
    }
}
