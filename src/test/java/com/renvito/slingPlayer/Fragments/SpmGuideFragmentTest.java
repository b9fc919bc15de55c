package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Widgets.EPG.PageAdapter;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Activities.SpmReminderActivity;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.Toggler;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmGuideFragmentTest {

    private SpmSacWrapper _sac;
    private GuideHostActivity _host;
    private ActivityController<GuideHostActivity> _controller;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() {
        // Aligns Robolectric's clock with the wall clock, so the guide's time slots match real
        // time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        _sac = SpmSacWrapper.getSpmSacWrapperInstance();
        _sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        _sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        SpmAppPreferenceStore.getSBPreferenceStore().setStringValue("Line Up Id", "LINEUP-01");
        _host = (_controller = Robolectric.buildActivity(GuideHostActivity.class).setup()).get();
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, new SpmGuideFragment()).commitNow();
        idle();
    }

    @After
    public void stop() {
        _controller.pause().stop().destroy();
        idle();
        _sac.sacLogout();
        _sac.unInitialize();
        _sac.uninitializeWrapper();
    }

    /**
     * The page group's child at index is that page's list. Each entry is the call sign, followed
     * by the first program's name when the channel has one, for example "KTWO Morning News".
     */
    private List<String> page(int index) {
        ListView list = (ListView) ((android.view.ViewGroup) _host.findViewById(R.id.program_pageviewgroup)).getChildAt(index);
        PageAdapter adapter = (PageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (SpmChannel channel : adapter.getChannelArray()) {
            rows.add(channel.GetCallSign() + (channel.GetProgramCount() > 0 ? " " + channel.GetProgramAt(0).GetName() : ""));
        }
        return rows;
    }

    @Test
    public void theGuideListsTheChannelsWithTheirProgramsSlotBySlot() {
        ListView channels = (ListView) _host.findViewById(R.id.channel_listview);
        // Position getHeaderViewsCount() is the first channel after the list's headers.
        View row = channels.getAdapter().getView(channels.getHeaderViewsCount(), null, channels);
        assertEquals("KTWO", ((TextView) row.findViewById(R.id.channel_name_tv)).getText().toString());
        assertEquals("[KTWO Morning News, WFOR Big Movie, SPRT Live Football, TOON Cartoon Time]", page(0).toString());

        _host.findViewById(R.id.epg_next_page_arrow).performClick();
        idle();
        // The second page shows the next slot. WFOR and SPRT keep the same programs, so those
        // programs run across both slots.
        assertEquals("[KTWO Talk Hour, WFOR Big Movie, SPRT Live Football, TOON Puppet Show]", page(1).toString());
    }

    /** Draws the page's row of that channel and touches its first cell; long or short. */
    private void touchProgram(int pageIndex, int channel, boolean longPress) {
        ListView list = (ListView) ((android.view.ViewGroup) _host.findViewById(R.id.program_pageviewgroup)).getChildAt(pageIndex);
        // Adding the header count turns a channel index into a list position.
        ProgramRow row = (ProgramRow) list.getAdapter().getView(list.getHeaderViewsCount() + channel, null, list);
        // Measures the row at exactly 1000×100, lays it out and draws it, so the touch at (20, 20)
        // lands in the first cell.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1000, row.getMeasuredHeight());
        row.draw(new Canvas(Bitmap.createBitmap(1000, row.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // A 1000 ms hold is well past the platform's long-press timeout; a 50 ms hold is well
        // under it and counts as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A gesture on the window from (x, y0) to (x, y1); a tap where they are equal. */
    private void swipe(float x, float y0, float y1) {
        View root = _host.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Sends 10 moves about one frame (16 ms) apart, at y0 + (y1 - y0) * i / 10. For example,
        // 120 to 20 sends 110, 100, ..., 20. When y0 equals y1 no moves are sent, so the gesture
        // is a tap.
        for (int i = 1; y0 != y1 && i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
        // Leaves 500 ms for any scroll or tap handling the gesture started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void eachProgramRowStandsBesideItsChannelLabelAsTheListScrollsAndThePagesSwitch() {
        ListView channels = (ListView) _host.findViewById(R.id.channel_listview);
        View ktwo = channels.getChildAt(channels.getHeaderViewsCount());
        int[] at = new int[2];
        ktwo.getLocationInWindow(at);
        swipe(200, at[1] + ktwo.getHeight() / 2, at[1] + ktwo.getHeight() / 2);
        // Tapping KTWO's label row tunes channel 2.
        assertEquals(2, _host.requests.get(0).getInt("channel-number"));

        // Drags up 100 px from inside KTWO's label to scroll the channel list, then switches page.
        // The new page has to line up row by row with the labels.
        swipe(at[0] + ktwo.getWidth() / 2, at[1] + 20, at[1] - 80);
        _host.findViewById(R.id.epg_next_page_arrow).performClick();
        idle();
        PageViewGroup pages = (PageViewGroup) _host.findViewById(R.id.program_pageviewgroup);
        ListView page = (ListView) pages.getChildAt(pages.getCurrentScreen());
        assertEquals(1, pages.getCurrentScreen());
        // Under -50 shows the list really scrolled, rather than the rows lining up at the top by
        // default.
        assertTrue("the list scrolled", channels.getChildAt(0).getTop() < -50);
        assertEquals(channels.getFirstVisiblePosition(), page.getFirstVisiblePosition());
        for (int i = 0; i < channels.getChildCount(); i++) {
            assertEquals(channels.getChildAt(i).getTop(), page.getChildAt(i).getTop());
        }
    }

    @Test
    public void tappingAProgramTunesToItsChannel() {
        // Channel index 2 on the first page is SPRT, which is channel number 7.
        touchProgram(0, 2, false);
        assertEquals(1, _host.requests.size());
        assertEquals(7, _host.requests.get(0).getInt("channel-number"));
    }

    @Test
    public void theReminderDialogsTextsAreLightOnItsBlack() {
        _host.findViewById(R.id.epg_next_page_arrow).performClick();
        idle();
        // A long press on KTWO's first cell on the second page (Talk Hour) opens the reminder
        // dialog, tagged "dialog".
        touchProgram(1, 0, true);
        android.app.Dialog dialog = ((SpmGenericDialogFragment) _host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals(Color.BLACK, ((ColorDrawable) dialog.findViewById(R.id.generic_dialog).getBackground()).getColor());
        for (int id : new int[] { R.id.dialog_title_text, R.id.reminder_textName, R.id.reminder_textTime }) {
            assertTrue(Color.luminance(((TextView) dialog.findViewById(id)).getCurrentTextColor()) > 0.5f);
        }
    }

    @Test
    public void homeFromTheGuideWithAReminderDialogLeavesAndComesBackToTheGuide() {
        _host.findViewById(R.id.epg_next_page_arrow).performClick();
        idle();
        touchProgram(1, 0, true);
        // Stopping and saving state is what the Home key does. The reminder dialog is expected to
        // be gone when the activity comes back.
        _controller.pause().stop().saveInstanceState(new Bundle());
        idle();
        _controller.restart().resume();
        idle();
        assertNull(_host.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(_host.findViewById(R.id.program_pageviewgroup).isShown());
    }

    /** The reminder dialog's time for a program from hour:minute to hour:minute. */
    private String reminderTime(int startHour, int startMinute, int endHour, int endMinute) {
        Time start = new Time();
        // The arguments are second, minute, hour, day of month, month (0 = January) and year, so
        // this is 1 January 2030.
        start.set(0, startMinute, startHour, 1, 0, 2030);
        Time end = new Time();
        end.set(0, endMinute, endHour, 1, 0, 2030);
        SpmProgram program = new SpmProgram("News", "", start, end, null, null, null, null, 0, 0, 0);
        new SpmEPGNotification(_host, new SpmChannel("2", null, "KTWO", 1001, 0), program, "finder", null).setAlarm();
        idle();
        return ((TextView) ((SpmGenericDialogFragment) _host.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.reminder_textTime)).getText().toString();
    }

    @Test
    public void aReminderReadsTwelveAtNoonAndAtMidnight() {
        // 12:30 to 13:30 reads 12:30 PM - 1:30 PM, and hour 0 reads 12 AM rather than 0.
        assertEquals("  (12:30 PM - 1:30 PM)", reminderTime(12, 30, 13, 30));
        assertEquals("  (12:00 AM - 12:30 AM)", reminderTime(0, 0, 0, 30));
    }

    @Test
    public void aFavouriteAddedInTheGuideShowsInTheFavouritesTab() {
        ToggleButton edit = (ToggleButton) _host.findViewById(R.id.edit_favorites_arrow_button);
        // Turning edit mode off after toggling a channel asks for confirmation, which is answered
        // yes below.
        edit.setChecked(true);
        ListView channels = (ListView) _host.findViewById(R.id.channel_listview);
        // Header count + 2 is the third channel, SPRT.
        View sports = channels.getAdapter().getView(channels.getHeaderViewsCount() + 2, null, channels);
        ((Toggler) sports.findViewById(R.id.channel_favourite_toggler)).performClick();
        edit.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        idle();
        try {
            _host.findViewById(R.id.tab_favourites).performClick();
            idle();
            assertEquals("[SPRT Live Football]", page(0).toString());
        } finally {
            // Removes SPRT (channel 7) from favourites even if the assertion fails, because the
            // account is shared with the other tests.
            _sac.UpdateFavorites(new String[0], new String[0], 0, new String[] { "7" }, new String[] { "SPRT" }, 1);
            idle();
        }
    }

    @Test
    public void aReminderFiresItsNotificationAndOffersToWatch() throws Exception {
        _host.findViewById(R.id.epg_next_page_arrow).performClick();
        idle();
        touchProgram(1, 0, true);
        SpmGenericDialogFragment dialog = (SpmGenericDialogFragment) _host.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        idle();
        SpmGenericDialogFragment confirmation = (SpmGenericDialogFragment) _host.getSupportFragmentManager().findFragmentByTag("dialog");
        // The first yes sets the reminder. A confirmation then replaces it under the same "dialog"
        // tag.
        confirmation.getDialog().findViewById(R.id.button_yes).performClick();
        idle();

        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm is read before firing, because its PendingIntent is sent again
        // further down.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        ActivityManager.RunningTaskInfo elsewhere = new ActivityManager.RunningTaskInfo();
        elsewhere.topActivity = new ComponentName("com.example.other", "com.example.other.Home");
        // With another package's activity on top, firing the alarm is expected to post a
        // notification whose title starts with the program name.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(elsewhere));
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(true, shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence("android.title").toString().startsWith("Talk Hour"));

        ActivityManager.RunningTaskInfo inApp = new ActivityManager.RunningTaskInfo();
        inApp.topActivity = new ComponentName(app.getPackageName(), "com.renvito.slingPlayer.Activities.SpmIAPActivity");
        // With one of the app's own activities on top, sending the same alarm is expected to start
        // SpmReminderActivity instead.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(inApp));
        alarm.operation.send();
        idle();
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(SpmReminderActivity.class.getName(), reminder.getComponent().getClassName());
        // Building the screen from the started intent passes on its extras, including the program
        // name handed to the watch intent.
        SpmReminderActivity screen = Robolectric.buildActivity(SpmReminderActivity.class, reminder).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reminder_button_Cancel).getVisibility());
        screen.findViewById(R.id.reminder_button_watch).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpmMainActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("Talk Hour", watch.getStringExtra("ProgramName"));
    }
}
