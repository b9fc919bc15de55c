/*
 * Forwards all EPG work to a lazily created SpmEPGInternal. initialize must run first: the query,
 * purge, cancel and status methods throw IllegalStateException while no internal instance exists.
 * getMinimumChannelCount and queryChannels instead return 0 and -1 in that state. unInitialize
 * clears the internal data, uninitializes it and drops it, so a later initialize builds a fresh
 * instance.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

/**EPG Class implementation
 * This is the facade for all EPG functionality. 
 * Initalize and Pause/Unpause EPG operations.
 *
 */

public class SpmEPG implements ISpmEPGInterface
{
	private SpmEPGInternal _spmEPGInternal = null;
	private SpmEPGQueryParams _spmEPGQueryParams = null;



	public enum EChannelsType {
		SE_ALL_CHANNELS,
		SE_FAV_CHANNELS,
		SE_USERLIST_CHANNELS,
		SE_SPORTS_CHANNELS,
		SE_SHOWS_CHANNELS,
		SE_MOVIES_CHANNELS,
		SE_FAMILY_CHANNELS
	};

	public enum EFilterType {
		SE_PROG_NOW,
		SE_PROG_SCHEDULED_LATER,
		SE_PROG_ALL
	}
	


	@Override
	public void initialize(SpmEPGInitParams spmEPGInitParams) 
	{
		// A repeated initialize reuses the existing internal instance and only runs its initialize
		// again.
		if(_spmEPGInternal == null)
		{
			_spmEPGInternal = new SpmEPGInternal();
		}

		_spmEPGInternal.initialize(spmEPGInitParams);
	}
	
	@Override
	public void unInitialize()
	{
		if(_spmEPGInternal != null)
		{
			// Data is cleared before the instance is uninitialized; nulling the field afterwards
			// makes the guarded methods throw until initialize runs again.
			_spmEPGInternal.clearData();
			_spmEPGInternal.unInitialize();
			_spmEPGInternal = null;
		}
	}

	@Override
	public SpmEPGQueryParams getSpmEPGQueryParamsInstance() {
		// Created on first request, and the same instance is returned from then on, even across
		// unInitialize.
		if(null == _spmEPGQueryParams)
		{
			_spmEPGQueryParams = new SpmEPGQueryParams();
		}
		return (_spmEPGQueryParams);
	}

	@Override
	public int startQuery(SpmEPGQueryParams a_SpmEPGQueryParams) {
		int eQueryStartStatus = -1;
		// A null params object is checked first: it throws NullPointerException even before
		// initialize, while non-null params without initialize throw IllegalStateException.
		if(null != a_SpmEPGQueryParams && null != _spmEPGInternal)
		{

			eQueryStartStatus = _spmEPGInternal.startQuery(a_SpmEPGQueryParams);
		}
		else
		{
			if(a_SpmEPGQueryParams == null)
			{
				throw(new NullPointerException());
			}
			else
			{
				throw(new IllegalStateException());
			}
		}
		return eQueryStartStatus;
	}

	@Override
	public int pauseQuery() {
		int eQueryPauseStatus = -1;
		if(null == _spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			eQueryPauseStatus = _spmEPGInternal.pauseQuery();
		}
		return eQueryPauseStatus;
	}

	@Override
	public int resumeQuery() {
		int eQueryResumeStatus = -1;
		if(null == _spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			eQueryResumeStatus = _spmEPGInternal.resumeQuery();
		}
		return eQueryResumeStatus;
	}

	@Override
	public int purgeCache(Time a_TimeTillDate)
	{
		int retStatus = -1;
		if(null ==_spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			retStatus = _spmEPGInternal.purgeCache(a_TimeTillDate);
		}
		return retStatus;
	}

	@Override
	public void cancelPendingQuery()
	{
		if(null == _spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			_spmEPGInternal.cancelCurrentQuery();
		}
	}

	@Override
	public boolean isQueryCancelled() 
	{
		boolean bIsQueryCancelled = false;
		if(null == _spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			bIsQueryCancelled = _spmEPGInternal.isQueryCancelled();
		}

		return bIsQueryCancelled;
	}

	@Override
	public boolean isQueryCompleted() 
	{
		boolean bIsQueryCompleted = false;
		if(null == _spmEPGInternal)
		{
			throw(new IllegalStateException());
		}
		else
		{
			bIsQueryCompleted = _spmEPGInternal.isQueryCompleted();
		}
		return bIsQueryCompleted;
	}
	
	/**
	 * Returns 0 rather than throwing when initialize has not run.
	 */
	public int getMinimumChannelCount() {
		int count = 0;
		if (_spmEPGInternal != null) {
			count = _spmEPGInternal.getMinimumChannelCount();
		}
		return count;
	}
	
	public int queryChannels(Time a_StartTime, int a_responseDuration, int a_nCacheDuration,
			String a_LineupId, String a_Channels, SpmChannelDataListener a_listener)
	{
		// Stays -1 when initialize has not run; otherwise the internal result is returned
		// unchanged.
		int retValue = -1;
		if (_spmEPGInternal != null) {
			retValue = _spmEPGInternal.queryChannels(a_StartTime, a_responseDuration, a_nCacheDuration, a_LineupId,
					a_Channels, a_listener);
		}
		return retValue;
	}
}
