package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A photo of the media store, with its orientation in degrees.
 */
public class SpmC2P2Image extends SpmC2P2BaseImage {

	private final int mOrientation;

	/**
	 * Orientation comes between title and dateAdded, unlike the base constructor's order; swapping
	 * them would still compile, since int widens to long.
	 */
	public SpmC2P2Image(SpmC2P2BaseImageList container, ContentResolver cr, long id, int index, Uri baseUri,
			Uri contentUri, String dataPath, String mimeType, long dateTaken, String title, int orientation,
			long dateAdded, long fileSize, String bucketId) {
		super(container, cr, id, index, baseUri, contentUri, dataPath, mimeType, dateTaken, title, dateAdded,
				fileSize, bucketId);
		mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}
}
