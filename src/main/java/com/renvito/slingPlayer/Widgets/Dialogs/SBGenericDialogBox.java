package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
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
 *  Generic Dialog implementation, that uses:
 *  - Title Image + Title Text
 *  - Flexible Body (images/text/list)
 *  - Up to three buttons (/w Back key and cancel mapped to Neutral Button)
 *
 */

public class SBGenericDialogBox extends Dialog
{
    public static final int INVALID_RESOURCE_ID = -1;

	/**
	 * Dialog constructor, cancelable with the back key but not by touching outside
	 * @param aContext
	 * @param aList
	 * @param aDialogId
	 * @param aTitleImage
	 * @param aTitleText
	 * @param aDialogBody
	 * @param aButtonYes
	 * @param aButtonNo
	 * @param aButtonNeutral
	 * @param style
	 */
	public SBGenericDialogBox(Context aContext, final ISBGenericDialogInterface aList, final int aDialogId, final int aTitleImage, final int aTitleText,
			View aDialogBody, final int aButtonYes, final int aButtonNo, final int aButtonNeutral,int style)
	{
		super(aContext, style);
		initialize(aContext, aList, aDialogId, aTitleImage, aTitleText, aDialogBody, aButtonYes, aButtonNo, aButtonNeutral, false, true);
	}
	
	public SBGenericDialogBox(Context aContext, final ISBGenericDialogInterface aList, final int aDialogId, final int aTitleImage, final int aTitleText,
			View aDialogBody, final int aButtonYes, final int aButtonNo, final int aButtonNeutral,boolean aCancelOnTouchOut, boolean aDismissOnBack, int style)
	{
		super(aContext, style);
		initialize(aContext, aList, aDialogId, aTitleImage, aTitleText, aDialogBody, aButtonYes, aButtonNo, aButtonNeutral, aCancelOnTouchOut, aDismissOnBack);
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
	void initialize(Context aContext, final ISBGenericDialogInterface aList, final int aDialogId, final int aTitleImage, final int aTitleText,
			View aDialogBody, final int aButtonYes, final int aButtonNo, final int aButtonNeutral,final boolean aCancelOnTouchOut,final boolean aDismissOnBack)
	{
		// This must come before setContentView below, because window features can't be requested
		// once content is set.
		if (!SpmOptionalFeatures.getOptFeatures(SpmOptionalFeatures.Opt_Features.E_EnableTitleBar))
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// detect button numbers
		if ((INVALID_RESOURCE_ID == aButtonNo) && (INVALID_RESOURCE_ID == aButtonNeutral))
		{
			// The layout depends on which buttons are set: only yes gives mono, any neutral gives
			// tri, and yes plus no gives the two-button layout. For example, yes and neutral
			// without no still uses tri.
			setContentView(R.layout.generic_dialog_mono);
		}
		else if (INVALID_RESOURCE_ID != aButtonNeutral)
		{
			setContentView(R.layout.generic_dialog_tri);
		}
		else
		{
			setContentView(R.layout.generic_dialog);
		}

		// obtain the button identifiers
		final Button button_yes = (Button)findViewById(R.id.button_yes);
		final Button button_no = (Button)findViewById(R.id.button_no);
		final Button button_neutral = (Button)findViewById(R.id.button_neutral);

		// aDismissOnBack controls both whether the framework lets the back key cancel the dialog
		// and whether onKey reports it.
		setCanceledOnTouchOutside(aCancelOnTouchOut);
		setCancelable(aDismissOnBack);
		
		
		// onKey receives both the down and the up event of each back press. With a listener it
		// consumes both and reports only the up event; otherwise default back handling cancels.
		OnKeyListener onKeyListener = new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
			{
				if(keyCode ==KeyEvent.KEYCODE_BACK)
				{
					if(aDismissOnBack)
					{
						if (aList != null)
						{
							if (event.getAction() != KeyEvent.ACTION_UP)
								return true;
							boolean dismiss = aList.onButtonClick(aDialogId, ButtonType.EButtonNeutral);
							// On the back key the dialog closes here only when the listener
							// returns true.
							if(dismiss)
								dialog.dismiss();
							return true;
						}
					}
				}
				return false;
			}
		};
		setOnKeyListener(onKeyListener);
		
		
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
					// A cancel is reported as neutral, and the dialog always closes whatever the
					// listener returns.
					aList.onButtonClick(aDialogId, ButtonType.EButtonNeutral);
					dismiss();
				}
			}
		};
		setOnCancelListener(cancelListener);

		// Assign text to the buttons
		if (button_yes != null)
		{
			// A value of INVALID_RESOURCE_ID (-1) hides the button. Only visible buttons get the
			// click listener.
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
				ImageView v = (ImageView)findViewById(R.id.button_no_divider);
				// Not every layout variant has to contain a divider, hence the null check.
				if(v != null) {
					v.setVisibility(View.GONE);
				}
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
				ImageView v = (ImageView)findViewById(R.id.button_neutral_divider);
				if(v != null) {
					v.setVisibility(View.GONE);
				}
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
				iv.setImageDrawable(null);
				// With no title image the view is both cleared and hidden, so it takes no space.
				iv.setVisibility(View.GONE);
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
			
			// Compound drawables on the title text are cleared whether or not a title image is
			// given.
			if(INVALID_RESOURCE_ID != aTitleImage)
			{
				tv.setCompoundDrawables(null, null, null, null);
			}
			else 
			{
				tv.setCompoundDrawables(null, null, null, null);
			}
		}

		// assign body view - custom, is flexible
		RelativeLayout rv = (RelativeLayout)findViewById(R.id.dialog_body);
		if (rv != null)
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
