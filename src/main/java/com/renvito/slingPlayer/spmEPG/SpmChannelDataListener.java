package com.renvito.slingPlayer.spmEPG;

import java.util.ArrayList;

/**
 * Receives the channels, with their programs, of a query started by SpmEPG.queryChannels. The list
 * has the query's batch size; slots past the channels found are null.
 */
public interface SpmChannelDataListener
{
	/**
	 * The list is the batch size long, so each element must be checked for null before use.
	 */
	void onChannelData(ArrayList<SpmChannel> a_ChannelArray);
}
