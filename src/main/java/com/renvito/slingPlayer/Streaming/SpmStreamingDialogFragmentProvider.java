package com.renvito.slingPlayer.Streaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.slingPlayerCore2.R;

/**
 * Builds the streaming screen's dialogs by id (the ids the screen and its controls show), each
 * wrapped in a SpmGenericDialogFragment. Returns null for an id it has no dialog for. It keeps
 * the last dialog so the screen can read what the user entered in it.
 */
public class SpmStreamingDialogFragmentProvider {

	/**
	 * Only the last dialog built is kept: every wrap call replaces _dialog and _body, so the
	 * getters and setters below act on whichever dialog was built most recently.
	 */
	private Dialog _dialog = null;
	private View _body = null;

	public SpmGenericDialogFragment getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aListener) {
		return getDialog(aContext, aDialogId, aListener, (String) null);
	}

	/**
	 * aDetail is added to the text of the dialog (the extended error of 10045).
	 */
	public SpmGenericDialogFragment getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aListener, String aDetail) {
		// By default a dialog has the generic error title and a single OK button. -1 means no
		// button, and every case that does not return must set text.
		int title = R.string.generic_error_title, text, yes = R.string.ok, no = -1;
		switch (aDialogId) {
			// Dialogs with their own body return here, so aDetail is ignored for 10001, 10023 and
			// 10037.
			case 10001: return wrap(aContext, aListener, aDialogId, R.string.Conflict_Title, conflictBody(aContext), R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
			case 10002: text = R.string.stream_taken_over; break;
			case 10003: case 10042: text = R.string.stream_connection_lost; break;
			case 10004: text = R.string.stream_timed_out; break;
			case 10005: case 10045: text = R.string.Could_not_connect; break;
			case 10007: title = R.string.update_title; text = R.string.box_update_required; break;
			case 10008: text = R.string.invalid_product; break;
			case 10009: text = R.string.fw_upgrade_in_progress; break;
			case 10010: text = R.string.Error_Invalid_FinderID; break;
			// With yes at -1 and no at its default of -1, this dialog has no buttons. Because wrap
			// makes it non-cancelable, only cleanUp closes it.
			case 10011: title = R.string.Change_Video_Input; text = R.string.Connecting; yes = -1; break;
			case 10023: return wrap(aContext, aListener, aDialogId, R.string.reminder_dlg_title_text, LayoutInflater.from(aContext).inflate(R.layout.reminder_dialog_body, null), R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
			case 10024: text = R.string.stream_hdmi_not_connected; break;
			case 10025: text = R.string.stream_hdmi_no_video; break;
			case 10026: text = R.string.stream_hdmi_protected; break;
			case 10027: title = R.string.Conflict_Title; text = R.string.Error_NGSB_No_Password; break;
			case 10028: title = R.string.Conflict_Title; text = R.string.stream_take_over_question; yes = R.string.conflict_dlg_yes_txt; no = R.string.conflict_dlg_no_txt; break;
			case 10035: text = R.string.error_unconfigured_sb; break;
			case 10036: text = R.string.video_input_disabled; break;
			case 10037: return wrap(aContext, aListener, aDialogId, R.string.app_name, hdmiNoticeBody(aContext), R.string.ok, -1);
			case 10038: text = R.string.stream_disabled; break;
			case 10043: text = R.string.stream_audio_only_not_supported; break;
			case 10046: title = R.string.roku_download_spm_title; text = R.string.roku_download_spm_message_non_streaming; yes = R.string.button_retry; no = R.string.cancel; break;
			case 10066: title = R.string.app_name; text = R.string.handoff_stop_question; yes = R.string.conflict_dlg_yes_txt; no = R.string.conflict_dlg_no_txt; break;
			case 10067: title = R.string.roku_discovery_failed_title; text = R.string.dial_full_handoff_discovery_failed; break;
			case 10065: case 10068: case 10069: case 10071: case 10072: text = R.string.stream_device_failed; break;
			case 10070: text = R.string.stream_device_not_supported; break;
			case 10073: title = R.string.update_title; text = R.string.box_update_required; break;
			default: return null;
		}
		// The text_body layout's root must be a TextView. setInputText relies on this to replace
		// the text of these dialogs.
		TextView body = (TextView) LayoutInflater.from(aContext).inflate(R.layout.text_body, null);
		body.setText(text);
		// The detail goes after the message in parentheses: detail "42" gives "<message> (42)".
		if (null != aDetail) {
			body.append(" (" + aDetail + ")");
		}
		return wrap(aContext, aListener, aDialogId, title, body, yes, no);
	}

	/**
	 * A dialog around a view the caller filled (the debug information).
	 */
	public SpmGenericDialogFragment getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aListener, View aBody) {
		return wrap(aContext, aListener, aDialogId, R.string.app_name, aBody, R.string.ok, -1);
	}

	private SpmGenericDialogFragment wrap(Context aContext, ISBGenericDialogInterface aListener, int aDialogId, int aTitle,
			View aBody, int aYes, int aNo) {
		int styleId = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);
		_body = aBody;
		_dialog = new SBGenericDialogBox(aContext, aListener, aDialogId, -1, aTitle, aBody, aYes, aNo, -1, styleId);
		// Back and outside taps do not close the dialog, so the listener always gets a button
		// choice.
		_dialog.setCancelable(false);
		SpmGenericDialogFragment fragment = new SpmGenericDialogFragment();
		fragment.setArguments(_dialog);
		return fragment;
	}

	private static View conflictBody(Context aContext) {
		View body = LayoutInflater.from(aContext).inflate(R.layout.conflict_body, null);
		((TextView) body.findViewById(R.id.conflict_caption)).setText(R.string.stream_take_over_question);
		return body;
	}

	private static View hdmiNoticeBody(Context aContext) {
		LinearLayout body = new LinearLayout(aContext);
		body.setOrientation(LinearLayout.VERTICAL);
		TextView text = (TextView) LayoutInflater.from(aContext).inflate(R.layout.text_body, null);
		text.setText(R.string.stream_hdmi_notice);
		CheckBox dontShow = new CheckBox(aContext);
		// showHDMIMessageAgain finds the check box through this id on _body.
		dontShow.setId(R.id.stream_hdmi_dont_show);
		dontShow.setText(R.string.stream_hdmi_dont_show);
		body.addView(text);
		body.addView(dontShow);
		return body;
	}

	/**
	 * The conflict dialog asks an admin for nothing: the box's password is used.
	 */
	public void setAdmin(boolean aIsAdmin, Activity aActivity) {
		// This does nothing for a non-admin, and nothing when the last dialog has no such views.
		if (null != _body && aIsAdmin) {
			View password = _body.findViewById(R.id.conflict_password);
			View adminSwitch = _body.findViewById(R.id.isAdmin_CheckBox);
			if (null != password) {
				password.setVisibility(View.GONE);
			}
			if (null != adminSwitch) {
				adminSwitch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The input change dialog names the input being switched to.
	 */
	public void setInputText(String aInputName) {
		// This only applies when the last body is a plain TextView. It replaces the whole text,
		// including any detail.
		if (_body instanceof TextView && null != aInputName) {
			((TextView) _body).setText(aInputName);
		}
	}

	public String getPassword(Activity aActivity) {
		// This is null when the last dialog has no password field, for example when it was not the
		// conflict dialog.
		EditText password = (null != _body) ? (EditText) _body.findViewById(R.id.conflict_password) : null;
		return (null != password) ? password.getText().toString() : null;
	}

	/**
	 * False once the user ticked "don't show again" on the HDMI notice.
	 */
	public boolean showHDMIMessageAgain(Activity aActivity) {
		CheckBox dontShow = (null != _body) ? (CheckBox) _body.findViewById(R.id.stream_hdmi_dont_show) : null;
		// With no check box found, the notice counts as still to be shown.
		return null == dontShow || !dontShow.isChecked();
	}

	public void cleanUp() {
		if (null != _dialog && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		// Both fields are cleared even when the dialog was not showing, so no later read sees an
		// old body.
		_dialog = null;
		_body = null;
	}
}
