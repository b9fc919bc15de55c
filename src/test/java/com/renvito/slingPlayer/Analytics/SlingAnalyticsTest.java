package com.renvito.slingPlayer.Analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmAnalytics;
import com.renvito.slingPlayer.spmCommon.SpmConnectStatsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlingAnalyticsTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();
    private File _record;
    private final Context _context = RuntimeEnvironment.getApplication();

    @Before
    public void recordEngineLog() throws Exception {
        SlingAnalytics.onPostStop(_context);  // starts from an empty session
        _record = _folder.newFile("spsdk.txt");
        System.setProperty("spsdk.record", _record.getPath());
    }

    @After
    public void stopRecording() {
        System.clearProperty("spsdk.record");
        SpmAnalytics.JNIEnableStatsReporting(true);
    }

    private List<String> recorded() throws Exception {
        return Files.readAllLines(_record.toPath());
    }

    @Test
    public void sessionFieldsReachTheEngineLogOnceAtStop() throws Exception {
        SlingAnalytics.incrementGuideButtonClickInStreamingScreen();
        SlingAnalytics.incrementGuideButtonClickInStreamingScreen();
        SlingAnalytics.ChannelEntered("702", false);
        SlingAnalytics._callSignCount = 2;

        SlingAnalytics.onPreStop(_context, 3, 1);
        assertEquals(List.of("analytics log event=streaming_guide_button&2",
                "analytics log event=channel_entered_remote&1",
                "analytics log event=last_channel_entered&702",
                "analytics log event=action&3",
                "analytics log event=user_state&1"), recorded());
        assertEquals(0, SlingAnalytics._callSignCount);

        // A second stop of the same session logs only what is new.
        SlingAnalytics.onPreStop(_context, 3, 0);
        assertEquals(List.of("analytics log event=action&3", "analytics log event=user_state&0"),
                recorded().subList(5, 7));
    }

    @Test
    public void feedbackIsLoggedAndSentUnlessReportingIsOff() throws Exception {
        assertEquals(0, SlingAnalytics.SendFeedback(_context, "No sound", "Video & audio", "video"));
        assertEquals(List.of("analytics log event=feedback&subject=Video+%26+audio&subject_map=video&text=No+sound",
                "analytics send bootstrap=1 events=8 option=0"), recorded());

        SpmAnalytics.JNIEnableStatsReporting(false);
        assertEquals(-1, SlingAnalytics.SendFeedback(_context, "again", "Video", "video"));
        assertEquals(2, recorded().size());
    }

    @Test
    public void connectStatsAreReadFromTheEnginesRecordsWithEmptyValues() {
        SlingAnalytics.setStats("slingnet_cps_v2", "outcome=success&error_code=", 0x04, false);
        SlingAnalytics.setStats("slingnet_connection_v2", "disconnect_method=user&error_code=", 0x04, false);

        SpmConnectStatsInfo stats = SlingAnalytics.getConnectStatsInfo();
        assertEquals("success", stats.getOutcome());
        assertEquals("", stats.getCpsErrorCode());
        assertEquals("user", stats.getDisconnectedMethod());
        assertEquals("", stats.getDisconnectErrorCode());
    }
}
