/*
 * Shows the general player settings and saves them back to the preference store. getPlayerSettings
 * must run before initialiseControls: it loads five stored integers into boolean fields, and each
 * init method then seeds its switch from those fields. On the back button or back key,
 * setAllValuestoStore copies the switch states back into the fields and writes them to the store.
 * Optional rows for mailing log files, guest referral and a promo appear only when config values
 * or cached promo data allow. The shared onClick routes taps on the first two rows, and three of
 * the switches send an on/off analytics event when toggled.
 */
package com.renvito.slingPlayer.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmGuestReferral;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.Zeus.SpmZeusUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;

import java.io.File;
import java.util.ArrayList;

public class SBSettingsGeneral extends SpmBaseFragment implements View.OnClickListener
{

    /**
     * Used as the log tag in sendMail when no app can handle the mail chooser.
     */
    public static final String TAG = "SBSettingsGeneral";
    /**
     * Resource entry names resolved at runtime with getIdentifier, so a layout that lacks one of
     * these ids simply leaves that option hidden.
     */
    private final static String LOG_FILE_MAILING_OPTION_VIEW_ID = "settings_mail_logfile";
    private final static String GUEST_REFERRAL_OPTION_VIEW_ID = "settings_guest_referral";
    private final static String GUEST_REFERRAL_LINK_ID = "settings_guest_referral_link";

    /**
     * Root of the inflated layout; every findViewById in the init methods goes through it, so it
     * must be set before initialiseControls runs.
     */
    private ViewGroup _parentView = null;
    private SwitchCompat _launchPrefButton = null;
    private SwitchCompat _toggleButtonShowControlsBox = null;
    private SwitchCompat _toggleButtonChannelGestureBox = null;
    private SwitchCompat _toggleButtonRecentsGestureBox = null;
    private SwitchCompat _toggleButtonAutoSendSelectBox = null;

    /**
     * These five flags are filled from the store in getPlayerSettings and then overwritten from
     * the switches in getAllChkBoxValues just before saving.
     */
    private boolean _launchPreferenceDefault = false;
    private boolean _showControlsScreen = false;
    private boolean _enableChannelGesture = false;
    private boolean _enableRecentsGesture = false;
    private boolean _autoSendSelect = false;
    /**
     * These stay null unless their option is enabled and found. onClick compares by identity, so a
     * null field never matches a tapped view.
     */
    private ViewGroup _logFileMailingOptionView = null;
    private ViewGroup _guestReferralOptionView = null;

    /**
     * Returns a new fragment on each call, with no arguments bundle set.
     */
    public static SBSettingsGeneral getInstance()
    {
        SBSettingsGeneral screenInstance = new SBSettingsGeneral();
        return screenInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the stored values first, because initialiseControls seeds each switch from the
        // boolean fields.
        getPlayerSettings();
        int settingsLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "settings_general", false);
        // Inflated with a null root, so the fragment returns an unattached view for the framework
        // to place in its container.
        _parentView = (ViewGroup) inflater.inflate(settingsLayoutId, null);
        initialiseControls();



