package com.renvito.slingPlayer.C2P2;

/**
 * The C2P2 screens' side of the model and session: the states they are told of.
 */
public interface SpmC2P2UIDelegate {

	/**
	 * States reported once the album list or the image list has been fetched.
	 */
	enum EState {
		STATE_GET_ALBUM_LIST_FUNCTION_EXECUTION_COMPLETED,
		STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED
	}
}
