/*
 * Shows a swipeable series of intro pages, one per layout id passed in the fragment arguments
 * under KEY_LAYOUT_LIST, with a row of dot indicators beneath. onCreateView only inflates the base
 * layout. onViewCreated then reads the ids, attaches the pager adapter and this page listener,
 * builds one dot per page and marks the first. Each page selection repaints the dots around the
 * new position. The done button and a back press both report "op-result" -1 through the activity
 * callback.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.C2P2.SpmC2P2UIUtil;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2ViewPager;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmIntroFragment extends SpmBaseFragment implements ViewPager.OnPageChangeListener {

	public static final String TAG = "SpmIntroFragment";
	public static final String KEY_LAYOUT_LIST = "LayoutList" ;
	private static final int DOT_MARGIN_DP = 3;

	private View _parentView = null;
	private Activity  _activity = null;
	private SpmC2P2ViewPager _viewPager = null;
	private IntroPagerAdapter _introPagerAdapter = null;
	private LinearLayout _linearLayoutDots = null;
	private int [] _layoutIds = null;
	private DisplayMetrics _displayMatrics = null;
	private View _doneButton = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is looked up by name; when no positive id comes back, no view is inflated and
		// null is returned.
		int introLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "c2p2_intro_base_layout",false);
		if(introLayoutId > 0)
		{
			View view = inflater.inflate(introLayoutId, null);
			return view;
		}

		return null;
	}

	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		_parentView = view ;
		// The ids must be read before the adapter is used, because the adapter reads the
		// _layoutIds field for its count and pages.
		_activity = getActivity();

		// Get the Layout List , by C2P2 LoB
		_layoutIds = getArguments().getIntArray(KEY_LAYOUT_LIST);

		// Get View Pager reference
		int viewPagerId = SpmAppUtils.getFileResourceID(_activity, "id", "viewpager", false);
		if(viewPagerId > 0)
		{
			_viewPager = (SpmC2P2ViewPager) _parentView.findViewById(viewPagerId);
			initViewPager();
		}

		// Get Done Button reference
		initDoneButton();

		// Get Grid view reference to add indicators
		int gridViewId = SpmAppUtils.getFileResourceID(_activity, "id", "linearLayoutDots", false);
		if(gridViewId > 0)
		{
			_linearLayoutDots = (LinearLayout) _parentView.findViewById(gridViewId);			
		}

		// The display metrics are needed to turn DOT_MARGIN_DP into pixels for each dot's margins.
		_displayMatrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(_displayMatrics);

		// Dot i is added at child index i, so a page position can be used directly as an index
		// into _linearLayoutDots.
		for(int pos=0; pos< _layoutIds.length; pos++)
		{
			View v = getImageView(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = SpmC2P2UIUtil.dpToPx(DOT_MARGIN_DP, _displayMatrics);
			lp.setMargins(margin, margin, margin, margin);

			_linearLayoutDots.addView(v, pos, lp);		
		}

		// hide indicator , in case page are less that two pages
		if(_layoutIds.length < 2)
			_linearLayoutDots.setVisibility(View.GONE);

		// set the default page / indicator
		setSelection(0);
	}

	private View getImageView(boolean isSelected)
	{
		ImageView iv = new ImageView(_activity);
		int imageId = getImageResouceId(isSelected);
		iv.setBackgroundResource(imageId);
		return iv;
	}

	private int getImageResouceId( boolean isSelected)
	{
		// The pressed drawable marks the current page and the normal one marks every other page;
		// both are looked up by name on each call.
		return ( isSelected ? 
				SpmAppUtils.getFileResourceID(_activity, "drawable", "spm_all_dot_pressed", false) :
					SpmAppUtils.getFileResourceID(_activity, "drawable", "spm_all_dot_normal", false) );
	}

	private void setSelection(int position)
	{
		// Only the two neighbours are reset, which covers a swipe from either side. For example,
		// moving from page 2 to page 3 gives prevIndex 2 and nextIndex 4; dots 2 and 4 get the
		// normal image and dot 3 gets the pressed one.
		final int prevIndex = position -1;
		final int nextIndex = position +1;

		// Make Previous index non sekected
		if(prevIndex >= 0)
		{			
			// The bounds checks keep getChildAt inside the range 0 to _layoutIds.length - 1 on the
			// first and last pages.
			ImageView iv =  (ImageView) _linearLayoutDots.getChildAt(prevIndex);
			iv.setBackgroundResource(getImageResouceId(false));
		}

		// Set the Next Index to non sekected
		if(nextIndex < _layoutIds.length)
		{
			ImageView iv =  (ImageView) _linearLayoutDots.getChildAt(nextIndex);
			iv.setBackgroundResource(getImageResouceId(false));
		}

		if(nextIndex == _layoutIds.length)
		{
			// last page
		}

		// Make current Index sekected
		ImageView iv =  (ImageView) _linearLayoutDots.getChildAt(position);
		iv.setBackgroundResource(getImageResouceId(true));
	}

	private void initViewPager() {
		_introPagerAdapter = new IntroPagerAdapter(_activity,_activity.getLayoutInflater());

		if(_viewPager != null)
		{
			_viewPager.setAdapter(_introPagerAdapter);
			// Registering this fragment routes every page change to onPageSelected, which keeps
			// the dots in step with the pager.
			_viewPager.setOnPageChangeListener(this);
		}
	}

	private void initDoneButton() {

		int doneButtonId = SpmAppUtils.getFileResourceID(_activity, "id", "doneButtonId", false);
		if(doneButtonId > 0)
		{
			_doneButton = _parentView.findViewById(doneButtonId);
		}

		if(_doneButton != null)
		{
			_doneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is reported unless both the bundle and the callback are present.
					if( _fragmentData != null && _activityCallback!= null){
						_fragmentData.putInt("op-result" , -1) ;
						_activityCallback.onFragmentInteraction(SpmIntroFragment.this, _fragmentData);						
					}
				}
			});
		}
	}

	/**
	 * Add Intro pages
	 * 
	 */
	private class IntroPagerAdapter extends PagerAdapter {

		private LayoutInflater _inflater = null;
		private final Context _context;

		public IntroPagerAdapter(Context context, LayoutInflater inflater) {
			_context = context;
			_inflater = inflater;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// The inflated page view is itself the key object for this position, and
			// isViewFromObject later matches it by equals.
			int layoutId = _layoutIds[position];
			View v = _inflater.inflate(layoutId, null);
			collection.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The view to remove is the key object returned by instantiateItem for the same
			// position.
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return _layoutIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_UNCHANGED tells the pager that pages never move or disappear, so a data
			// change does not make it rebuild them.
			return PagerAdapter.POSITION_UNCHANGED;
		}
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// Method implementation for ViewPager.OnPageChangeListener
	@Override
	public void onPageSelected(int position) {
		SpmLogger.LOGString(TAG, "onPageSelected for position=" + position);
		setSelection(position);
	}

	@Override
	public boolean onBackPressed() {
		if( _fragmentData != null && _activityCallback!= null){
			_fragmentData.putInt("op-result" , -1) ;
			_activityCallback.onFragmentInteraction(SpmIntroFragment.this, _fragmentData);		
		}
		// Returns true whether or not the callback was reached, so the back press counts as
		// handled either way.
		return true;
	}
}
