package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmIntroFragmentTest {

    /**
     * Records what the fragment reports. Each bundle is copied, so later changes to the sent
     * bundle leave the recorded results as they were.
     */
    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        final List<Bundle> results = new ArrayList<>();
        Fragment sender;

        public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) {
            sender = aSrc;
            results.add(new Bundle(aDataBundle));
        }
    }

    /**
     * Returns the drawable resource the dot at index was built from. This tells the selected dot
     * (pressed) from the others (normal).
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pagesThroughItsLayoutsAndDoneMovesOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putIntArray(SpmIntroFragment.KEY_LAYOUT_LIST,
                new int[] { R.layout.intro_new_player, R.layout.intro_gallery, R.layout.intro_score });
        SpmIntroFragment intro = new SpmIntroFragment();
        intro.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commitNow();

        View view = intro.getView();
        ViewPager pager = view.findViewById(R.id.viewpager);
        LinearLayout dots = view.findViewById(R.id.linearLayoutDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.spm_all_dot_pressed, dot(dots, 0));
        assertEquals(R.drawable.spm_all_dot_normal, dot(dots, 1));

        // Moves page by page without smooth scrolling. Idling the main looper runs any posted
        // page-change work before the dots are read.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.spm_all_dot_normal, dot(dots, 1));
        assertEquals(R.drawable.spm_all_dot_pressed, dot(dots, 2));
        // Paging alone reports nothing to the host; only the done button does.
        assertEquals(0, host.results.size());

        view.findViewById(R.id.doneButtonId).performClick();

        assertEquals(1, host.results.size());
        assertSame(intro, host.sender);
        // -1 under "op-result" is what done is expected to send back.
        assertEquals(-1, host.results.get(0).getInt("op-result"));
    }

    @Test
    public void oneLayoutShowsNoDots() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putIntArray(SpmIntroFragment.KEY_LAYOUT_LIST, new int[] { R.layout.intro_gallery });
        SpmIntroFragment intro = new SpmIntroFragment();
        intro.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commitNow();

        // With a single page there is nothing to switch between, so the whole dot row is hidden
        // rather than showing one dot.
        assertEquals(View.GONE, intro.getView().findViewById(R.id.linearLayoutDots).getVisibility());
    }
}
