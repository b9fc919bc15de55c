/*
 * Feeds the remote's pages to a ViewPager, building all four up front in the order SpmSlingTvDpad,
 * SpmSlingTvDvr, SpmSlingTvKeypad, SpmSlingTvMisc. setSpmSlingRemoteHandler can drop the last page
 * for the connected box and then hands the session wrapper to the remaining pages. The positions
 * used by getCount, getPageTitle and getIconResId follow the trimmed list. Pages keep their own
 * views, and the pager only attaches and detaches them.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.Widgets.SpmIconPagerAdapter;

import java.util.ArrayList;

class SpmSlingTvRemoteAdapter extends PagerAdapter implements SpmIconPagerAdapter
{//-- View Fragments ----
	protected ArrayList<SpmSlingTvPageFragment> _adapterFragments = new ArrayList<SpmSlingTvPageFragment>();
	public SpmSlingTvRemoteAdapter(Context aAppContext, LayoutInflater inflater)
	{
		_adapterFragments.add(SpmSlingTvDpad.newInstance(aAppContext, inflater));
		_adapterFragments.add(SpmSlingTvDvr.newInstance(aAppContext, inflater));
		_adapterFragments.add(SpmSlingTvKeypad.newInstance(aAppContext, inflater));
		_adapterFragments.add(SpmSlingTvMisc.newInstance(aAppContext, inflater));
	}
	/**
	 * Passes the session wrapper to the pages, dropping the misc page if the box doesn't support it.
	 * @param aSpmC2P2SessionWrapper
	 */
	void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		// Requires a non-null wrapper, since the box version is read from it.
		boolean miscButtonsEnabled = SpmC2P2Util.isMiscButtonsEnabled(aSpmC2P2SessionWrapper.getBoxVersion());
		if(!miscButtonsEnabled)
		{
			// remove 4th screen
			SpmSlingTvPageFragment fourthFrag = _adapterFragments.remove(3);
			fourthFrag.cleanUp();
		}
		
		int count = _adapterFragments.size();
		for (int frag = 0; frag < count; frag++)
		{
			_adapterFragments.get(frag).setSpmSlingRemoteHandler(aSpmC2P2SessionWrapper);
		}
	}
	/**
	 * Cleanup fragments
	 */
	void cleanUp()
	{
		int count = _adapterFragments.size();
		for (int frag = 0; frag < count; frag++)
		{
			_adapterFragments.get(frag).cleanUp();
		}
	}
	@Override
	public int getCount()
	{
		return _adapterFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return _adapterFragments.get(position).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position)
	{
		((ViewPager) collection).addView(_adapterFragments.get(position).getView());
		// The page's own view serves as the item key, so isViewFromObject can compare by identity.
		return _adapterFragments.get(position).getView();
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view)
	{
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getIconResId(int index)
	{
		return _adapterFragments.get(index).getIconResId();
	}
}
