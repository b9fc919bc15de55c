package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingdialclient.SlingDialApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmRokuManualSetupScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This host drops every result; tests that need results set their own listener.
     */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    /**
     * Indexed by digit, so DIGITS[c - '0'] gives the button for '0' to '9'.
     */
    private static final int[] DIGITS = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04,
            R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09 };

    private FragmentActivity _activity;
    private final List<Integer> _results = new ArrayList<Integer>();

    @After
    public void tearDown() {
        // Clears the DIAL client kept for the application, so the next test discovers afresh.
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
        // The preferences outlive a test here: the next one starts with no address kept.
        SpmAppPreferenceStore.getSBPreferenceStore().setStringValue("roku_ip_adress", "");
    }

    @Test
    public void typedAddressIsKeptAndLookedUp() throws Exception {
        // The DIAL client writes its actions to the file named by "slingdialclient.record". The
        // property is cleared at the end of the test.
        File record = tmp.newFile("dial.txt");
        System.setProperty("slingdialclient.record", record.getPath());
        // The store must exist before the screen is built, since the screen keeps the typed
        // address in it.
        SpmAppPreferenceStore.InitSMPreferenceStore(RuntimeEnvironment.getApplication()).initializePreferenceStore(true);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SpmRokuManualSetupScreen screen = SpmRokuManualSetupScreen.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        View root = screen.getView();
        View keypad = root.findViewById(R.id.RokuSetup_IPKeyPad_Screen);
        assertEquals(View.GONE, keypad.getVisibility());

        root.findViewById(R.id.BtnEnterIp).performClick();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        for (char c : "127.0.0.19".toCharArray()) {
            keypad.findViewById(c == '.' ? R.id.Buttondot : DIGITS[c - '0']).performClick();
        }
        keypad.findViewById(R.id.delbuttonKeypad).performClick();
        assertEquals("127.0.0.1", ((TextView) keypad.findViewById(R.id.channelnumber1)).getText().toString());
        // Enter keeps the address under "roku_ip_adress", looks it up and hides the keypad.
        keypad.findViewById(R.id.enterbutton).performClick();

        assertEquals("127.0.0.1", SpmAppPreferenceStore.getSBPreferenceStore().getStringValue("roku_ip_adress", ""));
        assertTrue(Files.readAllLines(record.toPath()).toString().contains("discover ip=127.0.0.1"));
        assertEquals(View.GONE, keypad.getVisibility());
        System.clearProperty("slingdialclient.record");
    }

    /**
     * Puts aIp straight into the field instead of using the keypad and presses enter. It returns
     * the latest alert once discovery's outcome has been delivered.
     */
    private AlertDialog enterAddress(String aIp) {
        SpmAppPreferenceStore.InitSMPreferenceStore(RuntimeEnvironment.getApplication()).initializePreferenceStore(true);
        _activity = Robolectric.buildActivity(Host.class).setup().get();
        SpmRokuManualSetupScreen screen = SpmRokuManualSetupScreen.getInstance();
        // Set before the screen is added, so results reach _results rather than the host, which
        // drops them.
        screen.setFragmentCallbackListener(new FragmentInteractionListener() {
            public void onFragmentInteraction(Fragment aSrc, Bundle aData) {
                _results.add(aData.getInt(SpmBaseFragment.BUNDLE_KEY_RESULT));
            }
        });
        _activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        screen.getView().findViewById(R.id.BtnEnterIp).performClick();
        ((TextView) screen.getView().findViewById(R.id.channelnumber1)).setText(aIp);
        screen.getView().findViewById(R.id.enterbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * True when discovery listed a device with that name.
     */
    private boolean listed(String aName) {
        for (SlingDialApplication app : SpmDialClientWrapper.getInstance().getDiscoveryList()) {
            if (aName.equals(SpmDialClientWrapper.getdeviceName(app))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPlayerAtTheTypedAddressIsFoundAndListed() {
        // A device named "Den" is expected to answer at this address.
        AlertDialog dialog = enterAddress("192.168.7.30");

        assertEquals(_activity.getString(R.string.roku_discovery_success_message), shadowOf(dialog).getMessage().toString());
        assertTrue(listed("Den"));
        // Only confirming the success dialog reports OK, and it does so exactly once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + SpmBaseFragment.BUNDLE_VALUE_RESULT_OK + "]", _results.toString());
    }

    @Test
    public void anAddressWhereNoneAnswersShowsTheFailureAndTheKeypadAgain() {
        // Nothing is expected to answer here. Closing the failure dialog reopens the keypad with
        // the tried address, and no result is reported.
        AlertDialog dialog = enterAddress("192.168.7.99");

        assertEquals(_activity.getString(R.string.roku_discovery_failed_title), shadowOf(dialog).getTitle().toString());
        assertEquals(_activity.getString(R.string.roku_discovery_failed_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView typed = (TextView) _activity.findViewById(R.id.channelnumber1);
        assertEquals("the keypad comes back with the address tried", "192.168.7.99", typed.getText().toString());
        assertTrue(_results.isEmpty());
    }
}
