/*
 * Wraps one SQLite file whose tables are described at construction by parallel lists of table
 * names, column names and column options, each table also getting an autoincrementing _id key. The
 * constructor turns these lists into CREATE TABLE IF NOT EXISTS statements for a nested
 * SQLiteOpenHelper, which runs them on create, after dropping every listed table on a version
 * change, and again on each open. open() must be called before the data methods. Each data method
 * first checks that the table name was registered and the database is open; otherwise it does
 * nothing and, where it returns a value, returns 0, false or null.
 */
package com.renvito.slingPlayer.C2P2.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmC2P2DatabaseHandler {

	private final static String TAG = 	"SpmC2P2DatabaseHandler";
	private static final String DATABASE_NAME = "SPMC2P2DB.db";
	/**
	 * Raising this makes onUpgrade drop every listed table and recreate it empty on the next open.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Index n of this list, TABLE_KEYS and TABLE_OPTIONS describes the same table; data methods
	 * look up the index by name and ignore unknown names.
	 */
	private ArrayList<String> DATABASE_TABLES = new ArrayList<String>();
	public ArrayList<ArrayList<String>> TABLE_KEYS = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<String>> TABLE_OPTIONS = new ArrayList<ArrayList<String>>();

	public static final String KEY_ID = "_id";
	public final int TIMESTAMP_COLUMN = 1;


	private myDBHelper dbHelper;
	private SQLiteDatabase db;

	/**
	 * table, keys and options must have equal lengths; an options list may be shorter than its key
	 * list or hold null for a column with no option.
	 */
	public SpmC2P2DatabaseHandler(Context context, ArrayList<String> table, ArrayList<ArrayList<String>> keys, ArrayList<ArrayList<String>> options){

		ArrayList<String> databaseCreate = new ArrayList<String>();
		for (int x = 0; x < table.size(); x++)
		{
			String currentTableName = table.get(x);
			String dbCreate = "";

			ArrayList<String> currentKey = keys.get(x);
			ArrayList<String> currentTableOptions = options.get(x);

			// The lists are stored as passed, so the commas appended below also show up in
			// TABLE_KEYS, TABLE_OPTIONS and the caller's lists.
			DATABASE_TABLES.add(currentTableName);
			TABLE_KEYS.add(currentKey);
			TABLE_OPTIONS.add(currentTableOptions);

			String tmpKey = "";
			// Puts a comma after each column definition except the last. Example: keys path, time
			// with options TEXT, INTEGER: at i=0 another option follows, so TEXT gets the comma;
			// at i=1 it is the last key, so nothing is added, giving " path TEXT, time INTEGER".
			for(int i = 0; currentKey.size() > i; i++)
			{
				if(i+1 < currentTableOptions.size() && currentTableOptions.get(i) != null){ //More options follow this one, and this cell is not null
					currentTableOptions.set(i, currentTableOptions.get(i) + ",");
				}
				else if (i+1 == currentTableOptions.size() && currentTableOptions.get(i) != null)
				{
					if(i+1 < currentKey.size()){ //There is at least one more key, and the current table does have options in this cell.
						currentTableOptions.set(i, currentTableOptions.get(i) + ",");
					}
					else //This is the last key.
						currentKey.set(i, "" + currentKey.get(i));
				}
				else if(i+1 == currentKey.size())
				{	currentKey.set(i, "" + currentKey.get(i));
				}else 
				{
					// A key that is not last and has no option of its own carries the comma
					// itself.
					currentKey.set(i, currentKey.get(i) + ",");
				}

				// Joins the name with its option when one exists; the other branches cover a null
				// option and a key past the end of options.
				if(i+1 <= currentTableOptions.size() && currentTableOptions.get(i) != null){ //if there is an options that corresponds to this index
					tmpKey = tmpKey + " " + currentKey.get(i) + " " + currentTableOptions.get(i);

				}else if(i+1 <= currentTableOptions.size() && currentTableOptions.get(i) == null ){
					tmpKey = tmpKey + " " + currentKey.get(i);
				}
				else if (i+1 > currentTableOptions.size())
				{
					tmpKey = tmpKey + " " + currentKey.get(i);
				}
			}


			// Every table starts with _id, so callers never list it in keys; later statements get
			// a leading space.
			dbCreate = (x > 0 ? " " : "") + "CREATE TABLE IF NOT EXISTS " + currentTableName + 
					" (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					tmpKey + ");" ;  

			databaseCreate.add(dbCreate);
		}
		for(int idx =0; idx < databaseCreate.size(); idx++)
			SpmLogger.LOGString(TAG, TAG + " databaseCreate: " + databaseCreate.get(idx));

		// Nothing touches the file until open() is called.
		dbHelper = new myDBHelper(context, DATABASE_NAME, null, DATABASE_VERSION, DATABASE_TABLES, databaseCreate);
	}


	/**
	 * getWritableDatabase runs the helper's onCreate or onUpgrade as needed, then onOpen.
	 */
	public SpmC2P2DatabaseHandler open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}


	/**
	 * Does nothing if open() was never called or the database is already closed.
	 */
	public void close() {
		if(null != db && db.isOpen())
		{
			try {
				db.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}


	private static class myDBHelper extends SQLiteOpenHelper {
		private ArrayList<String> tableNames;
		private ArrayList<String> creationString;
		SQLiteDatabase db;


		public myDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, 
				ArrayList<String> table, ArrayList<String> createString) {
			super(context, name, factory, version);
			creationString = createString;
			tableNames = table;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(null != db)
			{
				try {
					for (int idx = 0; idx < creationString.size(); idx++)
						db.execSQL(creationString.get(idx));
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}	
			}  
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(null != db)
			{
				if(tableNames != null)
				{
					for(int i = 0; i < tableNames.size(); i++)
						db.execSQL("DROP TABLE IF EXISTS "+ tableNames.get(i));
				}
				onCreate(db);
			}
		}

		/**
		 * Reruns the statements on every open, so a newly listed table is created in an existing
		 * file without a version change; failures here are not caught.
		 */
		@Override
		public void onOpen(SQLiteDatabase db)
		{
			if(null != db)
			{
				for (int idx = 0; idx < creationString.size(); idx++)
					db.execSQL(creationString.get(idx));
			}
		}
	}


	// ---inserts a row into the table---
	public long insertEntry(String table, ArrayList<String> key, ArrayList<String>value) {
		// Returns the row id from insert (-1 if SQLite rejects it), or 0 for an unknown table, a
		// key count mismatch, a closed database or an exception; value needs at least key.size()
		// entries.
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			ArrayList<String> currentTableKeys = TABLE_KEYS.get(tableIndex);

			// Only the count is checked, not the names.
			if(currentTableKeys.size() == key.size())
			{
				long insert = -1;
				ContentValues initialValues = new ContentValues();
				for(int i = 0; key.size() > i; i++)
					initialValues.put(key.get(i), value.get(i));

				if(null != db && db.isOpen())
				{
					try {
						insert = db.insert(table, null, initialValues);

						return insert;
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}

			}
			// Also logged when the database is closed or the insert threw.
			Log.e("Database Add", "Row Constraint mismatch");
		}
		return 0;
	}


	// ---deletes a particular row---
	public boolean removeEntry(String table, long rowIndex) {
		boolean delete = false;
		// True only if a row with _id equal to rowIndex was removed.
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					delete = db.delete(table, KEY_ID + 
							"=" + rowIndex, null) > 0;

				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}

		}
		return delete;
	}

	// ---removes the rows matching the selection---
	public int removeEntries(String table, String selection,
			String[] selectionArgs) {
		int ret = 0;
		int tableIndex = DATABASE_TABLES.indexOf(table);

		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					// Returns the number of rows deleted; a null selection deletes them all.
					ret = db.delete(table, selection, selectionArgs);

				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * Queries the given table of the database.
	* @param table 	The table to query
	* @param columns    A list of the columns to return. Passing null will return all columns
	* @param selection  A SQL "where" clause (without the "where" keyword) 
	* @param args       A list of variable to assign to '?' variables in the where clause
	* @param groupBy	 A SQL "group by" clause
	* @param having	 A SQL "having" clause
	* @param sortBy	 Column to sort by
	* @param order      Ascending/Descending sort order
	*                   
	* @return           A new Cursor object, or null if the query failed
	*/
	public Cursor getAllEntries(String table, String[] columns, 
			String selection, String[] args, String groupBy, String having, 
			String sortBy, String order) {
		Cursor cur = null;
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{

			if(null != db && db.isOpen())
			{
				try {
					// ORDER BY is sortBy, a space, then order: "time" and "DESC" give "time DESC".
					cur = db.query(table, columns, selection, args, 
							groupBy, having, sortBy + " " + order);
				}
				catch (SQLiteException ex) {
					// Only SQLiteException is caught here; other exceptions reach the caller.
					ex.printStackTrace();
				}

			}
		}

		return cur;
	}

	public Cursor getAllEntries(String table, String[] columns, String selection,
			String[] args, String groupBy, String having, String orderBy){
		// orderBy is passed unchanged, so null means no ordering.
		Cursor cur = null;
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					cur = db.query(table, columns, selection, args, 
							groupBy, having, orderBy);
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}

			}

		}
		return cur;
	}

	/**
	 * sql is appended right after the table name, so it must begin with a space, e.g. " SET done=1
	 * WHERE _id=4"; errors are only printed.
	 */
	public void update(String table, String sql) {
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					db.execSQL("UPDATE " + table + sql);

				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}
		}
	}

	public Cursor getAllEntries(String table, String[] columns, 
			String selection, String[] args, String groupBy, String having, 
			String sortBy, String order, String limit) {
		Cursor cur = null;
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					cur = db.query(table, columns, selection, args, 
							groupBy, having, sortBy + " " + order, limit);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}

		}
		return cur;
	}
	
	/**
	 * Returns false for an empty table too, since nothing was deleted.
	 */
	public boolean clearTable(String table) {
		boolean delete = false;
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{

			if(null != db && db.isOpen())
			{
				try {
					delete = db.delete(table, null , null) > 0; 
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}
		}

		return delete;
	}

	// ---updates a particular row---
	public int updateEntry(String table, long rowIndex, ArrayList<String>key, ArrayList<String> value) {
		// Returns rows changed; unlike insertEntry, key count is not checked against the table.
		int update = 0;
		String where = KEY_ID + "=" + rowIndex;
		ContentValues args = new ContentValues();
		for(int i = 0; key.size() > i; i++)
			args.put(key.get(i), value.get(i));
		int tableIndex = DATABASE_TABLES.indexOf(table);
		if(-1 != tableIndex)
		{
			if(null != db && db.isOpen())
			{
				try {
					update = db.update(table, args, where, null);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}

		}
		return update;        
	}

}
