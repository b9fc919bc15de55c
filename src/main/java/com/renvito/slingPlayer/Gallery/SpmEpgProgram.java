package com.renvito.slingPlayer.Gallery;

import com.renvito.slingPlayer.spmEPG.SpmChannel;

/**
 * Model Class for Gallery program.
 *
 */

public class SpmEpgProgram extends SpmProgram {

    /**
     * public constructor for EPG Program data model.
     *
     * @param channel channel content object
     * @param program program content object
     */
    public SpmEpgProgram(SpmChannel channel, com.renvito.slingPlayer.spmEPG.SpmProgram program) {
        if (null != channel) {
            _isHD = channel.isHdOnly();
            // parseInt throws NumberFormatException unless the channel number is a plain decimal
            // integer.
            _channelNumber = Integer.parseInt(channel.GetNumber());
            // A relative path, so SpmProgramView loads it from assets rather than through Glide.
            _channelLogo = "epg_data/" + channel.GetNetAfId() + ".png";
            _callSign = channel.GetCallSign();
        }
        if (null != program) {
            _title = program.getEpisodeTitle();
            _tmsId = program.getEpisodeTMSID();
            // The cast keeps only the int range. isLive and the progress bar treat these as epoch
            // seconds.
            _startDateTimeEpoch = (int)program.getProgramStartTime();
            _endDateTimeEpoch = (int)program.getProgramEndTime();
        }
    }
}
