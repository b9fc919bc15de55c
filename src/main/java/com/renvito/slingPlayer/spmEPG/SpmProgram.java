/*
 * Holds one program listing, passed in whole through the constructor: name, description, start and
 * end times both as Time objects and as long epoch values, episode title, two TMS identifiers and
 * genres. Only the reminder state can change afterwards, through SetReminderState. Every other
 * value is read back through getters.
 */
package com.renvito.slingPlayer.spmEPG;

import android.text.format.Time;

public class SpmProgram
{

	public static enum EReminderStateType{
		EReminderSet,
		EReminderNotSet,
		EReminderUnknown
	};
	
		/**
		 * Time arguments are kept by reference, so later changes the caller makes to those objects
		 * show through GetStartTime and GetEndTime.
		 */
		public SpmProgram(String aName,String aDescription,Time aStartTime,Time aEndTime,
				String episodeTitle,String tmsProgramId,String tmsEpisodeId,String genres, 
				long originalDateTimeEpoch,long startDateTimeEpoch,long endDateTimeEpoch){
		mName = aName;
		mDescription = aDescription;
		mStartTime = aStartTime;
		mEndTime = aEndTime;
		// Reminder state is not a constructor argument; it starts as EReminderUnknown until a
		// caller sets it.
		mReminderState = EReminderStateType.EReminderUnknown;
		_episodeTitle = episodeTitle;
		_tmsProgramId = tmsProgramId;
		_tmsEpisodeId = tmsEpisodeId;
		_genres = genres;
		
		this._originalDateTimeEpoch = originalDateTimeEpoch; 
		this._startDateTimeEpoch = startDateTimeEpoch;
		this._endDateTimeEpoch = endDateTimeEpoch;
	}

	public String GetName(){
		return mName;
	}

	public String GetDescription(){
		return mDescription;
	}


	
	public Time GetStartTime(){
		return mStartTime;
	}

	
	public Time GetEndTime(){
		return mEndTime;
	}

	
	public EReminderStateType GetReminderState(){
		return mReminderState;
	}

	
	public void SetReminderState(EReminderStateType aServiceId){
		mReminderState= aServiceId;
	}

	
	public String getEpisodeTitle(){
		return _episodeTitle;
	}

	
	public String getShowTMSID(){
		return _tmsProgramId;
	}
	
	public String getEpisodeTMSID(){
		return _tmsEpisodeId;
	}

	
	public String getGenres(){
		return _genres;
	}
	
	 /**
	  * Returns the original date-time epoch, not the start epoch; getProgramStartTime returns that
	  * one.
	  */
	 public long getAiringTime() {
		return _originalDateTimeEpoch;
	}
	
	
	public long getProgramStartTime(){
		return _startDateTimeEpoch;
	}
	
	public long getProgramEndTime(){
		return _endDateTimeEpoch;
	}

	/*
	 * SpmProgram's members
	 */

	String mName;
	String mDescription;
	Time	mStartTime;
	Time	mEndTime;
	EReminderStateType mReminderState;
	private String _episodeTitle;
	private String _tmsProgramId;
	private String _tmsEpisodeId;
	private String _genres;
	private long _originalDateTimeEpoch;
	private long _startDateTimeEpoch;
	private long _endDateTimeEpoch;

};
