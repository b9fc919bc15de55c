package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SBHomeChannelScreenTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) { }
    }

    @Test
    public void typedChannelIsStoredAsTheHomeChannel() {
        List<String> reported = new ArrayList<>();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SBHomeChannelScreen screen = SBHomeChannelScreen.getInstance();
        screen.setFragmentCallbackListener(new FragmentInteractionListener() {
            public void onFragmentInteraction(Fragment aSrc, Bundle aData) {
                reported.add(aData.getString(SBHomeChannelScreen.SELECTED_CHANNEL));
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        View keypad = screen.getView().findViewById(R.id.on_screen_kay_pad);

        // Enter with nothing typed sends nothing while the prompt shows.
        keypad.findViewById(R.id.enterbutton).performClick();
        keypad.findViewById(R.id.Button04).performClick();
        keypad.findViewById(R.id.Button05).performClick();
        keypad.findViewById(R.id.Buttondot).performClick();
        keypad.findViewById(R.id.Button01).performClick();
        keypad.findViewById(R.id.enterbutton).performClick();

        assertEquals("45.1", SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("Home channel", null));
        assertEquals(List.of("45.1"), reported);
        assertEquals("", ((TextView) keypad.findViewById(R.id.channelnumber1)).getText().toString());
    }

    @Test
    public void theKeypadStillWorksAfterTheViewIsRecreated() {
        SlingPlayerApplication.getAppInstance().getPreferenceStore().setStringValue("Home channel", null);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SBHomeChannelScreen screen = SBHomeChannelScreen.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        View keypad = screen.getView().findViewById(R.id.on_screen_kay_pad);

        keypad.findViewById(R.id.Button04).performClick();
        keypad.findViewById(R.id.enterbutton).performClick();

        assertEquals("4", SlingPlayerApplication.getAppInstance().getPreferenceStore().getStringValue("Home channel", null));
    }
}
