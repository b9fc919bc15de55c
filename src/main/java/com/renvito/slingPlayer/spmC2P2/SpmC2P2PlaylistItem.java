/*
 * Holds the data for one playlist entry, set once by the package-private constructor and read back
 * through getters.
 */
package com.renvito.slingPlayer.spmC2P2;

public class SpmC2P2PlaylistItem {

	private int _fileId = -1;
	private String _filePath = null;
	/**
	 * The constructor, the only way to build an item, always overwrites this default.
	 */
	private SpmC2P2Event.SpmC2P2Orientation _fileOrientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_Up;
	private String _fileFolderStructure = null;
	private long _fileCreationTime = 0;
	private long _fileSize = 0;

	SpmC2P2PlaylistItem(int a_FileId,
						String a_FilePath,
						SpmC2P2Event.SpmC2P2Orientation a_FileOrientation,
						String a_FileFolderStructure,
						long a_FileSize, long a_FileCreationTime){

		_fileId = a_FileId;
		_filePath = a_FilePath;
		_fileOrientation = a_FileOrientation;
		_fileCreationTime = a_FileCreationTime;		
		_fileFolderStructure = a_FileFolderStructure;
		_fileSize = a_FileSize;
	}

	public String getFilePath(){
		return _filePath;
	}

	public int getFileId(){
		return _fileId;
	}

	public int getFileOrientation(){
		// Returns the enum's ordinal, so the int depends on the order of the constants in
		// SpmC2P2Orientation; a null orientation from the constructor makes this throw
		// NullPointerException.
		return _fileOrientation.ordinal();
	}

	public long getFileSize() {

		return _fileSize; 
	}

	public long getFileCreationTime(){ 

		return _fileCreationTime;
	}

	public String getFileFolderStructure(){
		return _fileFolderStructure;
	}
}
