package com.renvito.slingPlayer.Streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The streaming screen's cast button: shown once discovery finds the data file's devices, and its
 * menu lists them for choosing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmStreamingDialManagerTest {

    private FragmentActivity _activity;
    private ImageButton _cast;

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        _cast = new ImageButton(_activity);
        // Starts hidden so the test sees the manager show it.
        _cast.setVisibility(View.GONE);
    }

    @After
    public void tearDown() {
        SpmDialClientWrapper.cleanUp(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView openMenu() {
        _cast.performClick();
        idle();
        // The menu is the dialog fragment added under the tag "dialog".
        DialogFragment menu = (DialogFragment) _activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return find(menu.getDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first ListView below aView, or null if none.
     */
    private static ListView find(View aView) {
        if (aView instanceof ListView) {
            return (ListView) aView;
        }
        // Views that are not ViewGroups end the loop at once, so leaves have no children to visit.
        for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
            ListView found = find(((ViewGroup) aView).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean has(View aView, String aText) {
        if (aView instanceof TextView && aText.equals(((TextView) aView).getText().toString())) {
            return true;
        }
        for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
            if (has(((ViewGroup) aView).getChildAt(i), aText)) {
                return true;
            }
        }
        return false;
    }

    private static String text(ListView aList, int aPosition) {
        // Builds a new row from the adapter with no recycled view, so the list need not be laid
        // out.
        View row = aList.getAdapter().getView(aPosition, null, aList);
        return ((TextView) row.findViewById(R.id.select_window_item_text)).getText().toString();
    }

    private static void choose(ListView aList, String aName) {
        for (int i = 0; i < aList.getAdapter().getCount(); i++) {
            if (aName.equals(text(aList, i))) {
                // Fires the list's item-click listener as a tap on that row would, then lets the
                // posted work run.
                aList.performItemClick(aList.getAdapter().getView(i, null, aList), i, aList.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // A name missing from the menu fails the test instead of passing silently.
        throw new AssertionError(aName + " not in the menu");
    }

    @Test
    public void castButtonShowsWhenDevicesAnswerAndItsMenuListsThem() {
        SpmStreamingDialManager manager = new SpmStreamingDialManager(_cast, _activity);
        manager.onResume();
        // Discovery answers arrive on the main looper, so the button stays hidden until the looper
        // idles.
        assertEquals("no device known before discovery answers", View.GONE, _cast.getVisibility());
        idle();
        assertEquals(View.VISIBLE, _cast.getVisibility());
        assertFalse(_cast.isSelected());

        ListView menu = openMenu();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            rows.add(text(menu, i));
        }
        // Three rows; only the two named ones are checked.
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("Living Room") && rows.contains("Bedroom"));

        choose(menu, "Living Room");
        assertTrue("a device is chosen", _cast.isSelected());
        assertEquals("Living Room", SpmDialClientWrapper.getInstance().getCurrentDialClientName());
    }

    @Test
    public void choosingAPlayerWithoutTheAppAsksToAddItAndKeepsThePhone() {
        new SpmStreamingDialManager(_cast, _activity).onResume();
        idle();

        choose(openMenu(), "Bedroom");

        assertFalse(_cast.isSelected());
        assertEquals(-1, SpmDialClientWrapper.getInstance().getCurrentDialClientIndex());
        // The device refused for lacking the app is the one remembered for the add prompt.
        int bedroom = SpmDialClientWrapper.getInstance().getLastAddRokuChannel();
        assertEquals("Bedroom", SpmDialClientWrapper.getdeviceName(SpmDialClientWrapper.getInstance().getDialClient(bedroom)));
        boolean prompt = false;
        for (android.support.v4.app.Fragment f : _activity.getSupportFragmentManager().getFragments()) {
            // The prompt is any showing dialog whose window contains the add-the-app title text.
            prompt |= f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()
                    && has(((DialogFragment) f).getDialog().getWindow().getDecorView(), _activity.getString(R.string.roku_download_spm_title));
        }
        assertTrue("the add-the-app prompt is up", prompt);
    }
}
