package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmMainToolBarFragmentTest {

    @BeforeClass
    public static void loadEngine() {
        // Loads the native library once for the class, before any SAC call needs it.
        System.loadLibrary("spsdk");
    }

    @After
    public void tearDown() {
        // Discovery and the SAC wrapper are singletons; resetting them keeps this test's boxes and
        // session out of other tests.
        SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().resetDiscovery();
        SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
        SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
    }

    @Test
    public void boxRemoteOffersItselfOnceTheLanShowsANetworkBox() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the SAC starts, so LAN discovery has a
        // network to search.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, "code", "1.0");
        shadowOf(Looper.getMainLooper()).idle();
        // Reuses the intro test's host, which records what the toolbar reports.
        SpmIntroFragmentTest.Host host = Robolectric.buildActivity(SpmIntroFragmentTest.Host.class).setup().get();
        SpmMainToolBarFragment toolbar = SpmMainToolBarFragment.newInstance(null);

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, toolbar).commitNow();
        View remote = toolbar.getView().findViewById(R.id.streaming_slingTv);
        // The remote stays hidden until discovery results are delivered by idling the looper.
        assertEquals(View.GONE, remote.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, remote.getVisibility());
        remote.performClick();
        assertEquals(SpmMainToolBarFragment.TOOLBAR_OPTIONS_ITEM_SLINGTV,
                host.results.get(0).getInt(SpmMainToolBarFragment.TOOLBAR_OPTIONS_ITEM));
    }
}
