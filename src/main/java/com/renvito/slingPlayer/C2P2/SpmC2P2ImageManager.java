package com.renvito.slingPlayer.C2P2;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2CameraVideoList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2IImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ImageList;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2VideoList;

import java.util.ArrayList;

/**
 * Makes the photo and video lists of the media store. The media type is 1 for photos and 4 for
 * videos; the inclusion picks the camera folder's new media or all media.
 */
public class SpmC2P2ImageManager {

	public static final Uri IMAGES_STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	public static final Uri VIDEO_STORAGE_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

	/**
	 * The media type is tested as a bit mask: any value with bit 1 set, such as 5, gives a photo
	 * list, and every other value gives a video list.
	 */
	public static final int INCLUDE_IMAGES = 1;
	public static final int INCLUDE_VIDEOS = 4;

	/** Camera folder media taken since _lastDateTaken, less _excludeList, plus _includeList. */
	public static final int INCLUDE_CAMERA_MEDIA = 1;
	/** All media of the type, in _bucketId when set, or only _includeList when set. */
	public static final int INCLUDE_ALL_MEDIA = 2;

	public enum DataLocation {
		NONE, INTERNAL, EXTERNAL, ALL
	}

	public static class ImageListParam {
		public DataLocation _location = DataLocation.EXTERNAL;
		public int _mediaType = INCLUDE_IMAGES;
		public int _inclusion = INCLUDE_ALL_MEDIA;
		public int _sort = SpmC2P2ImageList.SORT_DESCENDING;
		public String _bucketId = null;
		public ArrayList<Integer> _includeList = null;
		public ArrayList<Integer> _excludeList = null;
		public long _lastDateTaken = 0;
	}

	public static SpmC2P2IImageList makeImageList(ContentResolver cr, DataLocation location, int mediaType,
			int inclusion, String bucketId) {
		// The other fields keep their defaults: descending sort, no include or exclude list, and a
		// last date taken of 0.
		ImageListParam param = new ImageListParam();
		param._location = location;
		param._mediaType = mediaType;
		param._inclusion = inclusion;
		param._bucketId = bucketId;
		return makeImageList(cr, param);
	}

	public static SpmC2P2IImageList makeImageList(ContentResolver cr, ImageListParam param) {
		// Only INTERNAL selects the internal store; NONE, EXTERNAL and ALL all use external
		// storage.
		boolean internal = (param._location == DataLocation.INTERNAL);
		if ((param._mediaType & INCLUDE_IMAGES) != 0) {
			Uri uri = internal ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : IMAGES_STORAGE_URI;
			// Any inclusion other than INCLUDE_CAMERA_MEDIA, not only INCLUDE_ALL_MEDIA, gives the
			// all-media list.
			if (param._inclusion == INCLUDE_CAMERA_MEDIA) {
				return new SpmC2P2CameraImageList(cr, uri, param._sort, param._bucketId, param._includeList,
						param._excludeList, param._lastDateTaken);
			}
			return new SpmC2P2ImageList(cr, uri, param._sort, param._bucketId, param._includeList);
		}
		Uri uri = internal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : VIDEO_STORAGE_URI;
		if (param._inclusion == INCLUDE_CAMERA_MEDIA) {
			return new SpmC2P2CameraVideoList(cr, uri, param._sort, param._bucketId, param._includeList,
					param._excludeList, param._lastDateTaken);
		}
		return new SpmC2P2VideoList(cr, uri, param._sort, param._bucketId, param._includeList);
	}
}
