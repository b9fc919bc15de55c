/*
 * Callback contract through which the HLS player parts report progress, failures and the current
 * presentation timestamp to one listener. The error and event enums are grouped by the component
 * that raises them, and implementers receive one enum value per call.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

interface SBHLSPlayerListener {
	/**
	 * SBHLSPlayerRequestMonitor raises eMediaPlayerHLSNotSupportedError when its 10-second timer
	 * expires, and SBHLSProxyServer raises the two proxy server errors.
	 */
	public enum eHLSErrorType
	{
		eHLSErrorNone,
		
		eHLSErrorOperation,
		//MediaPlayer
		eMediaPlayerCreateError,
		eMediaPlayerGenericError,
		eMediaPlayerHLSNotSupportedError,
		eMediaPlayerPrepareError,
		eMediaPlayerSegmentSaveFailed,
		
		//HLS proxy server
		eProxyServerHandleRequestError,
		eProxyServerStopError,
		
		//MediaDataSourceHandler
		eDataSourceWriteError,
		eDataSourceConnectionTimeout,
		
		//SegmentMissingError
		eSegmentMissingError,
	}
	
	public enum eHLSEventType
	{
		//MediaDataSourceHandler
		eDataSourceOptimizingStart,
		eDataSourceOptimizingEnd,
		
		//MediaPlayer
		eMediaPlayerPlayComplete,
		eMediaPlayerSeekComplete,	
		eMediaPlayerBufferingStart,
		eMediaPlayerBufferingEnd,
		eMediaPlayerSkipVideo,
		eMediaPlayerVideoResChanged,
		eMediaPlayerAudioOnly,
		eMediaPlayerPreparing,
		eMediaPlayerPrepareComplete,
		
		eMediaPlayerSegmentSaved,
		
		//HLS proxy server
		eProxyServerStartComplete,
		eProxyServerStopComplete,
		eProxyServerNewClient,
		
		//MediaDataSourceHandler
		eDataSourceStreamStarted,
		eDataSourceStreamStopped,
		eDataSourceTsDownloadStarted,
		eDataSourceTsDownloadStopped,
		
		//HLS Bandwidth BitRate
		eHLSBandwidthBitRateGood,
		eHLSBandwidthBitRateBad,
		
		eSPEKEventAspectChanged,
		eSPEKEventResolutionChanged,
		eSPEKEventAudioOnly,
		eSPEKEventAudioVideo,
		eSPEKEventVideoLockPresent,
		eSPEKEventVideoLockAbsent,
		eSPEKEventVideoUnSupported,
		eSPEKEventcurrentPTS,
		eSPEKEventLivePaused,
		eSPEKEventDisconntinuity,
		
		eExoEventTimeStampDiscontinuity
		
	}
	
	public void onHLSEvent(eHLSEventType anEventType);
	public void onHLSError(eHLSErrorType anErrorType);
	/**
	 * Receives the timestamp as text, not as a number.
	 */
	public void onHLScurrentPTS(String aPTS);

}
