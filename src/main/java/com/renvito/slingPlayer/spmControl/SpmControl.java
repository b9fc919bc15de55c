package com.renvito.slingPlayer.spmControl;

import android.view.ViewGroup;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmStreamStopFlag;

import java.util.ArrayList;

/**
 * SpmControl provides interface for the application to
 * 1. Initialize SpmControl
 * 2. Start & Stop streaming
 * 3. Update the local input list
 * 4. Get streaming related information of SlingBox
 * 5. Get HDMI connection information for current input 
 * 6. Get SlingBox capabilities of firmware
 * 7. Set and get the SpmControlDelegate
 * 
 */

public class SpmControl {

	/**
	 * Static, so every SpmControl instance shares one internal controller. initialize or
	 * unInitialize on any instance affects all of them. Volatile makes the assigned reference
	 * visible to other threads.
	 */
	private static volatile SpmControlInternal _spmControlInternal = null;
	
	/**
	 * this call is mandatory before using any other Interface
	 * All the parameters are mandatory
	 * @param aControlInitParams Initialization parameters
	 * @throws IllegalArgumentException, thrown if any of the aControlInitParams are invalid
	 * @throws IllegalStateException
	 *
	 */
   public void initialize(SpmControlInitParams aControlInitParams)
		   throws IllegalArgumentException, IllegalStateException {
	   // An existing internal instance is reused, so a second initialize re-initializes the same
	   // object instead of replacing it.
	   if (_spmControlInternal == null) {
		   _spmControlInternal = new SpmControlInternal();
	   }
	   // Exceptions from the internal initialize propagate to the caller, and the instance stays
	   // assigned even when initialize throws.
	   _spmControlInternal.initialize(aControlInitParams);
   }
   
   /**
    * Uninitialize the SpmControl and release the internal control instance.
    * 
    */
   public void unInitialize() {
	   if (_spmControlInternal != null) {
		   // The internal instance is shut down before the reference is cleared. If this call
		   // throws, the reference is kept. Afterwards every method returns its not-initialized
		   // default until initialize runs again.
		   _spmControlInternal.unInitialize();
		   _spmControlInternal = null;
	   }

   }
	
	/**
	 * this call is to start the streaming session against the parameters provided
	 * All the parameters are madatory
	 * @param aForceTransfer If there is existing connection with an application, this indicates whether it should be disconnected
	 *        and transfer connection to the new application
	 * @param aControlStartParams Start streaming parameters
	 * @throws IllegalArgumentException, thrown if any of the aControlStartParams are invalid
	 * @throws IllegalStateException
	 * @return int, 0 of success, otherwise specific negative error code
	 *
	 */
	public int startStreaming(boolean aForceTransfer, SpmControlStartParams aControlStartParams)
		   throws IllegalArgumentException, IllegalStateException {
		// -1 means not initialized here. It is also a possible negative error code, so callers
		// cannot tell the two apart from the value alone.
		int startStatus = -1;
		if (_spmControlInternal != null) {
			startStatus = _spmControlInternal.startStreaming(aForceTransfer, aControlStartParams);
		}
		return startStatus;
	}
	
	/**
	 * this will stop the streaming on SlingBox
	 * The parameter is mandatory
	 * @param aKeepAliveConnection Set this to true, to keep the current connection until the application
	 * explicitly disconnects it by calling un-initialize
	 * @param aStopFlag to specify the reason, why application is stopping the streaming
	 * @return int, 0 of success, otherwise specific negative error code
	 *
	 */
	public int stopStreaming(boolean aKeepAliveConnection, SpmStreamStopFlag aStopFlag) {
		// Returns -1 before initialize and after unInitialize, without contacting anything.
		int stopStatus = -1;
		if (_spmControlInternal != null) {
			stopStatus = _spmControlInternal.stopStreaming(aKeepAliveConnection, aStopFlag);
		}
		return stopStatus;
	}

	/**
	 * retrieves the SpmDynamicStreamInfo object
	 * @return SpmDynamicStreamInfo, null if error
	 *
	 */
	public SpmDynamicStreamInfo getDynamicStreamInfo() {
		// Null both when not initialized and when the internal call reports an error.
		SpmDynamicStreamInfo strmInfo = null;
		if (_spmControlInternal != null) {
			strmInfo = _spmControlInternal.getDynamicStreamInfo();
		}
		return strmInfo;
	}
	
	/**
	 * retrieves the SpmDynamicConnectInfo object
	 * @return SpmDynamicConnectInfo object with information on the connection context
	 *
	 */
	public SpmDynamicConnectInfo getDynamicConnectInfo() {
		SpmDynamicConnectInfo cntrlInfo = null;
		if (_spmControlInternal != null) {
			cntrlInfo = _spmControlInternal.getDynamicConnectInfo();
		}
		return cntrlInfo;
	}
	
