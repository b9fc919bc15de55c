package com.renvito.slingPlayer.C2P2.SlingTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.Fragments.FragmentInteractionListener;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The network remote as the toolbar and settings open it: it finds the LAN's boxes, starts a
 * session on the one picked, and its pages' keys and typed text reach the spsdk stand-in's box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmSlingTvRemoteTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        final List<Bundle> results = new ArrayList<>();

        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) {
            results.add(new Bundle(aDataBundle));
        }
    }

    private File _record;
    private Host _host;
    private View _remote;

    @BeforeClass
    public static void loadEngine() {
        System.loadLibrary("spsdk");
    }

    @Before
    public void setUp() throws Exception {
        _record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", _record.getPath());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SpmSacWrapper.getSpmSacWrapperInstance().initialize(app, "code", "1.0");
        idle();

        _host = Robolectric.buildActivity(Host.class).setup().get();
        SpmSlingTvRemote remote = SpmSlingTvRemote.newInstance(null);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remote, "SpmSlingTvRemote").commitNow();
        idle();
        _remote = remote.getView();
    }

    @After
    public void tearDown() {
        SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().resetDiscovery();
        SpmC2P2GetSessionWrapper.getInstance().resetAndCleanUp();
        SpmC2P2Wrapper.getSpmC2P2WrapperInstance().unInitialize();
        // the keypad page's on-screen keypad holds the streaming engine
        SpmStreamingEngine.getPlayerEngineInstance().engineUninitialize();
        SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
        SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
        System.clearProperty("spsdk.record");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> received() throws Exception {
        return Files.readAllLines(_record.toPath());
    }

    private void pick(String name) {
        ListView boxes = _remote.findViewById(R.id.actual_list);
        shadowOf(boxes).populateItems();
        shadowOf(boxes).performItemClick(shadowOf(boxes).findIndexOfItemContainingText(name));
        idle();
    }

    private void tap(int id) {
        _remote.findViewById(id).performClick();
    }

    @Test
    public void pickedBoxGetsEachPagesKeysAndTypedText() throws Exception {
        pick("Den Box");

        assertTrue(received().contains("c2p2 127.0.0.1:5200 create-session type=4 device=robolectric takeover=0"));
        ViewPager pager = _remote.findViewById(R.id.pager);
        assertEquals("d-pad, DVR, keypad and misc pages", 4, pager.getAdapter().getCount());
        tap(R.id.sling_remote_up);
        tap(R.id.sling_remote_play);
        pager.setCurrentItem(2, false);
        idle();
        tap(R.id.Button01);
        tap(R.id.Button02);
        tap(R.id.enterbutton);
        pager.setCurrentItem(3, false);
        idle();
        tap(R.id.sling_remote_power);
        tap(R.id.sling_remote_back);
        tap(R.id.sling_tv_remote_keyboard);
        EditText edit = _remote.findViewById(R.id.spm_sling_tv_keyboard_edit);
        edit.setText("late night movie");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertTrue(received().containsAll(List.of("c2p2 127.0.0.1:5200 key 5 repeat=0", "c2p2 127.0.0.1:5200 key 11 repeat=0",
                "c2p2 127.0.0.1:5200 text 12", "c2p2 127.0.0.1:5200 key 18 repeat=0", "c2p2 127.0.0.1:5200 key 2 repeat=0",
                "c2p2 127.0.0.1:5200 text late night movie")));
        assertEquals("Enter sends the text once", 1, Collections.frequency(received(), "c2p2 127.0.0.1:5200 text late night movie"));

        tap(R.id.sling_tv_remote_cancel);
        tap(R.id.sling_tv_remote_close);
        idle();

        assertTrue(received().contains("c2p2 127.0.0.1:5200 close-session type=4"));
        assertEquals(-1, _host.results.get(0).getInt("op-result"));
    }

    @Test
    public void busyBoxAsksToTakeOverAndYesTakesIt() throws Exception {
        pick("Kitchen Box");

        SpmGenericFragmentDialogBox dialog = (SpmGenericFragmentDialogBox) _host.getSupportFragmentManager()
                .findFragmentByTag("fragment_edit_name");
        assertTrue("the take-over question", dialog != null);
        dialog.getView().findViewById(R.id.button_yes).performClick();
        idle();

        assertTrue(received().contains("c2p2 127.0.0.2:5200 create-session type=4 device=robolectric takeover=1"));
        ViewPager pager = _remote.findViewById(R.id.pager);
        assertEquals("no misc page on this box's version", 3, pager.getAdapter().getCount());
        tap(R.id.sling_remote_ok);
        assertTrue(received().contains("c2p2 127.0.0.2:5200 key 9 repeat=0"));
    }

    private SpmSlingTvRemote open() {
        SpmSlingTvRemote remote = SpmSlingTvRemote.newInstance(null);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remote, "SpmSlingTvRemote").commitNow();
        idle();
        _remote = remote.getView();
        return remote;
    }

    private void remove(SpmSlingTvRemote aRemote) {
        _host.getSupportFragmentManager().beginTransaction().remove(aRemote).commitNow();
        idle();
    }

    @Test
    public void aSessionLeftOpenIsClosedByTheNextRemoteWhichThenGetsItsOwn() throws Exception {
        pick("Den Box");
        // its host takes the remote away without its Back or Close: the session stays
        remove((SpmSlingTvRemote) _host.getSupportFragmentManager().findFragmentByTag("SpmSlingTvRemote"));
        // a remote left from its box list with Back uninitializes the C2P2 module
        SpmSlingTvRemote unused = open();
        unused.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        remove(unused);

        open();
        pick("Den Box");
        tap(R.id.sling_remote_up);

        assertEquals(2, Collections.frequency(received(), "c2p2 127.0.0.1:5200 create-session type=4 device=robolectric takeover=0"));
        assertTrue(received().contains("c2p2 127.0.0.1:5200 key 5 repeat=0"));
    }
}
