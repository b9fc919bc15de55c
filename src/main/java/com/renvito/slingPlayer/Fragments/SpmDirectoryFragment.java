/*
 * Shows a list of Slingboxes the user can pick from or set up, built from three sources: the SAC
 * wrapper's account box list, unconfigured boxes found by LAN discovery, and Apollo access points
 * found by a Wi-Fi scan. loadDirectoryList starts the sources, and each source's completion path
 * appends DirectoryItem entries to the shared _directoryItemList. The refresh spinner stops only
 * after all three _waitFor flags are cleared, and stopping it asks SparcsFetch about Apollo boxes
 * in the account. The reply removes box entries whose MAC address ends with a scanned access
 * point's name suffix. IconicAdapter renders that same list with the last connected box moved to
 * the top row. A tap either hands a configured box to the container through _fragmentData and
 * onFragmentInteraction, or starts SpmSetup for an unconfigured Apollo box or access point.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Apollo.SparcsFetch;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants;
import com.renvito.slingPlayer.Apollo.SpmApolloScanner;
import com.renvito.slingPlayer.Apollo.SpmApolloSetupListener;
import com.renvito.slingPlayer.Apollo.SpmPermissionChecker;
import com.renvito.slingPlayer.Apollo.SpmSetupInitParams;
import com.renvito.slingPlayer.Apollo.SpmWifiHelper;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmMainFragmentUtil;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;
import com.renvito.slingPlayer.spmSetup.SpmSetup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the LAN discovery, Apollo scan, SAC event, SparcsFetch and setup listener interfaces
 * itself, so stopDiscoveries must unregister this instance from each source before the list can be
 * dropped.
 */