	/**
	 * retrieves the SpmSlingBoxCapability object with the SlingBox capabilities
	 * @return SpmSlingBoxCapability, capabilities of SlingBox
	 *
	 */
	public SpmSlingBoxCapability getSlingBoxCapability() {
		SpmSlingBoxCapability sbCapability = null;
		if (_spmControlInternal != null) {
			sbCapability = _spmControlInternal.getSlingBoxCapability();
		}
		return sbCapability;
	}

	/**
	 * Call this method to update the streaming parameter dynamically
	 * @param aUpdateParams - Bit field of paramaeters, which need to be updated dynamically
	 * @throws IllegalStateException
	 * @return boolean
	 * True  - If the update parameter request is successfully initiated
	 * False - If the update parameter request is not initiated
	 *
	 */
	public boolean updateStreamSettings(int aUpdateParams) throws IllegalStateException {
		// False both when not initialized and when the request was not started.
		boolean initiated = false;
		if (_spmControlInternal != null) {
			initiated = _spmControlInternal.updateStreamSettings(aUpdateParams);
		}
		return initiated;
	}
	
	/**
	 * starts the bit-rate monitoring
	 * @param aAverageBitRate, average bit-rate to be monitored in kbps
	 * @param aMoniteringInterval, frequent of stats to be posted every n Seconds
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 *
	 */
	public void startBitrateMonitoring(int aAverageBitRate, int aMoniteringInterval)
		       throws IllegalArgumentException, IllegalStateException {
		// Silently does nothing before initialize. Neither declared exception is thrown from this
		// class in that case.
		if (_spmControlInternal != null) {
			_spmControlInternal.startBitrateMonitoring(aAverageBitRate, aMoniteringInterval);
		}
	}
	
	/**
	 * stops the bit-rate monitoring
	 *
	 */
	public void stopBitrateMonitoring() {
		if (_spmControlInternal != null) {
			_spmControlInternal.stopBitrateMonitoring();
		}
	}
	
	/**
	 * Flushes the current stream
	 * @throws IllegalStateException
	 *
	 */
	public void flush() throws IllegalStateException {
		if (_spmControlInternal != null) {
			_spmControlInternal.flush();
		}
	}
	
	/**
	 * populates the input source list
	 * @param aInputList, array list of SpmControlInput objects
	 * @return int, >= 0 number of element in the list
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 *
	 */
	public int getInputList(ArrayList<SpmControlInput> aInputList)
		   throws IllegalStateException, IllegalArgumentException {
		// Returns 0 and leaves aInputList unchanged when not initialized, which looks the same as
		// an empty list.
		int numBoxes = 0;
		if (_spmControlInternal != null) {
			numBoxes = _spmControlInternal.getInputList(aInputList);
		}
		return numBoxes;
	}
	
	/**
	 * Returns the closed caption options to the application
	 * @return SpmClosedCaptionOptions instance.
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public SpmClosedCaptionOptions getClosedCaptionOptions()
			throws IllegalStateException, IllegalArgumentException {
		// Null before initialize. The object returned otherwise comes straight from the internal
		// controller.
		SpmClosedCaptionOptions spmClosedCaptionOptions = null;
		if (_spmControlInternal != null) {
			spmClosedCaptionOptions =  _spmControlInternal.getClosedCaptionOptions();
		}
		return spmClosedCaptionOptions;
	}
	
	/**
	 * Shows a closed caption preview of the given text and attributes on the parent view
	 * @return int, -1 if not initialized
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public int getClosedCaptionPreview(ViewGroup aParentView, String aPreviewText, 
			SpmClosedCaptionTextAttribs aTextAttribs, SpmClosedCaptionWindowAttribs aWindowAttribs)
		throws IllegalStateException, IllegalArgumentException {
		// Two overloads share this name. This one takes preview text and both attribute sets. The
		// other takes a size with a colour and opacity.
		int retVal = -1;
		if (_spmControlInternal != null) {
			retVal = _spmControlInternal.getClosedCaptionPreview(aParentView, 
					aPreviewText, aTextAttribs, aWindowAttribs);
		}
		return retVal; 
	}
	
	/**
	 * Applies the window color and opacity preview on the parentView
	 * @param aColor, SpmClosedCaptionColor type
	 * @param aOpacity, SpmClosedCaptionOpacity opacity type
	 * @return int, -1 if not initialized
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public int getClosedCaptionPreview(ViewGroup aParentView, int aWidth, int aHeight,
			SpmClosedCaptionColor aColor, SpmClosedCaptionOpacity aOpacity)
	        throws IllegalStateException, IllegalArgumentException {
		int retVal = -1;
		if (_spmControlInternal != null) {
			retVal = _spmControlInternal.getClosedCaptionPreview(aParentView, 
	    			aWidth, aHeight, aColor, aOpacity);
		}
		return retVal; 
	}
	
	/**
	 *get the current HDMI status
	 * @return SpmSlingBoxHDMIStatus, HDMI status information
	 *
	 */
	public SpmSlingBoxHDMIStatus getHDMIStatus() {
		SpmSlingBoxHDMIStatus HDMIstatus = null;
		if (_spmControlInternal != null) {
			HDMIstatus = _spmControlInternal.getHDMIStatus();
		}
		return HDMIstatus;
	}
	
