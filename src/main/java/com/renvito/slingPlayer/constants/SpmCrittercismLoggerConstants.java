/*
 * Defines fixed breadcrumb labels for Crittercism logging, grouped by screen: EULA, login,
 * disconnected view, streaming, My Media, EPG, settings and the My Media gallery. Each label
 * follows a 'Screen -> action' pattern, and the My Media ones add a further level such as 'Mymedia
 * -> Preview -> ...'. Every member is a compile-time String constant, so the text of each label is
 * fixed in the code.
 */
package com.renvito.slingPlayer.constants;

public class SpmCrittercismLoggerConstants {


    /*
     * Crittercism EULA Screen breadcrumb constants
     */
    public static final String BREADSCRUM_NAME_EULA_ACCEPT_CLICKED = "EULA -> I accept clicked";
    /**
     * The accept and decline labels differ only in their action text, so the two EULA choices stay
     * separate.
     */
    public static final String BREADSCRUM_NAME_EULA_I_DONT_ACCEPT_CLICKED = "EULA -> I do not accept clicked";

    /*
     * Crittercism Login Screen breadcrumb constants
     */

    public static final String BREADSCRUM_NAME_LOGIN_CLICKED = "Login -> Login clicked";
    /*
     * Crittercism Non Streaming Screen breadcrumb constants
     */
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_DIRECTORY_CLICKED =
            "DisconnectedView -> Directory button clicked";
    /**
     * The disconnected-view labels share the 'DisconnectedView -> ' prefix and mostly end in
     * 'button clicked'.
     */
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_MYMEDIA_CLICKED =
            "DisconnectedView -> Mymedia button clicked";
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_GUIDE_CLICKED =
            "DisconnectedView -> Guide button clicked";
    /**
     * The text names 'SlingTV Remote' while the constant name says SLINGREMOTE.
     */
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_SLINGREMOTE_CLICKED =
            "DisconnectedView -> SlingTV Remote button clicked";
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_HELP_CLICKED =
            "DisconnectedView -> Help button clicked";

    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_CANCEL_CLICKED =
            "DisconnectedView -> Cancel button clicked";

    /**
     * Unlike the buttons above, the Connect and Settings labels carry no 'clicked' suffix.
     */
    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_CONNECT_CLICKED ="DisconnectedView -> Connect";

    public static final String BREADSCRUM_NAME_DISCONNECTED_OPTION_SETTINGS_CLICKED ="DisconnectedView -> Settings";

    /*
     * Crittercism Streaming Screen breadcrumb constants
     */
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_DISCONNECT_CLICKED =
            "Streaming -> Disconnect button clicked";
    /**
     * Streaming labels all begin with 'Streaming -> ' and end with 'clicked'.
     */
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_DEVICES_CLICKED =
            "Streaming -> Devices button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_KEYPAD_CLICKED =
            "Streaming -> Numeric KeyPad button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_FB_CLICKED =
            "Streaming -> Facebook button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_REMOTE_CLICKED =
            "Streaming -> Remote button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_VIDEO_QUALITY_CLICKED =
            "Streaming -> Video Quality change button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_GUIDE_CLICKED =
            "Streaming -> Guide button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_ASPECT_CLICKED =
            "Streaming -> Aspect button clicked";
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_ZOOM_CLICKED =
            "Streaming -> Zoom button clicked";
    /**
     * Names the quality indicator separately from the quality change button above, so the two
     * remain distinguishable.
     */
    public static final String BREADSCRUM_NAME_STREAMING_OPTION_VIDEO_QUALITY_INDICATOR_CLICKED =
            "Streaming -> Video quality indicator button clicked";

    /*
     * My media screen
     *
     */
    public static final String BREADSCRUM_NAME_MYMEDIA_SELECT_CLICKED = "Mymedia -> Select button clicked";
    /**
     * Ends in a trailing ' -> ' instead of an action, unlike every other label here.
     */
    public static final String BREADSCRUM_NAME_C2P2_ALBUM_CLICKED = "Mymedia -> Album clicked -> ";
    //Option screen - preview
    public static final String BREADSCRUM_NAME_C2P2_PREVIEW_LIVE_TV_CLICKED = "Mymedia -> Preview -> Live TV clicked";
    /**
     * Preview labels differ only in projector versus sync and in videos versus photos.
     */
    public static final String BREADSCRUM_NAME_C2P2_PREVIEW_SLING_PROJECTOR_VIDEOS_CLICKED = "Mymedia -> Preview -> Sling projector videos clicked";
    public static final String BREADSCRUM_NAME_C2P2_PREVIEW_SLING_SYNC_VIDEOS_CLICKED = "Mymedia -> Preview -> Sling sync videos clicked";
    /**
     * The text says 'photos' although the constant name says IMAGES.
     */
    public static final String BREADSCRUM_NAME_C2P2_PREVIEW_SLING_PROJECTOR_IMAGES_CLICKED = "Mymedia -> Preview -> Sling projector photos clicked";
    public static final String BREADSCRUM_NAME_C2P2_PREVIEW_SLING_SYNC_IMAGES_CLICKED = "Mymedia -> Preview -> Sling sync photos clicked";

