/*
 * A dialog fragment that keeps the title image, title text, body view, up to three button-label
 * resource ids and a callback in fields set by its constructor, then builds the dialog's view from
 * them when the framework calls onCreateView. That method picks one of three layouts by which
 * button labels are present, inflates it, hides every part whose value is INVALID_RESOURCE_ID or
 * null, and wires the visible buttons to one listener. That listener reports the pressed
 * ButtonType and the stored dialog id to the callback and then dismisses the fragment.
 */
package com.renvito.slingPlayer.Widgets.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType;

/**
 *  Generic DialogFragment implementation, that uses:
 *  - Title Image + Title Text
 *  - Flexible Body (images/text/list)
 *  - Up to three buttons
 *
 */

public class SpmGenericFragmentDialogBox extends DialogFragment
{
	/**
	 * Named dialog identifiers; this class itself holds the id only as the plain int in _dialogId
	 * and passes it back unchanged, so nothing here maps between the two.
	 */
	public enum ENUM_DIALOG_IDS 
	{
		C2P2_DIALOG_MESSAGE,	
		C2P2_GENERIC_ERROR_DIALOG_ID,
		C2P2_FAILED_DIALOG_ID,
		C2P2_PLAYER_INDEX_FAILED_DIALOG_ID,
		C2P2_PLAYBACK_FAILED_DIALOG_ID,
		C2P2_PLAYER_SEEK_FAILED_DIALOG_ID, 
		C2P2_PLAYER_STATUS_FAILED_DIALOG_ID,
		C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID,
		C2P2_PLAYLIST_CLEAR_FAILED_DIALOG_ID,
		C2P2_PLAYLIST_FETCH_FAILED_DIALOG_ID,
		C2P2_PLAYLIST_MODIFY_FAILED_DIALOG_ID,
		C2P2_PLAYLIST_STATUS_FAILED_DIALOG_ID,
		C2P2_SESSION_CREATION_FAILED_DIALOG_ID,
		C2P2_SESSION_DELETION_FAILED_DIALOG_ID,
		C2P2_SESSION_START_FAILED_DIALOG_ID, 
		C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID,
		C2P2_AUTO_COPY_ENABLE_CONFIRMATION_DIALOG_ID,
		C2P2_AUTO_COPY_DISABLE_CONFIRMATION_DIALOG_ID,
		C2P2_NO_INTREPID_FOUND_DIALOG_ID,
		C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID,
		C2P2_SESSION_USER_TAKE_OVER, 
		C2P2_SESSION_TAKEN_OVER,
		C2P2_NO_SLINGBOX_IN_LAN,
		C2P2_NO_WIFI_CONNECTION,
		C2P2_SLINGBOX_UNCONFIGURED,
		C2P2_ROTATE_IMAGE_FAILED,
		C2P2_VIDEO_SIZE_LIMIT_DIALOG_ID,
		C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID,

		C2P2_COPYTO_NO_USB_DIALOG_ID,
		C2P2_COPYTO_CONFLICT_DIALOG_ID,
		C2P2_LIVE_TV_MSG_DIALOG_ID,		
		C2P2_DEFAULT_BOX_SETTING_INFO_DIALOG_ID,
		C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID,
		C2P2_MANUAL_COPY_ERROR_DIALOG_ID,
		C2P2_COPYTO_NOT_CONFIGURED_DIALOG_ID,
		C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID,
		C2P2_CLEAR_SYNC_HISTORY_NO_ENTRIES_MSG_DIALOG_ID,

	} ; 


	/**
	 * Returned unchanged to onButtonClick so one callback object can tell which dialog a click
	 * came from.
	 */
	int _dialogId;
	int _titleImage;
	int _titleText;
	View _dialogBody;
	int _buttonYes;
	int _buttonNo;
	int _buttonNeutral;
	/**
	 * When this is null, as after the empty constructor, button clicks neither notify anyone nor
	 * dismiss the fragment.
	 */
	ISBGenericDialogInterface _list;

	public static final int INVALID_RESOURCE_ID = -1;

	/**
	 * Empty constructor used by the framework when it recreates the fragment
	 */
	public SpmGenericFragmentDialogBox()
	{
		// Every part starts out absent, so onCreateView with these defaults chooses
		// generic_dialog_mono and hides the yes button and the title text.
		_titleImage = INVALID_RESOURCE_ID;
		_titleText = INVALID_RESOURCE_ID;
		_buttonYes = INVALID_RESOURCE_ID;
		_buttonNo = INVALID_RESOURCE_ID;
		_buttonNeutral = INVALID_RESOURCE_ID;
	}

	/**
	 * Default dialog constructor 
	 * @param a_Context
	 * @param aList
	 * @param aDialogId
	 * @param aTitleImage
	 * @param aTitleText
	 * @param aDialogBody
	 * @param aButtonYes
	 * @param aButtonNo
	 * @param aButtonNeutral
	 */
	public SpmGenericFragmentDialogBox(Context a_Context, ISBGenericDialogInterface aList, int aDialogId, int aTitleImage, int aTitleText,
			View aDialogBody, int aButtonYes, int aButtonNo, int aButtonNeutral) 
	{
		_titleText = aTitleText;
		_list = aList;
		_dialogId = aDialogId;
		_titleImage = aTitleImage;
		_dialogBody = aDialogBody;
		_buttonYes = aButtonYes;
		_buttonNo = aButtonNo;
		_buttonNeutral = aButtonNeutral;
		// The style is found by resource name at run time; setStyle has to run before the dialog
		// is created, so it is done here rather than in onCreateView.
		int styleId = SpmAppUtils.getFileResourceID(a_Context, "style", "CustomBkGrnd", false);
		setStyle(STYLE_NO_FRAME, styleId);

	}

