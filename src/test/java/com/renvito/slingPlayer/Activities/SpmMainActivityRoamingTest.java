package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Signing in on a roaming mobile network (a JVM of its own: the start runs once per JVM). */
@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityRoamingTest {

    /** The sign-in's roaming check shows its message, and a touch on OK closes it. */
    @Test
    public void signingInWhileRoamingShowsTheRoamingMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        mobile.setRoaming(true);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);

        DialogFragment roaming = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NonStreamingDialog");
        assertNotNull(roaming);
        Dialog dialog = roaming.getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(SpmMainActivityTabsTest.label(dialog.getWindow().getDecorView(), activity.getString(R.string.roaming_text)));
        SpmMainActivitySettingsTest.touch(dialog.findViewById(R.id.button_yes));
        assertFalse(dialog.isShowing());
    }
}
