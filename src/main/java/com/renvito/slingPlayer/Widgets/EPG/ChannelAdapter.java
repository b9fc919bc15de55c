/*
 * Supplies the rows of an EPG channel list to an Android list view, showing each channel's call
 * sign, number, logo and favourite toggler. Callers pass in the master, HD, favourite and filter
 * lists through the setters. On every getCount and getView call, the PageLoader's current tab and
 * HD-filter flag decide which one list is read, so both methods must keep making the same choice.
 * When the PageLoader reports DVR enabled, a DVR row sits at position 0 and channel positions
 * shift down by one. Logos come from PNG assets keyed by GetNetAfId, with a default bitmap as the
 * fallback.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter{

	private static final String TAG = "ChannelAdapter";
	/**
	 * Logo assets are opened as epg_data/<id>.png, so an id of 123 reads epg_data/123.png.
	 */
	private static final String ASSETS_CHANNEL_DIRECTORY = "epg_data/";
	private static final String IMAGE_LOGO_EXTENSION = ".png";
	
	/**
	 * The master, HD and favourite lists are held by reference exactly as passed in. The filter
	 * list is the adapter's own ArrayList, which updateFilterChannelList appends to.
	 */
	private ArrayList<SpmChannel> _hdChanneList = null;
	private ArrayList<SpmChannel> _favoriteChanneList = null;
	private ArrayList<SpmChannel> _allChannelList = null;
	private ArrayList<SpmChannel> _filterChanneList = null;
	private PageLoader _pageLoader = null;
	/**
	 * When true, the toggler is visible on channel rows and invisible but still taking space on
	 * the DVR row. When false, it is GONE on both, and updateTogglerView leaves its state alone.
	 */
	private boolean _isFavoriteEditEnabled = true;
	private SBFavoriteChannel _favoriteChannelInstance = null;
	/**
	 * -1 means no override. The background is applied only when a row is first inflated, so a
	 * value set later reaches only rows created after the call.
	 */
	private int _itemBackgroundResId = -1;
	
	/**
	 * Number of rows placed before the channels when DVR is on; getView subtracts it to turn an
	 * adapter position into a list index.
	 */
	private static final int EXTRA_DVR_ITEM = 1;

	private Context _channelAdapterContext;
	
	
	/**
	 * Decoded once in the constructor and reused for rows with no list and for logos whose asset
	 * cannot be opened.
	 */
	private Bitmap _defaultChannelLogoBitmap;

	/**
	 * Stored on each inflated row with setTag, so a recycled row skips the resource-name lookups
	 * and findViewById calls.
	 */
	private static class ViewHolder{
		TextView channel_name_tv;
		TextView channel_number_tv;
		Toggler channel_favourite_toggler;
		ImageView channel_logo_iv;
	}

	public ChannelAdapter(Context context,SBFavoriteChannel a_FavoriteChannels,PageLoader pageloader){
		_channelAdapterContext = context;
		int default_channel_logo_drawable_id = SpmAppUtils.getFileResourceID(context,"drawable","default_channel_logo", false);
		_defaultChannelLogoBitmap = BitmapFactory.decodeResource(context.getResources(), default_channel_logo_drawable_id);
		_favoriteChannelInstance = a_FavoriteChannels;
		_pageLoader = pageloader;
	}


	@Override
	public int getCount() {
		int count = 0;

		if(null == _pageLoader)
			return 0;
		
		boolean isHDFilterEnabled = _pageLoader.isHDFilter();
		TabView.IEPGTab enumIndex = _pageLoader.getCurrentEPGTab();

		// The HD filter flag overrides the tab: when it is on, the filter list is counted whatever
		// the tab. A tab other than these three also falls through to the filter list. Example:
		// TAB_ALL, filter off, 40 channels and DVR on gives 41.
		if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_ALL) ) && (false == isHDFilterEnabled))
		{
			if(null != _allChannelList)
				count += _allChannelList.size();
		}
		else if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_FAVOURITES)) && (false == isHDFilterEnabled) ) 
		{
			if(null != _favoriteChanneList)
				count += _favoriteChanneList.size();
		}
		else if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_HD_ONLY)) && (false == isHDFilterEnabled) )
		{
			if(null != _hdChanneList)
				count += _hdChanneList.size();
		}
		else
		{
			if(null != _filterChanneList)
				count += _filterChanneList.size();			
		}		
		
		//Add extra item (DVR)
		if(true == _pageLoader.isDVREnabled() && 0 != count)
			count += EXTRA_DVR_ITEM;
			
		// An empty or missing list yields 0 even with DVR on, so no DVR row is counted on its own.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; getView builds rows straight from the channel lists, and
		// the item id is just the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int adapter_item_position, View convert_view, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and wired up only when the list view offers none to recycle;
		// otherwise the ViewHolder saved in its tag is reused.
		if(convert_view == null)
		{
			int epg_chanel_row_layout_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "layout", "epg_channel_row", false);
			convert_view = LayoutInflater.from(_channelAdapterContext).inflate(epg_chanel_row_layout_id, parent, false);
			
			if(-1 != _itemBackgroundResId)
				convert_view.setBackgroundResource(_itemBackgroundResId);

			holder = new ViewHolder();
			int channel_name_tv_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "id", "channel_name_tv", false);
			holder.channel_name_tv = (TextView) convert_view.findViewById(channel_name_tv_id);
			int channel_number_tv_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "id", "channel_number_tv", false);
			holder.channel_number_tv = (TextView) convert_view.findViewById(channel_number_tv_id);
			int channel_favourite_toggler_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "id", "channel_favourite_toggler", false);
			holder.channel_favourite_toggler = (Toggler) convert_view.findViewById(channel_favourite_toggler_id);
			int channel_logo_iv_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "id", "channel_logo_iv", false);
			holder.channel_logo_iv = (ImageView) convert_view.findViewById(channel_logo_iv_id);
			convert_view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convert_view.getTag();
		}

		// Without a PageLoader, the row is returned as inflated or recycled, with no data bound to
		// it.
		if(null == _pageLoader)
			return convert_view;
		
		if(holder.channel_favourite_toggler != null)
		{
			holder.channel_favourite_toggler.setPageLoader(_pageLoader);
		}

		//update data
		TextView holder_name_tv = holder.channel_name_tv;
		TextView holder_number_tv = holder.channel_number_tv;
		Toggler holder_fav_toggler = holder.channel_favourite_toggler;
		ImageView holder_logo_iv = holder.channel_logo_iv;

		int channel_list_position = adapter_item_position;
		
		if(true == _pageLoader.isDVREnabled())
		{
			// Position 0 is the DVR row: its label comes from R.string.epg_dvr, its number is
			// blank and it shows the dvr_icon logo, and the method returns before any channel list
			// is read. Example: with DVR on, adapter position 5 becomes list index 4.
			if(0 == adapter_item_position)
			{
				Resources resoucres = _channelAdapterContext.getResources();
				holder_name_tv.setText(resoucres.getString((R.string.epg_dvr)));
				holder_number_tv.setText("");
				if(null != holder_fav_toggler)
				{
					if(_isFavoriteEditEnabled)
						holder_fav_toggler.setVisibility(View.INVISIBLE);
					else
						holder_fav_toggler.setVisibility(View.GONE);
				}
				int dvr_icon_drawable_id = SpmAppUtils.getFileResourceID(_channelAdapterContext, "drawable", "dvr_icon", false);
				holder_logo_iv.setImageBitmap(BitmapFactory.decodeResource(resoucres, dvr_icon_drawable_id));
				return convert_view;
			}
			else
				channel_list_position -= EXTRA_DVR_ITEM;			
		}
		
		// Visibility is set again here because a recycled row may have been the DVR row, where the
		// toggler was made invisible.
		if(null != holder_fav_toggler)
		{
			if(_isFavoriteEditEnabled)
				holder_fav_toggler.setVisibility(View.VISIBLE);
			else
				holder_fav_toggler.setVisibility(View.GONE);
		}
		boolean isHDFilterEnabled = _pageLoader.isHDFilter();
		TabView.IEPGTab enumIndex = _pageLoader.getCurrentEPGTab();

		ArrayList<SpmChannel> channelList = null;

		// Same selection as getCount, written in a different order; with the HD filter on, every
		// read goes to the filter list.
		if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_HD_ONLY)) && (false == isHDFilterEnabled) )
			channelList = _hdChanneList;
		else if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_FAVOURITES)) && (false == isHDFilterEnabled))
			channelList = _favoriteChanneList;
		else if( (0 == enumIndex.compareTo(TabView.IEPGTab.TAB_ALL)) && (false == isHDFilterEnabled))
			channelList = _allChannelList;
		else
			channelList = _filterChanneList;

		if(null != channelList)
		{
			// A position at or past the end of the list binds nothing to the row.
			if(channelList.size() > channel_list_position)
			{
				SpmChannel channel = channelList.get(channel_list_position);
				if(null != channel)
				{
					holder_name_tv.setText(channel.GetCallSign());
					holder_number_tv.setText(channel.GetNumber());
					// The logo asset is decoded again on every bind.
					holder_logo_iv.setImageBitmap(decodeAsset(channel.GetNetAfId()));
					
					if(null != holder_fav_toggler)
					{						
						holder_fav_toggler.setChannel(channel);
						updateTogglerView(holder_fav_toggler, channel);
					}
				}
			}
		}
		else
		{
			// With no list for the current choice, the row is blanked, shows the default logo, and
			// its toggler is detached from any channel.
			holder_name_tv.setText("");
			holder_number_tv.setText("");
			holder_logo_iv.setImageBitmap(_defaultChannelLogoBitmap);

			if(null != holder_fav_toggler)
			{						
				holder_fav_toggler.setChannel(null);
			}
		}		
		return convert_view;
	}

	/**
	 * A channel touched during the current edit (isInEditedFavoriteSet) shows its pending state
	 * from isMadeFavorite. Any other channel shows its stored state through setFavorite. Nothing
	 * changes when editing is off or the channel is null.
	 */
	private void updateTogglerView(Toggler holder_fav_toggler,SpmChannel channel)
	{
		if((null != channel) && (_isFavoriteEditEnabled) )
		{
			if(_pageLoader.isInEditedFavoriteSet(channel)) {
				boolean isTogglerOn = _pageLoader.isMadeFavorite(channel);
				holder_fav_toggler.setFavorite(isTogglerOn);
			}
			else
				setFavorite(holder_fav_toggler,channel);
		}			
	}
	
	/**
	 * Favourites are matched by call sign and number. getFavoriteIndex returns an index, and a
	 * value of 0 or more means the channel is a favourite. If either field is null, the toggler is
	 * left unchanged.
	 */
	private void setFavorite(Toggler a_favToggler,SpmChannel a_Channel)
	{
		//set favourite, non-favourite status on toggler
		if((null != _favoriteChannelInstance)&&(null != a_Channel))
		{	
			String callSign = a_Channel.GetCallSign();
			String channelNumber = a_Channel.GetNumber();

			if((null != callSign)&&(null != channelNumber))
			{	
				SBFavoriteChannel.SBFavChannel favObj = new SBFavoriteChannel.SBFavChannel(callSign,channelNumber);
				int favouriteIndex = _favoriteChannelInstance.getFavoriteIndex(favObj);
				if(favouriteIndex >= 0)
					a_favToggler.setFavorite(true);
				else
					a_favToggler.setFavorite(false);		
			}
		}
		else
			SpmLogger.LOGString(TAG,"Either a_Channel or_favoriteChannelInstance is null");
	}

	/**
	 * Opens the asset and decodes it as a bitmap, closing the stream in finally. If the stream
	 * opens but decodeStream yields null, null is returned and the ImageView is cleared.
	 */
	private Bitmap decodeAsset(int channel_number)
	{
		AssetManager assetMgr = _channelAdapterContext.getAssets();
		InputStream is = null;
		Bitmap bmp = null;
		try {
			is = assetMgr.open(ASSETS_CHANNEL_DIRECTORY+channel_number+IMAGE_LOGO_EXTENSION);
			if(null != is)
				bmp = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// is stays null only when open threw, so a missing or unreadable asset gets the default
		// logo.
		if(null == is)
			bmp = _defaultChannelLogoBitmap;


		return bmp;
	}

	/**
	 * Both lists must be non-null, because their sizes are logged right after they are stored.
	 */
	public void setMaster_HDChannelList(ArrayList<SpmChannel> a_MasterChannelList,ArrayList<SpmChannel> a_HDChannelList) {

		_allChannelList = a_MasterChannelList;
		_hdChanneList = a_HDChannelList;

		SpmLogger.LOGString(TAG, "master channel list size = "+_allChannelList.size());
		SpmLogger.LOGString(TAG, "hd channel list size = "+_hdChanneList.size());
	}

	public void setFavoriteChannelList(ArrayList<SpmChannel> a_FavoriteChannelList) {

		_favoriteChanneList = a_FavoriteChannelList;

		// a_FavoriteChannelList must be non-null for this size log.
		SpmLogger.LOGString(TAG, "Favorite channel list size = "+_favoriteChanneList.size());

	}

	/**
	 * to update the channels from Filter function.
	 * @param a_FilterChannelList channels to append; null clears the filter list
	 * @return true if at least one channel was added
	 */
	public boolean updateFilterChannelList(ArrayList<SpmChannel> a_FilterChannelList) {

		// Example: with 3 channels already held, passing [a, null, b] leaves 5 and returns true.
		// An empty list returns false, and creates an empty list if none existed. Earlier entries
		// are kept, so a new filter result needs a null call first.
		boolean isUpdated = false;

		if(null != a_FilterChannelList)
		{
			if(null == _filterChanneList)
				_filterChanneList = new ArrayList<SpmChannel>();

			for(int i=0 ; i<a_FilterChannelList.size() ; i++) {

				if(null != a_FilterChannelList.get(i))
				{
					_filterChanneList.add(a_FilterChannelList.get(i));
					isUpdated = true;
				}
			}
			SpmLogger.LOGString(TAG, "Filter channel list size = "+_filterChanneList.size());
		}
		else
		{
			_filterChanneList = null;
		}

		return isUpdated;
	}

	public void setFavoriteEditEnabled(boolean a_bValue) {
		_isFavoriteEditEnabled = a_bValue;
	}
	
	public void setItemBackgroundResouceId(int chanelBackgroundId){
		_itemBackgroundResId = chanelBackgroundId;
	}

}
