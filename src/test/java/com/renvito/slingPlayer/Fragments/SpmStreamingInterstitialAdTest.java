package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

public class SpmStreamingInterstitialAdTest extends SpmStreamingFragmentHarness {

    @BeforeClass
    public static void adsOn() {
        addEngineData("/ads.txt");
    }

    @Test
    public void theFirstStreamStartShowsTheAdThenTheVideo() throws Exception {
        List<String> events = watchRecordingEvents();
        assertTrue(events.toString(), events.containsAll(List.of("event Interstitial Ad load attempt",
                "event Ad Interstitial Loaded", "event Interstitial Ad seen by user")));
        // The ad closed: the streamed seconds count from 0 again and the video shows.
        SpmAppPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        assertEquals(0, store.getIntegerValue("Ads threshold value", -1));
        View video = _fragment.getView().findViewById(R.id.streaming_video_View);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(videoView(video).isShown());
    }

    @Test
    public void noAdUntilPastTheThresholdNorForAPaidApp() throws Exception {
        SpmAppPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        // At 600 the threshold is not yet passed, so no ad loads.
        store.setIntegerValue("Ads threshold value", 600);
        assertFalse(watchRecordingEvents().toString().contains("Ad load attempt"));
        // Stops the first stream so the second watch starts a new one.
        _fragment.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
        idle();

        // 601 is past the threshold, so only the paid flag keeps the ad away.
        store.setIntegerValue("Ads threshold value", 601);
        store.setIntegerValue("In-Application-Billing-Done", 1);
        assertFalse(watchRecordingEvents().toString().contains("Ad load attempt"));
    }
}
