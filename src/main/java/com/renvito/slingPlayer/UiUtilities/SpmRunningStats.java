/*
 * Records millisecond timestamps for playback events and turns each start/finish pair into a
 * min:sec:ms duration string. The public starters (streamLaunchedTime, epgProgramSelectedTime,
 * changeChannelTime, switchingToSQ, switchingToHQ) store a start time and set the matching finish
 * field to -1. onFirstFrameRendered and onStreaming then fill only finish fields still at -1, so
 * the first event after a start is the one that counts. getStats reads every pair that has both
 * times, appends a labelled line for each and resets what it reports, so a measurement appears in
 * at most one report. All state is static and shared by every caller.
 */
package com.renvito.slingPlayer.UiUtilities;

/**
 * Holds all Stats We can update to show.
 **/
public class SpmRunningStats {
    /**
     * Callers set these public fields directly; 0 means not recorded.
     */
    public static long _appLaunchedTime = 0;
    public static long _disconnectBarshownTime = 0;
    public static long _switchingToHQ = 0;
    public static long _startingVGA = 0;
    public static long _startingQVGA = 0;
    private static long _switchedToHQTime = 0;
    private static long _switchedToVGA = 0;
    private static long _switchedToQVGA = 0;
    private static String _pellalinResult = null;
    public static long _reconnectStarted = 0;
    public static long _reconnectEnded = 0;

    /**
     * Not used by getStats and resets nothing, so it can be read repeatedly; it returns null
     * unless both times are positive.
     */
    public static String timeTakenToShowDisconnectScreen() {
        String result = null;
        if (0 < _disconnectBarshownTime && 0 < _appLaunchedTime) {
            result = formatTime(_disconnectBarshownTime - _appLaunchedTime);
        }
        return result;
    }

    /**
     * For the pair fields -1 means unset; the 0 < checks treat both 0 and -1 as absent.
     */
    private static long _streamLaunchTime = -1;
    private static long _streamConnectedTime = -1;

    private static long _epgProgramSelectedTime = -1;
    private static long _streamConnectedTimeAfterProgramSelected = -1;

    private static long _changeChannelTime = -1;
    private static long _changeChannelCompleteTime = -1;

    private static long _switchedToSqTime = -1;
    private static long _switchingToSq = -1;

    /**
     * Clearing the finish time stops a frame from an earlier stream from pairing with this new
     * start.
     */
    public static void streamLaunchedTime(long aTime) {
        _streamConnectedTime = -1;
        _streamLaunchTime = aTime;
    }

    private static void streamConnectedTime(long aTime) {
        // Only the first call after a start records a time. For example, a launch at 10,000 with
        // frames at 12,500 and 13,000 keeps 12,500, which gives "00:02:500".
        if (0 < _streamLaunchTime && -1 == _streamConnectedTime) { // Connection happens once.
            _streamConnectedTime = aTime;
        }
    }

    private static String timeTakenToConnect() {
        String result = null;
        if (0 < _streamConnectedTime && 0 < _streamLaunchTime) {
            result = formatTime(_streamConnectedTime - _streamLaunchTime);
            // Resetting both fields consumes the measurement, so the next report omits it until a
            // new start and finish arrive.
            _streamConnectedTime = _streamLaunchTime = -1;
        }
        return result;
    }

    public static void epgProgramSelectedTime(long aTime) {
        _streamConnectedTimeAfterProgramSelected = -1;
        _epgProgramSelectedTime = aTime;
    }

    private static void updateTimeOfStreamingAfterProgramSelectedInEPG(long aTime) {
        if (0 < _epgProgramSelectedTime && -1 == _streamConnectedTimeAfterProgramSelected) { // Connection happens once.
            _streamConnectedTimeAfterProgramSelected = aTime;
        }
    }

    private static String timeTakenToConnectAfterProgramSelectedInEPG() {
        String result = null;
        if (0 < _streamConnectedTimeAfterProgramSelected && 0 < _epgProgramSelectedTime) {
            result = formatTime(_streamConnectedTimeAfterProgramSelected - _epgProgramSelectedTime);
            _streamConnectedTimeAfterProgramSelected = _epgProgramSelectedTime = -1;
        }
        return result;
    }

    public static void changeChannelTime(long aTime) {
        _changeChannelCompleteTime = -1;
        _changeChannelTime = aTime;
    }

    private static void updateTimeOfStreamingAfterChangeChannel(long aTime) {
        if (0 < _changeChannelTime && -1 == _changeChannelCompleteTime) { // Connection happens once.
            _changeChannelCompleteTime = aTime;
        }
    }

    private static String timeTakenToChangeChannel() {
        String result = null;
        if (0 < _changeChannelCompleteTime && 0 < _changeChannelTime) {
            result = formatTime(_changeChannelCompleteTime - _changeChannelTime);
            _changeChannelCompleteTime = _changeChannelTime = -1;
        }
        return result;
    }

    public static void switchingToSQ(long aTime) {
        _switchedToSqTime = -1;
        _switchingToSq = aTime;
    }

    private static void switchedToSq(long aTime) {
        if (0 < _switchingToSq && -1 == _switchedToSqTime) {
            _switchedToSqTime = aTime;
        }
    }

    private static String timeTakenToSwitchHqtoSq() {
        String result = null;
        if (0 < _switchedToSqTime && 0 < _switchingToSq) {
            result = formatTime(_switchedToSqTime - _switchingToSq);
            _switchedToSqTime = _switchingToSq = -1;
        }
        return result;
    }

    public static void switchingToHQ(long aTime) {
        _switchedToHQTime = -1;
        _switchingToHQ = aTime;
    }

