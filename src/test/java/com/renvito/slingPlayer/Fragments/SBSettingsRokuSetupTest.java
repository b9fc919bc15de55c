package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings offer the manual Roku setup when hand-off is supported, before any discovery ran.
 */
@RunWith(RobolectricTestRunner.class)
public class SBSettingsRokuSetupTest {

    /**
     * Minimal host for the fragment; its listener callback ignores everything, because this test
     * only checks which child screen opens.
     */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    @Test
    public void rokuSetupRowOpensTheManualSetupScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SBSettingsFragment settings = new SBSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        View row = settings.getView().findViewById(R.id.Settings_IPBasedRoku);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        // Runs whatever the click posted to the main looper, so the lookup below sees the setup
        // screen once it has been added.
        shadowOf(Looper.getMainLooper()).idle();

        // The setup screen is expected in the settings fragment's own child manager, tagged with
        // its class name.
        Fragment setup = settings.getChildFragmentManager().findFragmentByTag("SpmRokuManualSetupScreen");
        assertTrue(setup instanceof SpmRokuManualSetupScreen && setup.isAdded());
    }
}
