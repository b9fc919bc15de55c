package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.media.AudioManager;

/**
 * This class acts a wrapper to volume level and other manager for usage.
 */
public class SpmVolumeManager {
    /**
     * getInstance() without a context returns null until getInstance(Context) has run, and again
     * after cleanUp.
     */
    static SpmVolumeManager _instance = null;
    private AudioManager _audioManager = null;
    private int _previousVolume = 0;

    SpmVolumeManager(Context aContext) {
        _audioManager = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns this unique instance.
     * 
     * @return SpmVolumeManager instance.
     */
    public static SpmVolumeManager getInstance() {
        return _instance;
    }

    /**
     * Returns this unique instance.
     * 
     * @param aContext
     * @return SpmVolumeManager instance.
     */
    public static SpmVolumeManager getInstance(Context aContext) {
        // The context is used only on first creation. Later calls return the existing instance
        // whatever context they pass.
        if (null == _instance) {
            _instance = new SpmVolumeManager(aContext);
            _instance._previousVolume = 0;
        }
        return _instance;
    }

    /**
     * Clean up all resources
     */
    public static void cleanUp() {
        if (null != _instance) {
            // With the AudioManager dropped, the null-guarded methods do nothing on any reference
            // still held.
            _instance._audioManager = null;
        }
        _instance = null;
    }

    /***
     * Adjust volume levels high
     */
    public void adjustVolumeRaise(int aAudioFlags) {
        if (null != _audioManager) {
            // All volume calls act on STREAM_MUSIC only.
            _audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, aAudioFlags);
        }
    }

    /***
     * Adjust volume lower
     */
    public void adjustVolumeLower(int aAudioFlags) {
        if (null != _audioManager) {
            _audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, aAudioFlags);
        }
    }

    /***
     * Set a specific volume level.
     * 
     * @param aVolumeLevel
     */
    public void setVolume(int aVolumeLevel, int aAudioFlags) {
        if (null != _audioManager) {
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, aVolumeLevel, aAudioFlags);
        }
    }

    /***
     * Get current volume level
     * 
     * @return int current volume
     */
    public int getVolume() {
        // Returns 0 when no AudioManager is held, the same value as a muted stream.
        int nVal = 0;
        if (null != _audioManager) {
            nVal = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return nVal;
    }

    /***
     * Get maximum allowed level
     * 
     * @return int maximum
     */
    public int getMaxVolume() {
        int nVal = 0;
        if (null != _audioManager) {
            nVal = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return nVal;
    }

    /**
     * If mute sets to pervious volume level OR if not muted makes volume to 0.
     */
    public void toggleMute() {
        int nVol = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (0 == nVol) {
            // Restores _previousVolume, which stays 0 until a mute has stored a level. Unmuting a
            // stream that started at 0 therefore leaves it at 0.
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, _previousVolume, 0);
        } else {
            _previousVolume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            _audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * Check is muted or not.
     * 
     * @return true if muted, false otherwise.
     */
    public boolean isMute() {
        boolean bIsMuted = false;
        int nVol = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A volume of 0 or below counts as muted.
        if (0 >= nVol) {
            bIsMuted = true;
        }
        return bIsMuted;
    }
}
