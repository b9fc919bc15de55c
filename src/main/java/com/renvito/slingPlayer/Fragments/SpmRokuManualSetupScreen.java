/*
 * Lets the user type a Roku device's IP address and runs DIAL discovery against that address.
 * onCreateView inflates the layout by resource name, shows the home view, and builds the IP keypad
 * hidden. The Enter IP button swaps in the keypad, prefilled with the last stored address.
 * IpEntered saves the Wi-Fi SSID and the IP, starts discovery by IP through the shared
 * SpmDialClientWrapper, and shows progress. The result comes back through onDiscoveryStatus as a
 * dialog: success reports to the host activity, and failure reopens the keypad; _initiated lets
 * onDone cancel only a discovery this screen started.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadIp;
import com.renvito.slingPlayer.slingPlayerCore2.R;

public class SpmRokuManualSetupScreen extends SpmBaseFragment implements
        SBOnScreenKeyPadIp.OnScreenKeyPadListener, View.OnClickListener, ISpmDialCallback.DiscoveryCompletedListener {
    public static final String TAG = "SpmRokuManualSetupScreen";

    private RelativeLayout _parentView = null;
    Button _enterIpBtn = null;
    TextView _screenTitle = null;
    private ViewGroup _rokuSetupHomeView = null;
    private RelativeLayout _rokuSetupKeypadScreen = null;
    private SBOnScreenKeyPadIp _keyPad = null;
    private View _backView = null;
    /**
     * Set from the return value of startDiscoveryByIp and cleared by onDone, so a by-IP discovery
     * is cancelled at most once per start and never when none was started.
     */
    private boolean _initiated = false;
    /**
     * Makes the pre-attempt cancelDiscoveryByIp happen only on the first IP entered in this
     * fragment instance; retries after a failure skip it.
     */
    private boolean _firstTime = true;

    public SpmRokuManualSetupScreen() {

    }

    /**
     * Builds a new fragment on every call; no instance is kept or shared.
     */
    public static SpmRokuManualSetupScreen getInstance() {
        SpmRokuManualSetupScreen rokuManualSetupScreen = new SpmRokuManualSetupScreen();
        return rokuManualSetupScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view and layout is found by its resource name through
        // SpmAppUtils.getFileResourceID rather than by R id constants.
        int id = SpmAppUtils.getFileResourceID(getActivity(), "layout",
                "rokusetup", false);
        View mainView = inflater.inflate(id, null);
        int rokusetupScreenResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_Screen", false);
        _parentView = (RelativeLayout) mainView.findViewById(rokusetupScreenResId);

        // Screen title
        int screenTitleResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_Title", false);
        _screenTitle = (TextView) _parentView.findViewById(screenTitleResId);
        _screenTitle.setText(R.string.roku_setup_homeScreen_title);

        // Enter IP button.
        int enterIpResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "BtnEnterIp", false);
        _enterIpBtn = (Button) _parentView.findViewById(enterIpResId);
        _enterIpBtn.setOnClickListener(this);

        int rokuSetupHomeResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_HomeScreen", false);

        // The home view is looked up from the inflated root, while the title and button come from
        // _parentView inside it.
        _rokuSetupHomeView = (RelativeLayout) mainView.findViewById(rokuSetupHomeResId);
        _rokuSetupHomeView.setVisibility(View.VISIBLE);

        int backViewResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "btn_back_button", false);

        // The back button is optional: if the id lookup is negative or no view is found, _backView
        // stays null and onClick never matches it.
        if (-1 < backViewResId) {
            _backView = mainView.findViewById(backViewResId);
            if (null != _backView) {
                _backView.setOnClickListener(this);
            }
        }

        // Must run after _parentView is assigned, because the keypad is built on that view and
        // searched within it.
        initKeypad();

        return mainView;
    }

    private void initKeypad() {
        String enterText = getResources().getString(
                R.string.keypad_enter_txt);
        // Passing this as the listener is what routes the finished entry back to IpEntered.
        _keyPad = new SBOnScreenKeyPadIp(_parentView, getActivity(), this);
        _keyPad.SetDefaultText(null, enterText);

        int ipKeyPadScreenResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_IPKeyPad_Screen", false);
        _rokuSetupKeypadScreen = (RelativeLayout) _parentView.findViewById(ipKeyPadScreenResId);
        // The keypad screen starts hidden, so only the home view with its Enter IP button shows on
        // first display.
        _rokuSetupKeypadScreen.setVisibility(View.GONE);
    }

    @Override
    public void IpEntered(String aIpString) {

        // Stores the current SSID under "network_ssid" whenever it differs from the saved one,
        // including when nothing was saved yet (null). If the connection info or SSID is null, the
        // stored value is left as is.
        WifiManager connManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connInfo = connManager.getConnectionInfo();
        if (connInfo != null) {
            String currentNetSSID = connInfo.getSSID();
            String lastNetSSID = SpmAppPreferenceStore.getSBPreferenceStore().getStringValue("network_ssid",
                    null);
            boolean netChanged = false;

            if (currentNetSSID != null) {
                netChanged = !currentNetSSID.equals(lastNetSSID);
                if (netChanged) {
                    SpmAppPreferenceStore.getSBPreferenceStore().setStringValue("network_ssid", currentNetSSID);
                }
            }
        }


        // The address is saved before discovery, whatever the outcome, so showKeypad can prefill
        // it when the user retries after a failure.
        storeIpInPreference(aIpString);
        SpmDialClientWrapper dialClient = SpmDialClientWrapper.getInstance();
        // Cancel any pending discovery before the first manual attempt.
        if (_firstTime) {
            _firstTime = false;
            dialClient.cancelDiscoveryByIp();
        }

        // A false return means discovery never started. The failure is then fed straight into
        // onDiscoveryStatus, so the user gets the same failure dialog as for an asynchronous
        // failure.
        _initiated = dialClient.startDiscoveryByIp(aIpString, this, getActivity());
        if (!_initiated)
            onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation.EStartDiscoveryByIp,
                    ISpmDialCallback.ESlingDialResponse.EDialFailure);
        // Disables the keypad and shows the discovery progress view while waiting for the
        // callback.
        hideKeypad();
    }

    /**
     * Returns "" when no address was ever stored, and null only when the preference store itself
     * is null; showKeypad skips only null.
     */
    private String getIpFromPreference() {
        SpmAppPreferenceStore preference = SpmAppPreferenceStore.getSBPreferenceStore();
        String ipAddress = null;
        if (null != preference) {
            ipAddress = preference.getStringValue(
                    "roku_ip_adress", "");
        }
        return ipAddress;
    }

    private void storeIpInPreference(String aIpAddress) {
        SpmAppPreferenceStore preference = SpmAppPreferenceStore.getSBPreferenceStore();
        if (null != preference) {
            preference.setStringValue(
                    "roku_ip_adress", aIpAddress);
        }
    }

    /**
     * Enter IP switches from the home view to the keypad and retitles the screen. Back cancels any
     * running by-IP discovery and reports op-result -1 to the host, if both a callback and
     * fragment data are set.
     */
    @Override
    public void onClick(View v) {
        if (v == _enterIpBtn) {
            _rokuSetupHomeView.setVisibility(View.GONE);
            showKeypad();
            _screenTitle.setText(R.string.roku_setup_enterIpScreen_title);
        } else if (v == _backView) {
            onDone();
            if (null != _activityCallback && null != _fragmentData) {
                _fragmentData.putInt("op-result", -1);
                _activityCallback.onFragmentInteraction(this,
                        _fragmentData);
            }
        }
    }

    /**
     * Only the by-IP operation is handled, and in-progress updates are ignored. Any other response
     * that is not EDialFailure counts as success. On success, either OK or cancelling the dialog
     * cancels discovery and reports op-result -1 to the host. On failure, both paths cancel
     * discovery and reopen the keypad for another try.
     */
    @Override
    public void onDiscoveryStatus(ISpmDialCallback.ESlingDialOperation aDialOperation,
                                  ISpmDialCallback.ESlingDialResponse aDialResponse) {
        if (ISpmDialCallback.ESlingDialOperation.EStartDiscoveryByIp == aDialOperation) {
            if (ISpmDialCallback.ESlingDialResponse.EDialInProgress != aDialResponse) {
                hideProgress();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                DialogInterface.OnClickListener listener;
                DialogInterface.OnCancelListener cancelListener;
                if (ISpmDialCallback.ESlingDialResponse.EDialFailure != aDialResponse) {
                    builder.setMessage(R.string.roku_discovery_success_message);

                    listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDone();
                            if (null != _activityCallback && null != _fragmentData) {
                                _fragmentData.putInt(
                                        "op-result", -1);
                                _activityCallback.onFragmentInteraction(
                                        SpmRokuManualSetupScreen.this, _fragmentData);
                            }
                        }
                    };

                    cancelListener = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            onDone();
                            if (null != _activityCallback && null != _fragmentData) {
                                _fragmentData.putInt(
                                        "op-result", -1);
                                _activityCallback.onFragmentInteraction(
                                        SpmRokuManualSetupScreen.this, _fragmentData);
                            }
                        }
                    };
                }
                else {
                    builder.setTitle(R.string.roku_discovery_failed_title);
                    builder.setMessage(R.string.roku_discovery_failed_message);
                    listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDone();
                            showKeypad();
                        }
                    };
                    cancelListener = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            onDone();
                            showKeypad();
                        }
                    };
                }
                // Both outcomes use a single positive button labelled with the literal text "OK",
                // and dismissing the dialog by cancel runs the same handling as pressing it.
                builder.setPositiveButton("OK", listener);
                builder.setOnCancelListener(cancelListener);
                builder.create().show();
            }
        }
    }

    private void hideKeypad() {
        _keyPad.EnableView(false, false);
        showProgress();
    }

    /**
     * Re-enables the keypad and writes the stored address into the "channelnumber1" field, then
     * hides progress. If the field is missing or the stored value is null, the prefill is skipped.
     */
    private void showKeypad() {
        _keyPad.EnableView(true, true);
        int channelnumber1Id = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "channelnumber1", false);
        TextView channel1 = (TextView) _parentView.findViewById(channelnumber1Id);
        String ip = getIpFromPreference();
        if (channel1 != null && ip != null) {
            channel1.setText(ip);
        }
        hideProgress();
    }

    /**
     * The progress view is looked up by name on each call; if it is absent, nothing happens.
     */
    private void showProgress() {
        int progressResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_discovery_progress", false);
        View progressView = _parentView.findViewById(progressResId);
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        int progressResId = SpmAppUtils.getFileResourceID(getActivity(), "id",
                "RokuSetup_discovery_progress", false);
        View progressView = _parentView.findViewById(progressResId);
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Cancels a by-IP discovery this screen started before the base class handles the back press.
     */
    @Override
    public boolean onBackPressed() {
        onDone();
        return super.onBackPressed();
    }

    /**
     * When the DIAL wrapper reports that discovery is needed, a general discovery is restarted
     * with null arguments as this screen stops.
     */
    @Override
    public void onStop() {
        if (SpmDialClientWrapper.getInstance().isDiscoveryNeeded()) {
            SpmDialClientWrapper.getInstance().startDiscovery(null, null);
        }
        super.onStop();
    }

    /**
     * Clearing the flag first keeps repeated calls harmless. For example, the back button followed
     * by onBackPressed cancels only once.
     */
    private void onDone() {
        if (_initiated) {
            _initiated = false;
            SpmDialClientWrapper.getInstance().cancelDiscoveryByIp();
        }
    }
}
