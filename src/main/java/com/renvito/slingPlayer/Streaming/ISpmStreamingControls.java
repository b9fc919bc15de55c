package com.renvito.slingPlayer.Streaming;

import com.renvito.slingPlayer.spmControl.SpmControlConstants;

/*
 * Interface to be implemented by anyone using onscreen controls strip
 */

public interface ISpmStreamingControls{
	
	/*
	 * Generic controls activity types
	 */
	
	enum EActivityControlType{
		/**
		 * Values passed to onStreamControlsClick to tell the listener which control fired. The
		 * orientation toggle has a separate value for each direction.
		 */
		EControlQualityButton,
		EControlFacebookButton,
		EControlQualityButtonExpired,
		EControlOrientationToggleToLandscape,
		EControlOrientationToggleToPortrait
	}	
	/*
	 * Generic listener callback 
	 */
	public void onStreamControlsClick(EActivityControlType aActionType);
	
	/*
	 * Generic listener cancel  for socket IO
	 * 
	 * @param aIsModal indicates if modal progress is wanted
	 * 
	 * @param aStopFlag indicates reason for stream stop which can be used locally 
	 * by listener to move to a different screen
	 */
	public void onStreamCancel(boolean aIsModal, SpmControlConstants.SpmStreamStopFlag aStopFlag);
}
