package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The main activity streaming a box (a JVM of its own: the start runs once per JVM) hands the stream to a Roku player, and stops it with Back. */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityHandOffTest {

    /**
     * A hand-off from the cast menu: the minimized portrait strip's "Now playing" line and the message both read;
     * Back then asks to stop watching, and Yes stops the player and the stream.
     */
    @Test
    public void aHandOffReadsInThePortraitStripAndBackAsksToStopWatching() throws Exception {
        // The temp file already exists, so the read below works even if nothing was sent. The
        // property is set before the activity is built.
        File record = File.createTempFile("dial", ".record");
        System.setProperty("slingdialclient.record", record.getPath());
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        // The cast menu opens as a DialogFragment tagged "dialog"; its device list is the first
        // child of the dialog body.
        activity.findViewById(R.id.Options_btn_HandOff).performClick();
        SpmMainActivityTest.idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ListView devices = (ListView) ((ViewGroup) menu.getDialog().findViewById(R.id.dialog_body)).getChildAt(0);
        // Clicks every row whose text, at any depth, is exactly "Living Room". Position and id are
        // both the row index.
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (hasText(devices.getChildAt(i), "Living Room")) devices.performItemClick(devices.getChildAt(i), i, i);
        }
        SpmMainActivityTest.idle();

        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.rokuviewroot);
        TextView nowPlaying = (TextView) activity.findViewById(R.id.playing_on_portrait);
        // The message is found by its tag inside the strip, so a copy elsewhere in the activity
        // does not count.
        TextView message = (TextView) strip.findViewWithTag("roku_discription_message");
        assertEquals("Now playing on Living Room", nowPlaying.getText().toString());
        assertEquals("Playing on Living Room. Use this phone as the remote.", message.getText().toString());
        int[] at = new int[2];
        nowPlaying.getLocationInWindow(at);
        // The rectangle spans the drawn text's width and runs from the view's top to its baseline.
        // Padding and unused width are left out, so they never count as overlap.
        Rect nowPlayingText = new Rect(at[0], at[1], at[0] + (int) nowPlaying.getPaint().measureText(nowPlaying.getText().toString()), at[1] + nowPlaying.getBaseline());
        // This overwrites `at`: from here on it holds the message's position, which the next check
        // relies on.
        message.getLocationInWindow(at);
        assertTrue("the message's line fits the strip", message.getHeight() >= message.getLineHeight() && message.getBottom() <= strip.getHeight());
        // ascent is negative, so baseline plus ascent is the top of the message's text. That top
        // must be at or below the Now playing baseline.
        assertTrue("below the Now playing line", at[1] + message.getBaseline() + message.getPaint().ascent() >= nowPlayingText.bottom);
        // Every direct child of the strip is checked, so Now playing itself must not be a direct
        // child: its own rectangle would meet the text.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).getLocationInWindow(at);
            assertFalse("covers Now playing", Rect.intersects(nowPlayingText, new Rect(at[0], at[1], at[0] + strip.getChildAt(i).getWidth(), at[1] + strip.getChildAt(i).getHeight())));
        }

        // Back goes straight to onKeyDown. With a hand-off running, it is answered by the question
        // dialog tagged "StrActivityDialog".
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SpmMainActivityTest.idle();
        Dialog question = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StrActivityDialog")).getDialog();
        assertEquals(activity.getString(R.string.handoff_stop_question),
                ((TextView) ((ViewGroup) question.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString());
        question.findViewById(R.id.button_yes).performClick();
        SpmMainActivityTest.idle();
        String sent = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        // The stop must appear as this exact line, newline included.
        assertTrue(sent, sent.contains("device Living Room dial/stop {\"command\":\"stop\"}\n"));
        assertTrue(activity.findViewById(R.id.start_watching_text).isShown());
        // The property is cleared only when every assert passes. A failure leaves it set for later
        // tests in this JVM.
        System.clearProperty("slingdialclient.record");
    }

    /**
     * True if the view, or any TextView under it, reads exactly aText; the match is
     * case-sensitive.
     */
    private static boolean hasText(View aView, String aText) {
        if (aView instanceof TextView) return aText.equals(((TextView) aView).getText().toString());
        for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
            if (hasText(((ViewGroup) aView).getChildAt(i), aText)) return true;
        }
        return false;
    }
}
