/*
 * Builds and drives an overlay panel that lists a device's video inputs, marks the current one and
 * reports the user's pick to a listener. The constructor inflates the panel into the parent view
 * and wires the list, the cancel button and the connection-statistics indicator. It also turns
 * each SpmControlInput into a SBConnectedDevicesData row whose data value is the input's index.
 * The panel starts invisible; updateInputView and toggleVideoInputChangeVisibility show or hide
 * it, and each show builds a new list adapter over the same row vector. Row taps and the cancel
 * button both answer through IOnVideoInputChangeListnener, and choosing or reporting an input
 * stores a DVD flag in the app preference store.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.CustomUnitControls.SBConnectionStatistics;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmControlInput;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This implements the video button and the list shown on click of the video button
 */
public class SBVideoInputChange implements AdapterView.OnItemClickListener, View.OnClickListener {
	ListView _listView = null;
	/**
	 * Built each time the panel is shown and set to null when it is hidden, so it is non-null only
	 * while the list is on screen.
	 */
	SBVideoInputListAdapter _sbVideoInputListAdapter = null;
	private static final String _TAG = "SBVideoInputChange";

	// The background view on which the list will be shown
	private ViewGroup _parentView = null;
	// The layout that is to be shown as list, initally its invisible
	private ViewGroup _viewGroupMySelf = null;
	// The context
	Context _context = null;

	/**
	 * Receives either a real input index (0 or more) or one of the negative codes declared in the
	 * interface.
	 */
	IOnVideoInputChangeListnener _onVideoInputChangeListnener = null;

	// Contains list of data to be shown on video list
	Vector<SBConnectedDevicesData> _sbConnectedDevicesData;

	// Connects status listener
	SBConnectionStatistics _connectionStatistics = null;
	// the list of inputs
	ArrayList<SpmControlInput> _spmControlInput = null;
	// The currently selected input
	int _currentInputIndex = 0;
	// Cancel button for canceling the list
	Button _devicesCancel = null;

	/**
	 * interface that notify to the caller [state controller] about the user selected index for the input
	 * 
	 */
	public static interface IOnVideoInputChangeListnener {
		/**
		 * Both codes are negative, so the listener can tell them apart from a real input index,
		 * which is never below 0.
		 */
		int HDMI_DISABLED_ASSOCIATED = -2;
		int VIDEO_INPUT_CANCELLED = -3;

		/**
		 * aBrandName is the full row text built by GetVideoInputString (type label plus brand or
		 * status), or null for the two negative codes.
		 */
		public void selectedInputIndex(int aIndex, String aBrandName);
	}

