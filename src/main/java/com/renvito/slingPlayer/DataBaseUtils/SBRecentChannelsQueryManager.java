/*
 * Wraps SBDatabaseHandler for the recent-channels table. The constructor declares three columns
 * with their SQL types and opens the handler on "SPM_Database". Writes are staged by appendData as
 * parallel key and value lists and then applied with addRow or UpdateRow. getData runs a query and
 * turns each cursor row into an SBDatabaseItem, and destroy closes the handler.
 */
package com.renvito.slingPlayer.DataBaseUtils;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

//issues a query to a sqlite db.
/**
 * RecentChannelsQueryManager
 * Manager to query recent channels db
 */

public class SBRecentChannelsQueryManager
{    
    /**
     * Pending column names and values; index i of the two lists forms one pair.
     */
    private ArrayList<String> arrayKeys = null;
    private ArrayList<String> arrayValues = null;
    
    private ArrayList<String> databaseKeys = null;
    private ArrayList<String> databaseKeyOptions = null;
    private SBDatabaseHandler database;

    public SBRecentChannelsQueryManager(Context context)
    {
        //table columns set up
        databaseKeys = new ArrayList<String>();
        databaseKeyOptions = new ArrayList<String>();
        
        databaseKeys.add(SBDatabaseItem.CHNO);
        databaseKeyOptions.add("text not null");   
        databaseKeys.add(SBDatabaseItem.FID);
        databaseKeyOptions.add("text not null");      
        databaseKeys.add(SBDatabaseItem.VIDEOINPUT);
        databaseKeyOptions.add("INTEGER");
        
        database = new SBDatabaseHandler(context,
        								  "SPM_Database",
                                          databaseKeys,
                                          databaseKeyOptions);
        
        // An open failure is only printed, so the object is still built and later calls go to the
        // handler as it is.
        try {
			database.open();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        arrayKeys = new ArrayList<String>();
        arrayValues = new ArrayList<String>();
    }
    
    public void RemoveAllEntries()
    {
        if (database != null)
            database.clearTable();
    }
    

    public void appendData(String key, String value)
    {
        arrayKeys.add(key);
        arrayValues.add(value);
    }
    
    public void addRow()
    {
        if (database != null)
            database.insertEntry(arrayKeys, arrayValues);
        // Clearing after the insert lets the same manager stage another row.
        arrayKeys.clear();
        arrayValues.clear();
    }

    public void UpdateRow(int rowIndex)
    {
        // Unlike addRow, the staged pairs stay in place after the update.
        if (database != null)
        	database.updateEntry(rowIndex,arrayKeys, arrayValues);
    }

    public ArrayList<SBDatabaseItem> getData(String[] keys, String selection, 
                                           String [] selectionArgs, String groupBy, String having, 
                                           String sortBy, String sortOption) {
        
        ArrayList<SBDatabaseItem> list = new ArrayList<SBDatabaseItem>();
        
        // A null cursor gives an empty list. Column indexes are looked up by name once and then
        // read for each row, so the reads rely on the caller's projection including all four
        // columns.
        Cursor results = database.getAllEntries(keys, selection, selectionArgs, groupBy, having, sortBy ,sortOption);
        if(results != null) {
            int iID = results.getColumnIndex("_id");
            int channelno = results.getColumnIndex(SBDatabaseItem.CHNO);
            int FID = results.getColumnIndex(SBDatabaseItem.FID);
            int input = results.getColumnIndex(SBDatabaseItem.VIDEOINPUT);
            
            while(results.moveToNext()) {
                SBDatabaseItem item = new SBDatabaseItem();
                item.setDBID(results.getInt(iID));
                item.SetChannelNumberArray(results.getString(channelno));
                item.SetFID(results.getString(FID));
                item.SetInputIndex(results.getInt(input));
                list.add(item);
            }
            
            results.close();
        }
        return list;
    }
    
    public void destroy()  throws Throwable {
        if(database != null)
             database.close();
    }
}
