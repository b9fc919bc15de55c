/*
 * Runs a phone-as-remote screen. It finds a box on the Wi-Fi LAN, opens a virtual-remote session
 * to it, and lets paged remote buttons and a text field send input through that session.
 * onCreateView builds the views and starts discovery. onBoxDiscoveryCompleted then shows an error,
 * starts a session for a single box, or adds a box list whose choice returns through
 * onBoxSelected. createC2P2Session either starts the session or first closes another live one and
 * retries from onAnotherSessionClosed. Back presses, the close button and most dialog buttons end
 * in closeSession followed by cleanUpAndFinish.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.EC2P2_Session_Server_Busy;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode.ESpmC2P2Success;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCloseSession;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqConfig;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqCreateSession;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqServerCaps;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqState;
import static com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode.EC2P2ReqStop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Activities.SpmSacBoxListFragment;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2GetSessionWrapper;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionParam;
import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxListView;
import com.renvito.slingPlayer.C2P2.Wrapper.SpmC2P2Wrapper;
import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox.ENUM_DIALOG_IDS;
import com.renvito.slingPlayer.Widgets.SpmCirclePageIndicator;
import com.renvito.slingPlayer.Widgets.SpmIconPageIndicator;
import com.renvito.slingPlayer.Widgets.SpmPageIndicator;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateErrorCode;
import com.renvito.slingPlayer.spmC2P2.ISpmC2P2Delegate.SpmC2P2DelegateReqCode;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Event;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayListStatus;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2PlayToStatus;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

public class SpmSlingTvRemote extends SpmBaseFragment implements SpmC2P2BoxListView.IBoxDiscoveryInterface, View.OnClickListener, View.OnKeyListener, SpmBackEditText.IOnSpmBackEditListener, SpmC2P2GetSessionWrapper.SpmOnSessionClosedListener,
		SpmC2P2SessionWrapper.SpmC2P2SessionEventListener, SpmSacLanBoxDiscovery.ISpmC2P2BoxLanDiscovery, ISBGenericDialogInterface {

	private final int ACTIVITY_CODE_LAN_BOX_LIST = 10001;
	/**
	 * 30 * 1000 ms gives 30000 ms. This is the longest findIntrepidBoxes waits for a discovery
	 * result before its posted runnable calls onBoxDiscoveryCompleted(true) and the no-box dialog
	 * appears.
	 */
	private final long BOX_DISCOVERY_CLIENT_TIMEOUT = 30 * 1000; // 30 seconds

	/**
	 * Supplies the pager's pages. It receives the session wrapper only after session creation
	 * succeeds, and cleanUp nulls it, so later callbacks test it for null.
	 */
	SpmSlingTvRemoteAdapter _adapter = null;

	/**
	 * Root of the inflated layout. When more than one box is found, onBoxDiscoveryCompleted adds
	 * the box list into it.
	 */
	ViewGroup _parentView = null;
	/**
	 * Box list view, set only while the user picks among several boxes; onBoxSelected and cleanUp
	 * remove it from _parentView.
	 */
	View _boxView = null;
	SpmSlingTvCommonKeys _commonRemoteKeys = null;
	ViewPager _pager = null;
	SpmPageIndicator _circleIndicator = null;
	SpmPageIndicator _iconIndicator = null;
	View _keyboardLayout = null;
	SpmBackEditText _keyboardEdit = null;
	Button _keyboard = null;
	Button _cancel = null;
	Button _close = null;
	private ProgressDialog _progressDialog = null;
	private View _progressView = null;
	/**
	 * Usually the wrapper of this fragment's own session. While another live session is being
	 * closed first, it points at that session's wrapper until onAnotherSessionClosed retries.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;
	/**
	 * Holds the "<ip>:5200" form built by initiateSession. The take-over and retry paths reuse it
	 * because they call createC2P2Session again without a box.
	 */
	String _hostName = null;
	/**
	 * Set by closeSession once a close request goes out, and cleared only in
	 * onAnotherSessionClosed. While it is set, further closeSession calls send nothing, and
	 * onAnotherSessionClosed reads it to choose between retrying and finishing.
	 */
	boolean _closeSessionInvoked = false;

	/**
	 * Created in onCreateView, so its runnables run on the thread that built the views. It holds
	 * only the discovery timeout, which onBoxDiscoveryCompleted(false) and cleanUp remove.
	 */
	Handler _timeoutHandler = null;

	public static final String _TAG = "SpmSlingTvRemote";

	/**
	 * Use this factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment SpmSlingTvRemote.
	 */
	public static SpmSlingTvRemote newInstance(Bundle argsBundle) {
		SpmSlingTvRemote fragment = new SpmSlingTvRemote();
		// With a null bundle no arguments are set, and the fragment starts with its defaults.
		if (argsBundle != null) {
			fragment.setArguments(argsBundle);
		}
		return fragment;
	}

	public SpmSlingTvRemote() {
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Layout and view ids are looked up by resource name through SpmAppUtils rather than
		// through generated R fields. Each findViewById result below is used without a null check,
		// so every name must exist in the layout.
		final int parentLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "spm_sling_tv_remote_main", false);
		_parentView = (ViewGroup) inflater.inflate(parentLayoutId, null);
		_adapter = new SpmSlingTvRemoteAdapter(getActivity(), inflater);

		int viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "spm_sling_tv_remote_common", false);
		View commonKeyLayout = _parentView.findViewById(viewId);
		_commonRemoteKeys = new SpmSlingTvCommonKeys(getActivity(), commonKeyLayout);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "pager", false);
		_pager = (ViewPager) _parentView.findViewById(viewId);
		_pager.setAdapter(_adapter);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "circle_indicator", false);
		_circleIndicator = (SpmCirclePageIndicator) _parentView.findViewById(viewId);
		_circleIndicator.setViewPager(_pager);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "indicator", false);
		_iconIndicator = (SpmIconPageIndicator) _parentView.findViewById(viewId);
		_iconIndicator.setViewPager(_pager);
		// The icon indicator forwards page changes to the circle indicator, so swiping keeps both
		// indicators on the same page.
		_iconIndicator.setOnPageChangeListener(_circleIndicator);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "spm_sling_tv_keyboard_layout", false);
		_keyboardLayout = _parentView.findViewById(viewId);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "spm_sling_tv_keyboard_edit", false);
		_keyboardEdit = (SpmBackEditText) _parentView.findViewById(viewId);
		// Both listeners are needed: onEditKeyPress acts on Enter and back, while onKey stops the
		// field from treating Enter's press itself.
		_keyboardEdit.setOnSpmBackEditListener(this);
		_keyboardEdit.setOnKeyListener(this);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "sling_tv_remote_keyboard", false);
		_keyboard = (Button) _parentView.findViewById(viewId);
		_keyboard.setOnClickListener(this);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "sling_tv_remote_cancel", false);
		_cancel = (Button) _parentView.findViewById(viewId);
		_cancel.setOnClickListener(this);

		viewId = SpmAppUtils.getFileResourceID(getActivity(), "id", "sling_tv_remote_close", false);
		_close = (Button) _parentView.findViewById(viewId);
		_close.setOnClickListener(this);

		// Must exist before findIntrepidBoxes, which may post the discovery timeout on it.
		_timeoutHandler = new Handler();

		// The progress dialog has to be built first because findIntrepidBoxes shows it on the
		// Wi-Fi path.
		initProgressDialog();

		// Runs after every view field is set. When boxes are already known it completes at once,
		// and may start a session or add the box list to _parentView before this method returns.
		findIntrepidBoxes();

		return _parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard so it is not left open when this screen leaves the foreground.
		// This works only while _keyboardEdit is still set.
		toggleKeyboard(false);
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {
		// Back ends any session and tears the screen down; true is returned in every case.
		closeSession();
		cleanUpAndFinish();
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only Enter's press is consumed: its release reaches SpmBackEditText.onKeyUp, which sends
		// the text once. Other keys return false, so the edit field handles them as usual.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onEditKeyPress(int keyCode, KeyEvent event) {
		// Nothing happens after cleanUp, when _keyboardEdit is null. On Enter the whole field text
		// is toasted and then sent as one string, but only if a session wrapper exists. The field
		// is not cleared, so a second Enter sends the same text again. Back leaves keyboard mode.
		if (_keyboardEdit != null) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				SpmLogger.showToastMessage(getActivity(), _keyboardEdit.getText().toString(), Toast.LENGTH_SHORT);
				if (_spmC2P2SessionWrapper != null) {
					_spmC2P2SessionWrapper.sendVirtualRemoteString(_keyboardEdit.getText().toString());
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				handleSearchSwitch();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Keyboard and cancel both call handleSearchSwitch. Only one of them is visible at a time
		// (keyboard in remote mode, cancel in keyboard mode), so each press flips the mode.
		if (v == _close) {
			closeSession();
			cleanUpAndFinish();
		} else if (v == _keyboard) {
			handleSearchSwitch();
		} else if (v == _cancel) {
			handleSearchSwitch();
		}
	}

	/**
	 * Returns false when no SpmSacWrapper instance exists; otherwise returns that instance's own
	 * completion flag.
	 */
	public boolean isSDKInitialized() {
		boolean initCompleted = false;
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		if (spmSac != null) {
			initCompleted = spmSac.isInitializationCompleted();
		}
		return initCompleted;
	}

	void handleSearchSwitch() {
		// The pager's visibility is the only mode flag. GONE means keyboard mode is showing, so
		// this branch returns to the remote; otherwise the remote pages are hidden and the text
		// field is shown.
		if (View.GONE == _pager.getVisibility()) {
			// display the tv remote & circle indicator
			_commonRemoteKeys.setVisibility(View.VISIBLE);
			_pager.setVisibility(View.VISIBLE);
			_circleIndicator.setVisibility(View.VISIBLE);
			// hide the keyboard & cancel buttons
			_keyboardLayout.setVisibility(View.GONE);
			toggleKeyboard(false);
			_cancel.setVisibility(View.GONE);
			// enable the keyboard & close buttons
			_keyboard.setVisibility(View.VISIBLE);
			_close.setVisibility(View.VISIBLE);
		} else {
			// hide the tv remote & circle indicator
			_keyboardLayout.setVisibility(View.VISIBLE);
			_commonRemoteKeys.setVisibility(View.GONE);
			_pager.setVisibility(View.GONE);
			_circleIndicator.setVisibility(View.GONE);
			// display the keyboard & cancel buttons
			toggleKeyboard(true);
			_cancel.setVisibility(View.VISIBLE);
			// disable the keyboard & close buttons
			_keyboard.setVisibility(View.GONE);
			_close.setVisibility(View.GONE);
			// Focus moves to the field so typed keys and Enter reach onEditKeyPress.
			_keyboardEdit.requestFocus();
		}
	}

	void toggleKeyboard(boolean aVisible) {

		// Needs an attached activity, since getActivity() is used without a check.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing uses toggleSoftInput, which flips the keyboard's current state. Hiding needs the
		// field's window token, so it is skipped once _keyboardEdit has been cleared.
		if (true == aVisible) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} else {
			if (_keyboardEdit != null) {
				imm.hideSoftInputFromWindow(_keyboardEdit.getWindowToken(), 0);
			}
		}
	}

	protected void setKeepScreenOn(boolean keepOn) {
		Window win = getActivity().getWindow();
		if (win != null) {
			if (keepOn) {
				win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/**
	 * Each variant shows the dialog first and then sets _progressView, so the custom layout
	 * replaces the content the dialog sets up when first shown. All variants do nothing after
	 * destroyProgressDialog.
	 */
	protected void showProgressDialog(int a_TitleId) {

		if (_progressDialog != null) {
			_progressDialog.setTitle(a_TitleId);
			_progressDialog.show();
			_progressDialog.setContentView(_progressView);
		}
	}

	protected void showProgressDialog() {

		if (_progressDialog != null) {

			final int progressTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "progressText", false);
			final TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);
			// Clears any text left by an earlier call, since the same progress view is reused each
			// time.
			progressTextView.setText("");
			_progressDialog.show();
			_progressDialog.setContentView(_progressView);
		}
	}

	protected void showProgressDialog(String message) {

		if (_progressDialog != null) {
			final int progressTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "progressText", false);
			final TextView progressTextView = (TextView) _progressView.findViewById(progressTextId);

			// A null message is shown as empty text rather than being passed to setText.
			if (message != null) {
				progressTextView.setText(message);
			} else {
				progressTextView.setText("");
			}

			_progressDialog.show();
			_progressDialog.setContentView(_progressView);
		}
	}

	protected void hideProgressDialog() {

		// hide, not dismiss, keeps the dialog for the next show; only destroyProgressDialog
		// dismisses it. A dialog that is null or not showing is only logged.
		if ((_progressDialog != null) && _progressDialog.isShowing()) {

			_progressDialog.hide();
		} else {
			SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: _progressDialog() is null...");
		}
	}

	protected void initProgressDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final int progressDialogCustomLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "progress_dialog_custom", false);
		_progressView = inflater.inflate(progressDialogCustomLayoutId, null);

		_progressDialog = new ProgressDialog(getActivity());
		// Not cancelable, so back does not simply close it. The key listener below turns back's
		// press into onKeyProgressDialog, and other keys go on as usual.
		_progressDialog.setCancelable(false);
		_progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

					return onKeyProgressDialog();
				} else {
					return false;
				}
			}
		});
		hideProgressDialog();
	}

	protected boolean onKeyProgressDialog() {

		// Stops the discovery timer and unregisters before cleanUp, so a late onBoxLanDiscovery
		// cannot run on the torn-down fragment; cleanUp also drops the pending timeout. Returning
		// true consumes the back key.
		final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		spmSacLanBoxDiscovery.stopDiscoveryTimer();
		spmSacLanBoxDiscovery.removeDiscoveryListener(this);
		cleanUpAndFinish();
		return true;
	}

	protected void destroyProgressDialog() {
		// After dismissing, the references are dropped, so later show and hide calls find null and
		// do nothing.
		if (_progressDialog != null) {

			_progressDialog.dismiss();
			_progressDialog = null;
			_progressView = null;
		}
	}

	private void findIntrepidBoxes() {
		// Only Wi-Fi counts as LAN here; any other connection, or none, goes straight to the
		// no-box dialog.
		int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity());
		if (ConnectivityManager.TYPE_WIFI != iConnType) {
			// Please connect yourself to the WIFI/LAN to discover any sling/intrepid box..
			showNoIntrepidFoundDialog();
		} else {
			// start the discovery in LAN instance...
			showProgressDialog();
			final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
			// The discovery singleton may already hold boxes from an earlier search; in that case
			// the result is handled at once without waiting.
			int intrepidBoxCount = spmSacLanBoxDiscovery.getIntrepidBoxCountInLAN();
			if (intrepidBoxCount <= 0) {
				SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: lanSacBoxes <= 0..setDiscoveryListener..waiting for onBoxLanDiscovery");

				// Whichever comes first, a successful onBoxLanDiscovery or this 30-second
				// runnable, calls onBoxDiscoveryCompleted. The other is then cancelled there: the
				// timer and listener on timeout, the runnable on success.
				_timeoutHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onBoxDiscoveryCompleted(true);
					}
				}, BOX_DISCOVERY_CLIENT_TIMEOUT);
				spmSacLanBoxDiscovery.startDiscoveryTimer();
				spmSacLanBoxDiscovery.addDiscoveryListener(this);
			} else {
				SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: Lan interpid is present.");
				onBoxDiscoveryCompleted(false);
			}
		}
	}

	private void onBoxDiscoveryCompleted(boolean isTimeOut) {
		final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		// The progress dialog is hidden first in every outcome.
		hideProgressDialog();
		if (isTimeOut) {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onBoxDiscoveryCompleted BoxDiscoveryTimeOut");
			// On timeout the discovery is stopped and unregistered here, since no success callback
			// did it.
			spmSacLanBoxDiscovery.stopDiscoveryTimer();
			spmSacLanBoxDiscovery.removeDiscoveryListener(this);
			showNoIntrepidFoundDialog();
		} else {
			if (_timeoutHandler != null) {
				// On a result the pending timeout runnable is cancelled, so it cannot report a
				// timeout after a session has started.
				_timeoutHandler.removeCallbacksAndMessages(null);
			}
			// Worked cases by box count: 0 shows the no-box dialog, 1 opens a session to that box,
			// and for example 3 adds a list so the user picks one.
			int boxCountLAN = spmSacLanBoxDiscovery.getIntrepidBoxCountInLAN();
			if (boxCountLAN <= 0) {
				SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: No Intrepid in account");
				showNoIntrepidFoundDialog();
			} else if (1 == boxCountLAN) {
				// A count of one with no identity leads to an error dialog whose button closes the
				// screen.
				SpmSlingBox boxIdentity = spmSacLanBoxDiscovery.getSingleIntrepidBoxIdentity();
				if (boxIdentity != null) {
					SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: single Intrepid Configured: " + boxIdentity.isBoxConfigured());
					final boolean isBoxConfigured = true;
					if (!isBoxConfigured) {
						SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: single Intrepid not configured.");
						showIntrepidNotConfiguredDialog();
					} else {
						SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: single Intrepid initiate session.");
						initiateSession(boxIdentity);
					}
				} else {
					SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: no single box. unexpected results!!!");
					showUnableToSlingRemoteDialog();
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: No default Intrepid in settings. So select one.");

				// The list receives its caption and the LAN-box item type as ordinal ints. Its
				// view is added straight into _parentView rather than through a fragment
				// transaction. This fragment is handed to it, so the choice returns through
				// onBoxSelected.
				Bundle bundle = new Bundle();
				bundle.putInt("listCaptionStringID", R.string.sling_tv_remote_dir_title);
				bundle.putInt("ListItemType", SpmSacBoxListFragment.EListItemType.EListItemType_LAN_INTREPID_BOX.ordinal());
				SpmSacBoxListFragment sacBoxList = SpmSacBoxListFragment.newInstance(bundle);
				_boxView = sacBoxList.createView(getActivity(), getActivity().getLayoutInflater(), this);
				_parentView.addView(_boxView);
			}
		}
	}

	void initiateSession(SpmSlingBox aDefaultBox) {
		// A null box is only logged; no dialog appears and the current screen stays as it is.
		if (aDefaultBox != null) {
			final String boxIPAddress = aDefaultBox.getIPAddress();
			// The host is the box IP with ":5200" appended, so "<ip>" becomes "<ip>:5200". The
			// value is kept in _hostName for later retries and take-over.
			_hostName = boxIPAddress + ":5200";
			createC2P2Session(_hostName, false);
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: initiateSession aDefaultBox is null!!!");
		}
	}

	@Override
	public void onFragmentInteraction(Fragment fragment, Bundle data) {

		if (data != null) {
			// A missing "op-result" reads as 0, which is not RESULT_OK (-1), so it takes the
			// finish path like a cancel.
			int result = data.getInt("op-result");

			// Only results from SpmSacBoxListFragment are acted on, matched by exact class.
			if (fragment.getClass() == SpmSacBoxListFragment.class) {
				if (FragmentActivity.RESULT_OK == result) {
					SpmSlingBox aSlingBoxSelected = (SpmSlingBox) data.getParcelable("SpmSlingBox");
					onSlingBoxSelected(aSlingBoxSelected);
				} else {
					SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult No intrepid selected!!!");
					cleanUpAndFinish();
				}
			}
		}
	}

	void onSlingBoxSelected(SpmSlingBox aSlingBoxSelected) {
		// A null box finishes the screen; otherwise a session is started to the chosen box.
		if (aSlingBoxSelected != null) {
			SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onActivityResult Configured: " + aSlingBoxSelected.isBoxConfigured());

			final boolean isBoxConfigured = true;
			if (!isBoxConfigured) {
				SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult Intrepid not configured.");
				showIntrepidNotConfiguredDialog();
			} else {
				SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult initiate session.");
				initiateSession(aSlingBoxSelected);
			}
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onActivityResult unexpected results!!!");
			cleanUpAndFinish();
		}
	}

	private void showUnableToSlingRemoteDialog() {

		// Reuses another screen's dialog id, which onButtonClick treats like any other: it closes
		// the session and finishes.
		showMessageDialog(ENUM_DIALOG_IDS.C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_sb_select_invalid);
	}

	private void showNoIntrepidFoundDialog() {
		showMessageDialog(ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.generic_error_title, R.string.no_sling_box);
		//reset the SpmSacLanBoxDiscovery instance
		SpmLogger.LOGString_Error(_TAG, "showNoIntrepidFoundDialog resetting discovery");
		// The discovery singleton is reset after the dialog is shown, so a later visit does not
		// reuse this discovery's state.
		final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
		spmSacLanBoxDiscovery.resetDiscovery();
	}

	private void showIntrepidNotConfiguredDialog() {
		showMessageDialog(ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal(), R.string.generic_error_title, R.string.error_unconfigured_sb);
	}

	private void showBoxUpdateRequiredDialog() {
		// Uses the no-box dialog id, so OK closes the session and finishes, just as in the no-box
		// case.
		showMessageDialog(ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal(), R.string.update_title, R.string.box_update_required);
	}

	private void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId) {
		// -1 marks an absent second button and, in the helpers without a code, an absent error
		// code.
		showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, -1);
	}

	private void showMessageDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int errorCode) {
		showDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.ok, -1, errorCode);
	}

	private void showConfirmationDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo) {
		showDialog(DialogId, dialogTitleId, dialogBodyTextId, buttonYes, buttonNo, -1);
	}

	private void showConflictDialog(int DialogId, int dialogTitleId, int dialogBodyTextId) {
		// Conflict dialogs use yes/no labels, and onButtonClick reads which one was pressed.
		showConfirmationDialog(DialogId, dialogTitleId, dialogBodyTextId, R.string.conflict_dlg_yes_txt, R.string.conflict_dlg_no_txt);
	}

	private void showDialog(int DialogId, int dialogTitleId, int dialogBodyTextId, int buttonYes, int buttonNo, int errorCode) {
		// Returns quietly when the fragment is detached, so callbacks arriving after the activity
		// is gone show nothing.
		FragmentManager fragmentManager = getActivity() != null ? getActivity().getSupportFragmentManager() : null;
		FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity == null || fragmentManager == null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final int textBodyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
		final TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
		text.setText(dialogBodyTextId);
		SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), this, DialogId, -1, dialogTitleId, text, buttonYes, buttonNo, -1);
		// Not cancelable, so the dialog leaves only through a button, and onButtonClick always
		// runs.
		dialog.setCancelable(false);
		try {
			// show commits a fragment transaction. If that throws IllegalStateException, for
			// example after the activity saved its state, the exception is dropped, no dialog
			// appears and no button path runs.
			dialog.show(fragmentManager, "fragment_edit_name");
		} catch (IllegalStateException ex) {
		}
	}

	protected void showDialog(int DialogId, int dialogTitleId, String dialogBodyText, int buttonYes, int buttonNo, int errorCode) {

		// Same as the int-body version but with literal text. It uses the fragment manager this
		// fragment belongs to rather than the activity's support manager.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentActivity fragmentActivity = getActivity();

		if (fragmentActivity == null || fragmentManager == null) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final int textBodyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "text_body", false);
		final TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
		text.setText(dialogBodyText);

		SpmGenericFragmentDialogBox dialog = new SpmGenericFragmentDialogBox(getActivity(), this, DialogId, -1, dialogTitleId, text, buttonYes, buttonNo, -1);
		dialog.setCancelable(false);
		try {
			dialog.show(fragmentManager, "fragment_edit_name");

		} catch (IllegalStateException ex) {

		}
	}

	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
		// Yes on the take-over conflict repeats creation with the take-over flag set; No ends the
		// screen.
		if (ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal() == _dialogId) {
			if (aButtonType == ButtonType.EButtonYes) {
				createC2P2Session(_hostName, true);
			} else if (aButtonType == ButtonType.EButtonNo) {
				closeSession();
				cleanUpAndFinish();
			}
		} else if ((_dialogId == ENUM_DIALOG_IDS.C2P2_NO_SLINGBOX_IN_LAN.ordinal()) || (_dialogId == ENUM_DIALOG_IDS.C2P2_SLINGBOX_UNCONFIGURED.ordinal())) {
			// The no-box and unconfigured dialogs, like every other dialog id, close the session
			// and finish. closeSession sends nothing if a close already went out, and true is
			// returned in all cases.
			closeSession();
			cleanUpAndFinish();
		} else {
			closeSession();
			cleanUpAndFinish();
		}
		return true;
	}

	/**
	 * If another session already exists, this fragment registers for its close and closes it;
	 * onAnotherSessionClosed then calls back here. Otherwise the module is initialized if needed
	 * and a virtual-remote session is requested.
	 */
	private void createC2P2Session(final String hostname, final boolean isTakeOver) {
		final SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
		final boolean isAnotherSessionExist = spmC2P2SessionWrapperGetter.isAnotherSessionExist();
		SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session, isAnotherSessionExist: " + isAnotherSessionExist);

		if (!isAnotherSessionExist) {
			// The C2P2 module is set up only when needed. cleanUp uninitializes it, so a later
			// visit initializes it again.
			final SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
			if (!spmC2P2Wrapper.isInitialized()) {
				spmC2P2Wrapper.initializeC2P2Module(getActivity());
			}

			_spmC2P2SessionWrapper = spmC2P2SessionWrapperGetter.getSessionWrapperInstance(getActivity());
			// Only the host, the virtual-remote session type and the take-over flag vary between
			// calls; the remaining fields get fixed values.
			SpmC2P2SessionParam sessionParam = new SpmC2P2SessionParam();
			sessionParam._hostName = hostname;
			sessionParam._sessionType = SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionVirtualRemote;
			sessionParam._startPlayBackTime = 0;
			sessionParam._isAutoAdv = false;
			sessionParam._orientation = SpmC2P2Event.SpmC2P2Orientation.EC2P2_Orientation_No_Orientation;
			sessionParam._startFileId = 0;
			sessionParam._startFileIndex = 0;
			sessionParam._isTakeOVer = isTakeOver;
			sessionParam._mediaType = 0;
			sessionParam._isForceCopy = false;
			sessionParam._inputType = 2;
			sessionParam._imageMap = null;

			// The listener is set before requestStart so that the completion and error callbacks
			// reach this fragment.
			_spmC2P2SessionWrapper.setSpmC2P2SessionEventListener(this);
			_spmC2P2SessionWrapper.requestStart(sessionParam);
			SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session " + "requestStart...");
		} else {
			SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: createC2P2Session " + "closeSession...");
			// Registering before closing makes sure onAnotherSessionClosed is called when that
			// close ends.
			spmC2P2SessionWrapperGetter.registerSpmOnSessionClosedListener(this);
			// The other session is closed through its wrapper, so the close is requested and
			// onAnotherSessionClosed retries.
			_spmC2P2SessionWrapper = spmC2P2SessionWrapperGetter.getLiveSessionWrapper();
			closeSession();
		}
	}

	private void closeSession() {
		// Sends at most one close until onAnotherSessionClosed clears the flag. With no wrapper or
		// no session, nothing is sent and the flag stays clear, so a later call can still close.
		if (!_closeSessionInvoked) {
			int result = -1;
			if ((_spmC2P2SessionWrapper != null) && (_spmC2P2SessionWrapper.getSession() != null)) {
				_closeSessionInvoked = true;
				SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: closeSession " + "invokded...");
				// The listener is removed first: a close that ends at once can retry through
				// onAnotherSessionClosed, which puts the new session's wrapper in this field.
				_spmC2P2SessionWrapper.removeSpmC2P2SessionEventListener(this);
				result = _spmC2P2SessionWrapper.requestClose();
			} else {
				SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: closeSession " + "not invoked...");
			}
		}
	}

	void cleanUp() {
		// Order matters here. The soft keyboard is hidden while _keyboardEdit still holds its
		// window token. The timeout runnable is removed before the handler reference is dropped,
		// so onBoxDiscoveryCompleted cannot run later.
		toggleKeyboard(false);
		destroyProgressDialog();
		if (_timeoutHandler != null) {
			_timeoutHandler.removeCallbacksAndMessages(null);
		}
		_timeoutHandler = null;
		if (_adapter != null) {
			_adapter.cleanUp();
		}
		_adapter = null;
		if (_commonRemoteKeys != null) {
			_commonRemoteKeys.cleanUp();
		}
		_commonRemoteKeys = null;
		// The box list is detached only if both views still exist.
		if ((_boxView != null) && (_parentView != null)) {
			_parentView.removeView(_boxView);
		}
		_boxView = null;
		_pager = null;
		_circleIndicator = null;
		_iconIndicator = null;
		_keyboardLayout = null;
		_keyboardEdit = null;
		_keyboard = null;
		_cancel = null;
		_close = null;
		_parentView = null;
		// The shared C2P2 module is uninitialized on every exit, so the next session goes through
		// initializeC2P2Module again.
		final SpmC2P2Wrapper spmC2P2Wrapper = SpmC2P2Wrapper.getSpmC2P2WrapperInstance();
		spmC2P2Wrapper.unInitialize();
		_spmC2P2SessionWrapper = null;
		SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: cleanUp " + "done");
	}

	void cleanUpAndFinish() {
		cleanUp();
		// The host receives RESULT_OK under "op-result" on every exit, error exits included. With
		// no _fragmentData, nothing is posted.
		if (_fragmentData != null) {
			_fragmentData.putInt("op-result", FragmentActivity.RESULT_OK);
			postCallback(this);
		}
		SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: cleanUpAndFinish " + "done");
	}

	@Override
	public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode, int aBoxCount) {
		SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onBoxLanDiscovery...discovery completed aBoxCount = " + aBoxCount);
		// Only success ends the wait. A failed discovery is only logged, and the pending 30-second
		// timeout still ends the wait with the no-box dialog.
		if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode) {
			final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
			spmSacLanBoxDiscovery.stopDiscoveryTimer();
			spmSacLanBoxDiscovery.removeDiscoveryListener(this);

			onBoxDiscoveryCompleted(false);
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: not able to discover the boxes");
		}
	}

	@Override
	public void onAnotherSessionClosed() {
		// A set flag means closeSession ran, as in createC2P2Session's take-over path. The flag is
		// cleared, the listener unregistered, and creation retried on _hostName without take-over.
		// A close this fragment did not request ends the screen.
		if (_closeSessionInvoked) {
			_closeSessionInvoked = false;
			final SpmC2P2GetSessionWrapper spmC2P2SessionWrapperGetter = SpmC2P2GetSessionWrapper.getInstance();
			spmC2P2SessionWrapperGetter.unRegisterSpmOnSessionClosedListener();
			createC2P2Session(_hostName, false);
		} else {
			cleanUpAndFinish();
		}
	}

	/**
	 * These session, play and copy status callbacks have no use for a remote and are left empty.
	 */
	@Override
	public void onSessionClosed() {
	}

	@Override
	public void onPlayToStatus(SpmC2P2PlayToStatus spmC2P2PlayToStatus) {
	}

	@Override
	public void onPlayListStatus(SpmC2P2PlayListStatus spmC2P2PlayListStatus) {
	}

	@Override
	public void onCopyToStatus(String copierState, int currFileID, int copyPercent) {
	}

	@Override
	public void onCopyListStatus(boolean isEndOfCopyList) {
	}

	@Override
	public void onC2P2Error(SpmC2P2DelegateErrorCode aErrorCode, ISpmC2P2Delegate.SpmC2P2DelegateErrorType errorType) {
		// Every branch closes the session before showing a dialog, so the later button press in
		// onButtonClick finds the close already sent. Branches differ only in body text, except
		// that taken-over uses its own id and passes no error code. Unknown codes fall to the
		// generic message.
		SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onC2P2Error: " + aErrorCode + " " + aErrorCode.getC2P2ErrorCode() + " errorType: " + errorType);
		if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Config_File_Missing == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_LB == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Error_UB == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Low_Memory == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Request_Pending == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Unexpected_Error == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_Unexpected_Error, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Player_Error == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_Unknown_Player_Error,
					aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Generic_Unknown_Copier_Error == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Empty == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Player_Playlist_Size_Exceeded == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_Error_LB == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.c2p2_Session_Error_LB, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_Error_UB == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_Not_Found == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_TimedOut == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.c2p2_Session_Time_Out, aErrorCode.getC2P2ErrorCode());
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_Taken_Over == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_SESSION_TAKEN_OVER.ordinal(), R.string.generic_error_title, R.string.c2p2_session_taken_over);
		} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.fw_upgrade_in_progress, aErrorCode.getC2P2ErrorCode());
		} else {
			closeSession();
			showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
		}
	}

	@Override
	public void onC2P2RequestCompleteError(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode) {
		SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: onC2P2RequestCompleteError aRequestCode: " + aRequestCode + " aErrorCode: " + aErrorCode);
		// Only create-session failures vary. Server busy offers the take-over dialog without
		// closing, firmware upgrade and unsupported client version close and explain, and any
		// other code shows the box-update dialog. For the other request codes a failure shows the
		// generic dialog, and a success code shows nothing.
		if (EC2P2ReqCreateSession == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				if (EC2P2_Session_Server_Busy == aErrorCode) {
					showConflictDialog(ENUM_DIALOG_IDS.C2P2_SESSION_USER_TAKE_OVER.ordinal(), R.string.Conflict_Title, R.string.c2p2_session_take_over);
				} else {
					if (SpmC2P2DelegateErrorCode.EC2P2_Session_CBFU_InProgress == aErrorCode) {
						closeSession();
						showMessageDialog(ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.fw_upgrade_in_progress, aErrorCode
								.getC2P2ErrorCode());
					} else if (SpmC2P2DelegateErrorCode.EC2P2_Session_Client_Version_Not_Supported == aErrorCode) {
						closeSession();
						showMessageDialog(ENUM_DIALOG_IDS.C2P2_SESSION_CREATION_FAILED_DIALOG_ID.ordinal(), R.string.update_title, R.string.client_version_not_supported, aErrorCode
								.getC2P2ErrorCode());
					} else {
						showBoxUpdateRequiredDialog();
					}
				}
			}
		} else if (EC2P2ReqCloseSession == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
			}
			// Logged for both failed and successful closes.
			SpmLogger.LOGString_Error(_TAG, "EC2P2ReqCloseSession: " + aErrorCode);
		} else if (EC2P2ReqConfig == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
			}
		} else if (EC2P2ReqServerCaps == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
			}
		} else if (EC2P2ReqState == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
			}
		} else if (EC2P2ReqStop == aRequestCode) {
			if (ESpmC2P2Success != aErrorCode) {
				showMessageDialog(ENUM_DIALOG_IDS.C2P2_GENERIC_ERROR_DIALOG_ID.ordinal(), R.string.generic_error_title, R.string.sling_tv_remote_err_generic, aErrorCode.getC2P2ErrorCode());
			}
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2RequestCompleteError: " + aRequestCode + ", Error: " + aErrorCode);
		}
	}

	@Override
	public void onC2P2RequestCompleteSuccess(SpmC2P2DelegateReqCode aRequestCode, SpmC2P2DelegateErrorCode aErrorCode) {
		// Only session creation acts here. The wrapper goes to the pager adapter and the common
		// keys so their buttons send to the session, and the adapter and icon indicator are
		// refreshed to show the live pages. The null checks cover a success arriving after
		// cleanUp.
		if (EC2P2ReqCreateSession == aRequestCode) {
			if (ESpmC2P2Success == aErrorCode) {
				SpmLogger.LOGString(_TAG, "SpmSlingTvRemote: onC2P2RequestCompleteSuccess EC2P2ReqCreateSession complete...");
				SpmFlurryLogger.logEvent("VirtualRemote: SlingTV remote displayed");
				if (_adapter != null) {
					_adapter.setSpmSlingRemoteHandler(_spmC2P2SessionWrapper);
					_adapter.notifyDataSetChanged();
					if (_iconIndicator != null) {
						_iconIndicator.notifyDataSetChanged();
					}
				}
				if (_commonRemoteKeys != null) {
					_commonRemoteKeys.setSpmSlingRemoteHandler(_spmC2P2SessionWrapper);
				}
			}
		} else {
			SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2RequestCompleteSuccess: " + aRequestCode + ", Error: " + aErrorCode);
		}
	}

	@Override
	public void onC2P2PostRequestError(SpmC2P2SessionWrapper.EPostRequestError aPostRequestError) {
		// Post-request errors are only logged.
		SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onC2P2PostRequestError: " + aPostRequestError);
	}

	@Override
	public void onGenericError(SpmC2P2SessionWrapper.EGenericErrorState eGenericErrorState) {
		SpmLogger.LOGString_Error(_TAG, "SpmSlingTvRemote: notHandled: onGenericError: " + eGenericErrorState);
		// Of the generic states, only a box older than the minimum version is shown to the user,
		// through the box-update dialog.
		if (SpmC2P2SessionWrapper.EGenericErrorState.E_BoxVersionIsLessThanMinSupport == eGenericErrorState) {
			showBoxUpdateRequiredDialog();
		}
	}

	@Override
	public void onBoxSelected(SpmSlingBox aSlingBoxSelected) {
		// A null choice acts like back. Otherwise the session starts first, and then the list view
		// is removed from the layout.
		if (aSlingBoxSelected == null) {
			onBackPressed();
		} else {
			onSlingBoxSelected(aSlingBoxSelected);
			if ((_boxView != null) && (_parentView != null)) {
				_parentView.removeView(_boxView);
			}
			_boxView = null;
		}
	}
}
