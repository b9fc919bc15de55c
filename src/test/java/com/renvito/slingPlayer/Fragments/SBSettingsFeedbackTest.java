package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Feedback returned from its screen to the settings reaches the spsdk record as an analytics
 * event.
 */
@RunWith(RobolectricTestRunner.class)
public class SBSettingsFeedbackTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /** A host as SpmMainActivity is for the settings: it takes the fragments' results. */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(android.support.v4.app.Fragment aSrc, Bundle aDataBundle) {
        }
    }

    @After
    public void stopRecording() {
        // Cleared after each test so nothing later writes into this test's record file.
        System.clearProperty("spsdk.record");
    }

    @Test
    public void feedbackFromItsScreenIsSentToTheAnalyticsLog() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        SBSettingsFragment settings = new SBSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        File record = _folder.newFile("spsdk.txt");
        // Recording starts only after the settings are open and idled, so the file holds just what
        // the feedback result sends.
        System.setProperty("spsdk.record", record.getPath());

        Bundle data = new Bundle();
        data.putInt("op-result", Activity.RESULT_OK);
        data.putString("Feedback Text", "No sound");
        data.putString("Feedback Subject Text", "Audio");
        data.putString("Feedback Subject Text Map", "audio");
        // Calls the settings' handler directly, as the feedback screen would when it returns
        // RESULT_OK.
        settings.onFragmentInteraction(new SBFeedbackScreen(), data);
        shadowOf(Looper.getMainLooper()).idle();

        // The text is form-encoded, so "No sound" appears as No+sound, after subject and
        // subject_map.
        assertTrue(Files.readAllLines(record.toPath()).contains(
                "analytics log event=feedback&subject=Audio&subject_map=audio&text=No+sound"));
    }
}
