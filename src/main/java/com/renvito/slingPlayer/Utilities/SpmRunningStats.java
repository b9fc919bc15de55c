/*
 * Keeps millisecond timestamps for pairs of playback events in static fields and turns each
 * complete pair into an elapsed time written as minutes:seconds:milliseconds. Public setters mark
 * the start of a pair and clear its end. onFirstFrameRendered and onStreaming then fill in the end
 * only when a start is set and the end is still unset, so later calls don't overwrite the first
 * one. getStats calls each private report method in turn; a report returns null while its pair is
 * incomplete and otherwise formats the difference and clears the stored times. All state is
 * static, so every caller shares one set of timers.
 */
package com.renvito.slingPlayer.Utilities;

public class SpmRunningStats {
    /**
     * Callers set these public values directly; 0 means unset, and only
     * timeTakenToShowDisconnectScreen reads them.
     */
    public static long _appLaunchedTime = 0;
    public static long _disconnectBarshownTime = 0;
    
    /**
     * For these pairs -1 means not recorded, and reports need both values above zero.
     */
    private static long _streamLaunchTime = -1;
    private static long _streamConnectedTime = -1;
    
    private static long _epgProgramSelectedTime = -1;
    private static long _streamConnectedTimeAfterProgramSelected = -1;
    
    private static long _changeChannelTime = -1;
    private static long _changeChannelCompleteTime = -1;
    
    private static long _switchedToSqTime =-1;
    private static long _switchingToSq = -1;

    /**
     * The HQ fields start at 0 rather than -1, so switchedToHQ stores nothing until switchingToHQ
     * has set the end to -1.
     */
    public static long _switchingToHQ=0;
    private static long _switchedToHQTime=0;

	/**
	 * Each switch call writes one timestamp as both the completion of that switch and the start of
	 * the new rate.
	 */
	public static long _startingVGA=0;    //Time streaming at VGA started
	private static long _switchedToVGA=0; //Switching VGA complete time
	public static long _startingQVGA=0;   //Time streaming at QVGA started
	private static long _switchedToQVGA=0;//Switching QVGA complete time
    
    private static String _pellalinResult = null;

    /**
     * getStats prints these as raw numbers rather than through formatTime, then sets them back to
     * 0.
     */
    public static long _reconnectStarted = 0;
    public static long _reconnectEnded = 0;

    /**
     * Not called by getStats and clears nothing, so it gives the same value on every call; for
     * example, a launch at 10000 and a bar at 12500 give 2500 ms, which formats as "00:02:500".
     */
    public static String timeTakenToShowDisconnectScreen() {
        String result = null;
        if ((_disconnectBarshownTime > 0) && (_appLaunchedTime > 0)) {
            final long reconnectTime = _disconnectBarshownTime - _appLaunchedTime;
            result = formatTime(reconnectTime);
        }
        return result;
    } 
    
    // methods related to time taken to connect after stream launched. 
    public static void streamLaunchedTime(long aStreamLaunchedTime) {
        // Clearing the end lets the next first frame be recorded; otherwise an unreported end from
        // an earlier launch would block it.
        _streamConnectedTime = -1;
        _streamLaunchTime = aStreamLaunchedTime;
    } 
    
    private static void streamConnectedTime(long aStreamConnectedTime) {
        // Only the first frame after a launch is kept; later frames are ignored until
        // streamLaunchedTime or the report resets the end.
        if ((_streamLaunchTime > 0 )&&( -1 == _streamConnectedTime)){
            _streamConnectedTime = aStreamConnectedTime;
        }
    }
    
    private static String timeTakenToConnect() {
        String result = null;
        if ((_streamConnectedTime > 0) && (_streamLaunchTime > 0)) {
            final long connectionTime = _streamConnectedTime - _streamLaunchTime;
            result = formatTime(connectionTime);
            // reset time.
            _streamConnectedTime = -1;
            _streamLaunchTime = -1;
        }
        return result;
    }
    
    // Methods related to time taken to connect once Program is selected from EPG
    public static void epgProgramSelectedTime(long aEpgProgramSelectedTime) {
        _streamConnectedTimeAfterProgramSelected = -1;
        _epgProgramSelectedTime = aEpgProgramSelectedTime;
    }
    
    private static void updateTimeOfStreamingAfterProgramSelectedInEPG(long aStreamConnectedTime) {
        // Fed from onFirstFrameRendered with the same rule as streamConnectedTime: only the first
        // frame after a selection counts.
        if ((_epgProgramSelectedTime > 0) && (-1 == _streamConnectedTimeAfterProgramSelected)){
            _streamConnectedTimeAfterProgramSelected = aStreamConnectedTime;
        }
    }

