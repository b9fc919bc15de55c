package com.renvito.slingPlayer.C2P2.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorType;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A session started through the wrapper against the native spsdk engine, whose commands are read
 * back from the record file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmC2P2SessionWrapperTest {

    private File _record;
    private final List<String> _events = new ArrayList<>();

    @BeforeClass
    public static void loadEngine() {
        // The native library is loaded once for the class, before any wrapper call.
        System.loadLibrary("spsdk");
    }

    @Before
    public void setUp() throws Exception {
        _record = File.createTempFile("spsdk", ".record");
        // Each test gets its own empty record file, named by the spsdk.record property, so
        // received() sees only this test's commands.
        System.setProperty("spsdk.record", _record.getPath());
        Application app = RuntimeEnvironment.getApplication();
        SpmC2P2Wrapper.getSpmC2P2WrapperInstance().initializeC2P2Module(app);
        // Runs what initialization queued on the main looper before the test starts.
        idle();
    }

    @After
    public void tearDown() {
        SpmC2P2GetSessionWrapper.getInstance().resetAndCleanUp();
        SpmC2P2Wrapper.getSpmC2P2WrapperInstance().unInitialize();
        System.clearProperty("spsdk.record");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> received() throws Exception {
        return Files.readAllLines(_record.toPath());
    }

    /**
     * Starts a virtual-remote session on host. requestStart must accept the parameters, and idling
     * delivers the listener callbacks.
     */
    private SpmC2P2SessionWrapper start(String host, boolean takeOver) {
        SpmC2P2SessionWrapper session = SpmC2P2GetSessionWrapper.getInstance()
                .getSessionWrapperInstance(RuntimeEnvironment.getApplication());
        session.setSpmC2P2SessionEventListener(new Recorder());
        SpmC2P2SessionParam param = new SpmC2P2SessionParam();
        param._hostName = host;
        param._sessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote;
        param._inputType = SpmC2P2SessionParam.INPUT_REMOTE;
        param._isTakeOVer = takeOver;
        assertTrue(session.requestStart(param));
        idle();
        return session;
    }

    @Test
    public void closedSessionFreesItsSlotAndSendsNothingMore() throws Exception {
        SpmC2P2SessionWrapper session = start("127.0.0.1:5200", false);
        // Only the create-session success is expected, because the recorder leaves out
        // remote-command successes.
        assertEquals("[success EC2P2ReqCreateSession]", _events.toString());
        assertTrue(SpmC2P2GetSessionWrapper.getInstance().isAnotherSessionExist());

        session.requestClose();
        idle();

        assertTrue(received().contains("c2p2 127.0.0.1:5200 close-session type=4"));
        assertTrue(_events.contains("closed"));
        // Closing frees the slot, so no other session is reported.
        assertFalse(SpmC2P2GetSessionWrapper.getInstance().isAnotherSessionExist());
        // A send after close is refused with E_NoSession and never reaches the record.
        session.sendVirtualRemoteString("late");
        assertTrue(_events.contains("post E_NoSession"));
        assertFalse(received().contains("c2p2 127.0.0.1:5200 text late"));
    }

    private class Recorder implements SpmC2P2SessionWrapper.SpmC2P2SessionEventListener {
        public void onSessionClosed() { _events.add("closed"); }
        public void onPlayToStatus(SpmC2P2PlayToStatus s) { }
        public void onPlayListStatus(SpmC2P2PlayListStatus s) { }
        public void onCopyToStatus(String state, int id, int percent) { }
        public void onCopyListStatus(boolean end) { }
        public void onC2P2Error(SpmC2P2DelegateErrorCode e, SpmC2P2DelegateErrorType t) { _events.add("c2p2 error " + e); }
        public void onC2P2RequestCompleteError(SpmC2P2DelegateReqCode r, SpmC2P2DelegateErrorCode e) { _events.add("error " + r + " " + e); }
        public void onC2P2RequestCompleteSuccess(SpmC2P2DelegateReqCode r, SpmC2P2DelegateErrorCode e) {
            // Successes of remote commands are not recorded, which keeps the event list to
            // session-level results.
            if (r != SpmC2P2DelegateReqCode.EC2P2_ReqSendRemoteCmd) _events.add("success " + r);
        }
        public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError e) { _events.add("post " + e); }
        public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState s) { _events.add("generic " + s); }
    }
}
