/*
 * Fills a program grid with the program each favorite channel currently carries, through a chain
 * of asynchronous callbacks. A load asks SpmSacWrapper for the master channel list and, on
 * success, for the favorite list. If favorites exist, an EPG query for page 0 delivers channels to
 * onEPGDataAvailable, which appends each channel's first program. onEPGDataComplete then joins the
 * programs' getTmsId values into a URL, and that loader reports back through onLoadingFinished,
 * which copies image URLs onto the matching programs. _dataLoadCompleted and _updateFavorites are
 * shared by these callbacks, so a favorites change that arrives mid-load is held back and replayed
 * as a fresh favorite-list download once the current chain ends.
 */
package com.renvito.slingPlayer.Fragments.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.volley.RequestQueue;
import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Gallery.SpmDataLoader;
import com.renvito.slingPlayer.Gallery.SpmEpgDataLoader;
import com.renvito.slingPlayer.Gallery.SpmEpgProgram;
import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.Widgets.EPG.SBFavoriteChannel;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGManager.ESACChannelListType;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacFavUpdateEventNotifier;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmEPG;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate;
import com.renvito.slingPlayer.spmEPG.SpmEPGInitParams;
import com.renvito.slingPlayer.spmEPG.SpmEPGQueryParams;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

import java.util.ArrayList;

