package com.renvito.slingPlayer.spmControl;

/**
 * SpmConfigInterface, interface for getter methods for the resource group
 * 
 */
public interface SpmConfigInterface {
	/**
	 * Getter method
	 * @param aResGrpName, resource group name
	 * @param aResName, resource name
	 * @param aResType, resource type
	 * @param a_szResouceLevel, resource level
	 * Ret, resource value string
	 *
	 */
	public String getConfigParam(String aResGrpName, String aResName, String aResType, String[] a_szResouceLevel);
	/**
	 * Overload of the lookup above without the resource level array. It takes the same group, name
	 * and type strings.
	 */
	public String getConfigParam(String aResGrpName, String aResName, String aResType);
}
