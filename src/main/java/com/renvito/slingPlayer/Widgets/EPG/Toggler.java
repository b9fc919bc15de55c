/*
 * Shows a channel's favourite state as an image and toggles it on click. A click tells the
 * PageLoader to add or delete the channel, based on the current state, then flips the image.
 * Clicks do nothing until both setChannel and setPageLoader have supplied values.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

public class Toggler extends ImageView {

	private PageLoader _pageLoader;
	private boolean _isFavorite = false; 
	private String TAG = "Toggler";
	private SpmChannel _channel = null;
	Context _context = null;
	public Toggler(Context context) {
		super(context);
		_context = context;
		initToggler();
	}

	public Toggler(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		initToggler();
	}

	public Toggler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		initToggler();
	}
	public void setPageLoader(PageLoader pageloader) {
		_pageLoader = pageloader;
	}
	
	/**
	 * Flips the state and redraws the image through setFavorite, without notifying the loader.
	 */
	private void togleFavorite() {
		setFavorite(!_isFavorite);
	}
	
	private void initToggler(){
		
		// The drawable is looked up by name at runtime through SpmAppUtils.
		int epgNonFavouriteDrawableID = SpmAppUtils.getFileResourceID(_context, "drawable", "epg_non_favourite", false);
		setBackgroundResource(epgNonFavouriteDrawableID);
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpmLogger.LOGString(TAG, "onClick()");
				// The loader call uses the state before the flip: a favourite triggers a delete,
				// anything else an add.
				if((_channel != null) && (_pageLoader != null)) {
					if(_isFavorite) {
						_pageLoader.onFavouriteDelete(_channel);
					} else {				
						_pageLoader.onFavouriteAdd(_channel);
					}
					togleFavorite();
				}
				else {
					SpmLogger.LOGString(TAG, "Not able to find channel");
				}
			}
		});

	}
	public boolean isFavourite(){
		return _isFavorite;
	}
	/**
	 * Updates the flag and the image only, so rows can show an existing state without firing add
	 * or delete.
	 */
	public void setFavorite(boolean favorite){
		_isFavorite = favorite;

		if (favorite) {
			int epgFavouriteDrawableID = SpmAppUtils.getFileResourceID(_context, "drawable", "epg_favourite", false);
			setBackgroundResource(epgFavouriteDrawableID);
		}else{				
			int epgNonFavouriteDrawableID = SpmAppUtils.getFileResourceID(_context, "drawable", "epg_non_favourite", false);
			setBackgroundResource(epgNonFavouriteDrawableID);
		}
	}


	/**
	 * A null channel clears the stored channel, which disables clicks.
	 */
	public void setChannel(SpmChannel channel){
		if(channel != null){
			_channel = channel;
		} else {			
			_channel = null;
		}

	}
}
