/*
 * Base class for stream settings: it stores the values that shape a stream and exposes them
 * through getters, and subclasses assign them. Resolutions, rates, encoders, display and zoom
 * modes, caption options and several flags are kept here. initializeParams sets the first values
 * from the config, box capability, connect info and client info. updateParams later revises them
 * using dynamic stream info and an int of flags.
 */
package com.renvito.slingPlayer.spmControl;

public abstract class SpmAbstractStreamSettings {
	
	/**
	 * Each UPDATED_ constant is a distinct power of two, so several can be combined with | into
	 * one mask and tested with &; for example, UPDATED_STREAM_MODE | UPDATED_ZOOM_MODE is 0x21,
	 * and 0x21 & UPDATED_ZOOM_MODE is non-zero.
	 */
	public  static final int UPDATED_STREAM_MODE 			= 	0x01;
	public  static final int UPDATED_LAN_RESOLLUTION 		= 	0x02;
	public  static final int UPDATED_WAN_RESOLLUTION 		= 	0x04;
	public  static final int UPDATED_LEBOWSKI  				=   0x08;
	public  static final int UPDATED_DISPLAY_MODE			= 	0x10;
	public  static final int UPDATED_ZOOM_MODE  			=   0x20;
	public  static final int UPDATED_STREAM_DROP 			= 	0x40;
	public  static final int UPDATED_VIDEO_BITRATE 			= 	0x80;
	public  static final int UPDATED_VIDEO_HD_MODE 			= 	0x0100;
	public  static final int UPDATED_VIDEO_AUTO_RESOLUTION_MODE = 0x0200;
	public  static final int UPDATED_AUDIO_ONLY 			= 	0x0400;
	public  static final int UPDATED_CC_OPTIONS 			= 	0x0800;
	public  static final int UPDATED_VIDEO_SQ_MODE 			= 	0x1000;
	public  static final int UPDATED_ACR_STATE 			=  	0x2000;
	
	
	protected SpmControlConstants.SpmControlStreamModeType _streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeNone;
	
	protected int _lanResolution = 0 ;
	protected int _wanResolution = 0 ;
	protected int _frameRate = 0 ;
	protected int _videoBitrate = 0 ;
	protected int _audioBitrate = 0 ;
	/**
	 * Starts at -1, while the other numeric fields start at 0, so getDataCapValue returns -1 until
	 * a subclass assigns a value.
	 */
	protected int _dataCapValue = -1 ;
	protected int _videoOffset = 0 ;
	protected boolean _lebowski = false ;
	protected boolean _encryption = false ;
	/**
	 * Stays null until a subclass sets it, so callers of getActiveNetwork must handle null.
	 */
	protected String _activeNetwork = null;
	/**
	 * Both encoder codes start at 2 rather than 0 and keep that value unless a subclass changes
	 * it.
	 */
	protected int _audioEnc = 2 ;
	protected int _videoEnc = 2 ;
	/**
	 * OpenGL starts enabled, unlike the other boolean flags, which all start false.
	 */
	protected boolean _openGl = true ;
	protected boolean _streamDrop = false ;
	protected boolean _rgb32 = false ;
	protected boolean _audioOnly = false ;
	protected boolean _tryHD = false ;
	protected boolean _tryAutoResolution = false;
	protected boolean _enableAcr = false;
	
	/**
	 * Stays null until a subclass supplies options, so getClosedCaptionOptions can return null.
	 */
	protected SpmClosedCaptionOptions _spmClosedCaptionOptions = null;
	
	protected SpmControlConstants.SpmControlDisplayModeType _displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
	
	protected SpmControlConstants.SpmControlZoomModeType _zoomMode = SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
	
	protected abstract void initializeParams(SpmConfigInterface aSpmConfig, SpmSlingBoxCapability aSlingboxCapability,SpmDynamicConnectInfo aP2PInfo, SpmTargetClientInfo aSpmTargetClientInfo);
	
	/**
	 * Returns an int; this class never reads it, so its meaning rests with the subclass and its
	 * callers.
	 */
	protected abstract int updateParams(SpmConfigInterface aSpmConfig, SpmSlingBoxCapability aSlingboxCapability, SpmDynamicStreamInfo aDynamicStreamInfo, int aFlags,SpmTargetClientInfo aSpmTargetClientInfo);

	
	
    public int getLanResolution() {
		return _lanResolution;
	}
	
    public int getWanResolution() {
		return _wanResolution;
	}
	
    public int getFrameRate() {
		return _frameRate;
	}
	
    public int getVideoBitrate() {
		return _videoBitrate;
	}
	
    public int getAudioBitrate() {
		return _audioBitrate;
	}

    public int getVideoOffset()	{
		return _videoOffset;
	}

    public boolean isLebowski() {
		return _lebowski;
	}
	
    public SpmControlConstants.SpmControlStreamModeType getStreamMode() {
		return _streamMode;
	}

    public boolean isEncryption() {
		return _encryption;
	}

    public String getActiveNetwork() {
        return _activeNetwork;
    }

    public SpmControlConstants.SpmControlDisplayModeType getDisplayMode() {
        return _displayMode;
    }

    public SpmControlConstants.SpmControlZoomModeType getZoomMode() {
        return _zoomMode;
    }

    public int getAudioEnc() {
        return _audioEnc;
    }

    public int getVideoEnc() {
        return _videoEnc;
    }
    
    public boolean isOpenGl() {
        return _openGl;
    }
    
    public boolean isStreamDropSet() {
    	return _streamDrop;
    }
    
    /**
     * This is the only setter in the class; every other field changes only through subclass code.
     */
    public void setStreamDrop(boolean a_StreamDrop) {
    	this._streamDrop = a_StreamDrop;
    }
    
    public boolean isRGB32() {
    	return _rgb32;
    }
    
    public boolean isAudioOnly() {
    	return _audioOnly;
    }
    
    public boolean tryHD() {
    	return _tryHD;
    }
    
    public int getDataCapValue() {
    	return _dataCapValue;
    }

    public SpmClosedCaptionOptions getClosedCaptionOptions() {
    	return _spmClosedCaptionOptions;
    }
    
    public boolean tryAutoResolution() {
    	return _tryAutoResolution;
    }
    
    public boolean isAcrEnabled() {
    	return _enableAcr;
    }
    
    
}
