package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;
import com.renvito.slingPlayer.C2P2.SpmC2P2UIDelegate;
import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *The SpmC2P2ModelWrapper class provides functions for getting and manage data to work with
 *Controller/Presenter/Model and UI modules for C2P2 features.  
 *
 */
public class SpmC2P2ModelWrapper {
	
	private static final String _TAG = "SpmC2P2ModelWrapper";
	
	public static SpmC2P2ModelWrapper _spmC2P2ModelWrapperInstance = null;
	
	SpmC2P2Model _spmC2P2Model = null;
	
	//list containing SpmAlbumListItems
	private ArrayList <SpmC2P2Item> _albumListItems = null;
	private Thread _getAlbumListWorkerThread = null;
	
	//This stores the static list of state variables which depends upon we show or not.
	private SpmC2P2ImageManager.ImageListParam _imageListParam = null;
	
	//this member is used for iImageList
	private Thread _getIImageListForAlbumWorkerThread = null;
	
	//this is the reference to the spmC2P2ModelUIDelegate
	private SpmC2P2ModelUIDelegate _spmC2P2ModelUIDelegate = null;
	
	//this is the reference to the  ContentResolver to fetch the Image List.
	private ContentResolver _contentResolver = null;
	
	//this caches the previous image list
	private SpmC2P2IImageList _cachedPrevSpmC2P2IImageList = null;
	
	/**
	 * Starts at -1, so the first accepted getIImageListForAlbum call returns 0. Workers compare
	 * their captured number with this before posting, so only the newest request notifies the UI.
	 */
	private long _currRequestNumber = -1;
	// Sync object for per request.
	private Object _imageListReqSyncObject = new Object();
	// Current We have not canceled the request.
	private boolean _isCurrentReqCancelled = false;
	
	private Object _syncObject = new Object();

	private Object _syncObjectAlbumList = new Object();

	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private SpmC2P2ModelWrapper() {
	}
	
	/**
	 * This API initialize the c2p2 Model Module.
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void initialize(SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate, Context activityContext) {
		
		SpmLogger.LOGString(_TAG, "SpmC2P2ModelWrapper initialize" + _spmC2P2Model);
		// Calls made while a model exists are ignored entirely, including the new delegate and
		// context. Use setC2P2ModelUIDelegate to change the delegate.
		if(null == _spmC2P2Model) {
			_spmC2P2Model = new SpmC2P2Model();	
			//set the contentResolver
			_contentResolver =activityContext.getApplicationContext().getContentResolver();
			_spmC2P2ModelUIDelegate = spmC2P2ModelUIDelegate;
			_spmC2P2Model.initialize(spmC2P2ModelUIDelegate, activityContext);
		}
	
	}
	
	/**
	 * This API sets the UI delegate.
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void setC2P2ModelUIDelegate(SpmC2P2ModelUIDelegate a_spmC2P2ModelUIDelegate){
		// Only the album worker reads this field when it finishes, so changing it redirects a
		// pending album event. Image-list workers use the delegate captured when they were
		// started.
		_spmC2P2ModelUIDelegate = a_spmC2P2ModelUIDelegate;
	}
	

	/**
	 * This API releases the underlying objects and clean up of the resources held.
	 * "initialize" needs to be invoked before using the Model's features again. 
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void unInitialize(){
			
		SpmLogger.LOGString(_TAG, "SpmC2P2ModelWrapper unInitialize");
		// abortWorkerThread joins, so this blocks until both workers have finished before their
		// data is closed and dropped.
		clearReferences();	
		if(null != _spmC2P2Model) {
			_spmC2P2Model.unInitialize();
			_spmC2P2Model = null;
			// The singleton is reset only when a model existed, so the next getInstance builds a
			// fresh wrapper.
			_spmC2P2ModelWrapperInstance = null;
		}	
		// After this, the null checks in getIImageListForAlbum, the worker and
		// cancelGetIImageListForAlbum skip request numbering and posting. initialize does not
		// recreate this object.
		_imageListReqSyncObject = null;
		_spmC2P2ModelUIDelegate = null;
		_contentResolver = null;
	}
	
	
	/**
	 * This API is used by any class which want to initialize c2p2 and create instance for it. 	
	 *    
	 * @params  
	 *
	 * @return SpmC2P2ModelWrapper
	 */
	public static SpmC2P2ModelWrapper getInstance()
	{		
		if(_spmC2P2ModelWrapperInstance == null){			
			// The second null test inside the lock stops two threads that both saw null from
			// creating two instances.
			synchronized("") {
				if(_spmC2P2ModelWrapperInstance == null) {
					_spmC2P2ModelWrapperInstance = new SpmC2P2ModelWrapper();
				}	
			}		
		}		
	
		return  _spmC2P2ModelWrapperInstance;
	}
	
	
	
