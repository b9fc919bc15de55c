package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renvito.slingPlayer.Fragments.SpmStreamingFragment;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.Map;

/** The settings of a streaming box, by finger (a JVM of its own: the start runs once per JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SpmMainActivityTabsTest.FrameworkTabHost.class, SpmMainActivityTabsTest.FrameworkTabSpec.class })
public class SpmMainActivitySettingsTest {

    /** A touch at the view's centre, through the window that shows it (the activity's or a dialog's). */
    static void touch(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f, y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        SpmMainActivityTest.idle();
    }

    private static boolean streamListensToCalls(SpmMainActivity activity) throws Exception {
        Field registrations = ShadowTelephonyManager.class.getDeclaredField("phoneStateRegistrations");
        registrations.setAccessible(true);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        for (Object listener : ((Map<?, ?>) registrations.get(telephony)).keySet()) {
            if (listener instanceof SpmStreamingFragment.SpmPhoneStateListener) return true;
        }
        return false;
    }

    /** A quality picked in its dialog leaves no dialog for Back to bring again; Log out releases the stream's call listener. */
    @Test
    public void aPickedQualityLeavesNoDialogBehindAndLogOutReleasesTheStreamsCallListener() throws Exception {
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        assertTrue(streamListensToCalls(activity));
        touch(activity.findViewById(R.id.launch_settings_button));
        touch(activity.findViewById(R.id.videoQualityLayout));
        Fragment settings = activity.getSupportFragmentManager().findFragmentByTag("SpmMainFragment")
                .getChildFragmentManager().findFragmentByTag("SBSettings");
        View qualityPage = settings.getChildFragmentManager().findFragmentByTag("SBSettingsVideoQuality").getView();
        touch(qualityPage.findViewById(R.id.videoQualityLayout));

        FragmentManager fragments = activity.getSupportFragmentManager();
        ListView qualities = ((AlertDialog) ((DialogFragment) fragments.findFragmentByTag("SettingsDialog")).getDialog()).getListView();
        touch(qualities.getChildAt(1));
        assertEquals(qualities.getItemAtPosition(1).toString(),
                ((android.widget.TextView) qualityPage.findViewById(R.id.VideoQuality_Value)).getText().toString());
        assertNull(fragments.findFragmentByTag("SettingsDialog"));
        assertEquals(0, fragments.getBackStackEntryCount());

        View decor = activity.getWindow().getDecorView(); // Back closes the page
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SpmMainActivityTest.idle();
        touch(settings.getView().findViewById(R.id.Logout_Button));
        assertNotNull(fragments.findFragmentByTag("LoginFragment"));
        assertFalse(streamListensToCalls(activity));
    }
}
