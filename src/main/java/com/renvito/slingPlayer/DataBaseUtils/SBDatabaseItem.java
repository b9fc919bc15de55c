/*
 * Plain holder for one stored recent-channels row: the table row id, the finder id string, the
 * video input index and the channel list packed into one ';'-terminated string. The string
 * constants name table columns; the query manager fills items from a cursor, and the
 * recent-channels class packs and unpacks the channel string.
 */
package com.renvito.slingPlayer.DataBaseUtils;

/**
 * Database entry/item designed to hold the Recent Channels. SBRecentChannels
 * returns a list of SBDatabaseItems.
 * 
 * @see SBRecentChannels
 * 
 */
public class SBDatabaseItem {
	/**
	 * Row id from the table's _id column; stays 0 until set from a query result.
	 */
	int m_iDBID = 0;
	public static final String VIDEOINPUT = "VideoInput";
	public static final String CHNO = "ChannelNo";
	public static final String FID = "FinderID";
	public static final String C2P2_IMAGE_ID = "C2P2ImageID";
	public static final String C2P2_BUCKET_ID = "bucket_id";	   
	public static final String C2P2_DATE_TAKEN = "datetaken";
	public static final String C2P2_DATE_ADDED  =  "date_added";   
	public static final String C2P2_MEDIA_TYPE = "C2P2MediaType";
	public static final String C2P2_COPY_STATUS = "C2P2CopyStatus";
	public static final String C2P2_BUCKET_FILE_COUNT = "C2P2BucketFileCount";
	public static final String C2P2_IS_CAMERA = "C2P2IsCamera";

	String m_FID = new String();
	String m_ChannelNumber = new String();
	int m_iInputIndex = 0;
	
	public SBDatabaseItem()
	{
		
	}
	
	public int getDBID()
	{
		return m_iDBID;
	}
	
	public void setDBID(int aID)
	{
		m_iDBID = aID;
	}
	
	public String GetFID()
	{
		return m_FID;
	}

	public int GetInputIndex()
	{
		return m_iInputIndex;
	}

	/**
	 * Returns the packed string, not an array, e.g. "5;12;".
	 */
	public String GetChannelNumberArray()
	{
		return m_ChannelNumber;
	}

	public void SetFID(String aFiD)
	{
		m_FID = aFiD;
	}

	public void SetInputIndex(int aIndex)
	{
		m_iInputIndex = aIndex;
	}

	public void SetChannelNumberArray(String aChannel)
	{
		m_ChannelNumber = aChannel;
	}
}
