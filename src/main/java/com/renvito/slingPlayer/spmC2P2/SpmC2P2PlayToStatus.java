/*
 * Mutable async event payload holding a player status snapshot as seven ints. getAsyncCode tags it
 * as the player-status event, so a receiver of ISpmC2P2AsyncEventInfo can tell it apart from other
 * payloads. Values are stored as given, with no range checks or conversion. The constructor fills
 * every field, and the setters let a holder update them one at a time.
 */
package com.renvito.slingPlayer.spmC2P2;

public class SpmC2P2PlayToStatus implements ISpmC2P2AsyncEventInfo {

	private int _playerState;
	private int _playBackTime;
	private int _totalPlayBackTime;
	private int _currentPlayListID;
	private int _seekSupported;
	private int _autoAdvance;
	/**
	 * Read and written through getBufferPercentage and setBufferPercentage, whose names differ
	 * from the field's.
	 */
	private int _bufferingPercentage;

 	public SpmC2P2PlayToStatus(int a_PlayerState, int a_PlayBackTime, int a_TotalPlayBackTime,
			int a_CurrentPlayListID, int a_SeekSupported, int a_AutoAdvance, int a_BufferingPercentage) {
		_playerState = a_PlayerState ;
		_playBackTime = a_PlayBackTime ;
		_totalPlayBackTime = a_TotalPlayBackTime;
		_currentPlayListID = a_CurrentPlayListID;
		_seekSupported = a_SeekSupported;
		_autoAdvance = a_AutoAdvance;
		_bufferingPercentage = a_BufferingPercentage;
	}

	public int getPlayerState(){
		return _playerState;
	}

	public int getBufferPercentage(){
		return _bufferingPercentage;
	}

	public void setBufferPercentage(int bufferingPercentage){
		_bufferingPercentage = bufferingPercentage;
	}

	public void setPlayerState(int playerState){
		_playerState = playerState;
	}

	public int getPlayBackTime(){
		return _playBackTime;
	}

	public void setPlayBackTime(int playBackTime){
		_playBackTime = playBackTime;
	}

	public int getTotalPlayBackTime(){
		return _totalPlayBackTime;
	}

	public void setTotalPlayBackTime(int totalPlayBackTime){
		_totalPlayBackTime = totalPlayBackTime;
	}

	public int getCurrentPlayListID(){
		return _currentPlayListID;
	}

	public void setCurrentPlayListID(int currentPlayListID){
		_currentPlayListID = currentPlayListID;
	}

	public int getSeekSupported(){
		return _seekSupported;
	}

	public void setSeekSupported(int seekSupported){
		_seekSupported = seekSupported;
	}

	public int getAutoAdvance(){
		return _autoAdvance;
	}

	public void setAutoAdvance(int autoAdvance){
		_autoAdvance = autoAdvance;
	}

	@Override
	public SpmC2P2Event.SpmC2P2AsyncCode getAsyncCode() {

		// Fixed for the class, so the tag stays the same whatever the setters change.
		return SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncPlayerStatus;
	}
}
