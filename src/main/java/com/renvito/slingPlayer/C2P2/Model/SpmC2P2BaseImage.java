package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The values read from one media store row; index is the row's position in its list's cursor.
 */
public abstract class SpmC2P2BaseImage implements SpmC2P2IImage {

	protected final SpmC2P2BaseImageList mContainer;
	protected final ContentResolver mContentResolver;
	protected final long mId;
	/**
	 * Fixed when loaded; a held item keeps it even after its list reloads.
	 */
	protected final int mIndex;
	protected final Uri mBaseUri;
	protected final Uri mContentUri;
	protected final String mDataPath;
	protected final String mMimeType;
	protected final long mDateTaken;
	protected final String mTitle;
	protected final long mDateAdded;
	protected final long mFileSize;
	protected final String mBucketId;

	protected SpmC2P2BaseImage(SpmC2P2BaseImageList container, ContentResolver cr, long id, int index, Uri baseUri,
			Uri contentUri, String dataPath, String mimeType, long dateTaken, String title, long dateAdded,
			long fileSize, String bucketId) {
		mContainer = container;
		mContentResolver = cr;
		mId = id;
		mIndex = index;
		mBaseUri = baseUri;
		mContentUri = contentUri;
		mDataPath = dataPath;
		mMimeType = mimeType;
		mDateTaken = dateTaken;
		mTitle = title;
		mDateAdded = dateAdded;
		mFileSize = fileSize;
		mBucketId = bucketId;
	}

	/**
	 * Package-private; the list's getImageIndex reads it instead of searching the cursor.
	 */
	int getIndex() {
		return mIndex;
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public Uri getContentUri() {
		return mContentUri;
	}

	@Override
	public String getDataPath() {
		return mDataPath;
	}

	@Override
	public String getMimeType() {
		return mMimeType;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public long getDateTaken() {
		return mDateTaken;
	}

	@Override
	public long getDateAdded() {
		return mDateAdded;
	}

	@Override
	public long getFileSize() {
		return mFileSize;
	}

	@Override
	public String getBucketId() {
		return mBucketId;
	}
}
