package com.renvito.slingPlayer.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.Advertising.video.SpmPreRollVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmAdTest {

    /**
     * Records events by name and the load result as "loaded true"/"loaded false". The ad is shown
     * only if it loaded, and the looper is idled after each step so posted callbacks land.
     */
    private static List<String> loadAndShow(ISpmAdInterface ad, String adUnit) {
        final List<String> seen = new ArrayList<>();
        ad.loadAdvertising(RuntimeEnvironment.getApplication(), adUnit, null, null, new ISpmAdCallback() {
            public void onAdEvent(ISpmAdInterface.AdEventType eventType) { seen.add(eventType.name()); }
            public void onAdLoadComplete(boolean isSuccessful) { seen.add("loaded " + isSuccessful); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        if (ad.isAdLoaded()) {
            ad.showAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void interstitialAndPreRollLoadShowAndClose() {
        // Order matters: the load result, then opened, then closed.
        assertEquals(List.of("loaded true", "eAdHasOpened", "eAdClosed"),
                loadAndShow(SpmAdInterstitial.getInterstitialAdInstance(), "/interstitial"));
        assertEquals(List.of("loaded true", "eAdHasOpened", "eAdClosed"),
                loadAndShow(SpmPreRollVideoAd.getPreRollVideoAdInstance(), "/preroll"));
        // A pre-roll reports itself not loaded once it has been shown.
        assertFalse("shown once", SpmPreRollVideoAd.getPreRollVideoAdInstance().isAdLoaded());
    }

    @Test
    public void adWithoutAdUnitFailsToLoadAndUninitializeSilencesIt() {
        // An empty ad unit reports only a failed load, so nothing is shown.
        assertEquals(List.of("loaded false"), loadAndShow(SpmPreRollVideoAd.getPreRollVideoAdInstance(), ""));

        ISpmAdInterface ad = SpmAdInterstitial.getInterstitialAdInstance();
        final List<Boolean> seen = new ArrayList<>();
        ad.loadAdvertising(RuntimeEnvironment.getApplication(), "/interstitial", null, null, new ISpmAdCallback() {
            public void onAdEvent(ISpmAdInterface.AdEventType eventType) { }
            public void onAdLoadComplete(boolean isSuccessful) { seen.add(isSuccessful); }
        });
        // unInitialize runs before the looper idles. Idling first would deliver the load result
        // and make seen non-empty.
        ad.unInitialize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), seen);
        assertFalse(ad.isAdLoaded());
    }
}
