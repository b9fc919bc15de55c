/*
 * Collects viewer-metrics events for a streaming session and posts them as JSON-bodied HTTP POST
 * requests through one background request handler. postEvent is the central path: it updates
 * timing and session state by event kind, builds a request from the cached channel and program,
 * queues it, and on END_STREAMING clears all state. Two timers drive follow-up events. A repeating
 * ongoing timer reposts ONGOING_STREAMING. A one-shot program-switch timer fires at the current
 * program's end and queries an EPG search service; the answer is cached per episode id and passed
 * to postViewerMetricsEventInternal, which picks a switch-channel, switch-program, ongoing or
 * ad-ended path. getInstance must come before any other call, and cleanUp stops the handler thread
 * and drops the instance.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;

import com.renvito.slingPlayer.Pellalin.SpmPellalinWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmUiTimer;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsConstants.ViewerMetricsEvent;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpmViewerMetricsEventWrapper {

    private static final String TAG = "SpmViewerMetricsEventWrapper";
    /**
     * Created lazily by getInstance and set back to null by cleanUp, so the next getInstance
     * builds a fresh object with a new handler thread.
     */
    private static SpmViewerMetricsEventWrapper _instance;

    /* Cached details */
    private SpmChannel _currentChannel;
    private SpmProgram _currentProgram;
    /**
     * Wall-clock milliseconds of the last START_STREAMING, SWITCH_CHANNEL, SWITCH_PROGRAM or
     * RESUME; -1 means none, which makes calculateTimeElapsed return 0 so getRequest leaves the
     * elapsed field out.
     */
    private long _lastSwitchEventTime = -1L;
    /**
     * Overwritten by every postEvent call; while it is empty postViewerMetricsEventInternal does
     * nothing.
     */
    private String _finderId;
    private String _lineupId;
    private String _uniqueUserId;
    private String _contentType;
    /**
     * While true, getRequest leaves out the airing time; START_STREAMING sets it back to false.
     */
    private boolean _trickModeUsed = false;

    /* Http request handler */
    private SpmHttpRequestHandler _httpPostRequestHandler;

    /* Timers */
    SpmUiTimer _programSwitchEventTimer;
    /**
     * Repeats ONGOING_STREAMING posts; stopped while an ad is detected and restarted by adEnded.
     */
    SpmUiTimer _onGoingEventTimer;
    /**
     * Seconds between ongoing events; 420 s is seven minutes, and getInstance replaces it with the
     * configured value.
     */
    private int _ongoingStreamingEventInterval = 420;

    private SpmStreamingSession _streamingSession;

    private String _adTitle;
    private String _googleAdId;

    /**
     * Milliseconds of the last adDetected call; -1 means no ad is pending, so adEnded has nothing
     * to do; START, SWITCH and RESUME events also set it back to -1.
     */
    private long _adDetectedTime = -1L;
    /**
     * Carries the EPG decision step back from the response callback; null until setHandler and
     * again after reset, in which case EPG answers are only cached.
     */
    private Handler _handler;

    /**
     * Keyed by episode TMS id. A key mapped to null marks a request already sent but not yet
     * answered, so isEpgRequestSent blocks duplicates while getCachedProgramDetail still returns
     * null.
     */
    HashMap<String, JSONObject> _programDetailsCache  = new HashMap<String, JSONObject>();
    /**
     * EPG selection made during streaming, held here until onChannelChanged reports it.
     */
    private SpmChannel _selectedChannel;
    private SpmProgram _selectedProgram;

    /**
     * Synchronized so concurrent first calls build one instance; only the first call starts the
     * handler thread and reads the interval, and later calls just return the cached instance.
     */
    public synchronized static SpmViewerMetricsEventWrapper getInstance() {
        SpmLogger.LOGString(TAG, "ViewerMetrics getInstance ++");

        if (null == _instance) {
            _instance = new SpmViewerMetricsEventWrapper();
            _instance.initHttpRequestHandler();
            _instance._ongoingStreamingEventInterval = getOngoingStreamingEventInterval();
        }

        return _instance;
    }

    /**
     * Gets the interval between the ongoing streaming events.
     * <p>
     * This value is fetched from the SAC.
     * </p>
     * @return int value of time in seconds after which to send the ongoing streaming event.
     */
    private static int getOngoingStreamingEventInterval() {
        final String aSetName = "support";
        final String aResName = "ongoing-streaming-event-interval";
        final String aResType = "default";
        final int DEFAULT_ONGOING_STREAMING_EVENT_INTERVAL = 420;
        // The config value is converted to int with 420 passed as the default.
        int interval = SpmAppUtils.getIntValue(
                SpmSacWrapper.getSpmSacWrapperInstance().
                        getConfigParam(aSetName, aResName, aResType),
                DEFAULT_ONGOING_STREAMING_EVENT_INTERVAL);
        return interval;
    }

    /**
     * Content type, trick-mode flag and ad state are left untouched here.
     */
    private void resetCurrentProgramDetails() {
        SpmLogger.LOGString(TAG, "ViewerMetrics resetCurrentProgramDetails ++");
        _currentChannel = null;
        _currentProgram = null;
        _lastSwitchEventTime = -1;
        _finderId = null;
        _lineupId = null;
    }

    private void initHttpRequestHandler() {
        SpmLogger.LOGString(TAG, "ViewerMetrics initRequestQueue ++");
        // Guarded so a second call never starts a second handler thread.
        if (null == _httpPostRequestHandler) {
            _httpPostRequestHandler = new SpmHttpRequestHandler();
            _httpPostRequestHandler.startThread();
        }
    }

    /**
     * Only caches the values; the next postEvent call or timer expiry reads them.
     */
    public void setCurrentProgram(SpmChannel channel, SpmProgram program, String contentType) {
        SpmLogger.LOGString(TAG, "ViewerMetrics setCurrentProgram1 ++");
        _currentChannel = channel;
        _currentProgram = program;
        _contentType = contentType;
    }

    public void postEvent(Context context, ViewerMetricsEvent event, String finderId, SpmStreamingSession streamingSession) {
        HttpPost request;

        SpmLogger.LOGString(TAG, "ViewerMetrics postEvent ++" + " event : " + event + " finderId : " + finderId);

        _finderId = finderId;

        // Relies on fall-through: START_STREAMING runs all three groups, the two SWITCH cases
        // restart the program timer and stamp the time, RESUME only stamps, and any other event,
        // such as SWITCH_AWAY or ONGOING_STREAMING, leaves timing state alone.
        switch (event) {
            case START_STREAMING:
                SpmEPGHelper spmEPGHelper = new SpmEPGHelper();
                // The lineup id goes into every request body and is the filter in the EPG query
                // URL.
                _lineupId = spmEPGHelper.getLineUpId();
                _streamingSession = streamingSession;
                startOnGoingEventTimer();
                setTrickmodesUsed(false);
                // Fall Through. No break statement is required.
            case SWITCH_CHANNEL :
            case SWITCH_PROGRAM :
                startProgramSwitchTimer();
                // Fall Through. No break statement is required.
            case RESUME:
                // Stamped before the elapsed time is computed, so these events report about 0 s
                // and carry no elapsed field. A later SWITCH_AWAY reports the time since this
                // stamp, e.g. 125,400 ms gives 125.
                _lastSwitchEventTime = System.currentTimeMillis();
                _adDetectedTime = -1;
                break;
        }

        long timeElapsed = calculateTimeElapsed();

        request = getRequest(event, timeElapsed, _currentProgram, _currentChannel, null, null);

        addToRequestQueue(request);

        // Reset only after queuing, so the END_STREAMING request still carries the channel,
        // program and session details.
        if (event == ViewerMetricsEvent.END_STREAMING) {
            reset();
        }

        SpmLogger.LOGString(TAG, "ViewerMetrics postEvent --");
    }


    /**
     * Stops both timers, clears the program cache and drops the session and handler, so a later
     * session starts from empty state.
     */
    private void reset() {
        SpmLogger.LOGString(TAG, "ViewerMetrics reset ++");
        stopOnGoingEventTimer();
        stopProgramSwitchTimer();
        resetCurrentProgramDetails();
        if (null != _programDetailsCache) {
            _programDetailsCache.clear();
        }
        _streamingSession = null;
        _handler = null;
        SpmLogger.LOGString(TAG, "ViewerMetrics reset --");
    }

    private void startProgramSwitchTimer() {
        SpmLogger.LOGString(TAG, "ViewerMetrics startProgramSwitchTimer ++");
        // Without a program there is no end time to wait for. Because the channel number is read
        // below, a channel must be set whenever a program is.
        if (null == _currentProgram) {
            SpmLogger.LOGString(TAG, "ViewerMetrics startProgramSwitchTimer CANNOT start");
            return;
        }

        // Captured so the listener still has this program's end time after _currentProgram
        // changes. It is passed as the EPG start time, so the lookup finds the program that begins
        // when this one ends.
        final Time startTime = _currentProgram.GetEndTime();
        final String tmsChannelNumber = _currentChannel.GetNumber();
        SpmUiTimer.ISBUiTimerCompleted listener = new SpmUiTimer.ISBUiTimerCompleted() {
            @Override
            public void onExpired(int aTimerData) {
                SpmLogger.LOGString(TAG, "ViewerMetrics ProgramSwitchTimer onExpired ++");
                // Episode id, title and station are null, so only channel number and time window
                // filter the query. A null id also skips the cache, so every expiry sends a new
                // request.
                getEpgDetailsAndpostViewerMetricsEvent(null, null, null, startTime, tmsChannelNumber);
            }
        };

        // Cancels any earlier timer so only one program-switch timer is scheduled at a time.
        stopProgramSwitchTimer();

        _programSwitchEventTimer = new SpmUiTimer(listener, true);

        // convert the epoch in seconds to Java time in milli seconds
        long programEndTime = _currentProgram.getProgramEndTime() * 1000;

        long currentTime = System.currentTimeMillis();
        // If the program ends 30 minutes from now, the delay is 1,800,000 ms.
        long delay = programEndTime - currentTime;
        SpmLogger.LOGString(TAG, "ViewerMetrics ProgramSwitchTimer milliSeconds EndTime : " + programEndTime + " Current Time : " + currentTime + " delay : " + delay);

        // pass the delay milli seconds value as arg1
        _programSwitchEventTimer.start(-1, delay, false, -1);
    }

    public void stopProgramSwitchTimer() {
        SpmLogger.LOGString(TAG, "ViewerMetrics stopProgramSwitchTimer ++");
        // May be called when no timer exists; the field is cleared either way.
        if (null != _programSwitchEventTimer) {
            SpmLogger.LOGString(TAG, "ViewerMetrics stopProgramSwitchTimer TimerStarted : " + _programSwitchEventTimer.isTimerStarted());
            _programSwitchEventTimer.stop();
        }

        _programSwitchEventTimer = null;
    }

    private long calculateTimeElapsed() {
        SpmLogger.LOGString(TAG, "ViewerMetrics calculateTimeElapsed ++");
        long timeElapsed = -1;

        // With no stamp, -1 is kept and integer division turns it into 0. A stamp 125,400 ms ago
        // gives 125, and anything under one second also gives 0, which getRequest treats as
        // absent.
        if (0L < _lastSwitchEventTime) {
            timeElapsed = System.currentTimeMillis() - _lastSwitchEventTime;
        }

        return timeElapsed / 1000; // Should return time in seconds
    }

    private void stopOnGoingEventTimer() {
        SpmLogger.LOGString(TAG, "ViewerMetrics stopOnGoingEventTimer ++");
        // May be called when no timer exists; the field is cleared either way.
        if (null != _onGoingEventTimer) {
            _onGoingEventTimer.stop();
        }

        _onGoingEventTimer = null;
    }

    private void startOnGoingEventTimer() {

        SpmLogger.LOGString(TAG, "ViewerMetrics startOnGoingEventTimer ++");

        // Posts through postEvent, which leaves _lastSwitchEventTime alone, so each ongoing event
        // reports the time since the last switch.
        SpmUiTimer.ISBUiTimerCompleted listener = new SpmUiTimer.ISBUiTimerCompleted() {

            @Override
            public void onExpired(int aTimerData) {
                SpmLogger.LOGString(TAG, "ViewerMetrics OnGoingEventTimer onExpired ++");
                postEvent(null, ViewerMetricsEvent.ONGOING_STREAMING, _finderId, _streamingSession);
            }
        };

        // Replaces any running timer so repeated starts never stack.
        stopOnGoingEventTimer();

        _onGoingEventTimer = new SpmUiTimer(listener, true);

        int delay = _ongoingStreamingEventInterval * 1000; // Converting seconds to milli seconds

        // Both delay arguments get the interval in milliseconds, 420 × 1000 = 420,000 by default.
        _onGoingEventTimer.start(delay, delay, true, -1);
    }

    private HttpPost getRequest(ViewerMetricsEvent event, long timeElapsed, SpmProgram currentProgram, SpmChannel currentChannel, String adTitle, String adBrand) {
        // Any exception while building the request makes this return null, and addToRequestQueue
        // then drops the event.
        HttpPost postRequest = null;
        try
        {
            SpmViewerMetricsRequest.Builder requestBuilder = new SpmViewerMetricsRequest.Builder(null, event, _finderId);

            String currentTime = requestBuilder.getCurrentTimeEpoch();
            // The same timestamp string is used for the current time and the airing time.
            requestBuilder.setCurrentTime(currentTime);

            // Channel and program fields are filled only when both are known; otherwise the
            // request carries only the event, timing, session, ad and user fields.
            if ((null != currentChannel) && (null != currentProgram)) {
                SpmLogger.LOGString(TAG, "ViewerMetrics getRequest ++ program : " + currentProgram.GetName());
                requestBuilder.setLineupId(_lineupId)
                        .setProgramContentType(_contentType)
                        .setChannelNumber(currentChannel.GetNumber())
                        .setChannelName(Uri.encode(currentChannel.GetCallSign()))
                        .setEpisodeTitle(getEpisodeTitle(currentProgram))
                        .setShowTitle(Uri.encode(currentProgram.GetName()))
                        .setShowTMSID(getShowTmsId(currentProgram))
                        .setEpisodeTMSID(getEpisodeTmsId(currentProgram))
                        .setProgramStartTime(String.valueOf(currentProgram.getProgramStartTime()))
                        .setProgramEndTime(String.valueOf(currentProgram.getProgramEndTime()));
                if (!_trickModeUsed) {
                    requestBuilder.setAiringTime(currentTime);
                }
            }

            // Zero or negative values, meaning under one second or no stamp, are left out.
            if (0L < timeElapsed) {
                requestBuilder.setTimeElapsed(String.valueOf(timeElapsed));
            }

            // Session id, LAN flag and WAN addresses are added only while a streaming session is
            // cached.
            if (null != _streamingSession) {
                int sessionId = _streamingSession.getControlConnectionSessionId();
                requestBuilder.setSessionId(String.valueOf(sessionId))
                        .setWANorLAN(_streamingSession.isLAN());

                SpmDynamicConnectInfo connectInfo = _streamingSession.getDynamicConnectInfo();
                if (null != connectInfo) {
                    String clientWanIp = connectInfo.getClientWanIp();
                    String slingBoxWanIp = connectInfo.getPeerIp();

                    requestBuilder.setClientWanIp(clientWanIp)
                            .setSlingBoxWanIp(slingBoxWanIp);
                }
            }

            // Always called, so the ad id goes with every request and title and brand go along
            // when given.
            requestBuilder.setAdInfo(adTitle, adBrand, _googleAdId);
            requestBuilder.setUniqueUserId(_uniqueUserId);
            SpmViewerMetricsRequest request = requestBuilder.build();

            String url = request.getHostUrl();
            postRequest = new HttpPost(url);
            SpmLogger.LOGString(TAG, "ViewerMetrics getRequest body : " + request.getRequestBody());

            // The body is the built request's text; an encoding failure here lands in the catch
            // below.
            postRequest.setEntity(new StringEntity(request.getRequestBody()));
        }
        catch (Exception e)
        {
            SpmLogger.LOGString(TAG, "ViewerMetrics getRequest Exception");
            e.printStackTrace();
            postRequest = null;
        }

        return postRequest;
    }

    private String getEpisodeTitle(SpmProgram currentProgram) {
        // Returns an empty string when the episode title is missing or equals the show name, e.g.
        // show "News" with episode "News" gives "". The result is URI-encoded either way.
        String episodeTitle = "";
        String programName = currentProgram.getEpisodeTitle();

        if (!TextUtils.isEmpty(programName) &&
                !programName.equals(currentProgram.GetName())){
            episodeTitle = programName;
        }

        episodeTitle = Uri.encode(episodeTitle);
        return episodeTitle;
    }

    private String getEpisodeTmsId(SpmProgram currentProgram) {
        String episodeTmsId = "";
        String epID = currentProgram.getEpisodeTMSID();

        // Needs an id of at least four characters. An id ending in "0000", such as "AB120000",
        // gives an empty string; any other suffix keeps the whole id. An exception here ends in
        // getRequest's catch.
        String episodeTmsIdSuffix = epID.substring(epID.length()-4);
        if (!TextUtils.isEmpty(episodeTmsIdSuffix) &&
                !episodeTmsIdSuffix.equals("0000")) {
            episodeTmsId = epID;
        }
        return episodeTmsId;
    }

    private String getShowTmsId(SpmProgram currentProgram) {
        // A leading "EP", in any case, becomes "SH", then "0000" is appended, e.g. "EP12345678"
        // gives "SH123456780000". The id needs at least two characters.
        StringBuffer buff = new StringBuffer(currentProgram.getShowTMSID());
        if (buff.substring(0, 2).equalsIgnoreCase("EP")) {
            buff.replace(0, 2, "SH");
        }

        buff.append("0000");
        return buff.toString();
    }

    private void addToRequestQueue(HttpUriRequest postRequest) {
        SpmLogger.LOGString(TAG, "addToRequestQueue ++ postRequest : " + postRequest);

        // Requests that failed to build, or that arrive after cleanUp removed the handler, are
        // dropped.
        if ((null == postRequest) || (null == _httpPostRequestHandler)) {
            // Cannot add this request
            return;
        }

        SpmLogger.LOGString(TAG, "addToRequestQueue URL : " + postRequest.getURI());

        SpmHttpRequest.ResponseListener responseCallback = new SpmHttpRequest.ResponseListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {

            }

            @Override
            public void onErrorResponse(HttpUriRequest request, int errorCode)
            {
                SpmLogger.LOGString(TAG, "ViewerMetrics onErrorResponse ++ errorCode : " + errorCode);
                // Retry the failed request
                addToRequestQueue((HttpPost)request);
            }
        };

        SpmHttpRequest request = new SpmHttpRequest(postRequest, responseCallback);
        _httpPostRequestHandler.addHttpRequest(request);
    }

    public synchronized static void cleanUp()
    {
        if(null != _instance)
        {
            // getInstance always creates the handler along with the instance, so it is present
            // here.
            _instance._httpPostRequestHandler.stopThread();
            _instance._httpPostRequestHandler = null;

            _instance._currentChannel = null;
            _instance._currentProgram = null;
            _instance._lastSwitchEventTime = -1L;
            _instance._finderId = null;
        }

        _instance = null;
    }

    public void postSwitchChannelEvent(SpmProgram currentProgram, SpmChannel currentChannel)
    {
        SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchChannelEvent ++");
        // The order matters: SWITCH_AWAY goes out with the old program and its elapsed time, then
        // the new program is cached and SWITCH_CHANNEL restarts the program timer and the time
        // stamp. The content type is kept.
        stopProgramSwitchTimer();
        //Send switch away event
        postEvent(null, ViewerMetricsEvent.SWITCH_AWAY, _finderId, _streamingSession);
        //Send switch channel event
        setCurrentProgram(currentChannel, currentProgram, _contentType);
        postEvent(null, ViewerMetricsEvent.SWITCH_CHANNEL, _finderId, _streamingSession);
        SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchChannelEvent --");
    }

    public void postSwitchProgramEvent(SpmProgram currentProgram, SpmChannel currentChannel)
    {
        SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchProgramEvent ++");
        // Same order as postSwitchChannelEvent, but the second event is SWITCH_PROGRAM.
        stopProgramSwitchTimer();
        //Send switch away event
        postEvent(null, ViewerMetricsEvent.SWITCH_AWAY, _finderId, _streamingSession);
        //Send switch program event
        setCurrentProgram(currentChannel, currentProgram, _contentType);
        postEvent(null, ViewerMetricsEvent.SWITCH_PROGRAM, _finderId, _streamingSession);
        SpmLogger.LOGString(TAG, "ViewerMetrics postSwitchProgramEvent --");
    }

    public void postOnGoingStreamingEvent(SpmProgram currentProgram, SpmChannel currentChannel)
    {
        SpmLogger.LOGString(TAG, "ViewerMetrics postOnGoingStreamingEvent ++");
        //Send OnGoingStreaming event
        setCurrentProgram(currentChannel, currentProgram, _contentType);
        postEvent(null, ViewerMetricsEvent.ONGOING_STREAMING, _finderId, _streamingSession);
        SpmLogger.LOGString(TAG, "ViewerMetrics postOnGoingStreamingEvent --");
    }

     public void setTrickmodesUsed(boolean isTrickmodedUsed) {
         SpmLogger.LOGString(TAG, "ViewerMetrics setTrickmodesUsed ++" +
                 " trickModeUsed : " + isTrickmodedUsed);
         // Read by getRequest to decide whether to set the airing time.
         _trickModeUsed = isTrickmodedUsed;
    }

    /**
     * Internal method to post the viewer metric event based on the program and channel
     * @param program
     * @param channel
     */
    private synchronized void postViewerMetricsEventInternal(SpmProgram program, SpmChannel channel) {
        SpmLogger.LOGString(TAG, "ViewerMetrics postViewerMetricsEventInternal ++ _finderId : " + _finderId);
        // Before streaming starts, and after reset, there is no finder id, so EPG answers cause no
        // events.
        if(TextUtils.isEmpty(_finderId)) {
            return;
        }

        if(program != null && channel != null) {
            String callSign = channel.GetCallSign();
            String programEpisodeTmsId = program.getEpisodeTMSID();

            String lastChannelcallSign = getCurrentChannelCallSign();
            String lastProgramEpisodeTmsId = getCurrentProgramEpisodeTmsId();

            // The channel is checked first, so a change of both reports a channel switch. Example:
            // last call sign "ABC" with new "XYZ" gives a channel switch. The same call sign with
            // episode "E1" then "E2" gives a program switch. Nothing cached gives an ongoing
            // event, and the same program goes to adEnded.
            if(channelChanged(lastChannelcallSign, callSign)) {
                postSwitchChannelEvent(program, channel);
            } else if(programChanged(lastProgramEpisodeTmsId, programEpisodeTmsId)) {
                postSwitchProgramEvent(program, channel);
            } else if(TextUtils.isEmpty(lastChannelcallSign) && TextUtils.isEmpty(lastProgramEpisodeTmsId)) {
                postOnGoingStreamingEvent(program, channel);
            } else {
                adEnded();
            }
        }

        SpmLogger.LOGString(TAG, "ViewerMetrics postViewerMetricsEvent --");
    }

    private String getCurrentChannelCallSign() {
        String channel = null;
        if(null != _currentChannel) {
            channel = _currentChannel.GetCallSign();
        }
        return channel;
    }

    private String getCurrentProgramEpisodeTmsId() {
        String tmsId = null;
        if(null != _currentProgram) {
            tmsId = _currentProgram.getEpisodeTMSID();
        }
        return tmsId;
    }


    private boolean programChanged(String lastProgramEpisodeTmsId, String programEpisodeTmsId) {
        // A change counts only when an earlier id exists; a null new id against a known one also
        // counts as changed.
        return !TextUtils.isEmpty(lastProgramEpisodeTmsId) &&
               !lastProgramEpisodeTmsId.equals(programEpisodeTmsId);
    }

    private boolean channelChanged(String lastChannelcallSign, String callSign) {
        // A change counts only when an earlier call sign exists; a null new call sign against a
        // known one also counts as changed.
        return !TextUtils.isEmpty(lastChannelcallSign) &&
                !lastChannelcallSign.equals(callSign);
    }

    public String getCurrentChannelNumber() {
        String channelNumber = null;
        if(null != _currentChannel) {
            channelNumber = _currentChannel.GetNumber();
        }
        return channelNumber;
    }

    public void adDetected(String adTitle, String adBrand) {
        SpmLogger.LOGString(TAG, "ViewerMetrics adDetected ++ last Detected on :" + _adDetectedTime + " adTitle : "+ adTitle + " adBrand :" + adBrand);
        // False only when a title is already stored and the new one is empty or equal ignoring
        // case. Examples: stored null gives true; "Promo" then "promo" gives false; "Promo" then
        // null gives false; "Promo" then "Other" gives true.
        boolean adChanged = !TextUtils.isEmpty(_adTitle) && (TextUtils.isEmpty(adTitle) || (adTitle.equalsIgnoreCase(_adTitle)))?false:true;

        if(adChanged) {
            try {
                // The regular ongoing posts pause during the ad; adEnded restarts them.
                stopOnGoingEventTimer();

                // Send ongoing event with adTitle
                long timeElapsed = calculateTimeElapsed();
                HttpPost OnGoingReq = getRequest(ViewerMetricsEvent.ONGOING_STREAMING, timeElapsed,
                        _currentProgram, _currentChannel, adTitle, adBrand);
                addToRequestQueue(OnGoingReq);

                // This is the only place _adTitle is assigned, so it survives adEnded and reset.
                _adTitle = adTitle;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stamped on every call, so repeated detections of the same ad keep pushing back adEnded's
        // one-minute threshold.
        _adDetectedTime = System.currentTimeMillis();
        SpmLogger.LOGString(TAG, "ViewerMetrics adDetected --");
    }

    private void adEnded() {
        SpmLogger.LOGString(TAG, "ViewerMetrics adEnded ++ last Detected on :" + _adDetectedTime);
        // Check the last ad event sent time
        if(0L < _adDetectedTime) {
            long timeDifference =  System.currentTimeMillis() - _adDetectedTime;
            SpmLogger.LOGString(TAG, "ViewerMetrics adEnded last Detected timeDifference :" + timeDifference);
            if(timeDifference >= 60000) {
                try {
                    // 60 seconds passed since last ad has been detected, send ongoing streaming
                    long timeElapsed = calculateTimeElapsed();
                    HttpPost OnGoingReq = getRequest(ViewerMetricsEvent.ONGOING_STREAMING, timeElapsed,
                            _currentProgram, _currentChannel, null, null);
                    addToRequestQueue(OnGoingReq);

                    startOnGoingEventTimer();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even if building the request threw, so the same ad never triggers a
                // second end post.
                _adDetectedTime = -1;
            }
        }
        SpmLogger.LOGString(TAG, "ViewerMetrics adEnded --");
    }

    public void setGoogleAdId(String id) {
        // Sent with every later request built by getRequest.
        _googleAdId = id;
    }

    /**
     * Method used to post the viewer metrics event to based on the program and channel details.
     * @param tmsEpisodeId
     * @param programTitle
     * @param stationId
     * @param startTime
     * @param tmsChannelNumber
     */
    public synchronized void getEpgDetailsAndpostViewerMetricsEvent( String tmsEpisodeId,
                                                                String programTitle,
                                                                String stationId,
                                                                Time startTime,
                                                                String tmsChannelNumber) {
        try {
            SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent ++ tmsEpisodeId :" + tmsEpisodeId +", programTitle : "+ programTitle + ", stationId : " + stationId );

            //Get details from cache
            JSONObject cachedProgramDetails = getCachedProgramDetail(tmsEpisodeId);
            // Three cases: cached JSON is handled at once; an id never requested is marked and
            // fetched; an id already requested but unanswered does nothing. An empty id skips all
            // three cache checks and always fetches.
            if(null != cachedProgramDetails) {
                //Program details found in cache
                SpmChannel channel = getChannelDetailsFromJson(cachedProgramDetails);
                SpmProgram program = getProgramDetailsFromJson(cachedProgramDetails);
                postViewerMetricsEventInternal(program, channel);
            } else if(!isEpgRequestSent(tmsEpisodeId)) {
                // Request EPG for the program details
                cacheProgramDetail(tmsEpisodeId, null);
                final String urlRequest = getEpgRequestURL(tmsEpisodeId, programTitle, stationId, startTime, tmsChannelNumber);
                SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent Fetch program : " + programTitle + " URL :" + urlRequest);
                HttpGet httpRequest = new HttpGet(urlRequest);

                if(null != _httpPostRequestHandler) {
                    SpmHttpRequest.ResponseListener responseCallback  = new SpmHttpRequest.ResponseListener() {

                        @Override
                        public void onResponse(HttpResponse response) {
                            try {

                                // Only the first line of the body is parsed, so the JSON must
                                // arrive on one line.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                                String json = reader.readLine();

                                JSONObject jsonResponse = new JSONObject(json);

                                // Reads the "docs" array under "response"; the query asks for one
                                // row, and only element 0 is used.
                                JSONArray jsonPrograms = jsonResponse.getJSONObject("response")
                                        .getJSONArray("docs");

                                if(jsonPrograms.length() > 0) {
                                    JSONObject programDetails = (JSONObject) jsonPrograms.get(0);

                                    final SpmChannel channel = getChannelDetailsFromJson(programDetails);
                                    final SpmProgram program = getProgramDetailsFromJson(programDetails);

                                    SpmLogger.LOGString(TAG, "getEpgDetailsAndpostViewerMetricsEvent onResponse program : " + program.GetName());

                                    // The decision step runs through _handler rather than inside
                                    // this callback.
                                    if(null != _handler) {
                                        _handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                postViewerMetricsEventInternal(program, channel);
                                            }
                                        });
                                    }

                                    //Cache the response
                                    cacheProgramDetail(tmsEpisodeId, programDetails);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onErrorResponse(HttpUriRequest request, int errorCode) {
                            SpmLogger.LOGString(TAG, "postViewerMetricsEvent onErrorResponse ++ errorCode : " + errorCode);
                        }
                    };

                    SpmHttpRequest postRequest = new SpmHttpRequest(httpRequest, responseCallback);
                    _httpPostRequestHandler.addHttpRequest(postRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to prepare the EPG request URL based on the EPG details.
     * @param tmsEpisodeId
     * @param programTitle
     * @param stationId
     * @param startTime
     * @param tmsChannelNumber
     *
     * @return returns the request url
     *
     * @throws UnsupportedEncodingException
     */
    private String getEpgRequestURL(String tmsEpisodeId,
                                    String programTitle,
                                    String stationId,
                                    Time startTime,
                                    String tmsChannelNumber) throws UnsupportedEncodingException {

        // Builds a query for the newest program starting in the four hours up to startTime. For a
        // startTime of 02:30 GMT, the window runs from 22:30 on the previous day to 02:30.
        String DATE_TIME_FORMAT = "%Y-%m-%dT%H:%M:%SZ";
        // Convert startTime to GMT so that it can be used to prepare the url
        startTime = new Time(startTime);
        startTime.switchTimezone("GMT");
        startTime.normalize(true);
        String toStartTime = startTime.format(DATE_TIME_FORMAT);

        // normalize turns the negative hour into the previous day, as in the 02:30 example.
        startTime.hour -= 4;
        startTime.normalize(true);
        String fromStartTime = startTime.format(DATE_TIME_FORMAT);

        final String EPG_DATA_SOURCE_HOST = "epg-search.example";
        StringBuffer urlRequest = new StringBuffer();

        // Every query is filtered by lineup id and limited to one row; the fq clauses follow.
        urlRequest.append("http://").append(EPG_DATA_SOURCE_HOST)
        .append("/solr/live/select?q=")
            .append("headend_device_ids:" + _lineupId)
        .append("&rows=1")
            .append("&fq=");

        // Tracks whether a clause was written, so "+OR+" goes only between clauses. Channel "7"
        // and title "News" give
        // (tms_channel_no:7)+OR+(title:%22News%22)+AND+(start_date_time:[...]).
        boolean paramAdded = false;

        //1. Add TMS channel number parameter in url
        if(!TextUtils.isEmpty(tmsChannelNumber) && TextUtils.isDigitsOnly(tmsChannelNumber)) {
            urlRequest.append("(tms_channel_no:").append(tmsChannelNumber)
                      .append(")");

            paramAdded = true;
        }

        //2. Add TMS episode Id parameter in the url
        if(!TextUtils.isEmpty(tmsEpisodeId)) {
            if(paramAdded) {
                urlRequest.append("+OR+");
            }
            urlRequest.append("(tms_episode_id:" + tmsEpisodeId)
                      .append(")");

            paramAdded = true;
        }

        //3. Add TMS station Id parameter in the url
        if(!TextUtils.isEmpty(stationId)) {
            if(paramAdded) {
                urlRequest.append("+OR+");
            }
            urlRequest.append("(tms_station_id:" + stationId)
                      .append(")");

            paramAdded = true;
        }

        //4. Add Title parameter in the url
        if(!TextUtils.isEmpty(programTitle)) {
            if(paramAdded) {
                urlRequest.append("+OR+");
            }

            // The title is quoted and then URL-encoded so it matches as a phrase.
            urlRequest.append("(title:" + URLEncoder.encode("\"" + programTitle +
                                                        "\"", "UTF-8"))
                      .append(")");
            paramAdded = true;
        }

        //5. Restrict the match to programs starting in the four hours before startTime
        if(paramAdded) {
            // With no other clause, the filter is only the time range.
            urlRequest.append("+AND+");
        }

        urlRequest.append("(start_date_time:[" + fromStartTime + "+TO+" + toStartTime + "])");

        // Newest first, so the single row is the latest program starting inside the window.
        urlRequest.append("&sort=start_date_time+desc")
                  .append("&wt=json");

        return urlRequest.toString();
    }

    /**
     * Method reads the channel details from JSON
     * @param programDetails
     * @return
     */
   private SpmChannel getChannelDetailsFromJson(JSONObject programDetails) {
       // Only number, call sign and affiliate id come from the JSON; missing keys become null or
       // -1 through the helpers below.
       int TRANSCODE_INDEX = 0;

       String a_ChannelNumber = getStringFromJson(programDetails, "tms_channel_no");
       String aChannelCallSign = getStringFromJson(programDetails , "station_call_sign");
       int aChannelNetAfId = getIntFromJson(programDetails, "network_affiliate_id");

       SpmChannel channel = new SpmChannel(a_ChannelNumber, null,
                                           aChannelCallSign, aChannelNetAfId,
                                           TRANSCODE_INDEX);

       return channel;
    }

    /**
     * Method reads the program details from JSON
     * @param programDetails
     * @return
     */
    private SpmProgram getProgramDetailsFromJson(JSONObject programDetails) {

        // Missing text fields become null and missing numbers -1.
        String aName = getStringFromJson(programDetails , "title");
        String aDescription = getStringFromJson(programDetails, "description");

        Time aStartTime = new Time();
        aStartTime.parse3339(getStringFromJson(programDetails , "start_date_time"));

        Time aEndTime = new Time();
        aEndTime.parse3339(getStringFromJson(programDetails , "end_date_time"));

        String programTitle = getStringFromJson(programDetails , "episode_title");

        String tmsProgramId = getStringFromJson(programDetails , "tms_program_id");

        String tmsEpisodeId = getStringFromJson(programDetails , "tms_episode_id");

        String genres = getStringFromJson(programDetails, "genres");

        int originalDateTimeEpoch = getIntFromJson(programDetails, "original_date_time_epoch");

        final SpmProgram program = new SpmProgram(aName, aDescription, aStartTime, aEndTime,
                                                    programTitle, tmsProgramId, tmsEpisodeId, genres, originalDateTimeEpoch,
                                                    aStartTime.toMillis(false) / 1000, aEndTime.toMillis(false) / 1000);

        return program;
    }

    private String getStringFromJson(JSONObject jsonData, String key) {
       String value = null;

        // Returns null for a missing key or a null object; a parse failure is logged and also
        // gives null.
        if (null != jsonData && jsonData.has(key)) {
            try {
                value = jsonData.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private int getIntFromJson(JSONObject jsonData, String key) {
        int value = -1;

        // Returns -1 for a missing key, a null object or a value that is not a number.
        if (null != jsonData && jsonData.has(key)) {
            try {
                value = jsonData.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private JSONObject getCachedProgramDetail(String tmsEpisodeId) {
        JSONObject programDetail = null;
        // An empty id never hits the cache, and a pending id returns null here.
        if(!TextUtils.isEmpty(tmsEpisodeId)) {
            programDetail = _programDetailsCache.get(tmsEpisodeId);
        }
        return programDetail;
    }

    private boolean isEpgRequestSent(String tmsEpisodeId) {
        boolean sent = false;
        // True for both answered and pending ids, since it tests the key rather than the value.
        if(!TextUtils.isEmpty(tmsEpisodeId)) {
            sent = _programDetailsCache.containsKey(tmsEpisodeId);
        }
        return sent;
    }

    private void cacheProgramDetail(String tmsEpisodeId, JSONObject programDetails) {
        // Empty ids are never stored, so lookups without an episode id always go to the network.
        if(!TextUtils.isEmpty(tmsEpisodeId)) {
            _programDetailsCache.put(tmsEpisodeId, programDetails);
        }
    }

    public void setHandler(Handler handler) {
        // Setting null stops EPG answers from producing events; reset also clears it.
        _handler = handler;
    }

    public void setUUID(String uuidString) {
        // Sent as the unique user id in every request built afterwards.
        _uniqueUserId = uuidString;
    }

    public void onEpgProgramSelected(SpmChannel channel, SpmProgram program) {

        // During streaming the selection waits for the channel change; before streaming it becomes
        // the current program at once, with content type "linear".
        if(null != _streamingSession) {
            _selectedChannel = channel;
            _selectedProgram = program;

        } else {
            setCurrentProgram(channel, program, "linear");
        }
    }

    public void onChannelChanged() {
        // A stored selection is used once and then cleared. Without one, null channel and program
        // are posted, so the SWITCH_CHANNEL request carries no program fields and no program timer
        // starts.
        if((null != _selectedChannel) && (null != _selectedProgram)) {
            sendViewerMetricsEventForChannelSwitch(_selectedChannel, _selectedProgram);
            _selectedChannel = null;
            _selectedProgram = null;
        } else {
            sendViewerMetricsEventForChannelSwitch(null, null);
        }
    }

    /**
     * Internal method to send the switch channel viewer metrics event based on the selected channel and selected program
     * @param selectedChannel
     * @param selectedProgram
     */
    private void sendViewerMetricsEventForChannelSwitch(SpmChannel selectedChannel, SpmProgram selectedProgram) {
        // Content type is forced to "linear", and the channel-change time is recorded after both
        // events are queued.
        postEvent(null, ViewerMetricsEvent.SWITCH_AWAY, _finderId, _streamingSession);
        //Send switch channel event
        setCurrentProgram(selectedChannel, selectedProgram, "linear");
        postEvent(null, ViewerMetricsEvent.SWITCH_CHANNEL, _finderId, _streamingSession);
        SpmPellalinWrapper.getInstance().setChannelChangedTimeToNow();
    }
}
