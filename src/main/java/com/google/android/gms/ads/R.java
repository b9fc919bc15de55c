package com.google.android.gms.ads;

public final class R {
    public static final class string {
        public static final int common_android_wear_notification_needs_update_text = 2131493052;
        public static final int common_android_wear_update_text = 2131493053;
        public static final int common_android_wear_update_title = 2131493054;
        public static final int common_google_play_services_enable_button = 2131493055;
        public static final int common_google_play_services_enable_text = 2131493056;
        public static final int common_google_play_services_enable_title = 2131493057;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131493058;
        public static final int common_google_play_services_install_button = 2131493059;
        public static final int common_google_play_services_install_text_phone = 2131493060;
        public static final int common_google_play_services_install_text_tablet = 2131493061;
        public static final int common_google_play_services_install_title = 2131493062;
        public static final int common_google_play_services_invalid_account_text = 2131493063;
        public static final int common_google_play_services_invalid_account_title = 2131493064;
        public static final int common_google_play_services_needs_enabling_title = 2131493065;
        public static final int common_google_play_services_network_error_text = 2131493066;
        public static final int common_google_play_services_network_error_title = 2131493067;
        public static final int common_google_play_services_notification_needs_installation_title = 2131493068;
        public static final int common_google_play_services_notification_needs_update_title = 2131493069;
        public static final int common_google_play_services_notification_ticker = 2131493070;
        public static final int common_google_play_services_sign_in_failed_text = 2131493071;
        public static final int common_google_play_services_sign_in_failed_title = 2131493072;
        public static final int common_google_play_services_unknown_issue = 2131493073;
        public static final int common_google_play_services_unsupported_text = 2131493074;
        public static final int common_google_play_services_unsupported_title = 2131493075;
        public static final int common_google_play_services_update_button = 2131493076;
        public static final int common_google_play_services_update_text = 2131493077;
        public static final int common_google_play_services_update_title = 2131493078;
        public static final int common_open_on_phone = 2131493079;
        public static final int common_signin_button_text = 2131493080;
        public static final int common_signin_button_text_long = 2131493081;
        public static final int commono_google_play_services_api_unavailable_text = 2131493082;
        public static final int create_calendar_message = 2131493096;
        public static final int create_calendar_title = 2131493097;
        public static final int decline = 2131493117;
        public static final int store_picture_message = 2131493561;
        public static final int store_picture_title = 2131493562;
        public static final int accept = 2131492961;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131230757;
        public static final int common_signin_btn_dark_text_default = 2131230758;
        public static final int common_signin_btn_dark_text_disabled = 2131230759;
        public static final int common_signin_btn_dark_text_focused = 2131230760;
        public static final int common_signin_btn_dark_text_pressed = 2131230761;
        public static final int common_signin_btn_default_background = 2131230762;
        public static final int common_signin_btn_light_text_default = 2131230763;
        public static final int common_signin_btn_light_text_disabled = 2131230764;
        public static final int common_signin_btn_light_text_focused = 2131230765;
        public static final int common_signin_btn_light_text_pressed = 2131230766;
        public static final int common_signin_btn_text_dark = 2131230899;
        public static final int common_signin_btn_text_light = 2131230900;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131558577;
    }

    public static final class id {
        public static final int adjust_height = 2131361814;
        public static final int adjust_width = 2131361815;
        public static final int none = 2131361806;
        public static final int normal = 2131361802;
        public static final int hybrid = 2131361816;
        public static final int satellite = 2131361817;
        public static final int terrain = 2131361818;
        public static final int wrap_content = 2131361826;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837591;
        public static final int common_ic_googleplayservices = 2130837595;
        public static final int common_signin_btn_icon_dark = 2130837596;
        public static final int common_signin_btn_icon_disabled_dark = 2130837597;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837598;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837599;
        public static final int common_signin_btn_icon_disabled_light = 2130837600;
        public static final int common_signin_btn_icon_focus_dark = 2130837601;
        public static final int common_signin_btn_icon_focus_light = 2130837602;
        public static final int common_signin_btn_icon_light = 2130837603;
        public static final int common_signin_btn_icon_normal_dark = 2130837604;
        public static final int common_signin_btn_icon_normal_light = 2130837605;
        public static final int common_signin_btn_icon_pressed_dark = 2130837606;
        public static final int common_signin_btn_icon_pressed_light = 2130837607;
        public static final int common_signin_btn_text_dark = 2130837608;
        public static final int common_signin_btn_text_disabled_dark = 2130837609;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837610;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837611;
        public static final int common_signin_btn_text_disabled_light = 2130837612;
        public static final int common_signin_btn_text_focus_dark = 2130837613;
        public static final int common_signin_btn_text_focus_light = 2130837614;
        public static final int common_signin_btn_text_light = 2130837615;
        public static final int common_signin_btn_text_normal_dark = 2130837616;
        public static final int common_signin_btn_text_normal_light = 2130837617;
        public static final int common_signin_btn_text_pressed_dark = 2130837618;
        public static final int common_signin_btn_text_pressed_light = 2130837619;
        public static final int ic_plusone_medium_off_client = 2130837710;
        public static final int ic_plusone_small_off_client = 2130837711;
        public static final int ic_plusone_standard_off_client = 2130837712;
        public static final int ic_plusone_tall_off_client = 2130837713;
        public static final int powered_by_google_dark = 2130837829;
        public static final int powered_by_google_light = 2130837830;
    }

    public static final class attr {
        public static final int adSize = 2130772007;
        public static final int adSizes = 2130772008;
        public static final int adUnitId = 2130772009;
        public static final int cameraBearing = 2130772026;
        public static final int cameraTargetLat = 2130772027;
        public static final int cameraTargetLng = 2130772028;
        public static final int cameraTilt = 2130772029;
        public static final int cameraZoom = 2130772030;
        public static final int circleCrop = 2130772024;
        public static final int imageAspectRatio = 2130772023;
        public static final int imageAspectRatioAdjust = 2130772022;
        public static final int liteMode = 2130772031;
        public static final int mapType = 2130772025;
        public static final int uiCompass = 2130772032;
        public static final int uiMapToolbar = 2130772040;
        public static final int uiRotateGestures = 2130772033;
        public static final int uiScrollGestures = 2130772034;
        public static final int uiTiltGestures = 2130772035;
        public static final int uiZoomControls = 2130772036;
        public static final int uiZoomGestures = 2130772037;
        public static final int useViewLifecycle = 2130772038;
        public static final int zOrderOnTop = 2130772039;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427330;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = new int[]{R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop, R.attr.uiMapToolbar};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
    }
}
