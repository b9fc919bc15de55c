package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentResolver;
import android.net.Uri;

import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * Restricts the image query to accepted photo types, a path pattern and a minimum date taken, with
 * explicit ID lists to drop or add.
 */
public class SpmC2P2CameraImageList extends SpmC2P2ImageList
{

    private final static String TAG = "SpmC2P2CameraImageList";

    public SpmC2P2CameraImageList(ContentResolver resolver, Uri imagesUri,
            int sortOrder, String bucketId,
            ArrayList<Integer> a_includeList,
            ArrayList<Integer> a_excludeList,
            long lastDateTaken)
    {
        super(resolver, imagesUri, sortOrder, bucketId, a_includeList,
                a_excludeList, lastDateTaken);
    }
    
    
    
    /**
     * Get the WHERE clause to query only photos.
     * 
     */
    @Override
    protected String whereClause()
    {
        final StringBuilder whereClause = new StringBuilder("(mime_type in (");

        final int mimeTypeCount = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;

        // One placeholder per accepted type, so three types give "(mime_type in (?,?,?))". The
        // closing brackets come only with the last one, so the type list must not be empty.
        for (int i = 0; i < mimeTypeCount; i++)
        {
            if (i == (mimeTypeCount - 1))
                whereClause.append("?))"); // bracket for in clause + outermost
                                           // bracket
            else
                whereClause.append("?,");
        }

        return whereClause.toString();
    }

    /**
     * Get the WHERE clause to query only photos taken after the specified time
     * stamp, excluding the IDs of the photos contained in the exclusion list,
     * along with an OR clause to include the photos from the include list
     */
    @Override
    protected String parameterizedWhereClause()
    {
        final StringBuilder parameterizedWhereClause = new StringBuilder(
                whereClause());

        // Placeholder order must match parameterizedWhereClauseArgs: mime types, then the _data
        // pattern, then datetaken.
        parameterizedWhereClause.append(" AND ");
        parameterizedWhereClause.append("(_data like ?)");
        parameterizedWhereClause.append(" AND ");
        parameterizedWhereClause.append("(");
        parameterizedWhereClause
                .append("(datetaken >= ?)");

        // Add the photo IDs to be excluded
        if (null != mExcludeList && !mExcludeList.isEmpty())
        {
            parameterizedWhereClause.append(" AND ");
            // IDs are written as literals, not placeholders, so the argument array never grows
            // with these lists; excluding 4 and 7 adds " AND (_id not in (4, 7))".
            parameterizedWhereClause.append("(_id not in (");
            final int selectedListSize = mExcludeList.size();
            for (int i = 0; i < selectedListSize; i++)
            {
                parameterizedWhereClause.append(mExcludeList.get(i));
                if ((selectedListSize - 1) == i)
                {
                    // Last item added to parameterized where clause terminate
                    // with )) indicating end of excluded list and its
                    // enclosing bracket
                    parameterizedWhereClause.append("))");
                }
                else
                {
                    parameterizedWhereClause.append(", ");
                }
            }
        }

        parameterizedWhereClause.append(")"); // Closes the bracket opened for
                                              // exclude parms

        // Add the photo IDs to be included
        if (null != mIncludeList && !mIncludeList.isEmpty())
        {
            // SQL gives AND precedence over OR, so included IDs match whatever their type, path or
            // date.
            parameterizedWhereClause.append(" OR ");
            parameterizedWhereClause.append("(_id in (");

            final int selectedListSize = mIncludeList.size();

            for (int i = 0; i < selectedListSize; i++)
            {
                parameterizedWhereClause.append(mIncludeList.get(i));

                if ((selectedListSize - 1) == i)
                {
                    // Last item: close the in list and its enclosing bracket
                    parameterizedWhereClause.append("))");
                }
                else
                {
                    parameterizedWhereClause.append(", ");
                }
            }
        }

        SpmLogger.LOGString(TAG, "dude parameterizedWhereClause: "
                + parameterizedWhereClause.toString());

        return parameterizedWhereClause.toString();
    }

    @Override
    protected String[] parameterizedWhereClauseArgs()
    {
        final int count = SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES.length;

        // mime types, then the like argument and the date taken
        String[] photoWhereClause = new String[count + 2];

        System.arraycopy(SpmC2P2Constants.ACCEPTABLE_IMAGE_TYPES, 0,
                photoWhereClause, 0, count);

        photoWhereClause[count] = SpmC2P2Constants.WHERE_CLAUSE_LIKE_ARG;

        photoWhereClause[count + 1] = Long.toString(mLastDateTaken);

        for (int i = 0; i < photoWhereClause.length; i++)
        {
            SpmLogger.LOGString(TAG, "param " + i + ": "
                    + photoWhereClause[i]);
        }

        return photoWhereClause;

    }
    
}