        int backId = SpmAppUtils.getFileResourceID(getActivity(), "id", "btn_back_button",false);
        // Only an id above -1 is used, so a back button missing from the layout leaves the back
        // view with no listener.
        if (-1 < backId) {

            View backView = _parentView.findViewById(backId);
            if (backView!= null) {

                backView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Saves before notifying the activity, so anything it does next reads the
                        // updated store.
                        setAllValuestoStore();

                        // Values are saved even when either reference is null. In that case the
                        // activity is simply not told about the result.
                        if(_activityCallback!=null && _fragmentData!=null){
                            // The activity receives an op-result of -1 together with this fragment
                            // as the sender.
                            _fragmentData.putInt("op-result",-1);
                            _activityCallback.onFragmentInteraction(SBSettingsGeneral.this, _fragmentData);
                        }
                    }
                });
            }
        }

        return _parentView;
    }

    @Override
    public boolean onBackPressed()
    {
        boolean isConsumed = false;
        // Persists the switch states before the base class decides whether the back press is
        // consumed, so leaving by the back key saves the same way the back button does.
        setAllValuestoStore();
        isConsumed = super.onBackPressed();
        return  isConsumed;
    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean returnVal = false;
        switch (keyCode) {
            // The search key is reported as handled so it does nothing on this screen. Every other
            // key goes to the base class.
            case KeyEvent.KEYCODE_SEARCH:
                returnVal = true;
                break;
            default:
                returnVal = super.onKeyDown(keyCode, event);
                break;
        }
        return returnVal;
    }

    @Override
    public void onClick(View v)
    {
        // Only the two optional row views act here. The switches also register this listener but
        // never equal either row, so their taps fall through while the switch still toggles
        // itself.
        if(v == _logFileMailingOptionView)
        {
            mailAppLogs();
        }else if(v == _guestReferralOptionView)
        {
            mailGuestReference();
        }
    }

    private void initialiseControls(){
        // Each init call looks up its own view and is independent of the others. All of them need
        // _parentView and the fields filled by getPlayerSettings.
        initShowControlsOption();
        initChannelUpDownOption();
        initRecentsGestureOption();
        initAutoSelectOption();
        initLaunchPreferenceOption();
        initLogFileMailingOptionView();
        initGuestReferralOptionView();
        initPromoOptionView();
    }

    private void initLaunchPreferenceOption()
    {
        int settingsLaunchPrefId = SpmAppUtils.getFileResourceID(getActivity(), "id", "LaunchPref_CheckBox", false);
        _launchPrefButton = (SwitchCompat) _parentView.findViewById(settingsLaunchPrefId);
        if (_launchPrefButton != null)
        {
            _launchPrefButton.setOnClickListener(this);
            // Unlike the other switches, this one has no change listener, so toggling it sends no
            // analytics event.
            _launchPrefButton.setChecked(_launchPreferenceDefault);
        }
    }

    private void initShowControlsOption() {
        int showControlsCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "ShowControls_CheckBox", false);
        _toggleButtonShowControlsBox = (SwitchCompat) _parentView.findViewById(showControlsCheckBoxId);
        if (_toggleButtonShowControlsBox != null) {
            _toggleButtonShowControlsBox.setOnClickListener(this);
            _toggleButtonShowControlsBox.setChecked(_showControlsScreen);
        }
    }

    private void initAutoSelectOption(){
        int autoSelectCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "AutoSelect_CheckBox", false);
        _toggleButtonAutoSendSelectBox = (SwitchCompat) _parentView.findViewById(autoSelectCheckBoxId);
        if (_toggleButtonAutoSendSelectBox != null)
        {
            _toggleButtonAutoSendSelectBox.setOnClickListener(this);
            // The initial state is set before the change listener is attached, so seeding the
            // switch does not log an event.
            _toggleButtonAutoSendSelectBox.setChecked(_autoSendSelect);
            _toggleButtonAutoSendSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    String eventId = "Send Select Command at start";
                    // Logs "on" or "off" for each user toggle of this switch.
                    logSettingEnabledFlurryEvent(eventId, isChecked);
                }
            });
        }

    }

    private void initRecentsGestureOption()
    {
        int recentsGestureCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "RecentsGesture_CheckBox", false);
        _toggleButtonRecentsGestureBox = (SwitchCompat) _parentView.findViewById(recentsGestureCheckBoxId);
        if (_toggleButtonRecentsGestureBox != null) {
            _toggleButtonRecentsGestureBox.setOnClickListener(this);
            // The switch is seeded before the listener is attached, so only later user changes are
            // logged.
            _toggleButtonRecentsGestureBox.setChecked(_enableRecentsGesture);
            _toggleButtonRecentsGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String eventId = "Enable Recents Gesture";
                    logSettingEnabledFlurryEvent(eventId, isChecked);
                }
            });
        }

    }

    private void initChannelUpDownOption() {

        int channelUpDownCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(), "id", "ChannelUpDown_CheckBox", false);
        _toggleButtonChannelGestureBox = (SwitchCompat) _parentView.findViewById(channelUpDownCheckBoxId);
        if (_toggleButtonChannelGestureBox != null) {
            _toggleButtonChannelGestureBox.setOnClickListener(this);
            // The switch is seeded before the listener is attached, so only later user changes are
            // logged.
            _toggleButtonChannelGestureBox.setChecked(_enableChannelGesture);
            _toggleButtonChannelGestureBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String eventId = "Enable Channel Up Down Gesture";
                    logSettingEnabledFlurryEvent(eventId, isChecked);
                }
            });
        }
    }

    /**
     * A returned value of -1 is treated as "not stored". The default is kept and, for most keys,
     * written back so the store ends up holding an explicit value.
     */
    private void getPlayerSettings() {

        //retrieve the settings from the preference store
        SpmAppPreferenceStore _preferenceStore = getPreferenceStore();

        int val = 1;
        // Launch Preference is stored as 1 or 2, not as a boolean. For example, a stored 2 gives
        // val 2 and false, while -1 writes 1, keeps val at 1 and gives true.
        int retval = _preferenceStore.getIntegerValue("Launch Preference", val);
        if(-1 != retval)
            val = retval;
        else
            _preferenceStore.setIntegerValue("Launch Preference", 1);

        switch (val) {
            case 1:
                _launchPreferenceDefault = true;
                break;
            case 2:
                _launchPreferenceDefault = false;
                break;
            default:
                // Any value other than 1 or 2, such as 0 or 5, is reset to 1 and treated as
                // enabled.
                _preferenceStore.setIntegerValue("Launch Preference", 1);
                _launchPreferenceDefault = true;
                break;
        }

        val = 1;
        retval = _preferenceStore.getIntegerValue("Show control bar on connection", val);
        if(-1 != retval)
            val = retval;
        // Only an exact 0 turns the option off. A stored 3 still means on and is not rewritten;
        // only the -1 case writes 1 back.
        if(val == 0)
            _showControlsScreen = false;
        else
        {
            _showControlsScreen = true;
            if(-1 == retval)
                _preferenceStore.setIntegerValue("Show control bar on connection", 1);
        }

        val = 1;
        retval = _preferenceStore.getIntegerValue("Channel up/down gesture setting", val);
        if(-1 != retval)
            val = retval;
        // Same rule as above: 0 means off and anything else means on, with 1 written back only
        // when the read returned -1.
        if(val == 0)
            _enableChannelGesture = false;
        else
        {
            _enableChannelGesture = true;
            if(-1 == retval)
                _preferenceStore.setIntegerValue("Channel up/down gesture setting", 1);
        }

        val = 1;
        retval = _preferenceStore.getIntegerValue("RecentsGesture", val);
        if(-1 != retval)
            val = retval;
        // Same rule again: 0 means off and any other value means on, with 1 written back only when
        // the read returned -1.
        if(val == 0)
            _enableRecentsGesture = false;
        else
        {
            _enableRecentsGesture = true;
            if(-1 == retval)
                _preferenceStore.setIntegerValue("RecentsGesture", 1);
        }

        // This option defaults to off. A -1 result leaves val at 0, so the option is false and
        // nothing is written back.
        val = 0;
        retval = _preferenceStore.getIntegerValue("Auto send select", val);
        if(-1 != retval)
            val = retval;
        // Unlike the other flags, any value at or below zero counts as off and any positive value
        // counts as on.
        if (val <= 0)
            _autoSendSelect = false;
        else
            _autoSendSelect = true;

    }


    /**
     * Nothing is read from the switches or saved when no store is available.
     */
    private void setAllValuestoStore(){
        SpmAppPreferenceStore _preferenceStore = getPreferenceStore();

        if(_preferenceStore != null) {
            // Refreshes the fields from the switches so the values written below match what the
            // screen shows.
            getAllChkBoxValues();


            int setVal =  0;
            // Launch Preference is encoded as 1 or 2, matching the switch in getPlayerSettings.
            // The other four flags use 1 or 0.
            if(_launchPreferenceDefault)
                setVal = 1;
            else
                setVal = 2;
            _preferenceStore.setIntegerValue("Launch Preference",setVal);

            if (_showControlsScreen)
                setVal = 1;
            else
                setVal = 0;

            _preferenceStore.setIntegerValue("Show control bar on connection",setVal);



            if (_enableChannelGesture)
                setVal = 1;
            else
                setVal = 0;

            _preferenceStore.setIntegerValue("Channel up/down gesture setting",setVal);


            if (_enableRecentsGesture)
                setVal = 1;
            else
                setVal = 0;

            _preferenceStore.setIntegerValue("RecentsGesture",setVal);


            if (_autoSendSelect)
                setVal = 1;
            else
                setVal = 0;

            _preferenceStore.setIntegerValue("Auto send select",setVal);

            // Called once, after all five values have been set.
            _preferenceStore.saveAll();


        }
    }

    /**
     * Reads all five switches, so each of them must have been found during initialiseControls.
     */
    private void getAllChkBoxValues(){
        _launchPreferenceDefault = _launchPrefButton.isChecked();

        _showControlsScreen = _toggleButtonShowControlsBox.isChecked();

        _enableChannelGesture = _toggleButtonChannelGestureBox.isChecked();

        _enableRecentsGesture = _toggleButtonRecentsGestureBox.isChecked();

        _autoSendSelect = _toggleButtonAutoSendSelectBox.isChecked();

    }

    private void mailGuestReference() {
        // Opens the referral activity with no extras. Any data it needs comes from elsewhere.
        Intent guestReferralIntent = new Intent(getActivity(), SpmGuestReferral.class);
        startActivity(guestReferralIntent);
    }

    private void initGuestReferralOptionView() {
            // getIdentifier returns 0 when the layout has no such id, which is why the check below
            // requires a value above 0.
            int guestReferralOptionViewId =  getResources().getIdentifier(GUEST_REFERRAL_OPTION_VIEW_ID, "id", getActivity().getPackageName());
            //shown only when enabled in config and a promo code exists.
            String promo = getPromoCode();
            // The row is shown only when the id exists, the referral config flag is on and a promo
            // code is present. Otherwise it keeps its layout visibility and
            // _guestReferralOptionView stays null.
            if( guestReferralOptionViewId > 0 && isProductRefferalEnabled() && !TextUtils.isEmpty(promo)){
                _guestReferralOptionView =  (ViewGroup) _parentView.findViewById(guestReferralOptionViewId);
                if( null != _guestReferralOptionView ){

                    int guestReferralLinkId = getResources().getIdentifier(GUEST_REFERRAL_LINK_ID, "id", getActivity().getPackageName());
                    TextView link = (TextView)_guestReferralOptionView.findViewById(guestReferralLinkId);
                    // The link text is the raw config string for the referral discount.
                    link.setText(getDiscountFromConfig());
                    _guestReferralOptionView.setVisibility(View.VISIBLE);
                    _guestReferralOptionView.setOnClickListener(this);
                    _guestReferralOptionView.setClickable(true);
                }
            }
    }

    private void initPromoOptionView() {
        // Declared final so the click listener below can read the same store when the row is
        // tapped.
        final SpmAppPreferenceStore pref = SpmAppPreferenceStore.getSBPreferenceStore();
        String settingsName = SpmZeusUtils.getPromoSettingNameFromCache(pref);

        int promoOptionViewId =  getResources().getIdentifier("settings_launch_promo", "id", getActivity().getPackageName());
        boolean nameStringIsEmpty = TextUtils.isEmpty(settingsName);
        boolean promoExpired = SpmZeusUtils.isPromoExpired(pref);

        // The promo row appears only when its id exists, a cached setting name is non-empty and
        // the promo has not expired.
        if( promoOptionViewId > 0 && !nameStringIsEmpty && !promoExpired){

            ViewGroup promoOptionView =  (ViewGroup) _parentView.findViewById(promoOptionViewId);

            if(promoOptionView != null) {
                promoOptionView.setVisibility(View.VISIBLE);

                promoOptionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmZeusManager zeus = SpmZeusManager.getInstance();

                        // The URL is read from the cache at tap time rather than during setup, so
                        // it reflects whatever is cached when the row is tapped.
                        String url = SpmZeusUtils.getPromoUrlFromCache(pref);

                        zeus.showPromo(SBSettingsGeneral.this.getActivity(), url);
                    }
                });
            }

            // The label is filled in whether or not the row view itself was found, using the
            // cached setting name as its text.
            int promoOptionTextId = getResources().getIdentifier("settings_promo_option_text", "id", getActivity().getPackageName());
            if (promoOptionTextId > 0) {
                TextView promoOptionText = (TextView) _parentView.findViewById(promoOptionTextId);
                if (promoOptionText != null) {
                    promoOptionText.setText(settingsName);
                }
            }
        }
    }

    private void initLogFileMailingOptionView()
    {
        // The row is made visible and clickable only when the layout has the id and the config
        // flag is on. Otherwise _logFileMailingOptionView stays null and onClick never routes to
        // mailAppLogs.
        int mailingOptionViewId =  getResources().getIdentifier(LOG_FILE_MAILING_OPTION_VIEW_ID, "id", getActivity().getPackageName());
        //shown only when enabled in config.
        if( mailingOptionViewId > 0 && isLogFileMailingEnabled()){
            _logFileMailingOptionView =  (ViewGroup) _parentView.findViewById(mailingOptionViewId);
            if( null != _logFileMailingOptionView ){

                _logFileMailingOptionView.setVisibility(View.VISIBLE);
                _logFileMailingOptionView.setOnClickListener(this);
                _logFileMailingOptionView.setClickable(true);
            }
        }
    }

    private boolean isLogFileMailingEnabled(){
        // Reads the log-file-mailing-enabled value from the support section of the config and
        // converts it with getBooleanValue, passing false as its second argument.
        boolean enabled =   SpmAppUtils.getBooleanValue(SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",
                "log-file-mailing-enabled", "default"), false);
        return  enabled;
    }

    private boolean isProductRefferalEnabled(){
        // Reads the enable-guest-referral value from the support section in the same way.
        boolean enabled =   SpmAppUtils.getBooleanValue(SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",
                "enable-guest-referral", "default"), false);
        return  enabled;
    }

    /**
     * Collects every file in the log dump folder and offers them to a mail app as attachments. It
     * silently does nothing if no external files dir is found, the folder does not exist or no
     * developer address is configured.
     */
    private void mailAppLogs(){

        File externalFile = null;

        int apiLevel =  Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        // From KitKat on, getExternalFilesDirs can contain null entries for unavailable storage,
        // so the first non-null entry is used.
        if( Build.VERSION_CODES.KITKAT <= apiLevel ) {
            File[] externalDirFiles =  getActivity().getExternalFilesDirs(null);
            if(externalDirFiles!= null){
                for(File exterFile : externalDirFiles){
                    if(exterFile != null){
                        externalFile = exterFile;
                        break;
                    }
                }
            }
        }else{

            externalFile = getActivity().getExternalFilesDir(null);

        }
           if( externalFile != null){

            String logDumpFolderName = SpmOsalHandler.getlogDumpFolderName();
            // The log dump folder sits directly under the chosen external files dir.
            File logDumpDir = new File(externalFile.getAbsolutePath(), logDumpFolderName);
            if(logDumpDir.exists()){
                // ACTION_SEND_MULTIPLE is used so that every file can be attached in one
                // EXTRA_STREAM list.
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                String emailId = getDevEmailId();
                if(!TextUtils.isEmpty(emailId)){
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailId });
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_logfile_subject));
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_logfile_message));

                    ArrayList<Uri> uris = new ArrayList<>();
                    // Each file name becomes a file Uri. For example, a folder holding two log
                    // files gives a list of two Uris.
                    String [] filePaths =logDumpDir.list(null);
                    for(String file : filePaths){
                        File fileIn = new File( logDumpDir.getAbsoluteFile() + "/" + file );
                        Uri u = Uri.fromFile(fileIn);
                        uris.add(u);
                    }

                    emailIntent.putParcelableArrayListExtra( android.content.Intent.EXTRA_STREAM, uris);
                    sendMail(emailIntent);
                }
            }
        }
    }

    private String getDevEmailId()
    {
        // The developer address comes from the support section of the config and may be empty, in
        // which case mailAppLogs sends nothing.
        String id = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam( "support", "dev-email-id", "default");
        return id;
    }

    private void sendMail(Intent emailIntent){
            try {
                // The user picks a mail app from a chooser. If no app can handle the intent, the
                // exception is caught and logged, and the screen stays as it is.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            } catch (ActivityNotFoundException ex) {
                SpmLogger.LOGString_Message(TAG, "No Application Found to send Mail");
            }
    }

    private String getPromoCode()
    {
        SpmSacWrapper spmSacWrapper =    SpmSacWrapper.getSpmSacWrapperInstance();
        // An empty result hides the guest referral row in initGuestReferralOptionView.
        String promoCode = spmSacWrapper.getPromoCode();
        return promoCode;
    }

    private String getDiscountFromConfig()
    {
        // Returned as the raw config string and shown as the referral link text.
        String discount = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam( "support", "guest-referral-discount", "default");
        return discount;
    }

    /**
     * Maps the switch state to "on" or "off" and logs it under the "outcome" parameter of the
     * given event name.
     */
    private void logSettingEnabledFlurryEvent(String eventId, boolean enabled) {
        String outcome;
        if (enabled) {
            outcome = "on";
        } else {
            outcome = "off";
        }

        SpmFlurryLogger.logEvent(eventId, "outcome", outcome);
    }

}
