package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Streaming.Service.SpmBackgroundService;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.pellalin.service.client.sling.PellalinServiceClient;
import tv.pellalin.service.sling.PellalinService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmStreamingFragmentTest {

    /** Hosts the streaming screen beside the video place holder the screen sizes with it. */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        final List<Bundle> results = new ArrayList<Bundle>();
        @Override
        protected void onCreate(Bundle aState) {
            super.onCreate(aState);
            View placeHolder = new View(this);
            placeHolder.setId(R.id.video_placeholder_view);
            FrameLayout root = new FrameLayout(this);
            root.addView(placeHolder);
            setContentView(root);
        }
        public void onFragmentInteraction(Fragment aSrc, Bundle aData) { results.add(new Bundle(aData)); }
    }

    private ActivityController<Host> _controller;
    private Host _host;
    private SpmStreamingFragment _fragment;

    @Before
    public void signIn() {
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        // The audio recognition service the screen starts is bound in this process.
        Application app = RuntimeEnvironment.getApplication();
        PellalinService service = Robolectric.setupService(PellalinService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PellalinService.class), service.onBind(null));
        _controller = Robolectric.buildActivity(Host.class).setup();
        _host = _controller.get();
    }

    @After
    public void signOut() {
        if (null != _fragment) {
            _fragment.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            idle();
        }
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.sacLogout();
        sac.unInitialize();
        sac.uninitializeWrapper();
        PellalinServiceClient.singletonObject = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the streaming screen for a box and taps "start watching". */
    private void watch(String aFinderId, String aPassword) {
        watch(aFinderId, aPassword, 8);
    }

    private void watch(String aFinderId, String aPassword, int aProductId) {
        Bundle box = new Bundle();
        box.putString(SpmStreamingFragment.STREAMING_SLINGBOX_FINDER_ID, aFinderId);
        box.putBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_CONNECT_BY_FINDER, true);
        box.putString(SpmStreamingFragment.STREAMING_SLINGBOX_PASSWORD, aPassword);
        box.putBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_IS_ADMIN, true);
        box.putInt(SpmStreamingFragment.STREAMING_SLINGBOX_PRODUCT_ID, aProductId);
        box.putInt(SpmStreamingFragment.STREAMING_VIDEO_QUALITY, 2);
        box.putInt(SpmStreamingFragment.STREAMING_CLIENT_INDEX, -1);
        _fragment = SpmStreamingFragment.newInstance();
        _fragment.setStreamingBundle(box);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, _fragment).commitNow();
        idle();
        _fragment.getView().findViewById(R.id.start_watching_text).performClick();
        idle();
    }

    private static SpmVideoView videoView(View aView) {
        if (aView instanceof SpmVideoView) {
            return (SpmVideoView) aView;
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                SpmVideoView found = videoView(((ViewGroup) aView).getChildAt(i));
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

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
        _fragment = null;
    }

    @Test
    public void aBoxThatRefusesShowsTheError() {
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
        watch("0102030405060708090a0b0c0d0e0f10", "boxpass2", 32);
        _controller.pause();
        idle();

        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (null != started && !SpmBackgroundService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the background service is started", started);
        SpmBackgroundService service = Robolectric.buildService(SpmBackgroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(_host.getString(R.string.audio_only_title),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