    /**
     * _switchedToHQTime starts at 0, not -1, so nothing is recorded until switchingToHQ has set it
     * to -1.
     */
    private static void switchedToHQ(long aTime) {
        if (0 < _switchingToHQ && -1 == _switchedToHQTime) {
            _switchedToHQTime = aTime;
        }
    }

    /**
     * getStats labels this result as switching from SQ to HQ/Auto; the start comes from
     * _switchingToHQ, which callers can also write as a public field.
     */
    private static String timeTakenToSwitchASFtoHLS() {
        String result = null;
        if (0 < _switchedToHQTime && 0 < _switchingToHQ) {
            result = formatTime(_switchedToHQTime - _switchingToHQ);
            _switchingToHQ = _switchedToHQTime = -1;
        }
        return result;
    }

    /**
     * Each VGA switch both ends a QVGA-to-VGA measurement and starts the reverse one; clearing
     * _switchedToQVGA stops an older reverse result from being reported.
     */
    public static void switchedToVGA(long aTime) {
        _switchedToVGA = aTime;
        _startingVGA = aTime;
        _switchedToQVGA = -1;
    }

    private static String timeTakenToSwitchQVGAtoVGA() {
        String result = null;
        // Measures from the most recent QVGA switch. For example, switchedToQVGA(1,000) followed
        // by switchedToVGA(4,000) gives "00:03:000". Only the end is reset, so _startingQVGA stays
        // for later switches.
        if (0 < _switchedToVGA && 0 < _startingQVGA) {
            result = formatTime(_switchedToVGA - _startingQVGA);
            _switchedToVGA = -1;
        }
        return result;
    }

    public static void switchedToQVGA(long aTime) {
        _switchedToQVGA = aTime;
        _startingQVGA = aTime;
        _switchedToVGA = -1;
    }

    private static String timeTakenToSwitchVGAtoQVGA() {

        String result = null;
        if (0 < _switchedToQVGA && 0 < _startingVGA) {
            result = formatTime(_switchedToQVGA - _startingVGA);
            _switchedToQVGA = -1;
        }

        return result;
    }

    /**
     * Hours drop out through % 60 on minutes, and milliseconds are padded to two digits only. For
     * example, 75,250 gives "01:15:250", and 3,661,005 gives min 61 % 60 = 1, sec 1 and ms 5, so
     * "01:01:05".
     */
    private static String formatTime(long aTimeInMsec) {
        long ms = (aTimeInMsec % 1000);
        long sec = (aTimeInMsec / 1000) % 60;
        long min = (aTimeInMsec / (60 * 1000) % 60);
        return String.format("%02d:%02d:%02d", min, sec, ms);
    }

    public static void setPellalinResult(String aPellalinResult) {
        _pellalinResult = aPellalinResult;
    }

    /**
     * Lines come in a fixed order, and the result is an empty string when nothing is ready.
     * Because each reader resets its pair, a second call returns only measurements completed since
     * the first.
     */
    public static String getStats() {
        StringBuffer aBuff = new StringBuffer();
        String res = null;

        if (null != (res = timeTakenToConnect())) {
            aBuff.append("Time Taken To Connect : ").append(res).append("\n");
        }

        if (null != (res = timeTakenToConnectAfterProgramSelectedInEPG())) {
            aBuff.append("Time Taken program selected from EPG : ").append(res).append("\n");
        }

        if (null != (res = timeTakenToChangeChannel())) {
            aBuff.append("Time Taken Change channel from remote : ").append(res).append("\n");
        }
        if (null != (res = timeTakenToSwitchHqtoSq())) {
            aBuff.append("Time Taken Switching between HQ/Auto & SQ : ").append(res).append("\n");
        }

        if (null != (res = timeTakenToSwitchASFtoHLS())) {
            aBuff.append("Time Taken Switching between SQ & HQ/Auto : ").append(res).append("\n");
        }

        // Detailed level
        if (null != (res = timeTakenToSwitchQVGAtoVGA())) {
            aBuff.append("Time Taken from 400 to 650 kbps (QVGA to VGA) : ").append(res).append("\n");
        }

        if (null != (res = timeTakenToSwitchVGAtoQVGA())) {
            aBuff.append("Time Taken from 700 to 400 kbps (VGA to QVGA) : ").append(res).append("\n");
        }

        if (null != _pellalinResult) {
            aBuff.append("Pellalin : ").append(_pellalinResult).append("\n");
            _pellalinResult = null;
        }
        // Reconnect times are appended as raw numbers, not through formatTime, and are cleared to
        // 0, the unset value for these public fields.
        if (0 != _reconnectStarted) {
            aBuff.append("Reconnect start: ").append(_reconnectStarted).append("\n");
            _reconnectStarted = 0;
        }
        if (0 != _reconnectEnded) {
            aBuff.append("Reconnect end: ").append(_reconnectEnded).append("\n");
            _reconnectEnded = 0;
        }
        return aBuff.toString();
    }

    /**
     * The first rendered frame completes both the launch measurement and the EPG measurement.
     */
    public static void onFirstFrameRendered(long currentTimeMillis) {
        streamConnectedTime(currentTimeMillis);
        updateTimeOfStreamingAfterProgramSelectedInEPG(currentTimeMillis);

    }

    /**
     * A streaming event closes the channel-change, SQ and HQ measurements, each only if its start
     * was recorded and its finish is still -1.
     */
    public static void onStreaming(long currentTimeMillis) {
        updateTimeOfStreamingAfterChangeChannel(currentTimeMillis);
        switchedToSq(currentTimeMillis);
        switchedToHQ(currentTimeMillis);
    }
}
