package com.renvito.slingPlayer.Streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingError;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingErrorState;
import com.renvito.slingPlayer.Streaming.SpmInterfaceStreamUiEventHandler.ESpmStreamingUiEvents;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStartType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxIdentity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmStreamingSessionTest {

    // The account's first box (stubs/data/spsdk.txt, sac.box.0).
    private static final String LIVING_ROOM = "00112233445566778899aabbccddeeff";

    @BeforeClass
    public static void loadEngine() {
        // both stand-ins read cast.txt after their own data: hand-off to Cast devices, and two of them
        String cast = ":" + SpmStreamingSessionTest.class.getResource("/cast.txt").getPath();
        System.setProperty("spsdk.data", System.getProperty("stubs.dir") + "/data/spsdk.txt" + cast);
        System.setProperty("slingdialclient.data", System.getProperty("stubs.dir") + "/data/slingdialclient.txt" + cast);
        System.loadLibrary("spsdk");
    }

    private final List<Object> _ui = new ArrayList<>();
    private final SpmStreamingSession _session = new SpmStreamingSession();

    private final SpmInterfaceStreamUiEventHandler _screen = new SpmInterfaceStreamUiEventHandler() {
        public void onStreamUiEvent(ESpmStreamingUiEvents aUiEvent, Object aData) {
            _ui.add(aUiEvent);
            if (ESpmStreamingUiEvents.ESetParentView == aUiEvent) {
                _session.setParentView(new FrameLayout(RuntimeEnvironment.getApplication()));
            }
        }
        public void onStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState) {
            _ui.add(aError + ":" + aErrorState);
        }
    };

    @After
    public void release() {
        while (_session.stopStreaming(false, SpmStreamStopFlag.ESpmStreamStopFlagNone)) {
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int start(String aPassword, SpmControlVideoQuality aQuality) {
        return start(LIVING_ROOM, aPassword, aQuality);
    }

    private int start(String aFinderId, String aPassword, SpmControlVideoQuality aQuality) {
        SpmSlingBoxIdentity box = new SpmSlingBoxIdentity();
        box.setFinderId(aFinderId);
        box.setPassword(aPassword);
        box.setIsAdmin(true);
        int status = _session.startStreaming(RuntimeEnvironment.getApplication(), box, aQuality, _screen, 501,
                false, 0, SpmControlStartType.ESpmControlStartDefault, null, true, -1, false, true);
        idle();
        return status;
    }

    @Test
    public void boxStreamsWithStatsOverlayAndStopsInTwoSteps() {
        assertEquals(0, start("boxpass1", SpmControlVideoQuality.ESpmControlVideoQualityHigh));
        assertEquals(ESpmStreamingUiEvents.EUpdateStatus, _ui.get(0));
        assertTrue(_ui.contains(ESpmStreamingUiEvents.EControlConnected));
        assertTrue(_ui.indexOf(ESpmStreamingUiEvents.ESetParentView) < _ui.indexOf(ESpmStreamingUiEvents.EFirstFrameRendered));
        assertTrue(_session.isFirstFrameRendered());
        assertTrue(_session.isLAN());

        TextView stats = new TextView(RuntimeEnvironment.getApplication());
        TextView bitrate = new TextView(RuntimeEnvironment.getApplication());
        SpmStreamingStatsUiHandler overlay = new SpmStreamingStatsUiHandler(_session, stats, bitrate, null);
        overlay.handleMessage(null);
        assertTrue(stats.getText().toString(), stats.getText().toString().contains("Mode=ASF, Con=LAN, kbps=921, Res=640x480"));
        assertEquals("921 kbps", bitrate.getText().toString());

        _session.setVideoQuality(SpmControlVideoQuality.ESpmControlVideoQualityStandard);
        idle();
        overlay.handleMessage(null);
        assertEquals(SpmControlVideoQuality.ESpmControlVideoQualityStandard, _session.getCurrentVideoQuality());
        assertTrue(stats.getText().toString(), stats.getText().toString().contains("Res=640x240"));

        // The stream stops first, the kept connection with the next call, then nothing is left.
        _ui.clear();
        assertTrue(_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone));
        idle();
        assertEquals(ESpmStreamingUiEvents.EStreamStopped, _ui.get(_ui.size() - 1));
        assertTrue(_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone));
        idle();
        assertFalse(_session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone));
    }

    @Test
    public void audioOnlyIsShownWhenTheQualityDropsToAudio() {
        start("boxpass1", SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        _ui.clear();
        _session.setVideoQuality(SpmControlVideoQuality.ESpmControlAudioOnly);
        idle();
        assertTrue(_session.isAudioOnlyMode());
        assertTrue(_ui.contains(ESpmStreamingUiEvents.EDisplayAudioOnly));
    }

    @Test
    public void aRefusedStartIsReportedAsTheScreensError() {
        start("not-the-password", SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        assertEquals("EWrongPassword:ESpmStartFailed", _ui.get(_ui.size() - 1));
        assertFalse(_ui.contains(ESpmStreamingUiEvents.ESetParentView));
        assertFalse("nothing to stop: the screen finishes", _session.stopStreaming(true, SpmStreamStopFlag.ESpmStreamStopFlagNone));
    }

    @Test
    public void aBusyBoxIsTakenOverWhenTheViewerAgrees() {
        start("FINDER-BUSY", null, SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        assertEquals(ESpmStreamingUiEvents.EConflict, _ui.get(_ui.size() - 1));
        assertFalse(_ui.contains(ESpmStreamingUiEvents.ESetParentView));

        _session.takeOverConflict("any");
        idle();
        assertTrue(_ui.contains(ESpmStreamingUiEvents.ESetParentView));
        assertTrue(_session.isFirstFrameRendered());
    }

    @Test
    public void handsTheStreamToADeviceAndBringsItBackInHouse() throws Exception {
        File record = File.createTempFile("dial", ".record");
        System.setProperty("slingdialclient.record", record.getPath());
        start("boxpass1", SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        SpmDialClientWrapper dial = SpmDialClientWrapper.getInstance();
        dial.initialize(RuntimeEnvironment.getApplication());
        dial.startDiscovery(_session, RuntimeEnvironment.getApplication());
        idle();
        int livingRoom = -1;
        for (int i = 0; i < dial.getDialClientCount(); i++) {
            if ("Living Room".equals(SpmDialClientWrapper.getdeviceName(dial.getDialClient(i)))) {
                livingRoom = i;
            }
        }
        _ui.clear();

        assertTrue(_session.startClientSwitch(livingRoom));
        assertTrue(_session.isSwitchInProgress());
        idle();
        assertEquals(List.of(ESpmStreamingUiEvents.EStreamHandoffStarted, ESpmStreamingUiEvents.EStreamHandoffCompleted), _ui);
        assertTrue(_session.isHandoffMode());
        assertEquals("the stream here stops, the connection stays", null, _session.getDynamicStreamInfo());
        assertTrue(_session.isLAN());

        _ui.clear();
        assertTrue("the phone's row", _session.startClientSwitch(-1));
        idle();
        String sent = new String(Files.readAllBytes(record.toPath()));
        assertTrue(sent, sent.contains("device Living Room dial/stop"));
        assertEquals(-1, dial.getCurrentDialClientIndex());
        assertEquals(ESpmStreamingUiEvents.EStreamInHouseStarted, _ui.get(0));
        assertTrue(_ui.contains(ESpmStreamingUiEvents.EStreamInHouseCompleted));
        assertFalse(_session.isHandoffMode());
        assertTrue(_session.isInHouseMode());
        assertTrue(_session.getDynamicStreamInfo() != null);
        // the buffer fills: the screen's switch progress goes
        for (int i = 0; i < 30 && !_ui.contains(ESpmStreamingUiEvents.EDismissProgress); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(_ui.toString(), _ui.contains(ESpmStreamingUiEvents.EDismissProgress));
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
        System.clearProperty("slingdialclient.record");
    }

    /** The names of the devices a discovery finds, in the order the stream switches to them by. */
    private List<String> discover(SpmDialClientWrapper dial) {
        dial.startDiscovery(_session, RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dial.getDialClientCount(); i++) {
            names.add(SpmDialClientWrapper.getdeviceName(dial.getDialClient(i)));
        }
        return names;
    }

    @Test
    public void aCastDeviceListedBesideTheRokuPlayersTakesTheStreamAndTheMessagesSentToIt() throws Exception {
        File record = File.createTempFile("dial", ".record");
        System.setProperty("slingdialclient.record", record.getPath());
        // the config naming the hand-off devices comes through the sign-in engine
        SpmSacWrapper.getSpmSacWrapperInstance().initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        start("boxpass1", SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        SpmDialClientWrapper dial = SpmDialClientWrapper.getInstance();
        List<String> names = discover(dial);
        assertTrue(names.toString(), names.containsAll(List.of("Living Room", "Bedroom", "Kitchen TV", "Office Display")));
        _ui.clear();

        assertTrue(_session.startClientSwitch(names.indexOf("Kitchen TV")));
        idle();
        assertEquals(List.of(ESpmStreamingUiEvents.EStreamHandoffStarted, ESpmStreamingUiEvents.EStreamHandoffCompleted), _ui);
        assertTrue(_session.startClientSwitch(-1));
        idle();
        String sent = new String(Files.readAllBytes(record.toPath()));
        assertTrue(sent, sent.contains("device Kitchen TV launch CC1AD845\ndevice Kitchen TV message {\"command\":\"connect\", "
                + "\"account\":\"admin\", \"password\":\"*\", \"finderid\":\"00112233445566778899aabbccddeeff\""));
        assertTrue(sent, sent.endsWith("device Kitchen TV message {\"command\":\"stop\"}\n"));
        assertTrue(_session.isInHouseMode());
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
        SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
        SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
        System.clearProperty("slingdialclient.record");
    }

    @Test
    public void cancellingDiscoveryWhileCastingStopsTheCastDiscovery() throws Exception {
        SpmSacWrapper.getSpmSacWrapperInstance().initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        start("boxpass1", SpmControlVideoQuality.ESpmControlVideoQualityHigh);
        SpmDialClientWrapper dial = SpmDialClientWrapper.getInstance();
        List<String> names = discover(dial);
        assertTrue(_session.startClientSwitch(names.indexOf("Kitchen TV")));
        idle();
        // the router's callbacks: the cast discovery
        Field field = MediaRouter.class.getDeclaredField("_callbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(MediaRouter.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("discovering while casting", 1, callbacks.size());

        // the streaming screen goes away while casting (SpmStreamingDialManager.cleanUp)
        dial.cancelDiscovery();
        idle();
        assertTrue("cast discovery stopped", callbacks.isEmpty());

        dial.startDiscovery(_session, RuntimeEnvironment.getApplication());
        idle();
        assertEquals("a new discovery runs", 1, callbacks.size());
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
        SpmSacWrapper.getSpmSacWrapperInstance().unInitialize();
        SpmSacWrapper.getSpmSacWrapperInstance().uninitializeWrapper();
    }
}
