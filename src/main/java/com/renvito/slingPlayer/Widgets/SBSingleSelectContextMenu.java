package com.renvito.slingPlayer.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings.SpmControlVideoQuality;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingdialclient.SlingDialApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * SBSingleSelectContxtMenu class is responsible for getting the particular
 * dialog box's ListView depending on What kind of Dialog is being asked.
 * Generated Dialog box will have a list with a checkbox beside one option.
 */

public class SBSingleSelectContextMenu {
    /** Select quality Dialog ID */
    public static final int DIALOG_SELECT_QUALITY = 50001;

    /** Select Dial client Dialog ID */
    public static final int DIALOG_SELECT_DIAL_CLIENT = 50002;

    /**
     * The ordinals are passed as action tags: eAuto 0, eHQ 1, eSQ 2, eAudio 3. Reordering or
     * inserting constants changes the tags that click handlers receive.
     */
    public enum eQualityOptions {
        eAuto, eHQ, eSQ, eAudio
    }

    /**
     * Preferred row height in dp, converted to pixels by getMinHeightInPx.
     */
    private static final int LISTITEM_PREFERED_HEIGHT = 35;

    private IMenuOnClickListener _clickHandler = null;


    private Dialog _dlg = null;

    /**
     * Stays -1 until getDialog is first called. Click handlers receive this value as the dialog
     * ID.
     */
    private int _dlgId = -1;

    /**
     * This class implements context menu items that have a text caption and
     * (optional) icon.
     */
    protected class SBSingleSelectContextMenuItem {
        // Caption text
        public final CharSequence text;

        // Icon
        public final Drawable image;

        // Tag to identify item in case of selection
        public final int actionTag;

        /**
         * Constructor for menu item
         * 
         * @param res
         *            Resources structure to load icon
         * @param title
         *            Caption text res id
         * @param imageId
         *            Icon res id
         * @param aTag
         *            The tag of the item
         */
        public SBSingleSelectContextMenuItem(Resources res, int title, int imageId, int aTag) {
            text = res.getString(title);
            // An image id of -1 means no icon. A null image is what getView uses to decide that
            // the row is unchecked.
            if (imageId != -1) {
                image = res.getDrawable(imageId);
            } else {
                image = null;
            }
            actionTag = aTag;
        }

        /**
         * Alternate Constructor for menu item
         * 
         * @param res
         *            Resources structure to load icon
         * @param title
         *            Caption text
         * @param imageId
         *            Icon res id
         * @param aTag
         *            The tag of the item
         */
        public SBSingleSelectContextMenuItem(Resources res, CharSequence title, int imageId, int aTag) {
            text = title;
            if (imageId != -1) {
                image = res.getDrawable(imageId);
            } else {
                image = null;
            }
            actionTag = aTag;
        }
    }

    /**
     * This class implements context menu adapter.
     */
    protected class IconMenuAdapter extends BaseAdapter {
        private Context context = null;

        private ArrayList<SBSingleSelectContextMenuItem> mItems = new ArrayList<SBSingleSelectContextMenuItem>();

        public IconMenuAdapter(Context context) {
            this.context = context;
        }

        public void addItem(SBSingleSelectContextMenuItem it) {
            mItems.add(it);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) getItem(position);
            return item.actionTag;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) getItem(position);

            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View rowView = inflater.inflate(R.layout.select_dialog_item, parent, false);

