package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;

/**
 * The main screen's tab bars under the framework's own TabHost code: the host's TabHost shadow
 * stacks every tab indicator in the TabHost's frame, with no click listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SpmMainActivityTabsTest.FrameworkTabHost.class, SpmMainActivityTabsTest.FrameworkTabSpec.class })
public class SpmMainActivityTabsTest {

    // Empty shadows make Robolectric run the framework's real TabHost and TabSpec code in place of
    // the default shadow described above.
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // Depth-first: returns the first shown TextView whose text matches, ignoring case, or null if
    // none does. Hidden tabs are skipped.
    static View label(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    // Screen y, so views in different parents can be compared.
    static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /** A touch on the screen at the view's centre. */
    static void tap(SpmMainActivity activity, View view) {
        // The touch goes to the decor view, so it lands on whatever is topmost at the centre, not
        // necessarily on view. DOWN and UP are 50 ms apart at the same point.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0] + view.getWidth() / 2f, y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits until the gallery's grid shows these items, the first with its image; returns the grid's items. */
    private static String waitForGrid(SpmMainActivity activity, String items) throws InterruptedException {
        // Stays "" until some cell has its image.
        String shown = "";
        // Up to 300 rounds: about 6 s of real sleep and 30 s of looper time. Returns whatever is
        // shown at the end, even if it does not match.
        for (int i = 0; i < 300 && !shown.equals(items); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            GridView grid = (GridView) activity.findViewById(R.id.gridview);
            StringBuilder names = new StringBuilder();
            // The grid may not exist yet.
            for (int cell = 0; grid != null && cell < grid.getChildCount(); cell++) {
                ImageView image = (ImageView) grid.getChildAt(cell).findViewById(R.id.labelicon);
                // Cells still without an image are left out of the result.
                if (image != null && image.getDrawable() != null) {
                    // Children are only the visible cells, so the item's position is the first
                    // visible position plus the cell index.
                    names.append(((SpmProgram) grid.getItemAtPosition(grid.getFirstVisiblePosition() + cell)).getTmsId()).append(' ');
                }
            }
            // trim drops the trailing space, so "SP0001 " becomes "SP0001".
            shown = names.toString().trim();
        }
        return shown;
    }

    /** The main screen of a box, after the start, the sign-in and the directory. */
    static SpmMainActivity startOnTheMainScreen() throws Exception {
        // Two files joined with ':'. stubs.dir defaults to "stubs".
        System.setProperty("spsdk.data", System.getProperty("stubs.dir", "stubs") + "/data/spsdk.txt:"
                + SpmMainActivityTabsTest.class.getResource("/gallery-favorites.txt").getPath());
        // Sets the emulated clock's wall time to the JVM's own time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SpmMainActivity activity = Robolectric.buildActivity(SpmMainActivity.class).setup().get();
        // The gallery server is started after the activity is built and before sign-in.
        stubs.GalleryServer.start();
        SpmMainActivityTest.signInAndPickTheFirstBox(activity);
        return activity;
    }

    @Test
    public void theGalleryTabsStandBelowTheVideoAndEachTabOfBothBarsOpensOnATouch() throws Exception {
        SpmMainActivity activity = startOnTheMainScreen();
        View root = activity.getWindow().getDecorView();
        View video = activity.findViewById(R.id.video_placeholder_view);

        for (String tab : new String[] { "All", "Favorites", "Sports", "Movies", "Shows" }) {
            // Each tab's top must be at or below the video's bottom.
            assertTrue(tab + " below the video", top(label(root, tab)) >= top(video) + video.getHeight());
        }
        tap(activity, label(root, "Sports"));
        // Each tab is expected to show exactly one item with its image.
        assertEquals("SP0001", waitForGrid(activity, "SP0001"));
        tap(activity, label(root, "Favorites"));
        assertEquals("EP0001", waitForGrid(activity, "EP0001"));

        // The main bar shows the whole settings icon; its tabs and the button open their screens.
        ImageButton settings = (ImageButton) activity.findViewById(R.id.launch_settings_button);
        // The height inside the padding must fit the drawable's intrinsic height, so the icon is
        // not cut.
        assertTrue("the whole settings icon", settings.getHeight() - settings.getPaddingTop() - settings.getPaddingBottom() >= settings.getDrawable().getIntrinsicHeight());
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("SpmMainFragment");
        tap(activity, label(root, "GUIDE"));
        SpmMainActivityTest.idle();
        // The guide opens as a child of the main fragment, not of the activity.
        assertTrue(main.getChildFragmentManager().findFragmentByTag("GUIDE").isResumed());
        assertTrue("the guide's own tabs show", activity.findViewById(R.id.guide_tab_holder).isShown());
        tap(activity, settings);
        SpmMainActivityTest.idle();
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("SBSettings"));
    }
}
