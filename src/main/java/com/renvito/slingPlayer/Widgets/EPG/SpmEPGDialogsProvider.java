/*
 * Builds the non-cancelable SBGenericDialogBox instances used by the EPG screens, chosen by one of
 * the dialog id constants. Each builder inflates the text_body layout as the message view, sets
 * the message from a string resource id, and looks up the CustomBkGrnd style by name through
 * SpmAppUtils. The first overload handles all five ids; the other two handle only
 * EPG_ALERT_DIALOG, one with a caller-supplied icon and the last with both an icon and a title
 * from the caller. Any id a builder does not handle returns null.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore2.R;

public class SpmEPGDialogsProvider {
    /**
     * Each id is matched in the switch and also passed to SBGenericDialogBox along with the
     * listener.
     */
    public static final int SAVE_FAVORITE_DIALOG = 10001;
    public static final int EPG_WARNING_DIALOG = 10002;
    public static final int EPG_ALERT_DIALOG = 10003;
    public static final int EPG_ERROR_DIALOG = 10004;
    public static final int EPG_WARNING_DIALOG_INVALIDATE_DATE_TIME = 10005;

    public SpmEPGDialogsProvider() {

    }

    /**
     * messageBody is a string resource id and is given to TextView.setText(int).
     */
    public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener, int messageBody) {

        Dialog dlg = null;
        int textBodyLayoutId = SpmAppUtils.getFileResourceID(aContext, "layout", "text_body", false);
        int styleId = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);

        // A null context skips inflation and creation, so null is returned.
        if (aContext != null) {
            LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (aDialogId) {
                // The alert, error and both warning ids build the same box: the generic error
                // title, a single OK button, and -1 in the icon slot and the remaining button
                // slots.
                case EPG_ALERT_DIALOG: {
                    TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                    text.setText(messageBody);
                    dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text, R.string.ok, -1, -1, styleId);
                    break;
                }
                case EPG_ERROR_DIALOG: {
                    TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                    text.setText(messageBody);
                    dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text, R.string.ok, -1, -1, styleId);
                    break;
                }
                case EPG_WARNING_DIALOG_INVALIDATE_DATE_TIME: {
                    TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                    text.setText(messageBody);
                    dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text, R.string.ok, -1, -1, styleId);
                    break;
                }
                case EPG_WARNING_DIALOG: {
                    TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                    text.setText(messageBody);
                    dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1, R.string.generic_error_title, text, R.string.ok, -1, -1, styleId);
                    break;
                }
                // The favorite prompt is the only one with an icon, which is looked up by name; it
                // uses a save-favorite title and yes and no buttons.
                case SAVE_FAVORITE_DIALOG: {
                    TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                    text.setText(messageBody);
                    final int epgFavouriteDrawableID = SpmAppUtils.getFileResourceID(aContext, "drawable", "epg_favourite", false);
                    dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, epgFavouriteDrawableID, R.string.saveFavInEpg, text, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt, -1, styleId);
                    break;
                }
                default:
                    break;
            }
        }
        if (dlg != null) {
            // With cancelable set to false, the back key does not dismiss the dialog.
            dlg.setCancelable(false);
        }
        return dlg;
    }

    /**
     * Handles only the alert id, putting icon_id in the icon slot where the first overload passes
     * -1; any other id returns null.
     */
    public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,
                            int messageBody, int icon_id){
        Dialog dlg = null;
        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int textBodyLayoutId = SpmAppUtils.getFileResourceID(aContext, "layout", "text_body", false);
        int styleId = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);

        switch (aDialogId) {
            case EPG_ALERT_DIALOG:
            {
                TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                text.setText(messageBody);
                dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, icon_id, R.string.generic_error_title,
                        text, R.string.ok, -1, -1,styleId);
                break;
            }
            default:
                break;
        }
        if(dlg != null){
            dlg.setCancelable(false);
        }
        return dlg;
    }

    /**
     * Works like the icon overload, but titleId replaces the generic error title.
     */
    public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,
                            int messageBody, int icon_id, int titleId){
        Dialog dlg = null;
        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int textBodyLayoutId = SpmAppUtils.getFileResourceID(aContext, "layout", "text_body", false);
        int styleId = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);

        switch (aDialogId) {
            case EPG_ALERT_DIALOG:
            {
                TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
                text.setText(messageBody);
                dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, icon_id, titleId,
                        text, R.string.ok, -1, -1,styleId);
                break;
            }
            default:
                break;
        }
        if(dlg != null){
            dlg.setCancelable(false);
        }
        return dlg;
    }
}
