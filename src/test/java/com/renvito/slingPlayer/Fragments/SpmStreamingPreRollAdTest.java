package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

public class SpmStreamingPreRollAdTest extends SpmStreamingFragmentHarness {

    @BeforeClass
    public static void preRollAdsOn() {
        // Every test in this class runs with the pre-roll ad data added to the engine, on top of
        // whatever the harness loads.
        addEngineData("/ads.txt", "/ads-preroll.txt");
    }

    @Test
    public void theFirstStreamStartShowsThePreRollThenTheVideo() throws Exception {
        List<String> events = watchRecordingEvents();
        // Only checks that these events are present, not their order; the full event list is the
        // failure message.
        assertTrue(events.toString(), events.containsAll(List.of("event Pre-Roll video Ad load attempt",
                "event Ad PreRoll Loaded", "event Pre-Roll video Ad seen by user")));
        assertEquals(View.VISIBLE, _fragment.getView().findViewById(R.id.streaming_video_View).getVisibility());
    }
}
