/*
 * Wraps Android's AudioManager for the music stream as a lazily created singleton, with a mute
 * toggle that remembers the volume before muting. getInstance(Context) must run first;
 * getInstance() only returns what it created, and cleanUp drops both the instance and its
 * AudioManager.
 */
package com.renvito.slingPlayer.spmRemote.engine;

import android.content.Context;
import android.media.AudioManager;

public class SpmVolumeManager {

	/**
	 * Static and shared; saved by toggleMute when muting, restored when unmuting, and reset to 0
	 * when the instance is created.
	 */
	static int _previousVolume = 0;
	static SpmVolumeManager _instance = null;
	private AudioManager _audioManager = null;

	
	SpmVolumeManager (Context aContext) {
			_audioManager = (AudioManager)aContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public static SpmVolumeManager getInstance() {
		
		return _instance;
	}
	
	
	
	public static SpmVolumeManager getInstance(Context aContext) {
		
		if (_instance == null){
			_instance = new SpmVolumeManager(aContext);
			_previousVolume = 0 ;
		}
		return _instance;
	}
	
	public static void  cleanUp (){
		if (_instance != null) {
			_instance._audioManager = null;
		}
		_instance = null;
		
	}
	
	
	public void adjustVolumeRaise(int aAudioFlags) {
		// Volume calls do nothing, and the getters return 0, once cleanUp has cleared the
		// AudioManager of an instance still held.
		if(_audioManager != null) {
			_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_RAISE, aAudioFlags);
		}
	}
	
	public void adjustVolumeLower(int aAudioFlags) {
		if(_audioManager != null) {
			_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_LOWER, aAudioFlags);
		}
	}
	public void setVolume(int aVolumeLevel, int aAudioFlags ) {
		if(_audioManager != null) {
			_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC , aVolumeLevel, aAudioFlags);
		}
	}
	public int  getVolume() {
		int volume = 0;
		if(_audioManager != null) {
			volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return volume;
	}
	
	public int  getMaxVolume() {
		int maxVolume = 0;
		if(_audioManager != null) {
			maxVolume = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		return maxVolume;
	}
	public void  toggleMute() 
	{
		int nVol = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // At volume 0 the saved level is restored; if muting never happened through this toggle,
        // that level is 0 and the stream stays silent.
        if( nVol == 0)
        {
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _previousVolume, 0);
        }
        else 
        {
            _previousVolume =  _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
	}
	public boolean  isMute() 
	{
		boolean muted = true;
		int nVol = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Any volume above 0 counts as unmuted; volume 0 reads as muted however it was reached.
        if( nVol > 0)
        {
            muted = false;
            
        }
		return muted;
	}
}
