package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A video of the media store, with its duration in milliseconds.
 */
public class SpmC2P2VideoObject extends SpmC2P2BaseImage {

	/**
	 * Duration in milliseconds, stored as given; a zero or negative value is not checked here.
	 */
	private final int mDuration;

	public SpmC2P2VideoObject(SpmC2P2BaseImageList container, ContentResolver cr, long id, int index, Uri baseUri,
			Uri contentUri, String dataPath, String mimeType, long dateTaken, String title, int duration,
			long dateAdded, long fileSize, String bucketId) {
		super(container, cr, id, index, baseUri, contentUri, dataPath, mimeType, dateTaken, title, dateAdded,
				fileSize, bucketId);
		mDuration = duration;
	}

	public int getDuration() {
		return mDuration;
	}
}
