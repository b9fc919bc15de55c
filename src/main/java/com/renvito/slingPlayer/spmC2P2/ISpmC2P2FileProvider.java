package com.renvito.slingPlayer.spmC2P2;

import java.io.File;

/**
 * This is file provider interface needs to be inplemented by App
 * 
 *
 */
public interface ISpmC2P2FileProvider {

	/**
	* This method should be implemented by clients and should return the complete path of 
	* given file, if this file present in downloadable path
	*
	* @param a_FileName - name of the file
	* @return complete path of the file including the file name
	*/
	File getFile(String a_FileName);
}
