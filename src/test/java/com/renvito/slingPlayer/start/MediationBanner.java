package com.renvito.slingPlayer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import tv.pellalin.admob.sling.AsapiAdMobMediation;
import tv.pellalin.service.sling.PellalinService;
import tv.pellalin.service.sling.R;
import tv.pellalin.utils.sling.PreferencesManager;

/**
 * The mediation banner's example (see the README), not a test: it does the ads SDK's part, which
 * loads AsapiAdMobMediation by its name. With a recognition server on this machine naming the
 * program -Dbanner.title, it requests the banner with a listener before any result, then once the
 * server has named the program, and prints what the listener received each time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationBanner {

    @Test
    public void requestBanner() throws Exception {
        String title = System.getProperty("banner.title", "Default content entry for Evening News");
        AtomicInteger answered = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/acr/capture", exchange -> {
            byte[] answer = ("{\"title\":\"" + title + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            answered.incrementAndGet();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.setServerDomain(app, "http://127.0.0.1");
        PreferencesManager.setServerPort(app, String.valueOf(server.getAddress().getPort()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PellalinService.class),
                Robolectric.setupService(PellalinService.class).onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomEventBannerListener listener = new CustomEventBannerListener() {
            public void onReceivedAd(View aBanner) {
                System.out.println("MediationBanner: received " + aBanner.getClass().getSimpleName() + ": "
                        + ((TextView) aBanner.findViewById(R.id.pellalin_ad_banner_text)).getText());
            }
            public void onFailedToReceiveAd() {
                System.out.println("MediationBanner: failed to receive an ad (no recognition result)");
            }
        };
        AsapiAdMobMediation mediation = new AsapiAdMobMediation();
        mediation.requestBannerAd(listener, activity, "example", null, new AdSize(320, 50), new MediationAdRequest(), null);
        for (int i = 0; i < 500 && 0 == answered.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        mediation.requestBannerAd(listener, activity, "example", null, new AdSize(320, 50), new MediationAdRequest(), null);
        mediation.destroy();
        server.stop(0);
    }
}
