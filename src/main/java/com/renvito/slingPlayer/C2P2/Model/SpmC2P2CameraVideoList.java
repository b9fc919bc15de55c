package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * This class takes on the job of managing a list of camera videos
 */
public class SpmC2P2CameraVideoList extends SpmC2P2VideoList  {
	private final static String TAG = "SpmC2P2CameraVideoList";
	    /**
	     * Constructor
	     * @param resolver The content resolver to use
	     * @param uri The uri path to the videos
	     * @param sort The sort order
	     * @param bucketId The bucket to identify the videos to match to.
	     * @param a_includeList The list of ids to be included in the group.
	     * @param a_excludeList The list of ids to be excluded from the group.
	     * @param lastDateTaken The minimum date taken of the videos to match.
	     */
	    public SpmC2P2CameraVideoList(ContentResolver resolver, Uri uri, int sort,
	            String bucketId, ArrayList<Integer> a_includeList, ArrayList<Integer> a_excludeList, long lastDateTaken) {
	    	
	    	super(resolver, uri, sort, bucketId, a_includeList, a_excludeList, lastDateTaken);
	    }
	    
	    /**
	     * Included ids match whatever their path, date or exclusions, because SQL AND binds
	     * tighter than OR: the clause reads (path AND (date AND not excluded)) OR included. The
	     * two '?' are filled in the order parameterizedWhereClauseArgs returns.
	     */
	    @Override
	    protected String parameterizedWhereClause() {
	        
	        StringBuilder result = new StringBuilder();
	        
	        result.append("(" + MediaStore.Video.Media.DATA + " like ?" + ")");      
	        
	        result.append(" AND ");
	        result.append("(");
	        result.append("(" + MediaStore.Video.Media.DATE_TAKEN + " >= ?)");
	        
	        if(mExcludeList != null && !mExcludeList.isEmpty())
	        {
	        	result.append(" AND ");
	        	result.append("(");
	        	// With exclusions [3, 7] this appends "_id not in (3, 7))"; the final "))" closes
	        	// both the id list and the bracket opened just above.
	        	result.append(MediaStore.Video.Media._ID).append(" not in (");
	        	
		    	final int selectedListSize = mExcludeList.size();
		    	for (int i = 0; i < selectedListSize; i++) {        		
		        	result.append(mExcludeList.get(i));        	
		        	if ((selectedListSize - 1) == i)
		        	{
		        		result.append("))");
		        	}
		        	else
		        	{
		        		result.append(", ");	
		        	}          	
		        }
	        	
	        }
	        
	        // Closes the bracket opened before the date test, so exclusions narrow only the path
	        // and date match.
	        result.append(")");
	        if(mIncludeList != null && !mIncludeList.isEmpty())
	        {
		        result.append(" OR ");
		        result.append("(");		        
		        result.append(MediaStore.Video.Media._ID).append(" in (");
		        
		    	final int selectedListSize = mIncludeList.size();
		    	for (int i = 0; i < selectedListSize; i++) {        		
		        	result.append(mIncludeList.get(i));        	
		        	if ((selectedListSize - 1) == i)
		        	{
		        		result.append("))");
		        	}
		        	else
		        	{
		        		result.append(", ");	
		        	}      	
		        }
	        }
	        
	        SpmLogger.LOGString(TAG, "dude parameterizedWhereClause: " + result.toString());
	        return result.toString();
	    }
	    
	    @Override
	    protected String[] parameterizedWhereClauseArgs() {
	    	// Order must match the placeholders: the like pattern first, then the minimum date
	    	// taken.
	    	String[] result = {SpmC2P2Constants.WHERE_CLAUSE_LIKE_ARG,
	    	Long.toString(mLastDateTaken)
	    	};
	    	
	    	for (int i = 0; i < result.length; i++) {
	            SpmLogger.LOGString(TAG, "param " + i + ": " + result[i]);
	        }
	    	
	    	return result;
	    }
	    
	    /**
	     * Returns null if the query throws, so callers must check for null.
	     */
	    @Override
	    protected Cursor createCursor() {
	    	Cursor c = null;
	    	try
	    	{
	    		c = MediaStore.Images.Media.query(mContentResolver, mBaseUri,
	    				VIDEO_PROJECTION, parameterizedWhereClause(),
	    				parameterizedWhereClauseArgs(), sortOrder());
	    	}
	    	catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
	    	
	    	return c;
	     }
}
