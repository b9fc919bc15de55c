/*
 * Holds the values for one EPG query, matching the inputs of SpmEPGQuery.startQuery, through plain
 * getters and setters. No setter checks its value or touches another field. The fields are
 * package-private, so classes in this package can also read and write them directly.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

import com.renvito.slingPlayer.spmEPG.SpmEPG.EChannelsType;
import com.renvito.slingPlayer.spmEPG.SpmEPG.EFilterType;


public class SpmEPGQueryParams 
{
	
	
	/**
	 * Null until set. The getter returns the same Time object that was passed in, so later changes
	 * to that object show up here.
	 */
	Time _startTime = null;
	
	int _pageIndex=0;
	
	EChannelsType   _channelType =   EChannelsType.SE_ALL_CHANNELS;
	
	/**
	 * Defaults to SE_PROG_ALL, while SpmEPGQuery itself starts with SE_PROG_NOW.
	 */
	EFilterType     _channelFilter = EFilterType.SE_PROG_ALL;
	
	int _responseDuration = 0;
	
	int _cacheDuration = 0;
	
	String _lineupId = null;
	
	boolean _isHDFilterEnabled=false;
	
	/**
	 * Passed on by startQuery; a negative value there skips starting the native query and yields
	 * -1.
	 */
	int _startIndex =0;

	/**
	 * Seeds the position of the first delivered channel when a query starts.
	 */
	int _hdFillIndex= 0;
	
	
	public Time getStartTime() {
		return _startTime;
	}
	public void setStarTime(Time startTime) {
		this._startTime = startTime;
	}
	public int getPageIndex() {
		return _pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this._pageIndex = pageIndex;
	}
	public EChannelsType getChannelType() {
		return _channelType;
	}
	public void setChannelType(EChannelsType channelType) {
		this._channelType = channelType;
	}
	public EFilterType getChannel_filter() {
		return _channelFilter;
	}
	public void setChannelFilter(EFilterType channelFilter) {
		this._channelFilter = channelFilter;
	}
	public int getResponseDuration() {
		return _responseDuration;
	}
	public void setResponseDuration(int responseDuration) {
		this._responseDuration = responseDuration;
	}
	public int getCacheDuration() {
		return _cacheDuration;
	}
	public void setCacheDuration(int cacheDuration) {
		this._cacheDuration = cacheDuration;
	}
	public String getLineupId() {
		return _lineupId;
	}
	public void setLineupId(String lineupId) {
		this._lineupId = lineupId;
	}
	public boolean getIsHDFilterEnabled() {
		return _isHDFilterEnabled;
	}
	public void setIsHDFilterEnabled(boolean isHDFilterEnabled) {
		this._isHDFilterEnabled = isHDFilterEnabled;
	}
	public int getStartIndex() {
		return _startIndex;
	}
	public void setStartIndex(int startIndex) {
		this._startIndex = startIndex;
	}
	public int getHDFillIndex() {
		return _hdFillIndex;
	}
	public void setHDFillIndex(int hdFillIndex) {
		this._hdFillIndex = hdFillIndex;
	}
}
