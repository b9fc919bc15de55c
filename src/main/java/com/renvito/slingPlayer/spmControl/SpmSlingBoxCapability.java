package com.renvito.slingPlayer.spmControl;

/**
 * <p>
 * This class should be used to provide the feature set that a SlingPlayer
 * instance is capable of supporting.
 */
public class SpmSlingBoxCapability {

    /**
     * All flags start false, so a feature that is never reported reads as unsupported.
     */
    private boolean _supportsHLS = false;
    private boolean _supportsAudioOnly = false;
    private boolean _supportsSunshine = false;
    private boolean _supportsLebowski3InHLS = false;
    private boolean _supportsThumbnailFetch = false;
    private boolean _supportsDynamicResInHLS = false;
    private boolean _supportsDynamicAudioOnlyInHLS = false;
    private boolean _supportsAccurateSeek = false;
    private boolean _supportsSeemlessPlayPause = false;

    /**
     * Returns if HLS is supported or no
     */
    public boolean isHLSSupported() {
        return _supportsHLS;
    }

    /**
     * The setters are package-private, so only the spmControl package records what a box supports
     * and callers elsewhere can only query it.
     */
    void setHLSSupported(boolean aHLSSupported) {
        _supportsHLS = aHLSSupported;
    }

    /**
     * Returns if Audio Only is supported or no
     */
    public boolean isAudioOnlySupported() {
        return _supportsAudioOnly;
    }

    void setAudioOnlySupported(boolean aAudioOnlySupported) {
        _supportsAudioOnly = aAudioOnlySupported;
    }

    /**
     * Returns if sunshine is supported or no
     */
    public boolean isSunshineSupported() {
        return _supportsSunshine;
    }

    void setSunshineSupported(boolean aSunshineSupported) {
        _supportsSunshine = aSunshineSupported;
    }

    /**
     * Returns if lebo 3.0 is supported or no
     */
    public boolean isLebowski3SupportedInHLS() {
        return _supportsLebowski3InHLS;
    }

    void setLebowski3SupportedInHLS(boolean aLebo3Supported) {
        _supportsLebowski3InHLS = aLebo3Supported;
    }

    /**
     * Returns if thumbnail fetch is supported or no
     */
    public boolean isThumbnailFetchSupported() {
        return _supportsThumbnailFetch;
    }

    void setThumbnailFetchSupported(boolean aThumbnailFetchSupported) {
        _supportsThumbnailFetch = aThumbnailFetchSupported;
    }

    /**
     * Despite the shorter name this reads the HLS-specific dynamic resolution flag set by
     * setDynamicResolutionSupported.
     */
    public boolean isDynamicResolutionSupported() {
        return _supportsDynamicResInHLS;
    }

    void setDynamicResolutionSupported(boolean aSupportsDynamicResInHLS) {
        _supportsDynamicResInHLS = aSupportsDynamicResInHLS;
    }

    public boolean isDynamicAudioOnlyInHLSSupported() {
        return _supportsDynamicAudioOnlyInHLS;
    }

    void setDynamicAudioOnlyInHLSSupported(boolean aSupportsDynamicAudioOnlyInHLS) {
        _supportsDynamicAudioOnlyInHLS = aSupportsDynamicAudioOnlyInHLS;
    }

    public boolean isAccurateSeekSupported() {
        return _supportsAccurateSeek;
    }

    void setAccurateSeekSupported(boolean aSupportsAccurateSeek) {
        _supportsAccurateSeek = aSupportsAccurateSeek;
    }

    /**
     * Reads the flag set by setSeemlessPlayPause. Unlike the other getters, the name has no
     * "Supported" suffix.
     */
    public boolean isSeemlessPlayPause() {
        return _supportsSeemlessPlayPause;
    }

    void setSeemlessPlayPause(boolean aSupportsSeemlessPlayPause) {
        _supportsSeemlessPlayPause = aSupportsSeemlessPlayPause;
    }
}
