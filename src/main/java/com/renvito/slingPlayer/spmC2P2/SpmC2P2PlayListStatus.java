/*
 * Async event payload holding a single end-of-playlist flag, which getAsyncCode tags as the
 * playlist-status event.
 */
package com.renvito.slingPlayer.spmC2P2;

public class SpmC2P2PlayListStatus implements ISpmC2P2AsyncEventInfo{

	private boolean _endOfPlayList = false;

	public SpmC2P2PlayListStatus(boolean endOfPlayList){
		_endOfPlayList = endOfPlayList;
	}

	public boolean getEndOfPlayList(){
		return _endOfPlayList;
	}

	public void setEndOfPlayList(boolean endOfPlayList){
		_endOfPlayList =  endOfPlayList;
	}

	@Override
	public SpmC2P2Event.SpmC2P2AsyncCode getAsyncCode() {

		return SpmC2P2Event.SpmC2P2AsyncCode.ESpmC2P2AsyncPlayListStatus;
	}
}