	/**
	 * This API gets the album list for the current Image 
	 * Album List is sent back to the UI via Model UI callback. 
	 * @params  the UI implementer's SpmC2P2ModelUIDelegate object handle
	 *
	 * @return void
	 */
	public void getAlbumList(SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate) {
		
		if(_spmC2P2Model == null) {
			SpmLogger.LOGString_Error(_TAG, "_spmC2P2Model is null..!!, invoke initialize before calling this api..");
			throw new IllegalStateException();
		}	
		

		// Wait for any previous album worker before starting a new one.
		abortWorkerThread(_getAlbumListWorkerThread);

		_spmC2P2ModelUIDelegate = spmC2P2ModelUIDelegate;
		_getAlbumListWorkerThread = new Thread("SpmC2P2Session Worker") {
			public void run() {
				
			   // The worker fills a local list and publishes it under the lock only when complete,
			   // so getAlbumsListData never sees a half-filled list.
			   ArrayList<SpmC2P2Item> albumListItems = new ArrayList<SpmC2P2Item>();
			   // get the list of albums with count of non-copied items
			   _spmC2P2Model.getAlbumList(albumListItems);
			   
			   synchronized(_syncObjectAlbumList) {
				   _albumListItems = albumListItems;  
			   }
			   
			   _spmC2P2ModelUIDelegate.handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState.STATE_GET_ALBUM_LIST_FUNCTION_EXECUTION_COMPLETED);	
			}
		};
	
		//Nullify the earlier List
		synchronized(_syncObjectAlbumList) {
			// Until the worker publishes, getAlbumsListData returns null. clear() also empties the
			// list object that earlier callers of getAlbumsListData may still hold.
			if(null != _albumListItems) {
				_albumListItems.clear();
				_albumListItems = null;
			}
		}		
		
