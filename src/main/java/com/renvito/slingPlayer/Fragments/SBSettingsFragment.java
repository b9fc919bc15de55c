/*
 * Runs the player's settings page as a fragment. onCreateView loads stored preferences into fields
 * through getPlayerSettings, inflates the settings layout, and each init method finds its row by
 * resource name, sets it from those fields and routes its clicks to onClick. onClick matches the
 * tapped view against the stored row fields; most rows open a sub-page as a child fragment in
 * settings_full_screen_container, tracked in _topFragment and removed by onFragmentInteraction or
 * the back key. OK, close, and onDestroy when the layout lacks an OK button, copy the switches
 * into the preference store. Results reach the host through _activityCallback with op-result and
 * LAUNCH_SCREEN_KEY.
 */
package com.renvito.slingPlayer.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmGuestReferral;
import com.renvito.slingPlayer.Activities.SpmIAPActivity;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants;
import com.renvito.slingPlayer.Apollo.SpmApolloSetupListener;
import com.renvito.slingPlayer.Apollo.SpmPermissionChecker;
import com.renvito.slingPlayer.Apollo.SpmSetupInitParams;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.C2P2.Activities.SpmSacBoxListFragment;
import com.renvito.slingPlayer.C2P2.SlingTv.SpmSlingTvRemote;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.SpmLogDump;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.Zeus.SpmZeusUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmMainFragmentUtil;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;
import com.renvito.slingPlayer.spmSetup.SpmSetup;

import java.io.File;
import java.util.ArrayList;

/*****************************************************************
 |    Name:	SBSettingsFragment
 *****************************************************************/
@SuppressLint("NewApi")
public class SBSettingsFragment extends SpmBaseFragment implements View.OnClickListener, ISBGenericDialogInterface, SpmApolloSetupListener.SwitchToVideo
{
	/**
	 * Log tag used by every SpmLogger call in this class.
	 */
	public static final String TAG = "SBSettings";
	/**
	 * Request codes matched in onActivityResult's switch; a code not listed there is handed to the
	 * permission checker. showPurchaseView starts its activity with ACTIVITY_CODE_PURCHASE_SCREEN,
	 * and that result refreshes the purchase row.
	 */
	private static final int ACTIVITY_CODE_HOME_CHANNEL = 10001;
	private static final int ACTIVITY_CODE_PRIVACY_POLICY = 10002;
	private static final int ACTIVITY_CODE_FEEDBACK = 10003;
	private static final int ACTIVITY_CODE_SAC_BOX_LIST = 10004;
	private static final int ACTIVITY_CODE_PURCHASE_SCREEN = 10005;
	/**
	 * Views filled by the init methods from the inflated layout. A field stays null when the
	 * layout has no view of that name, and onClick compares the tapped view with these fields by
	 * identity, so a null field never matches a tap.
	 */
	private TextView _version = null;
	private TextView _homeChannelTxtView = null;
	private TextView _privacyPolicyTxtView = null;
	private TextView _privacyPolicyLblTxtView = null;
	private TextView _launchPrefValue = null;
	private TextView _homeChannelLblTxtView = null;
	private TextView _rokuSetupTextView = null;
	private TextView _autoSyncLblTxtView = null;
	private TextView _autoSyncTxtView = null;
	/**
	 * Switches for the five boolean settings; getAllChkBoxValues and showStoredSwitches use them
	 * without null checks, so the layout must contain all five.
	 */
	private SwitchCompat _toggleButtonEnableBrMonitor = null;
	private SwitchCompat _toggleButtonShowControlsBox = null;
	private SwitchCompat _toggleButtonChannelGestureBox = null;
	private SwitchCompat _toggleButtonRecentsGestureBox = null;
	private SwitchCompat _toggleButtonAutoSendSelectBox = null;
	/**
	 * Position of the subject picked in the feedback subject dialog; -1 until a subject is tapped,
	 * then passed to SBFeedbackScreen under "Feedback Subject selected".
	 */
	private int _selectedSubjectPositionIndex = -1;
	private ViewGroup _feedbackScreen = null;
	private ViewGroup _homeChannelLayout = null;
	private ViewGroup _rokuSetupLayout = null;
	private ViewGroup _privacyPolicyLayout = null;
	private ViewGroup _launchPrefButton = null;
	private ViewGroup _videoQualiityLayout = null;
	private ViewGroup _generalLayout = null;
	private ViewGroup _sourcesLayout = null;
	private ViewGroup _aboutLayout = null;
	private ViewGroup _helpLayout = null;
	private ViewGroup _introView = null;
	private ViewGroup _purchaseView = null;
	private ViewGroup _directoryView = null;
	private ViewGroup _SlingTvView = null;
	private Button _settingsOkButton = null;
	private ViewGroup _settingsOkButtonLayout = null;
	private ImageButton _settingsCloseButton = null;
	private ViewGroup _clearSyncHistoryLayout = null;
	private TextView _clearSyncHistoryLblTxtView = null;

	private Button _logOutButton = null;

	/**
	 * _feedBackDialogBuilder is created by the first feedback dialog and reused afterwards, with
	 * its item listener set again on each use.
	 */
	private AlertDialog.Builder _alertDialogBuilder = null;
	private AlertDialog.Builder _feedBackDialogBuilder = null;
	private AlertDialog.Builder _videoQualityDialogBuilder= null;

	/**
	 * _sendFeedBackArray supplies the choices of the feedback subject dialog;
	 * _launchPreferenceArray supplies the launch preference text.
	 */
	private CharSequence[] _launchPreferenceArray = null;
	private CharSequence[] _sendFeedBackArray = null;

	/**
	 * Dialog ids: ShowCustomDialog builds DIALOG_SEND_FEEBACK_ID, and DIALOG_SHOW_STREAMING is
	 * passed to showDialog for the alerts shown while streaming and for the permission prompt.
	 */
	private static final int DIALOG_LAUNCH_PREFERENCE_ID = 10003;
	private static final int DIALOG_SEND_FEEBACK_ID = 10004;
	private static final int DIALOG_DEFAULT_VIDEO_QUALITY = 10005;
	private static final int DIALOG_SHOW_STREAMING = 10006;

	/**
	 * Index into _launchPreferenceArray for the shown launch preference; launchpreference_array
	 * needs at least three entries for index 2. getLaunchPreferenceSetting returns it.
	 */
	private int _launchPreferenceDefault = 2;
	/**
	 * Set by getPlayerSettings from the VideoQuality key; it stays 0 unless the stored value is 1,
	 * 2 or 3.
	 */
	private int _videoQuality = 0;

	/**
	 * The auto-sync box as a name and finder ID. getPlayerSettings loads them, and a pick from the
	 * box list replaces them; a null name is shown as notset_string.
	 */
	private String _homeChannel = null;
	private String _autoSyncIntrepidName = null;
	private String _autoSyncIntrepidFinderID = null;

	/**
	 * Working copies of the switch settings: getPlayerSettings loads them, getAllChkBoxValues
	 * refreshes them from the switches, and setAllValuestoStore writes them back.
	 */
	private boolean _enableBitrateMonitoring = false;
	private boolean _showControlsScreen = false;
	private boolean _enableChannelGesture = false;
	private boolean _enableRecentsGesture = false;
	private boolean _autoSendSelect = false;
	private boolean _isPrivacyPolicyEnabled = false;
	/**
	 * Set in onCreateView from the SAC wrapper; decides the label and button text of the account
	 * row.
	 */
	private boolean _isLoggedIn = false;

	/**
	 * Root of the inflated settings layout; every row lookup goes through it, so it must be set
	 * before initialiseControls runs.
	 */
	private ViewGroup _parentView = null;
	/**
	 * Application preference store, fetched once by getPlayerSettings and used for each read and
	 * write on this page.
	 */
	private SpmAppPreferenceStore _preferenceStore = null;

	/**
	 * Resource names resolved with getIdentifier at run time; a layout without a view of that name
	 * yields id 0, and the matching row is skipped.
	 */
	private static final String SETTINGS_OK_BUTTON_ID    = "ok_button_settings";
	private static final String SETTINGS_OK_BUTTON_LAYOUT = "ok_button_layout";	
	private static final String INTRO_VIEW_ID = "Settings_RLayoutViewIntro";
	private static final String LOG_FILE_MAILING_OPTION_VIEW_ID = "settings_mail_logfile";
	private static final String GUEST_REFERRAL_OPTION_VIEW_ID = "settings_guest_referral";
	private static final String GUEST_REFERRAL_LINK_ID = "settings_guest_referral_link";
	private static final String PURCHASE_VIEW_ID = "Settings_RLayoutIAP";
	private static final String SETTINGS_DIRECTORY_VIEW = "Settings_Directory";
	private static final String SETTINGS_HELP_ID = "Settings_Help";
	private static final String AUTO_SYNC_LAYOUT_ID = "Settings_RLayoutAutoSync";
	private static final String AUTO_SYNC_VALUE_ID = "AutoSync_Value";
	private static final String AUTO_SYNC_LABEL_ID = "AutoSync_Label";
	private static final String CLEAR_SYNC_HISTORY_LAYOUT_ID = "Settings_RLayoutClearSyncHistory";
	/**
	 * Argument keys. LAUNCH_EXTRA_IS_STREAMING makes the reconfigure and SlingTv rows show an
	 * alert instead of acting; LAUNCH_EXTRA_IS_SLINGTV makes the SlingTv row visible.
	 */
	public final static String LAUNCH_EXTRA_IS_STREAMING          = "launch extra is streaming";
	public final static String LAUNCH_EXTRA_IS_SLINGTV		  	  = "launch extra is slingTv";
	private ViewGroup _autoSyncLayout = null;
	private SwitchCompat  _toggleButtonEnableDataCap = null;	 
	private boolean _enableDataCap = false;
	private static final String CLEAR_SYNC_HISTORY_LABEL_ID = "ClearSyncHistory_Label";
	/**
	 * Key put into _fragmentData for the host, with one of the three values below: login screen
	 * after logout, streaming after a box is chosen, stop streaming before the Apollo box list.
	 */
	public static final String LAUNCH_SCREEN_KEY = "launch screen";
	public static final int SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE = 20001;	
	public static final int SETTINGS_RETURN_LAUNCH_STREAMING = 20002;
	public static final int SETTINGS_RETURN_STOP_STREAMING = 20003;
	/**
	 * Reconfigure rows, made visible by initReconfigView when the account has at least one Apollo
	 * box.
	 */
	private View _reconfigComponent = null;		 
	private View _reconfigComposite = null;
	private View _reconfigNetwork = null;
	/**
	 * Setup session from launchApolloSetup, kept so that onStart and onStop can pass lifecycle
	 * events to it.
	 */
	private SpmSetup _spmSetup;
	/**
	 * Created on demand in showApolloBoxList. While it exists, onActivityResult and
	 * onRequestPermissionsResult forward to it; it is cleaned up and nulled after its callback or
	 * in onDestroy.
	 */
	private SpmPermissionChecker _permissionChecker = null;
	/**
	 * Apollo boxes from the SAC box directory, in directory order; ApolloListDialogFragment reads
	 * it by list position.
	 */
	private ArrayList<SpmSlingBox> _apolloSacBoxList = null;

	/**
	 * Optional rows, shown when the config enables them and the layout contains them.
	 */
	private ViewGroup _logFileMailingOptionView = null;
	private ViewGroup _guestReferralOptionView = null;
	/**
	 * Child page currently shown over the list, or null while the list itself is showing; the back
	 * key and onFragmentInteraction remove it.
	 */
	private SpmBaseFragment _topFragment = null;

	/**
	 * With null args no arguments are set, so getArguments returns null later and the streaming
	 * and SlingTv flags both read as false.
	 */
	public static SBSettingsFragment newInstance(Bundle args)
	{
		SBSettingsFragment settingsScreen = new SBSettingsFragment();
		if (args != null)
		{
			settingsScreen.setArguments(args);
		}
		return settingsScreen;
	}

