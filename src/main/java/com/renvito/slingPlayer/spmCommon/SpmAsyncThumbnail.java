/*
 * Holds one thumbnail: dimensions, a pts value, a type string and the image bytes with a
 * separately stated size.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmAsyncThumbnail {   

	int _thumbnailWidth = 0;
	int _thumbnailHeight = 0;
	int _thumbnailPts = 0;
	String _thumbnailType = null;
	byte[] _thumbnailData = null;
	int _thumbnailDataSize = 0;

	public SpmAsyncThumbnail(int aThumbnailWidth,int aThumbnailHeight,int aThumbnailPts,String aThumbnailType,byte[] aThumbnailData,int aThumbnailDataSize) {

		_thumbnailWidth = aThumbnailWidth;
		_thumbnailHeight  = aThumbnailHeight;
		_thumbnailPts = aThumbnailPts;
		_thumbnailType = aThumbnailType;
		// The array reference is kept rather than copied, so later changes by the caller show
		// through getThumbnailData; _thumbnailDataSize is not checked against the array length.
		_thumbnailData = aThumbnailData;
		_thumbnailDataSize = aThumbnailDataSize;
	}

	public int getThumbnailWidth() {
		return _thumbnailWidth;
	}
	public int getThumbnailHeight() {
		return _thumbnailHeight;
	}
	public int getThumbnailPts() {
		return _thumbnailPts;
	}
	public String getThumbnailType() {
		return _thumbnailType;
	}
	public byte[] getThumbnailData() {
		return _thumbnailData;
	}
	public int getThumbnailDataSize() {
		return _thumbnailDataSize;
	}

}
