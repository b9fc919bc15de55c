/*
 * Defines the callback contract through which the control layer reports status, errors, finished
 * operations, bitrate and buffer changes, device faults, thumbnails and media events, together
 * with the enums and data holders those callbacks carry. An implementer receives every
 * notification through the nine methods, each taking one nested type or a plain value. Types
 * nested in an interface are implicitly public and static, so SpmControlThumbnail and
 * SpmControlDeviceAsyncErrorInfo can be created without an instance of the interface. The only
 * logic is the int-to-enum mapping in SpmControlDeviceAsyncError.of.
 */
package com.renvito.slingPlayer.spmControl;

import android.graphics.Bitmap;

import com.renvito.slingPlayer.spmControl.ump.SpmUmpMediaEventError;
import com.renvito.slingPlayer.spmControl.ump.SpmUmpPlayerMediaEventInfo;

public interface SpmControlDelegate {
	
	/**
	 * aStatusData is typed Object, so a receiver must check its runtime type before using it.
	 */
	void OnControlStatus(SpmControlStatusCode aStatusCode, Object aStatusData);
	void OnControlError(SpmControlErrorCode aErrorCode);
	/**
	 * Success is reported here too, as ESpmControlSuccess in the error code, rather than through a
	 * separate method.
	 */
	void OnControlOperationComplete(SpmControlOpCode aOpCode, SpmControlErrorCode aErrorCode);
	void OnControlBitRateVariation(ESpmControlBitrateVariation aBitrateVariation);
	void OnControlBufferLevelChanged(int aBufferLevel);
	void OnControlDeviceAsynError(SpmControlDeviceAsyncErrorInfo aErrorInfo);
	void OnControlThumbnailComplete(SpmControlThumbnail aThumbnail);
	void onUmpPlayerMediaEvent(SpmUmpPlayerMediaEventInfo aMediaEventInfo);
	void onUmpMediaEventError(SpmUmpMediaEventError aMediaEventError);
	
	
	/*
	 *  Status codes for control
	 */
	static enum SpmControlStatusCode  {
		ESpmControlLocating,
		ESpmControlConnecting,
		ESpmConnectingTCP,
		ESpmConnectingRELAY,
		ESpmControlConnected,
		ESpmControlStarting,
		ESpmControlBuffering,
		ESpmControlOptimizing,
		ESpmControlStreaming,
		ESpmControlFirstFrameRendering,
		ESpmControlControlling,
		ESpmControlUnSupportedSignal,
		ESpmControlNoVideoSignal,
		ESpmControlVideoSignalPresent,
		ESpmControlAudioOnly,
		ESpmControlHDMIStatusChange,
		ESpmControlStreamDisplayParamChanged,
		ESpmControlStreamSwitchStarted,
		ESpmControlStreamSwitchStartedOnRenderFailed,
		ESpmControlStreamSwitchCompleted,
		ESpmControlStreamSwitchPreStart,
		ESpmControlStreamSwitchPostStart,
		ESpmControlStreamStartInitiated,
		ESpmControlStoppingOnError,
		ESpmControlStatusInvalid,
		ESpmControlMediaEngineStopped,
		ESpmUmpEndOfPlaylist,
		ESpmUmpUSBMediaDisconnected,
		ESpmControlStreamPreStart,
		ESpmControlStreamStarting,
		ESpmControlStreamStartFailed,
		ESpmControlMediaEngineStarted,
		ESpmControlAnalyticsPostStart,
		ESpmControlAnalyticsPreSend,
		ESpmControlCurrentPTS
	}
	
	/*
	 *  Error codes for control 
	 */
	static enum SpmControlErrorCode  {
		/**
		 * ESpmControlSuccess is first, so it is the only error code with ordinal 0.
		 */
		ESpmControlSuccess,
		ESpmControlFailed,
		ESpmInvalidPassword,
		ESpmStreamConflict,
		ESpmConnectionFailed,
		ESpmInvalidIpOrPort,
		ESpmInvalidFinderId,
		ESpmResolveFailed,
		ESpmFwUpgradeInProgress,
		ESpmStreamDisabled,
		ESpmConnectionTimeOut,
		ESpmRelayFailed,
		ESpmUnsupportedBox,
		ESpmUnconfiguredBox,
		ESpmUnsupportedFirmWare,
		ESpmLanStreamingDisabled,
		ESpmWanStreamingDisabled,
		ESpmBoxOffline,
		ESpmStreamInitFailed,
		ESpmConnectionReset,
		ESpmTakeOver,
		ESpmBoxConnectionLost,
		ESpmStreamNoData,
		ESpmStreamMediaUnplugged,
		ESpmStreamMediaRebooted,
		ESpmStreamMediaFwUpgradeStarted,
		ESpmStreamTv2UserDisconnected,
		ESpmStreamUserSelectedFactoryDefaults,
		ESpmStreamDecryptionFailed,
		ESpmStreamSwitchFailed,
		ESpmStreamRestrictedByBackend,
		ESpmStreamTIMError
	}
	
