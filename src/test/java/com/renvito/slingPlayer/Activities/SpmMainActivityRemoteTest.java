package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertTrue;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The main activity streaming a box in portrait (a JVM of its own: the start runs once per JVM): its remote takes a finger. */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityRemoteTest {

    /** Touches on the DVR tab, then on Numbers (clear of the DVR keys), 1, 3 and Enter tune the box. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void touchesOnTheRemoteTabsAndTheKeypadTuneTheBox() throws Exception {
        File record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", record.getPath());
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        for (int id : new int[] {R.id.RemoteTab_DVR, R.id.RemoteTab_Keypad, R.id.Button01, R.id.Button03, R.id.enterbutton}) {
            Thread.sleep(1100); // a tab takes one touch a second
            SpmMainActivityTabsTest.tap(activity, activity.findViewById(id));
            SpmMainActivityTest.idle();
        }
        String sent = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("remote channel 13\n"));
        System.clearProperty("spsdk.record");
    }
}
