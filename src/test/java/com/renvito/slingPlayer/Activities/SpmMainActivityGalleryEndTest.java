package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The gallery's end on a phone's screen, with the main screen's tab bar as SpmMainActivityTabsTest runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SpmMainActivityTabsTest.FrameworkTabHost.class, SpmMainActivityTabsTest.FrameworkTabSpec.class })
public class SpmMainActivityGalleryEndTest {

    @Test
    public void theGallerysLastItemScrollsAboveTheTabBarAndTakesATouch() throws Exception {
        // The gallery's data is set before the main screen is built, so it is in place when the
        // gallery first loads.
        System.setProperty("gallery.data", getClass().getResource("/gallery-end").getPath());
        SpmMainActivity activity = SpmMainActivityTabsTest.startOnTheMainScreen();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Waits until the grid holds one full row plus 12 items, enough to scroll (3 columns need
        // 15). It gives up after 300 rounds: about 6 s of real sleep and 30 s of looper time.
        for (int i = 0; i < 300 && grid.getCount() < grid.getNumColumns() + 12; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A finger drags the gallery up to its end.
        View root = activity.getWindow().getDecorView();
        // Five drags at x=360, the centre of a 720 px wide screen (360dp at xhdpi). Each drag
        // moves the finger 600 px up, from y=1000 to y=400.
        for (int drag = 0; drag < 5; drag++) {
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 1000, 0));
            for (int y = 950; y >= 400; y -= 50) {
                // Each move is 50 ms after the one before: y=950 at now+50 through y=400 at
                // now+600. The UP comes 400 ms after the last move, at the same point.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 - y, MotionEvent.ACTION_MOVE, 360, y, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 360, 400, 0));
            SpmMainActivityTest.idle();
        }
        // Direction 1 is down the content, so false means nothing is left below.
        assertFalse("at the gallery's end", grid.canScrollVertically(1));
        // A grid's children are only its visible cells, so at the end the last child is the
        // gallery's last item.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertTrue("the last item above the tab bar", SpmMainActivityTabsTest.top(last) + last.getHeight()
                <= SpmMainActivityTabsTest.top(activity.findViewById(R.id.main_tabwidget_container)));

        // The record is deleted first, so the read below sees only what the tap sends. If nothing
        // is written, readAllBytes throws instead of the assert failing.
        File record = new File("target/gallery-end-record.txt");
        record.delete();
        // The record is set only after the scroll, so the scroll's drags are not part of it.
        System.setProperty("spsdk.record", record.getPath());
        // label returns null when no shown text matches "Late Desk" (case ignored), and tap then
        // throws.
        SpmMainActivityTabsTest.tap(activity, SpmMainActivityTabsTest.label(last, "Late Desk"));
        SpmMainActivityTest.idle();
        assertTrue("its channel tunes", new String(Files.readAllBytes(record.toPath())).contains("remote channel 13"));
    }
}
