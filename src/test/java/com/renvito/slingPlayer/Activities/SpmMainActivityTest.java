package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import java.time.Duration;

import tv.pellalin.service.sling.PellalinService;

@RunWith(RobolectricTestRunner.class)
public class SpmMainActivityTest {

    /**
     * 10 steps of 200 ms each run posted tasks as they fall due: 2 s of looper time in all.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Simple names of the visible fragments, each followed by a space. Also used as the assert
     * message.
     */
    private static String shown(SpmMainActivity activity) {
        StringBuilder names = new StringBuilder();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) names.append(f.getClass().getSimpleName()).append(' ');
        }
        return names.toString();
    }

    /**
     * Depth-first: clicks the view itself before its children, stopping at the first with a click
     * listener. Returns performClick's result.
     */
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

    /** The start (EULA, login, directory, the picked box streams with its tabs), then a link to channel 7. */
    @Test
    public void startSignsInStreamsTheBoxAndADeepLinkChangesItsChannel() throws Exception {
        File record = File.createTempFile("spsdk", ".record");
        System.setProperty("spsdk.record", record.getPath());
        ActivityController<SpmMainActivity> controller = Robolectric.buildActivity(SpmMainActivity.class).setup();
        signInAndPickTheFirstBox(controller.get());

        // The link carries the channel in EXTRA_TEXT and the partner in "sling-partner".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("spm://com.sling.slingPlayer"));
        link.putExtra(Intent.EXTRA_TEXT, "7");
        link.putExtra("sling-partner", "guide-app");
        controller.newIntent(link);
        idle();

        String received = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
        // The link must both start the stream and tune the channel.
        assertTrue(received, received.contains("stream start finder=00112233445566778899aabbccddeeff"));
        assertTrue(received, received.contains("remote channel 7"));
        // The property is cleared only when every assert passes.
        System.clearProperty("spsdk.record");
    }

    static void signInAndPickTheFirstBox(SpmMainActivity activity) {
        // The host binds the app's own recognition service.
        Application app = RuntimeEnvironment.getApplication();
        // Binds the service's component to a binder from a real instance of that service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PellalinService.class),
                Robolectric.setupService(PellalinService.class).onBind(null));
        idle();
        assertTrue(shown(activity), shown(activity).contains("SpmEulaFragment"));

        activity.findViewById(R.id.eula_accept_button).performClick();
        idle();
        // The intro may or may not come up; when it does, its done button moves on.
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
        // getView with no view to reuse makes a new row outside the list. Clicking its first
        // listener view picks box 0.
        clickFirstClickable(boxes.getAdapter().getView(0, null, boxes));
        idle();
        // The main screen opens with the picked box streaming in it.
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("SpmMainFragment");
        assertNotNull(shown(activity), main);
        assertTrue(main.isVisible());
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("SpmStreamingFragment"));
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("SpmMainToolBarFragment"));

        // With the box's lineup known, the Gallery and Guide tabs are added and the toolbar names
        // the Gallery.
        assertEquals(activity.getString(R.string.gallery_title),
                ((TextView) main.getView().findViewById(R.id.main_tab_title)).getText().toString());
    }
}
