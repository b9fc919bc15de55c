package com.renvito.slingPlayer.Streaming;

/*
 * Interface to communicate UI events from streaming library to players
 */
public interface SpmInterfaceStreamUiEventHandler {
	//UI EVENTS which comes from streaming library
	enum ESpmStreamingUiEvents{
			/**
			 * Delivered through onStreamUiEvent together with an untyped Object. Each receiver
			 * must know the payload type for each event and check it before casting.
			 */
			EDisplayProgress,
			EDismissProgress,
			EUpdateStatus,
			ESetParentView,
			EConflict,
			EStreamStopped,
			EDiplayInputChange,
			EDismissInputChange,
			EDisplayUnSupportedView,
			EDisplayNoVideoView,
			EDismissNoVideoView,
			EDisplayAudioOnly,
			EUpdateStreamMenu,
			EDisplaySwitchProgress,
			EDismissSwitchProgress,
			EFirstFrameRendered,
			EBitrateChangedNone,
			EBitrateChangedGood,
			EBitrateChangedBad,
			EHDMINotConnected,
			EHDMINoVideo,
			EHDMIHDCPOn,
			ESaveFrame,
			EStreamInHouseStarted,
			EStreamInHouseCompleted,
			EStreamHandoffStarted,
			EStreamHandoffCompleted,
			EStreamReconnectStarted,
			EStreamReconnectCompleted,
			EMediaEngineNoCommunication,
			EControlConnected,
			EUmpMediaEvent,
			EUmpMediaEndOfPlayList,
			EControlStartCompleted,
			EUmpUSBMediaDisconnected,
			EUmpMediaEventError, 
			ELoadInputConfigSuccess,
			ELoadBoxConfig,
			EStreamSwitchStarted,
			EStreamSwitchCompleted,
	}
	
	//Errors which comes for streaming library to overcome at the application
	//layer.
	enum ESpmStreamingError{
			/**
			 * ESaveFrame exists both here and in ESpmStreamingUiEvents. They are distinct
			 * constants of different types, so a handler must test the one belonging to its
			 * callback.
			 */
			EConnectionFailed,
			EWrongPassword,
			ETakeOver,
			ETimeOut,
			EConnectionLost,
			EFwUpgradeInProgress,
			EUnSupportedFw,
			EUnSupportedSbModel,
			EResolveFailed,
			EInvalidFinderId,
			EConnFailedInfo,
			EUnconfiguredBox,
			EStreamDisabled,   
			ESaveFrame,
			ESpmStreamRestrictedByBackend,
			EUmpStartFailed,
			EDialStartFailed,
			EDialNoApp,
			EDialStreamNotSupported,
			EDialConflict,
			EDialStreamFailed,
			EDialTakeOver,
			EDialDisconnected,
			EDialFwUpgradeNeeded,
	};
	
	
	//State in which an error has occurred during streaming
	enum ESpmStreamingErrorState{
	           /**
	            * Passed with ESpmStreamingError to onStreamError to say at which stage the error
	            * occurred. ESpmDialDiscoveryFailed covers the dial discovery stage.
	            */
	           ESpmStartInitiated,
	           ESpmStartFailed,
	           ESpmStreamFailed,
	           ESpmDialDiscoveryFailed,
	}
	
	/**
	 * Events arising from the streaming library
	 * @param aUiEvent
	 * @param aData
	 */
	public void onStreamUiEvent(ESpmStreamingUiEvents aUiEvent, Object aData);
	
	/**
	 * Callback to handle streaming errors
	 * @param aError
	 * @param aErrorState
	 */
	public void onStreamError(ESpmStreamingError aError, ESpmStreamingErrorState aErrorState);

	
}