	/**
	 * Every view id looked up below must exist in the layout except the cancel button, which is
	 * used only when both its resource id is positive and the view is found.
	 */
	public SBVideoInputChange(Context aContext, ViewGroup aParent, IOnVideoInputChangeListnener onVideoInputChangeListnener,
			ArrayList<SpmControlInput> aSpmControlInput) {
		// The layout is inflated straight into aParent, so the later findViewById calls search the
		// whole parent rather than a detached view.
		int resID = SpmAppUtils.getFileResourceID(aContext, "layout", "select_window", false);
		View.inflate(aContext, resID, aParent);
		_context = aContext;
		_parentView = aParent;
		_spmControlInput = aSpmControlInput;
		_onVideoInputChangeListnener = onVideoInputChangeListnener;
		resID = SpmAppUtils.getFileResourceID(aContext, "id", "select_window_id", false);
		_viewGroupMySelf = (ViewGroup) aParent.findViewById(resID);

		resID = SpmAppUtils.getFileResourceID(aContext, "id", "actual_list", false);
		_listView = (ListView) aParent.findViewById(resID);
		_listView.setDivider(null);

		resID = SpmAppUtils.getFileResourceID(aContext, "id", "select_window_cancel", false);
		if (resID > 0) {
			_devicesCancel = (Button) aParent.findViewById(resID);
		}
		if ( _devicesCancel != null ) {
			_devicesCancel.setOnClickListener(this);
		}
		
		resID = SpmAppUtils.getFileResourceID(aContext, "id", "select_window_top_right", false);
		ViewGroup tcpRelayIndicator = (ViewGroup) aParent.findViewById(resID);
		// The statistics view starts with a dot count of 0 and gets real dots only through
		// updateConnStats.
		_connectionStatistics = new SBConnectionStatistics(tcpRelayIndicator.getContext(), 0);
		tcpRelayIndicator.addView(_connectionStatistics);

		resID = SpmAppUtils.getFileResourceID(aContext, "id", "select_window_caption", false);
		TextView caption = (TextView) aParent.findViewById(resID);
		caption.setText(R.string.Change_Video_Input);
		_sbConnectedDevicesData = new Vector<SBConnectedDevicesData>();
		int nVideoinputCount = _spmControlInput.size();
		// Row position, data value and input index are the same number. onItemClick relies on this
		// when it uses the holder's value to index both _sbConnectedDevicesData and
		// _spmControlInput.
		for (int aIndex = 0; aIndex < nVideoinputCount; aIndex++) {
			SBConnectedDevicesData dData = new SBConnectedDevicesData();
			String szVideoInputText = GetVideoInputString(aIndex, dData);
			if (szVideoInputText == null) 
			{
				break;
			}
			dData.SetText(szVideoInputText);
			// The input reported as current is marked and its DVD flag is saved, but
			// _currentInputIndex stays 0 until updateInputView sets it.
			if (_spmControlInput.get(aIndex).isCurrent())
			{
				dData.setSelectedInput(true);	
                                storeDVDPlayerFlag(aIndex);
			}
			else
				dData.setSelectedInput(false);
			dData.SetData(aIndex);
			_sbConnectedDevicesData.add(dData);
		}

		// Hidden with INVISIBLE rather than GONE; isVideoInputChangeVisible treats both states as
		// hidden.
		_viewGroupMySelf.setVisibility(View.INVISIBLE);
		_listView.setOnItemClickListener(this);
	}

	/**
	 * Detaches the panel from its parent and drops both references; afterwards
	 * isVideoInputChangeVisible returns false.
	 */
	public void cleanUp() {
		if (_parentView != null && _viewGroupMySelf != null) {
			_parentView.removeView(_viewGroupMySelf);
		}
		_viewGroupMySelf = null;
		_parentView = null;
	}

        /**
         * Returns null when there is no application instance; otherwise it re-initializes the
         * store before returning it.
         */
        private SpmAppPreferenceStore getAppPreferenceStore() {
        SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
        SpmAppPreferenceStore preferenceStore = null;
        if (appInstance != null)
         {
            preferenceStore = appInstance.getPreferenceStore();
            preferenceStore.initializePreferenceStore(true);
         }
        return preferenceStore;
      }
    /**
     * Writes "true" when the input's device type is a DVD player or DVD recorder and "false" for
     * any other type, then saves at once. The stored value therefore matches the input from the
     * most recent call, whether it came from the constructor, updateInputView or a row tap.
     */
    public void storeDVDPlayerFlag(int aIndex)
      {
            SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
            if( _spmControlInput.get(aIndex).getDeviceType() == SpmControlConstants.SE_SBIL_INPUT_DEV_DVDP || _spmControlInput.get(aIndex).getDeviceType() == SpmControlConstants.SE_SBIL_INPUT_DEV_DVDR )  
              preferenceStore.setStringValue("Last connected input type is DVD","true");
            else
              preferenceStore.setStringValue("Last connected input type is DVD","false");
            preferenceStore.saveAll();
      }

