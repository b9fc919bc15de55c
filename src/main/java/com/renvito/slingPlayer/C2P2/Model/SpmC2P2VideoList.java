/*
 * Reads video rows from the Android MediaStore and turns each one into a video object for the base
 * image list. createCursor opens the query and loadImageFromCursor builds an object from the
 * cursor's current row, using fixed column positions. The query filter has one placeholder per
 * configured video MIME type plus an optional bucket id, and parameterizedWhereClauseArgs must
 * supply its values in the same order that whereClause places them. getBucketIds runs a separate
 * query that maps each bucket id to its display name.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A manager of a sorted list of videos.
 */
public class SpmC2P2VideoList extends SpmC2P2BaseImageList {
    private static final String TAG = "BaseImageList";
    /**
     * Column order here must match the INDEX_ constants below, because rows are read by position
     * and not by column name.
     */
    protected static final String[] VIDEO_PROJECTION = new String[] {
            Video.Media._ID, Video.Media.DATA, Video.Media.DATE_TAKEN, Video.Media.TITLE,
            Video.Media.MINI_THUMB_MAGIC, Video.Media.MIME_TYPE, Video.Media.DATE_MODIFIED,
            Video.Media.DURATION, Video.Media.DATE_ADDED, Video.Media.SIZE, Video.Media.BUCKET_ID 
    };
    
    /**
     * Positions into VIDEO_PROJECTION, so reordering that array means renumbering these.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_DATA_PATH = 1;
    private static final int INDEX_DATE_TAKEN = 2;
    private static final int INDEX_TITLE = 3;
    private static final int INDEX_MIMI_THUMB_MAGIC = 4;
    private static final int INDEX_MIME_TYPE = 5;
    private static final int INDEX_DATE_MODIFIED = 6;
    private static final int INDEX_DURATION = 7;
    private static final int INDEX_DATE_ADDED = 8;
    private static final int INDEX_FILE_SIZE = 9;
    private static final int INDEX_BUCKET_ID = 10;
    
    /**
     * These starting values are replaced on every whereClause call, which rebuilds them with one
     * placeholder for each configured MIME type.
     */
    private String WHERE_CLAUSE = "("+Images.ImageColumns.MIME_TYPE+" in (?))";
    private String WHERE_CLAUSE_WITH_BUCKET_ID = WHERE_CLAUSE + " AND "+Images.ImageColumns.BUCKET_ID+" = ?";
    
    /* (non-Javadoc)
     * @see com.renvito.slingPlayer.C2P2.Model.SpmC2P2BaseImageList#getImageId(android.database.Cursor)
     */
    @Override
    protected long getImageId(Cursor cursor){
    	 return cursor.getLong(INDEX_ID);
    }
    
    /**
     * 
     * @param resolver
     * @param baseUri
     * @param sort
     * @param bucketId
     */
    public SpmC2P2VideoList(final ContentResolver resolver, final Uri baseUri, int sort, String bucketId, ArrayList<Integer> a_SelectedImages) {
        super(resolver, baseUri, sort, bucketId, a_SelectedImages);
    }

    /**
     * 
     * @param resolver
     * @param baseUri
     * @param sort
     * @param bucketId
     * @param a_includeList : List of images to be included
     * @param a_excludeList : List of images to be excluded
     */
    public SpmC2P2VideoList(final ContentResolver resolver, final Uri baseUri, int sort, String bucketId, 
    		ArrayList<Integer> a_includeList, ArrayList<Integer> a_excludeList, final long lastDateTaken){
    	super(resolver, baseUri, sort, bucketId, a_includeList, a_excludeList, lastDateTaken);
    }
    
    @Override
    protected SpmC2P2BaseImage loadImageFromCursor(final Cursor cursor) {
        final long imageId = cursor.getLong(INDEX_ID);
        final String dataPath = cursor.getString(INDEX_DATA_PATH);
        // DATE_TAKEN is already in milliseconds, but DATE_MODIFIED is in seconds, so the fallback
        // for a zero value is scaled by 1000; for example, 1500 seconds becomes 1500000
        // milliseconds.
        long dateModifiedMillis = cursor.getLong(INDEX_DATE_TAKEN);
        dateModifiedMillis = dateModifiedMillis == 0 ? 
        							cursor.getLong(INDEX_DATE_MODIFIED) *1000 : dateModifiedMillis;
        long dateAddedSeconds = cursor.getLong(INDEX_DATE_ADDED);
        String title = cursor.getString(INDEX_TITLE);
        String mime_type = cursor.getString(INDEX_MIME_TYPE);
        // A null or empty title falls back to the file path, so the object always gets a title
        // when the path is present.
        title = ((title == null) || (title.length() == 0)) ? dataPath : title;
        String durationString = cursor.getString(INDEX_DURATION);
        int duration = 0;
        // The duration is read as a string, so a null or non-numeric value makes parseInt throw
        // and the duration stays 0.
        try {
        	duration = Integer.parseInt(durationString);
        }catch (Exception e){}
        long fileSize = cursor.getLong(INDEX_FILE_SIZE);
        String a_bucketId = cursor.getString(INDEX_BUCKET_ID);
        
        return new SpmC2P2VideoObject(this, mContentResolver, imageId,
        		cursor.getPosition(), mBaseUri, contentUri(imageId), 
        		dataPath, mime_type, dateModifiedMillis, title, duration, dateAddedSeconds, fileSize, a_bucketId);
    }

