/*
 * Shows a single-choice list window inside a host view group and reports the user's choice through
 * IMenuOnClickListener; the list is either a stream quality picker or a picker of discovered DIAL
 * devices. displayView inflates the layout into the parent, sets the caption, wires the cancel
 * button, and fills the list through setQualityListView or setDialListView. Each row carries a
 * SBSingleSelectContextMenuItem, and a click sends that item's action tag and the window id to the
 * listener. When the listener returns true, cleanUp detaches the inflated view. Fields shared by
 * the click handlers and cleanUp hold the listener, the window id, and the parent and current
 * views.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingdialclient.SlingDialApplication;

import java.util.ArrayList;
import java.util.List;

public class SBSelectWindow 
{
	private static final int LISTITEM_PREFERED_HEIGHT = 35;
	
	public static final int DIALOG_SELECT_QUALITY = 40001;
	public static final int DIALOG_SELECT_DIAL_CLIENT = 40002;
	
	/**
	 * Ordinals serve as quality action tags: eAuto 0, eHQ 1, eSQ 2, eAudio 3. A tag therefore
	 * names the same option whichever rows are shown.
	 */
	public static enum eQualityOptions{eAuto, eHQ, eSQ, eAudio};

	/**
	 * Set by displayView and read by every click handler; while it is null, clicks are ignored.
	 */
	private IMenuOnClickListener _clickHandler = null;

	private ViewGroup _parentView = null;
	private ViewGroup _currentView = null;
	/**
	 * Reported as the dialog id for list-row clicks; it stays -1 until displayView runs.
	 */
	private int _windowId = -1;
	private Context _context = null;
	
	/**
	 * One row: its label, an optional check or status image, and the action tag passed to the
	 * listener. A non-null image is what marks the row as chosen.
	 */
	protected class SBSingleSelectContextMenuItem 
	{
		public final CharSequence text;
		public final Drawable image;
		public final int actionTag;

		/**
		 * The image is loaded only when the id is positive, so -1 or 0 leaves the row with no
		 * image.
		 */
		public SBSingleSelectContextMenuItem(Resources res, int textResourceId,
				int imageResourceId, int actionTag) 
		{
			this.text = res.getString(textResourceId);
			if (imageResourceId > 0) {
				this.image = res.getDrawable(imageResourceId);
			} else {
				this.image = null;
			}
			this.actionTag = actionTag;
		}
		
		/**
		 * Here only -1 means no image; any other id, such as the system warning icon, is loaded.
		 */
		public SBSingleSelectContextMenuItem(Resources res, CharSequence title,
				int imageResourceId, int actionTag) 
		{
			this.text = title;
			if (imageResourceId != -1) {
				this.image = res.getDrawable(imageResourceId);
			} else {
				this.image = null;
			}
			this.actionTag = actionTag;
		}
	}

	/**
	 * Keeps rows in insertion order, so adapter position equals list position.
	 */
	protected class IconMenuAdapter extends BaseAdapter 
	{
		private Context context = null;
		private ArrayList<SBSingleSelectContextMenuItem> mItems = new ArrayList<SBSingleSelectContextMenuItem>();

		public IconMenuAdapter(Context context) 
		{
			this.context = context;
		}

		public void addItem(SBSingleSelectContextMenuItem menuItem) 
		{
			mItems.add(menuItem);
		}

		@Override
		public int getCount() 
		{
			return mItems.size();
		}

		@Override
		public Object getItem(int position)
		 {
			return mItems.get(position);
		}

		/**
		 * Returns the row's action tag rather than its position, so ids can be -1 or repeat enum
		 * ordinals.
		 */
		@Override
		public long getItemId(int position)
		 {
			SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) getItem(position);
			return item.actionTag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		 {
			View rowView = convertView;
			SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) getItem(position);
			// A row is inflated only when none is supplied; recycled rows keep their layout and
			// just get new contents below.
			if (rowView == null) {
	
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.select_window_item, parent, false);
			}

			/*
			 * Due to row view optimization, we need to update the value at every call
			 */
			rowView.setTag(item);

			TextView title = (TextView) rowView.findViewById(R.id.select_window_item_text);
			title.setText(item.text);

			ImageView icon = (ImageView) rowView.findViewById(R.id.select_window_item_check);
			// A row with an image shows it and marks its title selected. Without one the icon goes
			// INVISIBLE, which still takes layout space, so the text keeps the same position.
			if (item.image != null) 
			{
				icon.setVisibility(View.VISIBLE);
				icon.setImageDrawable(item.image);
				title.setSelected(true);
			} 
			else 
			{
				icon.setVisibility(View.INVISIBLE);
				title.setSelected(false);
			}

			return rowView;
		}
	}

	/**
	 * Must run before cleanUp or any click, because it records the listener, window id, context
	 * and parent that later callbacks use. aStreamingSession is only read for the quality dialog.
	 */
	public void displayView(Context aContext, ViewGroup aParent, int aDialogId, IMenuOnClickListener clickHandler, SpmStreamingSession aStreamingSession) 
	{
		_clickHandler = clickHandler;
		_windowId = aDialogId;
		_context = aContext;
		_parentView = aParent;
					
		//inflate the menuwindow view.
		int devicesWindowLayoutId = 
			SpmAppUtils.getFileResourceID(aContext, "layout","select_window", false);
		
		
		// Because aParent is passed as root, the layout is attached to aParent, and the lookups
		// below search aParent for the ids inside it.
		View.inflate(aContext, devicesWindowLayoutId, aParent);
		
		int fullViewId = 
			SpmAppUtils.getFileResourceID(aContext, "id","select_window_id", false);
		// Kept so cleanUp can remove exactly this inflated view from the parent.
		_currentView = (ViewGroup)aParent.findViewById(fullViewId);
		
		//Set text for the caption view (window title)
		int captionId = 
				SpmAppUtils.getFileResourceID(aContext, "id","select_window_caption", false);
		
		TextView captionView = (TextView)aParent.findViewById(captionId);
		
		int actualListId = 
			SpmAppUtils.getFileResourceID(aContext, "id","actual_list", false);
		
		ListView listView = (ListView)aParent.findViewById(actualListId);
		listView.setDivider(null);
		
		//cancel button
		int cancelButtonId = 
			SpmAppUtils.getFileResourceID(aContext, "id","select_window_cancel", false);
		
		// The cancel button is wired only when its id resolves and the view is found.
		if(cancelButtonId > 0)
		{
			Button devicesCancel = (Button)aParent.findViewById(cancelButtonId);
			if(devicesCancel != null)
			{
				devicesCancel.setOnClickListener(new View.OnClickListener() 
				{		@Override
						public void onClick(View v) 
						{
							if(_clickHandler != null)
							{
								// -2 is reported as the action tag for cancel
								boolean handled = _clickHandler.onClickSelected(-2, aDialogId);
								// The listener decides whether the window closes; returning false
								// leaves it on screen.
								if (handled){
									cleanUp();
								}
							}
						}
				});
			}
		}
		
		// Any other dialog id leaves the caption and the list unfilled.
		switch (aDialogId)
		{
		case DIALOG_SELECT_QUALITY:
		{
			captionView.setText(R.string.streaming_change_quality_txt);
			setQualityListView(aContext, listView, aStreamingSession);
		}break;
		case DIALOG_SELECT_DIAL_CLIENT:
		{
			captionView.setText(R.string.roku_playon_dialog_title);
			setDialListView(aContext, listView);
		}break;
		}
		
	}
	
	/**
	 * Detaches the inflated view and clears both view references, so a second call does nothing.
	 * The listener and window id are kept.
	 */
	public void cleanUp()
	{
		if(_parentView != null && _currentView != null)
		{
			_parentView.removeView(_currentView);
		}
		
		_parentView = null;
		_currentView = null;
	}
	
	/**
	 * With a null session no adapter or click listener is set, so the list stays empty.
	 */
	void setQualityListView(Context aContext, ListView aListView, SpmStreamingSession aStreamingSession)
	{
		if(aStreamingSession != null)
		{
			SpmSlingBoxCapability capability = aStreamingSession.getSlingBoxCapability();
			SpmDefaultStreamSettings.SpmControlVideoQuality quality = aStreamingSession.getCurrentVideoQuality();

			// -1 means unchecked, and the item constructor turns it into no image.
			int androidCheckBoxDrawableId = -1;
			int androidCheckBoxSelectedDrawableId = 
				SpmAppUtils.getFileResourceID(aContext, "drawable","spm_set_checkbut", false);
			
			int aAuto = androidCheckBoxDrawableId, aHq = androidCheckBoxDrawableId, aSq = androidCheckBoxDrawableId, aAudio = androidCheckBoxDrawableId;
			// At most one row is marked, based on the current quality. Auto is marked only when
			// the box supports it; otherwise no row is checked. Any quality other than auto, high
			// or audio-only marks SQ.
			switch (quality) {
			case ESpmControlVideoQualityAutoResolution:
				if (capability.isLebowski3SupportedInHLS()) {
					aAuto = androidCheckBoxSelectedDrawableId;
				}
				break;

			case ESpmControlVideoQualityHigh:
				aHq = androidCheckBoxSelectedDrawableId;
				break;

			case ESpmControlAudioOnly:
				aAudio = androidCheckBoxSelectedDrawableId;
				break;
			default:
				aSq = androidCheckBoxSelectedDrawableId;
				break;

			}

			IconMenuAdapter menuAdapter = new IconMenuAdapter(aContext);
			// Which rows appear depends on capability. For example, with auto unsupported but
			// audio-only supported, the list is HQ (tag 1), SQ (tag 2), Audio (tag 3).
			if (capability.isLebowski3SupportedInHLS()) {
				menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
								R.string.streaming_change_quality_auto_txt, aAuto,
								eQualityOptions.eAuto.ordinal()));
			}
			menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
								R.string.streaming_change_quality_hq_txt, aHq,
								eQualityOptions.eHQ.ordinal()));
				
			menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
							R.string.streaming_change_quality_sq_txt, aSq,
							eQualityOptions.eSQ.ordinal()));
			if (capability.isAudioOnlySupported()) 
			{
				menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
								R.string.streaming_change_quality_audio_txt,
								aAudio, eQualityOptions.eAudio.ordinal()));
			}

			aListView.setAdapter(menuAdapter);
			aListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				 {
					// arg1 is the clicked row view, and getView set its tag to the item, so the
					// action tag is used rather than the position.
					if (arg1 != null && _clickHandler != null) 
					{
						SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) arg1.getTag();
						
						boolean handled = _clickHandler.onClickSelected(item.actionTag, _windowId);
						if (handled)
						{
							cleanUp();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Returns false only when the active connection type is Wi-Fi; any other type gives true.
	 */
	boolean isDisableHD(Context aContext)
	{
		boolean isDisableHD = true;
		
		int connType = SpmCommonUtils.getActiveNetworkConnectionType(aContext);
		switch (connType) {
		case ConnectivityManager.TYPE_WIFI:
			isDisableHD = false;
			break;
		default:
			break;
		}
		
		return isDisableHD;
		
	}
	
	/**
	 * Row 0 is this device, with tag -1. Each discovered app follows, tagged with its index in the
	 * discovery list.
	 */
	void setDialListView (Context aContext, ListView aListView)
	{

		int androidCheckBoxSelectedDrawableId = 
			SpmAppUtils.getFileResourceID(aContext, "drawable","spm_set_checkbut", false);
		
		int currentIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
		List<SlingDialApplication> dialApps = SpmDialClientWrapper.getInstance().getDiscoveryList();
		
		// A stored index whose client has no application name is treated as no selection, so the
		// device row gets the check.
		if((currentIndex >= 0))
		{
			String appName = SpmDialClientWrapper.getApplicationName(SpmDialClientWrapper.getInstance().getDialClient(currentIndex));
			if(appName == null)
			{
				currentIndex = -1;
			}
		}
		
		IconMenuAdapter menuAdapter = new IconMenuAdapter(aContext);
		
		// The device row is checked only when the index is exactly -1.
		if(-1 == currentIndex)
		{
			menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
				R.string.dial_to_android_device, androidCheckBoxSelectedDrawableId,-1));
		}
		else
		{
			menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
				R.string.dial_to_android_device, -1,-1));
		}
		
		if (dialApps != null)
		{
			int i = 0;
			for ( SlingDialApplication slingDialApplication : dialApps)
			{
				int checkImageId = -1;
				// Apps with a name get the check when their index matches the current one. Apps
				// without a name show the system warning icon instead and are never checked.
				if(SpmDialClientWrapper.getApplicationName(slingDialApplication) != null)
				{
					checkImageId = (i == currentIndex)?androidCheckBoxSelectedDrawableId:-1;
				}
				else
				{
					//Application has issues
					checkImageId = android.R.drawable.stat_sys_warning;
				}
				// i counts every app, including those with warnings, so each tag equals that app's
				// position in the discovery list. Example: three named apps with current index 1
				// give rows device (-1), app0 (0), app1 (1, checked), app2 (2).
				menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
						SpmDialClientWrapper.getdeviceName(slingDialApplication), checkImageId, i));
				i++;
			}
		}
		
		aListView.setAdapter(menuAdapter);
		aListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			 {
				// Same dispatch as the quality list; a tag of -1 here means this device was
				// picked.
				if (arg1 != null && _clickHandler != null) 
				{
					SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) arg1.getTag();
					
					boolean handled = _clickHandler.onClickSelected(item.actionTag, _windowId);
					
					if (handled)
					{
						cleanUp();
					}
					
				}
			}
		});
	}
}
