package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmGalleryFragmentTest {

    private SpmSacWrapper _sac;
    private SpmMainActivity _activity;
    private ActivityController<SpmMainActivity> _controller;
    private SpmGalleryFragment _gallery;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() throws Exception {
        // Sets Robolectric's clock to the wall clock, so "on now" and airing times are judged
        // against real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        _sac = SpmSacWrapper.getSpmSacWrapperInstance();
        _sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        _sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        // Adds channel 2 (KTWO) as the only favourite; stop() removes it again, because the
        // signed-in account is shared by other tests.
        _sac.UpdateFavorites(new String[] { "2" }, new String[] { "KTWO" }, 1, new String[0], new String[0], 0);
        idle();
        SpmAppPreferenceStore.getSBPreferenceStore().setStringValue("Line Up Id", "LINEUP-01");
        // The stub server starts before the activity, so the activity's first requests get
        // answers.
        stubs.GalleryServer.start();
        _activity = (_controller = Robolectric.buildActivity(SpmMainActivity.class).setup()).get();
        // The gallery is a tab of the main screen, whose tab bar is in the activity as it shows.
        _activity.getLayoutInflater().inflate(R.layout.main_fragment_layout, (ViewGroup) _activity.findViewById(R.id.main_fragment_holder));
        _gallery = new SpmGalleryFragment();
        // android.R.id.tabcontent exists only because main_fragment_layout was inflated just
        // above.
        _activity.getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, _gallery).commitNow();
        idle();
    }

    @After
    public void stop() {
        _controller.pause().stop(); // its onDestroy ends the process
        idle();
        // Undoes the favourite added in start().
        _sac.UpdateFavorites(new String[0], new String[0], 0, new String[] { "2" }, new String[] { "KTWO" }, 1);
        _sac.sacLogout();
        _sac.unInitialize();
        _sac.uninitializeWrapper();
    }

    /** Opens the tab and waits until its grid shows items and the first item's image. */
    private List<String> tab(int index) throws InterruptedException {
        ((FragmentTabHost) _gallery.getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        GridView grid = null;
        ListAdapter adapter = null;
        ImageView image = null;
        // Loading happens in real time, so this loop sleeps and then idles the looper to deliver
        // the results; 300 passes of 20 ms cap the wait at about 6 seconds.
        for (int i = 0; i < 300 && (image == null || image.getDrawable() == null); i++) {
            Thread.sleep(20);
            idle();
            grid = (GridView) _gallery.getView().findViewById(R.id.gridview);
            // the grid's own adapter also holds the spacer header's cells
            adapter = grid == null || grid.getAdapter() == null ? null : ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
            if (adapter != null && adapter.getCount() > 0 && image == null) {
                // The first cell's image view is captured once, and the loop keeps polling it
                // until its drawable arrives.
                image = (ImageView) adapter.getView(0, null, grid).findViewById(R.id.labelicon);
            }
        }
        assertNotNull("the first item's image loads", image.getDrawable());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SpmProgram program = (SpmProgram) adapter.getItem(i);
            // Each item reads as tmsId@channel, for example "EP0001@2".
            items.add(program.getTmsId() + "@" + program.getChannelNumber());
        }
        return items;
    }

    @Test
    public void eachGalleryTabShowsItsItemsWithTheirImages() throws Exception {
        assertEquals("on now", "[EP0001@2, MV0001@4]", tab(0).toString());
        assertEquals("[EP0001@2]", tab(1).toString());
        assertEquals("the game on now, at its airing", "[SP0001@7]", tab(2).toString());
        assertEquals("[MV0001@4]", tab(3).toString());
        assertEquals("series and shows only", "[EP0001@2]", tab(4).toString());
    }

    @Test
    public void theGridStartsBelowTheToolbarTheVideoAndTheTabs() throws Exception {
        tab(0);
        // Gives layout and any pending scroll 100 ms of looper time to settle before positions are
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = (GridView) _gallery.getView().findViewById(R.id.gridview);
        Resources res = _activity.getResources();
        // Expected top = status bar + toolbar + video height (false passed) + tab height. The
        // grid's first row is the spacer header, so the first real cell is at position numColumns.
        int below = SpmSystemManager.getStatusBarHeight() + SpmSystemManager.getToolBarHeight(res) + SpmSystemManager.getVideoViewHeight(res, false)
                + res.getDimensionPixelSize(R.dimen.guide_tab_height);
        assertEquals(below, grid.getChildAt(grid.getNumColumns()).getTop());
        assertEquals("EP0001", ((SpmProgram) grid.getItemAtPosition(grid.getNumColumns())).getTmsId());
    }
}
