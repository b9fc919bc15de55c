package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;

import com.renvito.slingPlayer.Fragments.SpmStreamingFragment;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The streaming main activity turned as a phone turns (a JVM of its own: the start runs once per JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpmMainActivityTurnTest {

    /** To landscape and back: the same activity streams on, its video below the toolbar again, no landscape menu over it. */
    @Test
    public void turningToLandscapeAndBackKeepsTheActivityStreaming() throws Exception {
        File record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", record.getPath());
        ActivityController<SpmMainActivity> controller = Robolectric.buildActivity(SpmMainActivity.class).setup();
        SpmMainActivity activity = controller.get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        View video = activity.findViewById(R.id.video_placeholder_view);
        float portraitTop = video.getY();

        for (String turn : new String[] { "+land", "+port" }) {
            RuntimeEnvironment.setQualifiers(turn);
            controller.configurationChange();
            SpmMainActivityTest.idle();
        }
        assertSame(activity, controller.get());
        assertTrue(((SpmStreamingFragment) activity.getSupportFragmentManager().findFragmentByTag("SpmMainFragment")
                .getChildFragmentManager().findFragmentByTag("SpmStreamingFragment")).isStreaming());
        String received = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        assertFalse(received, received.contains("stream stop"));
        assertEquals(portraitTop, video.getY(), 0);
        assertFalse(activity.findViewById(R.id.on_screen_menu).isShown());

        // With auto-rotate on, the toggles turn the screen and a listener waits for the phone to follow; one listener at a time.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SpmMainActivityTabsTest.tap(activity, activity.findViewById(R.id.Options_btn_toggle_landscape));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        SpmMainActivityTest.idle();
        SpmMainActivityTabsTest.tap(activity, activity.findViewById(R.id.streaming_video_overlay)); // the menu
        SpmMainActivityTest.idle();
        SpmMainActivityTabsTest.tap(activity, activity.findViewById(R.id.Options_btn_toggle_portrait));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        SpmMainActivityTest.idle();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        System.clearProperty("spsdk.record");
    }
}