    @Override
    public HashMap<String,String> getBucketIds(){
        // Adds a distinct=true query parameter to the base uri. The map below also keeps only one
        // entry per bucket id.
        final Uri uri = mBaseUri.buildUpon()
    			.appendQueryParameter("distinct", "true").build();
        Cursor cursor = null;
        HashMap<String, String> bucketIdHashMap = null;
        try {
	        cursor = Images.Media.query(mContentResolver, uri,
	            new String[] {Images.Media.BUCKET_DISPLAY_NAME, Images.Media.BUCKET_ID}, 
	            whereClause(), parameterizedWhereClauseArgs(),
	            sortOrder());
	        bucketIdHashMap = new HashMap<String, String>();
	        while (cursor.moveToNext()){
	        	// The key is the bucket id (column 1) and the value is its display name (column
	        	// 0); a repeated id overwrites the earlier entry.
	        	bucketIdHashMap.put(cursor.getString(1), cursor.getString(0));
	        }
        }catch(Exception ex){
        	ex.printStackTrace();
        	// Any failure returns null rather than a partly filled map, so callers must check for
        	// null.
        	bucketIdHashMap = null;
        }
        finally {
        	if (cursor != null){
        		cursor.close();
        	}
        }
        return bucketIdHashMap;
    }

    /**
     * With three MIME types, the loop produces "(mime_type in (?,?,?," and the substring drops the
     * trailing comma before "))" closes it, giving "(mime_type in (?,?,?))". When a bucket is set,
     * " AND bucket_id = ?" is appended.
     */
    protected String whereClause(){
    	String where_clause = "("+Images.ImageColumns.MIME_TYPE+" in (";
    	for (int i = 0; i< SpmC2P2Constants.VIDEOS_MIME_TYPE.length; i++){
    		where_clause = where_clause+"?,";
    	}
    	where_clause = where_clause.substring(0, where_clause.length() -1)+"))";
    	this.WHERE_CLAUSE = where_clause;
    	this.WHERE_CLAUSE_WITH_BUCKET_ID = this.WHERE_CLAUSE + " AND "+Images.ImageColumns.BUCKET_ID+" = ?";
    	if (this.mBucketId != null)
    		return WHERE_CLAUSE_WITH_BUCKET_ID;
    	else
    		return WHERE_CLAUSE;
    }
    
	protected String parameterizedWhereClause()
	{
		// The ids in the include list are written into the clause as literal numbers, not
		// placeholders, so the argument array still holds only the MIME types and the bucket id.
		StringBuilder parameterizedWhereClause = new StringBuilder(whereClause());
		if ( mIncludeList != null && !mIncludeList.isEmpty() )
		{
			parameterizedWhereClause.append(" AND ");
			parameterizedWhereClause.append("(");
			parameterizedWhereClause.append(MediaStore.Video.Media._ID);
			parameterizedWhereClause.append(" in (");
			int selectedListSize = mIncludeList.size();
			for(int j = 0; j < selectedListSize; j++)
			{
				parameterizedWhereClause.append(mIncludeList.get(j));
				// The last id closes both the id list and the group opened before _ID.
				if(selectedListSize - 1 == j)
				{
					parameterizedWhereClause.append("))");
				}
				else
				{
					parameterizedWhereClause.append(", ");
				}
			}
		}
		else
		{
			SpmLogger.LOGString(TAG, "dude mSelectedImages null!!!!!: ");
		}
		SpmLogger.LOGString(TAG, "dude parameterizedWhereClause: "+parameterizedWhereClause.toString());
		return parameterizedWhereClause.toString();
	}

	protected String[] parameterizedWhereClauseArgs()
	{
		String mimeTypes[];
		if (this.mBucketId != null){
			// The MIME types come first and the bucket id comes last, matching the placeholder
			// order in whereClause; for example, three types plus a bucket give four arguments.
			mimeTypes = new String[SpmC2P2Constants.VIDEOS_MIME_TYPE.length+1];
			System.arraycopy(SpmC2P2Constants.VIDEOS_MIME_TYPE, 0, mimeTypes, 0, SpmC2P2Constants.VIDEOS_MIME_TYPE.length);
			mimeTypes[mimeTypes.length -1] = this.mBucketId; 
		}
		else
			mimeTypes = SpmC2P2Constants.VIDEOS_MIME_TYPE;
		return mimeTypes;
    }
	
    @Override
    protected Cursor createCursor() {
        Cursor c = null;
        // With no bucket, the query uses no selection or sort, so neither the MIME filter nor the
        // include list applies. In both branches an exception leaves c null, and that null is
        // returned.
        if (this.mBucketId == null){
	        try {
				c = Video.query(mContentResolver, mBaseUri, VIDEO_PROJECTION);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }else{
	        try {
	            c = Images.Media.query(mContentResolver, mBaseUri, VIDEO_PROJECTION,
	            		parameterizedWhereClause(), parameterizedWhereClauseArgs(),
	            		sortOrder());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
        return c;
    }
}