    /**
     * Builds the row text as the input-type label, a space, then a status or the brand. The
     * disabled text is used when the input is disabled and associated to an index of 0 or more.
     * Otherwise the unconfigured text is used for an unconfigured device or a null brand, and the
     * brand in every other case. Example: type 8 with brand string B gives the HDMI label, a
     * space, then B. The method also copies the disabled flag and associated index into dData, and
     * onItemClick reads them later.
     */
    private String GetVideoInputString(int aIndex, SBConnectedDevicesData dData) {

		String szVideoInputBrand = _spmControlInput.get(aIndex).getBrandString();
		int currentInputType = _spmControlInput.get(aIndex).getInputType();
		String szVideoInputTuner = getInputTypeString(currentInputType);
		szVideoInputTuner += " ";

		// a disabled input shows the disabled text when it is associated to another input
		dData.m_iDisabled = _spmControlInput.get(aIndex).isInputDisabled();
		dData.m_iAssociated = _spmControlInput.get(aIndex).getAssociatedIndex();

		if (dData.m_iDisabled && (dData.m_iAssociated >= 0 ) ) {
			szVideoInputTuner += _context.getString(R.string.video_input_disabled);
		} else if (_spmControlInput.get(aIndex).getDeviceType() == SpmControlConstants.SE_SBIL_INPUT_DEV_UNCONFIGURED || szVideoInputBrand == null ) 
		{
				szVideoInputTuner += _context.getString(R.string.video_input_device_unconfigured);
		} else
			szVideoInputTuner += szVideoInputBrand;
		return szVideoInputTuner;
	}

	/**
	 * Maps input types 1 to 8 to localized labels; any other value gives null.
	 */
	public String getInputTypeString(int curInputType) {
		String inputTypeString = null;
		switch (curInputType) {
		case 1:
			inputTypeString = _context.getString(R.string.video_input_type_coax);
			break;

		case 2:
			inputTypeString = _context.getString(R.string.video_input_type_composite);
			break;

		case 3:
			inputTypeString = _context.getString(R.string.video_input_type_svideo);
			break;

		case 4:
			inputTypeString = _context.getString(R.string.video_input_type_component);
			break;

		case 5:
			inputTypeString = _context.getString(R.string.video_input_type_tv1);
			break;

		case 6:
			inputTypeString = _context.getString(R.string.video_input_type_tv2);
			break;

		case 7:
			inputTypeString = _context.getString(R.string.video_input_type_tv3);
			break;

		case 8:
			inputTypeString = _context.getString(R.string.video_input_type_hdmi);
			break;

		default: // inputTypeString will remain null
			break;
		}

		return inputTypeString;
	}

	/**
	 * A new adapter is built on every show, so the list redraws from the current selection flags
	 * in the shared vector.
	 */
	void toggleVideoInputChangeVisibility() {
		if (false == isVideoInputChangeVisible()) {
			_viewGroupMySelf.setVisibility(View.VISIBLE);
			_sbVideoInputListAdapter = new SBVideoInputListAdapter(_context, _sbConnectedDevicesData);
			_listView.setAdapter(_sbVideoInputListAdapter);

		} else {
			_viewGroupMySelf.setVisibility(View.GONE);
			_sbVideoInputListAdapter = null;
		}
	}

	/**
	 * True only when the panel exists and its visibility is VISIBLE.
	 */
	public boolean isVideoInputChangeVisible() {
		boolean isVisible = false;
		if (_viewGroupMySelf == null) {
			isVisible = false;
		} else if (_viewGroupMySelf.getVisibility() != View.GONE && _viewGroupMySelf.getVisibility() != View.INVISIBLE) {
			isVisible = true;
		}
		return isVisible;
	}

	/**
	 * Selection and statistics are refreshed only while the panel is hidden and aIndex is 0 or
	 * more, and the panel is then always toggled. Called while hidden, it updates the rows and
	 * shows the panel; called while visible, it only hides it. Example: aIndex 2 while hidden
	 * clears every row but 2, marks row 2, stores its DVD flag, updates the dots and shows the
	 * list.
	 */
	public void updateInputView(int aIndex, SpmControlConstants.SpmControlConnectionType aConnectionType, SpmControlConstants.SpmControlStreamModeType aStreamMode,
			SpmControlConstants.SpmControlAppleHTTPType appleHttpType) {
		if (aIndex >= 0 && (_viewGroupMySelf.getVisibility() == View.GONE || _viewGroupMySelf.getVisibility() == View.INVISIBLE)) {
			_currentInputIndex = aIndex;
			for (int i = 0; i < _sbConnectedDevicesData.size(); i++) {
				if (aIndex != i) {
					_sbConnectedDevicesData.get(i).setSelectedInput(false);
				} else {
					_sbConnectedDevicesData.get(aIndex).setSelectedInput(true);
                     storeDVDPlayerFlag(aIndex);
                }
			}
			updateConnStats(_connectionStatistics, aConnectionType, aStreamMode, appleHttpType);

		}
		toggleVideoInputChangeVisibility();

	}

