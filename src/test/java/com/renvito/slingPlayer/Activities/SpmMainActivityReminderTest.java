package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The main activity streaming a box (a JVM of its own: the start runs once per JVM) when a reminder is due. */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityReminderTest {

    /** The reminder's alarm, with the app on top (the streaming screen's dialog), in the background (its notification) and on top with the stream stopped (the reminder screen). */
    @Test
    public void aDueReminderTunesItsChannelOnTopAndFromItsNotification() throws Exception {
        File record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", record.getPath());
        ActivityController<SpmMainActivity> controller = Robolectric.buildActivity(SpmMainActivity.class).setup();
        SpmMainActivityTest.signInAndPickTheFirstBox(controller.get());
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(app, SpmEPGNotification.class);
        alarm.putExtra("ChannelNumber", "7");
        alarm.putExtra("ProgramName", "Live Football");
        alarm.putExtra("ProgramFinderId", "00112233445566778899aabbccddeeff");

        onTop(new ComponentName(app, SpmMainActivity.class));
        new SpmEPGNotification().onReceive(app, alarm);
        SpmMainActivityTest.idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        SpmMainActivityTest.idle();
        assertTrue(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).endsWith("remote channel 7\n"));

        onTop(new ComponentName("com.example.other", "com.example.other.Home"));
        alarm.putExtra("ChannelNumber", "9");
        new SpmEPGNotification().onReceive(app, alarm);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        SpmMainActivityTest.idle();
        assertTrue(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).endsWith("remote channel 9\n"));

        // With the stream stopped on the main screen, the reminder screen shows and its Watch tunes.
        controller.get().findViewById(R.id.streaming_menu_disconnect).performClick();
        SpmMainActivityTest.idle();
        onTop(new ComponentName(app, SpmMainActivity.class));
        alarm.putExtra("ChannelNumber", "2");
        shadowOf(app).clearNextStartedActivities();
        new SpmEPGNotification().onReceive(app, alarm);
        SpmMainActivityTest.idle();
        SpmReminderActivity screen = Robolectric.buildActivity(SpmReminderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.reminder_button_watch).performClick();
        controller.newIntent(shadowOf(screen).getNextStartedActivity());
        SpmMainActivityTest.idle();
        assertTrue(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).contains("remote channel 2\n"));

        // On the stream the reminder screen started, the next reminder shows the streaming screen's dialog again.
        onTop(new ComponentName(app, SpmMainActivity.class));
        alarm.putExtra("ChannelNumber", "4");
        new SpmEPGNotification().onReceive(app, alarm);
        SpmMainActivityTest.idle();
        dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("StrActivityDialog");
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        SpmMainActivityTest.idle();
        assertTrue(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).endsWith("remote channel 4\n"));

        // With no running task listed at all, the reminder is notified as in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        alarm.putExtra("ProgramName", "Late News");
        new SpmEPGNotification().onReceive(app, alarm);
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        System.clearProperty("spsdk.record");
    }

    private static void onTop(ComponentName aActivity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = aActivity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

}
