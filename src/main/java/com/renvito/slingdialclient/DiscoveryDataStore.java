/*
 * Holds the details of one discovered device and its application. The constructor fills every
 * field, and all fields stay public and mutable afterwards.
 */
package com.renvito.slingdialclient;

/**
 * This class is used to store data for helping out discovery.
 */
public class DiscoveryDataStore
{
	public DiscoveryDataStore( String deviceName, String ipAddress, String applicationName, String applicationIdString, String deviceModel, String deviceUDN, 
								String deviceID, int applicationId, int deviceType, int privateDataPointer, int state, byte[] deviceLocation)
	{
		this.deviceName = deviceName;
		this.ipAddress = ipAddress;
		this.applicationName = applicationName;
		this.applicationIdString = applicationIdString;
		this.deviceModel = deviceModel;
		this.deviceUDN = deviceUDN;
		this.deviceID = deviceID;
		this.applicationId = applicationId;
		this.deviceType = deviceType;
		this.privateDataPointer = privateDataPointer;
		this.state = state;
		this.deviceLocation = deviceLocation;
	}
	public String deviceName;
	public String ipAddress;
	public String applicationName;
	public String applicationIdString;
	public String deviceModel;
	public String deviceUDN;
	public String deviceID;
	public int applicationId;
	public int deviceType;
	public int privateDataPointer;
	/**
	 * Kept by reference, so changes to the array passed into the constructor are visible through
	 * this field.
	 */
	public byte[] deviceLocation;
	
	/**
	 * The constructor always overwrites this initializer with its state argument.
	 */
	public int state = 0;
}
