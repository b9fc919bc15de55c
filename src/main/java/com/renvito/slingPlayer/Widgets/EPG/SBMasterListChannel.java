package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the full channel list plus the subset flagged HD-only, in a list and in a call-sign map.
 */
public class SBMasterListChannel {

    public native int JNIGetMasterChannelCount();
    public native int JNILoadMasterListChannel(int a_offset, int a_count);
    private ArrayList<SpmChannel> _masterListArray = null;
    private ArrayList<SpmChannel> _hdChannelListArray = null;
    private HashMap<String, Integer> _hdMap = null;

    /**
     * Constructor
     */
    public SBMasterListChannel() {
        _masterListArray = new ArrayList<>();
        _hdChannelListArray = new ArrayList<>();
        _hdMap = new HashMap<>();
    }

    /**
     * Adds a channel to the master list; HD-only channels are also tracked separately
     */
    public void AddMasterListChannel(String a_channelNumber, String a_channelCallSign, int a_netAfId, int a_HDOnly) {
        SpmChannel channel = new SpmChannel(a_channelNumber, null, a_channelCallSign, a_netAfId, a_HDOnly);
        _masterListArray.add(channel);
        if(a_HDOnly == 1) {
            _hdChannelListArray.add(channel);
            _hdMap.put(a_channelCallSign, 1);
        }
    }

    /**
     * to clear the master list channels
     */
    void clearMasterListChannels() {
        if (_masterListArray != null) {
            _masterListArray.clear();
        }

        if (_hdChannelListArray != null) {
            _hdChannelListArray.clear();
        }

        if (_hdMap != null) {
            _hdMap.clear();
        }
    }

    /**
     * to load the master list channels in batches of at most 10
     */
    public void LoadMasterListChannels() {
        clearMasterListChannels();
        final int totalFavChannel = JNIGetMasterChannelCount();
        int offset = 0;
        while(offset < totalFavChannel) {
            int count = -1;
            if((totalFavChannel - offset) > 10) {
                count = 10;
            } else {
                count = totalFavChannel - offset;
            }
            JNILoadMasterListChannel(offset, count);
            offset += count;
        }
    }

    /**
     * returns the number of channels in the master list
     */
    public int getFavoriteChannelCount() {
        int favoriteCount = 0;
        if (_masterListArray != null) {
            favoriteCount = _masterListArray.size();
        }

        return favoriteCount;
    }

    /**
     * Returns the master list of channels
     */
    public ArrayList<SpmChannel> getMasterChannelList() {
        // Returns the live list; a reload clears this same object.
        return _masterListArray;
    }

    /**
     * Returns arraylist object of hd channels
     */
    public ArrayList<SpmChannel> getHDChannelList() {
        return _hdChannelListArray;
    }

    /**
     * Returns the map object of hdchannels
     */
    public HashMap<String, Integer> getHDChannelMap() {
        return _hdMap;
    }
}
