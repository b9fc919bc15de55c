/*
 * Defines the values and callbacks for DIAL client work: one enum names the requested operation
 * and another names its outcome, and the two are passed together to a discovery listener. A
 * separate handoff listener receives command responses, application events and application status,
 * the last two keyed by the library's DIALC_STATUS.
 */
package com.renvito.slingPlayer.SlingDialClient;

import com.renvito.slingdialclient.SlingDialCallback;

//Call back interface which would be implemented by the class 
//which needs to be informed about the dial discovery and operation
public interface ISpmDialCallback 
{
	public enum ESlingDialOperation{
		EOperationNone,
		EStartDiscovery,
		EStartDiscoveryByIp,
		EStartStreaming,
		EStopStreaming,
		EChangeChannel,
		EChannelUp,
		EChannelDown,
		ESendIrCommand,
		EStreaming,
		EStopped,
	};
	
	public enum ESlingDialResponse{
		EDialSuccess,
		EDialFailure,
		EDialConflict,
		EDialInProgress,
		EDialNoApp,
		EDialTakeOver,
		EDialDisconnected,
		EDialConnectFailed
	};
	
	public interface DiscoveryCompletedListener {
		public void onDiscoveryStatus(ESlingDialOperation aDialOperation, ESlingDialResponse aDialResponse);
	}
	
	public interface StreamHandoffListener {		
		public void onControlCommandResponse(ESlingDialOperation aDialOperation, ESlingDialResponse aDialResponse);
	
		/**
		 * Unlike the command response, application events pair the library's own status value with
		 * the local response enum.
		 */
		public void onApplicationEvents(SlingDialCallback.DIALC_STATUS aDialStatus, ESlingDialResponse aDialResponse);

		public void onApplicationStatusResponse(SlingDialCallback.DIALC_STATUS aDialStatus, String aDialStateResponse);
	}
	
}
