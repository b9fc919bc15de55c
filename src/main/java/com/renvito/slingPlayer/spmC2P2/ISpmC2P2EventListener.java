package com.renvito.slingPlayer.spmC2P2;

/**
 * This interface allows clienst to register C2P2 Event listener. 
 * 
 *
 */
public interface ISpmC2P2EventListener {

	/**
	 * Client's handover method to handle the registered C2P2 events.  
	 * Clients need to handle all required C2P2 events.
	 * 
	 * @param a_C2P2Event The C2P2 event that has been triggered. 
	 */
	void handleC2P2Event(SpmC2P2Event a_C2P2Event);
	
}
