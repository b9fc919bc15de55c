/*
 * Wraps a SpmC2P2ModelInternal and forwards album listing, per-album image lists and a database of
 * per-image copy status to it. initialize must run first: it stores the UI delegate and creates
 * and initializes the internal model, while unInitialize shuts it down and clears both references.
 * Before initialize or after unInitialize, getAlbumList and getImageListForAlbum throw
 * IllegalStateException, whereas the database methods return a neutral value (false, -1, null or
 * 0) or do nothing. The database calls take the media type as an int, and several take a bucket id
 * to work on one folder.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class SpmC2P2Model {

	/**
	 * Copy status kept per image; addCopyStatusIntoDB takes it as this enum, but
	 * getCopyStatusFromDB hands back a plain int.
	 */
	public enum eImageState {
		TYPE_NOT_COPIED,
		TYPE_COPYING,
		TYPE_COPIED,
		TYPE_PLAY,
		TYPE_NONE
	};
	
	public enum eFunctionState {
		STATE_COMPLETED
	};
	
	
	
	//All media types we support
	public enum eMediaType
	{
		TYPE_CAMERA_MEDIAS,
		TYPE_CAMERA_IMAGES,
		TYPE_CAMERA_VIDEOS
	};
	

	/**
	 * Null until initialize and again after unInitialize; each method that delegates to it checks
	 * for null first.
	 */
	SpmC2P2ModelInternal _spmC2P2ModelInternal = null;

	private SpmC2P2ModelUIDelegate _spmC2P2ModelUIDelegate;

	
	/**
	 * Creates a fresh internal model on every call and gives it the same delegate that
	 * getRegisteredSpmC2P2UIDelegate returns.
	 */
	public void initialize(SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate, Context context) {

		_spmC2P2ModelUIDelegate = spmC2P2ModelUIDelegate;

		_spmC2P2ModelInternal = new SpmC2P2ModelInternal();
		
		_spmC2P2ModelInternal.initialize(_spmC2P2ModelUIDelegate, context);
	}

	/**
	 * Does nothing unless initialize has run; otherwise it shuts down the internal model first and
	 * then drops it and the delegate, so later calls need initialize again.
	 */
	public void unInitialize() {

		if (_spmC2P2ModelInternal != null) {

			_spmC2P2ModelInternal.unInitialize();

			_spmC2P2ModelUIDelegate = null;

			_spmC2P2ModelInternal = null;
		}
	}

	public SpmC2P2ModelUIDelegate getRegisteredSpmC2P2UIDelegate() {

		return _spmC2P2ModelUIDelegate;
	}

	public void getAlbumList(ArrayList<SpmC2P2Item> albumList) {
		// call model to retrieve list of all the albums from local storage

		if (_spmC2P2ModelInternal == null) {
			throw new IllegalStateException();
		}

		_spmC2P2ModelInternal.getAlbumList(albumList);

	}

	public SpmC2P2IImageList getImageListForAlbum(ContentResolver contentResolver, SpmC2P2ImageManager.ImageListParam mParam) {
		if (_spmC2P2ModelInternal == null) {
			throw new IllegalStateException();
		}
		return _spmC2P2ModelInternal.getImageListForAlbum(
				contentResolver, mParam);

	}

	/*
	 * DB based functions for maintaining a copy status of images
	 */
	public boolean addCopyStatusIntoDB(int ImageId, eImageState imageState, long date_added, long date_taken, boolean isCameraFolder, int mediaType, String bucketId)
	{
		// false is also the result when the model is not initialized, so the return value alone
		// does not tell that case apart from an insert that was not made.
		boolean isAdded = false;
		
		if (_spmC2P2ModelInternal != null) 
		{
			isAdded = _spmC2P2ModelInternal.addCopyStatusIntoDB(ImageId, imageState, date_added, date_taken, isCameraFolder, mediaType, bucketId);
		}
		
		return isAdded;
	}
	
	
	
	public int getCopyStatusFromDB(int ImageId, int mediaType) {

		if (_spmC2P2ModelInternal != null) {
			return _spmC2P2ModelInternal.getCopyStatus(ImageId, mediaType);
		}
		
		// -1 marks an uninitialized model; it is not one of the eImageState ordinals, which run
		// from 0 to 4.
		return -1;
	}
	
	public void removeAllCopyStatusFromDB() {
		if (_spmC2P2ModelInternal != null) 
		{
			 _spmC2P2ModelInternal.removeAllCopyStatus();
		}
	}
	
	//Get all the copied files
	public ArrayList<Integer> getAllCopiedFilesID() {
		
		if (_spmC2P2ModelInternal != null) {
			return _spmC2P2ModelInternal.getAllCopiedFilesID();
		}
		
		// null rather than an empty list when uninitialized, so callers must check before
		// iterating; the same holds for the date and bucket queries below.
		return null;
	}
	
	
	//Get copied after a specific date
	public ArrayList<Integer> getCopiedAfterDate(long date_taken, int mediaType)
	{
		if (_spmC2P2ModelInternal != null) {
			return _spmC2P2ModelInternal.getCopiedAfterDate(date_taken, mediaType);
		}
		
		return null;
	}
	
	//Get copied before a specific date
	public ArrayList<Integer> getCopiedBeforeDate(long date_taken, int mediaType)
	{
		if (_spmC2P2ModelInternal != null) {
			return _spmC2P2ModelInternal.getCopiedBeforeDate(date_taken, mediaType);
		}
		
		return null;
	}
	
	/**
	 * Returns a set, so each id appears once however many entries the bucket holds.
	 */
	public HashSet<Integer> getAllCopiedFilesIDForBucket(String bucketId, int mediaType)
	{
		if (_spmC2P2ModelInternal != null) {
			return _spmC2P2ModelInternal.getAllEntriesForBucket(bucketId, mediaType);
		}
		
		return null;
	}
	
	public HashMap<String, Integer>  getBucketList(int mediaType)
	{
		if (_spmC2P2ModelInternal != null) 
		{
			return _spmC2P2ModelInternal.getBucketList(mediaType);
		}
		
		return null;
	}
	
	public void refreshBucketList(HashMap<String, Integer> newList, int mediaType)
	{
		if (_spmC2P2ModelInternal != null) 
		{
			 _spmC2P2ModelInternal.refreshBucketList(newList, mediaType);
		}
	}
	
	public int removeEntriesForBucket(String bucketId, int mediaType)
	{
		if (_spmC2P2ModelInternal != null) 
		{
			return _spmC2P2ModelInternal.removeEntriesForBucket(bucketId, mediaType);
		}
		// Reports zero entries removed when the model is not initialized.
		return 0;
	}
	
	public void syncEntriesForBucket(String bucketId, int mediaType, SpmC2P2IImageList imageList)
	{
		if (_spmC2P2ModelInternal != null) 
		{
			 _spmC2P2ModelInternal.syncEntriesForBucket(bucketId, mediaType, imageList);
		}
	}
}
