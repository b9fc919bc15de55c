package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Application.SpmOptionalFeatures;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType;
import com.renvito.slingPlayer.slingPlayerCore2.R;

/**
 * Built from the facebook_dialog layout. The constructor passes true for both flags, so the dialog
 * can always be cancelled by touching outside it and by the back key.
 */
public class SBFacebookDialogBox extends Dialog
{
	public static final int INVALID_RESOURCE_ID = -1;

	public SBFacebookDialogBox(Context aContext, ISBGenericDialogInterface aList, int aDialogId, int aTitleImage, int aTitleText,
			View aDialogBody, int aButtonYes, int aButtonNo, int aButtonNeutral,int style) 
	{
		super(aContext, style);
		initialize(aContext, aList, aDialogId, aTitleImage, aTitleText, aDialogBody, aButtonYes, aButtonNo, aButtonNeutral, true, true);
	}

	/**
	 * Called to initialize the dialog
	 * @param aContext - the application context
	 * @param aList - the caller implementing the interface to handle dialog callback
	 * @param aDialogId - ID of the Dialog
	 * @param aTitleImage - Title Image to be shown, else set to INVALID_RESOURCE_ID
	 * @param aTitleText - Title Text to be shown, else set to INVALID_RESOURCE_ID
	 * @param aDialogBody - Dialog body contents, else set to null
	 * @param aButtonYes - text to be displayed for Yes Button, else set to INVALID_RESOURCE_ID
	 * @param aButtonNo - text to be displayed for No Button, else set to INVALID_RESOURCE_ID
	 * @param aButtonNeutral - text to be displayed for Neutral Button, else set to INVALID_RESOURCE_ID
	 */
	void initialize(Context aContext, final ISBGenericDialogInterface aList, final int aDialogId, int aTitleImage, int aTitleText,
			View aDialogBody, int aButtonYes, int aButtonNo, int aButtonNeutral,boolean aCancelOnTouchOut,boolean aDismissOnBack) 
	{
		// The context and the listener are both required, and a null one fails here before any
		// view is built.
		if(aContext == null) {
			throw new NullPointerException();
		}

		if(aList == null) {
			throw new NullPointerException();
		}

		// requestWindowFeature must run before setContentView or Android throws. The title bar is
		// removed unless the optional feature enables it.
		if (!SpmOptionalFeatures.getOptFeatures(SpmOptionalFeatures.Opt_Features.E_EnableTitleBar))
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.facebook_dialog);

		// obtain the button identifiers
		final Button button_yes = (Button)findViewById(R.id.button_yes);
		final Button button_no = (Button)findViewById(R.id.button_no);
		final Button button_neutral = (Button)findViewById(R.id.button_neutral);

		setCanceledOnTouchOutside(aCancelOnTouchOut);
		setCancelable(aDismissOnBack);
		
		View.OnClickListener buttonListener = new View.OnClickListener() {
			public void onClick(View v)
			{
				// Any clicked view that is neither yes nor no is reported as neutral.
				ButtonType buttonType = ButtonType.EButtonNeutral;

				if ((button_yes != null) && (button_yes == v))
				{
					buttonType = ButtonType.EButtonYes;
				}
				else if ((button_yes != null) && (button_no == v))
				{
					buttonType = ButtonType.EButtonNo;
				}
				if (aList != null)
				{
					boolean dismiss = aList.onButtonClick(aDialogId, buttonType);
					// The listener's return value decides whether a button click closes the
					// dialog.
					if(dismiss)
					{
						dismiss();
					}
				}
			}
		};
		OnCancelListener cancelListener = new OnCancelListener() {

			public void onCancel(DialogInterface arg0)
			{
				// cancel == neutral
				if (aList != null)
				{
					// A cancel from the back key or an outside touch is reported as neutral, and
					// the dialog always closes whatever the listener returns.
					aList.onButtonClick(aDialogId, ButtonType.EButtonNeutral);
					dismiss();
				}
			}
		};
		setOnCancelListener(cancelListener);

		// Assign text to the buttons
		if (button_yes != null)
		{
			// A value of INVALID_RESOURCE_ID (-1) hides the button. Any other value is a string
			// resource ID, and only visible buttons get the click listener.
			if (INVALID_RESOURCE_ID == aButtonYes)
			{
				button_yes.setVisibility(View.GONE);
			}
			else
			{
				button_yes.setText(aButtonYes);
				button_yes.setOnClickListener(buttonListener);
			}
		}
		if (button_no != null)
		{
			if (INVALID_RESOURCE_ID == aButtonNo)
			{
				button_no.setVisibility(View.GONE);
				// The layout must contain button_no_divider, since it is used here without a null
				// check.
				ImageView divider = (ImageView)findViewById(R.id.button_no_divider);
				divider.setVisibility(View.GONE);
			}
			else
			{
				button_no.setText(aButtonNo);
				button_no.setOnClickListener(buttonListener);
			}
		}
		if (button_neutral != null)
		{
			if (INVALID_RESOURCE_ID == aButtonNeutral)
			{
				button_neutral.setVisibility(View.GONE);
				ImageView divider = (ImageView)findViewById(R.id.button_neutral_divider);
				divider.setVisibility(View.GONE);
			}
			else
			{
				button_neutral.setText(aButtonNeutral);
				button_neutral.setOnClickListener(buttonListener);
			}
		}

		// assign title image & text
		int dialogTitleImageId = SpmAppUtils.getFileResourceID(aContext, "id", "dialog_title_image", false);
		// The title image view is looked up by resource name at runtime, not through R.id.
		ImageView iv = (ImageView)findViewById(dialogTitleImageId);
		if (iv != null)
		{
			if (INVALID_RESOURCE_ID != aTitleImage)
			{
				iv.setImageResource(aTitleImage);
			}
			else
			{
				// With no title image the view is cleared but stays visible.
				iv.setImageDrawable(null);
			}
		}
		TextView tv = (TextView)findViewById(R.id.dialog_title_text);
		if (tv != null)
		{
			if (INVALID_RESOURCE_ID == aTitleText)
			{
				tv.setVisibility(View.GONE);
			}
			else
			{
				tv.setText(aTitleText);
			}
		}

		// assign body view - custom, is flexible
		RelativeLayout rv = (RelativeLayout)findViewById(R.id.dialog_body);
		if (tv != null)
		{
			if (aDialogBody == null)
			{
				rv.setVisibility(View.GONE);
			}
			else
			{
				// The body view is added as a child, so it must not already have a parent.
				rv.addView(aDialogBody);
			}
		}
	}
}
