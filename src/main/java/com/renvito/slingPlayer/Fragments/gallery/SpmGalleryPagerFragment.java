package com.renvito.slingPlayer.Fragments.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.Gallery.SpmGalleryConstants;
import com.renvito.slingPlayer.slingPlayerCore2.R;

/**
 * One gallery tab: swipeable grid pages of the same URL, node and filter. Page 0 lists what is on
 * now, page 1 what comes later (see SpmGalleryGridFragment), both from the time the tab opened.
 */
public class SpmGalleryPagerFragment extends SpmBaseFragment
{
    private static final int PAGE_COUNT = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Bundle tabArgs = (getArguments() == null) ? new Bundle() : getArguments();
        // Seconds since the epoch, taken once so both pages split what is on now from what comes
        // later at the same instant; e.g. 1,700,000,123,456 ms gives 1,700,000,123.
        final int currentTime = (int) (System.currentTimeMillis() / 1000);
        ViewPager pager = new ViewPager(inflater.getContext());
        // FragmentStatePagerAdapter puts its pages in the container by id, so the pager needs one.
        pager.setId(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position)
            {
                // A copy per page, so setting the page index never alters the tab's own arguments.
                Bundle args = new Bundle(tabArgs);
                args.putInt(SpmGalleryConstants.ARGS_KEY_PAGE_INDEX, position);
                args.putInt(SpmGalleryConstants.ARGS_KEY_CURRENT_TIME, currentTime);
                SpmGalleryGridFragment page = new SpmGalleryGridFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount()
            {
                return PAGE_COUNT;
            }
        });
        return pager;
    }
}
