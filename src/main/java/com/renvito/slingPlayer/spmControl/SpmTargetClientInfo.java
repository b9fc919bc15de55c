package com.renvito.slingPlayer.spmControl;

/**
 * This class provides the details of the target client on which SlingPlayer Instance will be started.
 * <p>This information needs to be provided by the client and will be used to create the SlingPlayer Instance, to stream the content onto the player.
 *
 */
public class SpmTargetClientInfo {
	
	/**
	 * Both fields are final and set only by the constructor, so an instance never changes after
	 * creation. Nulls are kept as given.
	 */
	private final String _deviceType;
	private final String _playerAddress;
	
	/**
	 * 
	 * @param aDeviceType string of a unique type of device model. eg: "Samsung-GalaxyS"
	 * @param aPlayerURL string representing the player URL on which we will be 
	 * 			streaming
	 */
	public SpmTargetClientInfo ( final String aDeviceType, final String aPlayerURL) {
		_deviceType  = aDeviceType;
		// The aPlayerURL argument is what getTargetPlayerAddress returns.
		_playerAddress =aPlayerURL;
	}
	
	/**
	 * returns the targetDeviceType
	 */
	public String getTargetDeviceType () {
		return _deviceType;
	}
	
	/**
	 * returns the target Player URL address
	 */
	public String getTargetPlayerAddress () {
		return _playerAddress;
	}
	

}
