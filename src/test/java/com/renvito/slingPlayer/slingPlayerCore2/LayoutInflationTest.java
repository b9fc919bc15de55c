package com.renvito.slingPlayer.slingPlayerCore2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each layout inflates under the app theme and holds, under the ids its screen looks up, views of
 * the types the screen's code casts them to (0 as id: the layout's root).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest
{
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
	};

	@Test
	public void everyLayoutInflatesWithTheViewsItsScreenCasts()
	{
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		for (Object[] layout : LAYOUTS)
		{
			String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) layout[0]);
			View root = inflater.inflate((Integer) layout[0], new LinearLayout(inflater.getContext()), false);
			for (int i = 1; i < layout.length; i += 2)
			{
				int id = (Integer) layout[i];
				View view = (id == 0) ? root : root.findViewById(id);
				assertNotNull(name + ": view " + i / 2 + " missing", view);
				assertTrue(name + ": view " + i / 2 + " is a " + view.getClass().getSimpleName(),
						((Class<?>) layout[i + 1]).isInstance(view));
			}
		}
	}
}