	/**
	 * Mutable holder whose bitmap starts null and whose size and PTS start at 0, so a receiver
	 * cannot assume an image is present.
	 */
	public class SpmControlThumbnail {
		public Bitmap _thumbnailBitmap = null;
		public int _thumbnailWidth = 0;
		public int _thumbnailHeight = 0;
		public int _thumbnailPts = 0;
	}
	
	/*
	 *  Enums for control operations 
	 */
	static enum SpmControlOpCode  {
			ESpmOpInit,
			ESpmOpStart,
			ESpmOpStop,
			ESpmOpChannelChange,
			ESpmOpIrCommand,
			ESpmOpUpdateStream,
			ESpmOpInputChange,
			ESpmOpFlush,
			ESpmOpSaveFrame,
			ESpmOpCCPreview,
			ESpmOpInvalid,
			ESpmOpLoadInputCfg,
			ESpmOpLoadConfig,
			ESpmUmpCommandStart,
			ESpmUmpCommandStop,
			ESpmUmpCommandPause,
			ESpmUmpCommandResume,
			ESpmSendAdvIRCommand,
		
	}
	/* 
	 * Enum for device error
	 */
	static enum SpmControlDeviceAsyncError {
		/**
		 * Codes form two blocks, 1 to 10 and 2001 to 2003; getDeviceError returns the stored code,
		 * not the ordinal, so the two differ for every constant (ordinal 0 holds code 1).
		 */
		ESpmDeviceAsyncErrorSocError(1),
		ESpmDeviceAsyncErrorReboot(2),
		ESpmDeviceAsyncErrorHostPairingFailed(3),
		ESpmDeviceAsyncErrorMediaSourceNotFound(4),
		ESpmDeviceAsyncErrorMediaContentNotFound(5),
		ESpmDeviceAsyncErrorMediaDTCPFailed(6),
		ESpmDeviceAsyncErrorMediaFailedToGetContent(7),
		ESpmDeviceAsyncErrorMediaTranscodeFailed(8),
		ESpmDeviceAsyncErrorMediaRecieveTimeout(9),
		ESpmDeviceAsyncErrorMediaContentEnd(10),
		ESpmDeviceAsyncErrorHostNoData(2001),
		ESpmDeviceAsyncErrorHostExplicitBlanking(2002),
		ESpmDeviceAsyncErrorHostInpBuffOverwrite(2003)
		;
		
		
		int _deviceAsyncError;
		SpmControlDeviceAsyncError(int val){
			_deviceAsyncError = val;
		}
		public int getDeviceError(){
			return _deviceAsyncError;
		}
		/**
		 * Maps a raw code back to its constant with an explicit switch instead of searching
		 * values(). Any code not listed falls through to SocError, so of(0) and of(999) return the
		 * same constant as of(1). A new constant needs a matching case here. Example: of(2002)
		 * gives HostExplicitBlanking, whose getDeviceError() returns 2002.
		 */
		public static SpmControlDeviceAsyncError of(int aAsyncError) {
			SpmControlDeviceAsyncError type = SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorSocError;
			switch(aAsyncError) {
				case 1: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorSocError;
					   break;
				case 2: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorReboot;
					    break;
				case 3:type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorHostPairingFailed;
					   break;
				case 4: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaSourceNotFound;
				   	   break;
				case 5: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaContentNotFound;
				  	   break;
				case 6: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaDTCPFailed;
				 	    break;
				case 7: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaFailedToGetContent;
					   break;
				case 8: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaTranscodeFailed;
					   break;
				case 9: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaRecieveTimeout;
				 	   break;
				case 10: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorMediaContentEnd;
				 	   break;
				case 2001: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorHostNoData;
				   	   break;
				case 2002: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorHostExplicitBlanking;
					   break;
				case 2003: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorHostInpBuffOverwrite;
					   break;	
				default: type =  SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorSocError;
					   break;
			}
			
			return type;
		}
	}
	
	/*
	 *  Enums for control bitrate variation
	 */
	static enum ESpmControlBitrateVariation  {
		ESpmControlStateNone,
		ESpmControlStateGood,
		ESpmControlStateBad
	}
	
	/**
	 * All fields are public and mutable; only the event defaults to a real constant (SocError),
	 * while the strings start null and the numbers start at 0.
	 */
	public class SpmControlDeviceAsyncErrorInfo {
		// this field will be mandatory 
		public SpmControlDeviceAsyncError _deviceErrorEvent = SpmControlDeviceAsyncError.ESpmDeviceAsyncErrorSocError;
		// optional fields
		public String _deviceErrorCode = null;
		public String _deviceErrorTime = null;
		public String _deviceErrorDesc = null;
		public String _deviceErrorInfo = null;
		public String _deviceErrorSeverity = null;
		public String _deviceErrorOperation = null;
		public String _deviceErrorSource = null;
		public String _deviceErrorContext = null;
		public String _deviceErrorRecovery = null;
		/**
		 * A zero reboot timing cannot be told apart from one that was never set.
		 */
		public int _deviceTimeBeforeReboot = 0;
		public int _deviceTimeForReboot = 0;
		public String _deviceFwVersion = null;
		public int _deviceBuildVersion = 0;
		public int _deviceStreamingSessionId = 0;
	}
	

}
