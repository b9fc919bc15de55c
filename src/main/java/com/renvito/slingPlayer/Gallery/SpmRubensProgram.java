package com.renvito.slingPlayer.Gallery;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model Class for Gallery program.
 *
 */

public class SpmRubensProgram extends SpmProgram {

    /**
     * public constructor for Guide Program data model.
     * @param a_ProgramJsonItem JSON obj for a single program data.
     * @param a_ImageWidth width of the image cell.
     * @param a_ImageHeight height of the image cell.
     */
    public SpmRubensProgram(JSONObject a_ProgramJsonItem, int a_ImageWidth, int a_ImageHeight) {
        // A null item leaves every field at its default.
        if (null != a_ProgramJsonItem) {
            _title = getStringValue(a_ProgramJsonItem, "title");
            _episodeTitle = getStringValue(a_ProgramJsonItem, "episode_title");
            _programType = getStringValue(a_ProgramJsonItem, "program_type");
            // -1 when the score is absent. SpmProgramView shows a rating only for scores above
            // zero.
            _criticScore = getIntegerValue(a_ProgramJsonItem, "critic_score");
            _tmsId = getStringValue(a_ProgramJsonItem, "tms_id");
            String imageUrl =  getStringValue(a_ProgramJsonItem, "program_logo_url");
            // Cropping needs both dimensions above zero. For example, ".../dish/p.jpg" at 200x300
            // becomes ".../dish/dyn/cr/200/300/p.jpg".
            if(!TextUtils.isEmpty(imageUrl) && a_ImageWidth > 0 && a_ImageHeight>0){
                String oldParam = "dish/";
                String imgCropParam = "dish/dyn/cr/" + a_ImageWidth + "/" + a_ImageHeight + "/";
                imageUrl = imageUrl.replace(oldParam,imgCropParam);
            }
            _imageUrl = imageUrl;
            _isNew = getBooleanValue(a_ProgramJsonItem, "is_new");
            _longDescription = getStringValue(a_ProgramJsonItem, "long_description");
            _episodeLongDescription = getStringValue(a_ProgramJsonItem, "episode_long_description");
            _originalAirDateEpoch = getStringValue(a_ProgramJsonItem, "original_air_date_epoch");

            // Channels array
            JSONObject chInst = getChannel(getJsonArray(a_ProgramJsonItem, "channels"));

            // Without a usable channel, times stay 0, so isLive is false and the progress bar has
            // max 0.
            if(null != chInst) {
                _duration = getStringValue(chInst, "duration");
                _endDateTimeEpoch = getIntegerValue(chInst, "end_date_time_epoch");
                _startDateTimeEpoch = getIntegerValue(chInst, "start_date_time_epoch");
                // HD is read from the program item, not from the chosen channel.
                _isHD = getBooleanValue(a_ProgramJsonItem, "hdtv");
                _channelLogo = getChannelLogo(chInst, "channel_logo");
                _minorChannelNumber = getIntegerValue(chInst, "minor_channel_number");
                _channelNumber = getIntegerValue(chInst, "channel_number");
                _callSign = getStringValue(chInst,"callsign");
                _stationId =  getIntegerValue(chInst,"station_id");
            }
        }
    }

    /**
     * method to extract the channel logo URL.
     * @param a_ChannelInst channels content from JSON Object
     * @param a_LogoTagName Key fro which value need to be extracted.
     * @return logo URL String
     */
    private String getChannelLogo(final JSONObject a_ChannelInst, final String a_LogoTagName) {
        String value = getStringValue(a_ChannelInst, a_LogoTagName);
        // A null logo gives index -1, so null is returned unchanged.
        int index = null == value ? -1 : value.lastIndexOf("/");

        if(index > -1 && index < value.length())
        {
            String channelLogoFile = value.substring(index+1);

            if(channelLogoFile.matches("[1-9][0-9][0-9][0-9].png"))
            {
                value = "epg_data/" + channelLogoFile;
            }
        }
        return value;
    }

    /**
     * Method returns a channel instance which is having minimum start time,
     * preferring HD channels when any are present.
     *
     * @return JSON object for the channel.
     */
    private JSONObject getChannel(final JSONArray a_Jsonarray)
    {
        // HD channels win whenever at least one is present; otherwise the earliest non-HD channel
        // is used. Any entry lacking a boolean "hdtv" throws before assignment, so the result is
        // null.
        JSONObject channelInst = null;
        if(null != a_Jsonarray){
            try{
                if(a_Jsonarray.length()>0) {
                    JSONArray hdtvChannelsList = new JSONArray();
                    JSONArray normalChannelsList = new JSONArray();
                    for (int i = 0; i < a_Jsonarray.length(); i++) {
                        JSONObject channel = a_Jsonarray.getJSONObject(i);
                        boolean isHdTvEnabled = channel.getBoolean("hdtv");
                        if (isHdTvEnabled) {
                            hdtvChannelsList.put(channel);
                        } else {
                            normalChannelsList.put(channel);
                        }
                    }
                    if (hdtvChannelsList.length() > 0) {
                        channelInst = getChannelWithMinimumStartTime(hdtvChannelsList);
                    } else {
                        channelInst = getChannelWithMinimumStartTime(normalChannelsList);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return channelInst;
    }

    /**
     * Method returns a Json object of channel which is having minimum start time
     *
     * @param a_ChannelsArray channelsArray.
     * @return JSON object of the channel which is having minimum start time.
     */
    private JSONObject getChannelWithMinimumStartTime(JSONArray a_ChannelsArray)
    {
        // Ties keep the earlier entry because the comparison is strict. If an entry lacks
        // start_date_time_epoch, the earliest channel found before it is returned.
        JSONObject minStartTimeChannel = null;

        if (null != a_ChannelsArray)
        {
            try
            {
                if(a_ChannelsArray.length() > 0)
                {
                    // The first element seeds the minimum, so the loop starts at index 1.
                    minStartTimeChannel = a_ChannelsArray.getJSONObject(0);
                    JSONObject tempChannel = null;

                    for (int i = 1; i < a_ChannelsArray.length(); i++) {
                        tempChannel = a_ChannelsArray.getJSONObject(i);
                        int startDateTime1 = minStartTimeChannel.getInt("start_date_time_epoch");
                        int startDateTime2 = tempChannel.getInt("start_date_time_epoch");
                        if (startDateTime1 > startDateTime2) {
                            minStartTimeChannel = tempChannel;
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }

        return minStartTimeChannel;
    }
}
