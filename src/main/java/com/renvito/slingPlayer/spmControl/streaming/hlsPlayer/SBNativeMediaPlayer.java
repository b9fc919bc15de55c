/*
 * Acts as the Java side of a native streaming player. Public methods forward playback commands,
 * surfaces and state codes to native methods, and the private on* handlers turn stream updates and
 * event codes into SBHLSPlayerListener events. _prepareComplete links them: startVideoPlayback
 * resets it and the first audio or video update sets it, so the prepare-complete event fires once
 * per start. Frame capture takes two steps: requestFrameCapture hands a file descriptor to native
 * code and remembers the name, and onCurrentSegmentSaved reports the outcome only while that name
 * is still set.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.content.Context;
import android.view.Surface;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class SBNativeMediaPlayer {

    private static final String TAG = "SBNativeMediaPlayer";
    /**
     * Buffer level at which getOptimizationLevel reports the end of data-source optimizing, before
     * prepare completes.
     */
    private static final int NATIVE_OPTIMIZING_LEVEL = 75;
    /**
     * App-private file that receives the current segment; getSegmentPath returns this bare name,
     * not a full path.
     */
    private static final String SEGMENT_FILE_NAME = "omax_cur_segment.mp4";

    public boolean getBufferStatus() {
        return JNIgetBufferStatus();
    }

    private native boolean JNIgetBufferStatus();

    private native boolean JNIcreateStreamingMediaPlayer();

    private native boolean JNIrecreateMediaPlayer();

    private native boolean JNIrecreateMediatPlayerSurface(
            Surface aSurface);

    private native void JNIshutDown();

    private native boolean JNIsetSurface(Surface aSurface);

    private native boolean JNIsetPlayerTypeExo(boolean aExoPlayer);

    private native boolean JNIsetPlayerState(int aPlayerState, boolean aFlush);

    private native boolean JNIrequestSaveCurrentSegment(FileDescriptor aFileDescriptor);

    private native int JNIgetBufferLevel();

    private native boolean JNIDropStream(boolean aDropStream);

    private native boolean JNISetMediaPlayerRestartFlag();

    /**
     * The ordinals of these constants are the codes onOmaxEvent compares against: Buffering 0,
     * Playing 1, LivePaused 2, Discontinuity 3, Error 4.
     */
    enum EOmaxEventType {
        EOmaxEventBuffering,
        EOmaxEventPlaying,
        EOmaxEventLivePaused,
        EOmaxEventDiscontinuity,
        EOmaxEventError
    }

    private SBHLSPlayerListener _Listener = null;
    private boolean _prepareComplete = false;
    private String _FrameFileName = null;

    SBNativeMediaPlayer(SBHLSPlayerListener aListener) {
        _Listener = aListener;
    }

    void init(boolean a_ExoPlayer) {
        JNIsetPlayerTypeExo(a_ExoPlayer);
    }

    /**
     * Clears the pending capture name first, so a save result that comes after shutdown is not
     * reported.
     */
    void uinit() {
        _FrameFileName = null;
        JNIshutDown();
    }

    /**
     * Resets _prepareComplete so the next stream update raises the prepare-complete event for this
     * new player.
     */
    public void startVideoPlayback(Surface aSurface) {
        _prepareComplete = false;
        JNIcreateStreamingMediaPlayer();
        JNIsetSurface(aSurface);
    }

    public void setCallback() {
        JNIsetSurface(null);
    }

    public void flushPlayer() {
    }

    /**
     * Sends the enum ordinal, so the native side depends on the declaration order of
     * EUpdateStateType; reordering its constants changes the codes sent.
     */
    public void setPlayerState(SBHLSPlayer.EUpdateStateType aPlayerState, boolean aFlush) {
        JNIsetPlayerState(aPlayerState.ordinal(), aFlush);
    }

    public void recreatePlayer() {
        JNIrecreateMediaPlayer();
    }

    public void recreatePlayer(Surface aSurface) {
        JNIrecreateMediatPlayerSurface(aSurface);
    }

    public void setMediaPlayerRestartFlag() {
        JNISetMediaPlayerRestartFlag();
    }

    public void setStreamDrop(boolean a_StreamDropFlag) {
        JNIDropStream(a_StreamDropFlag);
    }

    public String getFramePath() {
        return _FrameFileName;
    }

    public String getSegmentPath() {
        return SEGMENT_FILE_NAME;
    }

    /**
     * The segment is always written to SEGMENT_FILE_NAME, opened with MODE_PRIVATE, which replaces
     * any earlier file. aFileName is kept only for getFramePath and to enable the saved or failed
     * report. The Java stream is closed once the native call returns. An IOException leaves ret
     * false, so no name is stored.
     */
    public boolean requestFrameCapture(Context aContext, String aFileName) {
        FileOutputStream lFos = null;
        FileDescriptor lFd = null;
        boolean ret = false;
        try {
            lFos = aContext.openFileOutput(SEGMENT_FILE_NAME, Context.MODE_PRIVATE);
            lFd = lFos.getFD();
            ret = JNIrequestSaveCurrentSegment(lFd);
            lFos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // store flag that we have scheduled the segment saving.
        if (true == ret) {
            _FrameFileName = aFileName;
        }
        return ret;
    }

    /**
     * With the name cleared, onCurrentSegmentSaved drops the pending result instead of reporting
     * it.
     */
    public void cancelFrameCapture() {
        _FrameFileName = null;
    }

    /**
     * Before prepare completes, every call with a level of 75 or more raises
     * eDataSourceOptimizingEnd, so levels 80 and then 90 raise it twice, while 60 raises nothing.
     * After prepare the level is simply returned.
     */
    int getOptimizationLevel() {
        int cnt = JNIgetBufferLevel();
        if (!_prepareComplete) {
            if (null != _Listener)
                if (NATIVE_OPTIMIZING_LEVEL <= cnt)
                    _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eDataSourceOptimizingEnd);
        }
        return cnt;
    }

    /**
     * The video and audio overloads behave the same: whichever arrives first with a listener set
     * marks prepare complete and raises the event once, and the stream values are not used.
     */
    private void onStreamUpdate(int aWidth, int aHeight, int aFrameRate, int aBitrate, int aDuration) {
        SpmLogger.LOGString(TAG, "onStreamUpdate video ++");
        if (!_prepareComplete) {
            if (null != _Listener) {
                _prepareComplete = true;
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerPrepareComplete);
            }
        }
    }

    private void onStreamUpdate(int aChannels, int aSampleRate, int aBitRate, int aDuration) {
        SpmLogger.LOGString(TAG, "onStreamUpdate audio ++");
        if (!_prepareComplete) {
            if (null != _Listener) {
                _prepareComplete = true;
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerPrepareComplete);
            }
        }
    }

    /**
     * Codes 0, 1, 3 and 4 map to buffering start, buffering end, discontinuity and the
     * not-supported error; code 2 and any unknown code fall through to the live-paused event.
     */
    private void onOmaxEvent(int aOmaxEvent) {

        if (null != _Listener) {
            if (EOmaxEventType.EOmaxEventBuffering.ordinal() == aOmaxEvent) {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingStart);
            } else if (EOmaxEventType.EOmaxEventPlaying.ordinal() == aOmaxEvent) {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerBufferingEnd);
            } else if (EOmaxEventType.EOmaxEventDiscontinuity.ordinal() == aOmaxEvent) {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eSPEKEventDisconntinuity);
            } else if (EOmaxEventType.EOmaxEventError.ordinal() == aOmaxEvent) {
                _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerHLSNotSupportedError);
            } else {
                _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eSPEKEventLivePaused);
            }
        }
    }

    /**
     * Results are reported only while a capture name is pending, so a result after
     * cancelFrameCapture or uinit is dropped; the name is not cleared here.
     */
    private void onCurrentSegmentSaved(boolean aSaved) {

        SpmLogger.LOGString_Error(TAG, "onCurrentSegmentSaved: " + aSaved);
        // send the event to the app interface.
        if (null != _Listener) {
            if (null != _FrameFileName) {
                if (true == aSaved)
                    _Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eMediaPlayerSegmentSaved);
                else
                    _Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eMediaPlayerSegmentSaveFailed);
            }
        }
    }

    private void onFetchCurrentPTS(String a_currentPTS) {
        SpmLogger.LOGString_Error(TAG, "OnFetchCurrentPTS: a_currentPTS = " + a_currentPTS);
        // The listener receives a new String built from the native value.
        String currntPTSString = new String(a_currentPTS);
        if (null != _Listener) {
            _Listener.onHLScurrentPTS(currntPTSString);
        }
    }
}
