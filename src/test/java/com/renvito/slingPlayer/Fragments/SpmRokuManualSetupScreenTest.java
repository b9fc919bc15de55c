package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmRokuManualSetupScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    private static final int[] DIGITS = { R.id.Button00, R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04,
            R.id.Button05, R.id.Button06, R.id.Button07, R.id.Button08, R.id.Button09 };

    @Test
    public void typedAddressIsKeptAndLookedUp() throws Exception {
        File record = tmp.newFile("dial.txt");
        System.setProperty("slingdialclient.record", record.getPath());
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
        keypad.findViewById(R.id.enterbutton).performClick();

        assertEquals("127.0.0.1", SpmAppPreferenceStore.getSBPreferenceStore().getStringValue("roku_ip_adress", ""));
        assertTrue(Files.readAllLines(record.toPath()).toString().contains("discover ip=127.0.0.1"));
        assertEquals(View.GONE, keypad.getVisibility());
        System.clearProperty("slingdialclient.record");
    }
}
