package com.renvito.slingPlayer.Pellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.pellalin.admob.sling.AsapiAdMobMediation;
import tv.pellalin.service.client.sling.PellalinServiceClient;
import tv.pellalin.service.client.sling.PellalinServiceMediationClient;
import tv.pellalin.service.sling.PellalinService;
import tv.pellalin.service.sling.R;
import tv.pellalin.utils.sling.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmPellalinWrapperTest {

    private HttpServer _server;
    private final List<String> _captures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The recognition server: names a program for each capture it gets.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/acr/capture", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's thread, so _captures is guarded by its own lock
            // wherever it is read.
            synchronized (_captures) {
                _captures.add(body);
            }
            byte[] answer = "{\"title\":\"Evening News\"}".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the body written below.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        _server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Domain and port together point the client at this local server.
        PreferencesManager.setServerDomain(app, "http://127.0.0.1");
        PreferencesManager.setServerPort(app, String.valueOf(_server.getAddress().getPort()));
        // The host binds the service of this process.
        PellalinService service = Robolectric.setupService(PellalinService.class);
        // Binding the service's component returns this in-process service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PellalinService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        _server.stop(0);
        // The clients are static singletons; clearing them makes the next test create new ones.
        PellalinServiceClient.singletonObject = null;
        PellalinServiceMediationClient.singletonObject = null;
    }

    @Test
    public void clientStartsWithTheSourceSentAtInitAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmPellalinWrapper acr = SpmPellalinWrapper.getInstance();
        final List<String> calls = new ArrayList<>();
        final List<String> programs = new ArrayList<>();
        final Bundle source = new Bundle();
        source.putString("host_ip", "127.0.0.1");
        acr.registerCBListener(new SpmPellalinWrapper.IPellalinServiceCBInterface() {
            // As the streaming screen does, the source goes to the client once its init completed.
            public void onACRServiceInitCompleted(int aResultCode) { calls.add("init " + aResultCode); acr.updateSource(source); }
            public void onACRStartCompleted() { calls.add("started"); }
        });
        acr.setProgramRecognizedListerner(new SpmPellalinWrapper.IPellalinProgramRecognizedListener() {
            public void onProgramRecognized(SpmProgram aProgram) { programs.add(aProgram.GetName()); }
        });

        Bundle params = new Bundle();
        params.putString("country_code", "1");
        params.putString("zip_code", "94105");
        // The zip_code given here is the one the capture sends as source_zipcode.
        acr.Initialize(activity, params);
        // The initiated flag is set during Initialize; completion needs the looper to run.
        assertTrue(SpmPellalinWrapper.isPellalinServiceInitiated());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(acr.isPellalinServiceInitializationCompleted());
        assertEquals(List.of("init 0", "started"), calls);
        assertTrue(PellalinServiceClient.singletonObject.getStateString().endsWith("ASClientStarted"));

        // The service sends a capture with the source to the server and reports its program.
        long deadline = System.currentTimeMillis() + 10000;
        while (programs.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Evening News"), programs);
        synchronized (_captures) {
            JSONObject capture = new JSONObject(_captures.get(0));
            assertEquals("94105", capture.getString("source_zipcode"));
            assertEquals("127.0.0.1", capture.getString("source_wan_ip"));
        }

        acr.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping returns the client to its initialized state rather than tearing it down.
        assertTrue(PellalinServiceClient.singletonObject.getStateString().endsWith("ASClientInited"));

        // Only cleanup clears the initiated flag.
        SpmPellalinWrapper.cleanup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpmPellalinWrapper.isPellalinServiceInitiated());
    }

    @Test
    public void mediationBannerShowsTheRecognisedProgramOnceThereIsOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> received = new ArrayList<>();
        CustomEventBannerListener listener = new CustomEventBannerListener() {
            public void onReceivedAd(View aBanner) { received.add(((TextView) aBanner.findViewById(R.id.pellalin_ad_banner_text)).getText().toString()); }
            public void onFailedToReceiveAd() { received.add("failed"); }
        };
        AsapiAdMobMediation mediation = new AsapiAdMobMediation();
        // No program is recognised yet, so this first request fails.
        mediation.requestBannerAd(listener, activity, "test", null, new AdSize(320, 50), new MediationAdRequest(), null);
        long deadline = System.currentTimeMillis() + 10000;
        while (_captures.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The capture is stored before the server answers, so a short wait lets the recognised
        // title arrive.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        mediation.requestBannerAd(listener, activity, "test", null, new AdSize(320, 50), new MediationAdRequest(), null);
        // Order matters: the failure from the first request, then the title from the second.
        assertEquals(List.of("failed", "Evening News"), received);
    }
}
