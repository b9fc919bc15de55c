package com.renvito.slingPlayer.Gallery;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model Class for Gallery program.
 *
 */

abstract public class SpmProgram extends SpmImageModel {

   
    /**
     * Fields are package-private so loaders and subclasses fill them directly. Unset fields keep
     * Java defaults: null, 0 or false.
     */
    String _longDescription;

    String _title;

    int _criticScore;

    String _duration;

    String _episodeLongDescription;

    String _episodeTitle;

    /**
     * Epoch seconds, as compared in isLive. An int holds seconds only up to early 2038.
     */
    int _endDateTimeEpoch;

    boolean _isHD;

    boolean _isNew;

    /**
     * Kept as the raw JSON string, not converted to a number.
     */
    String _originalAirDateEpoch;

    int _startDateTimeEpoch;

    int _stationId;

    String _tmsId;

    String _channelLogo;

    int _channelNumber;

    int _minorChannelNumber;
    
    String _programType;

    String _callSign;

    /**
     * Get Program title.
     * 
     * @return program title.
     */
    public String getProgramName() {
        return _title;
    }

    /**
     * Get Critic rating of the program.
     * 
     * @return critic rating.
     */
    public int getCriticScore() {
        return _criticScore; 

    }

    /**
     * Get the call sign to be displayed in program view.
     * @return call sign string.
     */
    public String getCallSign()
    {
        return _callSign;
        
    }

    /**
     * Get Program end dateTime
     * @return end time in int format.
     */
    public int getProgramEndTime() {

        return _endDateTimeEpoch;
    }

    /**
     * Get Program start dateTime
     * @return start time in int format.
     */
    public int getProgramStartTime() {

        return _startDateTimeEpoch;
    }

    /**
     * get the channel logo URL. Could be local asset URL or the actual http URL.
     * @return logo URL string
     */
    public String getChannelLogo() {

        return _channelLogo;
    }

    /**
     * get Description of this program.
     * 
     * @return description string
     */
    public String getLongDescription() {
        return _longDescription;
    }

    /**
     * get Channel number of this program.
     * @return channel Number
     */
    public int getChannelNumber() {
        return _channelNumber;
    }

    /**
     * This method tells whether the program is still active.
     * @return true if the program is currently running, false otherwise.
     */
    public boolean isLive() {
        // Division happens in long before the cast. Both ends are inclusive, so a program ending
        // exactly now still counts as live. With both times unset (0), it is never live.
        int now = (int) (System.currentTimeMillis() / 1000l);
        return now >= _startDateTimeEpoch && now <= _endDateTimeEpoch;
    }

    /**
     * Utility method to return a JSON array from JSON content for a input parameter.
     * 
     * @param a_JsonItem json content
     * @param a_Key json key in the content.
     * @return the JSON Array.
     */
    static JSONArray getJsonArray(JSONObject a_JsonItem, String a_Key) {
        // Returns null when the item is null, the key is absent, or the value is not an array.
        JSONArray value = null;
        if (null != a_JsonItem) {
            try {
                if (a_JsonItem.has(a_Key)) {
                    value = a_JsonItem.getJSONArray(a_Key);
                }
            } catch (Exception a_Exception) {
                a_Exception.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Utility method to return an Integer number from JSON content for a input parameter.
     * @param a_JsonItem json content
     * @param a_Key json key in the content.
     * @return number
     */
    public static int getIntegerValue(JSONObject a_JsonItem, String a_Key) {
        // -1 means absent or not convertible. org.json coerces numeric strings and truncates
        // decimals, so "42" gives 42 and 4.7 gives 4.
        int value = -1;
        if (null != a_JsonItem) {
            try {
                if (a_JsonItem.has(a_Key)) {
                    value = a_JsonItem.getInt(a_Key);
                }
            } catch (Exception a_Exception) {
                a_Exception.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Utility method to return a boolean field from JSON content for a input parameter.
     * @param a_JsonItem json content
     * @param a_Key json key in the content.
     * @return true/false
     */
    static boolean getBooleanValue(JSONObject a_JsonItem, String a_Key) {

        // false when absent. org.json also accepts the strings "true" and "false" in any case.
        boolean value = false;
        if (null != a_JsonItem) {
            try {
                if (a_JsonItem.has (a_Key)) {
                    value = a_JsonItem.getBoolean(a_Key);
                }
            } catch (Exception a_Exception) {
                a_Exception.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Utility method to return a String field from JSON content for a input parameter.
     * @param a_JsonItem json content
     * @param a_Key json key in the content.
     * @return string value.
     */
    public static String getStringValue(JSONObject a_JsonItem, String a_Key) {

        // getString turns non-string values into text: 123 gives "123", and a JSON null gives
        // "null", which TextUtils.isEmpty does not count as empty.
        String value = null;
        if (null != a_JsonItem) {
            try {
                if (a_JsonItem.has(a_Key)) {
                    value = a_JsonItem.getString(a_Key);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return value;
    }

    /**
     * getter for TMS id.
     * @return TMS ID value
     */
    public String getTmsId() {
        return _tmsId;
    }


    /**
     * setter for channel logo.
     * @param a_channelLogo logo URL
     */
    public void setChannelLogo(String a_channelLogo)
    {
        this._channelLogo = a_channelLogo;
    }

    /**
     * setter for channel number.
     * @param a_channelNo channelNo
     */
    public void setChannelNumber(int a_channelNo)
    {
        this._channelNumber = a_channelNo;
    }

    public void setCallSign(String a_callSign) {
        this._callSign = a_callSign;
    }

    public void setTmsId(String a_tmsId) {
        this._tmsId = a_tmsId;
    }

    public void setStartTimeEpoch(int a_startDateTimeEpoch) {
        this._startDateTimeEpoch = a_startDateTimeEpoch;
    }

    public void setEndTimeEpoch(int a_endDateTimeEpoch) {
        this._endDateTimeEpoch = a_endDateTimeEpoch;
    }

}
