package com.renvito.slingPlayer.ViewerMetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmViewerMetricsEventWrapperTest {

    private HttpServer _server;

    @After
    public void tearDown() {
        // Drops the metrics singleton between tests. stop(0) closes the server without waiting for
        // open exchanges.
        SpmViewerMetricsEventWrapper.cleanUp();
        System.clearProperty("viewer.metrics.host");
        if (_server != null) {
            _server.stop(0);
        }
    }

    @Test
    public void eventsOfASessionReachTheMetricsServerInOrder() throws Exception {
        final List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below. A backlog of 0 means
        // the system default.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This context catches every path below the prefix, and the full request path is recorded.
        _server.createContext("/retail/vm/members/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's own thread, so every access to the list is
            // synchronized.
            synchronized (received) {
                received.add(exchange.getRequestURI().getPath() + " " + body);
            }
            // A length of -1 sends an empty response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        _server.start();
        // Points the wrapper at the local server before the first event is posted.
        System.setProperty("viewer.metrics.host", "http://127.0.0.1:" + _server.getAddress().getPort());

        SpmViewerMetricsEventWrapper metrics = SpmViewerMetricsEventWrapper.getInstance();
        metrics.setCurrentProgram(new SpmChannel("7", null, "KABC", 0, 0),
                new SpmProgram("Evening News", null, null, null, null, "SH01", "EP01", null, 0, 0, 0),
                SpmViewerMetricsConstants.ContentType.LINEAR);
        Application app = RuntimeEnvironment.getApplication();
        metrics.postEvent(app, ViewerMetricsEvent.START_STREAMING, "finder-1", null);
        metrics.postEvent(app, ViewerMetricsEvent.PAUSE, "finder-1", null);
        metrics.postEvent(app, ViewerMetricsEvent.END_STREAMING, "finder-1", null);

        // Posting is asynchronous, so this polls for up to 10 s until three requests have arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (received) {
                if (received.size() >= 3) break;
            }
            Thread.sleep(20);
        }
        synchronized (received) {
            assertEquals(3, received.size());
            // "&event=...&" shows that the event is neither the first nor the last form parameter.
            assertTrue(received.get(0), received.get(0).contains("/remote/viewer/metrics ") && received.get(0).contains("&event=startStreaming&"));
            assertTrue(received.get(1), received.get(1).contains("&event=pause&"));
            assertTrue(received.get(2), received.get(2).contains("&event=endStreaming&"));
            assertTrue(received.get(0), received.get(0).contains("KABC"));
        }
    }
}