                v = rowView;
            }

            // The tag is reset on every bind, recycled rows included, because the click listeners
            // read the item from the row's tag.
            v.setTag(item);

            TextView tv = (TextView) v.findViewById(R.id.select_window_item_text);
            tv.setText(item.text);

            ImageView iv = (ImageView) v.findViewById(R.id.select_window_item_check);
            if (item.image != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageDrawable(item.image);
                // Any icon marks the caption as selected, including the warning icon on unnamed
                // dial clients, not only the check mark.
                tv.setSelected(true);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so captions line up whether
                // or not a row is checked.
                iv.setVisibility(View.INVISIBLE);
                tv.setSelected(false);
            }

            return v;
        }
    }

    /**
     * This method creates a SBGenericDialogBox with ListView based on the
     * dialog ID passed in parameter 1 and also register for call-backs on
     * success/failure for generated Dialog.
     * 
     * @param aContext
     *            parent activity context
     * @param aDialogId
     *            Dialog ID
     * @param aGenericDialogListener
     *            object for Call back listener when Dialog box push button is
     *            clicked.
     * @return SBGenericDialogBox
     */
    public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener,
            IMenuOnClickListener clickHandler, SpmStreamingSession aStreamingSession) {
        // Only one dialog is kept per instance. The previous one is dismissed, and _clickHandler
        // and _dlgId are replaced, so listeners of older lists now report to the new handler and
        // ID.
        if (_dlg != null) {
            _dlg.dismiss();
        }
        _dlg = null;
        _clickHandler = clickHandler;
        View v = null;
        int styleId = SpmAppUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);
        _dlgId = aDialogId;

        switch (aDialogId) {
        case DIALOG_SELECT_QUALITY:
            v = getQualityListView(aContext, aStreamingSession);
            // With no streaming session the view is null and no dialog is built. getDialog then
            // returns null, as it also does for an unknown dialog ID.
            if (v != null)
                _dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
                        R.string.streaming_change_quality_txt, v, R.string.d_pad_Cancel_button_text, -1, -1, false,
                        true, styleId);
            break;
        case DIALOG_SELECT_DIAL_CLIENT:
            v = getDialListView(aContext);
            if (v != null)
                _dlg = new SBGenericDialogBox(aContext, aGenericDialogListener, aDialogId, -1,
                        R.string.roku_playon_dialog_title, v, R.string.d_pad_Cancel_button_text, -1, -1, false, true,
                        styleId);
            break;
        default:
            break;
        }
        return _dlg;
    }

    /**
     * This method creates ListView for Select Quality Dialog box based on
     * current video quality and the SlingBox capabilities.
     * 
     * @param aContext
     *            Activity context that is required for getting graphics/layout
     *            resources
     * @return View object - which is ListView for Quality selection dialog
     */
    View getQualityListView(Context aContext, SpmStreamingSession aStreamingSession) {
        ListView v = null;

        if (aStreamingSession == null) {
            return null;
        }
        SpmSlingBoxCapability aCaps = aStreamingSession.getSlingBoxCapability();
        SpmControlVideoQuality aCurrentQuality = aStreamingSession.getCurrentVideoQuality();

        // Default none is selected
        int none = -1;
        int check = SpmAppUtils.getFileResourceID(aContext, "drawable", "spm_set_checkbut", false);
        int aAuto = none;
        int aHq = none;
        int aSq = none;
        int aAudio = none;
        // Mark the current quality as checked
        switch (aCurrentQuality) {
        case ESpmControlVideoQualityAutoResolution:
        	// If the current quality is Auto but the box cannot do Auto, no row is checked,
        	// because the Auto row is left out entirely.
        	if(aCaps.isLebowski3SupportedInHLS())
        	{
        		aAuto = check;
        	}
            break;
        case ESpmControlVideoQualityHigh:
            aHq = check;
            break;
        case ESpmControlAudioOnly:
            aAudio = check;
            break;
        // Any quality other than Auto, High or Audio-only is shown as SQ.
        default:
            aSq = check;
            break;
        }

        IconMenuAdapter menuAdapter = new IconMenuAdapter(aContext);

        // The Auto row is added only when the box supports it, so a row's position does not always
        // match its option's ordinal. The listeners therefore read actionTag from the row and
        // never use the position.
        if(aCaps.isLebowski3SupportedInHLS())
        	menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(), R.string.streaming_change_quality_auto_txt, aAuto, eQualityOptions.eAuto.ordinal()));

        menuAdapter
                .addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
                        R.string.streaming_change_quality_hq_txt, aHq, eQualityOptions.eHQ.ordinal()));
        menuAdapter
                .addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
                        R.string.streaming_change_quality_sq_txt, aSq, eQualityOptions.eSQ.ordinal()));

        if (aCaps.isAudioOnlySupported()) {
            menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
                    R.string.streaming_change_quality_audio_txt, aAudio, eQualityOptions.eAudio.ordinal()));
        }

        v = new ListView(aContext);

        // The list height is fixed at row count times row height, so the dialog fits every row
        // without scrolling. For example, 4 rows at density 2.0 make 280 px. Rows taller than the
        // preferred height would be cut off.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getMinHeightInPx(aContext) * menuAdapter.getCount());
        v.setLayoutParams(lp);
        v.setAdapter(menuAdapter);
        v.setDivider(null);

        v.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v != null) {
                    SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) v.getTag();

                    if (_clickHandler != null) {
                        // The handler receives the item's actionTag and the ID of the dialog that
                        // is currently showing.
                        boolean bHandled = _clickHandler.onClickSelected(item.actionTag, _dlgId);
                        if (bHandled) {
                            // The dialog closes only when the handler reports the click as
                            // handled. Otherwise it stays open for another choice.
                            if (_dlg != null) {
                                _dlg.dismiss();
                            }
                            _dlg = null;
                        }
                    }

                }
            }
        });
        return v;
    }

    /**
     * Returns true for every connection type except TYPE_WIFI.
     */
    boolean isDisableHD(Context aContext) {
        boolean bRet = true;
        // HD is enabled only on a WiFi connection.
        int nConnType = SpmCommonUtils.getActiveNetworkConnectionType(aContext);

        switch (nConnType) {
        case ConnectivityManager.TYPE_WIFI:
            bRet = false;
            break;
        }
        return bRet;
    }

    /**
     * This method creates ListView for Select Dial Client Dialog box based on
     * the discovered dial clients and the currently selected one.
     * 
     * @param aContext
     *            Activity context that is required for getting graphics/layout
     *            resources
     * @return View object - which is ListView for Dial client selection dialog
     */
    View getDialListView(Context aContext) {
        ListView dialList = null;

        int check = SpmAppUtils.getFileResourceID(aContext, "drawable", "spm_set_checkbut", false);
        /** Gets index of discovered and registered dial client */
        int registeredIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
        List<SlingDialApplication> dialDiscoveryList = SpmDialClientWrapper.getInstance().getDiscoveryList();

        // A registered client with no application name is treated as none selected, so the Android
        // device row gets the check instead.
        if (registeredIndex >= 0) {
            if (SpmDialClientWrapper.getApplicationName(SpmDialClientWrapper.getInstance().getDialClient(
                    registeredIndex)) == null) {
                registeredIndex = -1;
            }
        }

        IconMenuAdapter menuAdapter = new IconMenuAdapter(aContext);

        /** Adding Android device item, checked only when no dial client is selected */
        if (-1 == registeredIndex) {
            // The Android device row uses tag -1. Dial clients use tags from 0 upward, so the two
            // never collide.
            menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
                    R.string.dial_to_android_device, check, -1));
        } else {
            menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(),
                    R.string.dial_to_android_device, -1, -1));
        }

        if (null != dialDiscoveryList) {
            int count = 0;
            for (SlingDialApplication slingDialApplication : dialDiscoveryList) {
                int id = -1;
                // Entries without an application name get the warning icon and are never checked,
                // even when their index matches.
                if (SpmDialClientWrapper.getApplicationName(slingDialApplication) != null) {
                    if (count == registeredIndex) {
                        id = check;
                    }
                } else {
                    // Showing error icon when application name and id is not
                    // available
                    id = android.R.drawable.stat_sys_warning;
                }
                // Post-increment gives each entry its position in the discovery list as its tag,
                // and then advances. Warning entries are counted too, so a later entry's tag still
                // equals its list index.
                menuAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(), SpmDialClientWrapper
                        .getdeviceName(slingDialApplication), id, count++));
            }
        }

        dialList = new ListView(aContext);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getMinHeightInPx(aContext) * menuAdapter.getCount());
        dialList.setLayoutParams(lp);
        dialList.setAdapter(menuAdapter);
        dialList.setDivider(null);

        dialList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v != null) {
                    if (_clickHandler != null) {
                        SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) v.getTag();

                        boolean bHandled = _clickHandler.onClickSelected(item.actionTag, _dlgId);
                        if (bHandled) {
                            if (_dlg != null) {
                                _dlg.dismiss();
                            }
                            _dlg = null;
                        }
                    }

                }
            }
        });

        return dialList;
    }

    private int getMinHeightInPx(Context aContext) {
        // Converts the 35 dp row height to pixels, rounding to the nearest pixel. For example, at
        // density 1.5 it gives 35 * 1.5 + 0.5 = 53.0, so 53 px, and at density 2.0 it gives 70.5,
        // which truncates to 70 px.
        double minHeightInPx = ((LISTITEM_PREFERED_HEIGHT * aContext.getResources().getDisplayMetrics().density) + 0.5);
        return ((int) minHeightInPx);
    }
}