	/**
	 * Shows the status bar, reads the login state, loads the stored settings, inflates the layout
	 * named settings and wires its rows; the root is kept in _parentView and returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		SpmSystemManager.showStatusBar(getActivity());
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		// With no SAC wrapper the page treats the user as logged out and offers login.
		if(spmSac != null)
			_isLoggedIn = spmSac.IsLoggedIn();

		// Must run before initialiseControls: the init methods set switch states and texts from
		// the fields it fills.
		getPlayerSettings();	
		int settingsLayoutId = SpmAppUtils.getFileResourceID(getActivity(),"layout", "settings", false);
		// Inflated without a parent; the fragment framework attaches the returned view.
		_parentView = (ViewGroup)inflater.inflate(settingsLayoutId, null);
		initialiseControls();
		return _parentView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	/**
	 * Calls each row's init method in turn. setValuesBasedOnDBValue must come after
	 * initSlingSyncOption and initPrivacyPolicyOption, because it writes into the text views those
	 * two look up; run earlier, it would find them null and set nothing.
	 */
	private void initialiseControls()
	{
		// Loaded first so the subject list is ready when the feedback dialog is built in
		// ShowCustomDialog.
		_sendFeedBackArray = getActivity().getResources().getTextArray(R.array.feedback_subject_array);

		//Init all the UI components
		initFeedBackOption();
		initBitRateOption();
		initShowControlsOption();
		initChannelUpDownOption();
		initRecentsGestureOption();
		initAutoSelectOption();
		initHomeChannelOption();
		initRokuSetupOption();
		initSlingSyncOption();
		initPrivacyPolicyOption();

		initHelpLayout();
		initLaunchPreferenceOption();
		initOkButton();
		initLogOutButton();

		//sets the values based on the previously saved values from the DB.
		setValuesBasedOnDBValue();

		initVideoQualityOption();

		initSourcesOption();

		initGeneralOption();

		initAboutOption();
		
		// set the version number textview value
		initSlingPlayerVersionOption();

		//set the Dump Log Button
		initDumpLogOption();

		//Data cap option
		initDataCapOption();
		
		//Introduction option
		initIntroView();
		
		//Purchase option
		initPurchaseView();
		
		//Reconfig option
		initReconfigView();
		
		initLogFileMailingOptionView();
		
		initGuestReferralOptionView();

		initPromoOptionView();

		initDirectoryView();
		
		initSlingTvView();
		
		initClose();

	}
	
