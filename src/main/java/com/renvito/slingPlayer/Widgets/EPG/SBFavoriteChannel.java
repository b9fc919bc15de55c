/*
 * Keeps the user's favorite channels in two views: a list of SpmChannel objects in the order they
 * were added, and a map from call sign plus channel number to the favorite's position index.
 * LoadFavorites empties both, reads the total from native code and then requests the entries in
 * windows of at most ten. AddFavorite fills both collections for one entry. getFavoriteIndex and
 * getFavoriteChannelCount read from the map, and getFavoriteChannelList reads from the list.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;
import java.util.HashMap;

public class SBFavoriteChannel {
    private static final String TAG = "SBFavoriteChannel";

    public native int JNIGetFavoriteChannelCount();

    public native int JNILoadFavoriteChannelList(int a_offset, int a_count);

    /**
     * Keyed by SBFavChannel, whose equality uses only call sign and number. Adding the same pair
     * twice keeps one map entry holding the later position index, while the list gains a second
     * channel, so getFavoriteChannelCount can be lower than the list size.
     */
    private HashMap<SBFavChannel, Integer> _favoriteChannelMap = null;
    private ArrayList<SpmChannel> _favoriteChannelArray = null;

    public SBFavoriteChannel() {
        _favoriteChannelMap = new HashMap<>();
        _favoriteChannelArray = new ArrayList<>();
    }

    /**
     * An entry with a null call sign or a null number is dropped, so neither collection changes.
     * The channel's second constructor argument is always null here.
     */
    public void AddFavorite(String a_channelCallSign, String a_channelNumber, int a_netAfId, int a_HDOnly, int a_favPositonIndex) {
        if(a_channelNumber != null && a_channelCallSign != null) {
            SpmChannel channel = new SpmChannel(a_channelNumber, null, a_channelCallSign, a_netAfId, a_HDOnly);
            SBFavChannel favChannelObj = new SBFavChannel(a_channelCallSign, a_channelNumber);
            _favoriteChannelMap.put(favChannelObj, a_favPositonIndex);
            if(_favoriteChannelArray == null) {
                _favoriteChannelArray = new ArrayList<>();
            }
            _favoriteChannelArray.add(channel);
        }
    }

    public void clearFavoriteChannelMap() {
        if (_favoriteChannelMap != null) {
            _favoriteChannelMap.clear();
        }
        if (_favoriteChannelArray != null) {
            _favoriteChannelArray.clear();
        }
    }

    /**
     * Example: with 23 favorites the native loader is asked for (0,10), (10,10) and (20,3). A
     * total of zero or below makes no request and leaves both collections empty.
     */
    public void LoadFavorites() {
        clearFavoriteChannelMap();
        final int totalFavChannel = JNIGetFavoriteChannelCount();
        int offset = 0;
        // Favorites are fetched from native code in batches of at most 10
        while (offset < totalFavChannel) {
            int count = -1;
            if ((totalFavChannel - offset) > 10) {
                count = 10;
            } else {
                count = totalFavChannel - offset;
            }
            JNILoadFavoriteChannelList(offset, count);
            offset += count;
        }

    }

    public int getFavoriteChannelCount() {
        int favoriteCount = 0;
        if (_favoriteChannelMap != null) {
            favoriteCount = _favoriteChannelMap.size();
        }
        return favoriteCount;
    }

    /**
     * Returns the live list, not a copy, so a later LoadFavorites or clearFavoriteChannelMap also
     * empties the list a caller holds.
     */
    public ArrayList<SpmChannel> getFavoriteChannelList() {
        return _favoriteChannelArray;
    }

    /**
     * Returns -1 when the call sign and number pair is not in the map.
     */
    public int getFavoriteIndex(SBFavChannel a_ChannelObj) {
        int favIndex = -1;
        if (_favoriteChannelMap != null) {
            final boolean key = _favoriteChannelMap.containsKey(a_ChannelObj);
            if (true == key) {
                favIndex = _favoriteChannelMap.get(a_ChannelObj);
            }
        }
        return favIndex;
    }

    public static class SBFavChannel {
        private String _channelCallSign = null;
        private String _channelNum = null;

        public SBFavChannel(String aChannelCallSign, String aChannelNum) {
            this._channelCallSign = aChannelCallSign;
            this._channelNum = aChannelNum;
        }

        @Override
        public int hashCode() {
            // Combines the two string hashes with XOR when both are set; a null field adds
            // nothing, and when both are null the hash is 0.
            int hashVal = 0;
            if (this._channelCallSign != null && this._channelNum != null) {
                hashVal = this._channelCallSign.hashCode() ^ this._channelNum.hashCode();
            } else if (this._channelCallSign == null && this._channelNum == null) {
                hashVal = 0;
            } else if (this._channelCallSign == null) {
                hashVal = this._channelNum.hashCode();
            } else {
                hashVal = this._channelCallSign.hashCode();
            }
            return hashVal;
        }

        @Override
        public boolean equals(Object aFavChannelObject) {
            boolean isEqual = false;
            final SBFavChannel favObject = (SBFavChannel) aFavChannelObject;
            if (favObject != null) {
                if (favObject._channelCallSign.equals(this._channelCallSign) && favObject._channelNum.equals(this._channelNum)) {
                    isEqual = true;
                }
            }
            return isEqual;
        }
    }
}
