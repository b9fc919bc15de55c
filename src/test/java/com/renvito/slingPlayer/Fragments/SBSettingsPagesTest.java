package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SBSettingsPagesTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    private Host host;
    private SBSettingsFragment settings;

    @Before
    public void openSettings() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        settings = new SBSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
    }

    private View find(View aParent, String aIdName) {
        return aParent.findViewById(host.getResources().getIdentifier(aIdName, "id", host.getPackageName()));
    }

    private Fragment page() {
        return settings.getChildFragmentManager().findFragmentById(
                host.getResources().getIdentifier("settings_full_screen_container", "id", host.getPackageName()));
    }

    @Test
    public void eachSettingsRowOpensItsPage() {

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
            View view = find(settings.getView(), row[0]);
            assertTrue(row[0], view != null && view.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = page();
            assertTrue(row[0] + " opens " + page, page != null && page.getClass().getSimpleName().equals(row[1]));
        }
    }

    /** A switch flipped on a page is stored when Back leaves the page. */
    @Test
    public void pagesStoreTheirSwitchesOnBack() {
        String[][] pages = {
            {"Settings_General", "LaunchPref_CheckBox", "Launch Preference", "2"},
            {"videoQualityLayout", "BitRateMonitoring_CheckBox", "Enable bitrate monitoring", "0"},
            {"Settings_RLayout8", "PrivacyPolicy_Button", "Privacy Policy", "0"},
        };
        SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
        for (String[] page : pages) {
            find(settings.getView(), page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CompoundButton toggle = (CompoundButton) find(page().getView(), page[1]);
            assertTrue(page[1], toggle.isChecked());
            toggle.performClick();
            settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page[2], Integer.parseInt(page[3]), store.getIntegerValue(page[2], -1));
        }
    }
}
