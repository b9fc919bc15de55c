package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmGuestReferral;
import com.renvito.slingPlayer.Apollo.WebViewDialog;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings list and its pages, over an account signed in through the SAC wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class SBSettingsPagesTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    private Host host;
    private SBSettingsFragment settings;

    /** The account has two Apollo and two network boxes; sync, guest referral and the data cap are on. */
    @BeforeClass
    public static void accountBoxes() {
        SpmStreamingFragmentHarness.addEngineData("/settings-boxes.txt");
    }

    @Before
    public void openSettings() {
        // Sign-in and idling come before the activity, so the settings read the account's boxes on
        // first open.
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.buildActivity(Host.class).setup().get();
        reopen();
    }

    /**
     * Replace keeps a single settings fragment, and the new view reads back the stored values.
     */
    private void reopen() {
        settings = new SBSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, settings).commitNow();
    }

    /**
     * Signs out before uninitializing, so each test signs in afresh.
     */
    @After
    public void signOut() {
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.sacLogout();
        sac.unInitialize();
        sac.uninitializeWrapper();
    }

    /**
     * Ids are looked up by name in the host's resources.
     */
    private View find(View aParent, String aIdName) {
        return aParent.findViewById(host.getResources().getIdentifier(aIdName, "id", host.getPackageName()));
    }

    /**
     * The page in the settings' full-screen container, or null when none is shown.
     */
    private Fragment page() {
        return settings.getChildFragmentManager().findFragmentById(
                host.getResources().getIdentifier("settings_full_screen_container", "id", host.getPackageName()));
    }

    @Test
    public void eachSettingsRowOpensItsPage() {

        // Each row's id, paired with the simple class name of the page it must open.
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
            // performClick returns true only when the row has a click listener.
            assertTrue(row[0], view != null && view.performClick());
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = page();
            assertTrue(row[0] + " opens " + page, page != null && page.getClass().getSimpleName().equals(row[1]));
        }
    }

    /** A switch flipped on a page is stored when Back leaves the page. */
    @Test
    public void pagesStoreTheirSwitchesOnBack() {
        // Columns: the row that opens the page, the switch id, the preference key, and the value
        // stored once the switch, checked at first, is flipped.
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
            // Back is sent through the settings' onKeyDown, which is where the page's switch gets
            // stored.
            settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page[2], Integer.parseInt(page[3]), store.getIntegerValue(page[2], -1));
        }
    }

    /** The list shows what a closed page stored, and its OK keeps it. */
    @Test
    public void theListsOkKeepsBitRateMonitoringSwitchedOnTheVideoQualityPage() {
        find(settings.getView(), "videoQualityLayout").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton toggle = (CompoundButton) find(page().getView(), "BitRateMonitoring_CheckBox");
        toggle.performClick();
        // Read after the flip, so the test holds whatever the starting state was.
        boolean switched = toggle.isChecked();
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the list is pressed after Back, and reopening shows whether the value was kept.
        find(settings.getView(), "ok_button_settings").performClick();
        reopen();
        assertEquals(switched, ((CompoundButton) find(settings.getView(), "BitRateMonitoring_CheckBox")).isChecked());
    }

    @Test
    public void dataCapRowNamesTheCap() {
        // The 2 MB cap comes from the account's engine data.
        assertEquals("Limit cellular data to 2 MB a month", ((TextView) find(settings.getView(), "data_cap_label")).getText().toString());
    }

    /** Taps a reconfigure row of a page; the picker lists the Apollo boxes; picking Study opens its setup page. */
    private String pickStudy(Fragment aPage, String aRow) {
        View row = find(aPage.getView(), aRow);
        assertEquals(aRow, View.VISIBLE, row.getVisibility());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The box picker is a dialog fragment tagged ApolloBoxList on the page's child fragment
        // manager.
        ListView boxes = ((AlertDialog) ((DialogFragment) aPage.getChildFragmentManager().findFragmentByTag("ApolloBoxList")).getDialog()).getListView();
        assertEquals(2, boxes.getCount());
        // Study is the second of the two Apollo boxes.
        assertEquals("Study", boxes.getItemAtPosition(1));
        boxes.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog setup = ShadowDialog.getLatestDialog();
        assertTrue(setup instanceof WebViewDialog && setup.isShowing());
        // Dismissed so each pick ends with no setup page showing; the loaded URL is read
        // afterwards.
        setup.dismiss();
        return shadowOf(((WebViewDialog) setup).getWebView()).getLastLoadedUrl();
    }

    @Test
    public void reconfigureRowsOfTheSettingsListStartTheChosenBoxSetup() {
        // Location permissions are granted before any reconfigure row is tapped.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The component and composite rows load a /configure page; the network row loads
        // /reconfigure/network.
        assertTrue(pickStudy(settings, "settings_reconfig_component").endsWith("/configure/component"));
        assertTrue(pickStudy(settings, "settings_reconfig_composite").endsWith("/configure/composite"));
        assertTrue(pickStudy(settings, "settings_reconfig_network").endsWith("/reconfigure/network"));
    }

    @Test
    public void sourcesPageShowsItsReconfigureRowsAndStartsTheChosenBoxSetup() {
        find(settings.getView(), "Settings_Sources").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pickStudy(page(), "settings_reconfig_component").endsWith("/configure/component"));
        assertTrue(pickStudy(page(), "settings_reconfig_composite").endsWith("/configure/composite"));
        assertTrue(pickStudy(page(), "settings_reconfig_network").endsWith("/reconfigure/network"));
    }

    @Test
    public void inviteAFriendOpensTheReferralScreen() {
        find(settings.getView(), "settings_guest_referral").performClick();
        // Robolectric does not launch the started activity, so the intent is read back instead.
        assertEquals(SpmGuestReferral.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainPageSwitchesAreReadBackOnTheNextOpen() {
        // Every switch is flipped from its current state, so the test holds whatever the defaults
        // are.
        String[] ids = {"BitRateMonitoring_CheckBox", "ShowControls_CheckBox", "AutoSelect_CheckBox",
                "RecentsGesture_CheckBox", "ChannelUpDown_CheckBox", "data_cap_check_box"};
        boolean[] was = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CompoundButton toggle = (CompoundButton) find(settings.getView(), ids[i]);
            was[i] = toggle.isChecked();
            toggle.performClick();
        }
        // After OK, reopening must show each switch inverted.
        find(settings.getView(), "ok_button_settings").performClick();
        reopen();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], !was[i], ((CompoundButton) find(settings.getView(), ids[i])).isChecked());
        }
    }

    @Test
    public void syncBoxListsTheNetworkBoxesAndKeepsTheChoice() {
        find(settings.getView(), "Settings_RLayoutAutoSync").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView boxes = (ListView) find(page().getView(), "actual_list");
        assertEquals(2, boxes.getCount());
        // Position 1 is Kitchen Box, the second of the account's two network boxes; the adapter's
        // own row view is passed with the click.
        boxes.performItemClick(boxes.getAdapter().getView(1, null, boxes), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kitchen Box", ((TextView) find(settings.getView(), "AutoSync_Value")).getText().toString());
        reopen();
        // The choice is still shown after reopening.
        assertEquals("Kitchen Box", ((TextView) find(settings.getView(), "AutoSync_Value")).getText().toString());
    }

    /** Privacy, help and feedback pages are opaque over the settings list. */
    @Test
    public void pagesHideTheListBeneath() {
        for (String row : new String[] {"Settings_RLayout8", "Settings_Help", "Settings_Feedback"}) {
            find(settings.getView(), row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (row.equals("Settings_Feedback")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ColorDrawable background = (ColorDrawable) page().getView().getBackground();
            // An alpha of 255 means the page background is fully opaque.
            assertEquals(row, 255, background.getAlpha());
        }
    }
}
