/*
 * Keeps a list of channel numbers in memory, oldest first and latest last, and persists it as one
 * database row per finder id and current video input. getAllRecentChannelsFromDBToCache loads
 * every row into m_DBItemsCache, rebuilds the list from the matching row and resets the browsing
 * position. addRecentChannel and getRecentChannel then work on the in-memory list, and
 * setAllRecentChannelsToDB packs the list and updates the matching remembered row or inserts one.
 * The save walks m_DBItemsCache, so the load has to run first. Rows are matched on the decimal
 * string of the member id and on the video input read from SpmStreamingControls at call time.
 */
package com.renvito.slingPlayer.DataBaseUtils;

import android.content.Context;

import com.renvito.slingPlayer.Streaming.SpmStreamingControls;

import java.util.ArrayList;

/**
 * Recent channels stored in a database.
 * 
 * 
 */
public class SBRecentChannels {

	private ArrayList<String> m_RecentsCache = null;

	/**
	 * Cap on the cache size. Once the cache is full, a repeated channel is moved to the end;
	 * otherwise the oldest entry is dropped and the new one appended.
	 */
	public int MAX_RECENTS = 20;
	private ArrayList<SBDatabaseItem> m_DBItemsCache = null;
	/**
	 * Browsing position into m_RecentsCache; -1 means browsing has not started, and each load
	 * resets it to -1.
	 */
	private int m_iRecentChannelIndex = -1;

	/**
	 * Base constructor
	 */
	public SBRecentChannels() {
		super();
	}

	/**
	 * Adds a recent channel
	 * 
	 * @param a_item
	 */
	public void addRecentChannel(String a_item) {
		int iFoundIndex = -1;

		if (m_RecentsCache == null)
			m_RecentsCache = new ArrayList<String>();

		final int logiSize = m_RecentsCache.size();
		// Below the cap a repeat is moved to the end, e.g. ["2","5","7"] plus "5" gives
		// ["2","7","5"]; a value not yet present is appended.
		if (logiSize < MAX_RECENTS) {
			for (int i = 0; i < logiSize; i++) {
				String item = m_RecentsCache.get(i);
				if (item.compareTo(a_item) == 0) {
					iFoundIndex = i;
					break;
				}
			}
			if (iFoundIndex >= 0) {// move to end
				m_RecentsCache.remove(iFoundIndex);
				m_RecentsCache.add(a_item);
			} else {
				m_RecentsCache.add(a_item);
			}
		} else { //replace
			// remove(Object) uses equals, which for strings gives the same match as the compareTo
			// test above; e.g. a full list "1".."20" plus "21" drops "1".
			if (!m_RecentsCache.remove(a_item))
				m_RecentsCache.remove(0);
			m_RecentsCache.add(a_item);
		}
	}

	/**
	 * Gets the recent channels getAllRecentChannelsFromDBToCache or
	 * setAllRecentChannelsToDB need to be called before this.
	 * 
	 * @return ArrayList<String>
	 * @see SBRecentChannels#getAllRecentChannelsFromDBToCache(Context, int)
	 * @see SBRecentChannels#setAllRecentChannelsToDB(Context, int)
	 */
	public ArrayList<String> getAllRecentChannelsFromCache() {
		// Returns the live list itself, so changes made by the caller show up here; an empty list
		// yields null.
		if (m_RecentsCache != null && m_RecentsCache.size() > 0)
			return m_RecentsCache;
		return null;
	}

	/**
	 * Gets the next or previous recent channel
	 * 
	 * @param a_bRight
	 *            boolean False for previous
	 * @return String Channel Number
	 * 
	 */
	public String getRecentChannel(boolean a_bRight) {
		if (m_RecentsCache != null) {
			final int iCacheLen = m_RecentsCache.size();

			// Right steps toward lower indexes and wraps from 0 to the last entry; with three
			// entries it visits 0, 2, 1, 0. Left starts at the last entry, steps upward and wraps
			// to 0: 2, 0, 1, 2.
			if (a_bRight) {
				if (m_iRecentChannelIndex == -1) {
					m_iRecentChannelIndex = 0;
				} else if (m_iRecentChannelIndex == 0) {
					m_iRecentChannelIndex = iCacheLen - 1;
				} else if (m_iRecentChannelIndex > 0) {
					m_iRecentChannelIndex--;
				}
			} else
			// left
			{
				if (m_iRecentChannelIndex == -1) {
					m_iRecentChannelIndex = iCacheLen - 1;
				} else if (m_iRecentChannelIndex == iCacheLen - 1) {
					m_iRecentChannelIndex = 0;
				} else if (m_iRecentChannelIndex < iCacheLen - 1) {
					m_iRecentChannelIndex++;
				}
			}
			// With an empty list the index becomes -1 on left or 0 on right; this check keeps get
			// from running in that case.
			if (m_RecentsCache.size() > 0)
				return m_RecentsCache.get(m_iRecentChannelIndex);
		}
		return null;
	}

