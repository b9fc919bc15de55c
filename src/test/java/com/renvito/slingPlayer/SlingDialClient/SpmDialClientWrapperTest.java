package com.renvito.slingPlayer.SlingDialClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvito.slingdialclient.SlingDialApplication;
import com.renvito.slingdialclient.SlingDialCallback;

import org.junit.After;
import org.junit.Before;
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
 * Discovery, launch and the typed-address search against the devices of
 * stubs/data/slingdialclient.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmDialClientWrapperTest {

    private final List<String> _statuses = new ArrayList<String>();
    /**
     * Each status is stored as "operation response" for string comparison.
     */
    private final ISpmDialCallback.DiscoveryCompletedListener _listener = new ISpmDialCallback.DiscoveryCompletedListener() {
        public void onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation aOperation, ISpmDialCallback.ESlingDialResponse aResponse) {
            _statuses.add(aOperation + " " + aResponse);
        }
    };
    private File _record;
    private SpmDialClientWrapper _wrapper;

    @Before
    public void setUp() throws Exception {
        _record = File.createTempFile("dial", ".record");
        // Device commands are written to this file, which the launch test reads back.
        System.setProperty("slingdialclient.record", _record.getPath());
        _wrapper = SpmDialClientWrapper.getInstance();
        _wrapper.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
        System.clearProperty("slingdialclient.record");
        _record.delete();
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (SlingDialApplication app : _wrapper.getDiscoveryList()) {
            names.add(SpmDialClientWrapper.getdeviceName(app));
        }
        return names;
    }

    private void discover() {
        _wrapper.startDiscovery(_listener, RuntimeEnvironment.getApplication());
        // isDiscoveryNeeded stays false while discovery runs; answers arrive only when the looper
        // idles.
        assertFalse("running until the devices answer", _wrapper.isDiscoveryNeeded());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryListsTheDevicesThatAnswerMulticast() {
        discover();

        assertEquals("[EStartDiscovery EDialSuccess]", _statuses.toString());
        assertTrue(_wrapper.isDiscoveryNeeded());
        List<String> names = names();
        assertTrue(names.toString(), names.contains("Living Room") && names.contains("Bedroom"));
        // Den answers only when its address is typed, as the last test shows.
        assertFalse("answers only by address", names.contains("Den"));
        assertFalse(_wrapper.hasOnlyChromecast());
        assertTrue(_wrapper.isHandOffSupported());
        assertFalse(_wrapper.isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice));
    }

    @Test
    public void onlyADeviceWithThePlayerAppCanBeChosenAndLaunchingConnectsIt() throws Exception {
        discover();
        int livingRoom = names().indexOf("Living Room");
        int bedroom = names().indexOf("Bedroom");

        // The Bedroom player lacks the app: it stays unchosen and is waited for as a channel.
        assertNull(SpmDialClientWrapper.getApplicationName(_wrapper.getDialClient(bedroom)));
        // Refused: the index stays -1 instead of moving to Bedroom.
        assertFalse(_wrapper.setCurrentDialClientIndex(bedroom));
        assertEquals(-1, _wrapper.getCurrentDialClientIndex());

        assertTrue(_wrapper.setCurrentDialClientIndex(livingRoom));
        final List<String> results = new ArrayList<String>();
        ISpmDialCallback.StreamHandoffListener handoff = new ISpmDialCallback.StreamHandoffListener() {
            public void onControlCommandResponse(ISpmDialCallback.ESlingDialOperation aOperation, ISpmDialCallback.ESlingDialResponse aResponse) {
                results.add(aOperation + " " + aResponse);
            }
            public void onApplicationEvents(SlingDialCallback.DIALC_STATUS aStatus, ISpmDialCallback.ESlingDialResponse aResponse) {
            }
            public void onApplicationStatusResponse(SlingDialCallback.DIALC_STATUS aStatus, String aState) {
            }
        };
        // The password given here must never appear in the record file.
        assertTrue(_wrapper.startStreaming(handoff, "FINDER1", "user", "secret", "10.0.0.5", 5201, true, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[EStartStreaming EDialSuccess]", results.toString());

        // A new discovery keeps the choice, and channel changes go to the device.
        discover();
        // Indices can change after a new discovery, so the index is compared to Living Room's new
        // position.
        assertEquals(names().indexOf("Living Room"), _wrapper.getCurrentDialClientIndex());
        assertTrue(_wrapper.changeChannel(com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, "512"));
        assertTrue(_wrapper.stopStreaming(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[EStartStreaming EDialSuccess, EChangeChannel EDialSuccess, EStopStreaming EDialSuccess]", results.toString());

        String record = new String(Files.readAllBytes(_record.toPath()));
        // Launch and connect must appear in this order, including the space after "connect".
        assertTrue(record, record.contains("device Living Room launch\ndevice Living Room dial/connect \n"));
        assertFalse("the password is not recorded", record.contains("secret"));
        assertTrue(record, record.contains("device Living Room dial/change_channel {\"command\":\"change_channel\", \"channel\":\"512\"}"));

        // The app has exited: a command now finds it not running.
        assertTrue(_wrapper.sendIrCommand((byte) 7, "guide"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ESendIrCommand EDialFailure", results.get(3));
    }

    @Test
    public void aTypedAddressFindsOnlyADeviceThatAnswersThere() {
        // A three-part address is rejected at once and adds no status, so get(0) below belongs to
        // the next search.
        assertFalse("not an address", _wrapper.startDiscoveryByIp("192.168.7", _listener, RuntimeEnvironment.getApplication()));

        assertTrue(_wrapper.startDiscoveryByIp("192.168.7.99", _listener, RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EStartDiscoveryByIp EDialFailure", _statuses.get(0));
        // A failed search adds no device without a name.
        assertFalse(names().toString(), names().contains(null));

        // Cleared so get(0) is the status of the next search.
        _statuses.clear();
        assertTrue(_wrapper.startDiscoveryByIp("192.168.7.30", _listener, RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EStartDiscoveryByIp EDialSuccess", _statuses.get(0));
        assertTrue(names().toString(), names().contains("Den"));
    }
}