public class SpmDirectoryFragment extends SpmBaseFragment implements View.OnClickListener,
		SpmApolloScanner.ISpmApolloDiscoveryHandler, SpmSacLanBoxDiscovery.ISpmC2P2BoxLanDiscovery, ISacEventsNotifyUI,
		SparcsFetch.ISpmSparcsResponseListener, SpmApolloSetupListener.SetupExited, SpmApolloSetupListener.SwitchToVideo {
	/**
	 * Launch type values
	 */
 	public static final int K_DIRECTORY_LAUNCH_SET = 0;
	/**
	 * In GET mode the first load forces a fresh SAC fetch and discovery (createDirectoryView
	 * passes true), and back press tries to return the last connected box instead of simply
	 * cancelling.
	 */
	public static final int K_DIRECTORY_LAUNCH_GET = 1;
	public static final String K_DIRECTORY_LAUNCH_TYPE = "directory launch type";

	public final static String TAG = "SBDirectory";

	private static final int K_PERMISSIONS_REQUEST = 1;
	private static final int K_ENABLE_LOCATION_REQUEST = 10001;
	private static final int ANDROID_M_VERSION = 23;
	/**
	 * Keys for passing the query to data model
	 */
	public static final String IS_SLINGBOX_OBJECT = "Selected Slingbox object";
	/**
	 * Keys in _fragmentData read by the container: the selected SpmSlingBox parcelable, its
	 * directory index (-1 when nothing is chosen), and a flag that onBackPressed sets on the
	 * GET-mode back path.
	 */
	public static final String IS_SLINGBOX_SELECTED = "Selected Slingbox";
	public static final String IS_BACK_PRESSED = "Selected directory back";

	/**
	 * Internal variables
	 */
	private ArrayList<DirectoryItem> _directoryItemList = null;
	/**
	 * Filled in createDirectoryView with one icon per product group. Slots 0 to 12 are the values
	 * getProductDrawableIndex can return, and slot 13 holds the app icon, which that method never
	 * returns.
	 */
	private Drawable _drawableList[] = null;
	private static final int K_MAX_SLINGBOX_ICONS_TYPE = 14;
	/**
	 * -1 means not yet resolved. loadSlingBoxes resolves it once per view from stored preferences,
	 * and onSparcsResponseComplete shifts it when entries above it are removed. IconicAdapter and
	 * onBackPressed both treat it as an index into _directoryItemList.
	 */
	private int _lastConnectedBoxIndex = -1;
	private int _launchType = K_DIRECTORY_LAUNCH_SET;
	private ListView _boxList = null;
	private Button _cancelButton = null;
	private ImageButton _backButton = null;
	ImageView _refreshBtn = null;
	View _setupLayout = null;
	Button _setupNewBtn = null;
	IconicAdapter _iconicAdapter = null;

	/**
	 * Each flag stays true while its source (AAP scan, LAN discovery, SAC box list) is still
	 * running. Each update...ToDirectoryList method clears only its own flag and stops the spinner
	 * when the other two are already false, so the spinner ends after the last source reports, in
	 * any order.
	 */
	private boolean _waitForAAPDiscoveryToComplete = true;
	private boolean _waitForLanDiscoveryToComplete = true;
	private boolean _waitForSacDiscoveryToComplete = true;

	private TextView _emptyListText;
	/**
	 * Set by the host. While true, tapping a setup row only shows an explanatory dialog instead of
	 * starting setup.
	 */
	private boolean _isStreaming = false;
	private SpmPermissionChecker _permissionChecker = null;
	/**
	 * Holds the most recently started setup flow so onStart and onStop can forward lifecycle
	 * events to it; each new setup replaces it.
	 */
	private SpmSetup _spmSetup;

	private static enum EDirectoryItemType {
		ESpmSlingBox, EApolloAP
	};

	/**
	 * One directory row: a SpmSlingBox when the type is ESpmSlingBox, or an access point SSID when
	 * it is EApolloAP. The field for the other kind is null.
	 */
	class DirectoryItem {

		private EDirectoryItemType _itemType;
		private SpmSlingBox _spmSlingBox;
		private String _apSSID;

		public DirectoryItem(EDirectoryItemType itemType,
				SpmSlingBox spmSlingBox, String apSSID) {
			_itemType = itemType;
			_spmSlingBox = spmSlingBox;
			_apSSID = apSSID;
		}

		public EDirectoryItemType getItemType() {
			return _itemType;
		}

		public SpmSlingBox getSpmSlingBox() {
			return _spmSlingBox;
		}

		public String getApSSID() {
			return _apSSID;
		}
	}

	/**
	 * Parameter less constructor
	 */
	public SpmDirectoryFragment() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param aLaunchType
	 *            - Slingbox launch type determines whether the fragment would
	 *            work as a Getter or a Setter
	 */
	SpmDirectoryFragment(int aLaunchType) {
		super();
		_launchType = aLaunchType;
	}

	/**
	 * The launch type is passed through the constructor and is not stored in the arguments bundle;
	 * args are attached only when non-null.
	 */
	public static SpmDirectoryFragment newInstance(Bundle args, int aLaunchType) {
		SpmDirectoryFragment directoryFragment = new SpmDirectoryFragment(
				aLaunchType);
		if (args != null) {
			directoryFragment.setArguments(args);
		}
		return directoryFragment;
	}

	public void setIfStreaming(boolean aStreaming) {
		_isStreaming = aStreaming;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View directoryView = inflater.inflate(R.layout.directory_view, null);
		
		_emptyListText = (TextView)directoryView.findViewById(R.id.no_slingbox_text);
		
		// Recreated per view: the list is the backing store the adapter wraps, and the index is
		// reset so loadSlingBoxes looks up the last connected box again.
		_drawableList = new Drawable[K_MAX_SLINGBOX_ICONS_TYPE];
		_lastConnectedBoxIndex = -1;
		_directoryItemList = new ArrayList<DirectoryItem>();

		TextView leftCaptionView = (TextView)directoryView
				.findViewById(R.id.spm_standard_list_caption);
		leftCaptionView.setText(R.string.streaming_bar_directory_label);
		
		// if box setup is enabled, show refresh button to do the discovery
		_refreshBtn = (ImageView)directoryView.findViewById(R.id.btn_directory_screen_refresh);
		// The refresh button appears only when the SAC configuration enables box setup. The
		// setup-new panel appears when setup is enabled but Apollo setup permission is still
		// missing, so the user has a way to grant it.
		boolean setupEnabled = isBoxSetupEnabled();
		boolean setupPermissionAvailable =  SpmPermissionChecker.isApolloSetupPermissionAvailable(this);
		if (null != _refreshBtn && setupEnabled) {
			_refreshBtn.setVisibility(View.VISIBLE);
			_refreshBtn.setOnClickListener(this);
		}

		// Turn on/off setup new box layout
		_setupLayout = directoryView.findViewById(R.id.setup_new_layout);
		if (null != _setupLayout && setupEnabled && ! setupPermissionAvailable) {
			_setupLayout.setVisibility(View.VISIBLE);
		} else {
			_setupLayout.setVisibility(View.GONE);
		}
		
		_setupNewBtn = (Button)directoryView.findViewById(R.id.setup_new);
		if (null != _setupNewBtn) {
			_setupNewBtn.setOnClickListener(this);
		}
		
		return directoryView;
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean appWasInBackGround = false;
		if (true == appWasInBackGround) {
			// fetch AAP list immediately
			loadDirectoryList(true);
		} else {
			// Each resume rebuilds the list and adapter, pairing with onPause, which empties the
			// list and stops discoveries.
			createDirectoryView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// When the activity is finishing the list is left as it is; otherwise it is emptied so the
		// next resume starts clean. The adapter wraps the same ArrayList, so its clear and notify
		// keep the ListView in step with the list.
		boolean activityfinish = getActivity().isFinishing();
		
		if (!activityfinish) {
			_directoryItemList.clear();
			if (null != _iconicAdapter) {
				_iconicAdapter.clear();
				_iconicAdapter.notifyDataSetChanged();
			}
		}
		// Unregisters from every discovery source so their callbacks no longer reach this fragment
		// while it is paused.
		stopDiscoveries();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the permission checker, view and adapter references, and detaches the adapter
		// from the ListView, then finishes any running SparcsFetch request.
		if (_permissionChecker != null) {
			_permissionChecker.cleanUp();
			_permissionChecker=  null;
		}
		
		_setupLayout = null;
		_setupNewBtn = null;
		
		if (_iconicAdapter != null) {
			_iconicAdapter.clear();
		}
		_iconicAdapter = null;
		_directoryItemList = null;
		_drawableList = null;
		if (_boxList != null) {
			_boxList.setAdapter(null);
		}
		_boxList = null;
		// Stop the Sparcs fetch
		SparcsFetch.getInstance(null).finish();
	}

	@Override
	public boolean onBackPressed() {

		// Clears any selection first, so a path below that selects nothing leaves no box in the
		// bundle.
		if (null != _fragmentData) {
			_fragmentData.putParcelable(IS_SLINGBOX_OBJECT, null);
			_fragmentData.putInt(IS_SLINGBOX_SELECTED, -1);
		}

		stopDiscoveries();
		boolean notified = false;

		// In GET mode the back key tries to reselect the last connected box without setup;
		// onSlingBoxSelected returns true only when a configured box reached the container. If
		// that fails, the user is logged out of SAC and the stored showLoginScreen value is set to
		// 1.
		if (K_DIRECTORY_LAUNCH_GET == _launchType) {

			_fragmentData.putBoolean(IS_BACK_PRESSED, true);
			notified = onSlingBoxSelected(_lastConnectedBoxIndex, false);

			if (!notified) {
				SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
				if(spmSac != null){					
					spmSac.sacLogout();
					SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue("showLoginScreen", 1);
				}
			}
		}
		// Any path that did not notify reports op-result 0 with no box, while a selection reports
		// -1. The method returns true in every case.
		if (!notified && _fragmentData != null) {
			_fragmentData.putInt("op-result", 0);
			if (_activityCallback != null)
				_activityCallback.onFragmentInteraction(this, _fragmentData);
		}
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Permission and location-settings results go to the checker that requested them; with no
		// checker pending they are dropped.
		if (_permissionChecker != null) {
			_permissionChecker.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (_permissionChecker != null) {
			_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	private void checkIfRefreshDirectory() {
		// Without Apollo setup permission a dialog asks first. On Yes the checker requests the
		// permissions, a grant leads to refreshDirectory, and the checker is cleaned up and
		// released whether or not access was granted. With permission already present the refresh
		// starts at once.
		if (!SpmPermissionChecker.isApolloSetupPermissionAvailable(this)) {
			ISBGenericDialogInterface listener = new ISBGenericDialogInterface() {
				@Override
				public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
					if (ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType) {
						if (_permissionChecker == null) {
							_permissionChecker = new SpmPermissionChecker();
						}
						_permissionChecker.getApolloPermissions(SpmDirectoryFragment.this, new SpmPermissionChecker.ISpmPermissionResult() {
							
							@Override
							public void onPermissionCallback(SpmPermissionChecker.ePermissionResult aPermissionResult) { 
								if (SpmPermissionChecker.ePermissionResult.eGranted == aPermissionResult) {
									refreshDirectory();
								}
								_permissionChecker.cleanUp();
								_permissionChecker = null;
							}
						});
					}
					return true;
				}
			};
			
			showDialogFragment(R.string.setup_title_location, R.string.setup_refresh_msg_setup, R.string.ok, R.string.cancel, listener);
		} else {
			refreshDirectory();
		}
		
	}

	/**
	 * stopDiscoveries()
	 */
	private void stopDiscoveries() {
		{
       // Stops the LAN discovery timer and removes this fragment as listener from LAN discovery,
       // the SAC wrapper and the Apollo scanner. onPause and onBackPressed both call it.
       SpmSacLanBoxDiscovery lanDiscoveryInst = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		
		lanDiscoveryInst.stopDiscoveryTimer();
		lanDiscoveryInst.removeDiscoveryListener(this);
		
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		sacWrapper.unRegisterSacEventListener(this);
		
		SpmApolloScanner apolloScanner = SpmApolloScanner.getInstance();
		apolloScanner.unRegisterScanListener(this);
		}
	}
	
	/**
	 * loadSlingBoxes
	 * This method would return the ready directory
	 */
	ArrayList<SpmSlingBox> loadSlingBoxes() {

		// Reads the SAC box list. Only on the first call since the view was created (index still
		// -1) it resolves the last connected box's position. Example: a stored finder id matching
		// the third box gives 2, while no stored id or no match gives 0.
		ArrayList<SpmSlingBox> dirInfo = getBoxList();
		
		// Keep an index that is already set
		if ((-1 == _lastConnectedBoxIndex) && (null != dirInfo )) {
			SpmLogger.LOGString(TAG,
					"SBDirectory: loading last connected slingbox...");
	
			_lastConnectedBoxIndex = getCurrentBoxIndex(dirInfo);
		}
		
		return dirInfo;
	}

	@Override
	public void onClick(View v) {
		SpmLogger.LOGString_Error(TAG, "ApolloDisc onClick++ ");

		// Cancel reports no box and op-result 0, the same result as a back press that selects
		// nothing.
		if (v == _cancelButton) {
			if (null != _fragmentData) {
				_fragmentData.putParcelable(IS_SLINGBOX_OBJECT, null);
				_fragmentData.putInt(IS_SLINGBOX_SELECTED, -1);
				_fragmentData.putInt("op-result", 0);
				if (null != _activityCallback) {
					_activityCallback.onFragmentInteraction(this, _fragmentData);
				}
			}
		} else if (v == _backButton) {
			onBackPressed();
		} else if (v == _refreshBtn) {
			SpmLogger.LOGString_Error(TAG,
					"ApolloDisc onClick() _refreshBtn discovery initialted. ");

			refreshDirectory();
		} else if (v == _setupNewBtn) {
			// Setup-new without permission goes through the permission dialog. With permission,
			// the panel is hidden and the refresh now includes LAN and AAP discovery.
			boolean setupPermissionAvailable =  SpmPermissionChecker.isApolloSetupPermissionAvailable(this);
			if (!setupPermissionAvailable) {
				checkIfRefreshDirectory();
			} else {
				if (_setupLayout != null)
					_setupLayout.setVisibility(View.GONE);
				refreshDirectory();
			}
		}
	}
    private void refreshDirectory () {
		SpmLogger.LOGString_Message(TAG, "refreshDirectory++");
		// A running spin animation marks a refresh in progress, so a call made while it spins does
		// nothing.
		if (null == _refreshBtn.getAnimation()) {
			if (null != _boxList) {
				// The empty view is detached during the refresh so the no-box text does not show
				// while the list is briefly empty; stopRefreshAnimation reattaches it.
				_boxList.setEmptyView (null);
				_emptyListText.setVisibility(View.GONE);
			}
			if (null != _directoryItemList) {
				_directoryItemList.clear ();
				if (null != _iconicAdapter) {
					_iconicAdapter.clear();
				}
			}
			startRefreshAnimation ();
			// With true, SAC is always asked for the box list again and LAN and AAP discovery are
			// restarted rather than reused.
			loadDirectoryList (true);
		}
	}

	private void createDirectoryView() {
		// GET launches force a fresh SAC fetch and discovery. SET launches reuse already loaded
		// SAC boxes and finished scans where they exist.
		loadDirectoryList((K_DIRECTORY_LAUNCH_GET == _launchType));

		_boxList = (ListView) getView().findViewById(R.id.actual_list);
		// The adapter wraps _directoryItemList itself, so clearing either one empties both, and
		// later additions appear after notifyDataSetChanged.
		_iconicAdapter = new IconicAdapter(getActivity(), _directoryItemList);

		_boxList.setEnabled(true);
		_boxList.setAdapter(_iconicAdapter);

		// Slot order must match getProductDrawableIndex. Slot 0 is also the default icon set in
		// IconicAdapter.getView before the product icon is chosen.
		_drawableList[0] = getResources().getDrawable(R.drawable.slingbox_pro);
		_drawableList[1] = getResources()
				.getDrawable(R.drawable.slingbox_tuner);
		_drawableList[2] = getResources().getDrawable(R.drawable.slingbox_av);
		_drawableList[3] = getResources().getDrawable(R.drawable.slingbox_solo);
		_drawableList[4] = getResources()
				.getDrawable(R.drawable.slingbox_prohd);
		_drawableList[5] = getResources().getDrawable(R.drawable.slingbox_iris);
		_drawableList[6] = getResources().getDrawable(
				R.drawable.slingbox_classic);
		_drawableList[7] = getResources().getDrawable(R.drawable.slingbox_922);
		_drawableList[8] = getResources().getDrawable(
				R.drawable.slingbox_esling);
		_drawableList[9] = getResources().getDrawable(R.drawable.slingbox_saber);
		_drawableList[10] = getResources().getDrawable(
				R.drawable.slingbox_intrepid);
		_drawableList[11] = getResources().getDrawable(
				R.drawable.slingbox_unknown);
		_drawableList[12] = getResources().getDrawable(
				R.drawable.slingbox_apollo);
		_drawableList[13] = getResources().getDrawable(R.drawable.icon);

		// Cancel and back buttons are looked up by name because a layout may not have them.
		// getIdentifier returns 0 for an unknown id, and then no listener is attached.
		int cancelButtonId = getResources().getIdentifier("cancel_directory",
				"id", getActivity().getPackageName());
		if (cancelButtonId > 0) {
			_cancelButton = (Button)getView().findViewById(cancelButtonId);
			if (null != _cancelButton) {
				_cancelButton.setOnClickListener(this);
			}
		}

		int backButtonId = getResources().getIdentifier("btn_back_button", "id",
				getActivity().getPackageName());
		
		if (backButtonId > 0) {
			_backButton = (ImageButton)getView().findViewById(backButtonId);
			if (null != _backButton) {
				_backButton.setOnClickListener(this);
			}
		}
	}
	
	private void startRefreshAnimation () {
		if (null != _refreshBtn) {
			// Spins the button about its own centre from 0 to 350 degrees each second, repeating
			// until stopRefreshAnimation clears it. The click listener is removed meanwhile, so
			// taps during a refresh are ignored.
			final float centreX = _refreshBtn.getWidth() / 2;
			final float centreY = _refreshBtn.getHeight() / 2;
			RotateAnimation spinnerAnim = new RotateAnimation(0.0f, 350.0f, centreX, centreY);
			spinnerAnim.setDuration(1000);
			spinnerAnim.setInterpolator(new LinearInterpolator());
			spinnerAnim.setRepeatCount(Animation.INFINITE);
			_refreshBtn.setOnClickListener(null);
			_refreshBtn.startAnimation(spinnerAnim);
		}
	}
	
	private void stopRefreshAnimation() {
		// Runs once all three sources are done: it reattaches the empty view, redraws the list and
		// restores the refresh click listener.
		if (null != _boxList) {
			_boxList.setEmptyView (_emptyListText);
			if (null != _iconicAdapter) {
				_iconicAdapter.notifyDataSetChanged();
			}
		}
		if (null != _refreshBtn) {
			_refreshBtn.setAnimation(null);
			_refreshBtn.setOnClickListener(this);
		}
		
		// Collects the finder ids of Apollo boxes in the SAC account and, if there are any, starts
		// SparcsFetch; its reply arrives in onSparcsResponseComplete.
		ArrayList<String> apolloFinderIds = new ArrayList<String>();
		ArrayList<SpmSlingBox> sacList = new ArrayList<SpmSlingBox>();
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		sacWrapper.LoadSacBoxDirectory(sacList);
		for (SpmSlingBox spmSlingBox : sacList) {
			if (spmSlingBox.getProductId() == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO) {
				apolloFinderIds.add(spmSlingBox.getFinderIDString());
			}
		}
		
		if (apolloFinderIds.size() > 0 ) {
			// Fetch SAC info for the Apollo boxes
			SparcsFetch.getInstance(getPreferenceStore()).start(apolloFinderIds, this);
		}
	}

	private void updateSacBoxesToDirectoryList() {
		// loadSlingBoxes also resolves _lastConnectedBoxIndex on first use, before the adapter
		// redraws with the top-row reordering.
		ArrayList<SpmSlingBox> dirInfo = loadSlingBoxes();
		for (SpmSlingBox spmSlingBox : dirInfo) {
			DirectoryItem item = new DirectoryItem (
					EDirectoryItemType.ESpmSlingBox, spmSlingBox, null);
			_directoryItemList.add(item);
		}
		// The SAC source is done once its boxes are appended; the spinner stops here only if LAN
		// and AAP discovery already finished.
		_waitForSacDiscoveryToComplete = false;
		if (null != _iconicAdapter) {
			_iconicAdapter.notifyDataSetChanged();
		}
		if ((false == _waitForLanDiscoveryToComplete)
				&& (false == _waitForAAPDiscoveryToComplete)) {
			stopRefreshAnimation();
		}
	}

	/**
	 * Only boxes that report themselves unconfigured are added from the LAN results.
	 * getUnConfiguredBoxes returns null rather than an empty list when there are none.
	 */
	private void updateLanBoxesToDirectoryList() {
		SpmSacLanBoxDiscovery lanDiscoverer = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		ArrayList<SpmSlingBox> discoveredLanBoxes = lanDiscoverer
				.getDiscoveredBoxes();
		if (discoveredLanBoxes != null) {
			ArrayList<SpmSlingBox> unConfiguredBoxes = getUnConfiguredBoxes(discoveredLanBoxes);
			if (unConfiguredBoxes != null) {
				SpmLogger.LOGString(TAG,
						"count of unconfigured boxes = " + unConfiguredBoxes.size());
				for (SpmSlingBox spmSlingBox : unConfiguredBoxes) {
					DirectoryItem item = new DirectoryItem (EDirectoryItemType.ESpmSlingBox, spmSlingBox, null);
					_directoryItemList.add(item);
				}
			} else {
				SpmLogger.LOGString(TAG, "no unconfigured boxes in lan");
			}
		}
		_waitForLanDiscoveryToComplete = false;
		if (null != _iconicAdapter) {
			_iconicAdapter.notifyDataSetChanged();
		}
		if ((false == _waitForSacDiscoveryToComplete)
				&& (false == _waitForAAPDiscoveryToComplete)) {
			stopRefreshAnimation();
		}
	}

	/**
	 * Appends one EApolloAP item per scanned SSID. A null scanner or list still clears the AAP
	 * flag, so the spinner can stop.
	 */
	private void updateAAPToDirectoryList() {
		SpmLogger.LOGString_Message(TAG, "ApolloDisc updating directory list");
		SpmApolloScanner apolloScanner = SpmApolloScanner
				.getInstance();
		if (null != apolloScanner) {
			ArrayList<String> apolloAPList = apolloScanner
					.getApolloAPList();
			if (null != apolloAPList) {
				SpmLogger.LOGString_Error(TAG,
						"ApolloDisc scan completed. AAP count = "
								+ apolloAPList.size());
				for (String ssid : apolloAPList) {
					DirectoryItem item = new DirectoryItem(
							EDirectoryItemType.EApolloAP, null, ssid);
					if (null != _directoryItemList) {
						_directoryItemList.add(item);
					}
				}
			} else {
				SpmLogger.LOGString_Error(TAG,
						"ApolloDisc scan completed. No AAP discovered");
			}
		}
		_waitForAAPDiscoveryToComplete = false;
		if (null != _iconicAdapter) {
			_iconicAdapter.notifyDataSetChanged();
		}
		if ((false == _waitForSacDiscoveryToComplete)
				&& (false == _waitForLanDiscoveryToComplete)) {
			stopRefreshAnimation();
		}
	}

	/**
	 * Loads the SAC boxes and starts the discovery of unconfigured boxes.
	 */
	private void loadDirectoryList(boolean a_Refresh) {
		// Starts from an empty list so a reload does not duplicate earlier entries.
		_directoryItemList.clear();
		if (null != _iconicAdapter) {
			_iconicAdapter.clear();
		}
		SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		// Without refresh and with SAC boxes already loaded they are added at once. Otherwise the
		// wrapper is asked for the box list, and onSacOperationCompleteCallBack adds the boxes
		// when it reports.
		if ( !a_Refresh ) {
				if ( sacWrapper.GetSacBoxCount() > 0 ) {
					updateSacBoxesToDirectoryList();
				} else {
					_waitForSacDiscoveryToComplete = true;
					sacWrapper.registerSacEventListener(this);
					sacWrapper.GetSacBoxDirectory();
				}
		} else {
			_waitForSacDiscoveryToComplete = true;
			sacWrapper.registerSacEventListener(this);
			sacWrapper.GetSacBoxDirectory();
		}
		
		getUnconfiguredAAPBoxes(a_Refresh);
	}

	private void getUnconfiguredAAPBoxes(boolean a_Refresh) {
		SpmLogger.LOGString(TAG, "getUnconfiguredBoxes++ refresh : "
				+ a_Refresh);

		// When setup is disabled or permission is missing, neither discovery runs and both flags
		// are cleared at once, leaving the SAC list as the only source the spinner waits for. The
		// missing-permission case also shows the setup-new panel.
		if (false == isBoxSetupEnabled()) {
			_waitForLanDiscoveryToComplete = false;
			_waitForAAPDiscoveryToComplete = false;
			SpmLogger.LOGString(TAG, "BOX setup NOT enabled !!!");
		} else if ( ! SpmPermissionChecker.isApolloSetupPermissionAvailable(this)) {
			_waitForLanDiscoveryToComplete = false;
			_waitForAAPDiscoveryToComplete = false;
			if (_setupLayout != null) {
				_setupLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (_setupLayout != null) {
				_setupLayout.setVisibility(View.GONE);
			}
			
			int iConnType = SpmCommonUtils.getActiveNetworkConnectionType(getActivity().getApplicationContext());

			// Unconfigured boxes are looked for only on Wi-Fi. On other connections both flags
			// are cleared here.
			if (ConnectivityManager.TYPE_WIFI == iConnType) {

				SpmSacLanBoxDiscovery lanDiscoverer = SpmSacLanBoxDiscovery
						.getBoxLanDiscoveryInstance();
				boolean isLanDiscoveryServiceOn = lanDiscoverer
						.isDiscoveryServiceOn();

				// On refresh the listener is added and the timer started unless discovery is
				// already running. Without refresh, a running discovery is joined by listening,
				// and a finished one has its results copied in at once.
				if (true == a_Refresh) {
					lanDiscoverer.addDiscoveryListener(this);
					if (!isLanDiscoveryServiceOn) {
						SpmLogger.LOGString(TAG,
								"getUnconfiguredAAPBoxes Start LAN Discovery Timer");
						lanDiscoverer.startDiscoveryTimer();
					}
					_waitForLanDiscoveryToComplete = true;
				} else if (true == isLanDiscoveryServiceOn) {
					lanDiscoverer.addDiscoveryListener(this);
					_waitForLanDiscoveryToComplete = true;
				} else {
					updateLanBoxesToDirectoryList();
				}

				SpmApolloScanner apolloScanner = SpmApolloScanner
						.getInstance();
				boolean isAAPScanDone = apolloScanner
						.isApolloScanCompleted();

				// get apollo boxes
				if (true == a_Refresh) {
					apolloScanner.registerScanListener(this);
					SpmLogger.LOGString(TAG,
							"getUnconfiguredBoxes Start AAP Discovery");
					apolloScanner.startApolloDiscovery(getActivity());
					_waitForAAPDiscoveryToComplete = true;
				} else if (!isAAPScanDone) {
					apolloScanner.registerScanListener(this);
					_waitForAAPDiscoveryToComplete = true;
				} else {
					updateAAPToDirectoryList();
				}
			} else {
				_waitForLanDiscoveryToComplete = false;
				_waitForAAPDiscoveryToComplete = false;
			}
		}
	}

	/**
	 * Reads the support/enable-slingbox-setup config value from SAC; a missing value counts as
	 * disabled.
	 */
	private boolean isBoxSetupEnabled() {
		SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
		boolean boxSetupEnable = false;

		String szSetName = "support";
		String configResourceKey = "enable-slingbox-setup";
		String szResType = "default";
		String szBoxSetupEnabled = spmSacWrapper.getConfigParam(szSetName,
				configResourceKey, szResType);
		if (null != szBoxSetupEnabled) {
			boxSetupEnable = SpmAppUtils.getBooleanValue(szBoxSetupEnabled);
		}
		return boxSetupEnable;
	}

	@Override
	public void onApolloAPDiscoveryCompleted(ArrayList<String> aApolloAPList) {
		SpmLogger.LOGString_Error(TAG,
				"ApolloDisc onApolloAPDiscoveryRequestCompleted() ");
		// Rebuilds from the scanner's stored AP list through updateAAPToDirectoryList.
		updateAAPToDirectoryList();
	}

	/**
	 * Binds _directoryItemList entries to dirrow rows and handles taps on each row's option
	 * button, mapping them back to list indices.
	 */
	class IconicAdapter extends ArrayAdapter<DirectoryItem> implements
			View.OnClickListener {

		private Activity _activityContext = null;

		IconicAdapter(Activity aActivityContext,
				ArrayList<DirectoryItem> aDirectoryItemList) {
			super(aActivityContext, R.layout.dirrow, aDirectoryItemList);
			_activityContext = aActivityContext;
		}

		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
			View row = aConvertView;
			ViewHolder wrapper;
			int viewPosition = aPosition;
			if (null == row) {
				LayoutInflater inflater = _activityContext.getLayoutInflater();
				row = inflater.inflate(R.layout.dirrow, null);

				wrapper = new ViewHolder(row);
				row.setTag(wrapper);
			} else {

				wrapper = (ViewHolder) row.getTag();
				// A recycled row may have been a setup row, so the flag is reset and only rows
				// bound as setup below report isSetup.
				wrapper.setSetup(false);
			}
			
			if ( aPosition < _directoryItemList.size() ) {
				DirectoryItem itemInfo = _directoryItemList.get(aPosition);
				
				if (EDirectoryItemType.ESpmSlingBox == itemInfo.getItemType()) {
					// Box rows are reordered for display: row 0 shows the last connected box, and
					// rows up to that index show the item one above. Example with
					// _lastConnectedBoxIndex 2: row 0 shows item 2, row 1 item 0, row 2 item 1,
					// row 3 item 3.
					if (0 == aPosition) {
						aPosition = _lastConnectedBoxIndex;
					} else if (_lastConnectedBoxIndex >= aPosition) {
						aPosition--;
					}
	
					SpmSlingBox lInfo = null;
					// An out-of-range remapped index, such as -1 before the last connected box is
					// resolved, throws here and is caught, leaving lInfo null so the row is not
					// filled.
					try {
						lInfo = _directoryItemList.get(aPosition)
								.getSpmSlingBox();
					} catch (Throwable e) {
					}
	
					if (null != lInfo) {
						View itemOptionButton = wrapper.getOptionButton();
						// Row 0 shows the selected mark for a configured box. Other configured
						// boxes get the connect label, and unconfigured boxes anywhere get the
						// setup label and are flagged as setup rows.
						if (0 == viewPosition) {
							// first cell shows the selected mark for a configured box
							if (lInfo.isBoxConfigured()) {
								itemOptionButton = wrapper.getSelectedButton();
							} else {
								wrapper.setOptionText(getString(R.string.sling_setup));
								wrapper.setSetup(true);
							}
						} else if (lInfo.isBoxConfigured()) {
							wrapper.setOptionText(getString(R.string.directory_connect_text));
						} else {
							wrapper.setOptionText(getString(R.string.sling_setup));
							wrapper.setSetup(true);
						}
	
						if (null != itemOptionButton) {
							itemOptionButton.setOnClickListener(this);
							itemOptionButton.setTag(wrapper);
						}
	
						wrapper.GetLabel().setText(lInfo.getBoxName());
						// Stores the remapped index, so a tap selects the box actually shown
						// rather than the item at the row position.
						wrapper.SetIndex(aPosition);
	
						// set default slingbox icon
						wrapper.GetImage().setImageDrawable(_drawableList[0]);
						SpmSlingBox.eSpmSBProductID productId = lInfo.getProductId();
						// The default icon is replaced by the product icon when the returned slot
						// lies within the array.
						int index = getProductDrawableIndex(productId);
						if (-1 < index && index < _drawableList.length) {
							wrapper.GetImage().setImageDrawable(
									_drawableList[index]);
						}
					}
				} else {
					// Access point rows are not remapped: they use the row position directly, the
					// Apollo icon in slot 12 and the setup label.
					View itemOptionButton = wrapper.getOptionButton();
					itemOptionButton.setOnClickListener(this);
					itemOptionButton.setTag(wrapper);
					String name = _directoryItemList.get(aPosition)
							.getApSSID();
					wrapper.GetLabel().setText(name);
					wrapper.SetIndex(aPosition);
					wrapper.GetImage().setImageDrawable(_drawableList[12]);
					wrapper.setOptionText(getString(R.string.sling_setup));
					wrapper.setSetup(true);
				} 
			}
			return (row);
		}

		/**
		 * Maps product ids to _drawableList slots. Several older products share the classic icon
		 * (6), both Solo variants share 3, and null or unlisted ids get the unknown icon (11).
		 */
		private int getProductDrawableIndex(SpmSlingBox.eSpmSBProductID aProductId) {
			int prodDrawableIndex = 11;
			
			if (null != aProductId) {
				switch (aProductId) {
				case SE_SBIL_PRODUCT_ID_PRO:
					prodDrawableIndex = 0;
					break;
				case SE_SBIL_PRODUCT_ID_TUNER:
					prodDrawableIndex = 1;
					break;
				case SE_SBIL_PRODUCT_ID_1_5:
				case SE_SBIL_PRODUCT_ID_1_6:
				case SE_SBIL_PRODUCT_ID_SMODEM:
				case SE_SBIL_PRODUCT_ID_CLASSIC:
					prodDrawableIndex = 6;
					break;
				case SE_SBIL_PRODUCT_ID_AV:
					prodDrawableIndex = 2;
					break;
				case SE_SBIL_PRODUCT_ID_SOLOHD:
				case SE_SBIL_PRODUCT_ID_SOLO:
					prodDrawableIndex = 3;
					break;
				case SE_SBIL_PRODUCT_ID_PROHD:
					prodDrawableIndex = 4;
					break;
				case SE_SBIL_PRODUCT_ID_922:
					prodDrawableIndex = 7;
					break;
				case SE_SBIL_PRODUCT_ID_IRIS:
					prodDrawableIndex = 5;
					break;
				case SE_SBIL_PRODUCT_ID_ESLING:
					prodDrawableIndex = 8;
					break;
				case SE_SBIL_PRODUCT_ID_SABER:
					prodDrawableIndex = 9;
					break;
				case SE_SBIL_PRODUCT_ID_INTREPID:
					prodDrawableIndex = 10;
					break;
				case SE_SBIL_PRODUCT_ID_APOLLO:
					prodDrawableIndex = 12;
					break;
				default:
					prodDrawableIndex = 11;
					break;
				}
			}
			return prodDrawableIndex;
		}

		@Override
		public void onClick(View v) {
			// The option button carries its ViewHolder as a tag. While streaming, setup rows only
			// show a dialog; otherwise the stored index goes to onSlingBoxSelected with setup
			// allowed.
			ViewHolder wrapper = (ViewHolder) v.getTag();
			
			// if apollo box or MISC option during playback
			if (null != wrapper) {
				// if MISC option button and STREAMING launch
				if ((_isStreaming) && (wrapper.isSetup())) {
					showDialogFragment(R.string.directory_setup_title,
							R.string.directory_setup_message,
							null);
				} else {
					
					int position = wrapper.getIndex();
					onSlingBoxSelected(position, true);
				}
			}
		}

		/**
		 * Caches row child views on first use and carries the list index and setup flag that the
		 * option button's click handler reads.
		 */
		class ViewHolder {
			private View _baseView = null;
			private TextView _textView = null;
			private ImageView _imageButton = null;
			private int _actualIndex = 0;
			private boolean _setUp = false;

			ViewHolder(View Base) {
				_baseView = Base;
			}

			void SetIndex(int aIndex) {
				_actualIndex = aIndex;
			}

			int getIndex() {
				return (_actualIndex);
			}

			TextView GetLabel() {
				if (null == _textView) {
					_textView = (TextView) _baseView
							.findViewById(R.id.labeldir);
				}
				return (_textView);
			}

			ImageView GetImage() {
				if (null == _imageButton) {
					_imageButton = (ImageView) _baseView
							.findViewById(R.id.labelicon);
				}
				return (_imageButton);
			}

			/**
			 * Shows the text option button and hides the selected mark. getSelectedButton does the
			 * reverse, so after either call only one of the two is visible.
			 */
			public Button getOptionButton() {
				((ImageButton) _baseView
						.findViewById(R.id.sling_box_selected))
						.setVisibility(View.GONE);

				Button itemExtraOptionButton = (Button) _baseView
						.findViewById(R.id.sling_box_option);
				itemExtraOptionButton.setVisibility(View.VISIBLE);

				return itemExtraOptionButton;
			}

			public ImageButton getSelectedButton() {
				((Button) _baseView.findViewById(R.id.sling_box_option))
						.setVisibility(View.GONE);

				ImageButton itemExtraOptionImgButton = (ImageButton) _baseView
						.findViewById(R.id.sling_box_selected);
				itemExtraOptionImgButton.setVisibility(View.VISIBLE);

				return itemExtraOptionImgButton;
			}

			public void setOptionText(String text) {
				// Goes through getOptionButton, so setting the text also shows the option button
				// and hides the selected mark.
				Button itemExtraOptionButton = getOptionButton();

				if (null != itemExtraOptionButton) {
					itemExtraOptionButton.setText(text);
				}
			}
			
			public void setSetup(boolean aSetup) {
				_setUp = aSetup;
			}
			
			boolean isSetup() {
				return _setUp;
			}
		}
	}

	@Override
	public void onBoxLanDiscovery(
			SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
		// Adds the results, then stops the timer and removes the listener, so a refresh handles a
		// single discovery report.
		SpmLogger.LOGString_Error(TAG, "Lanbox onBoxLanDiscovery() ++ ");
		updateLanBoxesToDirectoryList();

		// stop and remove discovery listener
		SpmSacLanBoxDiscovery lanDiscoverer = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		lanDiscoverer.stopDiscoveryTimer();
		lanDiscoverer.removeDiscoveryListener(this);
	}
	
	
	@Override
	public void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode,SpmSacDelegate.SpmSacErrorCode aErrorCode) {
		// Only the box-list operation is handled. In the GET path, onBackPressed selects
		// _lastConnectedBoxIndex and returns to the container without user action. If that box is
		// unconfigured or no callback exists, it logs out instead.
		if ( SpmSacDelegate.SpmSacOpCode.ESacOpGetSACBoxList == aOpCode) {
			SpmLogger.LOGString_Error(TAG, "Sacbox fecthing completed() ++ ");
			
			// if a last connected box is stored, go back to it once the list is loaded
			if((K_DIRECTORY_LAUNCH_GET == _launchType) && (getLastConnectedBox( getPreferenceStore())) != null ) {
				updateSacBoxesToDirectoryList();				
				if(_directoryItemList != null && _directoryItemList.size() > 0)
					onBackPressed();
			} else
			{
				updateSacBoxesToDirectoryList();
			}
		}
	}
	
	/**
	 * Refresh and error events from SAC are ignored by this screen.
	 */
	@Override
	public void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType) {}
	@Override
	public void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode) {}


	/**
	 * Returns null, not an empty list, when every LAN box is configured.
	 */
	private ArrayList<SpmSlingBox> getUnConfiguredBoxes(
			ArrayList<SpmSlingBox> a_LanBoxes) {
		ArrayList<SpmSlingBox> unConfiguredBoxes = null;

		for (SpmSlingBox lanBox : a_LanBoxes) {
			if (!(lanBox.isBoxConfigured())) {
				if (null == unConfiguredBoxes) {
					unConfiguredBoxes = new ArrayList<SpmSlingBox>();
				}
				unConfiguredBoxes.add(lanBox);
			}
		}
		return unConfiguredBoxes;
	}

	/**
	 * onSlingBoxSelected This method would notify the Container about the
	 * box selected by user, or start the setup of an unconfigured box
	 */
	private boolean onSlingBoxSelected(int lIndex, boolean aDoSetup) {
		boolean notified = false;
		WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		// bounds check
		if (-1 < lIndex && null != _directoryItemList && lIndex < _directoryItemList.size()) {
			DirectoryItem item = _directoryItemList.get(lIndex);
			if (null != item) {
				// if box item
				if (EDirectoryItemType.ESpmSlingBox == item.getItemType()) {
					// do setup if not configured
					if (!item.getSpmSlingBox().isBoxConfigured()) {
						// Starting from an unconfigured box needs Wi-Fi turned on and internet
						// access; otherwise an error dialog is shown and false returned. This
						// check runs even when aDoSetup is false.
						if (!wifiEnabled || !isInternetAvailable()){
							showDialogFragment(-1, R.string.Error_NoInternet, null);
							return (notified);
						}
						
						// Only Apollo boxes are set up in the app. The setup URL comes from the
						// sb-setup-box-setup-url config key with a built-in fallback, and this
						// fragment receives the exit and switch-to-video callbacks. Other
						// unconfigured boxes get a not-supported dialog.
						if ((SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO == _directoryItemList
								.get(lIndex).getSpmSlingBox().getProductId()) && (aDoSetup)) {
							SpmLogger
									.LOGString_Error(TAG,
											"Unconfigured Apollo Box found.Proceed to next step.");
							
							_spmSetup = new SpmSetup(getActivity());
							SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
							 String url = SpmApolloConstants.getLaunchURL(getActivity(), sacWrapper.getSac(), "sb-setup-box-setup-url", "http://setup.example/android/index/#/box");
							 SpmSlingBox selectedBox = _directoryItemList.get(lIndex).getSpmSlingBox();
							 
							 SpmSetupInitParams param = new SpmSetupInitParams();
							 param.setSetupUrl(url);
							 param.setSlingBox(selectedBox);
							 param.setSpmSac(sacWrapper.getSac());
							 param.setSetupExitedListener(this);
							 param.setSwitchToVideoListener(this);
							 
							 _spmSetup.startSetup(param);
						} else if (aDoSetup) {		
							SpmLogger
									.LOGString_Error(TAG,
											"Unconfigured SlingBox found. Configure using PC.");
							showDialogFragment(
									R.string.setup_not_supported_title,
									R.string.setup_not_supported_message,
									null);
							return (notified);
						}
					} else {

						// store the selected box as the last connected one
						SpmSlingBox sb = _directoryItemList.get(lIndex).getSpmSlingBox();
						// The chosen box is stored as both last connected and last selected, then
						// handed to the container with op-result -1. notified becomes true only if
						// a callback exists.
						setLastConnectedBox( getPreferenceStore(), sb.getFinderIDString());
						
						_fragmentData.putParcelable(IS_SLINGBOX_OBJECT,	sb);
						_fragmentData.putInt(IS_SLINGBOX_SELECTED, lIndex);
						_fragmentData.putInt("op-result", -1);
						if (null != _activityCallback) {
							_activityCallback.onFragmentInteraction(this,
									_fragmentData);
							notified = true;
						}
					}
				} else if (EDirectoryItemType.EApolloAP == item.getItemType()) {
					// Access points go to network setup from the sb-setup-wifi-setup-url config
					// key, keyed by SSID. An analytics event records that setup began from this
					// screen.
					if (aDoSetup) {
						// MISC option selected
						if (!wifiEnabled || !isInternetAvailable()) {
							showDialogFragment(-1, R.string.Error_NoInternet,
									null);
							return (notified);
						}
						
						_spmSetup = new SpmSetup(getActivity());
						SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
						 String url = SpmApolloConstants.getLaunchURL(getActivity(), sacWrapper.getSac(), "sb-setup-wifi-setup-url", "http://setup.example/android/index/#/network");
						 SpmSetupInitParams param = new SpmSetupInitParams();
						 param.setSetupUrl(url);
						 param.setSSID(item.getApSSID());
						 param.setSpmSac(sacWrapper.getSac());
						 param.setSetupExitedListener(this);
						 param.setSwitchToVideoListener(this);
						 
						 _spmSetup.startSetup(param);
					 
						SpmFlurryLogger.logEvent("Mobile Setup started from Directory");
					}
				}
			}
		}
		return (notified);
	}

	/**
	 * showDialogFragment()
	 */
	private void showDialogFragment(int titleResId, int messageResId,
			int yesResId, int noResId, ISBGenericDialogInterface aListener) {
		// Builds a message-only dialog. A null listener is replaced by one that returns true for
		// any button, and -1 resource ids are forwarded unchanged to SBGenericDialogBox.
		TextView text = (TextView) View.inflate(getActivity(),
				R.layout.text_body, null);
		text.setText(messageResId);

		ISBGenericDialogInterface listener = aListener;
		if (null == listener) {
			listener = new ISBGenericDialogInterface() {

				@Override
				public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
					return true;

				}
			};
		}
		
		SBGenericDialogBox dlg = new SBGenericDialogBox(getActivity(),
				listener, -1, -1, titleResId, text, yesResId, noResId,
				-1, R.style.CustomBkGrnd);

		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		frag.setArguments(dlg);

		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		frag.show(ft, "SBDirectory");
	}

	private void showDialogFragment(int titleResId, int messageResId,
			ISBGenericDialogInterface aListener) {
		// Single-button form: OK as the first button and -1 for the second.
		showDialogFragment(titleResId, messageResId, R.string.ok, -1, aListener);
	}

	@Override
	public void onSparcsResponseComplete(
			ArrayList<SparcsFetch.SpmApolloSacInfo> macAddress) {
		
		SpmApolloScanner apolloScanner = SpmApolloScanner
				.getInstance();
		ArrayList<String> apolloAPList = apolloScanner.getApolloAPList();
		SpmLogger.LOGString_Message(TAG, "onComplete++ apolloAPList : " + apolloAPList);
		
		if (null != apolloAPList && !apolloAPList.isEmpty()) {
			SpmLogger.LOGString_Message(TAG, "onComplete++ apolloAPList SIZE : " + apolloAPList.size());
			for (String ssid : apolloAPList) {
				SpmLogger.LOGString_Message(TAG, "onComplete++ apollo : " + ssid);
				// The text after the first underscore of each scanned SSID is compared with the
				// end of every returned MAC address string. Example: SSID X_9F3C matches a MAC
				// ending in 9F3C, and the SAC entry with that box's finder id is removed.
				String [] split = ssid.split("_");
				String apolloAPSuffix = split[1];
				
				for (SparcsFetch.SpmApolloSacInfo pair : macAddress) {
					String apolloMacAddress = pair._macAddress; 
					if ( apolloMacAddress.endsWith(apolloAPSuffix)) {
						int index = getSacBoxPositionInDirectory(pair);

						if (-1 < index) {
							// Keeps _lastConnectedBoxIndex on the same box: removing that box
							// resets it to 0, and removing one above it shifts it up. Example:
							// with index 3, a removal at 1 gives 2.
							_directoryItemList.remove(index);
							//if last connected box is an apollo, initialize the value of lastConnectedIndex to 0
							if (_lastConnectedBoxIndex == index) {
								_lastConnectedBoxIndex = 0;
							} else if (index < _lastConnectedBoxIndex) {
								_lastConnectedBoxIndex--;
							}
						}
					}
				}
			}
			// Also removes an unconfigured LAN box whose IP equals the Wi-Fi gateway address,
			// adjusting the index the same way. This runs only when the scan found access points.
			DhcpInfo dhcpInfo = SpmWifiHelper.getDhcpInfo(getActivity());
			String ipAdress = SpmWifiHelper.getIpAdressString(dhcpInfo.gateway);
			
			int index = getLanBoxPositionInDirectory(ipAdress);
			if (-1 < index) {
				_directoryItemList.remove(index);
				if (index < _lastConnectedBoxIndex) {
					_lastConnectedBoxIndex--;
				}
			}

			if (null != _iconicAdapter) {
				_iconicAdapter.notifyDataSetChanged();
			}
		}
	}

	private int getSacBoxPositionInDirectory(SparcsFetch.SpmApolloSacInfo apolloInfo) {
		int position = -1;
		SpmLogger.LOGString_Message(TAG, "onComplete getSacBoxPositionInDirectory++ comparing boxes to apollo : " + apolloInfo._macAddress);
		
		for (DirectoryItem item : _directoryItemList) {
			// position starts at -1 and is incremented before each check, so it equals the current
			// item's list index; only box items are compared, by finder id.
			position++;
			if (item.getItemType() == EDirectoryItemType.ESpmSlingBox) {
				SpmLogger.LOGString_Message(TAG, "getSacBoxPositionInDirectory Found box : " + apolloInfo._macAddress);
				if(item._spmSlingBox.getFinderIDString().equals(apolloInfo._finderId)) {
					return position;
				}	
			}	
		}
		return -1;
	}
	
	private int getLanBoxPositionInDirectory(String ipAdress) {
		int position = -1;
		SpmLogger.LOGString_Message(TAG, "onComplete getLanBoxPositionInDirectory++ comparing ipAdress : " + ipAdress);
		
		for (DirectoryItem item : _directoryItemList) {
			position++;
			// Same walk as above, matching unconfigured box items by IP address string.
			if (item.getItemType() == EDirectoryItemType.ESpmSlingBox) {
				if( ! item._spmSlingBox.isBoxConfigured()) {
					if (item._spmSlingBox.getIPAddress().equals(ipAdress)) {
						return position;
					}
				}	
			}	
		}
		return -1;
	}
	
	/**
	 * Fills a new list from the SAC wrapper's loaded directory.
	 */
	public static ArrayList<SpmSlingBox> getBoxList() {
		ArrayList<SpmSlingBox> dirInfo = new ArrayList<SpmSlingBox>();
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		spmSac.LoadSacBoxDirectory(dirInfo);
		
		return dirInfo;
	}

	public static int getCurrentBoxIndex(ArrayList<SpmSlingBox> dirInfo) {
		int lastConnectedBoxIndex = -1;

		if (-1 == lastConnectedBoxIndex) 
		{
			SpmLogger.LOGString(TAG,"SBDirectory: loading last connected slingbox...");
			boolean boxFound = false;
			String lLastConnectedBox = ""; 
			int index = 0;

			// Reads the stored last-connected finder id. With no stored id or no match the result
			// is 0, even for an empty list. Example: an id equal to the second box's gives 1.
			String retVal = SlingPlayerApplication.getAppInstance().getPreferenceStore()
					.getStringValue("last connected box finder id", lLastConnectedBox);

			if( ( retVal != null) &&( retVal.length() > 0 ) )
			{
				lLastConnectedBox = retVal;	
			}
			else
			{
				// No stored box, use the first one
				lastConnectedBoxIndex = 0;
				return lastConnectedBoxIndex;
			}

			Iterator<SpmSlingBox> lIter = dirInfo.iterator();
			while (lIter.hasNext()) 
			{
				SpmSlingBox l_CurrentBoxInfo = lIter.next();
				if (l_CurrentBoxInfo.getFinderIDString().equals(
						lLastConnectedBox))
				{
					SpmLogger.LOGString_Message(TAG,"found the box and the box details areName == "+ l_CurrentBoxInfo.getBoxName());
					lastConnectedBoxIndex = index;
					boxFound = true;
					break;
				}

				index++;
				SpmLogger.LOGString_Message(TAG, "Slingbox Name =="+ l_CurrentBoxInfo.getBoxName());
			}

			if(!boxFound){
				lastConnectedBoxIndex = 0;
			}
		}
		return lastConnectedBoxIndex;
	}
	
	public static String getLastConnectedBox(SpmAppPreferenceStore preferenceStore) {
		String lastConnectedBoxFinderId = null;

		if (null != preferenceStore) {
			// Prefers the last connected id and falls back to the last selected id when that is
			// null or empty. Returns null when there is no store.
			lastConnectedBoxFinderId = preferenceStore.getStringValue("last connected box finder id", null);

			// if nothing in lastConnected, fall back to lastSelected
			if (TextUtils.isEmpty(lastConnectedBoxFinderId)){

				lastConnectedBoxFinderId = preferenceStore.getStringValue("last selected box finder id", null);	
			}
		}

		return lastConnectedBoxFinderId;
	}
	
	public static void setLastConnectedBox(SpmAppPreferenceStore preferenceStore, String lastSelectedBox) {

		// Writes the same finder id under both keys so getLastConnectedBox and getCurrentBoxIndex
		// see it; a null store or id writes nothing.
		if( (null != preferenceStore) && (null != lastSelectedBox) ){

			preferenceStore.setStringValue("last connected box finder id", lastSelectedBox);
			preferenceStore.setStringValue("last selected box finder id", lastSelectedBox);
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Forwards lifecycle events to any setup flow started from this screen; onStop also passes
		// whether the activity is finishing.
		if (null != _spmSetup) {
			_spmSetup.onStart();	
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (null != _spmSetup) {
			FragmentActivity activity = getActivity();
			if (null != activity) {
				_spmSetup.onStop(activity.isFinishing(), activity.getApplicationContext());
			}
		}
	}

	@Override
	public void onSetupExited() {
		SpmLogger.LOGString_Message(TAG, "onSetupExited++");
		// A full refresh refetches SAC boxes and rescans, so the list reflects whatever the setup
		// flow changed.
		refreshDirectory ();
	}

	@Override
	public void onSwitchToVideo(SpmSlingBox slingBox) {
		SpmLogger.LOGString_Message(TAG, "onSwitchToVideo++");
		if (null != slingBox) {
			SpmLogger.LOGString_Message(TAG, "onSwitchToVideo BoxName : " + slingBox.getBoxName() + " FinderId : " + slingBox.getFinderIDString());
			// Stores the box as last connected and lets SpmMainFragmentUtil update _fragmentData
			// to the current SAC box. On success it reports op-result -1 to the container, the
			// same result as a normal selection.
			setLastConnectedBox( getPreferenceStore(), slingBox.getFinderIDString());
			if ( SpmMainFragmentUtil.updateToCurrentSacBox (_fragmentData)) {
				if ( null != _activityCallback ) {
					if (null != _fragmentData) {
						_fragmentData.putInt("op-result", -1);
						if (null != _activityCallback) {
							_activityCallback.onFragmentInteraction(this,
									_fragmentData);
						}
					}
				}
			}
		}
	}
}