	/**
	 * Acts only when the Apollo setup feature flag is on. It loads the whole SAC box directory,
	 * keeps the boxes whose product id is Apollo, and when at least one is left shows the three
	 * reconfigure rows and routes their taps to onClick. With the flag off _apolloSacBoxList stays
	 * null and the rows keep their layout visibility.
	 */
	private void initReconfigView() {
		if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableAppolloSetup)) {
			// Fetch list of all apollo boxes
			ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<>();
			SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(aBoxDirectory);

			// Built anew on each call, so the list dialog indexes the boxes found when the view
			// was last created.
			_apolloSacBoxList = new ArrayList<>();
			for (SpmSlingBox spmSlingBox : aBoxDirectory) {
				if (spmSlingBox.getProductId() == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO) {
					_apolloSacBoxList.add(spmSlingBox);
				}
			}

			if (_apolloSacBoxList.size() > 0) {
				int reconfigComponentViewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "settings_reconfig_component", false);

				// A row whose id does not resolve keeps its layout visibility and gets no
				// listener.
				if (reconfigComponentViewId > 0) {
					_reconfigComponent = _parentView.findViewById(reconfigComponentViewId);
					_reconfigComponent.setVisibility(View.VISIBLE);
					_reconfigComponent.setOnClickListener(this);
				}

				int reconfigCompositeViewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "settings_reconfig_composite", false);
				if (reconfigCompositeViewId > 0) {
					_reconfigComposite = _parentView.findViewById(reconfigCompositeViewId);
					_reconfigComposite.setVisibility(View.VISIBLE);
					_reconfigComposite.setOnClickListener(this);
				}

				int reconfigNetworkViewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "settings_reconfig_network", false);
				if (reconfigNetworkViewId > 0) {
					_reconfigNetwork = _parentView.findViewById(reconfigNetworkViewId);
					_reconfigNetwork.setVisibility(View.VISIBLE);
					_reconfigNetwork.setOnClickListener(this);
				}
			}
		}
	}

	/**
	 * Reads the cellular soft data cap from config. A missing or empty value counts as 0 and hides
	 * the data cap row; a non-zero value shows the switch with its stored state and a label built
	 * around the number, e.g. 5 gives data_cap_text1 + "5 " + data_cap_text2. A value that is not
	 * a whole number makes Integer.parseInt throw NumberFormatException.
	 */
	private void initDataCapOption()
	{
		int _dataCapValue =0;
		String szDataCap = SpmSacWrapper.getSpmSacWrapperInstance().
				getConfigParam("support", "soft-data-cap-cellular", "default");
		if(szDataCap!=null && szDataCap.length() > 0)
		{			
			_dataCapValue =	Integer.parseInt(szDataCap);
		}
		else
		{
			SpmLogger.LOGString(TAG, "No config for szDataCap = "+_dataCapValue);
		}

		if(_dataCapValue == 0)
		{
			int dataCapLayoutId = SpmAppUtils.getFileResourceID(getActivity(),"id", "Settings_RLayout_data_cap", false);
			if(-1 != dataCapLayoutId)
			{
				RelativeLayout dataCapLayout = (RelativeLayout)_parentView.findViewById(dataCapLayoutId);
				if(dataCapLayout != null)
				{
					dataCapLayout.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			int dataCapCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(),"id", "data_cap_check_box", false);
			// Stays null when the row is hidden, which is why getAllChkBoxValues and
			// showStoredSwitches check it before use.
			_toggleButtonEnableDataCap= (SwitchCompat)_parentView.findViewById(dataCapCheckBoxId);
			if(_toggleButtonEnableDataCap != null)
			{
				 _toggleButtonEnableDataCap.setOnClickListener(this);
				 // Initial state from _enableDataCap, which getPlayerSettings loaded before the
				 // layout was inflated.
				 _toggleButtonEnableDataCap.setChecked(_enableDataCap);
				 
				 int dataCapLabelId = SpmAppUtils.getFileResourceID(getActivity(),"id", "data_cap_label", false);
				 TextView tv = (TextView)_parentView.findViewById(dataCapLabelId);
				 if(tv != null)
				 {
					 String dataCapText = getResources().getString(R.string.data_cap_text1);
					 dataCapText += (_dataCapValue+" ");
					 dataCapText += getResources().getString(R.string.data_cap_text2);
					 tv.setText(dataCapText);
				 }
			}
		}
	}
	/**
	 * Shows the configured product version; when logging is enabled ".2" is appended, so a version
	 * 4.1 is shown as 4.1.2.
	 */
	private void initSlingPlayerVersionOption()
	{
		// Fetch the product version and update the UI
		int versionValueId = SpmAppUtils.getFileResourceID(getActivity(), "id", "version_value", false);
		_version = (TextView)_parentView.findViewById(versionValueId);
		if (_version != null)
		{
			SlingPlayerApplication appInctance = SlingPlayerApplication.getAppInstance();
			String slingVersion = SlingPlayerApplicationAttribs.getConfigProductVersion(appInctance);
			boolean loggingEnabled = SpmLogger.isLoggingEnabled();
			if(loggingEnabled)
			{
				slingVersion = slingVersion + ".2";
			}
			_version.setText(slingVersion);
		}
	}

	/**
	 * A tap on this row opens the SBSettingsVideoQuality child page.
	 */
	private void initVideoQualityOption()
	{
		int videoQualityLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "videoQualityLayout", false);
		_videoQualiityLayout = (ViewGroup)_parentView.findViewById(videoQualityLayoutId);
		if (_videoQualiityLayout != null)
		{
			_videoQualiityLayout.setOnClickListener(this);
		}
	}

	/**
	 * A tap on this row opens the SBSettingsGeneral child page.
	 */
	private void initGeneralOption()
	{
		int generalLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_General", false);
		_generalLayout = (ViewGroup)_parentView.findViewById(generalLayoutId);
		if (_generalLayout != null)
		{
			_generalLayout.setOnClickListener(this);
		}
	}

	/**
	 * A tap on this row opens the SBSettingsSources child page.
	 */
	private void initSourcesOption()
	{
		int sourcesLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_Sources", false);
		_sourcesLayout = (ViewGroup)_parentView.findViewById(sourcesLayoutId);
		if (_sourcesLayout != null)
		{
			_sourcesLayout.setOnClickListener(this);
		}
	}

	/**
	 * A tap on this row opens the SBSettingsAbout child page.
	 */
	private void initAboutOption()
	{
		int generalLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_About", false);
		_aboutLayout = (ViewGroup)_parentView.findViewById(generalLayoutId);
		if (_aboutLayout != null)
		{
			_aboutLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Writes the stored auto-sync box name, or notset_string when none is stored, and the privacy
	 * policy text: hispm_string when enabled, optout_string otherwise. Each write is skipped when
	 * its text view is missing.
	 */
	private void setValuesBasedOnDBValue()
	{
		if (null == _autoSyncIntrepidName)
		{
			// set _autoSyncTxtView text to None
			if (_autoSyncTxtView!=null)
				_autoSyncTxtView.setText(R.string.notset_string);
		}
		else
		{	
			// set _autoSyncTxtView text to _autoSyncIntrepidName
			if (_autoSyncTxtView!=null)
				_autoSyncTxtView.setText(_autoSyncIntrepidName);
		}

		// set the Privacy Policy text.
		if (_isPrivacyPolicyEnabled)
		{
			if (_privacyPolicyTxtView != null)
				_privacyPolicyTxtView.setText(R.string.hispm_string);
		}
		else
		{
			if (_privacyPolicyTxtView != null)
				_privacyPolicyTxtView.setText(R.string.optout_string);
		}
	}

	/**
	 * Fills the account row. Logged in, the label shows the stored "E-mail id" value and the
	 * button reads logout_string; logged out, the label reads notloggedin_string and the button
	 * login_string. In both cases the button is shown and wired, and onClick runs the same logout
	 * path for either text. The label view is used without a null check, so the layout must
	 * contain it.
	 */
	private void initLogOutButton()
	{
		int logoutLabelId = SpmAppUtils.getFileResourceID(getActivity(), "id", "LoggedIn_Label", false);
		TextView logoutTxt = (TextView)_parentView.findViewById(logoutLabelId);
		int logoutButtonId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Logout_Button", false);


		if(_isLoggedIn){			
			// Prepares the preference store before the stored e-mail is read from it.
			SpmAppPreferenceStore.InitSMPreferenceStore(getActivity()).initializePreferenceStore(true);
			String lString = null;
			lString = SpmAppPreferenceStore.InitSMPreferenceStore(getActivity()).getStringValue("E-mail id", lString);
			logoutTxt.setText(lString);
			_logOutButton = (Button)_parentView.findViewById(logoutButtonId);
			if (_logOutButton != null)
			{
				_logOutButton.setText(R.string.logout_string);
				_logOutButton.setVisibility(View.VISIBLE);
				_logOutButton.setOnClickListener(this);
			}
		}
		else{		
			logoutTxt.setText(R.string.notloggedin_string);
			_logOutButton = (Button)_parentView.findViewById(logoutButtonId);
			if (_logOutButton != null)
			{
				_logOutButton.setText(R.string.login_string);
				_logOutButton.setVisibility(View.VISIBLE);
				_logOutButton.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * The close image button, which onClick treats the same as OK.
	 */
	private void initClose()
	{
		// hook up the click listener of the close button
		int closeButton = getResources().getIdentifier("MoreOptions_Close", "id", getActivity().getPackageName());
		if (closeButton > 0)
		{	
			_settingsCloseButton  = (ImageButton)_parentView.findViewById(closeButton);
			_settingsCloseButton.setOnClickListener(this);
		}	   
	   
	}

	/**
	 * A tap opens SpmDirectoryFragment as a child page; a box picked there is passed to the host
	 * for streaming.
	 */
	private void initDirectoryView()
	{
		int directoryView = getResources().getIdentifier(SETTINGS_DIRECTORY_VIEW, "id", getActivity().getPackageName());
		if (directoryView > 0)
		{
			_directoryView = (ViewGroup)_parentView.findViewById(directoryView);
			_directoryView.setOnClickListener(this);
		}

	}
	
	/**
	 * The SlingTv row is shown and wired only when the arguments set LAUNCH_EXTRA_IS_SLINGTV;
	 * without arguments it is hidden.
	 */
	private void initSlingTvView()
	{
		boolean isSlingTvEnabled = false;	
		Bundle args = getArguments();
		if (args != null)
		{
			args.getBoolean(LAUNCH_EXTRA_IS_STREAMING);
			isSlingTvEnabled = args.getBoolean(LAUNCH_EXTRA_IS_SLINGTV);	
		}

		int slingTvView = getResources().getIdentifier("Settings_SlingTv", "id", getActivity().getPackageName());
		if (slingTvView > 0)
		{
			_SlingTvView = (ViewGroup)_parentView.findViewById(slingTvView);
			if (isSlingTvEnabled)
			{
				_SlingTvView.setVisibility(View.VISIBLE);
				_SlingTvView.setOnClickListener(this);
			}
			else
			{
				_SlingTvView.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * Finds the OK button and its surrounding layout; onClick treats both, and the close button,
	 * as OK. Whether both were found also decides in onDestroy whether the settings are saved
	 * there.
	 */
	private void initOkButton()
	{
		// hook up the click listener of the ok button
		int okButtonId = getResources().getIdentifier(SETTINGS_OK_BUTTON_ID, "id", getActivity().getPackageName());
		if (okButtonId > 0)
		{	
			_settingsOkButton  = (Button)_parentView.findViewById(okButtonId);
			_settingsOkButton.setOnClickListener(this);
		}

		okButtonId = getResources().getIdentifier(SETTINGS_OK_BUTTON_LAYOUT, "id", getActivity().getPackageName());
		if(okButtonId > 0)
		{
			_settingsOkButtonLayout = (ViewGroup)_parentView.findViewById(okButtonId);
			_settingsOkButtonLayout.setOnClickListener(this);

		}

	}


	/**
	 * Shows the entry at _launchPreferenceDefault and makes the row clickable; a tap asks
	 * ShowCustomDialog for DIALOG_LAUNCH_PREFERENCE_ID.
	 */
	private void initLaunchPreferenceOption()
	{
		_launchPreferenceArray = getResources().getTextArray(R.array.launchpreference_array);
		int launchPrefValueId = SpmAppUtils.getFileResourceID(getActivity(), "id", "LaunchPref_Value", false);
		_launchPrefValue = (TextView)_parentView.findViewById(launchPrefValueId);
		if (_launchPrefValue != null)
		{
			_launchPrefValue.setText(_launchPreferenceArray[_launchPreferenceDefault]);
		}

		int settingsLaunchPrefId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_LaunchPref", false);
		_launchPrefButton = (ViewGroup)_parentView.findViewById(settingsLaunchPrefId);
		if (_launchPrefButton != null)
		{
			_launchPrefButton.setOnClickListener(this);
			_launchPrefButton.setClickable(true);
		}
	}

	/**
	 * In a debuggable build the button gets this fragment as its tag and a click listener, and
	 * onClick recognises it by that tag rather than by a field; in other builds it is hidden.
	 */
	private void initDumpLogOption() 
	{
		
		// Add this button only if its debug build
		int dumpLogId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Dump_Log", false);
		Button dumpLog = (Button) _parentView.findViewById(dumpLogId);
		if (dumpLog != null)
		{
			if (SpmLogDump.isDebuggable(getActivity().getApplicationContext()))
			{
				dumpLog.setTag(this);
				dumpLog.setOnClickListener(this);
			}
			else
			{
				dumpLog.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A tap logs the help event and opens the SBHelpActivity child page.
	 */
	private void initHelpLayout()
	{
		int helpButtonId = getResources().getIdentifier(SETTINGS_HELP_ID, "id", getActivity().getPackageName());
		if (helpButtonId > 0)
		{	
			_helpLayout  = (ViewGroup)_parentView.findViewById(helpButtonId);
			_helpLayout.setOnClickListener(this);	
			_helpLayout.setClickable(true);
		}
	}

	/**
	 * Hidden when SpmMainFragmentUtil maps no intro layouts for this activity; otherwise shown,
	 * and a tap opens the intro fragment.
	 */
	private void initIntroView()
	{
		int introViewId = getResources().getIdentifier(INTRO_VIEW_ID, "id", getActivity().getPackageName());
		if (introViewId > 0)
		{
			_introView = (ViewGroup) _parentView.findViewById(introViewId);
			ArrayList<Integer> resourceIds =SpmMainFragmentUtil.getMappedIntroLayoutIds(getActivity());
			if(resourceIds == null || resourceIds.size() <= 0)
			{
				_introView.setVisibility(View.GONE);
			}
			else
			{
				_introView.setVisibility(View.VISIBLE);
				_introView.setOnClickListener(this);
				_introView.setClickable(true);
			}
		}
	}

	/**
	 * Shows the purchase row when IAP is enabled for the SAC wrapper and hides it otherwise;
	 * nothing changes when the row or the SAC wrapper is missing. onActivityResult calls it again
	 * after the purchase activity returns, so the row follows the new state.
	 */
	private void initPurchaseView()
	{
		int purchaseViewId = getResources().getIdentifier(PURCHASE_VIEW_ID, "id", getActivity().getPackageName());
		if (purchaseViewId > 0)
		{
			_purchaseView = (ViewGroup) _parentView.findViewById(purchaseViewId);
			if(_purchaseView != null)
			{
				SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
				if(spmSac != null)
				{
					SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
					boolean iapDone = SpmIAPWrapper.isAppPurchased(preferenceStore);
					String szAdType = spmSac.getAdType();
					boolean adTypeNone = "none".equalsIgnoreCase(szAdType);				
					boolean isIapNotEnabled = !SpmIAPWrapper.isIapEnabled(SpmSacWrapper.getSpmSacWrapperInstance());				
					if (isIapNotEnabled)
					{
						// Don't want to show the button
						_purchaseView.setVisibility(View.GONE);
					}
					else
					{
						_purchaseView.setOnClickListener(this);
						_purchaseView.setClickable(true);
						_purchaseView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Finds the privacy policy value, label and row; all three open SBPrivacyPolicy from onClick,
	 * and setValuesBasedOnDBValue sets the value text afterwards.
	 */
	private void initPrivacyPolicyOption()
	{
		int privacyPolicyValueId = SpmAppUtils.getFileResourceID(getActivity(), "id", "PrivacyPolicy_Value", false);
		_privacyPolicyTxtView = (TextView)_parentView.findViewById(privacyPolicyValueId);

		int settingsRLayout8Id = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_RLayout8", false);
		_privacyPolicyLayout = (ViewGroup)_parentView.findViewById(settingsRLayout8Id);
		if (_privacyPolicyLayout != null)
		{
			_privacyPolicyLayout.setOnClickListener(this);
			_privacyPolicyLayout.setClickable(true);
		}

		int privacyPolicyLabelId = SpmAppUtils.getFileResourceID(getActivity(), "id", "PrivacyPolicy_Label", false);
		_privacyPolicyLblTxtView = (TextView)_parentView.findViewById(privacyPolicyLabelId);
	}


	
	/**
	 * Each of the five sync views is wired for clicks when sync is enabled in config, or hidden
	 * otherwise. The value, label and row open the box chooser; the clear-history views ask to
	 * clear the history. Each found view is used without a null check, so every resolved id must
	 * have its view in the layout.
	 */
	private void initSlingSyncOption()
	{
		boolean isSlingSyncEnabledFromMD = SpmC2P2Util.isSlingSyncEnabledInConfig();
		
		//Auto Sync
		int autoSyncId = getResources().getIdentifier (AUTO_SYNC_VALUE_ID, "id", getActivity().getPackageName());
		if(autoSyncId > 0)
		{
			_autoSyncTxtView = (TextView)_parentView.findViewById(autoSyncId);
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncTxtView.setOnClickListener(this);
				_autoSyncTxtView.setClickable(true);
			}
			else
			{
				_autoSyncTxtView.setVisibility(View.GONE);
			}
		}
		
		int rLayoutAutoSyncId = getResources().getIdentifier (AUTO_SYNC_LAYOUT_ID, "id", getActivity().getPackageName());
		if(rLayoutAutoSyncId > 0)
		{
			_autoSyncLayout = (ViewGroup)_parentView.findViewById(rLayoutAutoSyncId);
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncLayout.setOnClickListener(this);
				_autoSyncLayout.setClickable(true);
			}
			else
			{
				_autoSyncLayout.setVisibility(View.GONE);
			}
		}
		
		int autoSyncLabelId = getResources().getIdentifier (AUTO_SYNC_LABEL_ID, "id", getActivity().getPackageName());
		if(autoSyncLabelId > 0)
		{
			_autoSyncLblTxtView = (TextView)_parentView.findViewById(autoSyncLabelId);
			
			if(isSlingSyncEnabledFromMD)
			{
				_autoSyncLblTxtView.setOnClickListener(this);
				_autoSyncLblTxtView.setClickable(true);
			}
			else
			{
				_autoSyncLblTxtView.setVisibility(View.GONE);
			}
		}
		
		int clearHistoryLayoutId = getResources().getIdentifier(CLEAR_SYNC_HISTORY_LAYOUT_ID, "id", getActivity().getPackageName());
		if (clearHistoryLayoutId > 0)
		{
			_clearSyncHistoryLayout  = (ViewGroup)_parentView.findViewById(clearHistoryLayoutId);
			
			if(isSlingSyncEnabledFromMD)
			{
				_clearSyncHistoryLayout.setOnClickListener(this);
				_clearSyncHistoryLayout.setClickable(true);
			}
			else
			{
				_clearSyncHistoryLayout.setVisibility(View.GONE);
			}
		}
		
		int clearHistoryLabelId = getResources().getIdentifier (CLEAR_SYNC_HISTORY_LABEL_ID, "id", getActivity().getPackageName());
		if(clearHistoryLabelId > 0)
		{
			_clearSyncHistoryLblTxtView = (TextView)_parentView.findViewById(clearHistoryLabelId);
			
			if(isSlingSyncEnabledFromMD)
			{
				_clearSyncHistoryLblTxtView.setOnClickListener(this);
				_clearSyncHistoryLblTxtView.setClickable(true);
			}
			else
			{
				_clearSyncHistoryLblTxtView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Value, label and row all open SBHomeChannelScreen through onClick.
	 */
	private void initHomeChannelOption()
	{
		int homeChannelValueId = SpmAppUtils.getFileResourceID(getActivity(), "id", "HomeChannel_Value", false);
		_homeChannelTxtView = (TextView)_parentView.findViewById(homeChannelValueId);

		int settingsRLayout3Id = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_RLayout3", false);
		_homeChannelLayout = (ViewGroup)_parentView.findViewById(settingsRLayout3Id);
		if (_homeChannelLayout != null)
		{
			_homeChannelLayout.setOnClickListener(this);
			_homeChannelLayout.setClickable(true);
		}

		int homeChannelLabelId = SpmAppUtils.getFileResourceID(getActivity(), "id", "HomeChannel_Label", false);
		_homeChannelLblTxtView = (TextView)_parentView.findViewById(homeChannelLabelId);
	}

	/**
	 * The row is shown only when SpmDialClientWrapper reports hand-off support; the label and row
	 * open SpmRokuManualSetupScreen.
	 */
	private void initRokuSetupOption()
	{
		int rokusetupLabelId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Add_New_Roku_Lbl", false);
		_rokuSetupTextView = (TextView)_parentView.findViewById(rokusetupLabelId);

		int settingsRokuSetupLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_IPBasedRoku", false);
		_rokuSetupLayout = (ViewGroup)_parentView.findViewById(settingsRokuSetupLayoutId);
		if (_rokuSetupLayout != null)
		{
			_rokuSetupLayout.setOnClickListener(this);
			_rokuSetupLayout.setClickable(true);
			if (SpmDialClientWrapper.getInstance().isHandOffSupported()) {
				_rokuSetupLayout.setVisibility(View.VISIBLE);
			} else {
				_rokuSetupLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Besides the click listener used by onClick's matching, a checked-change listener logs each
	 * on/off change; the stored setting is read from the switch only when settings are saved.
	 */
	private void initAutoSelectOption()
	{
		int autoSelectCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "AutoSelect_CheckBox", false);
		_toggleButtonAutoSendSelectBox= (SwitchCompat)_parentView.findViewById(autoSelectCheckBoxId);
		if (_toggleButtonAutoSendSelectBox != null)
		{
			_toggleButtonAutoSendSelectBox.setOnClickListener(this);
			_toggleButtonAutoSendSelectBox.setChecked(_autoSendSelect);
			// Attached after setChecked, so loading the stored state logs nothing;
			// showStoredSwitches later sets the switch with this listener attached, so a change
			// there is logged.
			_toggleButtonAutoSendSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					String eventId = "Send Select Command at start";
					logSettingEnabledFlurryEvent(eventId, isChecked);
				}
			});
		}
	}

	/**
	 * Same pattern as the auto-select switch: stored state first, then a listener that logs each
	 * change under its own event name.
	 */
	private void initRecentsGestureOption()
	{
		int recentsGestureCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "RecentsGesture_CheckBox", false);
		_toggleButtonRecentsGestureBox= (SwitchCompat)_parentView.findViewById(recentsGestureCheckBoxId);
		if (_toggleButtonRecentsGestureBox != null)
		{
			_toggleButtonRecentsGestureBox.setOnClickListener(this);
			_toggleButtonRecentsGestureBox.setChecked(_enableRecentsGesture);
			_toggleButtonRecentsGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					String eventId = "Enable Recents Gesture";
					logSettingEnabledFlurryEvent(eventId, isChecked);
				}
			});
		}
	}

	/**
	 * Same pattern again for the channel up/down gesture switch.
	 */
	private void initChannelUpDownOption()
	{
		int channelUpDownCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "ChannelUpDown_CheckBox", false);
		_toggleButtonChannelGestureBox= (SwitchCompat)_parentView.findViewById(channelUpDownCheckBoxId);
		if (_toggleButtonChannelGestureBox != null)
		{
			_toggleButtonChannelGestureBox.setOnClickListener(this);
			_toggleButtonChannelGestureBox.setChecked(_enableChannelGesture);
			_toggleButtonChannelGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					String eventId = "Enable Channel Up Down Gesture";
					logSettingEnabledFlurryEvent(eventId, isChecked);					
				}
			});
		}
	}
	
	/**
	 * Sends eventId with an outcome parameter of on or off; e.g. turning the recents switch off
	 * logs Enable Recents Gesture with outcome off.
	 */
	private void logSettingEnabledFlurryEvent(String eventId, boolean enabled)
	{
		String outcome;
		if(enabled)
		{
			outcome = "on";
		}
		else
		{
			outcome = "off";
		}
		SpmFlurryLogger.logEvent(eventId, "outcome", outcome);
	}

	/**
	 * No change listener here; the state is read from the switch only when settings are saved.
	 */
	private void initShowControlsOption()
	{
		int showControlsCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "ShowControls_CheckBox", false);
		_toggleButtonShowControlsBox= (SwitchCompat)_parentView.findViewById(showControlsCheckBoxId);
		if (_toggleButtonShowControlsBox != null)
		{
			_toggleButtonShowControlsBox.setOnClickListener(this);
			_toggleButtonShowControlsBox.setChecked(_showControlsScreen);
		}
	}

	/**
	 * Like the show-controls switch: stored state only, read back on save.
	 */
	private void initBitRateOption()
	{
		int bitRateMonitoringCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "BitRateMonitoring_CheckBox", false);
		_toggleButtonEnableBrMonitor= (SwitchCompat)_parentView.findViewById(bitRateMonitoringCheckBoxId);
		if (_toggleButtonEnableBrMonitor != null)
		{
			_toggleButtonEnableBrMonitor.setOnClickListener(this);
			_toggleButtonEnableBrMonitor.setChecked(_enableBitrateMonitoring);
		}
	}	

	/**
	 * A tap opens the feedback subject dialog; picking a subject then opens the feedback page.
	 */
	private void initFeedBackOption()
	{
		int settingsFeedbackId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Settings_Feedback", false);
		_feedbackScreen = (ViewGroup)_parentView.findViewById(settingsFeedbackId);
		if (_feedbackScreen != null)
		{	
			_feedbackScreen.setOnClickListener(this);		
			_feedbackScreen.setClickable(true);
		}

	}


	/**
	 * Layouts lacking the OK button or its layout have no explicit save, so the switch values are
	 * copied and saved here. With both present, OK or close saves them, and leaving by another
	 * route keeps what the store last held. Any permission checker still pending is cleaned up
	 * first.
	 */
	@Override
	public void onDestroy()
	{
		if ((_settingsOkButton == null || _settingsOkButtonLayout == null))
		{
			getAllChkBoxValues();

			setAllValuestoStore();

			if (_preferenceStore != null)
				_preferenceStore.saveAll();
		}

		if(null != _permissionChecker)
		{
			_permissionChecker.cleanUp();
			_permissionChecker = null;
		}
		super.onDestroy();
	}

	/**
	 * Receives results from child pages; the branch is chosen by the child's exact class, so a
	 * subclass matches none of them. After the branch, any current child page is removed.
	 */
	@Override
	public void onFragmentInteraction(Fragment fragment, Bundle data) {
		if (null != data) {
			// getInt yields 0 when op-result is missing, and Activity.RESULT_OK is -1, so a bundle
			// without the key counts as not OK.
			int result = data.getInt("op-result");
			if (fragment.getClass() == SBFeedbackScreen.class) {
				if (Activity.RESULT_OK == result) {
					// Get the feedback subject and text out and send to
					// analytics
					String feedbackStr = null;
					String feedbackSubjectStr = null;
					String feedbackSubjectMap = null;
					if (data != null) {
						feedbackStr = data.getString("Feedback Text");
						feedbackSubjectStr = data
								.getString("Feedback Subject Text");
						feedbackSubjectMap = data
								.getString("Feedback Subject Text Map");
					}
					// Empty feedback text sends nothing and shows no result dialog.
					if ((feedbackStr != null) && (feedbackStr.length() != 0)) {
						int err = SlingAnalytics.SendFeedback(getActivity(),
								feedbackStr, feedbackSubjectStr,
								feedbackSubjectMap);
						SpmLogger.LOGString(TAG,
								"SlingAnalytics.SendFeedback err = " + err);
						// An error code of 0 picks dialog 10101 and any other picks 10102.
						if (err == 0) {
							ShowCustomDialog(10101);
						} else {
							ShowCustomDialog(10102);
						}
					}
				}
			} else if (fragment.getClass() == SBHomeChannelScreen.class) {
				if (Activity.RESULT_OK == result) {
					if (data != null) {
						// Only the field is updated here; getHomeChannel returns it.
						_homeChannel = data.getString("Selected Channel");
					}
				}
			} else if (fragment.getClass() == SpmDirectoryFragment.class) {
				// The directory pick is passed on to the host in the child's own bundle, with
				// LAUNCH_SCREEN_KEY set to SETTINGS_RETURN_LAUNCH_STREAMING.
				if (Activity.RESULT_OK == result && data != null && _activityCallback != null && _fragmentData != null) {
					data.putInt(LAUNCH_SCREEN_KEY,SETTINGS_RETURN_LAUNCH_STREAMING);
					_activityCallback.onFragmentInteraction(this, data);
				}
			} else if (fragment.getClass() == SBPrivacyPolicy.class) {

			} else if (fragment.getClass() == SpmSacBoxListFragment.class) {
				if (Activity.RESULT_OK == result) {
					SpmSlingBox aSlingBoxSelected = data.getParcelable("SpmSlingBox");
					if (null != aSlingBoxSelected) {
						_autoSyncIntrepidFinderID = aSlingBoxSelected.getFinderIDString();
						_autoSyncIntrepidName = aSlingBoxSelected.getBoxName();
						// A null or empty name or finder ID shows notset_string and stores
						// nothing.
						if ((null == _autoSyncIntrepidName) || 0 == _autoSyncIntrepidName.length() ||
								(null == _autoSyncIntrepidFinderID) || 0 == _autoSyncIntrepidFinderID.length()) {
							if (_autoSyncTxtView != null)
								_autoSyncTxtView.setText(R.string.notset_string);
						} else {
							// set _autoSyncTxtView text to _autoSyncIntrepidName
							if (_autoSyncTxtView != null) {
								_autoSyncTxtView.setText(_autoSyncIntrepidName);
								String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
								// Saves only when the picked finder ID differs from the stored
								// one, ignoring case; a stored abc and a picked ABC count as the
								// same box and nothing is written.
								if (null == savedFinderID || !savedFinderID.equalsIgnoreCase(_autoSyncIntrepidFinderID)) {
									_preferenceStore.setStringValue(SpmAppPreferenceStore.C2P2_AUTO_COPY_BOX_FINDER_ID, _autoSyncIntrepidFinderID);
									_preferenceStore.setStringValue(SpmAppPreferenceStore.C2P2_AUTO_COPY_BOX_NAME, _autoSyncIntrepidName);
									_preferenceStore.saveAll();
								}
							}
						}
					} else {
						SpmLogger.LOGString_Error(TAG, "aSlingBoxSelected is null..");
					}
				}
			}
		}
		// Any result from a child screen, even one with null data or a non-OK result, removes the
		// current top child. The settings list underneath then shows again, with what is stored.
		if (null != _topFragment) {
			getChildFragmentManager().beginTransaction().remove(_topFragment).commit();
			_topFragment = null;
			showStoredSwitches();
		}
	}

	/**
	 * Handles the activity-based versions of the child flows by request code. Any other code goes
	 * to the permission checker while one exists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_CODE_HOME_CHANNEL:
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					_homeChannel = data
							.getStringExtra("Selected Channel");
				}
				// A null or empty channel shows notset_string.
				if ((_homeChannel == null) || 0 == _homeChannel.length()) {
					if (_homeChannelTxtView != null)
						_homeChannelTxtView.setText(R.string.notset_string);
				} else {
					if (_homeChannelTxtView != null)
						_homeChannelTxtView.setText(_homeChannel);
				}
			}
			break;
		case ACTIVITY_CODE_PRIVACY_POLICY:
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					// A result without the extra keeps the current value.
					_isPrivacyPolicyEnabled = data.getBooleanExtra(
							"Privay Policy Value", _isPrivacyPolicyEnabled);
				}
				// Stored as 1 for on and 0 for off, matching the > 0 test in
				// isPrivacyPolicyEnabled, and saved at once.
				if (_isPrivacyPolicyEnabled) {
					if (_preferenceStore != null)
						_preferenceStore.setIntegerValue("Privacy Policy", 1);
					// set the text for the user
					if (_privacyPolicyTxtView != null) {
						_privacyPolicyTxtView.setText(R.string.hispm_string);
					}
				} else {
					if (_preferenceStore != null)
						_preferenceStore.setIntegerValue("Privacy Policy", 0);
					// set the text for the user
					if (_privacyPolicyTxtView != null) {
						_privacyPolicyTxtView.setText(R.string.optout_string);
					}
				}
				if (_preferenceStore != null) {
					_preferenceStore.saveAll();
				} else {
					SpmLogger.LOGString_Error(TAG,
							"_preferenceStore instance is null..");
				}
			}
			break;
		case ACTIVITY_CODE_FEEDBACK:
			if (Activity.RESULT_OK == resultCode) {
				// Get the feedback subject and text out and send to analytics
				String feedbackStr = null;
				String feedbackSubjectStr = null;
				String feedbackSubjectMap = null;
				if (data != null) {
					feedbackStr = data.getStringExtra("Feedback Text");
					feedbackSubjectStr = data
							.getStringExtra("Feedback Subject Text");
					feedbackSubjectMap = data
							.getStringExtra("Feedback Subject Text Map");
				}
				if ((feedbackStr != null) && (feedbackStr.length() != 0)) {
					int err = SlingAnalytics.SendFeedback(getActivity(),
							feedbackStr, feedbackSubjectStr, feedbackSubjectMap);
					SpmLogger.LOGString(TAG,
							"SlingAnalytics.SendFeedback err = " + err);
					if (err == 0) {
						ShowCustomDialog(10101);
					} else {
						ShowCustomDialog(10102);
					}
				}
			}
			break;
		case ACTIVITY_CODE_SAC_BOX_LIST:
			if (Activity.RESULT_OK == resultCode) {
				if (null != data) {
					// Same checks as the box-list branch of onFragmentInteraction; here the picked
					// box sets the fields and the text view.
					SpmSlingBox aSlingBoxSelected = data.getParcelableExtra("SpmSlingBox");
					if (null != aSlingBoxSelected) {
						_autoSyncIntrepidFinderID = aSlingBoxSelected
								.getFinderIDString();
						_autoSyncIntrepidName = aSlingBoxSelected.getBoxName();
						if ((null == _autoSyncIntrepidName)
								|| 0 == _autoSyncIntrepidName.length()
								|| (null == _autoSyncIntrepidFinderID)
								|| 0 == _autoSyncIntrepidFinderID.length()) {
							if (_autoSyncTxtView != null)
								_autoSyncTxtView.setText(R.string.notset_string);
						} else {
							// set _autoSyncTxtView text to _autoSyncIntrepidName
							if (_autoSyncTxtView != null) {
								_autoSyncTxtView.setText(_autoSyncIntrepidName);
								String savedFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();
								if (null == savedFinderID || !savedFinderID.equalsIgnoreCase(_autoSyncIntrepidFinderID)) {
								}
							}
						}
					} else {
						SpmLogger.LOGString_Error(TAG,
								"aSlingBoxSelected is null..");
					}
				}
			}
			break;
		case ACTIVITY_CODE_PURCHASE_SCREEN:
			// Refreshes the purchase row whatever the result code.
			initPurchaseView();
			break;
		default:
			if (null != _permissionChecker) {
				_permissionChecker.onActivityResult(requestCode, resultCode,
						data);
			}
			break;
		}
	}

	/**
	 * Forwarded only while a permission request is in progress.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (null != _permissionChecker) {
			_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
    }

	/**
	 * Reads the streaming flag from the arguments, then compares the tapped view with each stored
	 * row in order; the first match wins and an unmatched view does nothing.
	 */
	@Override
	public void onClick(View v)
	{

		boolean isStreaming = false;
		Bundle args = getArguments();
		if(args != null)
		{
			// false when there are no arguments.
			isStreaming   = args.getBoolean(LAUNCH_EXTRA_IS_STREAMING);
			args.getBoolean(LAUNCH_EXTRA_IS_SLINGTV);
		}

		if (v == _feedbackScreen)
		{
			ShowCustomDialog(DIALOG_SEND_FEEBACK_ID);
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Feedback click");
		}
		else if (v == _homeChannelTxtView || v == _homeChannelLblTxtView || v == _homeChannelLayout)
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Home channel clicked");
			showHomeScreen();
		} 
		else if (v == _rokuSetupTextView || v == _rokuSetupLayout) {
			showRokuSetupScreen();
		} 
		else if (v == _autoSyncTxtView || v == _autoSyncLblTxtView || v == _autoSyncLayout)
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Auto Sync box select clicked");
			onClickAutoSyncSetting();
		} 
		else if (v == _clearSyncHistoryLblTxtView || v == _clearSyncHistoryLayout)
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Clear sync history clicked");
			onClickSyncHistorySetting();
		} 
		else if (v == _privacyPolicyTxtView || v == _privacyPolicyLayout || v == _privacyPolicyLblTxtView) 
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Privacy policy clicked");
			showPrivacyPolicyScreen();

		} 
		else if (v == _helpLayout) 
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Help Button clicked");
			SpmFlurryLogger.logEvent("Help button tapped");
			showHelpScreen();
		} 
		else if(v == _introView) 
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> View Intro clicked");
			showIntroView();
		} 
		else if(v == _logOutButton) 
		{	
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Logout clicked");

			// Logs out of the SAC when a wrapper exists, then stores showLoginScreen as 1.
			SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
			if(spmSac != null)
			{
				spmSac.sacLogout();				
			}
			SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue("showLoginScreen", 1);
			// Tells the host to show the login screen, with RESULT_OK and
			// SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE.
			if (_activityCallback != null && _fragmentData != null) {
				_fragmentData.putInt("op-result", Activity.RESULT_OK);
				_fragmentData.putInt(LAUNCH_SCREEN_KEY,SETTINGS_RETURN_LAUNCH_LOGIN_SCREEN_VALUE);
				_activityCallback.onFragmentInteraction(this, _fragmentData);
			}
		} 
		else if(v == _launchPrefButton) 
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Launch Preference clicked");

			ShowCustomDialog(DIALOG_LAUNCH_PREFERENCE_ID);
		} 
		else if(v == _videoQualiityLayout) 
		{
			showQualityScreen();
		} 
		else if(v == _generalLayout)
		{
			showGeneralScreen();
		}
		else if(v == _sourcesLayout) 
		{
			showSourcesScreen();
		}
		else if(v == _aboutLayout) 
		{
			showAboutScreen();
		}
		else if(v == _directoryView) 
		{
			// The directory page gets the streaming flag; its result comes back through
			// onFragmentInteraction.
			SpmDirectoryFragment directoryFragment = SpmDirectoryFragment.newInstance(null,0);
			directoryFragment.setIfStreaming(isStreaming);
			_topFragment = directoryFragment;
			_topFragment.setFragmentCallbackListener(this);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.settings_full_screen_container, _topFragment, "SBDirectory")
					.commit();
		}
		else if(v == _settingsOkButton||v == _settingsOkButtonLayout || v==_settingsCloseButton)
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Ok clicked");

			// Copies the switches into the fields, writes them to the store and saves, and only
			// then reports RESULT_OK to the host.
			getAllChkBoxValues();
			setAllValuestoStore();
			if (_preferenceStore != null)
				_preferenceStore.saveAll();

			if (_activityCallback != null && _fragmentData != null) {
				_fragmentData.putInt("op-result", Activity.RESULT_OK);
				_activityCallback.onFragmentInteraction(this, _fragmentData);
			}
		}
		else if(v == _reconfigComponent)
		{
			// While streaming, reconfiguring is refused with an alert. Otherwise the launch URL
			// comes from config, with a built-in default, gets component appended, and the box
			// list opens without a permission check.
			if(!isStreaming) {

				SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
				String reconfigSourceURL = SpmApolloConstants.getLaunchURL(
						getActivity(),
						spmSacWrapper.getSac(),
						"sb-setup-configure-input-url",
						"http://setup.example/android/index/#/configure/"
				);
				reconfigSourceURL += "component";
				showApolloBoxListDialog(
						reconfigSourceURL,
						"Settings: Reconfigure Source tapped");
			}
			else
			{
				// Show an dialog alert
				if(getActivity() != null)
					showDialog(DIALOG_SHOW_STREAMING,R.string.settings_component_title, R.string.settings_component_message,R.string.ok,-1,null);
			}
		}
		else if(v == _reconfigComposite)
		{
			// Same as the component row, with composite appended.
			if(!isStreaming) {
				SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
				String reconfigSourceURL = SpmApolloConstants.getLaunchURL(
						getActivity(),
						spmSacWrapper.getSac(),
						"sb-setup-configure-input-url",
						"http://setup.example/android/index/#/configure/"
				);
				reconfigSourceURL += "composite";
				showApolloBoxListDialog(
						reconfigSourceURL,
						"Settings: Reconfigure Source tapped");
			}
			else
			{
				if(getActivity() != null)
					showDialog(DIALOG_SHOW_STREAMING,R.string.settings_composite_title, R.string.settings_composite_message,R.string.ok,-1,null);
			}
		}
		else if(v == _reconfigNetwork)
		{
			// Network reconfigure goes through showApolloBoxList, which checks the Apollo setup
			// permissions first; no suffix is appended.
			if(!isStreaming) {
				SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
				String reconfigNetwork = SpmApolloConstants.getLaunchURL(
						getActivity(),
						spmSacWrapper.getSac(),
						"sb-setup-reconfigure-network-url",
						"http://setup.example/android/index/#/reconfigure/network"
				);
				showApolloBoxList(
						reconfigNetwork,
						"Settings: Reconfigure Network tapped");
			}
			else
			{
				if(getActivity() != null)
					showDialog(DIALOG_SHOW_STREAMING,R.string.settings_network_title, R.string.settings_network_message,R.string.ok,-1,null);
			}
		} 
		else if (this == v.getTag())
		{
			SpmLogDump.startDumping(getActivity().getApplicationContext());
		}
		else if(v == _logFileMailingOptionView){
			mailAppLogs();		
		}
		else if(v == _guestReferralOptionView) {
				mailGuestReference();
		}
		else if(v == _purchaseView)
		{
			showPurchaseView();
		}
		else if (v == _SlingTvView)
		{
			// The SlingTv remote page opens only when not streaming.
			if (isStreaming)
			{
				if (getActivity() != null)
					showDialog(DIALOG_SHOW_STREAMING, R.string.settings_slingtv_title, R.string.settings_slingtv_message, R.string.ok, -1, null);
			}
			else
			{
				showSlingTvView();
			}
		}
	}

	/**
	 * Opens the box list at once when the Apollo setup permissions are already held. Otherwise it
	 * first shows an explanation dialog; Yes requests the permissions, and a grant opens the list.
	 * The checker is cleaned up and cleared after its callback whether or not permission was
	 * granted, so a later tap starts a fresh request. Any other button does nothing more.
	 */
	private void showApolloBoxList(final String reconfigURL, final String flurryEvent) {
		if(!SpmPermissionChecker.isApolloSetupPermissionAvailable(this)) {
			ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {
				@Override
				public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
					if(ButtonType.EButtonYes == aButtonType) {
						// Created lazily, so onActivityResult and onRequestPermissionsResult can
						// reach it while the request runs.
						if(null == _permissionChecker) {
							_permissionChecker = new SpmPermissionChecker();
						}
						_permissionChecker.getApolloPermissions(SBSettingsFragment.this, new SpmPermissionChecker.ISpmPermissionResult() {
							@Override
							public void onPermissionCallback(SpmPermissionChecker.ePermissionResult aPermissionResult) {
								if(SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult) {
									showApolloBoxListDialog(reconfigURL, flurryEvent);
								}
								_permissionChecker.cleanUp();
								_permissionChecker = null;
							}
						});
					}
					// The click is reported as handled for every button.
					return true;
				}
			};
			showDialog(DIALOG_SHOW_STREAMING,R.string.setup_title_location, R.string.setup_refresh_msg_network,R.string.ok,R.string.cancel,listener);
		} else {
			showApolloBoxListDialog(reconfigURL, flurryEvent);
		}
	}

	/**
	 * Lists the names of the boxes found by initReconfigView. The tapped index is used directly on
	 * _apolloSacBoxList, so that list must keep the same order while the dialog is open. The
	 * settings page is its parent fragment, whose list it reads and whose setup it launches.
	 */
	public static class ApolloListDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
		private String _flurryEvent;
		private String _launchUrl;

		/**
		 * Restores the URL and event name when the dialog is recreated, since the setters only ran
		 * on the instance first shown. The names are listed in the order of the parent's
		 * _apolloSacBoxList, so a row's position is its index there; showApolloBoxListDialog shows
		 * this through the child fragment manager, so the parent is the settings fragment.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			if (savedInstanceState != null) {
				_flurryEvent = savedInstanceState.getString("flurryEvent");
				_launchUrl = savedInstanceState.getString("launchUrl");
			}

			ArrayList<String> boxes = new ArrayList<String>();
			for (SpmSlingBox apollo : ((SBSettingsFragment) getParentFragment())._apolloSacBoxList) {
				boxes.add(apollo.getBoxName());
			}

			builder.setTitle(R.string.reconfig_listdialog_title);
			// One box name per row; a tap calls onClick below with that row's position.
			ListAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, boxes);
			builder.setAdapter(adapter, this);

			// Create the AlertDialog object and return it
			return builder.create();
		}

		public void setFlurryEventName(String flurryEvent) {
			_flurryEvent = flurryEvent;
		}

		public void setLaunchUrl(String reconfigURL) {
			_launchUrl = reconfigURL;
		}

		/**
		 * Saves the two values read back in onCreateDialog after recreation.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("flurryEvent", _flurryEvent);
			outState.putString("launchUrl", _launchUrl);
		}

		/**
		 * index is the tapped row's position; the event is logged after setup has been started.
		 */
		@Override
		public void onClick(DialogInterface arg0, int index) {
			// Launch setup for the selected apollo.
			SBSettingsFragment page = (SBSettingsFragment) getParentFragment();
			SpmSlingBox apollo = page._apolloSacBoxList.get(index);
			page.launchApolloSetup(apollo, _launchUrl);
			SpmFlurryLogger.logEvent(_flurryEvent);
		}
	}

	/**
	 * Shows the box list as a child dialog and at once asks the host to stop streaming, with
	 * op-result -3 and SETTINGS_RETURN_STOP_STREAMING. The host is told even if the user then
	 * dismisses the list.
	 */
	private void showApolloBoxListDialog(String reconfigURL, String flurryEvent) {
		ApolloListDialogFragment dialog = new ApolloListDialogFragment();
		dialog.setLaunchUrl(reconfigURL);
		dialog.setFlurryEventName(flurryEvent);
		dialog.show(getChildFragmentManager(), "ApolloBoxList");

		if (_activityCallback != null && _fragmentData != null) {
			_fragmentData.putInt("op-result", -3);
			_fragmentData.putInt(LAUNCH_SCREEN_KEY, SETTINGS_RETURN_STOP_STREAMING);
			_activityCallback.onFragmentInteraction(this, _fragmentData);
		}
	}

	/**
	 * A null URL does nothing. Otherwise a new SpmSetup replaces any earlier one in _spmSetup and
	 * starts for the chosen box, with the SAC session and this fragment as switch-to-video
	 * listener, so onSwitchToVideo gets the box once setup hands it over.
	 */
	void launchApolloSetup(SpmSlingBox apollo, String launchUrl)
	{
		if (null != launchUrl) {
			SpmLogger.LOGString_Message(TAG, "launchApolloSetup++ launchUrl : " + launchUrl);
			_spmSetup = new SpmSetup(getActivity());

			SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

			SpmSetupInitParams param = new SpmSetupInitParams();
			param.setSetupUrl(launchUrl);
			param.setSlingBox(apollo);
			param.setSpmSac(sacWrapper.getSac());
			param.setSwitchToVideoListener(this);

			_spmSetup.startSetup(param);
		}
	}

	/********************************************************************
	 |	Name: onClickAutoSyncSetting
	 ********************************************************************/
	private void onClickAutoSyncSetting()
	{
		//To prompt the user to use a Sling Box before enabling Auto Sync (when no SlingBox is connected to the SAC account).
		ArrayList<SpmSlingBox> sacBoxes = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
		// With no boxes from getIntrepidBoxesInSAC, the no-box dialog is shown. With no box chosen
		// yet, or exactly one box, the chooser opens directly; with a box chosen and two or more
		// boxes, a confirmation comes first, and onButtonClick opens the chooser on Yes.
		if(sacBoxes != null && sacBoxes.size() > 0)
		{

			if (_autoSyncIntrepidName == null)
			{
				showSlingSyncBoxDirectory();
			}
			else
			{
				if(1 == sacBoxes.size())
				{
					showSlingSyncBoxDirectory();
				}
				else
				{
					// if there are multiple boxes in the list, check with user to continue to select another
					showDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal(),
							R.string.generic_error_title,
							R.string.autosync_default_box_change_alert,
							R.string.ok,
							R.string.cancel,
							null);	
				}
			}
		}
		else
		{
			showNoSlingBoxInSACDialog();
		}
		if(sacBoxes!=null)
			sacBoxes.clear();
	}

	private void onClickSyncHistorySetting()
	{
		// The Yes button of this dialog reaches onButtonClick, which clears the sync history.
		showDialog(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID.ordinal(),R.string.generic_error_title,R.string.slingsync_clear_history_alert, R.string.conflict_dlg_yes_txt,R.string.conflict_dlg_no_txt,null);
	}
	
	private void showSlingSyncBoxDirectory()
	{
		// The account's network boxes; the choice comes back through onFragmentInteraction.
		Bundle args = new Bundle();
		// The caption and item type make SpmSacBoxListFragment list SAC boxes under the sync
		// title.
		args.putInt(SpmSacBoxListFragment.KEY_PARAM_LIST_CAPTION_STRING_ID, R.string.slingsync_box_list_title);
		args.putInt(SpmSacBoxListFragment.KEY_PARAM_LIST_ITEM_TYPE, SpmSacBoxListFragment.EListItemType.EListItemType_SAC_BOX.ordinal());
		_topFragment = SpmSacBoxListFragment.newInstance(args);
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SpmSacBoxListFragment")
				.commit();
	}

	/**
	 * Builds a non-cancelable generic dialog whose body is the text_body layout holding the
	 * message, and shows it on the activity's fragment manager. A null listener makes this
	 * fragment's onButtonClick handle the buttons. If show throws IllegalStateException, the
	 * dialog is not shown and nothing is reported.
	 */
	private void showDialog(int DialogId,int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo,ISBGenericDialogInterface aList)
	{
		FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
		FragmentActivity fragmentActivity = getActivity();
		if((fragmentActivity!=null) && (fragmentManager!=null))
		{
			LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(fragmentActivity.LAYOUT_INFLATER_SERVICE);

			int textbodyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
			TextView text = (TextView) inflater.inflate(textbodyLayoutId, null);
			text.setText(dialogBodyTextId);
			
			ISBGenericDialogInterface listener = (aList == null) ? this : aList;
			SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), listener, DialogId, -1, dialogTitleId, text,buttonYes,buttonNo,-1);                      
			dialog.setCancelable(false);
			try {
				dialog.show(fragmentManager,"fragment_edit_name");
			} catch (IllegalStateException e) {
				//Empty catch
			}
		}
	}
	
	/********************************************************************
	 |	Name: showNoSlingBoxInSACDialog
	 ********************************************************************/
	private void showNoSlingBoxInSACDialog()
	{
		// Built like showDialog with a fixed message and one OK button, but under the tag
		// SettingsDialog, so a later dismissDialog removes it; a failed show prints its exception.
		FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
		FragmentActivity fragmentActivity = getActivity();
		if((fragmentActivity!=null) && (fragmentManager!=null))
		{
			LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(fragmentActivity.LAYOUT_INFLATER_SERVICE);

			int textbodyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
			TextView text = (TextView) inflater.inflate(textbodyLayoutId, null);
			text.setText(R.string.slingsync_no_sling_box_in_sac);
			SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), this, 0, -1, R.string.generic_error_title, text,R.string.ok,-1,-1);                      
			dialog.setCancelable(false);
			try {
				dialog.show(fragmentManager,"SettingsDialog");
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * Each show method below follows one pattern: create the page, make this fragment its callback
	 * so its result reaches onFragmentInteraction, record it in _topFragment, and replace the
	 * full-screen container with it.
	 */
	private void showQualityScreen()
	{
		_topFragment = SBSettingsVideoQuality.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBSettingsVideoQuality")
				.commit();
	}

	/**
	 * Sources page, same pattern.
	 */
	private void showSourcesScreen()
	{
		_topFragment = SBSettingsSources.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBSettingsSources")
				.commit();
	}

	/**
	 * General page, same pattern.
	 */
	private void showGeneralScreen()
	{
		_topFragment = SBSettingsGeneral.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBSettingsGeneral")
				.commit();
	}

	/**
	 * About page, same pattern.
	 */
	private void showAboutScreen()
	{
		_topFragment = SBSettingsAbout.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBSettingsAbout")
				.commit();
	}
	
	/**
	 * Help page, same pattern.
	 */
	private void showHelpScreen()
	{
		_topFragment = SBHelpActivity.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBHelpActivity")
				.commit();
	}

	/**
	 * The display event is logged even when getIntroFragment returns null; then _topFragment is
	 * null and nothing is shown.
	 */
	private void showIntroView()
	{
		SpmFlurryLogger.logEvent("Settings: Introduction overlay displayed",
				"OnView", "Settings View");
		_topFragment = SpmMainFragmentUtil.getIntroFragment(getActivity());
		if(_topFragment != null)
		{
			_topFragment.setFragmentCallbackListener(this);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.settings_full_screen_container, _topFragment, "SpmIntroFragment")
					.commit();
		}
	}

	/**
	 * A null page leaves _topFragment null and shows nothing.
	 */
	private void showSlingTvView()
	{
		_topFragment = SpmSlingTvRemote.newInstance(null);
		if(_topFragment != null)
		{
			_topFragment.setFragmentCallbackListener(this);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.settings_full_screen_container, _topFragment, "SpmSlingTvRemote")
					.commit();
		}

	}

	/**
	 * A purchased app, or an ad type of none, opens SpmIAPFragment as a child page; otherwise
	 * SpmIAPActivity starts for a result, and its return refreshes the purchase row in
	 * onActivityResult.
	 */
	private void showPurchaseView()
	{
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		boolean iapDone = SpmIAPWrapper.isAppPurchased(preferenceStore);
		boolean adTypeNone = false;
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		if(spmSac != null)
		{			
			String szAdType = spmSac.getAdType();
			adTypeNone = "none".equalsIgnoreCase(szAdType);
		}

		SpmFlurryLogger.logEvent("Settings: Purchase screen displayed");
		
		if(iapDone || adTypeNone)
		{
			_topFragment = SpmIAPFragment.getInstance();
			_topFragment.setFragmentCallbackListener(this);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.settings_full_screen_container, _topFragment, "SpmIAPFragment")
					.commit();
		}
		else 
		{
			Intent introIntent = new Intent(getActivity().getApplicationContext(), SpmIAPActivity.class);
			startActivityForResult(introIntent, ACTIVITY_CODE_PURCHASE_SCREEN);
		}
	}

	/**
	 * Passes the feedback layout, its OK button and text field ids, the prompt and empty-text
	 * strings and the chosen subject index to SBFeedbackScreen; the entered text comes back
	 * through onFragmentInteraction.
	 */
	private void showFeedbackScreen()
	{
		getActivity();
		Bundle bdl = new Bundle();
		if (bdl != null) {
			int feedbackLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "feedback", false);
			bdl.putInt("Feedback_Layout_Id", feedbackLayoutId
					 );
			int okButtonId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Ok_Button", false);
			bdl.putInt("Feedback_String_OK_Id", okButtonId
					 );
			int feedbackTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "Feedback_Text", false);
			bdl.putInt("Feedback_Text_Id", feedbackTextId
					 );
			bdl.putInt("Feedback_Provide_Id", R.string.feedback_provide
					 );
			bdl.putInt("Feedback_Empty_Id", R.string.feedback_empty
					 );
			bdl.putInt("Feedback Subject selected", _selectedSubjectPositionIndex
					 );
			_topFragment = SBFeedbackScreen.getInstance(bdl);
			_topFragment.setFragmentCallbackListener(this);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.settings_full_screen_container, _topFragment, "SBFeedbackScreen")
					.commit();
		}

	}


	/**
	 * Home channel page; its pick comes back through onFragmentInteraction.
	 */
	private void showHomeScreen()
	{
		Activity activity = getActivity();
		_topFragment = SBHomeChannelScreen.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBHomeChannelScreen")
				.commit();

	}

	/**
	 * Manual setup page for the device shown in the setup row.
	 */
	private void showRokuSetupScreen()
	{
		Activity activity = getActivity();
		_topFragment = SpmRokuManualSetupScreen.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SpmRokuManualSetupScreen")
				.commit();
	}

	/**
	 * Privacy policy page; its result branch in onFragmentInteraction does nothing beyond closing
	 * it.
	 */
	private void showPrivacyPolicyScreen()
	{
		_topFragment = SBPrivacyPolicy.getInstance();
		_topFragment.setFragmentCallbackListener(this);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.settings_full_screen_container, _topFragment, "SBPrivacyPolicy")
				.commit();
	}


	/**
	 * Loads every stored setting into the fields. For each integer key the stored value wins
	 * unless it is -1, which keeps the default; for keys whose default is 1, a -1 also writes 1
	 * back. Example: Enable bitrate monitoring stored as 0 gives false; stored as -1 gives true
	 * and stores 1. Values written here are saved only by a later saveAll.
	 */
	private void getPlayerSettings()
	{
		if(null == _preferenceStore)
			_preferenceStore = getAppPreferenceStore();

		// null when no home channel is stored.
		_homeChannel = _preferenceStore.getStringValue("Home channel", null); // set it to null

		_autoSyncIntrepidFinderID = null; // set it to null
		_autoSyncIntrepidFinderID = SpmC2P2Util.getAutoCopyBoxFinderID();    
		// An empty stored finder ID counts as no box, so the name is not read.
		if((_autoSyncIntrepidFinderID == null) || (_autoSyncIntrepidFinderID.length() == 0))
		{
			_autoSyncIntrepidFinderID = null; 
			_autoSyncIntrepidName = null; // set it to null
		}
		else
		{
			_autoSyncIntrepidName = null; // set it to null
			_autoSyncIntrepidName = SpmC2P2Util.getAutoCopyBoxName();    
		}

		//the default
		int val = 1;
		int retval = _preferenceStore.getIntegerValue("Enable bitrate monitoring", val);
		if(-1 != retval) val = retval;
		if(val == 0)
		{
			_enableBitrateMonitoring = false;
		}
		else
		{
			_enableBitrateMonitoring = true;
			if(-1 == retval)
			{
				_preferenceStore.setIntegerValue("Enable bitrate monitoring", 1);
			}
		}

		//the default
		val = 1;
		retval = _preferenceStore.getIntegerValue("Show control bar on connection", val);
		if(-1 != retval) val = retval;
		if(val == 0)
		{
			_showControlsScreen = false;
		}
		else
		{
			_showControlsScreen = true;
			if(-1 == retval)
			{
				_preferenceStore.setIntegerValue("Show control bar on connection", 1);
			}
		}

		//the default
		val = 1;
		retval = _preferenceStore.getIntegerValue("Channel up/down gesture setting", val);
		if(-1 != retval) val = retval;
		if(val == 0)
		{
			_enableChannelGesture = false;
		}
		else
		{
			_enableChannelGesture = true;
			if(-1 == retval)
			{
				_preferenceStore.setIntegerValue("Channel up/down gesture setting", 1);
			}
		}

		//the default
		val = 1;
		retval = _preferenceStore.getIntegerValue("RecentsGesture", val);
		if(-1 != retval) val = retval;
		if(val == 0)
		{
			_enableRecentsGesture = false;
		}
		else
		{
			_enableRecentsGesture = true;
			if(-1 == retval)
			{
				_preferenceStore.setIntegerValue("RecentsGesture", 1);
			}
		}

		//the default
		val = 0;
		retval = _preferenceStore.getIntegerValue("Auto send select", val);
		if(-1 != retval) val = retval;
		// Auto send select defaults to off, and any stored value of 0 or below reads as off.
		if(val <= 0)
		{
			_autoSendSelect = false;
		}
		else
		{
			_autoSendSelect = true;
		}

		//the default
		val = 1;
		retval = _preferenceStore.getIntegerValue("Privacy Policy", val);
		if(-1 != retval) val = retval;
		// Privacy policy defaults to on; 0 or below reads as off.
		if(val <= 0)
		{
			_isPrivacyPolicyEnabled = false;
		}
		else
		{
			_isPrivacyPolicyEnabled = true;
		}

		//the default
		val = 0;
		retval = _preferenceStore.getIntegerValue("VideoQuality", val);

		val = 0;
		retval = _preferenceStore.getIntegerValue("Data cap", val);
		if(-1 != retval) val = retval;
		if(val == 0)
		{
			_enableDataCap = false;
		}
		else
		{
			_enableDataCap = true;
			if(-1 == retval)
			{
				_preferenceStore.setIntegerValue("Enable bitrate monitoring", 1);
			}
		}

		val = 0;
		// Values 0 to 3 are copied; any other stored value leaves _videoQuality as it was.
		retval = _preferenceStore.getIntegerValue("VideoQuality", val);
		if(-1 != retval) val = retval;

		switch(val)
		{
		case -1:
			_videoQuality = 0;
			_preferenceStore.setIntegerValue("VideoQuality", _videoQuality);
			break;
		case 0:
			_videoQuality = 0;
			break;
		case 1:
			_videoQuality = 1;
			break;
		case 2:
			_videoQuality = 2;
			break;
		case 3:
			_videoQuality = 3;
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the switch states into the fields before a save. The five main switches are read
	 * without null checks; the data cap switch is optional because initDataCapOption leaves it
	 * null when the cap is 0.
	 */
	private void getAllChkBoxValues()
	{
		_enableBitrateMonitoring = _toggleButtonEnableBrMonitor.isChecked();
		_showControlsScreen = _toggleButtonShowControlsBox.isChecked();
		_enableChannelGesture  = _toggleButtonChannelGestureBox.isChecked();
		_enableRecentsGesture = _toggleButtonRecentsGestureBox.isChecked();
		_autoSendSelect    = _toggleButtonAutoSendSelectBox.isChecked();
		if(_toggleButtonEnableDataCap != null)
		{
			_enableDataCap = _toggleButtonEnableDataCap.isChecked();
		}
	}
	
	/**
	 * A closed child page has stored the switches it shares with this list; the list shows them,
	 * so that its OK keeps them.
	 */
	private void showStoredSwitches()
	{
		getPlayerSettings();
		// setChecked here runs with the logging listeners attached, so a switch whose stored value
		// changed logs an on/off event.
		_toggleButtonEnableBrMonitor.setChecked(_enableBitrateMonitoring);
		_toggleButtonShowControlsBox.setChecked(_showControlsScreen);
		_toggleButtonChannelGestureBox.setChecked(_enableChannelGesture);
		_toggleButtonRecentsGestureBox.setChecked(_enableRecentsGesture);
		_toggleButtonAutoSendSelectBox.setChecked(_autoSendSelect);
		if(_toggleButtonEnableDataCap != null)
		{
			_toggleButtonEnableDataCap.setChecked(_enableDataCap);
		}
	}

	/**
	 * Writes only; each caller follows it with saveAll. Data cap is written from its field even
	 * when its row is hidden.
	 */
	private void setAllValuestoStore()
	{
		// Stored under the keys getPlayerSettings reads: 1 for on, 0 for off.
		_preferenceStore.setIntegerValue("Enable bitrate monitoring", _enableBitrateMonitoring ? 1 : 0);
		_preferenceStore.setIntegerValue("Show control bar on connection", _showControlsScreen ? 1 : 0);
		_preferenceStore.setIntegerValue("Channel up/down gesture setting", _enableChannelGesture ? 1 : 0);
		_preferenceStore.setIntegerValue("RecentsGesture", _enableRecentsGesture ? 1 : 0);
		_preferenceStore.setIntegerValue("Auto send select", _autoSendSelect ? 1 : 0);
		_preferenceStore.setIntegerValue("Data cap", _enableDataCap ? 1 : 0);
	}

	/**
	 * Returns the application's preference store after initializePreferenceStore(true), or null
	 * when there is no application instance; callers use the result without checking.
	 */
	private static SpmAppPreferenceStore getAppPreferenceStore()
	{
		SpmAppPreferenceStore preferenceStore = null;
		SlingPlayerApplication appInstance = SlingPlayerApplication.getAppInstance();
		if(null != appInstance)
		{
			preferenceStore = appInstance.getPreferenceStore();
			preferenceStore.initializePreferenceStore(true);
		}
		return preferenceStore;
	}

	/**
	 * The getters below return the values last loaded into, or copied into, the fields, not a
	 * fresh read of the store.
	 */
	public int getLaunchPreferenceSetting()
	{
		return _launchPreferenceDefault;
	}

	public boolean getChannelGestureSetting()
	{
		return _enableChannelGesture;
	}
	
	public boolean getRecentsGestureSetting() {
		return _enableRecentsGesture;
	}

	public String getHomeChannel()
	{
		return _homeChannel;
	}

	public boolean getBitrateMonitoringSetting()
	{
		return _enableBitrateMonitoring;
	}

	public boolean getShowControlBarSetting()
	{
		return _showControlsScreen;
	}

	public boolean getAutoSentSelectSetting()
	{
		return _autoSendSelect;
	}

	/**
	 * Reads RemoteTabState, passing -1 as the default.
	 */
	public static int getRemoteTabSetting()
	{
		SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
		int val = -1;
		int retval = preferenceStore.getIntegerValue("RemoteTabState", val);
		return retval;
	}

	/**
	 * Any stored value except 0 counts as on, and -1 keeps the default of on, the same rule
	 * getPlayerSettings uses.
	 */
	public static boolean isBitRateMonitoringEnabled()
	{
		SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
		int val = 1;
		int retval =  preferenceStore.getIntegerValue("Enable bitrate monitoring", val);
		if (-1 != retval)
			val = retval;
		return val != 0;
	}

	/**
	 * Uses the application's store without initializePreferenceStore; a value above 0 is on, 0 or
	 * below is off, and -1 keeps the default of on.
	 */
	public static boolean isPrivacyPolicyEnabled()
	{
		int val = 1;
		int retval =  SlingPlayerApplication.getAppInstance().
				getPreferenceStore().getIntegerValue("Privacy Policy", val);
		if (-1 != retval)
			val = retval;
		return val > 0;
	}

	/**
	 * Writes and saves at once, unlike the page's other settings.
	 */
	public static void setRemoteTabSetting(int aTab)
	{
		SpmAppPreferenceStore preferenceStore = getAppPreferenceStore();
		preferenceStore.setIntegerValue("RemoteTabState", aTab);
		preferenceStore.saveAll();
	}

	public boolean getPrivacyPolicySetting()
	{
		return _isPrivacyPolicyEnabled;
	}

	/**
	 * A shown child page handles the key first. A back press it leaves unhandled closes it and
	 * refreshes the switches from the store, consuming the key. A back press with no child page
	 * reports RESULT_OK to the host as OK does, but without copying the switches to the store.
	 * Other unhandled keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		SpmLogger.LOGString(TAG, "OnKeyDown++");
		boolean handled = false;

		if (_topFragment != null)
		{
			handled = _topFragment.onKeyDown(keyCode, event);
			if (!handled && keyCode == KeyEvent.KEYCODE_BACK) {
				getChildFragmentManager().beginTransaction().remove(_topFragment).commit();
				_topFragment = null;
				showStoredSwitches();
				handled = true;
			}
		}

		if(!handled && keyCode == KeyEvent.KEYCODE_BACK)
		{
			SpmLogger.LOGString(TAG, "OnKeyDown  search key pressed++");
			handled = true;
			if (_activityCallback != null && _fragmentData != null) {
				_fragmentData.putInt("op-result", Activity.RESULT_OK);
				_activityCallback.onFragmentInteraction(this, _fragmentData);
			}
		}
		return handled;
	}

	/**
	 * Removes the fragment tagged SettingsDialog from the activity's fragment manager if present;
	 * any exception, such as one from a detached fragment, is printed and ignored.
	 */
	void dismissDialog()
	{
		try {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("SettingsDialog");
			if (ft != null && prev != null) {
				ft.remove(prev);
				ft.commit();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Removes any earlier SettingsDialog, builds the dialog for id, wraps it in
	 * SpmGenericDialogFragment and adds it under that tag with commitAllowingStateLoss, so it is
	 * added even after the activity saved its state.
	 */
	public void ShowCustomDialog(int id) {

		dismissDialog();
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();

		Dialog dialog = null;
		switch (id) {
		case DIALOG_SEND_FEEBACK_ID:
			if(_feedBackDialogBuilder == null) {
				_feedBackDialogBuilder = new AlertDialog.Builder(getActivity());
				_feedBackDialogBuilder.setTitle(R.string.feedback_subject_title);
				// The first subject is preselected; a tap stores its position, opens the feedback
				// page and closes this dialog.
				_feedBackDialogBuilder.setSingleChoiceItems(_sendFeedBackArray,0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						_selectedSubjectPositionIndex = item;
						showFeedbackScreen();
						dismissDialog();
					}
				});
			} else {
				_feedBackDialogBuilder.setTitle(R.string.feedback_subject_title);
				// The listener is set again on each call because the builder is reused.
				_feedBackDialogBuilder.setSingleChoiceItems(_sendFeedBackArray,0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						_selectedSubjectPositionIndex = item;
						showFeedbackScreen();
						dismissDialog();
					}});
			}

			dialog = _feedBackDialogBuilder.create();
			frag.setArguments(dialog);
			break;
		case 10101:
		case 10102:
			SpmGenericDialogsProvider provider = new SpmGenericDialogsProvider();	
			// Both feedback result ids ask the provider for dialog 10101 with the feedback_result
			// text.
			dialog = provider.getDialog(getActivity(), 10101, this,R.string.feedback_result);
			frag.setArguments(dialog);
			break;
		default:
			frag.setArguments(dialog);
			break;
		}
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(frag, "SettingsDialog");
		ft.commitAllowingStateLoss();
	}

	public void dialogDismissed(int aDialogId)
	{
	}

	public void reconnectWithNewPass(int aDialogId, String aData)
	{	
	}
	
	/**
	 * Handles the two confirmation dialogs shown through showDialog with a null listener: Yes on
	 * the box-change dialog opens the chooser, Yes on clear-history clears it. No, and any other
	 * dialog id, do nothing; true is returned in every case.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType)
	{

		if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID.ordinal()==_dialogId)
		{
			if(ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType)
			{
				showSlingSyncBoxDirectory();
			}
			else if(ISBGenericDialogInterface.ButtonType.EButtonNo == aButtonType)
			{
			}
		}
		else if(SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS.C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID.ordinal()==_dialogId)
		{
			if(ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType)
			{
				clearSlingSyncHistory();
			}
			else if(ISBGenericDialogInterface.ButtonType.EButtonNo == aButtonType)
			{
			}
		}
		
		return true;
	}

	private void clearSlingSyncHistory()
	{
		// Logs the action, then clears the auto-copy database through SpmC2P2Util.
		SpmFlurryLogger.logEvent("Settings: Clear sync history");
		SpmCrittercismLogger.leaveBreadcrumb("Settings: Clear sync history");
		SpmC2P2Util.clearAutoCopyDB();
	}
	
	/**
	 * Shows the referral row only when its view exists, the enable-guest-referral config is true
	 * and the SAC promo code is non-empty; the row's link text is the configured discount. The
	 * link view is used without a null check.
	 */
	private void initGuestReferralOptionView()
	{
		int guestReferralOptionViewId = getResources().getIdentifier(GUEST_REFERRAL_OPTION_VIEW_ID, "id", getActivity().getPackageName());
		String promo = getPromoCode();
		if(guestReferralOptionViewId > 0 && isProductRefferalEnabled() && !TextUtils.isEmpty(promo))
		{
			_guestReferralOptionView = (ViewGroup) _parentView.findViewById(guestReferralOptionViewId);
			if(_guestReferralOptionView != null)
			{
				int guestReferralLinkId = getResources().getIdentifier(GUEST_REFERRAL_LINK_ID, "id", getActivity().getPackageName());
				TextView link = (TextView) _guestReferralOptionView.findViewById(guestReferralLinkId);
				link.setText(getDiscountFromConfig());
				_guestReferralOptionView.setVisibility(View.VISIBLE);
				_guestReferralOptionView.setOnClickListener(this);
				_guestReferralOptionView.setClickable(true);
			}
		}
	}

	/**
	 * Shows the promo row when the cached promo setting name is non-empty and the promo has not
	 * expired; the name becomes the row text. This row has its own listener rather than onClick,
	 * and it reads the promo URL from the cache at tap time and opens it through SpmZeusManager.
	 */
	private void initPromoOptionView()
	{
		SpmAppPreferenceStore pref = SpmAppPreferenceStore.getSBPreferenceStore();
		String settingsName = SpmZeusUtils.getPromoSettingNameFromCache(pref);
		int promoOptionViewId = getResources().getIdentifier("settings_launch_promo", "id", getActivity().getPackageName());
		boolean nameStringIsEmpty = TextUtils.isEmpty(settingsName);
		boolean promoExpired = SpmZeusUtils.isPromoExpired(pref);
		if(promoOptionViewId > 0 && !nameStringIsEmpty && !promoExpired)
		{
			ViewGroup promoOptionView = (ViewGroup) _parentView.findViewById(promoOptionViewId);
			if(promoOptionView != null)
			{
				promoOptionView.setVisibility(View.VISIBLE);
				promoOptionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SpmZeusManager zeus = SpmZeusManager.getInstance();
						String url = SpmZeusUtils.getPromoUrlFromCache(pref);
						zeus.showPromo(SBSettingsFragment.this.getActivity(), url);
					}
				});
			}

			int promoOptionTextId = getResources().getIdentifier("settings_promo_option_text", "id", getActivity().getPackageName());
			if( promoOptionTextId > 0)
			{
				TextView promoOptionText = (TextView) _parentView.findViewById(promoOptionTextId);
				if(promoOptionText != null)
				{
					promoOptionText.setText(settingsName);
				}
			}
		}
	}
	
	/**
	 * Configured discount text shown on the referral link.
	 */
	private String getDiscountFromConfig()
	{
		String discount = SpmSacWrapper.getSpmSacWrapperInstance().
				getConfigParam("support", "guest-referral-discount", "default");
		return discount;
	}
	/**
	 * Opens SpmGuestReferral as a separate activity.
	 */
	private void mailGuestReference()
	{
		startActivity(new Intent(getActivity(), SpmGuestReferral.class));
	}
	private void initLogFileMailingOptionView()
	{
		int mailingOptionViewId = getResources().getIdentifier(LOG_FILE_MAILING_OPTION_VIEW_ID, "id", getActivity().getPackageName());
		
		if(mailingOptionViewId > 0 && isLogFileMailingEnabled())
		{
			_logFileMailingOptionView = (ViewGroup) _parentView.findViewById(mailingOptionViewId);
			if(_logFileMailingOptionView != null)
			{
				_logFileMailingOptionView.setVisibility(View.VISIBLE);
				_logFileMailingOptionView.setOnClickListener(this);
				_logFileMailingOptionView.setClickable(true);
			}
		}
	}

	/**
	 * false is passed as the default for the log-file-mailing-enabled config value.
	 */
	private boolean isLogFileMailingEnabled()
	{
		boolean enabled = SpmAppUtils.getBooleanValue(SpmSacWrapper.getSpmSacWrapperInstance().
				getConfigParam("support", "log-file-mailing-enabled", "default"), false);
		return enabled;
	}
	
	/**
	 * false is passed as the default for the enable-guest-referral config value.
	 */
	private boolean isProductRefferalEnabled()
	{
		boolean enabled = SpmAppUtils.getBooleanValue(SpmSacWrapper.getSpmSacWrapperInstance().
				getConfigParam("support", "enable-guest-referral", "default"), false);
		return enabled;
	
	}
	
	/**
	 * Finds the app's external files directory: on API 19 and later the first non-null entry of
	 * getExternalFilesDirs, earlier getExternalFilesDir. With no directory, no log dump folder or
	 * no dev-email-id config value, nothing happens. Otherwise every file in the folder is
	 * attached as a file Uri to a plain-text SEND_MULTIPLE mail to the configured address.
	 */
	private void mailAppLogs()
	{
		File externalFile = null;
		int _apiLevel = Integer.valueOf(Build.VERSION.SDK_INT);
		if (19 <= _apiLevel) {	
			File[] externalDirFiles = getActivity().getExternalFilesDirs(null);
			if(externalDirFiles != null)
			{
				for (File exterFile : externalDirFiles) {
					if (exterFile != null) {
						externalFile = exterFile;
						break;
					}
				}
			}
		} else {	
			externalFile = getActivity().getExternalFilesDir(null);
		}

		if(externalFile == null)
		{
			return;
		}
		String logDumpFolderName  = SpmOsalHandler.getlogDumpFolderName();
		File logDumpDir = new File(externalFile.getAbsolutePath(),logDumpFolderName);
		if(logDumpDir.exists())
		{
			Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

			String emailId = getDevEmailId();
			if(!TextUtils.isEmpty(emailId))
			{
				emailIntent .setType("text/plain"); 
				emailIntent .putExtra(Intent.EXTRA_EMAIL, new String[] {emailId});
				emailIntent .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_logfile_subject));
				emailIntent .putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_logfile_message));
				ArrayList<Uri> uris = new ArrayList<Uri>();
				String[] filePaths = logDumpDir.list(null);
				for (String file: filePaths) {
					// The file name is joined to the folder's absolute path with "/".
					File fileIn = new File(logDumpDir.getAbsoluteFile()+"/"+file);
					Uri u = Uri.fromFile(fileIn);
					uris.add(u);
				}
				emailIntent .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

				sendMail(emailIntent);//Lanching mail app
			}		
		}
	}
	private String getDevEmailId()
	{
		String id = SpmSacWrapper.getSpmSacWrapperInstance().
				getConfigParam("support", "dev-email-id", "default");
		return id;
	}
	/**
	 * Opens a chooser for the mail; when no app can send it, the ActivityNotFoundException is only
	 * logged.
	 */
	private void sendMail(Intent emailIntent)
	{
		try {
			startActivity(Intent.createChooser(emailIntent , "Send mail..."));
		} catch (ActivityNotFoundException e) {
			SpmLogger.LOGString_Message(TAG, "No Application Found to send Mail");
		}
	}
	
	/**
	 * Promo code from the SAC wrapper; an empty one hides the referral row.
	 */
	private String getPromoCode()
	{
		String promoCode = null;
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		promoCode = spmSacWrapper.getPromoCode();
		return promoCode;
	}
	

	/**
	 * Passes the start on to the running setup, if any.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if(null != _spmSetup)
			_spmSetup.onStart();
	}

	/**
	 * Passes the stop on to the running setup with whether the activity is finishing; skipped when
	 * the fragment has no activity.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if(null != _spmSetup) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				_spmSetup.onStop(activity.isFinishing(), activity.getApplicationContext());
			}
		}
	}
	/**
	 * Called by the setup when a box is ready for video. A null box does nothing. Otherwise its
	 * finder ID is stored as the last connected box, and when
	 * SpmMainFragmentUtil.updateToCurrentSacBox accepts _fragmentData the host is told to start
	 * streaming with RESULT_OK.
	 */
	@Override
	public void onSwitchToVideo(SpmSlingBox slingBox) {
		SpmLogger.LOGString_Message(TAG, "onSwitchToVideo++");

		if(null != slingBox) {
			SpmLogger.LOGString_Message(TAG, "onSwitchToVideo BoxName : " + slingBox.getBoxName() + " FinderId : " + slingBox.getFinderIDString());
			SpmDirectoryFragment.setLastConnectedBox(getPreferenceStore(), slingBox.getFinderIDString());
			if (SpmMainFragmentUtil.updateToCurrentSacBox(_fragmentData) && _activityCallback != null && _fragmentData != null) {
				_fragmentData.putInt("op-result", Activity.RESULT_OK);
				_fragmentData.putInt(LAUNCH_SCREEN_KEY,SETTINGS_RETURN_LAUNCH_STREAMING);
				_activityCallback.onFragmentInteraction(this, _fragmentData);
			}
		}
	}
}
