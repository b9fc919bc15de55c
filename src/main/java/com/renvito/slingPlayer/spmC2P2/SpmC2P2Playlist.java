/*
 * Ordered list of playlist items, plus a SparseIntArray from file ID to the list position the item
 * was added at, so contains needs no scan of the list. Index getters read the list while contains
 * reads only the map. addItem writes both, and remove and clear update both. The base URL,
 * insert-position ID and force-copy flag are stored alongside for the caller to read back.
 */
package com.renvito.slingPlayer.spmC2P2;

import android.util.SparseIntArray;

import java.util.ArrayList;

public class SpmC2P2Playlist {

	private SparseIntArray _playListSparseArr = null;
	private ArrayList<SpmC2P2PlaylistItem> _playList = null;
	private String _baseUrl = null;
	/**
	 * -999 marks that no insert-position ID is set; clear restores it.
	 */
	private int _idForBeforeOrAfterInsertOperation = -999;
	private boolean _isForceCopy = false;
	
	/**
	 * Returned by getFileId for an index past the end and used as the map's not-found default.
	 * Stored positions start at 0, so they never collide with it.
	 */
	private static final int VALUE_IF_KEY_NOT_FOUND = -1;

	public SpmC2P2Playlist(){

		_playList = new ArrayList<SpmC2P2PlaylistItem>();
		_playListSparseArr = new SparseIntArray();

		_baseUrl = null;
		_idForBeforeOrAfterInsertOperation = -999;
		_isForceCopy = false;
	}

	public int getCount() {
		
		int size = 0;
		
		if (null != _playList) {
		
			size = _playList.size();
		}

		return size;
	}

	public void addItem(String a_FilePath, int a_FileID, SpmC2P2Event.SpmC2P2Orientation a_FileOrientation, String a_FileFolderStructure, long a_FileSize, long a_FileCreationTime) {
		
		if (null != _playList && null != _playListSparseArr) {
			
			// The position is taken before add, so the first item maps to 0 and the second to 1. A
			// repeated ID adds a second item, and the map keeps only the newer position.
			_playListSparseArr.put(a_FileID, _playList.size());
			_playList.add(new SpmC2P2PlaylistItem(a_FileID, a_FilePath, a_FileOrientation, a_FileFolderStructure, a_FileSize, a_FileCreationTime));
		}
	}

	public void addBaseUrl(String a_BaseUrl){
		_baseUrl = a_BaseUrl;
	}

	public void setIdForBeforeOrAfterInsertOperation(int a_ImageIdAtPosition){

		_idForBeforeOrAfterInsertOperation =a_ImageIdAtPosition;
	}

	public void setForceCopy(boolean a_IsForceCopy){

		_isForceCopy = a_IsForceCopy;
	}

	public boolean isForceCopy(){

		return _isForceCopy;
	}

	public String getBaseUrl(){
		return _baseUrl;
	}

	public int getIdForBeforeOrAfterInsertOperation(){

		return _idForBeforeOrAfterInsertOperation;		
	}

	public String getFilePath(int a_Index) {

		String _filePath = null;
		// Only the upper bound is checked: with two items, index 2 returns null, while a negative
		// index reaches ArrayList.get and throws.
		if (null != _playList && a_Index < _playList.size()) {

			_filePath = _playList.get(a_Index).getFilePath();
		}
		return _filePath;
	}

	public int getFileId(int a_Index) {

		int fileId = VALUE_IF_KEY_NOT_FOUND;
		if (_playList != null && a_Index < _playList.size()) {

			fileId = _playList.get(a_Index).getFileId();
		}
		return fileId;
	}

	public String getFileFolderStructure(int a_Index) {

		String _fileFolderStructure = null  ;
		if (_playList != null && a_Index < _playList.size()) {

			_fileFolderStructure = _playList.get(a_Index).getFileFolderStructure();
		}
		return _fileFolderStructure;
	}

	public long getFileSize(int a_Index) {

		long _fileSize = -1;
		if (_playList != null && a_Index < _playList.size()) {

			_fileSize = _playList.get(a_Index).getFileSize();
		}
		return _fileSize;
	}

	public long getFileCreationTime(int a_Index) {

		long _fileCreationTime = -1;
		if (_playList != null && a_Index < _playList.size()) {

			_fileCreationTime = _playList.get(a_Index).getFileCreationTime();
		}
		return _fileCreationTime;
	}
	
	public int getFileOrientation(int a_Index) {

		int _fileOrientation = -1;
		if (_playList != null && a_Index < _playList.size()) {

			_fileOrientation = _playList.get(a_Index).getFileOrientation();
		}
		return _fileOrientation;
	}
	
	public boolean contains(int a_FileID) {
		
		boolean isFileIDPresent = false;
		
		if (null != _playListSparseArr) {
			
			if (VALUE_IF_KEY_NOT_FOUND != _playListSparseArr.get(a_FileID, VALUE_IF_KEY_NOT_FOUND)) {
				
				isFileIDPresent = true;
			}
		}
		return isFileIDPresent;
	}
	
	public boolean remove(int a_FileID) {

		boolean isRemoved = true;
		
		if (null != _playListSparseArr) {
			
			for (SpmC2P2PlaylistItem item : _playList) {
		
				if (item.getFileId() == a_FileID) {
				
					_playList.remove(item);
					// Leaving the loop right after the removal avoids continuing a for-each over a
					// list that was just changed, which ArrayList reports with
					// ConcurrentModificationException.
					break;
				}
			}
			_playListSparseArr.delete(a_FileID);
		} else {
			
			isRemoved = false;
		}
		
		return isRemoved;
	}

	public void clear() {
		
		if (null != _playListSparseArr) {
		
			_playListSparseArr.clear();
		}
			
		if (null != _playList) {
			
			_playList.clear();
		}

		// isForceCopy is not reset here, so it survives a clear.
		_baseUrl = null;
		_idForBeforeOrAfterInsertOperation = -999;
	}
}
