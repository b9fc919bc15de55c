package com.renvito.slingPlayer.spmCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.spmSac.SpmSacEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmEngineTest {

    @BeforeClass
    public static void loadEngine() {
        // Loaded once, before any test in the class. If the library is not on java.library.path,
        // UnsatisfiedLinkError fails the whole class.
        System.loadLibrary("spsdk");
    }

    /**
     * Keeps events in arrival order. Error callbacks are dropped, so only events are checked.
     */
    private static class RecordingListener implements SpmEventListener {
        final List<SpmEvent> events = new ArrayList<>();
        public void handleSPEKEvent(SpmEvent aEvent) { events.add(aEvent); }
        public void handleSPEKError(int aErrorCode) { }
    }

    @Test
    public void initializeTellsListenerOnMainLooperAndUninitializeTearsDown() {
        RecordingListener listener = new RecordingListener();
        SpmSacEngine engine = SpmSacEngine.GetPlayerEngineInstance();

        SpmEngine.eOperationStatus started = engine.engineInitialize(
                RuntimeEnvironment.getApplication(), "default", "code", "1.0", listener);

        assertEquals(SpmEngine.eOperationStatus.eInProgress, started);
        assertTrue("delivered later, on the main looper", listener.events.isEmpty());
        // Runs the tasks posted to the main looper. No delivery happens before this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.events.size());
        assertEquals(SpmEvent.eSEOpCode.E_SE_Op_Player_Initialize, listener.events.get(0).GetOperationStatusCode());
        assertEquals(SpmEngine.eOperationStatus.eCompleted, engine.getEngineState());
        assertTrue(SpmOsalHandler.isInitialized());

        // Config values come from the stand-in's data; an unknown one is null.
        assertEquals("4", engine.GetConfigParam("support", "logging-enable", "default"));
        assertNull(engine.GetConfigParam("support", "no-such-resource", "default"));
        // The JSON is compared as an exact string, so key order and spacing must match.
        assertEquals("{\"logging-enable\":{\"default\":\"4\"}}", engine.getConfigSetContents("support"));

        // Teardown must run before the checks below. It leaves the shared static state for the
        // next test.
        engine.engineUninitialize();
        assertEquals(SpmEngine.eOperationStatus.eNone, engine.getEngineState());
        assertTrue(!SpmOsalHandler.isInitialized());

        // After teardown, registering is ignored and engine events reach nobody.
        RecordingListener late = new RecordingListener();
        SpmSacEngine.GetPlayerEngineInstance().RegisterListener(late, SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);
        SpmEventHandler.OnGetSlingBoxSAC_DirectoryComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(late.events.isEmpty());
    }

    @Test
    public void eventsReachOnlyTheListenerOfTheirModule() {
        SpmEventDispatcher.Init();
        SpmEventHandler.Initialize();
        RecordingListener sac = new RecordingListener();
        RecordingListener remote = new RecordingListener();
        SpmEventDispatcher.GetInstance().RegisterListener(sac, SpmEvent.eSESlingPlayerModuleType.E_SE_SAC);
        SpmEventDispatcher.GetInstance().RegisterListener(remote, SpmEvent.eSESlingPlayerModuleType.E_SE_Remote);

        SpmEventHandler.OnGetSlingBoxLAN_DirectoryComplete();
        SpmEventHandler.OnOperationComplete(SpmEvent.eSEOpCode.E_SE_Op_ChannelChange.GetOpcode(), 0);
        SpmEventDispatcher.GetInstance().UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_Remote);
        SpmEventHandler.OnOperationComplete(SpmEvent.eSEOpCode.E_SE_Op_SendIRCmd.GetOpcode(), 0);
        // All three events are delivered only now. The remote listener was unregistered in
        // between, so it gets nothing even though its event was posted first.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sac.events.size());
        assertEquals(1, sac.events.get(0).GetOpErrorCode());
        assertTrue("unregistered before delivery", remote.events.isEmpty());

        // Reverses the setup calls in the opposite order, so static dispatcher state does not leak
        // into other tests.
        SpmEventHandler.UnInitialize();
        SpmEventDispatcher.unInit();
    }
}