    /*
     * EPG screen
     */

public static final String BREADSCRUM_NAME_EPG_REFRESH_CLICKED = "EPG -> Refresh button clicked";
    /**
     * EPG tab labels name the tab; the two save-favorites labels name the answer given.
     */
    public static final String BREADSCRUM_NAME_EPG_FAV_CLICKED = "EPG -> Favorite tab clicked";
    public static final String  BREADSCRUM_NAME_EPG_ALL_CLICKED = "EPG -> All tab clicked";
    public static final String BREADSCRUM_NAME_EPG_HD_CLICKED = "EPG -> HD tab clicked";
    public static final String BREADSCRUM_NAME_EPG_SAVE_FAV_YES_CLICKED = "EPG -> Save favorites, Yes clicked";
    public static final String BREADSCRUM_NAME_EPG_SAVE_FAV_NO_CLICKED = "EPG -> Save favorites, No clicked";

    /*
     * settings screen
     */

    public static final String BREADSCRUM_NAME_LOGOUT_CLICKED ="Settings -> Logout clicked";
    /**
     * Reads 'Feedback click' rather than 'clicked' as in the other settings labels.
     */
    public static final String BREADSCRUM_NAME_FEEDBACK_CLICKED ="Settings -> Feedback click";
    public static final String BREADSCRUM_NAME_HOME_CHANNEL_CLICKED = "Settings -> Home channel clicked";
    public static final String BREADSCRUM_NAME_VIDEO_QUALITY_CLICKED = "Settings -> Video quality clicked";
    public static final String BREADSCRUM_NAME_SETTINGS_OK_CLICKED = "Settings -> Ok clicked";
    public static final String BREADSCRUM_NAME_AUTO_SYNC_CLICKED = "Settings -> Auto Sync box select clicked";
    public static final String BREADSCRUM_NAME_CLEAR_SYNC_HISTORY_CLICKED = "Settings -> Clear sync history clicked";
    public static final String BREADSCRUM_NAME_VIEW_INTRO_CLICKED = "Settings -> View Intro clicked";
    public static final String BREADSCRUM_NAME_PRIVACY_POLICY_CLICKED = "Settings -> Privacy policy clicked";
    public static final String BREADSCRUM_NAME_LAUNCH_PREFERENCE_CLICKED = "Settings -> Launch Preference clicked";
    public static final String BREADSCRUM_NAME_HELP_BUTTON_CLICKED = "Settings -> Help Button clicked";

    /*
     *  Mymedia - C2P2 craitercism breadcrum strings
     */

    public static final String BREADSCRUM_NAME_C2P2_GALLERY_LIVE_TV_CLICKED = "Mymedia -> Gallery -> Live TV clicked";
    /**
     * Gallery labels mirror the preview labels above, with 'Gallery' in place of 'Preview'.
     */
    public static final String BREADSCRUM_NAME_C2P2_SLING_PROJECTOR_IN_GALLERY_VIDEOS_CLICKED =
            "Mymedia -> Gallery -> Sling projector videos clicked";
    public static final String BREADSCRUM_NAME_C2P2_SLING_SYNC_IN_GALLERY_VIDEOS_CLICKED =
            "Mymedia -> Gallery -> Sling sync videos clicked";
    public static final String BREADSCRUM_NAME_C2P2_SLING_PROJECTOR_IN_GALLERY_PHOTOS_CLICKED =
            "Mymedia -> Gallery -> Sling projector photos clicked";
    public static final String BREADSCRUM_NAME_C2P2_SLING_SYNC_IN_GALLERY_PHOTOS_CLICKED =
            "Mymedia -> Gallery -> Sling sync photos clicked";
}
