/*
 * Keeps optional feature switches as static fields that one enum-keyed setter writes and one
 * enum-keyed getter reads, plus two integer settings with their own plain accessors.
 * setOptFeatures and getOptFeatures use the same switch layout, so each Opt_Features constant maps
 * to exactly one boolean field in both directions. All state is static and lives for the whole
 * process, so a value set once, for example at startup, is what every later caller reads. Anything
 * never set keeps the initial default declared below.
 */
package com.renvito.slingPlayer.constants;

/**
 * Contains features which are optional and can be enabled/disabled in the build as per user requirement.
 *
 */
public class SBOptionalFeatures {

    /*
     * The enum that list the various Optional features
     */
    public enum Opt_Features {
        /* Enables the Title bar in all screens */
        E_EnableTitleBar,
        E_EnableVolumeBar,
        E_EnableSkinRemote,
        E_EnableMediaOption,
        E_PageSlotTimeInEpg,
        E_ShowVideoQualityHD,
        E_ShowTimeSlotHeaderInEpg,
        E_ShowDateRangeInDatePickerInEpg,
        E_EPGChannelStripShowMinHeight,
        E_EnableDiscoveryLanAAPBoxes,
        E_EnableAppolloSetup
    }

    /*************** Private members ***************/

    private static boolean _enableTitleBar = false;
    private static boolean _enableVolumeBar = false;
    private static boolean _enableSkinRemote = false;
    /**
     * Page slot interval, 30 until setPageSlotTime changes it; it is stored apart from the
     * E_PageSlotTimeInEpg flag, which holds only true or false.
     */
    private static int _pageSlotTime = 30;
    /**
     * Media option, LAN box discovery and Appollo setup start enabled; every other flag starts
     * false.
     */
    private static boolean _enableMediaOption = true;
    /**
     * Has no enum constant of its own name; both the setter and the getter use it to back
     * E_PageSlotTimeInEpg.
     */
    private static  boolean _showDateRangeInEpg = false;
    private static boolean _showVideoQualityHd = false;
    private static boolean _enableTimeSlotHeaderInEpg = false;
    private static boolean _enableDateRangeInDatePickerInEpg = false;
    private static boolean _epgChannelStripShowMinHeight = false;
    private static boolean _enableDiscoveryLanAPPBoxes = true;
    private static boolean _enableAppolloSetup = true;
    /**
     * Minimum height value, 10 until setEPGChannelStripShowMinHeight changes it; the
     * E_EPGChannelStripShowMinHeight flag only records whether the option is on.
     */
    private static int _epgChannelStripShowMinHeightValue = 10;


    /**
     * @param feature
     *            The feature which needs to be enabled/disabled
     * @param enable
     *            true to enable and false to disable.
     */
    public static void setOptFeatures(Opt_Features feature, boolean enable) {
        // Each case writes one field and leaves all others untouched; the default branch changes
        // nothing, and a null feature throws NullPointerException when the switch evaluates it.
        switch (feature) {
            case E_EnableTitleBar:
                _enableTitleBar = enable;
                break;
            case E_EnableVolumeBar:
                _enableVolumeBar = enable;
                break;
            case E_EnableSkinRemote:
                _enableSkinRemote = enable;
                break;
            case E_EnableMediaOption:
                _enableMediaOption = enable;
                break;
            // Stored in _showDateRangeInEpg, the same field getOptFeatures reads for this
            // constant, so a set followed by a get returns the value written.
            case E_PageSlotTimeInEpg: // to show page slot interval in epg
                _showDateRangeInEpg = enable;
                break;
            case E_ShowVideoQualityHD:
                _showVideoQualityHd = enable;
                break;
            case E_ShowTimeSlotHeaderInEpg:
                _enableTimeSlotHeaderInEpg = enable;
                break;
            case E_ShowDateRangeInDatePickerInEpg:
                _enableDateRangeInDatePickerInEpg = enable;
                break;
            case E_EPGChannelStripShowMinHeight:
                _epgChannelStripShowMinHeight = enable;
                break;
            case E_EnableDiscoveryLanAAPBoxes:
                _enableDiscoveryLanAPPBoxes = enable;
                break;
            case E_EnableAppolloSetup:
                _enableAppolloSetup = enable;
                break;
            default:
                break;
        }
    }

    /**
     * @param time
     *            The slot interval time
     */
    public static void setPageSlotTime(int time) {
        // No range check: zero or negative values are stored as given.
        _pageSlotTime = time;
    }

    public  static int  getPageSlotTime() { return _pageSlotTime; }

    public static void setEPGChannelStripShowMinHeight(int minHeight){
        _epgChannelStripShowMinHeightValue = minHeight;
    }

    /**
     * Returns the last value passed to setEPGChannelStripShowMinHeight, or 10 if it was never
     * called.
     */
    public static int getsetEPGChannelStripShowMinHeight(){return _epgChannelStripShowMinHeightValue;}

    /**
     * @param features
     *            The Optional Feature among {@link Opt_Features} enabled
     * @return True if the feature is enabled else false
     */
    public static boolean getOptFeatures(Opt_Features features) {

        // Starts false so any constant without a matching case reads as disabled; a null argument
        // throws NullPointerException at the switch.
        boolean enable = false;
        switch (features) {
            case E_EnableTitleBar:
                enable = _enableTitleBar;
                break;
            case E_EnableVolumeBar:
                enable = _enableVolumeBar;
                break;
            case E_EnableSkinRemote:
                enable = _enableSkinRemote;
                break;
            case E_EnableMediaOption:
                enable = _enableMediaOption;
                break;
            case E_PageSlotTimeInEpg:
                enable = _showDateRangeInEpg;
                break;
            case E_ShowVideoQualityHD:
                enable = _showVideoQualityHd;
                break;
            case E_ShowTimeSlotHeaderInEpg:
                enable = _enableTimeSlotHeaderInEpg;
                break;
            case E_ShowDateRangeInDatePickerInEpg:
                enable = _enableDateRangeInDatePickerInEpg;
                break;
            case E_EPGChannelStripShowMinHeight:
                enable = _epgChannelStripShowMinHeight;
                break;
            case E_EnableDiscoveryLanAAPBoxes:
                enable = _enableDiscoveryLanAPPBoxes;
                break;
            case E_EnableAppolloSetup:
                enable = _enableAppolloSetup;
                break;
            default:
                break;
        }
        return enable;
    }

}
