package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Test helper: the media store's "media" authority over an in-memory table per kind (images,
 * video), answering the SQL selections the lists build.
 */
public class TestMediaProvider extends ContentProvider {

    private SQLiteDatabase _db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider created in setUp starts empty.
        _db = SQLiteDatabase.create(null);
        for (String table : new String[] { "images", "video" }) {
            // AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
            _db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, datetaken INTEGER,"
                    + " mini_thumb_magic INTEGER, orientation INTEGER, title TEXT, mime_type TEXT, date_modified INTEGER,"
                    + " date_added INTEGER, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER,"
                    + " _display_name TEXT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** Adds a row to the kind's table; returns its content URI. */
    public static Uri add(android.content.ContentResolver cr, Uri base, String path, String mime, long dateTaken, String bucket) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.BUCKET_ID, bucket);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path);
        return cr.insert(base, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        // A distinct=true query parameter turns on SELECT DISTINCT; any other value, or none,
        // leaves it off.
        builder.setDistinct("true".equals(uri.getQueryParameter("distinct")));
        return builder.query(_db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, _db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes only the row whose id ends the URI; selection and args are ignored.
        return _db.delete(table(uri), "_id=?", new String[] { uri.getLastPathSegment() });
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
