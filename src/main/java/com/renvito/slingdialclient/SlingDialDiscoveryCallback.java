package com.renvito.slingdialclient;

import java.util.HashMap;
import java.util.List;

/*!
 * The DiscoveryCallback implementation is to be provided by SlingDialClient based application
 * so that the callbacks are exported to the appilication based on the notification
 * data received in onDiscoveryProgress() routine
 */
public interface SlingDialDiscoveryCallback {
/* !<
 * Discovery Status is being advertised through onDiscoveryProgress
 * through e_disc_status, with the help of the below defined type
 */
	public static enum DIALC_DISC_STATUS {
		/**
		 * Roku states from native code are mapped by index into values(), so declaration order
		 * must match the status numbers 0..4.
		 */
		eDIALC_DISC_NOT_DONE(0x0),       //Non-last batch
		eDIALC_DISC_DONE(0x1),           //Last batch
		eDIALC_DISC_IP_NO(0x2),          //Discovery by peer failed
		eDIALC_DISC_IP_YES(0x3),         //Discovery by peer succeeded
		eDIALC_DISC_IP_EXISTS(0x4)       //Discovery by peer, device already known
		;
		private int status;

		//Constructor to initialize with status
		DIALC_DISC_STATUS(int stat) {
			status = stat;
		}

		public int getStatus() {
			return status;
		}

	};

/*! < This interface is provided by SlingDialClient based application
	 so as to be notified about Discovery progress. The notification would also
	 include information on whether discovery is successful or not */

/*!
 * Called by SlingDialClient, whenever a device discovery is triggered, the progress of which
 * could also be communicated to discovery handler. The parameters in the list has the following
 * usage.
 * @param discApplications List extended from SlingDialApplication object. Based on which application,
 *  	the application can expose the extended methods of that platform.
 * @param deviceLocByPipe HashMap of device location for each pipeline for accessing a particular device
 * @param eDiscStatus Status Discovery indicating either {@link DIALC_DISC_STATUS#eDIALC_DISC_DONE} or
 *  {@link DIALC_DISC_STATUS#eDIALC_DISC_NOT_DONE}
 * @param discoveryError Error information of the discovery; may be null.
 */
	public void onDiscoveryProgress(List<SlingDialApplication> discApplications, HashMap<String, byte[]> deviceLocByPipe,
		DIALC_DISC_STATUS eDiscStatus, SlingError discoveryError);

}
