package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundService;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SpmStreamingFragmentTest extends SpmStreamingFragmentHarness {

    @Test
    public void aPickedBoxStreamsIntoTheVideoView() {
        watch("00112233445566778899aabbccddeeff", "boxpass1");
        View video = _fragment.getView().findViewById(R.id.streaming_video_View);
        assertNotNull(video);
        assertNotNull(videoView(video));

        // Stopping ends the session: the video goes and the start screen comes back.
        _fragment.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
        idle();
        assertNull(videoView(_fragment.getView()));
        assertNotNull(_fragment.getView().findViewById(R.id.start_watching_text));
        // Cleared so the harness teardown doesn't cancel the stream a second time.
        _fragment = null;
    }

    @Test
    public void aBoxThatRefusesShowsTheError() {
        // A finder id that is expected to refuse. The error dialog tagged "StrActivityDialog" must
        // show Could_not_connect.
        watch("FINDER-OFFLINE", "any");
        DialogFragment dialog = (DialogFragment) _host.getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(hasText(dialog.getDialog().getWindow().getDecorView(), _host.getString(R.string.Could_not_connect)));
    }

    private static boolean hasText(View aView, String aText) {
        if (aView instanceof TextView && aText.equals(((TextView) aView).getText().toString())) {
            return true;
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                if (hasText(((ViewGroup) aView).getChildAt(i), aText)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void leavingWithAudioOnKeepsItPlayingUnderTheServicesNotification() {
        // These audio tests pass product id 32 rather than the default 8. Pausing the activity is
        // what leaves the screen.
        watch("0102030405060708090a0b0c0d0e0f10", "boxpass2", 32);
        _controller.pause();
        idle();

        // Skips other started services until SpmBackgroundService's intent. Null means it was
        // never started.
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (null != started && !SpmBackgroundService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the background service is started", started);
        // Robolectric only records the start intent, so the service is built from that intent and
        // started here to read its notification.
        SpmBackgroundService service = Robolectric.buildService(SpmBackgroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(_host.getString(R.string.audio_only_title),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void comingBackShowsTheVideoWithoutTheAudioOnlyPanelAndStopsTheService() {
        watch("0102030405060708090a0b0c0d0e0f10", "boxpass2", 32);
        _controller.pause();
        idle();
        assertNotNull(_fragment.getView().findViewById(R.id.audioonlyroot));
        // Drains the stops recorded so far, so the last check sees only a stop caused by resuming.
        while (null != shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) { }

        _controller.resume();
        idle();
        assertNull(_fragment.getView().findViewById(R.id.audioonlyroot));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }
}
