/*
 * Holds one snapshot of streaming state: mode values as enum constants from SpmControlConstants,
 * plus integer metrics and boolean flags. Getters are public, while every setter except
 * setStreamingRtt is package-private, so only code in spmControl can fill most fields and other
 * code can only read them. Each setter stores its argument as given, with no range check, null
 * check or locking. Until a setter runs, each getter returns the field's initial value.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * <p>
 * Class provides in the information receive for dynamic streaming info for a
 * particular box.
 */
public class SpmDynamicStreamInfo {

    /**
     * Until set, the three mode getters report None, Auto and None. The setters also accept null,
     * and the getters then return null.
     */
    private SpmControlConstants.SpmControlStreamModeType _streamMode = SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeNone;
    private SpmControlConstants.SpmControlDisplayModeType _displayMode = SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
    private SpmControlConstants.SpmControlZoomModeType _zoomMode = SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
    /**
     * Integer metrics start at 0 and carry no units or ranges in this class, so 0 can mean either
     * never set or a reported zero.
     */
    private int _resolution = 0;
    private int _bitRate = 0;
    private int _bufferLevel = 0;
    private int _rtt = 0;
    private int _frameRate = 0;
    private int _lebowski = 0;
    /**
     * Unlike the other enum fields, this starts at the 4:3 constant rather than a None value, so
     * getSourceAspect reports 4:3 before any update.
     */
    private SpmControlConstants.SpmControlSourceAspectType _sourceAspect = SpmControlConstants.SpmControlSourceAspectType.ESpmControlSourceAspect_4_3;
    private int _frameSkipped = 0;
    /**
     * Boolean flags start false, so a reader cannot tell an unset flag from one reported as false.
     */
    private boolean _videoFreeze = false;
    private boolean _openGl = false;
    private boolean _audioOnly = false;
    private boolean _hd = false;
    /**
     * The accessors for this flag sit near the end of the class, after the other setters.
     */
    private boolean _autoResolution = false;
    private int _videoEncodeType = 0;
    private int _videoWidth = 0;
    private int _videoHeight = 0;
    private int _avgStrmBitrate = 0;
    /**
     * Starts at the None constant and is read back through getAppleHttpVariation.
     */
    private SpmControlConstants.SpmControlAppleHTTPType _AppleHTTPVariationType = SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPNone;

    // return resolution
    public int getResolution() {
        return _resolution;
    }

    // return bitrate
    public int getBitRate() {
        return _bitRate;
    }

    // return fps
    public int getFrameRate() {
        return _frameRate;
    }

    // return frame skipped
    public int getFrameSkipped() {
        return _frameSkipped;
    }

    // return buffer level
    public int getBufferLevel() {
        return _bufferLevel;
    }

    // return stream modes
    public SpmControlConstants.SpmControlStreamModeType getStreamMode() {
        return _streamMode;
    }

    // return lebo
    public int getLebowski() {
        return _lebowski;
    }

    // return display mode
    public SpmControlConstants.SpmControlDisplayModeType getDisplayMode() {
        return _displayMode;
    }

    // return source aspect
    public SpmControlConstants.SpmControlSourceAspectType getSourceAspect() {
        return _sourceAspect;
    }

    // return zoom mode
    public SpmControlConstants.SpmControlZoomModeType getZoomMode() {
        return _zoomMode;
    }

    // return video freeze
    public boolean isVideoFreeze() {
        return _videoFreeze;
    }

    // return GL mode
    public boolean isOpenGl() {
        return _openGl;
    }

    // return isAudioOnly mode
    public boolean isAudioOnly() {
        return _audioOnly;
    }

    // return HD mode
    public boolean isHD() {
        return _hd;
    }

    // return video encode type
    public int getVideoEncodeType() {
        return _videoEncodeType;
    }

    // return video width
    public int getVideoWidth() {
        return _videoWidth;
    }

    // return video height
    public int getVideoHeight() {
        return _videoHeight;
    }

    // return average strm bitrate
    public int getAverageBitrate() {
        return _avgStrmBitrate;
    }

    // return rtt
    public int getStreamingRtt() {
        return _rtt;
    }

    // return AppleHTTP variation type
    public SpmControlConstants.SpmControlAppleHTTPType getAppleHttpVariation() {
        return _AppleHTTPVariationType;
    }

    /**
     * The package-private setters below overwrite one field each, so the caller sets every field
     * it has a value for, one call at a time.
     */
    void setResolution(int aResolution) {
        _resolution = aResolution;
    }

    void setBitRate(int aBitRate) {
        _bitRate = aBitRate;
    }

    void setFrameRate(int aFrameRate) {
        _frameRate = aFrameRate;
    }

    void setFrameSkipped(int aFrameSkipped) {
        _frameSkipped = aFrameSkipped;
    }

    void setBufferLevel(int aBufferLevel) {
        _bufferLevel = aBufferLevel;
    }

    void setStreamMode(SpmControlConstants.SpmControlStreamModeType aStreamMode) {
        _streamMode = aStreamMode;
    }

    void setLebowski(int aLebowski) {
        _lebowski = aLebowski;
    }

    void setDisplayMode(SpmControlConstants.SpmControlDisplayModeType aDisplayMode) {
        _displayMode = aDisplayMode;
    }

    void setSourceAspect(SpmControlConstants.SpmControlSourceAspectType aSourceAspect) {
        _sourceAspect = aSourceAspect;
    }

    void setZoomMode(SpmControlConstants.SpmControlZoomModeType aZoomMode) {
        _zoomMode = aZoomMode;
    }

    void setVideoFreeze(boolean aVideoFreeze) {
        _videoFreeze = aVideoFreeze;
    }

    void setOpenGl(boolean aOpenGl) {
        _openGl = aOpenGl;
    }

    void setAudioOnly(boolean audioOnly) {
        _audioOnly = audioOnly;
    }

    void setHD(boolean aHD) {
        _hd = aHD;
    }

    void setVideoEncodeType(int aVideoEncodeType) {
        _videoEncodeType = aVideoEncodeType;
    }

    void setVideoWidth(int aVideoWidth) {
        _videoWidth = aVideoWidth;
    }

    void setVideoHeight(int aVideoHeight) {
        _videoHeight = aVideoHeight;
    }

    /**
     * Writes _avgStrmBitrate, which getAverageBitrate returns. It is kept apart from _bitRate,
     * which setBitRate writes.
     */
    void setAverageBitrate(int aAverageBitrate) {
        _avgStrmBitrate = aAverageBitrate;
    }

    void setAppleHttpVariation(SpmControlConstants.SpmControlAppleHTTPType aAppleHTTPVariationType) {
        _AppleHTTPVariationType = aAppleHTTPVariationType;
    }

    /**
     * Public getter for a flag that only package code can change through setAutoResolution.
     */
    public boolean isAutoResolution() {
        return _autoResolution;
    }

    void setAutoResolution(boolean aAutoResolution) {
        _autoResolution = aAutoResolution;
    }

    /**
     * The only public setter, so code outside spmControl can also overwrite the value
     * getStreamingRtt returns.
     */
    public void setStreamingRtt(int a_dwRtt) {
        _rtt = a_dwRtt;
    }

}
