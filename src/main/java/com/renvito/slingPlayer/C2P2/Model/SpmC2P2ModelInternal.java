package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.renvito.slingPlayer.C2P2.SpmC2P2ImageManager;
import com.renvito.slingPlayer.C2P2.SpmC2P2Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The C2P2 model: reads the phone's albums and media lists from the media store and keeps, per
 * item, its copy status to the box in SpmC2P2DatabaseHandler, with each album's item count as last
 * seen.
 */
class SpmC2P2ModelInternal {

	private static final String TABLE_COPY_STATUS = "copy_status";
	private static final String TABLE_BUCKETS = "bucket_list";

	private static final String KEY_IMAGE_ID = "image_id";
	private static final String KEY_STATE = "copy_state";
	private static final String KEY_DATE_ADDED = "date_added";
	private static final String KEY_DATE_TAKEN = "date_taken";
	private static final String KEY_IS_CAMERA = "is_camera";
	private static final String KEY_MEDIA_TYPE = "media_type";
	private static final String KEY_BUCKET_ID = "bucket_id";
	private static final String KEY_FILE_COUNT = "file_count";

	/**
	 * Photos are listed before videos, in the album list too.
	 */
	private static final int[] MEDIA_TYPES = { SpmC2P2ImageManager.INCLUDE_IMAGES, SpmC2P2ImageManager.INCLUDE_VIDEOS };

	private SpmC2P2DatabaseHandler _db = null;
	private ContentResolver _contentResolver = null;

	void initialize(SpmC2P2ModelUIDelegate aDelegate, Context aContext) {
		_contentResolver = aContext.getContentResolver();

		// Parallel lists: the i-th table gets the i-th key list and the i-th column types.
		// copy_status has 7 columns with bucket_id as TEXT; bucket_list has 3.
		ArrayList<String> tables = new ArrayList<String>(Arrays.asList(TABLE_COPY_STATUS, TABLE_BUCKETS));
		ArrayList<ArrayList<String>> keys = new ArrayList<ArrayList<String>>();
		keys.add(new ArrayList<String>(Arrays.asList(KEY_IMAGE_ID, KEY_STATE, KEY_DATE_ADDED, KEY_DATE_TAKEN,
				KEY_IS_CAMERA, KEY_MEDIA_TYPE, KEY_BUCKET_ID)));
		keys.add(new ArrayList<String>(Arrays.asList(KEY_BUCKET_ID, KEY_MEDIA_TYPE, KEY_FILE_COUNT)));
		ArrayList<ArrayList<String>> options = new ArrayList<ArrayList<String>>();
		options.add(new ArrayList<String>(Arrays.asList("INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
				"INTEGER", "TEXT")));
		options.add(new ArrayList<String>(Arrays.asList("TEXT", "INTEGER", "INTEGER")));

		_db = new SpmC2P2DatabaseHandler(aContext, tables, keys, options).open();
	}

	/**
	 * A second call finds no open database and does nothing more.
	 */
	void unInitialize() {
		if (_db != null) {
			_db.close();
			_db = null;
		}
		_contentResolver = null;
	}

	/**
	 * One item per album of photos and per album of videos, with the count of its items not copied.
	 */
	void getAlbumList(ArrayList<SpmC2P2Item> aAlbumList) {
		for (int mediaType : MEDIA_TYPES) {
			SpmC2P2IImageList all = SpmC2P2ImageManager.makeImageList(_contentResolver,
					SpmC2P2ImageManager.DataLocation.EXTERNAL, mediaType, SpmC2P2ImageManager.INCLUDE_ALL_MEDIA, null);
			// The full list only supplies album ids and is closed before any album list opens. A
			// null map skips this media type.
			HashMap<String, String> buckets = all.getBucketIds();
			all.close();
			if (buckets == null) {
				continue;
			}
			for (Map.Entry<String, String> bucket : buckets.entrySet()) {
				// Only items marked copied, for this album and media type.
				HashSet<Integer> copied = getAllEntriesForBucket(bucket.getKey(), mediaType);
				SpmC2P2IImageList album = SpmC2P2ImageManager.makeImageList(_contentResolver,
						SpmC2P2ImageManager.DataLocation.EXTERNAL, mediaType, SpmC2P2ImageManager.INCLUDE_ALL_MEDIA,
						bucket.getKey());
				int notCopied = 0;
				for (long id : album.getAllIds()) {
					// Ids are stored as int, so the media store id is cast to compare.
					if (!copied.contains((int) id)) {
						notCopied++;
					}
				}
				album.close();
				// An album of 10 items with 3 copied shows 7.
				aAlbumList.add(new SpmC2P2Item(bucket.getKey(), bucket.getValue(), mediaType, notCopied));
			}
		}
	}