	/**
	 * Rebuilds m_RecentsCache from the first row whose finder id and video input match; if no row
	 * matches, the list is left empty.
	 */
	private void parseDBItemToChannelNumbers(
			ArrayList<SBDatabaseItem> aDBItems, int aSbMemId) {
		if (m_RecentsCache == null)
			m_RecentsCache = new ArrayList<String>();
		else
			m_RecentsCache.clear();

		final int input = SpmStreamingControls.getCurrentVideoInput();
		final Integer lBoxID = Integer.valueOf(aSbMemId);
		for (int i = 0; i < aDBItems.size(); i++) {
			final String sSBID = aDBItems.get(i).GetFID();
			final int iVideoInput = aDBItems.get(i).GetInputIndex();
			if ((sSBID.compareTo(lBoxID.toString()) == 0) && (iVideoInput == input)) {
				final String ChannelsArray = aDBItems.get(i)
						.GetChannelNumberArray();

				int iStartIndex = 0, iEndIndex = 0, iLength = 0;
				char[] tempStr = new char[12];

				// Splits on ';' and keeps only the text before each separator. "5;12;" gives "5"
				// from 0 to 1, then "12" from 2 to 4, then indexOf returns -1 and the loop ends.
				// Text after the last ';' is dropped, and the loop stops at once if the string
				// begins with ';'. Tokens go through a 12-char buffer with the terminator at index
				// length, so each must be shorter than 12 characters.
				iEndIndex = ChannelsArray.indexOf(';', iStartIndex);
				while (iEndIndex > 0) {
					iLength = iEndIndex - iStartIndex;
					ChannelsArray.getChars(iStartIndex, iEndIndex, tempStr, 0);
					tempStr[iEndIndex - iStartIndex] = '\0';
					String Channelno = new String(tempStr, 0, iLength);
					m_RecentsCache.add(Channelno);
					iStartIndex = iEndIndex + 1;// skip the ';' separator
					iEndIndex = ChannelsArray.indexOf(';', iStartIndex);
				}
				// Only the first matching row is read.
				break;
			}
		}
	}

	/**
	 * Returns null when no list exists. Otherwise it packs the list in order, each value followed
	 * by ';', e.g. ["5","12"] gives "5;12;", the format the parser reads back.
	 */
	private SBDatabaseItem convertChannelNumbersToDBItem(int aSbMemId) {
		SBDatabaseItem DBitem = null;
		if (m_RecentsCache == null)
			return DBitem;
		final int iInput = SpmStreamingControls.getCurrentVideoInput();
		final Integer lSBID = Integer.valueOf(aSbMemId);

		DBitem = new SBDatabaseItem();
		DBitem.SetFID(lSBID.toString());
		DBitem.SetInputIndex(iInput);

		String ChannelString = new String();
		String strChannel;
		for (int i = 0; i < m_RecentsCache.size(); i++) {
			strChannel = m_RecentsCache.get(i);
			ChannelString = ChannelString.concat(strChannel).concat(";");
		}
		DBitem.SetChannelNumberArray(ChannelString);

		return DBitem;
	}

	/**
	 * Gets recent channels from database to the local non persistent memory.
	 */
	public void getAllRecentChannelsFromDBToCache(Context cCon, int aSbMemId) {
		// Reset so the next browse starts over against the reloaded list.
		m_iRecentChannelIndex = -1;
		SBRecentChannelsQueryManager m_query = new SBRecentChannelsQueryManager(
				cCon);
		m_DBItemsCache = m_query.getData(new String[] { "_id",
				SBDatabaseItem.VIDEOINPUT, SBDatabaseItem.CHNO,
				SBDatabaseItem.FID }, null, null, null, null,
				SBDatabaseItem.FID, " ASC");
		// With no rows at all, the in-memory list keeps what it held before.
		if (m_DBItemsCache.size() > 0) {
			parseDBItemToChannelNumbers(m_DBItemsCache, aSbMemId);
		}
		// Failures while closing are swallowed so the load still completes.
		try {
			m_query.destroy();
		}catch(Throwable T){
			
		}
	}

	/**
	 * Updates the recent channels from cache memory to persistent database.
	 */
	public void setAllRecentChannelsToDB(Context cCon, int aSbMemId) {
		// A missing or empty list is not written, so this method does not overwrite a stored row
		// with an empty list.
		if (m_RecentsCache == null || m_RecentsCache.size() <= 0)
			return;
		SBDatabaseItem lDBItem = null;
		lDBItem = convertChannelNumbersToDBItem(aSbMemId);

		if (lDBItem == null)
			return;
		String boxid;
		int row = -1;
		if (lDBItem != null) {
			// Looks up the remembered row for the same finder id and input; m_DBItemsCache is
			// filled by the load method.
			for (int i = 0; i < m_DBItemsCache.size(); i++) {
				SBDatabaseItem item = m_DBItemsCache.get(i);
				boxid = item.GetFID();
				if (boxid.compareTo(lDBItem.GetFID()) == 0) {
					if (item.GetInputIndex() == lDBItem.GetInputIndex()) {
						row = i;
						break;
					}
				}
			}
			SBRecentChannelsQueryManager m_query = new SBRecentChannelsQueryManager(
					cCon);
			Integer iIndex = Integer.valueOf(lDBItem.GetInputIndex());
			String sInput = iIndex.toString();
			m_query.appendData(SBDatabaseItem.VIDEOINPUT, sInput);
			m_query.appendData(SBDatabaseItem.CHNO,
					lDBItem.GetChannelNumberArray());
			m_query.appendData(SBDatabaseItem.FID, lDBItem.GetFID());
			// An existing row is updated by its _id. Otherwise a row is inserted and the row list
			// is reread, so a later save finds and updates that row instead of inserting again.
			if (row >= 0) {
				m_query.UpdateRow(m_DBItemsCache.get(row).getDBID());
			} else {
				m_query.addRow();
				m_DBItemsCache = m_query.getData(new String[] { "_id",
						SBDatabaseItem.VIDEOINPUT, SBDatabaseItem.CHNO,
						SBDatabaseItem.FID }, null, null, null, null,
						SBDatabaseItem.FID, " ASC");
			}
			try {
				m_query.destroy();
			}catch(Throwable T){
				
			}
		}
	}
}
