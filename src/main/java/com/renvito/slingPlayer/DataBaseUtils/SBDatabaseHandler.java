package com.renvito.slingPlayer.DataBaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One sqlite table per database file: an "_id" key column plus the given columns, each with its
 * column options (e.g. "text not null"). Values are always passed as parameters.
 */
public class SBDatabaseHandler
{
    private static final String TABLE = "entries";
    private static final int VERSION = 1;

    private final SQLiteOpenHelper _helper;
    private SQLiteDatabase _db = null;

    public SBDatabaseHandler(Context context, String dbName, final ArrayList<String> keys, final ArrayList<String> keyOptions)
    {
        // Raising VERSION makes onUpgrade drop the table and every row in it before creating it
        // again.
        _helper = new SQLiteOpenHelper(context, dbName, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("create table " + TABLE + " (_id integer primary key autoincrement");
                // keyOptions needs at least as many entries as keys. Column names and options go
                // into the SQL text as given; they are not parameters.
                for (int i = 0; i < keys.size(); i++) {
                    sql.append(", ").append(keys.get(i)).append(' ').append(keyOptions.get(i));
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("drop table if exists " + TABLE);
                onCreate(db);
            }
        };
    }

    public void open()
    {
        // Until open is called, inserts return -1, updates return 0 and queries return null.
        _db = _helper.getWritableDatabase();
    }

    public void close()
    {
        _helper.close();
        _db = null;
    }

    public void clearTable()
    {
        if (_db != null)
            _db.delete(TABLE, null, null);
    }

    private static ContentValues toValues(ArrayList<String> keys, ArrayList<String> values)
    {
        ContentValues row = new ContentValues();
        // values needs at least as many entries as keys; extra values are ignored.
        for (int i = 0; i < keys.size(); i++)
            row.put(keys.get(i), values.get(i));
        return row;
    }

    public long insertEntry(ArrayList<String> keys, ArrayList<String> values)
    {
        return (_db == null) ? -1 : _db.insert(TABLE, null, toValues(keys, values));
    }

    /**
     * rowIndex is the row's "_id".
     */
    public int updateEntry(int rowIndex, ArrayList<String> keys, ArrayList<String> values)
    {
        return (_db == null) ? 0 : _db.update(TABLE, toValues(keys, values), "_id=?", new String[] { String.valueOf(rowIndex) });
    }

    /**
     * sortOption is appended to the sort column, e.g. "FinderID" and " ASC". Null when not open.
     */
    public Cursor getAllEntries(String[] columns, String selection, String[] selectionArgs, String groupBy,
                                String having, String sortBy, String sortOption)
    {
        if (_db == null)
            return null;
        // sortOption is joined with no separator, so it must begin with its own space: "FinderID"
        // and "ASC" would give "FinderIDASC".
        String orderBy = (sortBy == null) ? null : sortBy + (sortOption == null ? "" : sortOption);
        return _db.query(TABLE, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