	/**
	 * Picks a dot count from stream mode and connection type. TCP gives 2 for relay, 5 for SNATT
	 * and 1 otherwise; any other mode gives 4, 5 and 3. Only non-TCP streams can replace the
	 * default color: one value for the two basic proxy types and another for the two advanced
	 * proxy types. Every branch sets a count above 0, so dots are shown whenever aConnStats is
	 * non-null.
	 */
	public void updateConnStats(SBConnectionStatistics aConnStats, SpmControlConstants.SpmControlConnectionType aConnectionType, SpmControlConstants.SpmControlStreamModeType aStreamMode, SpmControlConstants.SpmControlAppleHTTPType appleHttpType) {

		if (aConnStats != null) {
			int connNum = -1;
			int connColor = 0xFF44FF44;
			
			if (SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP == aStreamMode) {
				if (aConnectionType == SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY) {
					connNum = 2;

				} else if (aConnectionType == SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionSNATT) {
					connNum = 5;

				} else {
					connNum = 1;
				}
			} else {
				if (aConnectionType == SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY) {
					connNum = 4;

				} else if (aConnectionType == SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionSNATT) {
					connNum = 5;

				} else {
					connNum = 3;
				}

				if ((SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKBasicProxy == appleHttpType) || (SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKBasicProxy == appleHttpType)) {
					connColor = 0xFFFFFF44;
				} else if ((SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPSDKAdvancedProxy == appleHttpType)
						|| (SpmControlConstants.SpmControlAppleHTTPType.ESpmControlAppleHTTPExoSDKAdvancedProxy == appleHttpType)) {
					connColor = 0xFF5AEDFF;
				}
			}

			if (connNum > 0) {
				aConnStats.showDots(true, connNum, connColor);
			}
		}

	}

	/**
	 * The input index comes from the row's view holder, while the analytics event is chosen by the
	 * list position arg2. Taps on the current input, or on an index past the end of the input
	 * list, are ignored. A disabled input with an association reports HDMI_DISABLED_ASSOCIATED, a
	 * configured input saves its DVD flag and reports its index and row text, and an unconfigured
	 * input is only logged. This method never changes the panel's visibility.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View aInputSelected, int arg2, long arg3) {
		SBVideoInputListAdapter.ItemViewHolder iHolder = (SBVideoInputListAdapter.ItemViewHolder) aInputSelected.getTag();
		SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_DEVICES_INPUT_BUTTON_TAPPED[ arg2 ] );
		if (iHolder.m_iData != _currentInputIndex && _spmControlInput.size() > (iHolder.m_iData)) {
			SBConnectedDevicesData data = _sbConnectedDevicesData.get(iHolder.m_iData);
			if (data != null) {
				if ( data.isDisabled() && data.getAssociated() >= 0) {
					SpmLogger.LOGString_Message(_TAG, "InputChange disabled and associated to: " + data.getAssociated());
					_onVideoInputChangeListnener.selectedInputIndex(IOnVideoInputChangeListnener.HDMI_DISABLED_ASSOCIATED, null);
				} else if ((_spmControlInput.get(iHolder.m_iData).getDeviceType()) != SpmControlConstants.SE_SBIL_INPUT_DEV_UNCONFIGURED) {
                  storeDVDPlayerFlag(iHolder.m_iData);
				  _onVideoInputChangeListnener.selectedInputIndex(iHolder.m_iData, data.GetText());
				} else {
					SpmLogger.LOGString_Message(_TAG, "InputChange unconfigured...");
				}
			} else {
				SpmLogger.LOGString_Message(_TAG, "InputChange SBConnectedDevicesData is null!!");
			}
		}
	}

	/**
	 * Only the cancel button is registered with this listener, so each click reports
	 * VIDEO_INPUT_CANCELLED.
	 */
	@Override
	public void onClick(View view) {
		if ( _onVideoInputChangeListnener != null ) {
			_onVideoInputChangeListnener.selectedInputIndex(IOnVideoInputChangeListnener.VIDEO_INPUT_CANCELLED, null);
		}
	}

}
