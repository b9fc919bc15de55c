/*
 * Builds an SBGenericDialogBox for one of a fixed set of numeric dialog ids. getDialog inflates a
 * shared text layout as the dialog body and fills it from the string resource id passed in
 * sourceData. It then chooses the title and button labels by id and passes the id and listener on
 * to the dialog. Ids with no case, and DIALOG_FEEDBACK_RESULT_FAILURE, give null, so callers must
 * check the result.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore2.R;

/**
 * This provider class will prepare all generic dialogs widgets/box used in Sling player application
 */
public class SpmGenericDialogsProvider {

	/**
	 * The ids run consecutively from 10100 to 10114 and getDialog matches them exactly, so a new
	 * id needs its own case or getDialog returns null for it.
	 */
	public static final int DIALOG_FEEDBACK_EMPTY = 10100;
	public static final int DIALOG_FEEDBACK_RESULT_SUCCESS = 10101;
	public static final int DIALOG_FEEDBACK_RESULT_FAILURE = 10102;
	public static final int DIALOG_INVALID_EMAIL = 10103;
	public static final int DIALOG_NULL_PASS = 10104;
	public static final int DIALOG_NULL_EMAIL = 10105;
	public static final int DIALOG_INITIALIZATION_FAIL = 10106;
	public static final int DIALOG_UNLICENSED = 10107;
	public static final int DIALOG_NO_INTERNET = 10108;
	public static final int DIALOG_CONNECTION_FAILED = 10109;
	public static final int DIALOG_EXPIRED = 10110;
	public static final int DIALOG_RETRY = 10111;
	public static final int DIALOG_OLD_KEY = 10112;
	public static final int DIALOG_MMPS_NO_INTREPID = 10113;
	public static final int DIALOG_MMPS_NOT_ADMIN = 10114;

	/**
	 * sourceData goes to TextView.setText(int), so it must be a string resource id, not a number
	 * to display; an id with no matching resource makes setText throw. The layout and style ids
	 * are looked up by name on every call.
	 */
	public Dialog getDialog(Context aContext, int dialogId, ISBGenericDialogInterface listener, int sourceData) {
		Dialog theDlgToReturn = null;
		LayoutInflater lInflater = null;

		lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int theLyoutID = SpmAppUtils.getFileResourceID(aContext, "layout", "text_body", false);
		int theStyleID = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);
		
		// The cases differ only in the title and in which of the three button-label positions get
		// a string; the unused positions receive -1. The two MMPS ids put OK in the third
		// position, DIALOG_OLD_KEY and DIALOG_RETRY fill the first two with yes/no and retry/exit,
		// and every other built case puts OK in the first.
		switch (dialogId) {
			case DIALOG_MMPS_NO_INTREPID: {
				// Inflated with no parent, so the body view gets no layout params from the
				// layout's root.
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.mmps_browse_slingbox, textView, -1, -1, R.string.ok,theStyleID);
				break;
			}
	
			case DIALOG_MMPS_NOT_ADMIN: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.mmps_browse_slingbox, textView, -1, -1, R.string.ok,theStyleID);
				break;
			}
	
			case DIALOG_OLD_KEY: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt, -1, theStyleID);
				break;
			}
	
			case DIALOG_RETRY: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.button_retry, R.string.button_exit, -1, theStyleID);
				break;
			}
	
			case DIALOG_FEEDBACK_EMPTY: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.feedback_provide, textView, R.string.ok, -1, -1, theStyleID);
				break;
			}
	
			case DIALOG_FEEDBACK_RESULT_SUCCESS: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.feedback_provide, textView, R.string.ok, -1, -1, theStyleID);
				break;
			}
	
			// No dialog is built for this id, so getDialog returns null.
			case DIALOG_FEEDBACK_RESULT_FAILURE:
				break;
	
			case DIALOG_INVALID_EMAIL: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
				break;
			}
	
			case DIALOG_NULL_PASS: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
				break;
			}
	
			case DIALOG_NULL_EMAIL: {
				TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
				textView.setText(sourceData);
				theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
				break;
			}
		
		case DIALOG_INITIALIZATION_FAIL: {
			TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
			textView.setText(sourceData);
			theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
			break;
		}
		
		case DIALOG_UNLICENSED: {
			TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
			textView.setText(sourceData);						
			theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
			break;
		}

		case DIALOG_NO_INTERNET: {
			TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
			textView.setText(sourceData);			
			theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
			break;
		}
		case DIALOG_CONNECTION_FAILED: {
			TextView textView = (TextView) lInflater.inflate(theLyoutID, null);			
			textView.setText(sourceData);
			theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
			break;
		}

		case DIALOG_EXPIRED: {
			TextView textView = (TextView) lInflater.inflate(theLyoutID, null);
			textView.setText(sourceData);
			theDlgToReturn = new SBGenericDialogBox(aContext, listener, dialogId, -1, R.string.app_name, textView, R.string.ok, -1, -1, theStyleID);
			break;
		}
	}

		// Null when dialogId matched no case that builds a dialog.
		return theDlgToReturn;
	}

}
