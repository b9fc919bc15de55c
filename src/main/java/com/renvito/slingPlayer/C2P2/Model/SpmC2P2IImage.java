package com.renvito.slingPlayer.C2P2.Model;

import android.net.Uri;

/**
 * One photo or video of the media store, as held by a SpmC2P2IImageList.
 */
public interface SpmC2P2IImage {
	/**
	 * getId is the media store row id, and getContentUri is what removeImage deletes.
	 */
	long getId();
	Uri getContentUri();
	String getDataPath();
	String getMimeType();
	String getTitle();
	long getDateTaken();
	long getDateAdded();
	long getFileSize();
	String getBucketId();
}
