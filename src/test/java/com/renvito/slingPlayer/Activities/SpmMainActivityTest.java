package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import tv.pellalin.service.sling.PellalinService;

@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static String shown(SpmMainActivity activity) {
        StringBuilder names = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) names.append(f.getClass().getSimpleName()).append(' ');
        }
        return names.toString();
    }

    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickFirstClickable(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsEulaThenLoginThenSignedInScreens() {
        // The host binds the app's own recognition service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PellalinService.class),
                Robolectric.setupService(PellalinService.class).onBind(null));
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        idle();
        assertTrue(shown(activity), shown(activity).contains("SpmEulaFragment"));

        activity.findViewById(R.id.eula_accept_button).performClick();
        idle();
        if (shown(activity).contains("SpmIntroFragment")) {
            activity.findViewById(R.id.doneButtonId).performClick();
            idle();
        }
        assertTrue(shown(activity), shown(activity).contains("SpmLoginFragment"));

        ((EditText) activity.findViewById(R.id.sac_login_username_editText)).setText("viewer@example.com");
        ((EditText) activity.findViewById(R.id.sac_login_password_editText)).setText("sling123");
        activity.findViewById(R.id.sac_login_button).performClick();
        idle();
        assertTrue(shown(activity), shown(activity).contains("SpmDirectoryFragment"));

        // The directory lists the account's boxes; picking one opens the main screen.
        ListView boxes = (ListView) activity.findViewById(R.id.actual_list);
        assertTrue("boxes listed", boxes.getAdapter().getCount() > 0);
        clickFirstClickable(boxes.getAdapter().getView(0, null, boxes));
        idle();
        // The main screen opens with the picked box streaming in it.
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("SpmMainFragment");
        assertNotNull(shown(activity), main);
        assertTrue(main.isVisible());
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("SpmStreamingFragment"));
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("SpmMainToolBarFragment"));
    }
}
