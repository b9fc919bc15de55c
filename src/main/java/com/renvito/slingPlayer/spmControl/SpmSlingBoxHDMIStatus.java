package com.renvito.slingPlayer.spmControl;

/**
 * <p>
 * This class gives the hdmi status of a slingplayer instance.
 */
public class SpmSlingBoxHDMIStatus {

    /**
     * All three flags start false and their setters are package-private, so a status read before
     * the package fills it reports nothing connected and HDCP off.
     */
    private boolean _HDMIConnected = false;
    private boolean _HDMIVideoAvailable = false;
    private boolean _HDMIHDCPOn = false;

    /**
     * @return the _HDMIConnected
     */
    public boolean isHDMIConnected() {
        return _HDMIConnected;
    }

    void setHDMIConnected(boolean aHDMIConnected) {
        _HDMIConnected = aHDMIConnected;
    }

    /**
     * @return the _HDMIVideoAvailable
     */
    public boolean isHDMIVideoAvailable() {
        return _HDMIVideoAvailable;
    }

    void setHDMIVideoAvailable(boolean aHDMIVideoAvailable) {
        _HDMIVideoAvailable = aHDMIVideoAvailable;
    }

    /**
     * @return the _HDMIHDCPOn
     */
    public boolean isHDMIHDCPOn() {
        return _HDMIHDCPOn;
    }

    void setHDMIHDCPOn(boolean aHDMIHDCPOn) {
        _HDMIHDCPOn = aHDMIHDCPOn;
    }

}