    private static String timeTakenToConnectAfterProgramSelectedInEPG() {
        String result = null;
        if ((_streamConnectedTimeAfterProgramSelected > 0) && (_epgProgramSelectedTime > 0)) {
            final long connectionTime = _streamConnectedTimeAfterProgramSelected - _epgProgramSelectedTime;
            result = formatTime(connectionTime);
            // reset other timer.
            _epgProgramSelectedTime = -1;
            _streamConnectedTimeAfterProgramSelected = -1;
        }
        return result;
    }
    
    // Methods to handle time taken to switch channel from UI. ONLY. 
    public static void changeChannelTime(long aChannelCompleteTime) {
        // Despite the parameter name, this value is the start of the channel change; the end comes
        // from onStreaming.
        _changeChannelCompleteTime = -1;
        _changeChannelTime = aChannelCompleteTime;
    }
    
    private static void updateTimeOfStreamingAfterChangeChannel(long aStreamChangedTime) {
        if ((_changeChannelTime > 0) && (-1 == _changeChannelCompleteTime)){
            _changeChannelCompleteTime = aStreamChangedTime;
        }
    }
    
    private static String timeTakenToChangeChannel() {
        String result = null;
        if ((_changeChannelCompleteTime > 0) && (_changeChannelTime > 0)) {
            final long connectionTime = _changeChannelCompleteTime - _changeChannelTime;
            result = formatTime(connectionTime);
            // reset other timer.
            _changeChannelCompleteTime = -1;
            _changeChannelTime = -1;
        }
        return result;
    }

//Methods to calculate stats for switching to sasf 
        public static void switchingToSQ(long aSwitchingSqTime) {
        	_switchedToSqTime = -1;
        	_switchingToSq = aSwitchingSqTime;
        }

        private static void switchedToSq(long aSwitchedToSqTime) {
        	// The first onStreaming after switchingToSQ ends this pair; so does any onStreaming
        	// that follows before the report.
        	if ((_switchingToSq > 0 )&&(_switchedToSqTime == -1)){
        		_switchedToSqTime = aSwitchedToSqTime;
        	}
        }

        private static String timeTakenToSwitchHqtoSq() {
            String result = null;
        	if ((_switchedToSqTime > 0) && (_switchingToSq > 0)) {
        		final long connectionTime = _switchedToSqTime - _switchingToSq;
            		result = formatTime(connectionTime);
            		// reset other timer.
            		_switchedToSqTime = -1;
            		_switchingToSq = -1;
        	}
            return result;
        }

 // Methods to calculate stats for switching to Auto/HQ       
    public static void switchingToHQ(long aSwitchingHQTime) {
		_switchedToHQTime = -1;
		_switchingToHQ =aSwitchingHQTime;
	}
    
    private static void switchedToHQ(long aSwitchedToHQTime) {
    	if ((_switchingToHQ > 0 )&&(_switchedToHQTime == -1)){
    		_switchedToHQTime = aSwitchedToHQTime;
    	}
    }  
    private static String timeTakenToSwitchASFtoHLS() {
    	String result = null;
                
                // Both the SQ and HQ pairs end on the same onStreaming call, so one streaming
                // event can complete both if both switches were started.
                if ((_switchedToHQTime > 0) && (_switchingToHQ > 0)) {
    		final long connectionTime = _switchedToHQTime - _switchingToHQ;
    		result = formatTime(connectionTime);
    		// reset other timer.
    		_switchingToHQ = -1;
    		_switchedToHQTime = -1;
                } 
    	 return result;
    }
    
 //Methods to calculate stats for switching to 700kbps from 400 kbps or vice versa
    public static void switchedToVGA(long aswitchedToVGATime){
		// Clearing the QVGA completion stops timeTakenToSwitchVGAtoQVGA from reporting until the
		// next QVGA switch. For example, switchedToQVGA(5000) and then switchedToVGA(8000) leave
		// 8000 - 5000 = 3000 ms, reported as "00:03:00".
		_switchedToVGA =  aswitchedToVGATime;
		_startingVGA = aswitchedToVGATime;
		_switchedToQVGA = -1;

    }
    private static String timeTakenToSwitchQVGAtoVGA(){
        String result = null;
    	// Only the completion time is reset; the start times stay because each one is also the
    	// start of the switch back.
    	if((_switchedToVGA > 0) && (_startingQVGA > 0)){
    		final long connectionTime = _switchedToVGA - _startingQVGA;
    		result = formatTime(connectionTime);
    			_switchedToVGA = -1;
    	}
        return result;
    }
    