	/*
	 * function to get fragment view and layout components on the single view
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) 
	{

		// Two-button layout by default; for example yes and no set with neutral at
		// INVALID_RESOURCE_ID keeps it, while any neutral label selects the tri layout whether or
		// not no is set.
		int genericDialogLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "generic_dialog", false);

		// detect button numbers
		if ((INVALID_RESOURCE_ID == _buttonNo) && (INVALID_RESOURCE_ID == _buttonNeutral)) 
		{
			genericDialogLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "generic_dialog_mono", false);
		}
		else if (INVALID_RESOURCE_ID != _buttonNeutral) 
		{
			genericDialogLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "generic_dialog_tri", false);
		}
		View view = inflater.inflate(genericDialogLayoutId, container);

		// obtain the button identifiers
		int buttonYesId = SpmAppUtils.getFileResourceID(getActivity(), "id", "button_yes", false);
		// Ids are resolved by name, and the chosen layout may lack a view, so each lookup can
		// yield null and every use below is null-checked.
		final Button button_yes = (Button)view.findViewById(buttonYesId);

		int buttonNoId = SpmAppUtils.getFileResourceID(getActivity(), "id", "button_no", false);
		final Button button_no = (Button)view.findViewById(buttonNoId);

		int buttonNeutralId = SpmAppUtils.getFileResourceID(getActivity(), "id", "button_neutral", false);
		final Button button_neutral = (Button)view.findViewById(buttonNeutralId);

		View.OnClickListener onButtonClickListener = new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Neutral is the fallback: the neutral button, and any click that matches neither
				// yes nor no, reports EButtonNeutral.
				ButtonType buttonType = ButtonType.EButtonNeutral;

				if ((button_yes != null) && (button_yes == v))
				{
					buttonType = ButtonType.EButtonYes;
				}
				else if ((button_yes != null) && (button_no == v))
				{
					buttonType = ButtonType.EButtonNo;
				}
				if (_list != null)
				{
					// The callback's boolean result is ignored here; the fragment is dismissed
					// after every reported click.
					_list.onButtonClick(_dialogId, buttonType);
					dismiss();
				}
			}
		};

		// Assign text to the buttons
		if (button_yes != null)
		{
			// Each button is either hidden or given its label and the listener, so a hidden button
			// never has a click handler.
			if (INVALID_RESOURCE_ID == _buttonYes)
			{
				button_yes.setVisibility(View.GONE);
			}
			else
			{
				button_yes.setText(_buttonYes);
				button_yes.setOnClickListener(onButtonClickListener);
			}
		}
		if (button_no != null)
		{
			if (INVALID_RESOURCE_ID == _buttonNo)
			{
				button_no.setVisibility(View.GONE);
				// The divider is hidden together with its button so no stray separator remains in
				// the button row.
				int buttonNoDividerId = SpmAppUtils.getFileResourceID(getActivity(), "id", "button_no_divider", false);
				ImageView v = (ImageView)view.findViewById(buttonNoDividerId);
				if(v != null) 
				{
					v.setVisibility(View.GONE);
				}
			}
			else
			{
				button_no.setText(_buttonNo);
				button_no.setOnClickListener(onButtonClickListener);
			}
		}
		if (button_neutral != null)
		{
			if (INVALID_RESOURCE_ID == _buttonNeutral) 
			{
				button_neutral.setVisibility(View.GONE);
				int buttonNeutralDividerId = SpmAppUtils.getFileResourceID(getActivity(), "id", "button_neutral_divider", false);
				ImageView v = (ImageView)view.findViewById(buttonNeutralDividerId);
				if(v != null)
				{
					v.setVisibility(View.GONE);
				}
			}
			else
			{
				button_neutral.setText(_buttonNeutral);
				button_neutral.setOnClickListener(onButtonClickListener);
			}
		}

		// assign _titleImage & text
		int dialogTitleImageId = SpmAppUtils.getFileResourceID(getActivity(), "id", "dialog_title_image", false);
		ImageView iv = (ImageView)view.findViewById(dialogTitleImageId);
		if (iv != null)
		{
			// With no title image the image view keeps whatever the layout gives it.
			if (INVALID_RESOURCE_ID != _titleImage)
			{
				iv.setImageResource(_titleImage);
			}
		}

		int dialogTitleTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "dialog_title_text", false);
		TextView tv = (TextView)view.findViewById(dialogTitleTextId);
		if (tv != null)
		{
			if (INVALID_RESOURCE_ID == _titleText)
			{
				tv.setVisibility(View.GONE);
			}
			else
			{
				tv.setText(_titleText);
			}

			// Compound drawables are cleared whether or not a title text was set.
			tv.setCompoundDrawables(null, null, null, null);
		}

		// assign _dialogBody view - custom, is flexible
		int dialogBodyId = SpmAppUtils.getFileResourceID(getActivity(), "id", "dialog_body", false);
		RelativeLayout rv = (RelativeLayout)view.findViewById(dialogBodyId);
		if (tv != null)
		{
			// A null body hides the body area; otherwise the view is added as a child, and addView
			// requires that it have no parent yet, so one body view can back only one built view.
			if (_dialogBody == null)
			{
				rv.setVisibility(View.GONE);
			}
			else
			{
				rv.addView(_dialogBody);
			}
		}

		return view;
	}

}
