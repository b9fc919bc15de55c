package com.renvito.slingPlayer.C2P2.Model;

import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;

/**
 *
 *
 * SpmC2P2ModelUIDelegate interface allows Model to communicate with UI.
 */
public interface SpmC2P2ModelUIDelegate {
	
	//states of Model which sent to UI.
	enum EModelState {
		
		/**
		 * handleC2P2ModelUIEvents takes SpmC2P2UIDelegate.EState, not these values. The wrapper
		 * always posts the EState constants that have the same names.
		 */
		STATE_GET_ALBUM_LIST_FUNCTION_EXECUTION_COMPLETED, //Get Album List function execution is completed.
		STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED //Get iImageList function execution is completed.
		
	}
	
    /**
     * Model sends implementer of this method the state of Model, as defined in SpmC2P2UIDelegate.EState.
     */
    public void handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState a_state);
    
}
