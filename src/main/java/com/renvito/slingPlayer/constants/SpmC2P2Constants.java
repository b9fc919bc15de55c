/*
 * Collects MIME type strings for photos and videos, SQL selection fragments for MediaStore
 * queries, and the two arrays of accepted MIME types. WHERE_CLAUSE_LIKE_ARG and both arrays call
 * SpmC2P2Util during class initialization, so their values are fixed the first time this class is
 * used and do not follow later results of those calls. The clause strings are fragments that join
 * by concatenation, and each condition sits in its own parentheses.
 */
package com.renvito.slingPlayer.constants;

import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.renvito.slingPlayer.C2P2.SpmC2P2Util;

public class SpmC2P2Constants {

    public static final String FRAGMENT_TAG = "fragmentTag";

    /*
     * Photos MIME types
     */

    // Bitmap Image formats
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT1 = "image/bmp";
    /**
     * Eight alternative type names for the same bitmap format, all included in the fallback image
     * list.
     */
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT2 = "image/x-bmp";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT3 = "image/x-bitmap";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT4 = "image/x-xbitmap";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT5 = "image/x-win-bitmap";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT6 = "image/x-windows-bmp";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT7 = "image/ms-bmp";
    public static final String MIME_TYPE_IMG_BITMAP_FILE_FORMAT8 = "image/x-ms-bmp";

    // PNG Image format
    public static final String MIME_TYPE_IMG_PNG_FILE_FORMAT = "image/png";


    //JPEG Image format
    public static final String MIME_TYPE_IMG_JPEG_FILE_FORMAT = "image/jpeg";

    //GIF Image format
    public static final String MIME_TYPE_IMG_GIF_FILE_FORMAT = "image/gif";


    /*
     * Videos MIME types
     */

    public static final String MIME_TYPE_3GP_FILE = "video/3gpp";
    public static final String MIME_TYPE_MP4_FILE = "video/mp4";
    public static final String MIME_TYPE_MKV_FILE = "video/x-matroska";
    public static final String MIME_TYPE_AVI_FILE_FORMAT1 = "video/x-msvideo";
    public static final String MIME_TYPE_AVI_FILE_FORMAT2= "video/avi";

    public static final String MIME_TYPE_FLV_FILE_FORMAT1= "video/x-flv";
    public static final String MIME_TYPE_FLV_FILE_FORMAT2= "video/flv";

    public static final String MIME_TYPE_MOV_FILE_FORMAT1 = "video/quicktime";
    public static final String MIME_TYPE_MOV_FILE_FORMAT2 = "video/x-quicktime";

    public static final String MIME_TYPE_WMV_FILE = "video/x-ms-wmv";


    // Camera DCIM path, which will be used as local Cursor query arguments
    public static final String COMMON_CAMERA_DIR = "dcim";
    /**
     * Wraps the DCIM path in % wildcards for SQL LIKE, so it matches any path containing that
     * directory; it fits the ? in WHERE_CLAUSE_MEDIA_DATA_LIKE_DCIM.
     */
    public static final String WHERE_CLAUSE_LIKE_ARG = "%" + SpmC2P2Util.getCameraDCIMDirPath() + "%";

    /**
     * Calls getImageMimeTypesBoxSupports up to twice: a null first result selects the built-in
     * list of 11 types (PNG, JPEG, GIF and eight bitmap names), otherwise the second call's result
     * is used.
     */
    public static final String[] ACCEPTABLE_IMAGE_TYPES =
            (SpmC2P2Util.getImageMimeTypesBoxSupports() == null)
                    ? new String[]{

                    MIME_TYPE_IMG_PNG_FILE_FORMAT,
                    MIME_TYPE_IMG_JPEG_FILE_FORMAT,
                    MIME_TYPE_IMG_GIF_FILE_FORMAT,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT1,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT2,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT3,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT4,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT5,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT6,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT7,
                    MIME_TYPE_IMG_BITMAP_FILE_FORMAT8
            }
                    : SpmC2P2Util.getImageMimeTypesBoxSupports();

    /**
     * Same choice as for images, but the built-in fallback holds only 3GP and MP4; the MKV, AVI,
     * FLV, MOV and WMV constants are not part of it.
     */
    public static final String[] VIDEOS_MIME_TYPE =
            (SpmC2P2Util.getVideoMimeTypesBoxSupports() == null)
                    ?
                    new String[]{
                            MIME_TYPE_3GP_FILE,
                            MIME_TYPE_MP4_FILE
                    }
                    : SpmC2P2Util.getVideoMimeTypesBoxSupports() ;



    /**
     * Each condition has a ? placeholder and its own parentheses, so clauses can be joined with
     * WHERE_CLAUSE_AND or WHERE_CLAUSE_OR without mixing precedence.
     */
    public static final String WHERE_CLAUSE_MEDIA_DATA_LIKE_DCIM = "(" + MediaStore.MediaColumns.DATA + " like ?)";
    public static final String WHERE_CLAUSE_DATE_TAKEN_GREATER_THAN = "(" + MediaStore.MediaColumns.DATE_TAKEN + " >= ?)";
    public static final String WHERE_CLAUSE_DATE_TAKEN_LESSER_THAN = "(" + MediaStore.MediaColumns.DATE_TAKEN + " <= ?)";
    public static final String WHERE_CLAUSE_DATE_ADDED_GREATER_THAN = "(" + MediaStore.MediaColumns.DATE_ADDED + " >= ?)";
    public static final String WHERE_CLAUSE_AND = " AND ";
    public static final String WHERE_CLAUSE_OR = " OR ";

    //query arguments for local DB
    public static final String WHERE_CLAUSE_MEDIA_ID_IN = "(" + BaseColumns._ID + " in (";
    public static final String WHERE_CLAUSE_MEDIA_ID_NOT_IN = "(" + BaseColumns._ID + " not in (";
    public static final String PARAMETERIZED_WHERE_CLAUSE_INC = ", ";
    public static final String PARAMETERIZED_WHERE_CLAUSE_END = "))";

    public static final int WHERE_CLAUSE_ADDITIONAL_ARG_COUNT = 2;
}
