package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of media store rows read through one cursor, made by the subclass's query on first use.
 * Loaded items are kept by position until the list changes or is closed.
 */
public abstract class SpmC2P2BaseImageList implements SpmC2P2IImageList {

	protected ContentResolver mContentResolver;
	protected Uri mBaseUri;
	protected int mSort;
	protected String mBucketId;
	protected ArrayList<Integer> mIncludeList;
	protected ArrayList<Integer> mExcludeList;
	protected long mLastDateTaken;

	/**
	 * Opened on first use by getCursor, and closed and nulled by invalidate.
	 */
	private Cursor mCursor = null;
	private boolean mClosed = false;
	private final HashMap<Integer, SpmC2P2BaseImage> mCache = new HashMap<Integer, SpmC2P2BaseImage>();

	public SpmC2P2BaseImageList(ContentResolver cr, Uri uri, int sort, String bucketId,
			ArrayList<Integer> a_SelectedImages) {
		this(cr, uri, sort, bucketId, a_SelectedImages, null, 0);
	}

	public SpmC2P2BaseImageList(ContentResolver cr, Uri uri, int sort, String bucketId,
			ArrayList<Integer> a_includeList, ArrayList<Integer> a_excludeList, long lastDateTaken) {
		mContentResolver = cr;
		mBaseUri = uri;
		mSort = sort;
		mBucketId = bucketId;
		mIncludeList = a_includeList;
		mExcludeList = a_excludeList;
		mLastDateTaken = lastDateTaken;
	}

	protected abstract Cursor createCursor();

	protected abstract long getImageId(Cursor cursor);

	protected abstract SpmC2P2BaseImage loadImageFromCursor(Cursor cursor);

	protected synchronized Cursor getCursor() {
		// Once closed, no cursor is made again, so counts are 0 and lookups give null or -1.
		if (mCursor == null && !mClosed) {
			mCursor = createCursor();
		}
		return mCursor;
	}

	protected String sortOrder() {
		// Any sort other than SORT_ASCENDING is descending. The id breaks ties on date taken, so
		// the order is fixed.
		String direction = (mSort == SpmC2P2ImageList.SORT_ASCENDING) ? " ASC" : " DESC";
		return MediaStore.MediaColumns.DATE_TAKEN + direction + ", " + MediaStore.MediaColumns._ID + direction;
	}

	private synchronized void invalidate() {
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		// Cached items carry cursor positions, so they go with the cursor.
		mCache.clear();
	}

	@Override
	public synchronized int getCount() {
		Cursor cursor = getCursor();
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public synchronized SpmC2P2IImage getImageAt(int index) {
		// Items are cached by position. An index out of range gives null, and a null load is not
		// cached.
		SpmC2P2BaseImage image = mCache.get(index);
		if (image == null) {
			Cursor cursor = getCursor();
			if (cursor != null && cursor.moveToPosition(index)) {
				image = loadImageFromCursor(cursor);
				if (image != null) {
					mCache.put(index, image);
				}
			}
		}
		return image;
	}

	@Override
	public int getImageIndex(SpmC2P2IImage image) {
		// Uses the position the item was loaded at; -1 for items of another kind.
		return (image instanceof SpmC2P2BaseImage) ? ((SpmC2P2BaseImage) image).getIndex() : -1;
	}

	@Override
	public synchronized int getImageIndex(long id) {
		Cursor cursor = getCursor();
		// A linear scan that moves the shared cursor. Returns the first match.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				if (getImageId(cursor) == id) {
					return cursor.getPosition();
				}
			} while (cursor.moveToNext());
		}
		return -1;
	}

	/**
	 * Deletes the item's row from the media store, then reloads the list.
	 */
	@Override
	public boolean removeImage(SpmC2P2IImage image) {
		// Nothing changes when no row was deleted. After a delete the cursor is reopened, and
		// later positions shift down by one.
		if (image == null || mContentResolver.delete(image.getContentUri(), null, null) <= 0) {
			return false;
		}
		invalidate();
		return true;
	}

	@Override
	public boolean removeImageAt(int index) {
		return removeImage(getImageAt(index));
	}

	@Override
	public SpmC2P2IImage getImageForId(long id) {
		int index = getImageIndex(id);
		return index < 0 ? null : getImageAt(index);
	}

	@Override
	public SpmC2P2IImage getImageForId(String id) {
		try {
			return getImageForId(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public SpmC2P2IImage getImageForUri(Uri uri) {
		// Only uris under this list's base uri are looked up. A last segment that is not a number
		// gives null.
		if (uri == null || !uri.toString().startsWith(mBaseUri.toString())) {
			return null;
		}
		try {
			return getImageForId(ContentUris.parseId(uri));
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public Uri contentUri(long id) {
		return ContentUris.withAppendedId(mBaseUri, id);
	}

	@Override
	public synchronized void close() {
		// Clears first, then marks closed, under the same lock getCursor takes.
		invalidate();
		mClosed = true;
	}

	@Override
	public boolean isListClosed() {
		return mClosed;
	}

	@Override
	public synchronized ArrayList<Long> getAllIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = getCursor();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ids.add(getImageId(cursor));
			} while (cursor.moveToNext());
		}
		return ids;
	}
}
