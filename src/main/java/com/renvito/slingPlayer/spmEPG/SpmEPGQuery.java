/*
 * Runs one paged EPG query through native calls and hands each page of channels to a consumer.
 * startQuery or queryChannels starts the native query and keeps its returned value as the current
 * identifier. onDataAvailable and onDataComplete act only on events carrying that identifier. Each
 * data pass empties a buffer of _minChannels slots and calls JNIGetEPGChannels; AddChannel then
 * places matching channels at the slot given by _channelsLoadedCount. The page goes to the
 * SpmEPGDelegate, or to the SpmChannelDataListener when there is no delegate, while
 * cancelCurrentQuery and clearData reset the shared counters linking these steps.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

import com.renvito.slingPlayer.spmCommon.SpmEvent.eSEEPGErrorCode;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EFilterType;
import com.renvito.slingPlayer.spmEPG.SpmEPGDelegate.SpmEPGQueryErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class SpmEPGQuery {

	private static final String TAG = "SpmEPGQuery";

	/**
	 * These are native methods; their int results are passed through unchanged, and the results of
	 * the start calls become the query identifier.
	 */
	public  native int JNIGetTotalChannelCount();

	public  native int JNIStartEPGQuery(Time a_StartTime, int a_nChannelType, int a_nFilterType, int a_nResponseDuration, int a_nCacheDuration, int a_nMinimumChannelCount, String a_LineupId, boolean a_IsHDFilterEnabled, int a_StartIndex);

	public  native int JNICancelCurrentQuery();

	public  native int JNIGetAvailableChannelCount();

	public  native int JNIGetEPGChannels(int a_nStartIndex, int a_nResponseCount);

	/**
	 * These three are static, so pausing, resuming and purging go through the class and touch no
	 * field of a query instance.
	 */
	public static native int JNIPauseQuery();
	public static native int JNIResumeQuery();
	public static native int JNIPurgeCache(Time a_TimeTillDate);
	
	public  native int JNIStartEPGQueryForChannels(Time a_StartTime, int a_nResponseDuration, int a_nCacheDuration, String a_LineupId, String a_Channels);

	Time _startTime =  null;


	EChannelsType   _channelType =   EChannelsType.SE_ALL_CHANNELS;

	EFilterType     _channelFilter = EFilterType.SE_PROG_NOW;

	int _responseDuration =  0;

	int _cacheDuration =  0;


	int _pageIndex = 0;
	private ArrayList<SpmChannel> _channelArray; 
	private boolean _isQueryCancelled = false;

	private boolean _queryCompleted = false;

	private final int _minChannels;

	/**
	 * -1 means the total has not been fetched yet. startQuery, queryChannels and clearData put it
	 * back to -1, so the next data pass asks native code again.
	 */
	private int _totalChannelCount = -1;

	/**
	 * The next free slot in _channelArray for AddChannel, and also the number of channels kept in
	 * the current page.
	 */
	private int _channelsLoadedCount = 0;

	private SpmEPGDelegate _spmEPGDelegate = null;
	
	/**
	 * Position in the full channel list of the first channel in the page handed to the delegate.
	 * startQuery seeds it from a_hdFillIndex, and it advances modulo the total after each
	 * delivery.
	 */
	private int _indexOfChannelUserRequested = 0;
	/**
	 * The value returned by the last start call. It becomes 0 after cancellation, so events for
	 * the cancelled query no longer match.
	 */
	private long _currentQueryIdentifier = 0;
	
	private SpmChannelDataListener _spmChannelDataListener = null;
	/**
	 * Offset into the query's results of the next channel to fetch. It grows by one for every
	 * channel AddChannel sees, whether the channel is kept or not.
	 */
	private int _queryRelativeStartIndex = 0;
	
	
	/**
	 * A null delegate leaves _spmEPGDelegate null, which routes page data to the listener set by
	 * queryChannels instead.
	 */
	public SpmEPGQuery (SpmEPGDelegate a_SpmEPGDelegate, int a_MinChannels)
	{

		_totalChannelCount = -1;
		_channelsLoadedCount = 0;
		_queryRelativeStartIndex = 0;
		
		if (null != a_SpmEPGDelegate)
		{
			_spmEPGDelegate = a_SpmEPGDelegate; 
		}
		_minChannels = a_MinChannels;
	}

	/**
	 * For a matching identifier this returns the value of JNIGetEPGChannels, or -1 if the query
	 * was cancelled. It returns 0 for a stale identifier or when nothing was fetched.
	 */
	public int onDataAvailable(long a_QueryRequestIdentifier)
	{
		int channelCount = 0;
		if(_currentQueryIdentifier == a_QueryRequestIdentifier)
		{
			channelCount = getProgramsData(a_QueryRequestIdentifier);
		}
		else
		{
			SpmLogger.LOGString(TAG, "OnDataAvailable(),query identifier  = "
					+ a_QueryRequestIdentifier
					+ " not matchin..with current query _currentQueryIdentifier = "
					+ _currentQueryIdentifier);
		}
		return channelCount;
	}


	/**
	 * Stores the channel only if it fits the requested _channelType. The sports, movie, show and
	 * family types need the matching flag, while the user list, favorites and all types accept
	 * every channel. Example: with SE_SPORTS_CHANNELS and a non-sports channel, nothing is stored,
	 * but _queryRelativeStartIndex still advances, so the next fetch begins past that channel.
	 */
	public void AddChannel(SpmChannel channel) 
	{

		// The total is fetched lazily in case a channel arrives before getProgramsData has filled
		// it in.
		if (-1 == _totalChannelCount) {
			_totalChannelCount = getTotalChannelCount();
		}

		if(_channelArray!= null)
		{
			if( (EChannelsType.SE_SPORTS_CHANNELS ==  _channelType) && (true == channel.isSports()))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;
			}
			else if(( EChannelsType.SE_MOVIES_CHANNELS ==  _channelType) && (true == channel.isMovie()))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;
			}
			else if ((EChannelsType.SE_SHOWS_CHANNELS == _channelType) && (true == channel.isShow()))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;

			}
			else if ((EChannelsType.SE_FAMILY_CHANNELS == _channelType) && (true == channel.isFamily()))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;

			}
			else if ((EChannelsType.SE_USERLIST_CHANNELS == _channelType))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;

			} else if ((EChannelsType.SE_FAV_CHANNELS == _channelType))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;

			} else if ((EChannelsType.SE_ALL_CHANNELS == _channelType))
			{
				_channelArray.set(_channelsLoadedCount, channel);
				_channelsLoadedCount++;

			}
		}

		// Counted for every channel, including ones the type checks above dropped.
		_queryRelativeStartIndex++;
	}

	/**
	 * For a matching identifier, this delivers a final page through getProgramsData, then reports
	 * the mapped status to the delegate. With no delegate, nothing is fetched and only an error is
	 * logged.
	 */
	public void onDataComplete(eSEEPGErrorCode a_ErrorCode, long a_QueryRequestIdentifier) 
	{
		if(_currentQueryIdentifier == a_QueryRequestIdentifier)
		{
			SpmLogger.LOGString(TAG, "onDataComplete is received" + a_ErrorCode);
			_queryCompleted = true;
			if (null != _spmEPGDelegate)
			{
				getProgramsData(a_QueryRequestIdentifier);
				// Set again because getProgramsData clears _queryCompleted at its start; without
				// this line, isQueryCompleted would return false after completion.
				_queryCompleted = true;
				_spmEPGDelegate.onEPGDataComplete(mapErrorCode(a_ErrorCode));
			}
			else
			{
				SpmLogger.LOGString_Error(TAG, "onDataComplete(), _spmEPGDelegate is null..!!");
			}
		}
		else
		{
			SpmLogger.LOGString(TAG, "onDataComplete(),query identifier  = "
					+ a_QueryRequestIdentifier
					+ " not matchin..with current query _currentQueryIdentifier = "
					+ _currentQueryIdentifier);
		}
	}

	/**
	 * Empties the page buffer, then fetches the next block of up to _minChannels channels starting
	 * at _queryRelativeStartIndex. Returns -1 when the query is cancelled, and 0 when the total is
	 * not positive or every channel has already been read; otherwise it returns the native result.
	 * Any exception is printed, and the count reached so far is returned.
	 */
	private int getProgramsData(long a_QueryRequestIdentifier)
	{
		int validCount = 0;
		try
		{
			_queryCompleted = false;
			if (true == _isQueryCancelled)
			{
				validCount = -1;
				SpmLogger.LOGString(TAG, "onDataAvailable but Query is already cancelled, returning..");
				
			}
			else
			{
				if (-1 == _totalChannelCount)
				{
					_totalChannelCount = getTotalChannelCount();
				}
				
				if(_totalChannelCount > 0)
				{
					if (null ==_channelArray)
					{
						// The buffer always has exactly _minChannels slots. Slots that AddChannel
						// does not fill stay null, so consumers must rely on the loaded count, not
						// the list size.
						List<SpmChannel> tempList = Collections.nCopies(_minChannels, null);
						_channelArray = new ArrayList<SpmChannel>(tempList);
						
					}
					else
					{
						// The same list object is reused, so a consumer still holding the previous
						// page sees its slots set to null here.
						Collections.fill(_channelArray, null);
					}
					_channelsLoadedCount = 0;
					// Once the relative index reaches the total, no fetch or callback happens and
					// 0 is returned.
					if (_queryRelativeStartIndex < _totalChannelCount) 
					{
						// With _channelsLoadedCount just reset to 0, this passes whenever
						// _minChannels is positive.
						if ((_channelsLoadedCount < _minChannels) && (_queryRelativeStartIndex <= _totalChannelCount))
						{
							validCount = JNIGetEPGChannels(_queryRelativeStartIndex,
									_minChannels);
						}

						SpmLogger.LOGString(TAG, "_channelArray.size(): "
								+ _channelArray.size() + "_totalChannelCount: "
								+ _totalChannelCount + " count: " + validCount);

						if (null != _spmEPGDelegate)
						{
							_spmEPGDelegate.onEPGDataAvailable(_channelArray,  _indexOfChannelUserRequested, _channelsLoadedCount, _totalChannelCount);
							// Wraps around the full list. For example, starting at 45 with 10
							// channels loaded and a total of 50 gives 5.
							_indexOfChannelUserRequested = (_indexOfChannelUserRequested + _channelsLoadedCount) % _totalChannelCount;
							_channelsLoadedCount = 0;
						}
						else if( null != _spmChannelDataListener)
						{
							// Reached only when there is no delegate, so a listener set by
							// queryChannels receives data only on an instance built without a
							// delegate.
							_spmChannelDataListener.onChannelData(_channelArray);
						}
						else
						{
							SpmLogger.LOGString_Error(TAG, "onDataAvailable(), _spmEPGDelegate is null..!!");
						}
					}
				}
				else
				{
					SpmLogger.LOGString_Error(TAG, "_totalChannelCount is " + _totalChannelCount);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return validCount;
	}

	public boolean  isQueryCompleted() 
	{		
		return _queryCompleted;
	}

	private int getTotalChannelCount() 
	{
		return JNIGetTotalChannelCount();
	}


	public  void cancelCurrentQuery() 
	{
		// The flag is set first, so any later data pass returns -1 without fetching.
		_isQueryCancelled = true;
		SpmLogger.LOGString(TAG,"epg cancelCurrentQuery invoked++");
		int retStatus = JNICancelCurrentQuery();
		_currentQueryIdentifier = 0;
		SpmLogger.LOGString(TAG,"epg cancelCurrentQuery invoked--" + retStatus);

	}


	public boolean  isQueryCancelled() 
	{

		return _isQueryCancelled;
	}

	/**
	 * Drops the page buffer and counters, so the next data pass allocates a fresh buffer and reads
	 * from the start. The identifier, the cancel flag and _indexOfChannelUserRequested are left as
	 * they are.
	 */
	public void clearData()
	{
		if(_channelArray != null)
		{
			_channelArray.clear();
			_channelArray = null;
		}
		_channelsLoadedCount = 0;
		_queryRelativeStartIndex = 0;
		_totalChannelCount = -1;
	}

	/**
	 * Records the request and resets the completion flag, cancel flag and total. It starts the
	 * native query only when a_StartIndex is non-negative; otherwise it returns -1 and keeps the
	 * previous identifier and counters.
	 */
	public int startQuery(Time a_StartTime, int a_PageIndex, EChannelsType a_ChannelType, EFilterType a_FilterType,int a_ResponceDuration, int a_CacheDuration, String a_LineupId, boolean a_IsFilterEnabled, int a_StartIndex, int a_hdFillIndex)
	{

		_startTime = a_StartTime;
		_pageIndex = a_PageIndex;
		_channelType = a_ChannelType;
		_channelFilter = a_FilterType;
		_responseDuration = a_ResponceDuration;
		_cacheDuration =  a_CacheDuration;
		_queryCompleted = false;
		_isQueryCancelled = false;
		_totalChannelCount = -1;
		EChannelsType aChannelType = a_ChannelType;
		// Types declared after SE_USERLIST_CHANNELS are sent to native code as SE_ALL_CHANNELS.
		// _channelType still holds the requested type, which AddChannel filters on.
		if(aChannelType.ordinal() > EChannelsType.SE_USERLIST_CHANNELS.ordinal())
		{
			aChannelType = EChannelsType.SE_ALL_CHANNELS;
		}

		int error = -1;

		if (a_StartIndex >= 0)
		{
			_queryRelativeStartIndex = 0;
			_channelsLoadedCount = 0;
			_indexOfChannelUserRequested = a_hdFillIndex;
			SpmLogger.LOGString(TAG, "start_time: " + a_StartTime
					+ " channeType.ordinal(): " + aChannelType.ordinal() 
					+ "  channel_filter.ordinal(): " + a_FilterType.ordinal()
					+ " response_duration: " + a_ResponceDuration
					+ " cache_duration: " + a_CacheDuration + "  lineup_id: "
					+ a_LineupId + " a_HDFilterFlag: " + a_IsFilterEnabled
					+ " a_StartIndex: " + a_StartIndex + " _pageIndex: "
					+ _pageIndex + " hdFillIndex: " + a_hdFillIndex);

			error = JNIStartEPGQuery(a_StartTime, aChannelType.ordinal(), a_FilterType.ordinal(),
					a_ResponceDuration, a_CacheDuration, _minChannels, a_LineupId,
					a_IsFilterEnabled, a_StartIndex);

			// The native result doubles as the identifier that incoming events must match.
			_currentQueryIdentifier = error;

		}

		return error;
	}

	public SpmChannel getChannelAt(int index) 
	{
		SpmChannel channel = null;
		// Yields null before any data, for an index past the buffer, or for a slot that was left
		// empty.
		if(_channelArray!= null && _channelArray.size()>index){
			channel = _channelArray.get(index);
		}
		return channel;
	}


	/**
	 * Reports the buffer size, which after a fetch is _minChannels including null slots, not the
	 * number of channels loaded.
	 */
	public int getChannelCount() 
	{

		int validChannelCount = 0;
		if(_channelArray!= null){
			validChannelCount = _channelArray.size();
		}
		return validChannelCount;
	}

	/**
	 * True as soon as one non-null channel in the buffer has a non-null program array.
	 */
	public boolean isProgramsAvailable()
	{		
		boolean  retStatus  = false;
		if(_channelArray!= null){
			for(int i=0;i <_channelArray.size();i++)	
			{
				SpmChannel channel = _channelArray.get(i );
				if((channel != null) &&(channel.getProgramArray() != null))
				{
					retStatus = true;
					break;
				}
			}
		}
		return retStatus;
	}

	public int getPageIndex() 
	{
		return _pageIndex;
	}


	public void setChannelType(EChannelsType a_ChannelType) 
	{

		_channelType = a_ChannelType;
	}


	public void setFilterType(EFilterType a_FilterType) 
	{
		_channelFilter = a_FilterType;
	}


	public void setResponseDuration(int a_ResponseDuration) 
	{
		_responseDuration = a_ResponseDuration;
	}


	public void setCacheDuration(int a_CacheDuration) 
	{
		_cacheDuration = a_CacheDuration;
	}


	/**
	 * True whenever the buffer exists and has any slots, even if every slot is null.
	 */
	public boolean areFavoritesAvailable() 
	{
		boolean  isFavoritesAvailable = false;
		if(_channelArray != null )
		{
			if(_channelArray.size() > 0)

			{
				isFavoritesAvailable = true;
			}
		}

		return isFavoritesAvailable;
	}

	public int pauseQuery(){
		return JNIPauseQuery();
	}
	public int resumeQuery(){
		return JNIResumeQuery();
	}
	public int purgeCache(Time a_TimeTillDate){
		return JNIPurgeCache(a_TimeTillDate);
	}

	/**
	 * Matches the numeric code against each query error value in turn; a code with no match falls
	 * back to E_SE_StatusNoError.
	 */
	private  SpmEPGQueryErrorCode  mapErrorCode(eSEEPGErrorCode a_ErrorCode) {

		SpmEPGQueryErrorCode aErrCode = SpmEPGQueryErrorCode.E_SE_StatusNoError;

		if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_MaxValue.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_MaxValue;
		}
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusError.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusError;
		}		  
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorConnFailed.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusErrorConnFailed;
		}
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorServerError.GetEPGErrorCode())
		{
			aErrCode =SpmEPGQueryErrorCode.E_SE_StatusErrorServerError ;
		}
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorServerNotAvailable.GetEPGErrorCode())
		{
			aErrCode =SpmEPGQueryErrorCode.E_SE_StatusErrorServerNotAvailable;
		}
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusErrorTimedout.GetEPGErrorCode())
		{

			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusErrorTimedout;
		}
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoError.GetEPGErrorCode())
		{

			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusNoError;
		}	
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorCached.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorCached ;
		}		  
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorCancelled.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorCancelled;
		}	
		else if (a_ErrorCode.GetEPGErrorCode() == SpmEPGQueryErrorCode.E_SE_StatusNoErrorPaused.GetEPGErrorCode())
		{
			aErrCode = SpmEPGQueryErrorCode.E_SE_StatusNoErrorPaused;
		}		  
		return aErrCode;
	}
	
	public int getMinimumChannelCount()
	{
		return _minChannels;
	}
	
	/**
	 * Starts a native query for the given channel string. Unlike startQuery, it leaves
	 * _channelType and _indexOfChannelUserRequested unchanged. It stores a_listener, which
	 * receives pages only when there is no delegate.
	 */
	public int queryChannels(Time a_StartTime, int a_responseDuration, int a_nCacheDuration,
			String a_LineupId, String a_Channels, SpmChannelDataListener a_listener )
	{
		_queryRelativeStartIndex = 0;
		_queryCompleted = false;
		_isQueryCancelled = false;
		_totalChannelCount = -1;
		_spmChannelDataListener = a_listener;
		int retval = JNIStartEPGQueryForChannels(a_StartTime, a_responseDuration, a_nCacheDuration, a_LineupId, a_Channels);
		_currentQueryIdentifier = retval;
		
		return retval;
	}
	
}
