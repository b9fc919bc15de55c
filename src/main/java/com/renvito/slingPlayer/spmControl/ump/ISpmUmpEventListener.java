/*
 * Callback through which posted UMP events reach their single consumer.
 */
package com.renvito.slingPlayer.spmControl.ump;

public interface ISpmUmpEventListener {	
	 public void handleUmpEvent(SpmUmpEvent umpEventObject);						
}
