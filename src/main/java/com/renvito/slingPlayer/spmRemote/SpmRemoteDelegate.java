package com.renvito.slingPlayer.spmRemote;

/**
 * Callbacks from the remote. They are supplied through SpmRemoteInitParams.setSpmRemoteDelegate.
 */
public interface SpmRemoteDelegate {
	
	/*
	 * SpmRemoteErrorCode enum defines all possible error codes returned by the remote.
	 */
	public enum SpmRemoteErrorCode{
		/**
		 * There are only two codes, so OnRemoteError reports failure with no further detail.
		 */
		ESpmRemoteSuccess,
		ESpmRemoteFailed
	};
	
	
	/*
	 * SpmRemoteOpCode enum defines the remote operation codes 
	 */
	public enum SpmRemoteOpCode{
		/**
		 * Tells OnRemoteOperationComplete which operation the result belongs to.
		 */
		ERemoteOpInit,
		ERemoteOpSendIr,
		ERemoteOpChannelChange,
		ERemoteOpRemoteDataRefresh
	};

	
	/*
	 * SpmRemoteVolumeCode enum defines operations supported by volume commands.
	 */
	public enum SpmRemoteVolumeCode{
		/**
		 * Passed to OnVolumeRemoteCommand. Volume has no entry in the SpmRemoteConstants command
		 * enums.
		 */
		ERemoteVolumeUp,
		ERemoteVolumeDown,
		ERemoteVolumeMuteUnMute
	};

	/*
	 * OnRemoteOperationComplete() method gets called when operations are completed.
	 * @param		aOPCode		-- SpmRemoteOpCode which indicates operation code for which callback is received
	 * @param		errorCode  -- remote error code
	 * @return      void
	 */
	
	public void OnRemoteOperationComplete(SpmRemoteOpCode aOPCode,SpmRemoteErrorCode errorCode);

	/*
	 * OnRemoteError() method gets called when remote operation errors happen.
	 * @param	aErrorCode -- SpmRemoteErrorCode, remote error code.
	 * @return  void 
	 */
	
	public void OnRemoteError(SpmRemoteErrorCode aErrorCode);

	
	/*
	 * OnRemoteControlClicked(String aControlName) method gets called when user clicks the remote controls.
	 * @param		aControlName	-- control name user clicked. 
	 * @return      boolean
	 */
	
	public boolean OnRemoteControlClicked(String aControlName);

	
	/*
	 * OnVolumeRemoteCommand() method gets called for volume remote commands.
	 * @param		aVolumeCmd			-- volume control command. 
	 * @param		aExecuteLocal       -- execute locally flag.
	 * @return      boolean
	 */
	
	public boolean OnVolumeRemoteCommand(SpmRemoteVolumeCode aVolumeCmd,boolean aExecuteLocal);
	
}
