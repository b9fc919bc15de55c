package com.renvito.slingPlayer.spmControl.streaming.engine;

/**
 * This class holds encoder information.
 *
 */

public class SpmEncoderInfo {

	/**
	 * Both resolution fields start at 1 and every other numeric field starts at 0. These defaults
	 * hold until PopulateFields is called.
	 */
	int _lanvideoResolution = 1;
	int _wanVideoResolution = 1;
	int _iFrameInterval = 0;
	int _audioBitRate = 0;
	int _videoBitRate = 0;
	int _encoderMode = 0;
	int _audioCodec = 0;
	int _videoCodec = 0;
	int _videoFPS = 0;
	int _audioChannelType = 0;
	boolean _audioOnly = false;
	
	/**
	 * Setup the encoder params
	 * 
	 * @param a_videoRsolution
	 * @param a_wanVideoResolution
	 * @param a_IFrameInterval
	 * @param a_audioBitRate
	 * @param a_videoBitRate
	 * @param a_encoderMode
	 * @param a_audioCodec
	 * @param a_videoCodec
	 * @param a_videoFPS
	 * @param a_audioChannelType
	 * @param a_audioOnly
	 */
	public void PopulateFields
	(
		int a_videoRsolution,
		int a_wanVideoResolution,
		int a_IFrameInterval,
		int a_audioBitRate,
		int a_videoBitRate,
		int a_encoderMode,
		int a_audioCodec,
		int a_videoCodec,
		int a_videoFPS,
		int a_audioChannelType,
		boolean a_audioOnly
	) {
		// Every field is overwritten on each call and no value is checked. The first parameter
		// feeds the LAN resolution field.
		_lanvideoResolution = a_videoRsolution;
		_wanVideoResolution = a_wanVideoResolution;
		_iFrameInterval = a_IFrameInterval;
		_audioBitRate = a_audioBitRate;
		_videoBitRate = a_videoBitRate;
		_encoderMode = a_encoderMode;
		_audioCodec = a_audioCodec;
		_videoCodec = a_videoCodec;
		_videoFPS = a_videoFPS;
		_audioChannelType = a_audioChannelType;
		_audioOnly = a_audioOnly;
	}
}
