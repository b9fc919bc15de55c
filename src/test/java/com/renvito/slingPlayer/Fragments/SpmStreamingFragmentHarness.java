package com.renvito.slingPlayer.Fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.streaming.ui.SpmVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.pellalin.service.client.sling.PellalinServiceClient;
import tv.pellalin.service.sling.PellalinService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The streaming screen in a host activity, signed in, with a box picked by the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class SpmStreamingFragmentHarness {

    /** Hosts the streaming screen beside the video place holder the screen sizes with it. */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        /**
         * A copy of each reported bundle, in order.
         */
        final List<Bundle> results = new ArrayList<Bundle>();
        @Override
        protected void onCreate(Bundle aState) {
            super.onCreate(aState);
            View placeHolder = new View(this);
            // Carries the id the streaming screen looks up; it is the only child of the content
            // root.
            placeHolder.setId(R.id.video_placeholder_view);
            FrameLayout root = new FrameLayout(this);
            root.addView(placeHolder);
            setContentView(root);
        }
        public void onFragmentInteraction(Fragment aSrc, Bundle aData) { results.add(new Bundle(aData)); }
    }

    protected ActivityController<Host> _controller;
    protected Host _host;
    protected SpmStreamingFragment _fragment;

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
        // Binding to this component now hands back the real service's binder in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PellalinService.class), service.onBind(null));
        // Built only after sign-in, so the host starts with a signed-in SAC.
        _controller = Robolectric.buildActivity(Host.class).setup();
        _host = _controller.get();
    }

    @After
    public void signOut() {
        // Stops any stream still running before the SAC goes down. Tests that stop the stream
        // themselves set _fragment to null.
        if (null != _fragment) {
            _fragment.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagNone);
            idle();
        }
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.sacLogout();
        sac.unInitialize();
        sac.uninitializeWrapper();
        // Clears the client singleton so the next test binds a new service.
        PellalinServiceClient.singletonObject = null;
    }

    /** Makes the engine stand-in read these test resources after its own data file. */
    protected static void addEngineData(String... aResources) {
        // Builds a ':'-separated list with the default data file first. For example, "/ads.txt"
        // gives "stubs/data/spsdk.txt:" plus that resource's path. A missing resource makes
        // getResource return null, and this line throws.
        StringBuilder path = new StringBuilder(System.getProperty("stubs.dir", "stubs") + "/data/spsdk.txt");
        for (String resource : aResources) {
            path.append(':').append(SpmStreamingFragmentHarness.class.getResource(resource).getPath());
        }
        // Never cleared here, so it stays set for every later test in the JVM.
        System.setProperty("spsdk.data", path.toString());
    }

    /** Starts the first box of the data with the analytics events recorded; returns them. */
    protected List<String> watchRecordingEvents() throws IOException {
        File record = File.createTempFile("flurry", ".txt");
        System.setProperty("flurry.record", record.getPath());
        // Recording is switched off right after this start, so only its events land in the file.
        watch("00112233445566778899aabbccddeeff", "boxpass1");
        System.clearProperty("flurry.record");
        return Files.readAllLines(record.toPath());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the streaming screen for a box and taps "start watching". */
    protected void watch(String aFinderId, String aPassword) {
        // Product id 8 is used when none is given.
        watch(aFinderId, aPassword, 8);
    }

    protected void watch(String aFinderId, String aPassword, int aProductId) {
        Bundle box = new Bundle();
        box.putString(SpmStreamingFragment.STREAMING_SLINGBOX_FINDER_ID, aFinderId);
        box.putBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_CONNECT_BY_FINDER, true);
        box.putString(SpmStreamingFragment.STREAMING_SLINGBOX_PASSWORD, aPassword);
        box.putBoolean(SpmStreamingFragment.STREAMING_SLINGBOX_IS_ADMIN, true);
        box.putInt(SpmStreamingFragment.STREAMING_SLINGBOX_PRODUCT_ID, aProductId);
        box.putInt(SpmStreamingFragment.STREAMING_VIDEO_QUALITY, 2);
        box.putInt(SpmStreamingFragment.STREAMING_CLIENT_INDEX, -1);
        _fragment = SpmStreamingFragment.newInstance();
        // The box is set before the fragment is added, so it is there when the view is built.
        _fragment.setStreamingBundle(box);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, _fragment).commitNow();
        idle();
        // The first idle lets the screen settle; the second delivers the connection outcome.
        _fragment.getView().findViewById(R.id.start_watching_text).performClick();
        idle();
    }

    /**
     * Depth-first search for the first SpmVideoView at or under aView; returns null when there is
     * none.
     */
    protected static SpmVideoView videoView(View aView) {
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

}