	SpmC2P2IImageList getImageListForAlbum(ContentResolver aContentResolver, SpmC2P2ImageManager.ImageListParam aParam) {
		return SpmC2P2ImageManager.makeImageList(aContentResolver, aParam);
	}

	boolean addCopyStatusIntoDB(int aImageId, SpmC2P2Model.eImageState aState, long aDateAdded, long aDateTaken,
			boolean aIsCameraFolder, int aMediaType, String aBucketId) {
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList(KEY_IMAGE_ID, KEY_STATE, KEY_DATE_ADDED,
				KEY_DATE_TAKEN, KEY_IS_CAMERA, KEY_MEDIA_TYPE, KEY_BUCKET_ID));
		// The state is stored by ordinal, so reordering eImageState changes the meaning of stored
		// rows. The camera flag is stored as "1" or "0".
		ArrayList<String> values = new ArrayList<String>(Arrays.asList(String.valueOf(aImageId),
				String.valueOf(aState.ordinal()), String.valueOf(aDateAdded), String.valueOf(aDateTaken),
				aIsCameraFolder ? "1" : "0", String.valueOf(aMediaType), aBucketId));

		long rowId = -1;
		// One row per image id and media type: a found row is updated, else a row is inserted.
		// Media type is part of the key, so a photo and a video with the same id keep separate
		// rows.
		Cursor cursor = _db.getAllEntries(TABLE_COPY_STATUS, new String[] { SpmC2P2DatabaseHandler.KEY_ID },
				KEY_IMAGE_ID + "=? AND " + KEY_MEDIA_TYPE + "=?", args(aImageId, aMediaType), null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rowId = cursor.getLong(0);
			}
			cursor.close();
		}
		if (rowId >= 0) {
			return _db.updateEntry(TABLE_COPY_STATUS, rowId, keys, values) > 0;
		}
		return _db.insertEntry(TABLE_COPY_STATUS, keys, values) > 0;
	}

	/**
	 * The stored SpmC2P2Model.eImageState ordinal, or -1 when the item has none.
	 */
	int getCopyStatus(int aImageId, int aMediaType) {
		int state = -1;
		Cursor cursor = _db.getAllEntries(TABLE_COPY_STATUS, new String[] { KEY_STATE },
				KEY_IMAGE_ID + "=? AND " + KEY_MEDIA_TYPE + "=?", args(aImageId, aMediaType), null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				state = cursor.getInt(0);
			}
			cursor.close();
		}
		return state;
	}

	void removeAllCopyStatus() {
		_db.clearTable(TABLE_COPY_STATUS);
	}

	ArrayList<Integer> getAllCopiedFilesID() {
		// Copied items of every media type and album.
		return queryImageIds(KEY_STATE + "=?", args(SpmC2P2Model.eImageState.TYPE_COPIED.ordinal()));
	}

	ArrayList<Integer> getCopiedAfterDate(long aDateTaken, int aMediaType) {
		// Both bounds are inclusive, so an item taken exactly at aDateTaken is in both the after
		// and the before list.
		return queryImageIds(KEY_STATE + "=? AND " + KEY_MEDIA_TYPE + "=? AND " + KEY_DATE_TAKEN + ">=?",
				args(SpmC2P2Model.eImageState.TYPE_COPIED.ordinal(), aMediaType, aDateTaken));
	}

	ArrayList<Integer> getCopiedBeforeDate(long aDateTaken, int aMediaType) {
		return queryImageIds(KEY_STATE + "=? AND " + KEY_MEDIA_TYPE + "=? AND " + KEY_DATE_TAKEN + "<=?",
				args(SpmC2P2Model.eImageState.TYPE_COPIED.ordinal(), aMediaType, aDateTaken));
	}

	HashSet<Integer> getAllEntriesForBucket(String aBucketId, int aMediaType) {
		return new HashSet<Integer>(queryImageIds(KEY_STATE + "=? AND " + KEY_BUCKET_ID + "=? AND " + KEY_MEDIA_TYPE + "=?",
				new String[] { String.valueOf(SpmC2P2Model.eImageState.TYPE_COPIED.ordinal()), aBucketId,
						String.valueOf(aMediaType) }));
	}

	HashMap<String, Integer> getBucketList(int aMediaType) {
		HashMap<String, Integer> buckets = new HashMap<String, Integer>();
		// Each album's count as last written by refreshBucketList.
		Cursor cursor = _db.getAllEntries(TABLE_BUCKETS, new String[] { KEY_BUCKET_ID, KEY_FILE_COUNT },
				KEY_MEDIA_TYPE + "=?", args(aMediaType), null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				buckets.put(cursor.getString(0), cursor.getInt(1));
			}
			cursor.close();
		}
		return buckets;
	}

	void refreshBucketList(HashMap<String, Integer> aNewList, int aMediaType) {
		// Replaces the whole set for this media type. Albums no longer given drop out, and the
		// other media type is untouched.
		_db.removeEntries(TABLE_BUCKETS, KEY_MEDIA_TYPE + "=?", args(aMediaType));
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList(KEY_BUCKET_ID, KEY_MEDIA_TYPE, KEY_FILE_COUNT));
		for (Map.Entry<String, Integer> bucket : aNewList.entrySet()) {
			_db.insertEntry(TABLE_BUCKETS, keys, new ArrayList<String>(Arrays.asList(bucket.getKey(),
					String.valueOf(aMediaType), String.valueOf(bucket.getValue()))));
		}
	}

	int removeEntriesForBucket(String aBucketId, int aMediaType) {
		// Returns the number of rows removed.
		return _db.removeEntries(TABLE_COPY_STATUS, KEY_BUCKET_ID + "=? AND " + KEY_MEDIA_TYPE + "=?",
				new String[] { aBucketId, String.valueOf(aMediaType) });
	}

	/**
	 * Drops the album's entries whose item the media store no longer holds.
	 */
	void syncEntriesForBucket(String aBucketId, int aMediaType, SpmC2P2IImageList aImageList) {
		// Entries in any state, not only copied ones.
		ArrayList<Integer> ids = queryImageIds(KEY_BUCKET_ID + "=? AND " + KEY_MEDIA_TYPE + "=?",
				new String[] { aBucketId, String.valueOf(aMediaType) });
		for (int id : ids) {
			// Each lookup scans the list's cursor, so this is one scan per stored id.
			if (aImageList.getImageForId(id) == null) {
				_db.removeEntries(TABLE_COPY_STATUS, KEY_IMAGE_ID + "=? AND " + KEY_MEDIA_TYPE + "=?", args(id, aMediaType));
			}
		}
	}

	private ArrayList<Integer> queryImageIds(String aSelection, String[] aArgs) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = _db.getAllEntries(TABLE_COPY_STATUS, new String[] { KEY_IMAGE_ID }, aSelection, aArgs, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
			cursor.close();
		}
		return ids;
	}

	/**
	 * Each value as a decimal string for the "?" placeholders; ints widen to long. args(5, 1)
	 * gives {"5", "1"}.
	 */
	private static String[] args(long... aValues) {
		String[] args = new String[aValues.length];
		for (int i = 0; i < aValues.length; i++) {
			args[i] = String.valueOf(aValues[i]);
		}
		return args;
	}
}
