package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SBSettingsPagesTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    @Test
    public void eachSettingsRowOpensItsPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SBSettingsFragment settings = new SBSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        String[][] rows = {
            {"videoQualityLayout", "SBSettingsVideoQuality"},
            {"Settings_General", "SBSettingsGeneral"},
            {"Settings_Sources", "SBSettingsSources"},
            {"Settings_About", "SBSettingsAbout"},
            {"Settings_RLayout3", "SBHomeChannelScreen"},
            {"Settings_RLayout8", "SBPrivacyPolicy"},
            {"Settings_Help", "SBHelpActivity"},
        };
        for (String[] row : rows) {
            int id = host.getResources().getIdentifier(row[0], "id", host.getPackageName());
            View view = settings.getView().findViewById(id);
            assertTrue(row[0], view != null && view.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = settings.getChildFragmentManager().findFragmentById(
                    host.getResources().getIdentifier("settings_full_screen_container", "id", host.getPackageName()));
            assertTrue(row[0] + " opens " + page, page != null && page.getClass().getSimpleName().equals(row[1]));
        }
    }
}