	/**
	 * Method to request a frame capture.
	 * @param aFileName - path of the file where the frame is dumped.
	 * @return true, indicating the request has been sent for processing.
	 * 
	 */
	public boolean requestFrameCapture(String aFileName) {
		// False before initialize, meaning no capture request was sent.
		boolean ret = false;
		if (_spmControlInternal != null) {
			ret = _spmControlInternal.requestFrameCapture(aFileName);
		}
		return ret;
	}
	
	/**
	 * Method to cancel an already active frame capture request.
	 */
	public void cancelFrameCapture() {
		if (_spmControlInternal != null) {
			_spmControlInternal.cancelFrameCapture();
		}
	}
	
	/**
	 * On failure of a connection attempt to a slingbox, this method can be used to get further information 
	 * as to what is the cause of connection failure. 
	 * @return SpmControlConnFailInfo, Connection failure information
	 */
	public SpmControlConstants.SpmControlConnFailInfo getConnectionFailInfo() {
		SpmControlConstants.SpmControlConnFailInfo connFailInfo = null;
		if (_spmControlInternal != null) {
			connFailInfo = _spmControlInternal.getConnectionFailInfo();
		}
		return connFailInfo;
	}
	
	/**
	 * returns the stream extended error reason
	 * @return String, error code in string format
	 */
	public String getStreamExtendedErrorReason() {
		String errorCode = null;
		if (_spmControlInternal != null) {
			errorCode = _spmControlInternal.getStreamExtendedErrorReason();
		}
		return errorCode;
	}
	
	/**
	 * Sets the parent view for the player.
	 * @param aParentView, the parent view
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public void setParentView(ViewGroup aParentView) throws IllegalArgumentException, IllegalStateException {
		if (_spmControlInternal != null) {
			_spmControlInternal.setParentView(aParentView);
		}
	}
	
	/**
	 * retrieves the value of the desired settings, for  ex FW version.
	 * @param aResGrpName, resource group name
	 * @param aResName, resource name
	 * @param aResType, resource type
	 * @return String, resource value, null if not initialized
	 * @throws IllegalArgumentException
	 *
	 */
	public String getConfigParam(String aResGrpName, String aResName, String aResType)
		   throws IllegalArgumentException{
		// Null before initialize. A null result alone does not show whether initialization or the
		// lookup failed.
		String resValue = null;
		if (_spmControlInternal != null) {
			resValue = _spmControlInternal.getConfigParam(aResGrpName, aResName, aResType);
		}
		return resValue;
	}
	
	/**
	 * retrieves the value of the desired settings, for  ex FW version.
	 * @param aResGrpName, resource group name
	 * @param aResName, resource name
	 * @param aResType, resource type
	 * @param a_szResouceLevel, resource level
	 * @return String, resource value, null if not initialized
	 * @throws IllegalArgumentException
	 *
	 */
	public String getConfigParam(String aResGrpName, String aResName, String aResType,
			                     String[] a_szResouceLevel)
	    throws IllegalArgumentException{
		String resValue = null;
		if (_spmControlInternal != null) {
			resValue = _spmControlInternal.getConfigParam(aResGrpName, aResName,
					                               aResType, a_szResouceLevel);
		}
		return resValue;
	}
	
	/**
	 * Pauses streaming from slingbox.
	 * @param a_szBookMarkOffset
	 * @return int, -1 if not initialized
	 */
	public int pauseStreaming(String a_szBookMarkOffset) {
		// -1 before initialize. The bookmark offset string is passed through unchanged.
		int dwRet = -1;
		if (_spmControlInternal != null) {
			dwRet = _spmControlInternal.pauseStreaming(a_szBookMarkOffset);
		}
		return dwRet;
	}
	
	/**
	 * Resumes streaming from the given content offset.
	 * @param a_ContentUrl, path of the content
	 * @param a_ContentOffset which will be used to resume the device.
	 * @param a_Flush to indicate whether to flush the content at resume call.
	 * @return int, -1 if not initialized
	 */
	public int resumeStreaming(String a_ContentUrl, String a_ContentOffset, boolean a_Flush) {
		int dwRet = -1;
		if (_spmControlInternal != null) {
			dwRet = _spmControlInternal.resumeStreaming(a_ContentUrl, a_ContentOffset, a_Flush);
		}
		return dwRet;
	}
	
