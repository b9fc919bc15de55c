package com.renvito.slingPlayer.Streaming;

/*
 * Interface streaming SDK communicates with application to communicate 
 * cancel/back click which was clicked during a modal dialog call spinner
 */
public interface SpmInterfaceStreamCancel {
	/**
	 * Called when the user cancels or presses back while the modal progress spinner is shown.
	 */
	public void onStreamCancel();
}