		// Start the worker thread.
		_getAlbumListWorkerThread.start();		
		
	}
	
	/**
	 * Interrupts the thread, then blocks until its run returns; a worker only ends early if the
	 * model code reacts to the interrupt. If the calling thread is interrupted while waiting, the
	 * wait ends early and the exception is only logged.
	 */
	private void abortWorkerThread(Thread mWorkerThread) {
		// clears the reference
		if (mWorkerThread != null) {
			try {
				SpmLogger.LOGString(_TAG, "intrerrupting the thread");
				mWorkerThread.interrupt();
				SpmLogger.LOGString(_TAG, "joinining the thread");
				mWorkerThread.join();
				SpmLogger.LOGString(_TAG, "join done");
			} catch (InterruptedException e) {
				SpmLogger.LOGString(_TAG, "join interrupted");
			}
		}
	}
	
	
	/**
	 * This API cleans up the SpmC2P2ModelWrapper resources 
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void clearReferences() {
		abortWorkerThread(_getAlbumListWorkerThread);
		abortWorkerThread(_getIImageListForAlbumWorkerThread);
		
		if (_cachedPrevSpmC2P2IImageList != null) {
			_cachedPrevSpmC2P2IImageList.close();
			_cachedPrevSpmC2P2IImageList = null;
		}
		
		if (_albumListItems != null) 
		{
			_albumListItems.clear();
			_albumListItems = null;
		}	
		_imageListParam = null;		
	}
	
	
	/**
	 * This API returns the list of albumList 
	 *      
	 * @params  
	 *
	 * @return ArrayList<SpmC2P2Item>
	 */
	public ArrayList <SpmC2P2Item> getAlbumsListData() {
	   synchronized (_syncObjectAlbumList) {
			// Returns the shared list itself. It is null while a load is pending and after
			// clearReferences.
			return _albumListItems;
	   }
	}
	
	
	/**
	 * This API cancels the getAlbumList request 
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void cancelGetAlbumList() {
		
		// Blocks until the album worker ends. Nothing here stops a worker that finishes from
		// publishing its list and posting the event.
		abortWorkerThread(_getAlbumListWorkerThread);
	}
	
	
	/**
	 * This API gets the Image list for the selected album
	 * Can be called only for iImageList for album case
	 * Image List is sent back to the UI via Model UI callback. 
	 * @params  the UI implementer's SpmC2P2ModelUIDelegate object handle
	 *
	 * @return requestNumber, or -1 on failure.
	 */
	public long getIImageListForAlbum(SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate, ContentResolver contentResolver, SpmC2P2ImageManager.ImageListParam mParam) {
		// Stays -1 when the model is missing or an argument is null; no exception is thrown,
		// unlike getAlbumList.
		long requestNumber = -1;
		
		if(_spmC2P2Model == null) {
			SpmLogger.LOGString_Error(_TAG, "_spmC2P2Model is null..!!!!");
		}
		else if(null == spmC2P2ModelUIDelegate || null == contentResolver) 	{
			SpmLogger.LOGString(_TAG, "spmC2P2ModelUIDelegate or contentResolver is null..!!!!");
		}
		else {
			if (_imageListReqSyncObject != null) {
				synchronized (_imageListReqSyncObject) {
					// Each accepted call takes a new number and clears the cancel flag, so
					// cancelling an earlier request does not carry over.
					_currRequestNumber++;
					_isCurrentReqCancelled = false;
					SpmLogger.LOGString(_TAG, "new _requestNumber: " + _currRequestNumber);
				}
			}
			
			//cancel any existing workerThread
			if(_getIImageListForAlbumWorkerThread != null) {
				// The join waits until the previous worker has stored its list. startWorkerThread
				// then closes that list, instead of the old worker overwriting the new cache
				// later. The old worker's event is dropped because its number no longer matches.
				abortWorkerThread(_getIImageListForAlbumWorkerThread);
				_getIImageListForAlbumWorkerThread = null;
			}
		
		
			//check if the inclusionList is != to null (i.e. this is different from the viewAll screen)
			//if the parameters title and includeModel are same, return the stored value else start the thread.
			if(mParam._includeList != null) {
				// Requests with an include list always reload and forget the stored params. The
				// next call without an include list therefore reloads too.
				_imageListParam = null;
				startWorkerThread(spmC2P2ModelUIDelegate, contentResolver, mParam, _currRequestNumber);
				
			} 
			else {
				
				if(_imageListParam == null) {
					//there is no existing data. start data crawler.
					_imageListParam = mParam;
					startWorkerThread(spmC2P2ModelUIDelegate, contentResolver, mParam, _currRequestNumber);
				}
				else {
							
					String existingBucketId = _imageListParam._bucketId;
					int existingInclusionList = _imageListParam._inclusion;
					
					// A cached list is reused only when the bucket id and inclusion match the
					// stored params and the list is still open. A null stored bucket id always
					// reloads.
					boolean startWorker = true;
					
					// we need to start a worker thread, unless cache is available from earlier operation.
					if(null != existingBucketId && existingBucketId.equals(mParam._bucketId) && 
						existingInclusionList == mParam._inclusion) {
						if(_cachedPrevSpmC2P2IImageList != null && !_cachedPrevSpmC2P2IImageList.isListClosed()) {
							//cache is usable: post complete event back to current viewer instead of starting a new worker
							startWorker = false;
						}
					}
							
					if (startWorker) {
						// we have some different data, cancel the current worker and start a new one.
						_imageListParam = mParam;
						startWorkerThread(spmC2P2ModelUIDelegate, contentResolver, mParam, _currRequestNumber);	
					} else {
						// On reuse, the event is posted synchronously on the calling thread,
						// before the request number is returned.
						SpmLogger.LOGString(_TAG, "sending back cached IImageList..");
						//notify the callback directly..
						spmC2P2ModelUIDelegate.handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState.STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED);							
					}
					
				}
			}
			
			requestNumber = _currRequestNumber;
		}
		
		return requestNumber;
	}
	
	/**
	 * The previous cached list is closed before the worker starts, so getIImageListForAlbumData
	 * returns null until the new list is stored.
	 */
	private void startWorkerThread(final SpmC2P2ModelUIDelegate spmC2P2ModelUIDelegate, final ContentResolver contentResolver, final SpmC2P2ImageManager.ImageListParam mParam, final long requestNumber) {
		// create a new Object of the worker thread..
		
		_getIImageListForAlbumWorkerThread = new Thread("SpmC2P2Session Worker") {
			public void run() {
				// First create the image list.
				SpmC2P2IImageList imageList = _spmC2P2Model.getImageListForAlbum(contentResolver, mParam);
				// Save the cache for future copy request
				synchronized(_syncObject) {
					// The list is cached even when its request is outdated or cancelled. Only the
					// completion event is suppressed, so a cancelled request's list can still
					// become the cache.
					_cachedPrevSpmC2P2IImageList = imageList;
				}
				SpmLogger.LOGString(_TAG, "imageList creation done for requestNumber: " + requestNumber);
				
				if (_imageListReqSyncObject != null) {
					// Post only if this is still the current, non-cancelled request.
					synchronized (_imageListReqSyncObject) {
						// This check runs under the same lock that cancelGetIImageListForAlbum and
						// getIImageListForAlbum use. A cancel or a newer request therefore lands
						// either fully before or fully after the post.
						if (requestNumber == _currRequestNumber && !_isCurrentReqCancelled) {
							spmC2P2ModelUIDelegate.handleC2P2ModelUIEvents(SpmC2P2UIDelegate.EState.STATE_GET_IIMAGE_LIST_FUNCTION_EXECUTION_COMPLETED);							
						} else {
							SpmLogger.LOGString_Error(_TAG, "requestNumber: " + requestNumber + " is outdated or current req cancelled..not posting to: "+spmC2P2ModelUIDelegate);
						}
					}
				}
							
			}
				
		};
		
		////Nullify the earlier imageList
		synchronized(_syncObject) {
			if(null != _cachedPrevSpmC2P2IImageList) {
				_cachedPrevSpmC2P2IImageList.close();
				_cachedPrevSpmC2P2IImageList = null;
			}
		}

		SpmLogger.LOGString(_TAG, "cleared _cachedPrevSpmC2P2IImageList. starting _getIImageListForAlbumWorkerThread..");
		//start the thread.
		_getIImageListForAlbumWorkerThread.start();
		
	}
	
	
	/**
	 * This API returns the iImageList 
	 *      
	 * @params  
	 *
	 * @return SpmC2P2IImageList
	 */
	public SpmC2P2IImageList getIImageListForAlbumData() {
		// Returns the shared list, which the next request or clearReferences closes. Callers
		// should not keep it across requests.
		synchronized(_syncObject) {
			return _cachedPrevSpmC2P2IImageList;
		}
	}
	
	
	/**
	 * This API cancel's the getIImageList operation for album 
	 *      
	 * @params  
	 *
	 * @return void
	 */
	public void cancelGetIImageListForAlbum(long requestNumber) {
		if (_imageListReqSyncObject != null) {
			synchronized (_imageListReqSyncObject) {
				// Only the newest request number can be cancelled, since older ones are already
				// dropped by number mismatch. Cancelling suppresses the event only; the worker
				// keeps running.
				if (_currRequestNumber == requestNumber) {
					_isCurrentReqCancelled = true;
				} else {
					SpmLogger.LOGString_Error(_TAG, "invalid request number to cancel. requestNumber: " + requestNumber);
				}
			}
		}
	}
	
	
	/**
	 *
	 * adds the item's copy status to database and returns success/failure
	 *
	 * 
	 */
    public synchronized boolean addCopyStatusIntoDB(int imageId, SpmC2P2Model.eImageState imageState,
                                                    long date_added, long date_taken,
                                                    boolean isCameraFolder, int mediaType, String album_id) {
    	// All synchronized database methods lock the wrapper instance, so only one of them runs at
    	// a time. This one throws when not initialized.
    	boolean isAdded = false;
    	
    	if(_spmC2P2Model != null) {  
    		isAdded = _spmC2P2Model.addCopyStatusIntoDB(imageId, imageState, date_added, date_taken, isCameraFolder, mediaType, album_id);
    	}
    	else
    		throw new IllegalStateException();
    	
        return isAdded;
    }
    
    /**
     *
     * reads the item's copy status in database and returns status/failure
     *
     * 
     */
    public synchronized SpmC2P2Model.eImageState getCopyStatusFromDB(int imageId, int mediaType) {

    	SpmC2P2Model.eImageState result = SpmC2P2Model.eImageState.TYPE_NONE;
    	
    	if(_spmC2P2Model != null) {  
    		int status = _spmC2P2Model.getCopyStatusFromDB(imageId, mediaType);
    		// Only TYPE_COPIED is mapped; any other stored status becomes TYPE_NONE.
    		if(SpmC2P2Model.eImageState.TYPE_COPIED.ordinal() == status) {
    			result = SpmC2P2Model.eImageState.TYPE_COPIED;
    		}
    	}
    	else
    		throw new IllegalStateException();
    	
    	return result;
    }
    
    /**
     *
     * This removes all the IDs from database.
     *
     * 
     */
    public synchronized void removeAllCopyStatusFromDB() {
    	if(_spmC2P2Model != null)   {
    		_spmC2P2Model.removeAllCopyStatusFromDB();
    	}  	
    }
    
	/**
	 *
	 * gets all items copied to slingbox after the specified date
	 * from Database.
	 *
	 * 
	 */
    public synchronized ArrayList<Integer> getCopiedAfterDate(long date_taken, int media_type) { 		
    	// Returns null when not initialized, whereas addCopyStatusIntoDB throws.
    	if(_spmC2P2Model != null)   {
    		return _spmC2P2Model.getCopiedAfterDate(date_taken, media_type);
    	}
		else 
			return null;
    }
    
    /**
     *
     * gets all items non-copied to slingbox before the specified date
     * from Database.
     *
     * 
     */
    public synchronized ArrayList<Integer> getNonCopiedBeforeDate(ContentResolver mContentResolver, long date_taken, int media_type) {
    	
    	//get from Media DB
    	String[] projection = new String[] {
			"_id",			
		};
    	
    	// For any media type other than the two handled, the where clause is empty, the args are
    	// null and no query runs. The cursor then stays null and the result is empty.
    	String where = whereClause(media_type);
    	String[] whereArgs = whereClauseArgs(media_type, date_taken);
    	Cursor cursor = null;
    	
    	// This method has 3 parts:
        // 1. Query the media store
        // 2. Read database for copied items
        // 3. Build the non-copied result list
    	if(media_type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) 
    	{
    		
    		try {
    		cursor = MediaStore.Images.Media.query(mContentResolver,
    				SpmC2P2ImageManager.IMAGES_STORAGE_URI, projection, where, whereArgs, null);
    		}catch(Exception ex) 
    		{
    			// Query failures are printed and swallowed. The cursor stays null and the method
    			// returns an empty list rather than throwing.
    			ex.printStackTrace();
    		}
    	}
    	else if(media_type == 4) 
    	{
    		try {
    		cursor = MediaStore.Images.Media.query(mContentResolver,
    				SpmC2P2ImageManager.VIDEO_STORAGE_URI, projection, where,  whereArgs, null);
    		}catch(Exception ex) 
    		{
    			ex.printStackTrace();
    		}
    		
    	}
    	
    	// The result is also empty when the model is null or getCopiedBeforeDate returns null. It
    	// is never the full item list in those cases.
    	ArrayList<Integer> nonCopiedList = new ArrayList<Integer>();
    	try {
	    	if(_spmC2P2Model != null)   
	    		{
	
			    	ArrayList<Integer> copiedList = _spmC2P2Model.getCopiedBeforeDate(date_taken, media_type);
			    	
			    	// Iterate through all media items and create nonCopiedList
			    	if(cursor != null && cursor.moveToFirst() && copiedList != null) {
			    		int clmIdx = cursor.getColumnIndex("_id");
			    		do  {
			    			int imageIdInt = cursor.getInt(clmIdx);
			    			// ArrayList.contains scans linearly, so the cost grows with the number
			    			// of media items times the number of copied entries.
			    			if(!copiedList.contains(imageIdInt)) {
			    				nonCopiedList.add(imageIdInt);
			    			}
			    		} while(cursor.moveToNext());
			    	}
	    		}
    	}
    	finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	
    	return nonCopiedList;	
    }
    
    /*
     *
     * create a where Clause for non copied media query..
     *
     */
    private String whereClause(int media_type) {
    	
    	StringBuilder whereClause = new StringBuilder();
    	
    	if(media_type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) 
	    {
    			whereClause.append("(mime_type in (");
		    	final int mimeTypeCount = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;
		    	// For 3 types this loop produces "(mime_type in (?,?,?))": one placeholder per
		    	// type, and the last one closes both brackets.
		    	for (int i = 0; i < mimeTypeCount; i++) 
		    	{
		    		if (i == (mimeTypeCount - 1)) 
		    		{
		    			//end the query with "?))"
		    			whereClause.append("?))");
		    		} 
		    		else 
		    		{
		    			whereClause.append("?,");
		    		}
		    	}
		    	
		    	whereClause.append(" AND ");
	    	
	    	
	    	
	    	whereClause.append("(_data like ?)");
	    	
	    	whereClause.append(" AND ");
	    	whereClause.append("(datetaken <= ?)");
		}
	    else if(media_type == 4) {
	    	whereClause.append("(_data like ?)");
	    	whereClause.append(" AND ");
	    	whereClause.append("(datetaken <= ?)");	
	    }
    	return whereClause.toString();
    }
    
    private String[] whereClauseArgs(int media_type, long date_taken) 
    {
    	String args[] = null;
    	if(media_type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) 
    	{	
    		final int mimeTypeCount = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;
    		// With 3 acceptable types, args has 5 entries: the 3 types, the like pattern, then the
    		// date as decimal text. The order must match the placeholders whereClause builds.
    		args = new String[mimeTypeCount+2];
    		System.arraycopy(SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES, 0, args, 0,  mimeTypeCount);
	    	
    		args[mimeTypeCount] = SpmC2P2Constants.WHERE_CLAUSE_LIKE_ARG;
			args[mimeTypeCount+1] = Long.toString(date_taken);	    	
    	}
    	else if(media_type == 4) 
    	{
    		args = new String[2];
    		args[0] = SpmC2P2Constants.WHERE_CLAUSE_LIKE_ARG;
    		args[1] = Long.toString(date_taken);
    	}
    	
    	return args;
    }
    
    /**
     *
     * gets IDs of all copied files in a bucket, get through model.
     *
     * 
     */
    public synchronized HashSet<Integer> getAllCopiedFilesIDForBucket(String b_id, int mediaType) {
    	HashSet<Integer> result = null;
		if(_spmC2P2Model != null)   {
			result = _spmC2P2Model.getAllCopiedFilesIDForBucket(b_id, mediaType);
		}
		
		return result;
    }
    
    /**
     *
     * sync Media-Store's entries and c2p2 internal DB entries
     *
     * 
     */
    public void syncDatabaseEntries(ContentResolver cr, int mediaType) {
    	
    	// This method is not synchronized. Each per-bucket removal or sync takes the wrapper lock
    	// separately, so other database calls can run between buckets.
    	SpmLogger.LOGString(_TAG, "dbsync syncDatabaseEntries mediaType: " + mediaType);
    	
    	//Step1. fetch buckets list from media store.
    	HashMap<String, Integer> newBucketList = getBucketListFromMediaStore(cr, mediaType);
    	
    	//Step2. fetch buckets list from internal database.
    	HashMap<String, Integer> oldBucketList = getBucketList(mediaType);

    	//Step3. iterate through buckets in internal database and check for consistency in media store.
    	if (oldBucketList != null && oldBucketList.size() > 0) {
    		
	    	// Only buckets already in the internal database are checked; buckets new in the media
	    	// store are just recorded by refreshBucketList. A bucket whose count is unchanged is
	    	// not checked entry by entry.
	    	Iterator<Map.Entry<String, Integer>> itr = oldBucketList.entrySet().iterator();
	    	while(itr.hasNext()) {
	    		Map.Entry<String, Integer> entry = itr.next();
	    		String bucketId = entry.getKey();
	    		int oldFileCount = entry.getValue();
	    		
	    		//check if this bucket exists in media store...
	    		if (newBucketList.containsKey(bucketId)) {
	    			// check if file count is changed
	    			int newFileCount = newBucketList.get(bucketId);
	    			if (newFileCount != oldFileCount) {
	    				SpmLogger.LOGString(_TAG, "dbsync file count changed for bucketId: " + bucketId);
	    				// iterate through db entries of bucketId to for presence in Media Store
	    				SpmC2P2IImageList imageList = SpmC2P2ImageManager.makeImageList(cr, 
	    						SpmC2P2ImageManager.DataLocation.EXTERNAL,
	    						mediaType,
	    						2, // includeAllMedia 
	    						bucketId); // bucket ID
	    				
	    				syncEntriesForBucket(bucketId, mediaType, imageList);
	    				imageList.close();
	    			}
	    		} else {
	    			// remove all entries from internal db for this bucketid (this has been removed)
	    			SpmLogger.LOGString(_TAG, "dbsync bucket has been removed bucketId: " + bucketId);
	    			// The bucket is no longer in the media store, so all its stored entries are
	    			// dropped.
	    			removeEntriesForBucket(bucketId, mediaType);
	    		}
	    	}
    	}
    	
    	//Step4. update bucketList in internal db.
    	refreshBucketList(newBucketList, mediaType);
    }
    
    
    private HashMap<String, Integer> getBucketListFromMediaStore(ContentResolver cr, int mediaType) {
    	
    	// Bucket ids come from the EXTERNAL location, but the counts below come from ALL. These
    	// counts are what later syncs compare against.
    	SpmC2P2IImageList allImages = SpmC2P2ImageManager.makeImageList(cr, 
				SpmC2P2ImageManager.DataLocation.EXTERNAL,
				mediaType,
				2, // includeAllMedia 
				null); // bucket ID
    	
    	HashMap<String, String> hashMap = allImages.getBucketIds();
    	allImages.close();
    	
    	HashMap<String, Integer> bucketIdCountMap = new HashMap<String, Integer>();
    	Iterator<Map.Entry<String, String>> itr = hashMap.entrySet().iterator();
    	while(itr.hasNext()) {
    		Map.Entry<String, String> entry = itr.next();
    		String bucketId = entry.getKey();
    		
    		SpmC2P2IImageList list = SpmC2P2ImageManager.makeImageList(cr, 
    				SpmC2P2ImageManager.DataLocation.ALL,
    				mediaType,
    				2, // includeAllMedia 
    				bucketId); // bucket ID
    		
    		// One list is opened per bucket and closed right after, so only the count is kept.
    		bucketIdCountMap.put(bucketId, list.getCount());
    		
    		list.close();
    	}
    	
    	return bucketIdCountMap;
    }
    
    private HashMap<String, Integer> getBucketList(int mediaType) {
    	
		HashMap<String, Integer> bucketIdCountMap = null;
		// Returns null when not initialized, and syncDatabaseEntries then skips the consistency
		// pass.
		if(_spmC2P2Model != null)   {
			bucketIdCountMap = _spmC2P2Model.getBucketList(mediaType);
		}
		
		return bucketIdCountMap;
    }
    
    private void refreshBucketList(HashMap<String, Integer> newList, int mediaType) {
    	if(_spmC2P2Model != null)   {
			_spmC2P2Model.refreshBucketList(newList, mediaType);
		}
    }

    /**
     *
     * remove entries for a bucket in db.. get through model.
     *
     * 
     */
    public synchronized int removeEntriesForBucket(String b_id, int mediaType) {
    	int no = 0;
		if(_spmC2P2Model != null)   {
			no = _spmC2P2Model.removeEntriesForBucket(b_id, mediaType);
		}
		
		return no;
    }

    /**
    *
    * sync db entries for a bucket with media-store.. get through model.
    *
    * 
    */
    private synchronized void syncEntriesForBucket(String bucketId, int mediaType, SpmC2P2IImageList list) {
    	if(_spmC2P2Model != null)   {
			_spmC2P2Model.syncEntriesForBucket(bucketId, mediaType, list);
			
		}
    } 
}
