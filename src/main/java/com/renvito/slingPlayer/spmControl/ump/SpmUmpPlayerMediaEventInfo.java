/*
 * Immutable snapshot of a player status event, holding a numeric player state, the current and
 * total playback time, and whether seeking is supported. The constructor is package-private, so
 * only code in the ump package can build one, while all getters are public.
 */
package com.renvito.slingPlayer.spmControl.ump;

public class SpmUmpPlayerMediaEventInfo {
    
    private final int _playerState;
    private final int _playBackTime;
    private final int _totalPlayBackTime;
    private final boolean _seekSupported;
    
    SpmUmpPlayerMediaEventInfo(int playerState, int playBackTime,  int  totalPlayBackTime, boolean seekSupported) {
       
        _playerState = playerState;
        _playBackTime = playBackTime;
        _totalPlayBackTime = totalPlayBackTime;
        _seekSupported = seekSupported;
    }
    
    public int getPlayBackTime() {
        return _playBackTime;
    }
    public int getPlayerState() {
        return _playerState;        
    }
    public int getTotalPlayBackTime() {
        return _totalPlayBackTime;
    }
    public boolean getSeekSupported() {
        return _seekSupported;
    }
}
