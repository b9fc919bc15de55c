package com.renvito.slingPlayer.Application;

/**
 * This class keeps track of optional player features that can be
 * enabled or disabled at runtime.
 * */
public class SpmOptionalFeatures {
    /**
     * All settings are static, so they are shared across the whole process and start from these
     * defaults each time the class is loaded.
     */
    private static boolean _enableTitleBar = false;
    private static boolean _enableVolumeBar = false;
    private static boolean _enableSkinRemote = false;
    /**
     * Default 30. setPageSlotTime stores any int with no range check.
     */
    private static int _pageSlotTime = 30;
    private static boolean _enableMediaOption  = true;
    private static boolean _showDateRangeInEpg = false;
	private static boolean _showVideoQualityHd = false;
    private static boolean _enableTimeSlotHeaderInEpg = false;
    private static boolean _enableDateRangeInDatePickerInEpg = false;
    private static boolean _epgChannelStripShowMinHeight = false; // Channel strip shows a minimum number of rows
    private static boolean _enableDiscoveryLanAPPBoxes = true;
    private static boolean _enableAppolloSetup = true;
    private static boolean _enableSlingTvPromo = true;
    private static boolean _enablePaidApp = false;

    /**
     * A new constant needs a case in both setOptFeatures and getOptFeatures. Without one, setting
     * it is ignored and reading it returns false.
     */
    public enum Opt_Features {
        E_EnableTitleBar, // Enable Sling Title Bar
        E_EnableVolumeBar, // Enable Sling Volume Bar
        E_EnableSkinRemote, // Enable remote from Skin
        E_EnableMediaOption,
        E_PageSlotTimeInEpg,// Show Date Range in Epg
        E_ShowVideoQualityHD, // Show The Video Quality HD Feature 
        E_ShowTimeSlotHeaderInEpg, // Show the TimeSlot in Header in EPG
        E_ShowDateRangeInDatePickerInEpg, // Show the Date Range in EPG date picker
        E_EPGChannelStripShowMinHeight,// Show the epg channel strip with minimum rows
        E_EnableDiscoveryLanAAPBoxes,
        E_EnableAppolloSetup,
        E_EnableSlingTvPromo,
        E_EnablePaidApp

    }

    /**
     * This method used to set optional features
     */
    public static void setOptFeatures(Opt_Features feature, boolean enable) {
        // A null feature makes this switch throw NullPointerException.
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
        // This constant stores into _showDateRangeInEpg and never changes _pageSlotTime, which
        // only setPageSlotTime writes.
        case E_PageSlotTimeInEpg:
            _showDateRangeInEpg = enable;
            break;
        case E_ShowVideoQualityHD:
            _showVideoQualityHd=enable;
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
        case E_EnableSlingTvPromo:
            _enableSlingTvPromo=enable;
            break;

        case E_EnablePaidApp:
            _enablePaidApp=enable;
            break;


        default:
            break;
        }

    }

    /**
     * This method used to set the page slot time
     */
    public static void setPageSlotTime(int time) {
        _pageSlotTime = time;
    }

    /**
     * This method used to get the page slot time
     * */
    public static int getPageSlotTime() {
        return _pageSlotTime;
    }

    /**
     * Default 10 rows. This is separate from the _epgChannelStripShowMinHeight flag and is read
     * through getsetEPGChannelStripShowMinHeight.
     */
    private static int _epgChannelStripShowMinHeightValue = 10;

    /**
     * This method used to set the Minimum Channel strip shows in EPG
     * 
     * @param minHeight
     */
    public static void setEPGChannelStripShowMinHeight(int minHeight) {
        _epgChannelStripShowMinHeightValue = minHeight;
    }

    /**
     * This method used to get the Minimum Channel strip shows in EPG
     */
    public static int getsetEPGChannelStripShowMinHeight() {
        return _epgChannelStripShowMinHeightValue;
    }

    /**
     * This method used to get optional features
     */
    public static boolean getOptFeatures(Opt_Features features) {
        // Starts false, so any constant without a case reads as disabled.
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
            enable=_enableAppolloSetup;
            break;
        case E_EnableSlingTvPromo:
            enable=_enableSlingTvPromo;
            break;
        case E_EnablePaidApp:
            enable=_enablePaidApp;
            break;
        default:
            break;
        }
        return enable;
    }

}
