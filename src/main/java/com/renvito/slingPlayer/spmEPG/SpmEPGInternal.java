package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.engine.SpmEPGEngine;

/**
 * Works SpmEPG through the EPG engine: brings the engine up with a listener for its EPG events and
 * keeps the one query object those events are handed to.
 */
class SpmEPGInternal
{
	private static final String _TAG = "SpmEPGInternal";
	private static final String DEFAULT_DEVICE_ID = "default";

	private SpmEPGEngine _epgEngine = null;
	private SpmEPGListener _epgListener = null;
	private SpmEPGQuery _spmEPGQuery = null;

	/**
	 * The params need a context and a delegate, or IllegalArgumentException is thrown. The
	 * query fetches channels in batches of the params' channel request count.
	 */
	void initialize(SpmEPGInitParams a_InitParams)
	{
		// Checked before any field changes, so a rejected call leaves the earlier setup as it was.
		if (null == a_InitParams || null == a_InitParams.getApplicationContext() || null == a_InitParams.getSpmEPGDelegate())
		{
			SpmLogger.LOGString_Error(_TAG, "initialize: init params, context or delegate is null!!");
			throw new IllegalArgumentException();
		}

		// A new query is made on every call. When the engine is already up, the listener made on
		// the first call stays, with its delegate.
		_spmEPGQuery = new SpmEPGQuery(a_InitParams.getSpmEPGDelegate(), a_InitParams.getChannelRequestCount());
		if (null == _epgEngine)
		{
			_epgListener = new SpmEPGListener(a_InitParams.getSpmEPGDelegate(), this);
			_epgEngine = new SpmEPGEngine();
			_epgEngine.engineInitialize(a_InitParams.getApplicationContext(), DEFAULT_DEVICE_ID,
					a_InitParams.getConfigProductName(), a_InitParams.getConfigProductVersion(), _epgListener);
			// Registered only after the engine has been initialized.
			_epgEngine.RegisterListener(_epgListener, SpmEvent.eSESlingPlayerModuleType.E_SE_EPG);
		}
	}

	void unInitialize()
	{
		if (null != _epgEngine)
		{
			// The listener is unregistered before the engine shuts down, the reverse of
			// initialize.
			_epgEngine.UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_EPG);
			_epgEngine.engineUninitialize();
			_epgEngine = null;
		}
		// The query is kept, so getSpmEPGQueryInstance still returns it after this.
		_epgListener = null;
	}

	SpmEPGQuery getSpmEPGQueryInstance()
	{
		return _spmEPGQuery;
	}

	/**
	 * This and the query methods below need initialize to have run; before it the query is null.
	 */
	void clearData()
	{
		_spmEPGQuery.clearData();
	}

	int startQuery(SpmEPGQueryParams a_Params)
	{
		return _spmEPGQuery.startQuery(a_Params.getStartTime(), a_Params.getPageIndex(), a_Params.getChannelType(),
				a_Params.getChannel_filter(), a_Params.getResponseDuration(), a_Params.getCacheDuration(),
				a_Params.getLineupId(), a_Params.getIsHDFilterEnabled(), a_Params.getStartIndex(), a_Params.getHDFillIndex());
	}

	int pauseQuery()
	{
		return _spmEPGQuery.pauseQuery();
	}

	int resumeQuery()
	{
		return _spmEPGQuery.resumeQuery();
	}

	int purgeCache(Time a_TimeTillDate)
	{
		return _spmEPGQuery.purgeCache(a_TimeTillDate);
	}

	void cancelCurrentQuery()
	{
		_spmEPGQuery.cancelCurrentQuery();
	}

	boolean isQueryCancelled()
	{
		return _spmEPGQuery.isQueryCancelled();
	}

	boolean isQueryCompleted()
	{
		return _spmEPGQuery.isQueryCompleted();
	}

	int getMinimumChannelCount()
	{
		return _spmEPGQuery.getMinimumChannelCount();
	}

	int queryChannels(Time a_StartTime, int a_ResponseDuration, int a_CacheDuration, String a_LineupId,
			String a_Channels, SpmChannelDataListener a_Listener)
	{
		return _spmEPGQuery.queryChannels(a_StartTime, a_ResponseDuration, a_CacheDuration, a_LineupId, a_Channels, a_Listener);
	}
}