    public static void switchedToQVGA(long aswitchedToQVGATime){
		_switchedToQVGA = aswitchedToQVGATime;
		_startingQVGA = aswitchedToQVGATime;
		_switchedToVGA = -1;
    }
    
    private static String timeTakenToSwitchVGAtoQVGA(){
        String result = null;
    	if((_switchedToQVGA > 0) && (_startingVGA > 0)){
    		final long connectionTime = _switchedToQVGA - _startingVGA;
    		result = formatTime(connectionTime);
    		_switchedToQVGA = -1;
    	}
        return result;
    }
        
    // Common method to format time in milliseconds to "MM:SS:MS"
    private static String formatTime(long aMilliSeconds) {
        
        // Hours are dropped because minutes wrap at 60. %02d pads milliseconds to two digits but
        // prints three when they are 100 or more; 65007 ms gives 7, 5 and 1, so "01:05:07".
        long milliseconds = (aMilliSeconds % 1000);
        long seconds = (aMilliSeconds / 1000) % 60;
        long minutes = (aMilliSeconds / (1000 * 60)) % 60;
        
        return String.format("%02d:%02d:%02d", minutes, seconds, milliseconds);
    }
    
    public static void setPellalinResult(String aPellalinResult) {
        _pellalinResult = aPellalinResult;
    }
    
    /**
     * Reading has side effects. Each reported pair, the Pellalin result and the reconnect values
     * are cleared, so a second call returns only what was recorded since. Returns an empty string
     * when nothing is pending.
     */
    public static String getStats() {
        // The sections are appended in a fixed order. A report that returns null adds no line and
        // keeps its times, so an incomplete pair can still be reported on a later call.
        StringBuffer sb = new StringBuffer();
        
        // Time taken to Connect
        String value = timeTakenToConnect();
        if (null != value) {
            sb.append("Time Taken To Connect").append(" : ").append(value).append("\n");
        }
        
        value = timeTakenToConnectAfterProgramSelectedInEPG();
        if (null != value) {
            sb.append("Time Taken program selected from EPG").append(" : ").append(value).append("\n");
        }
        
        value = timeTakenToChangeChannel();
        if (null != value) {
            sb.append("Time Taken Change channel from remote").append(" : ").append(value).append("\n");
        }
        
        value = timeTakenToSwitchHqtoSq();
        if (null != value) {
        	sb.append("Time Taken Switching between HQ/Auto & SQ").append(" : ").append(value).append("\n");
        }
        
        value  =timeTakenToSwitchASFtoHLS();
        if (null != value) {
            sb.append("Time Taken Switching between SQ & HQ/Auto").append(" : ").append(value).append("\n");
        }
        
        value = timeTakenToSwitchQVGAtoVGA();
        if (null != value){
        	sb.append("Time Taken from 400 to 650 kbps (QVGA to VGA)").append(" : ").append(value).append("\n");
        }
        
        value = timeTakenToSwitchVGAtoQVGA();
        if (null != value){
        	sb.append("Time Taken from 700 to 400 kbps (VGA to QVGA)").append(" : ").append(value).append("\n");
        }
        
        // The Pellalin result is printed as given and then cleared to null.
        if (null != _pellalinResult) {
            sb.append("Pellalin").append(" : ").append(_pellalinResult).append("\n");
            _pellalinResult = null;
        }

        if (0 != _reconnectStarted) {
            sb.append("Reconnect start").append(": ").append(_reconnectStarted).append("\n");
            _reconnectStarted = 0;
        }

        if (0 != _reconnectEnded) {
            sb.append("Reconnect end").append(": ").append(_reconnectEnded).append("\n");
            _reconnectEnded = 0;
        }
        
        return sb.toString();
    }


    /**
     * A first rendered frame ends both the EPG-selection pair and the stream-launch pair. The VGA
     * and QVGA pairs are never ended here or in onStreaming.
     */
    public static void onFirstFrameRendered(long  aFirstFrameRenderedTimeMillis) {
            updateTimeOfStreamingAfterProgramSelectedInEPG(aFirstFrameRenderedTimeMillis);
            streamConnectedTime(aFirstFrameRenderedTimeMillis);
    }
        
    /**
     * A streaming callback ends the channel-change, SQ and HQ pairs; each one only records if its
     * start was set.
     */
    public static void onStreaming(long  aStreamingCalledTimeMillis) {
            updateTimeOfStreamingAfterChangeChannel(aStreamingCalledTimeMillis);
            switchedToSq(aStreamingCalledTimeMillis);
            switchedToHQ(aStreamingCalledTimeMillis);
    }
}
