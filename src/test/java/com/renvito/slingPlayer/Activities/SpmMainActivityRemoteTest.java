package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The main activity streaming a box in full screen (a JVM of its own: the start runs once per JVM): its remote takes a finger. */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityRemoteTest {

    /** Portrait shows no remote; in full screen, touches on Remote, Arrows, Numbers (from the d-pad), 1, 3 and Enter tune the box. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void touchesOnTheFullScreenRemoteAndItsKeypadTuneTheBox() throws Exception {
        File record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", record.getPath());
        ActivityController<SpmMainActivity> controller = Robolectric.buildActivity(SpmMainActivity.class).setup();
        SpmMainActivity activity = controller.get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        // In portrait the remote is not shown at all.
        assertFalse(activity.findViewById(R.id.RemoteTab).isShown());

        // "+land" is added to the class's qualifiers, keeping the phone's size.
        // configurationChange then applies it to the live activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        SpmMainActivityTest.idle();
        // The first tap on the video brings up the menu that holds the remote's button.
        SpmMainActivityTabsTest.tap(activity, activity.findViewById(R.id.streaming_video_overlay)); // the menu
        SpmMainActivityTest.idle();
        // The order matters: Remote, the d-pad tab, the keypad tab, then 1 and 3 make "13" before
        // Enter sends it.
        for (int id : new int[] {R.id.Options_btn_remote_tab, R.id.RemoteTab_Dpad, R.id.RemoteTab_Keypad, R.id.Button01, R.id.Button03, R.id.enterbutton}) {
            // This uses the real clock, so the six taps cost about 6.6 s.
            Thread.sleep(1100); // a tab takes one touch a second
            SpmMainActivityTabsTest.tap(activity, activity.findViewById(id));
            SpmMainActivityTest.idle();
        }
        String sent = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("remote channel 13\n"));
        System.clearProperty("spsdk.record");
    }
}
