/*
 * Queries the Android MediaStore image table, limited to the MIME types in
 * SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES and optionally to one bucket, and turns cursor rows into
 * SpmC2P2Image objects. whereClause and whereClauseArgs build a selection whose ? placeholders
 * line up with the args, type placeholders first and the bucket id last. parameterizedWhereClause
 * extends that selection with an inline _ID list from mIncludeList, so createCursor pairs it with
 * the same args. loadImageFromCursor reads columns by the INDEX_ constants, which must match the
 * order of IMAGE_PROJECTION used by createCursor, while getBucketIds runs its own distinct query
 * for folder names.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class SpmC2P2ImageList extends SpmC2P2BaseImageList {

	/**
	 * Returns a map from bucket id to bucket display name for buckets holding an acceptable image
	 * type, or null if the query throws; when mBucketId is set, the shared where clause narrows it
	 * to that one bucket.
	 */
	@Override
	public HashMap<String, String> getBucketIds() {

		HashMap<String, String> ret = null;

		// The distinct query parameter asks the provider to drop duplicate rows, so a bucket
		// should come back once per name and id pair instead of once per image.
		Uri uri = mBaseUri.buildUpon().appendQueryParameter("distinct",
				"true").build();

		Cursor cursor = null;
		try {
			cursor = MediaStore.Images.Media.query(mContentResolver, uri,
					new String[] { ImageColumns.BUCKET_DISPLAY_NAME,
							ImageColumns.BUCKET_ID }, whereClause(),
					whereClauseArgs(), null);

			ret = new HashMap<String, String>();

			// A repeated bucket id overwrites the earlier entry, so the map keeps one name per id.
			while (cursor.moveToNext()) {
				// cursor.getString(0); corresponds to bucket display name
				// cursor.getString(1); corresponds to bucket id
				ret.put(cursor.getString(1), cursor.getString(0));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including a null cursor that makes moveToNext throw, yields null rather
			// than a partial map; the finally block still closes a cursor that was opened.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}

	/**
	 * Column positions in IMAGE_PROJECTION; position 3 is skipped because MINI_THUMB_MAGIC is
	 * projected but never read, so any change to the projection order must be mirrored here.
	 */
	private static final int INDEX_ID = 0;
	private static final int INDEX_DATA_PATH = 1;
	private static final int INDEX_DATE_TAKEN = 2;
	private static final int INDEX_ORIENTATION = 4;
	private static final int INDEX_TITLE = 5;
	private static final int INDEX_MIME_TYPE = 6;
	private static final int INDEX_DATE_MODIFIED = 7;
	private static final int INDEX_DATE_ADDED = 8;
	private static final int INDEX_FILE_SIZE = 9;
	private static final int INDEX_BUCKET_ID = 10;

	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;
	
	private static final String TAG = "SpmC2P2ImageList"; 

	private static final String[] IMAGE_PROJECTION = new String[] {
			ImageColumns._ID, ImageColumns.DATA, ImageColumns.DATE_TAKEN,
			ImageColumns.MINI_THUMB_MAGIC, ImageColumns.ORIENTATION,
			ImageColumns.TITLE, ImageColumns.MIME_TYPE,
			ImageColumns.DATE_MODIFIED, ImageColumns.DATE_ADDED,
			ImageColumns.SIZE, ImageColumns.BUCKET_ID };

	public SpmC2P2ImageList(ContentResolver cr, Uri uri, int sort,
			String bucketId, ArrayList<Integer> a_SelectedImages) {

		super(cr, uri, sort, bucketId, a_SelectedImages);
	}

	public SpmC2P2ImageList(ContentResolver cr, Uri uri, int sort,
			String bucketId, ArrayList<Integer> a_includeList,
			ArrayList<Integer> a_excludeList, long lastDateTaken)
	{
		super(cr,uri,sort, bucketId, a_includeList, a_excludeList, lastDateTaken);
	}
	
	
	
	/**
	 * Emits one ? per acceptable MIME type and closes the list on the last one; with three types
	 * and a bucket id set, the result is (mime_type in (?,?,?)) AND (bucket_id=?), four
	 * placeholders for the four args from whereClauseArgs.
	 */
	protected String whereClause() {
		StringBuilder buffer = new StringBuilder();

		// complete the where clause
		buffer.append("(" + ImageColumns.MIME_TYPE + " in (");
		int l = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;

		for (int i = 0; i < l; i++) {
			if (i == l - 1) {
				buffer.append("?))");
			} else {
				buffer.append("?,");
			}
		}

		// The bucket condition comes last so its placeholder lines up with the bucket id that
		// whereClauseArgs puts in the final slot.
		if (mBucketId != null) {
			// complete where clause
			buffer.append(" AND ");
			// bucket id
			buffer.append("(" + ImageColumns.BUCKET_ID + "=?)");
		}

		return buffer.toString();
	}
	
	
	/**
	 * Adds the include list as literal ids instead of placeholders, so the argument array needs no
	 * change; for ids 5 and 9 it appends AND (_id in (5, 9)), and a null or empty list leaves the
	 * base clause, matching every acceptable image in scope.
	 */
	protected String parameterizedWhereClause()
	{
		StringBuilder buffer = new StringBuilder(whereClause());

		if (mIncludeList == null || mIncludeList.isEmpty()) 
		{
			SpmLogger.LOGString(TAG, "dude mSelectedImages null!!!!!: " );
		}else
		{
			buffer.append(" AND ");
			
			// complete where clause
			buffer.append("("+ImageColumns._ID+" in (");
			 
			int selectedListSize = mIncludeList.size();
			for(int i=0; i < selectedListSize; ++i)
			{
				buffer.append(mIncludeList.get(i));
				
				if( (selectedListSize - 1) == i) 
				{
					buffer.append("))");
				}
				else
				{
					buffer.append(", ");
				}
			}
		}
		
		SpmLogger.LOGString(TAG, "dude parameterizedWhereClause: "+buffer.toString() );
		
		return buffer.toString();
	}

	/**
	 * With no bucket set the type array itself is returned; otherwise it is copied into a new
	 * array one slot longer with mBucketId at the end, keeping the placeholder order of
	 * whereClause.
	 */
	protected String[] whereClauseArgs() {

		String selections[] = null;
		// constructing selection where clause
		if (mBucketId != null) {
			int acceptableTypesCount = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;
			selections = new String[acceptableTypesCount + 1];

			System.arraycopy(SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES, 0,
					selections, 0, acceptableTypesCount);
			selections[acceptableTypesCount] = mBucketId;
		} else {
			selections = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES;
		}

		return selections;
	}
	
	protected String[] parameterizedWhereClauseArgs()
	{
		return whereClauseArgs();
	}

	/**
	 * Returns null when the resolver or base uri is missing or the query throws; otherwise rows
	 * arrive in sortOrder() with columns in IMAGE_PROJECTION order.
	 */
	@Override
	protected Cursor createCursor() {
		Cursor c = null;
		if (mContentResolver != null) {
			if (mBaseUri != null) {
				try {
					c = MediaStore.Images.Media.query(mContentResolver,
							mBaseUri, IMAGE_PROJECTION, parameterizedWhereClause(),
							parameterizedWhereClauseArgs(), sortOrder());
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}

			} else {
				SpmLogger.LOGString_Error(TAG, "createCursor(), mContentResolver is null..!!!");
			}
		} else {
			SpmLogger.LOGString_Error(TAG, "createCursor(), mBaseUri is null..!!!");
		}

		return c;
	}

	// falls back to the list's own cursor when none is passed
	@Override
	protected long getImageId(Cursor cursor) {

		if (cursor == null) {
			cursor = getCursor();
		}
		// Column 0 of IMAGE_PROJECTION is _ID; the cursor must already be positioned on a row.
		return cursor.getLong(INDEX_ID);

	}

	/**
	 * Builds one SpmC2P2Image from the current row, or returns null when the cursor is null or
	 * closed; the row position, id and contentUri(id) are passed along so the image can refer back
	 * to this list.
	 */
	@Override
	protected SpmC2P2BaseImage loadImageFromCursor(Cursor cursor) {

		SpmC2P2Image imageitem = null;
		long dateTakenValue;

		if (cursor != null && !cursor.isClosed()) {
			long id = cursor.getLong(INDEX_ID);
			String filePath = cursor.getString(INDEX_DATA_PATH);
			dateTakenValue = cursor.getLong(INDEX_DATE_TAKEN);

			// DATE_TAKEN is in milliseconds while DATE_MODIFIED is in seconds, hence the factor; a
			// modified value of 1,700 becomes 1,700,000.
			if (dateTakenValue == 0)
				dateTakenValue = cursor.getLong(INDEX_DATE_MODIFIED) * 1000;

			long dateAddedModified = cursor.getLong(INDEX_DATE_ADDED); 
			int orientation = cursor.getInt(INDEX_ORIENTATION);
			String title = cursor.getString(INDEX_TITLE);
			String mimeType = cursor.getString(INDEX_MIME_TYPE);

			
			//check title..
			 if (title == null || title.length() == 0) {
				 // A missing or empty title falls back to the file path so the image still gets a
				 // label.
				 title = filePath;
			 }
			
			//Fetch the file size
			long fileSize = cursor.getLong(INDEX_FILE_SIZE);
			
			//Id of the folder.
			String bucketId = cursor.getString(INDEX_BUCKET_ID);
			
			imageitem = new SpmC2P2Image(this, mContentResolver, id,
					cursor.getPosition(), mBaseUri, contentUri(id), filePath,
					mimeType, dateTakenValue, title, orientation,
					dateAddedModified, fileSize, bucketId);
		}

		return imageitem;

	}
}
