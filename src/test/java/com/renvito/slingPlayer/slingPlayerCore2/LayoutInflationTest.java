package com.renvito.slingPlayer.slingPlayerCore2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.renvito.slingPlayer.C2P2.SlingTv.SpmBackEditText;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2ViewPager;
import com.renvito.slingPlayer.Gallery.HeaderGridView;
import com.renvito.slingPlayer.Gallery.SpmProgramView;
import com.renvito.slingPlayer.Widgets.EPG.PageViewGroup;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGChannelStrip;
import com.renvito.slingPlayer.Widgets.EPG.TabView;
import com.renvito.slingPlayer.Widgets.EPG.TimeslotHeader;
import com.renvito.slingPlayer.Widgets.EPG.Toggler;
import com.renvito.slingPlayer.Widgets.SpmCirclePageIndicator;
import com.renvito.slingPlayer.Widgets.SpmIconPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each layout inflates under the app theme and holds, under the ids its screen looks up, views of
 * the types the screen's code casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest
{
	/**
	 * Each row is a layout id followed by pairs of (view id, expected class). A view id of 0
	 * stands for the root. A row holding only a layout id checks just that the layout inflates.
	 * Order within a row does not matter; it only sets the index shown in failure messages.
	 */
	private static final Object[][] LAYOUTS = {
		{ R.layout.main_activity, R.id.main_fragment_holder, FrameLayout.class },
		{ R.layout.main_fragment_layout, android.R.id.tabhost, FragmentTabHost.class,
			android.R.id.tabcontent, FrameLayout.class, R.id.full_screen_container, ViewGroup.class,
			R.id.main_tabwidget_container, View.class, R.id.main_toolbar_fragment_container, ViewGroup.class,
			R.id.launch_settings_button, View.class, R.id.video_placeholder_view, ViewGroup.class },
		{ R.layout.tabwidget, R.id.tab_indicator_text, TextView.class },
		{ R.layout.main_fragment_toolbar, 0, Toolbar.class, R.id.streaming_menu_disconnect, Button.class,
			R.id.streaming_slingTv, Button.class, R.id.main_tab_title, TextView.class,
			R.id.Options_btn_HandOff, ImageButton.class, R.id.Options_btn_AO, Button.class },
		{ R.layout.fragment_login, R.id.sac_login_username_editText, EditText.class,
			R.id.sac_login_password_editText, EditText.class, R.id.sac_login_button, View.class,
			R.id.sac_create_account_button, Button.class, R.id.slingbox_promo_holder, ViewGroup.class,
			R.id.launch_sb_promo, View.class, R.id.sac_login_fields_holder, View.class,
			R.id.sac_login_progress, ProgressBar.class },
		{ R.layout.eula_fragment_layout, R.id.eula_language_spinner, Spinner.class,
			R.id.eula_webview, WebView.class, R.id.eula_accept_button, View.class,
			R.id.eula_decline_button, View.class, R.id.eula_back_button, View.class },
		{ R.layout.spinner_dropdown_item, 0, TextView.class },
		{ R.layout.text_body, 0, TextView.class },
		{ R.layout.generic_dialog_mono, 0, RelativeLayout.class, R.id.generic_dialog, RelativeLayout.class,
			R.id.button_yes, Button.class, R.id.dialog_title_image, ImageView.class,
			R.id.dialog_title_text, TextView.class, R.id.dialog_body, RelativeLayout.class },
		{ R.layout.generic_dialog, R.id.generic_dialog, RelativeLayout.class, R.id.button_yes, Button.class,
			R.id.button_no, Button.class, R.id.button_no_divider, ImageView.class,
			R.id.dialog_title_image, ImageView.class, R.id.dialog_title_text, TextView.class,
			R.id.dialog_body, RelativeLayout.class },
		{ R.layout.generic_dialog_tri, R.id.generic_dialog, RelativeLayout.class, R.id.button_yes, Button.class,
			R.id.button_no, Button.class, R.id.button_neutral, Button.class,
			R.id.button_no_divider, ImageView.class, R.id.button_neutral_divider, ImageView.class,
			R.id.dialog_title_image, ImageView.class, R.id.dialog_title_text, TextView.class,
			R.id.dialog_body, RelativeLayout.class },
		{ R.layout.facebook_dialog, R.id.button_yes, Button.class, R.id.button_no, Button.class,
			R.id.button_neutral, Button.class, R.id.button_no_divider, ImageView.class,
			R.id.button_neutral_divider, ImageView.class, R.id.dialog_title_image, ImageView.class,
			R.id.dialog_title_text, TextView.class, R.id.dialog_body, RelativeLayout.class },
		{ R.layout.directory_view, R.id.no_slingbox_text, TextView.class,
			R.id.spm_standard_list_caption, TextView.class, R.id.btn_directory_screen_refresh, ImageView.class,
			R.id.setup_new_layout, View.class, R.id.setup_new, Button.class, R.id.actual_list, ListView.class,
			R.id.btn_back_button, ImageButton.class },
		{ R.layout.dirrow, R.id.labeldir, TextView.class, R.id.labelicon, ImageView.class,
			R.id.sling_box_selected, ImageButton.class, R.id.sling_box_option, Button.class },
		{ R.layout.reminder_dialog, R.id.reminder_button_Cancel, Button.class, R.id.reminder_button_watch, Button.class,
			R.id.reminder_button_no_divider, ImageView.class, R.id.reminder_dialog_body_text, TextView.class,
			R.id.reminder_dialog_title_text, TextView.class },
		{ R.layout.reminder_dialog_body, 0, LinearLayout.class, R.id.reminder_textName, TextView.class,
			R.id.reminder_textTime, TextView.class, R.id.reminder_textDesc, TextView.class },
		{ R.layout.select_window, R.id.select_window_id, ViewGroup.class, R.id.select_window_caption, TextView.class,
			R.id.actual_list, ListView.class, R.id.select_window_cancel, Button.class,
			R.id.select_window_top_right, ViewGroup.class },
		{ R.layout.select_window_item, 0, ViewGroup.class, R.id.select_window_item_text, TextView.class,
			R.id.select_window_item_check, ImageView.class },
		{ R.layout.select_dialog_item, R.id.select_window_item_text, TextView.class,
			R.id.select_window_item_check, ImageView.class },
		{ R.layout.conflict_body, R.id.conflict_caption, TextView.class, R.id.conflict_password, EditText.class,
			R.id.isAdmin_CheckBox, SwitchCompat.class },
		{ R.layout.date_picker_layout, R.id.date_picker, DatePicker.class, R.id.time_picker, TimePicker.class,
			R.id.now_button, Button.class, R.id.ok_button, Button.class },
		{ R.layout.guest_referral_prompt, R.id.referral_mail_body, EditText.class, R.id.referral_email_id, EditText.class,
			R.id.referral_send_invite, View.class },
		{ R.layout.helpactivity, R.id.wv1, WebView.class, R.id.backButtonHelpback, Button.class,
			R.id.backButtonHelpnext, Button.class, R.id.progress_large, ProgressBar.class },
		{ R.layout.privacypolicy, R.id.PrivacyPolicy_Button, SwitchCompat.class, R.id.btn_back_button, View.class },
		{ R.layout.activity_spm_iap, R.id.playstore_message, TextView.class, R.id.upgrade_premium_button_id, Button.class,
			R.id.btn_back_button, View.class, R.id.IAPSetup_LayoutScreen, View.class,
			R.id.no_ads_text_desc_id, TextView.class, R.id.no_ads_text_id, TextView.class,
			R.id.no_ads_already_purchased, TextView.class, R.id.playstore_progress, ProgressBar.class },
		{ R.layout.streaming_fragment_main, 0, FrameLayout.class },
		{ R.layout.streaming_start_watching, R.id.start_watching, View.class, R.id.start_watching_text, View.class },
		{ R.layout.streaming, R.id.streaming_sequence, ViewGroup.class, R.id.streaming_video_View, RelativeLayout.class,
			R.id.streaming_video_overlay, ViewGroup.class, R.id.on_screen_menu, ViewGroup.class,
			R.id.on_screen_quality_indicator, ViewGroup.class, R.id.streaming_kbps, TextView.class,
			R.id.on_screen_right_bar, ViewGroup.class, R.id.Options_btn_remote_tab, ImageButton.class,
			R.id.Options_btn_key_pad, Button.class, R.id.program_title, TextView.class,
			R.id.status_View, TextView.class, R.id.running_status_View, TextView.class,
			R.id.Options_btn_Aspect, Button.class, R.id.Options_btn_Aspect_Selected, Button.class,
			R.id.Options_btn_Zoom_Out, Button.class, R.id.Options_btn_Zoom, Button.class,
			R.id.Options_btn_Devices, Button.class, R.id.Options_btn_Guide, Button.class,
			R.id.Options_btn_More, Button.class, R.id.Options_btn_Quality_HD, Button.class,
			R.id.Options_btn_Quality_AutoResolution, Button.class, R.id.Options_btn_Quality_HQ, Button.class,
			R.id.Options_btn_Quality, Button.class, R.id.Options_btn_Quality_AudioOnly, Button.class,
			R.id.Options_btn_Disconnect, Button.class, R.id.Options_btn_toggle_portrait, ImageButton.class,
			R.id.on_screen_portrait_bar, ViewGroup.class, R.id.Options_btn_fb_share, Button.class,
			R.id.Options_btn_remote_handoff, ImageButton.class },
		{ R.layout.streaming_sequence, R.id.StreamStartAnimation, ImageView.class, R.id.StreamStartStatus, TextView.class,
			R.id.StreamStartCancelLayout, ViewGroup.class, R.id.StreamStartCancel, Button.class },
		{ R.layout.progressview, R.id.progressroot, ViewGroup.class, R.id.progress_text, TextView.class },
		{ R.layout.progress_dialog_custom, R.id.progressText, TextView.class },
		{ R.layout.streaming_onscreen_portrait_text, R.id.playing_on_portrait, TextView.class,
			R.id.program_title_portrait, TextView.class, R.id.Options_btn_toggle_landscape, ImageButton.class },
		{ R.layout.streaming_onscreen_portrait_video, R.id.portrait_top, ViewGroup.class,
			R.id.portrait_bottom, ViewGroup.class, R.id.program_title_portrait, TextView.class,
			R.id.Options_btn_toggle_landscape, ImageButton.class },
		{ R.layout.debug_info_dialog_item, R.id.debug_player_version, TextView.class,
			R.id.debug_video_quality, TextView.class, R.id.debug_bit_rate, TextView.class,
			R.id.debug_finder_id, TextView.class, R.id.debug_firmware_version, TextView.class,
			R.id.debug_input_source, TextView.class, R.id.debug_input_brand, TextView.class,
			R.id.debug_lineup_id, TextView.class, R.id.debug_zip_code, TextView.class,
			R.id.debug_device_model, TextView.class, R.id.debug_tcp_relay_indicator, ViewGroup.class,
			R.id.debug_connection_type, TextView.class },
		{ R.layout.audioonlyview, 0, View.class, R.id.audioonlyroot, View.class, R.id.audio_description_2, TextView.class },
		{ R.layout.novideosingalview, R.id.novideosignalroot, View.class, R.id.toptextbox, TextView.class },
		{ R.layout.rokuview, R.id.rokuviewroot, View.class },
		{ R.layout.feedback, R.id.Ok_Button, Button.class, R.id.Feedback_Text, EditText.class,
			R.id.feedback_spinner, Spinner.class, R.id.btn_back_button, View.class },
		{ R.layout.feedback_spinner_item, 0, TextView.class },
		{ R.layout.settings, R.id.Settings_RLayout_data_cap, RelativeLayout.class, R.id.data_cap_check_box, SwitchCompat.class, R.id.BitRateMonitoring_CheckBox, SwitchCompat.class, R.id.ShowControls_CheckBox, SwitchCompat.class, R.id.AutoSelect_CheckBox, SwitchCompat.class, R.id.RecentsGesture_CheckBox, SwitchCompat.class, R.id.ChannelUpDown_CheckBox, SwitchCompat.class, R.id.data_cap_label, TextView.class, R.id.version_value, TextView.class, R.id.LoggedIn_Label, TextView.class, R.id.LaunchPref_Value, TextView.class, R.id.PrivacyPolicy_Value, TextView.class, R.id.PrivacyPolicy_Label, TextView.class, R.id.HomeChannel_Value, TextView.class, R.id.HomeChannel_Label, TextView.class, R.id.Add_New_Roku_Lbl, TextView.class, R.id.AutoSync_Value, TextView.class, R.id.AutoSync_Label, TextView.class, R.id.ClearSyncHistory_Label, TextView.class, R.id.videoQualityLayout, ViewGroup.class, R.id.Settings_General, ViewGroup.class, R.id.Settings_Sources, ViewGroup.class, R.id.Settings_About, ViewGroup.class, R.id.Settings_Directory, ViewGroup.class, R.id.Settings_SlingTv, ViewGroup.class, R.id.ok_button_layout, ViewGroup.class, R.id.Settings_LaunchPref, ViewGroup.class, R.id.Settings_Help, ViewGroup.class, R.id.Settings_RLayoutViewIntro, ViewGroup.class, R.id.Settings_RLayoutIAP, ViewGroup.class, R.id.Settings_RLayout8, ViewGroup.class, R.id.Settings_RLayoutAutoSync, ViewGroup.class, R.id.Settings_RLayoutClearSyncHistory, ViewGroup.class, R.id.Settings_RLayout3, ViewGroup.class, R.id.Settings_IPBasedRoku, ViewGroup.class, R.id.Settings_Feedback, ViewGroup.class, R.id.settings_full_screen_container, ViewGroup.class, R.id.Logout_Button, Button.class, R.id.ok_button_settings, Button.class, R.id.Dump_Log, Button.class, R.id.MoreOptions_Close, ImageButton.class, R.id.settings_reconfig_component, View.class, R.id.settings_reconfig_composite, View.class, R.id.settings_reconfig_network, View.class, R.id.settings_guest_referral, ViewGroup.class, R.id.settings_launch_promo, ViewGroup.class, R.id.settings_mail_logfile, ViewGroup.class, R.id.settings_guest_referral_link, TextView.class, R.id.settings_promo_option_text, TextView.class },
		{ R.layout.settings_general, R.id.btn_back_button, View.class, R.id.LaunchPref_CheckBox, SwitchCompat.class, R.id.ShowControls_CheckBox, SwitchCompat.class, R.id.AutoSelect_CheckBox, SwitchCompat.class, R.id.RecentsGesture_CheckBox, SwitchCompat.class, R.id.ChannelUpDown_CheckBox, SwitchCompat.class, R.id.settings_guest_referral, ViewGroup.class, R.id.settings_launch_promo, ViewGroup.class, R.id.settings_mail_logfile, ViewGroup.class, R.id.settings_guest_referral_link, TextView.class, R.id.settings_promo_option_text, TextView.class },
		{ R.layout.settings_quality, R.id.btn_back_button, View.class, R.id.videoQualityLayout, ViewGroup.class, R.id.VideoQuality_Value, TextView.class, R.id.data_cap_label, TextView.class, R.id.BitRateMonitoring_CheckBox, SwitchCompat.class, R.id.data_cap_check_box, SwitchCompat.class, R.id.Settings_RLayout_data_cap, RelativeLayout.class },
		{ R.layout.settings_sources, R.id.btn_back_button, View.class, R.id.settings_reconfig_component, View.class, R.id.settings_reconfig_composite, View.class, R.id.settings_reconfig_network, View.class },
		{ R.layout.settings_about, R.id.btn_back_button, View.class, R.id.About_Version, TextView.class, R.id.progress_large, ProgressBar.class, R.id.webView, WebView.class, R.id.About_Website, ViewGroup.class, R.id.About_Support, ViewGroup.class, R.id.About_Twitter, ViewGroup.class, R.id.About_Facebook, ViewGroup.class },
		{ R.layout.homechannel, R.id.HomeChannel_Screen, RelativeLayout.class, R.id.keypad_Layout, RelativeLayout.class, R.id.btn_back_button, View.class },
		{ R.layout.rokusetup, R.id.RokuSetup_Screen, RelativeLayout.class, R.id.RokuSetup_HomeScreen, RelativeLayout.class, R.id.RokuSetup_IPKeyPad_Screen, RelativeLayout.class, R.id.RokuSetup_Title, TextView.class, R.id.BtnEnterIp, Button.class, R.id.btn_back_button, View.class, R.id.RokuSetup_discovery_progress, View.class },
		{ R.layout.onscreenkeypad, R.id.on_screen_kay_pad, ViewGroup.class, R.id.recents_hori_view, ViewGroup.class, R.id.enterbutton, Button.class, R.id.Buttondot, Button.class, R.id.Button00, Button.class, R.id.Button01, Button.class, R.id.Button02, Button.class, R.id.Button03, Button.class, R.id.Button04, Button.class, R.id.Button05, Button.class, R.id.Button06, Button.class, R.id.Button07, Button.class, R.id.Button08, Button.class, R.id.Button09, Button.class, R.id.clearbuttonKeypad, ImageView.class, R.id.delbuttonKeypad, ImageView.class, R.id.channelnumber1, TextView.class },
		{ R.layout.onscreenkeypadhome, R.id.on_screen_kay_pad, ViewGroup.class, R.id.enterbutton, Button.class, R.id.Buttondot, Button.class, R.id.Button00, Button.class, R.id.Button01, Button.class, R.id.Button02, Button.class, R.id.Button03, Button.class, R.id.Button04, Button.class, R.id.Button05, Button.class, R.id.Button06, Button.class, R.id.Button07, Button.class, R.id.Button08, Button.class, R.id.Button09, Button.class, R.id.clearbuttonKeypad, ImageView.class, R.id.delbuttonKeypad, ImageView.class, R.id.channelnumber1, TextView.class },
		{ R.layout.remotetab, R.id.RemoteTab, ViewGroup.class, R.id.RemoteTab_DVR, Button.class, R.id.RemoteTab_Dpad, Button.class, R.id.RemoteTab_Keypad, Button.class, R.id.RemoteTab_Misc, Button.class, R.id.RemoteTab_Close, ImageButton.class, R.id.VolumeControl, LinearLayout.class, R.id.VolumeBar, SeekBar.class, R.id.VolumeIcon, ImageView.class },
		{ R.layout.dvrbar, R.id.dvrbar, ViewGroup.class, R.id.DVR_btn_rewind, ImageButton.class, R.id.DVR_btn_skip_back, ImageButton.class, R.id.DVR_btn_pause, ImageButton.class, R.id.DVR_btn_play, ImageButton.class, R.id.DVR_btn_skip_forward, ImageButton.class, R.id.DVR_btn_forward, ImageButton.class },
		{ R.layout.dpad_view, R.id.spm_remote_dpad, ViewGroup.class, R.id.spm_remote_exit, Button.class, R.id.spm_remote_left, Button.class, R.id.spm_remote_right, Button.class, R.id.spm_remote_ok, Button.class, R.id.spm_remote_up, Button.class, R.id.spm_remote_down, Button.class, R.id.spm_remote_channel_p, Button.class, R.id.spm_remote_channel_m, Button.class, R.id.spm_remote_power, Button.class, R.id.spm_remote_liveTv, Button.class },
		{ R.layout.streaming_onscreen_more, R.id.Streaming_MoreOptions, ViewGroup.class, R.id.more_options_standard, ViewGroup.class, R.id.more_options_letterbox, ViewGroup.class, R.id.more_options_zoom, ViewGroup.class, R.id.more_options_auto, ViewGroup.class, R.id.MoreOptions_Close, View.class, R.id.more_options_help, View.class, R.id.more_options_sources, View.class, R.id.more_options_zoom_img, ImageButton.class, R.id.remoteFrameLayoutthird_label, TextView.class },
		{ R.layout.full_screen_options, R.id.remoteFrameLayoutfirst_grp, ViewGroup.class, R.id.remoteFrameLayoutfirst, ViewGroup.class, R.id.remoteFrameLayoutfirst_label, TextView.class, R.id.remoteFrameLayoutsecond_grp, ViewGroup.class, R.id.remoteFrameLayoutsecond, ViewGroup.class, R.id.remoteFrameLayoutsecond_label, TextView.class, R.id.remoteFrameLayoutthird_grp, ViewGroup.class, R.id.remoteFrameLayoutthird, ViewGroup.class, R.id.remoteFrameLayoutthird_label, TextView.class, R.id.remoteFrameLayoutfourth_grp, ViewGroup.class, R.id.remoteFrameLayoutfourth, ViewGroup.class, R.id.remoteFrameLayoutfourth_label, TextView.class, R.id.remoteFrameLayoutfifth_grp, ViewGroup.class, R.id.remoteFrameLayoutfifth, ViewGroup.class, R.id.remoteFrameLayoutfifth_label, TextView.class, R.id.remoteFrameLayoutsixth_grp, ViewGroup.class, R.id.remoteFrameLayoutsixth, ViewGroup.class, R.id.remoteFrameLayoutsixth_label, TextView.class, R.id.remoteFrameLayoutseventh_grp, ViewGroup.class, R.id.remoteFrameLayoutseventh, ViewGroup.class, R.id.remoteFrameLayoutseventh_label, TextView.class, R.id.remoteFrameLayouteighth_grp, ViewGroup.class, R.id.remoteFrameLayouteighth, ViewGroup.class, R.id.remoteFrameLayouteighth_label, TextView.class, R.id.remoteFrameLayoutninth_grp, ViewGroup.class, R.id.remoteFrameLayoutninth, ViewGroup.class, R.id.remoteFrameLayoutninth_label, TextView.class, R.id.remoteFrameLayouttenth_grp, ViewGroup.class, R.id.remoteFrameLayouttenth, ViewGroup.class, R.id.remoteFrameLayouttenth_label, TextView.class },
		{ R.layout.full_screen_image_item, 0, ImageButton.class },
		{ R.layout.full_screen_text_item, 0, Button.class },
		{ R.layout.spm_sling_tv_remote_dpad, R.id.sling_remote_up, Button.class, R.id.sling_remote_left, Button.class, R.id.sling_remote_ok, Button.class, R.id.sling_remote_right, Button.class, R.id.sling_remote_down, Button.class },
		{ R.layout.spm_sling_tv_remote_dvr, R.id.sling_remote_play, Button.class, R.id.sling_remote_stop, Button.class, R.id.sling_remote_forward, Button.class, R.id.sling_remote_backward, Button.class, R.id.sling_remote_previous, Button.class, R.id.sling_remote_next, Button.class },
		{ R.layout.spm_sling_tv_remote_misc, R.id.sling_remote_power, Button.class, R.id.sling_remote_channel_p, Button.class, R.id.sling_remote_channel_m, Button.class, R.id.sling_remote_misc_menu, Button.class, R.id.sling_remote_misc_guide, Button.class, R.id.sling_remote_misc_dvr, Button.class, R.id.sling_remote_misc_last, Button.class, R.id.sling_remote_misc_exit, Button.class, R.id.sling_remote_misc_rec, ImageButton.class },
		{ R.layout.spm_sling_tv_remote_keypad, R.id.spm_sling_tv_remote_keypad_holder, ViewGroup.class },
		{ R.layout.c2p2_box_list, 0, RelativeLayout.class },
		{ R.layout.intro_new_player, 0, View.class },
		{ R.layout.intro_gallery, 0, View.class },
		{ R.layout.intro_score, 0, View.class },
		{ R.layout.gridcell, 0, SpmProgramView.class, R.id.labelicon, ImageView.class, R.id.labeldir, TextView.class,
			R.id.channel_logo, ImageView.class, R.id.program_callsign, TextView.class,
			R.id.program_rating, TextView.class, R.id.program_progress, ProgressBar.class },
		{ R.layout.gallery_fragment_layout, android.R.id.tabhost, FragmentTabHost.class,
			android.R.id.tabcontent, FrameLayout.class },
		{ R.layout.epg_tab_layout, R.id.epg_tab_radio_group, RadioGroup.class, R.id.tab_all, RadioButton.class,
			R.id.tab_favourites, RadioButton.class, R.id.tab_hd_only, RadioButton.class, R.id.tab_sports, RadioButton.class,
			R.id.tab_shows, RadioButton.class, R.id.tab_movies, RadioButton.class, R.id.tab_family, RadioButton.class },
		{ R.layout.full_screen_pager, R.id.pager_main, ViewGroup.class, R.id.pager, ViewPager.class,
			R.id.circle_indicator, SpmCirclePageIndicator.class },
		{ R.layout.spm_sling_tv_remote_main, R.id.spm_sling_tv_remote_common, View.class, R.id.pager, ViewPager.class,
			R.id.circle_indicator, SpmCirclePageIndicator.class, R.id.indicator, SpmIconPageIndicator.class,
			R.id.spm_sling_tv_keyboard_layout, View.class, R.id.spm_sling_tv_keyboard_edit, SpmBackEditText.class,
			R.id.sling_tv_remote_keyboard, Button.class, R.id.sling_tv_remote_cancel, Button.class,
			R.id.sling_tv_remote_close, Button.class, R.id.sling_remote_menu, Button.class,
			R.id.sling_remote_back, Button.class, R.id.sling_remote_live_gallery, Button.class,
			R.id.sling_remote_options, Button.class },
		{ R.layout.c2p2_intro_base_layout, R.id.viewpager, SpmC2P2ViewPager.class, R.id.linearLayoutDots, LinearLayout.class,
			R.id.doneButtonId, View.class },
		{ tv.pellalin.service.sling.R.layout.pellalin_ad_banner, tv.pellalin.service.sling.R.id.pellalin_ad_banner_text, TextView.class },
		{ R.layout.grid_page, R.id.gridview, HeaderGridView.class },
		{ R.layout.epg_main, R.id.main_progress_holder, RelativeLayout.class, R.id.epg_holder, FrameLayout.class,
			R.id.epg_tab_view, TabView.class, R.id.epg_toggle_Hd, SwitchCompat.class,
			R.id.program_pageviewgroup, PageViewGroup.class, R.id.lists_holder, LinearLayout.class,
			R.id.content_progressbar_holder, RelativeLayout.class, R.id.channel_strip, SpmEPGChannelStrip.class,
			R.id.content_progressbar_text, TextView.class, R.id.timeslot_header, TimeslotHeader.class,
			R.id.edit_favorites_arrow_button, ToggleButton.class, R.id.edit_favorites_normal_button, Button.class,
			R.id.epg_prev_page_arrow, Button.class, R.id.epg_next_page_arrow, Button.class,
			R.id.epg_refresh_iv, Button.class, R.id.current_epg_date, Button.class, R.id.channel_listview, ListView.class,
			R.id.guide_tab_holder, View.class, R.id.time_slot_holder, View.class },
		{ R.layout.epg_channel_row, R.id.channel_name_tv, TextView.class, R.id.channel_number_tv, TextView.class,
			R.id.channel_favourite_toggler, Toggler.class, R.id.channel_logo_iv, ImageView.class },
		{ R.layout.epg_program_row, 0, ProgramRow.class },
	};

	/**
	 * Every row runs in this one test, so the first failing row stops the rest. Its message names
	 * the layout so the row can be found.
	 */
	@Test
	public void everyLayoutInflatesWithTheViewsItsScreenCasts()
	{
		// Layouts resolve theme attributes against this wrapper's theme. A layout that uses an
		// attribute only the app theme defines would fail to inflate from a context without it.
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		// Rows are independent of each other. Each one gets a fresh parent below, so ids from an
		// earlier layout can never be found.
		for (Object[] layout : LAYOUTS)
		{
			// Gives the layout's resource entry name, for example "main_activity", for the failure
			// messages. A value that is not a resource id throws Resources.NotFoundException here.
			// A row whose first element is not an Integer throws ClassCastException.
			String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) layout[0]);
			// Attached to a parent so that <merge> layouts inflate too; 0 as id checks the first child.
			ViewGroup parent = new FrameLayout(inflater.getContext());
			// With attachToRoot true the return value is the parent itself, so the inflated root
			// is read back from the parent below.
			inflater.inflate((Integer) layout[0], parent, true);
			// For a <merge> layout this is only the first merged view, not the whole layout. It is
			// null when the layout inflates no view, and an id of 0 then fails as missing.
			View root = parent.getChildAt(0);
			// Stepping by two assumes the row has odd length. An even length leaves a lone id, and
			// reading layout[i + 1] for it throws ArrayIndexOutOfBoundsException.
			for (int i = 1; i < layout.length; i += 2)
			{
				// A Class object in an id slot throws ClassCastException here, which shows that a
				// row's pairs are out of step.
				int id = (Integer) layout[i];
				// findViewById on the parent searches every inflated view, including all children
				// of a <merge>. Where an id occurs twice, the first match found is the one
				// checked.
				View view = (id == 0) ? root : parent.findViewById(id);
				// The index is the pair's position within the row: i = 1 gives view 0, and i = 5
				// gives view 2. The type check below uses isInstance, so subclasses pass. Listing
				// View or ViewGroup therefore checks little more than presence.
				assertNotNull(name + ": view " + i / 2 + " missing", view);
				assertTrue(name + ": view " + i / 2 + " is a " + view.getClass().getSimpleName(),
						((Class<?>) layout[i + 1]).isInstance(view));
			}
		}
	}
}
