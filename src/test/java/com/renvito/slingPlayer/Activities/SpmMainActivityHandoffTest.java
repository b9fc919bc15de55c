package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The main activity streaming a box that it hands to a Roku player (a JVM of its own: the start runs once per JVM). */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityHandoffTest {

    /** Back while the player plays asks to stop watching, and Yes stops the player and the stream. */
    @Test
    public void backWhileAPlayerPlaysAsksToStopWatchingAndYesStops() throws Exception {
        File record = File.createTempFile("dial", ".record");
        System.setProperty("slingdialclient.record", record.getPath());
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);

        // the cast menu lists this phone, then the players of stubs/data/slingdialclient.txt: Bedroom, Living Room
        activity.findViewById(R.id.Options_btn_HandOff).performClick();
        SpmMainActivityTest.idle();
        ListView devices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body)).getChildAt(0);
        devices.performItemClick(devices.getAdapter().getView(2, null, devices), 2, 2);
        SpmMainActivityTest.idle();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SpmMainActivityTest.idle();
        Dialog question = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StrActivityDialog")).getDialog();
        assertEquals(activity.getString(R.string.handoff_stop_question),
                ((TextView) ((ViewGroup) question.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString());
        question.findViewById(R.id.button_yes).performClick();
        SpmMainActivityTest.idle();
        String sent = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("device Living Room dial/stop {\"command\":\"stop\"}\n"));
        assertTrue(activity.findViewById(R.id.start_watching_text).isShown());
        System.clearProperty("slingdialclient.record");
    }
}