public class SpmFavoritesFragment extends SpmAbstractGridFragment implements
        SpmDataLoader.LoadingFinishedCallback, SpmEPGDelegate,
		SpmSacFavUpdateEventNotifier {
     
	 public static final String TAG = "SpmFavoritesFragment";
	 /**
	  * The channel list type (master or favorite) currently being downloaded.
	  */
	 private  ESACChannelListType _channelType;
	  /**
	   * The SpmSacWrapper Instance.
	   */
	  SpmSacWrapper _spmSacWrapperInstance = null;

	  /**
	   * Created lazily by initiateEpgQuery and torn down and nulled in onStop, so the first query
	   * after a restart initializes a new instance.
	   */
	  private SpmEPG _spmEPG = null;

	  /**
	   * Set true wherever a load chain ends: images merged, no favorites, no EPG programs, or a
	   * failed channel fetch. It is reset by every startDownloadingList call and decides whether a
	   * favorites change restarts the download at once or is deferred.
	   */
	  private boolean _dataLoadCompleted = false;
	  
	  /**
	   * Deferred-refresh flag, set only by onUpdateFavoritesEvent while a load is running. It is
	   * consumed at the end points of the chain, each of which calls startDownloadingList, and
	   * that call clears the flag again.
	   */
	  private boolean _updateFavorites = false;
     
    public SpmFavoritesFragment() {
        super(R.layout.grid_page, R.id.gridview);
    }
 

    /**
     * The grid is filled through callbacks and setData/appendData rather than through a returned
     * loader, so this only kicks off the master-list download and returns null.
     */
    @Override
    protected SpmDataLoader getDataLoader() {
    	startDownloadingList(ESACChannelListType.EMasterList);
    	return null;
    }
    
    /**
     * Please call this suggested function to initiate downloading any of favorite/Master list
     * @param channelType : Pass the master/List type.
     */
    public void startDownloadingList(ESACChannelListType channelType)
    {
    	SpmLogger.LOGString(TAG, "startDownloadingList()++ channelType : " + channelType);
    	// Each download restarts the chain from an empty grid in the progress state, with both
    	// flags cleared, so a replayed refresh does not mix with stale rows.
    	cleanUpData();
    	setProgress();
    	_dataLoadCompleted = false;
    	_updateFavorites = false;
    	// Recorded so that onGetChannelsCallBack knows which list the single shared callback
    	// refers to.
    	_channelType = channelType;
    	SpmEPGHelper helper = new SpmEPGHelper();
    	String lineUpId = helper.getLineUpId();
        String finderID = helper.getFinderID();
        int videoInputType = helper.getVideoInputType();
        GetChannelList(_channelType, lineUpId, finderID, videoInputType);
    }
    
    private void GetChannelList(ESACChannelListType Channel_type,String mLineupId,String mUserLocationCode,
    		                int mVideoInputType) 
    {
    	// The wrapper receives the list type as its enum ordinal, and the finder ID is passed
    	// ahead of the lineup ID. This dereferences _spmSacWrapperInstance, which is only assigned
    	// in onStart.
    	_spmSacWrapperInstance.GetChannelList(Channel_type.ordinal(), mUserLocationCode, mLineupId, mVideoInputType);
    }
    
    /**
     * Starts an EPG query for the favorite channels, initializing the EPG if needed.
     */
    private void initiateEpgQuery(){
    	 String productName  = SlingPlayerApplicationAttribs.getConfigProductCode();
    	 String productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion(getApplication());

    	 // The EPG object is reused across queries and initialized only once per start/stop cycle,
    	 // with this fragment as the delegate that receives the data callbacks.
    	 if( null == _spmEPG)
      	 {
      		 _spmEPG = new SpmEPG();
      	 
    		 SpmEPGInitParams spmEPGInitParams = new SpmEPGInitParams();
         	 spmEPGInitParams.setApplicationContext(getActivity());
         	 spmEPGInitParams.setSpmEPGDelegate(this);
         	 spmEPGInitParams.setConfigProductName(productName);
         	 spmEPGInitParams.setConfigProductVersion(productVersion);
         	 spmEPGInitParams.setChannelRequestCount(10);
         	 _spmEPG.initialize(spmEPGInitParams);
      	 }
    	
    	 SpmEPGQueryParams spmEPGQueryParams = new SpmEPGQueryParams();
         // The query covers favorite channels only, with all programs, starting at the current
         // half-hour slot (page 0). The response duration is 30 and the cache duration is 120, in
         // whatever units SpmEPGQueryParams uses.
         spmEPGQueryParams.setStarTime(getPageStartTime(0));
         spmEPGQueryParams.setPageIndex(0);
         spmEPGQueryParams.setChannelType(SpmEPG.EChannelsType.SE_FAV_CHANNELS);
         spmEPGQueryParams.setChannelFilter(SpmEPG.EFilterType.SE_PROG_ALL);
         spmEPGQueryParams.setResponseDuration(30);
         int cachedDuration = 120;
         spmEPGQueryParams.setCacheDuration(cachedDuration);
         SpmEPGHelper epgHelper = new SpmEPGHelper();
         spmEPGQueryParams.setLineupId(epgHelper.getLineUpId());
         spmEPGQueryParams.setIsHDFilterEnabled(false);
         spmEPGQueryParams.setStartIndex(0);
         spmEPGQueryParams.setHDFillIndex(0);
         int retVal =_spmEPG.startQuery(spmEPGQueryParams);
         // A positive return from startQuery is handled as a failure to start, and the grid is
         // cleared to its empty state.
         if( retVal > 0)
         {
         	setData(null);
         }
    }
    
    /**
     * This method returns the start time of the page. 
     *
     * @return Time The start time of the page.
     */
    public Time getPageStartTime(int page_index) 
    {
        Time referenceTime = new Time();
        referenceTime.setToNow();
        // The start is the current time rounded down to the half hour, then expressed in GMT. For
        // example, local 14:47 becomes 14:30 before the time-zone switch.
        Time start_time = getTimeForGrid(null);

        start_time.switchTimezone("GMT");
        start_time.normalize(true);

        int pageSlotTime = SBOptionalFeatures.getPageSlotTime();

        if(start_time != null) 
        {
        	if(page_index > 0)
        	{
        		// Later pages move forward by whole slots. With a 30-minute slot, page_index 2
        		// adds 60 minutes and normalize(true) carries the overflow into the hour, so 14:30
        		// becomes 15:30.
        		start_time.minute += page_index * pageSlotTime;  
        	}
        	start_time.normalize(true);
        }
        return start_time;
    }
    
    /**
     * This method returns the time for the program grid.
     * The start time minute is set to 0 or 30,
     * depending upon which half of the hour the current time falls.
     *
     * @return Time The time with the start time set
     */
    public Time getTimeForGrid(Time a_referenceTime) 
    {
    	
        Time time = null;
        try {
            if (a_referenceTime != null) 
            {
                time = new Time(a_referenceTime);
            } else 
            {
                time = new Time();
                time.setToNow();
            }

            int minutes = time.minute;

            // Minutes round down to the half hour while seconds stay as they were. For example,
            // 9:12 becomes 9:00 and 9:45 becomes 9:30.
            if (minutes  < 30) 
            {
                time.minute = 0;  // first half
            } else 
            {
                time.minute = 30; // second half..
            }

            // normalize(true) ignores the DST flag when it recomputes the fields.
            time.normalize(true);
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
        // If an exception is caught, whatever time was reached is returned, which is null if
        // construction failed.
        return time;
    }

    @Override
	public void onStart() 
    {
    	// The wrapper must be set and this fragment registered before any download starts, because
    	// GetChannelList dereferences it; doing this ahead of super.onStart() covers downloads
    	// that the base start triggers.
    	_spmSacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
    	_spmSacWrapperInstance.registerSacEPGListener(this);
		super.onStart();
	}
    
    @Override
    public void onStop() {
        super.onStop();
		if( _spmEPG != null)
        {
        	// The pending query is cancelled before uninitializing, so no further EPG callbacks
        	// reach the stopped fragment.
        	_spmEPG.cancelPendingQuery();
        	_spmEPG.unInitialize();
        	_spmEPG = null;
        }
        if(_spmSacWrapperInstance != null)
        {
        	// Unregistering and nulling the wrapper means a download must not start again until
        	// onStart runs.
        	_spmSacWrapperInstance.unRegisterSacEPGListener(this);
			_spmSacWrapperInstance = null;
        }
    }

    @Override
    public void onLoadingFinished(ArrayList<SpmProgram> list) {
    	 SpmLogger.LOGString(TAG, "onLoadingFinished()++ list : " + list);
    	//Iterate the array for list and fetch corresponding tms Id image Urls .set the Url and notify 
    	ArrayList<SpmProgram> favList = getData();
    	
    	// Image URLs are merged only when both lists are non-empty; otherwise the chain just ends,
    	// and any pending _updateFavorites stays set.
    	if( null != favList && !favList.isEmpty() && null != list && !list.isEmpty())
    	{
    	    
    	      for( SpmProgram pgm :favList)
    	      {
    	    	  for( SpmProgram pgm2 :list)
    	    	  {
    	    		  // The lists are matched by getTmsId with a nested scan, and a blank image
    	    		  // URL never overwrites an existing one. If several loaded entries share an
    	    		  // ID, the last non-empty URL wins.
    	    		  if( pgm.getTmsId().equals(pgm2.getTmsId()))
    	    		  {   
    	    			  String imageUrl = pgm2.getImageUrl();
    	    			  if( !TextUtils.isEmpty(imageUrl))
    	    			  {
    	    				  pgm.setImageUrl(imageUrl);
    	    			  }
    	    		  }
    	    		  
    	    	  }
    	      }
    	      // A pending favorites change discards this result and restarts the favorite download
    	      // instead of showing the refreshed grid.
    	      if(_updateFavorites)
    	      {
    	    	  startDownloadingList(ESACChannelListType.EFavoriteList);
    	      }
    	      else
    	      {
    	    	  notifyDataSetChanged();
    	      }
    	}
    	
    	_dataLoadCompleted = true;
    }

	
	@Override
	public void onEPGDataComplete(SpmEPGQueryErrorCode a_ErrorCode) {

		 SpmLogger.LOGString(TAG, "onEPGDataComplete()++ a_ErrorCode : " + a_ErrorCode);
		 // A favorites change that arrived during the EPG query restarts the download, and the
		 // programs just appended are never given images.
		 if(_updateFavorites)
	     {
	    	  startDownloadingList(ESACChannelListType.EFavoriteList);
	    	  _updateFavorites = false;
	     }
		 else
		 {
			   ArrayList<SpmProgram> favoriteProgramList = getData();
		       if( null != favoriteProgramList && !favoriteProgramList.isEmpty())
		       {
		    	   String liveDetailsUrl = getLiveDetailsUrl();
		    	   StringBuilder buffer = new StringBuilder();
	              int a_SizeOfDataInArray = favoriteProgramList.size();
			      for(int i = 0; i< a_SizeOfDataInArray ; i++)
			      {
			    	   SpmProgram program = favoriteProgramList.get(i);
					   // The IDs are joined with "+" and no trailing separator. For example, IDs
					   // A, B and C give "A+B+C".
					   buffer.append(program.getTmsId());

					   if(i+1 < a_SizeOfDataInArray)
				   	   {
					   	 buffer.append("+");
				       } 
			      }//for
			      if(buffer.length() > 0)
		    	 {
		    		   // The "URL" argument is used as the format string, with the joined IDs as
		    		   // its single argument.
		    		   liveDetailsUrl =  String.format(liveDetailsUrl, buffer.toString());
		    		   RequestQueue ourRequestQueue = ((SpmMainActivity) getActivity()).getRequestQueue();
		    	        SpmEpgDataLoader egiDataLoader = new SpmEpgDataLoader(ourRequestQueue,liveDetailsUrl,this );
		    	        // Handing the loader to the base class starts the image fetch, which ends
		    	        // in onLoadingFinished with this fragment as callback.
		    	        setDataLoader(egiDataLoader);
		    	 }
		       }//if
		       else
		       {
		    	   _dataLoadCompleted = true;
		       }
		 }
	}

	private String getLiveDetailsUrl()
	{
		Bundle arguments = getArguments();
		String url = null;
        if (arguments != null) 
        {
            url = arguments.getString("URL");
        }
        return  url;
	}

	@Override
	public void onEPGDataAvailable( ArrayList<SpmChannel> a_ChannelArray,
			int a_IndexOfChannel, int a_SizeOfDataInArray,
			int a_TotalChannelCount) 
	{
		SpmLogger.LOGString(TAG, "onEPGDataAvailable()++ a_IndexOfChannel : " + a_IndexOfChannel + " a_SizeOfDataInArray : " +
		   a_SizeOfDataInArray + " a_TotalChannelCount : " + a_TotalChannelCount );
	    
       ArrayList<SpmProgram> programList = new ArrayList<SpmProgram>();
		 // Only the first a_SizeOfDataInArray entries are read, and channels with no programs are
		 // skipped. Each kept channel contributes just its first program, so one page's batch is
		 // appended per call.
		 if (a_ChannelArray != null && a_SizeOfDataInArray > 0 )
		 {
			 for (int i = 0; i < a_SizeOfDataInArray; i++) 
		     {
			      SpmChannel channel = a_ChannelArray.get(i);
				  ArrayList<com.renvito.slingPlayer.spmEPG.SpmProgram> epgFavProgramList = channel.getProgramArray();
				  if( null != epgFavProgramList && !epgFavProgramList.isEmpty())
				  {
					  SpmProgram program = new SpmEpgProgram(channel,epgFavProgramList.get(0));
					  programList.add(program);
					  
				  }
		     }
		 }
		 appendData(programList);
	}

	@Override
	public void OnEPGInitializationStatus(SpmEPGErrorCode a_InitializationStatus) 
	{
		SpmLogger.LOGString(TAG, "OnEPGInitializationStatus()++ a_InitializationStatus : " + a_InitializationStatus);
	}

	@Override
	public void onGetChannelsCallBack(SpmSacDelegate.SpmSacErrorCode statusCode) 
	{
		 SpmLogger.LOGString(TAG, "onGetChannels()++" + statusCode + " _channelType : " + _channelType);		
	   // Status codes other than success end the load with an empty grid.
	   if (statusCode == SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess) 
	   {
		    // The master list has to arrive first; only its success triggers the favorite-list
		    // fetch.
		    if (_channelType == ESACChannelListType.EMasterList) 
		    {
                startDownloadingList(ESACChannelListType.EFavoriteList);
		    } 
		    else if(_channelType == ESACChannelListType.EFavoriteList)
		    {
		    	SBFavoriteChannel favoriteChannel = new SBFavoriteChannel();
		    	favoriteChannel.LoadFavorites();
		    	// The favorite map is cleared right after the query is started.
		    	if (favoriteChannel.getFavoriteChannelCount() > 0 ) {
		        	initiateEpgQuery();
		            favoriteChannel.clearFavoriteChannelMap();
		        } else 
		        {
		        	_dataLoadCompleted = true;
		        	// No favorites ends the load, but a change deferred meanwhile still triggers a
		        	// fresh favorite download.
		        	if(_updateFavorites)
				    {
				    	  startDownloadingList(ESACChannelListType.EFavoriteList);
				    }
		        	else
		        	{
                         cleanUpData();
		        		setData(null);
		        	}
		            /*
		             * THis means there are no favorites so setdata is called with an args null
	                 */
		        }
		    }//else if 
	   }//if		
	   else
	   {
		    // Any non-success status ends the chain with an empty grid.
		    _dataLoadCompleted = true;
		    setData(null);
	   }
	}

	@Override
	public void onFavoritesUpdatedCallBack(long errorCode) 
	{
		
		SpmLogger.LOGString(TAG, "onFavoritesUpdatedCallBack()++ errorCode : " + errorCode);
		// Only an error code of 0 triggers a refresh; other codes are logged and ignored.
		if ( 0 == errorCode) 
		{
           onUpdateFavoritesEvent();
        } 
	}

	@Override
	public void onRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType epgRefreshModeType) 
	{
		SpmLogger.LOGString(TAG, "onRefreshEventCallBack()++ epgRefreshModeType : " + epgRefreshModeType);
	  // Of all refresh modes, only the offline favorite-list refresh leads to a reload.
	  if (epgRefreshModeType == SpmSacDelegate.eSERefreshModeType.E_SE_Offline_Mode_FavListRefresh) 
	  {
	        onUpdateFavoritesEvent();
	  }//if
	}
	
	 private void onUpdateFavoritesEvent()
	    {
		 SpmLogger.LOGString(TAG, "onUpdateFavoritesEvent()++ _dataLoadCompleted : " + _dataLoadCompleted);
	      // A running load is not interrupted; the flag makes one of the chain's end points
	      // restart the favorite download instead.
	      if(_dataLoadCompleted)
	      {
	    	 startDownloadingList(ESACChannelListType.EFavoriteList);
	      }
	      else
	      {
              _updateFavorites = true;
	      }
	    }
}
