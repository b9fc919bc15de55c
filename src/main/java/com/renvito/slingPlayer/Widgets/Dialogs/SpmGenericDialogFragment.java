package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 *  Generic Dialog Fragment implementation
 *
 */
public class SpmGenericDialogFragment extends DialogFragment
{
	//the reference of the dialog to be attached
	Dialog _dialog = null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// If no dialog is attached, showsDialog is turned off so the fragment does not try to show
		// the null returned below.
		if (null == _dialog)
		{
			super.setShowsDialog(false);
			
		}
		return _dialog;
	}	
	
	/*
	 * function to set reference to the dialog to be fragmented
	 */
	public void setArguments(Dialog dlg)
	{	
		// This overloads Fragment.setArguments(Bundle) instead of overriding it. The dialog lives
		// only in this field and must be set before the dialog is created.
		_dialog = dlg;
	}

	@Override
	public Dialog getDialog() 
	{
		return _dialog;
	}
	
}