	/**
	 * This API is used to seek the device.
	 *
	 * @param contentObj the content to seek in.
	 * @param a_SeekOffset the seek offset in seconds.
	 * @param a_SeekForward to indicate whether to seek forward/backward.
	 * @return int, -1 if not initialized
	 */
	public int sendSeekCommand(String contentObj, int a_SeekOffset, boolean a_SeekForward){
		int dwRet = -1;
		if (_spmControlInternal != null ) {
			dwRet = _spmControlInternal.sendSeekCommand(contentObj, a_SeekOffset, a_SeekForward);
		}
		return dwRet;
	}
	
	/**
	 * Requests thumbnail data from slingbox
	 * @param aThumbnailWidth, the width of the thumbnail
	 * @param aThumbnailHeight, the height of the thumbnail
	 * @param aThumbnailPts, the thumbnail pts
	 * @param aThumbnailOffset, the thumbnail offset
	 * @return int, -1 if not initialized
	 *
	 */
	public int getThumbnail(int aThumbnailWidth, int aThumbnailHeight, int aThumbnailPts, int aThumbnailOffset) {
		int operationStatus = -1;
		if (_spmControlInternal != null) {
			operationStatus = _spmControlInternal.getThumbnail(aThumbnailWidth, aThumbnailHeight, aThumbnailPts,
					aThumbnailOffset);
		}
		return operationStatus;
	}
	
	/**
	 * Method used to seek to any position in the program and start the playback.
	 * @param aThumbnailPts the thumbnail pts to seek to
	 * @param aThumbnailOffset the thumbnail offset to seek to
	 * @return int, -1 if not initialized
	 */
	public int seekAndPlay(int aThumbnailPts, int aThumbnailOffset) {
		int operationStatus = -1;
		if (_spmControlInternal != null) {
			operationStatus = _spmControlInternal.seekAndPlay(aThumbnailPts, aThumbnailOffset);
		}
		return operationStatus;
	}
	
	/**
	 * Loads the necessary resources as configured by the current input.
	 * @return true, True on success
	 *
	 */
	public boolean loadCurrentInputConfig() {
		// False before initialize, the same value as a failed load.
		boolean success = false;
		if (_spmControlInternal != null) {
			success = _spmControlInternal.loadCurrentInputConfig();
		}

        return success;
	}
	
	/**
	 * loads the current connected & available slingbox status.
	 * @return true, True on success
	 *
	 */
	public boolean reloadBoxStatus() {
		boolean success = false;
		if (_spmControlInternal != null) {
			success = _spmControlInternal.reloadBoxStatus();
		}
		return success;
	}
	
	/**
	 * Starts the bandwidth calculation
	 * @return int, -1 if not initialized
	 *
	 */
	 public int startBandwidthCalculations() {
			// -1 before initialize, with no bandwidth work started.
			int startStatus = -1;
			if (_spmControlInternal != null) {
				startStatus = _spmControlInternal.startBandwidthCalculations();
			}
			return startStatus;
		}
		
		/**
		 * Stops the bandwidth calculation
		 * @return int, -1 if not initialized
		 *
		 */
		public int stopBandwidthCalculations() {
			int stopStatus = -1;
			if (_spmControlInternal != null) {
				stopStatus = _spmControlInternal.stopBandwidthCalculations();
			}
			return stopStatus;
		}
		
	   /*
		*Method returns the status of bandwidth calculation.
		*return boolean @true Bandwidth calculation has started.
		               @false Bandwidth calculation has stopped.
		*/
		public boolean isBandwidthCalculationsEnabled() {
			// False before initialize, which reads the same as calculations stopped.
			boolean isBandwidthCalculationsEnabled = false;
			if (_spmControlInternal != null) {
				isBandwidthCalculationsEnabled = _spmControlInternal.isBandwidthCalculationsEnabled();
			}
			return isBandwidthCalculationsEnabled;
		}
		
	/*
	 * Gets, the spm control code delegate
	 */
	public SpmControlDelegate getSpmControlDelegate() {
		// Null before initialize, even if a delegate was set earlier on a previous internal
		// instance.
		SpmControlDelegate delegate = null;
		if (_spmControlInternal != null) {
			delegate = _spmControlInternal.getSpmControlDelegate();
		}
		return delegate;
	}
	
	/*
	 * Sets, the spm control code delegate
	 */
	public void setSpmControlDelegate(SpmControlDelegate listener) {
		// A delegate passed before initialize is discarded rather than queued. Set it after
		// initialize.
		if (_spmControlInternal != null) {
			_spmControlInternal.setSpmControlDelegate(listener);
		}
	}
}
