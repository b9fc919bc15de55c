/*
 * Runs the sign-in screen for a SAC account wrapper. It fills the fields from stored credentials,
 * checks and stores new ones, and calls sacLogin on the wrapper. Results come back later through
 * onSacOperationCompleteCallBack: a finished init starts a cached login, a successful login
 * requests the box directory, and a loaded directory puts a chosen box into _fragmentData and
 * passes control to the activity callback. The fragment listens to the wrapper from onAttach until
 * onDetach, or until the directory loads. A separate create-account path checks permissions and
 * then starts SpmSetup, whose callbacks store the new credentials and retry the cached login.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.renvito.slingPlayer.Activities.SpmPromoWebViewActivity;
import com.renvito.slingPlayer.Apollo.SpmApolloConstants;
import com.renvito.slingPlayer.Apollo.SpmApolloSetupListener;
import com.renvito.slingPlayer.Apollo.SpmPermissionChecker;
import com.renvito.slingPlayer.Apollo.SpmPermissionChecker.ePermissionResult;
import com.renvito.slingPlayer.Apollo.SpmSetupInitParams;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Application.SpmOptionalFeatures;
import com.renvito.slingPlayer.Application.SpmOptionalFeatures.Opt_Features;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericFragmentDialogBox;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.ISacEventsNotifyUI;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacErrorCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.SpmSacOpCode;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate.eSERefreshModeType;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;
import com.renvito.slingPlayer.spmSetup.SpmSetup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class SpmLoginFragment extends SpmBaseFragment implements 
ISacEventsNotifyUI, SpmApolloSetupListener.AccountCreated, SpmApolloSetupListener.SetupExited, SpmApolloSetupListener.SwitchToVideo
{
    /**
     * Dialog id used for every dialog this fragment shows, both the error messages and the
     * permission prompt.
     */
    private static final int DIALOG_SHOW_GENERIC_MESSAGE  = 10001;  //dialog id
    private EditText _loginUsernameEditText;
    private EditText _loginPasswordEditText;
    /**
     * Root view from onCreateView; initSlingBoxMarketing uses it to find the promo views and to
     * get a Context for starting the promo activity.
     */
    private View      _loginScreen;
    
    /**
     * Created only by createAccount; onStart and onStop pass lifecycle calls to it once it exists.
     */
    private SpmSetup _spmSetup;
    /**
     * Created only when the user accepts the permission prompt; it is cleaned up and set back to
     * null after its permission callback or in onStop.
     */
    private SpmPermissionChecker _permissionChecker = null;
    
	/**
	 * Bundle key set to true in _fragmentData when init succeeds, sent to the activity together
	 * with op-result -3.
	 */
	public static final String LOGIN_EVENT_INIT_COMPLETE = "login init complete";
    public static final String TAG = "LoginFragment";
    /**
     * Preference keys for the stored email and password; handleLoginClickButton and
     * onAccountCreated write them, and the auto-login checks, field filling and cached login read
     * them.
     */
    public static final String USER_E_MAIL_ID_SAC = "E-mail id";
	public static final String USER_PASSWORD_SAC = "user-sac pass";
	/**
	 * Config key looked up in the "support" set to find the promo page URL.
	 */
	public static final String SLINGBOX_MARKETING_URL = "slingbox-marketing-url";
    /**
     * Assigned only through newInstance; a fragment made by the public constructor keeps it null,
     * so every null-guarded wrapper path then does nothing.
     */
    SpmSacWrapper _spmSacWrapperInstance = null;
    
    /**
     * Stores the wrapper on the new instance and attaches args only when they are non-null.
     */
    public static SpmLoginFragment newInstance(SpmSacWrapper sacWrapperInstance, Bundle args)
    {
    	SpmLoginFragment loginFragment = new SpmLoginFragment();
    	loginFragment.setSacWrapperInstance(sacWrapperInstance);
    	if(args != null)
    	{
    		loginFragment.setArguments(args);
    	}
    	return loginFragment;
    }
    
    private void setSacWrapperInstance(SpmSacWrapper sacWrapperInstance)
    {
    	_spmSacWrapperInstance = sacWrapperInstance;
    }

    public SpmLoginFragment()
    {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        // Inflated without attaching to the container; the framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        
        _loginScreen      = view;

        SpmAppPreferenceStore preferenceStore = getPreferenceStore();
    	String szEmail = preferenceStore.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, null);
    	String szPass = preferenceStore.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, null);
    	int showLogin = preferenceStore.getIntegerValue("showLoginScreen", 0);
    	
    	// Auto-login applies only when both stored strings are non-empty and "showLoginScreen" is
    	// 0; for example, a stored email with an empty password leaves the fields visible with no
    	// progress indicator.
    	boolean loginCredentialsAvailable = ((!TextUtils.isEmpty(szEmail)) && (!TextUtils.isEmpty(szPass)) && showLogin == 0);
    	if (loginCredentialsAvailable)
    	{
    		// Both helpers look up views through getView() and do nothing while it returns null.
    		this.showLoginFields(false);
    		this.showProgress();
    	}


	        _loginUsernameEditText = (EditText) view.findViewById(R.id.sac_login_username_editText);
	        
	        _loginPasswordEditText = (EditText) view.findViewById(R.id.sac_login_password_editText);
	        // Enter or D-pad center on the password field hides the keyboard and submits. Only
	        // ACTION_DOWN acts, so one press submits once; any other key returns false and keeps
	        // its default handling.
	        _loginPasswordEditText.setOnKeyListener(new View.OnKeyListener() {
	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                boolean handled = false;
	                switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
	                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                        imm.hideSoftInputFromWindow(_loginPasswordEditText.getWindowToken(), 0);
	                        handleLoginClickButton();
	                        handled = true;
					
					}
	                }
	                return handled;
	            }
	        });

	        View loginButton = view.findViewById(R.id.sac_login_button);
	        loginButton.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                // Hiding the keyboard is best effort: getCurrentFocus can return null, and any
	                // exception is swallowed so the login still runs.
	                try {
	                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
	                            Context.INPUT_METHOD_SERVICE);
	                    if (inputManager != null){
	                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
	                                InputMethodManager.HIDE_NOT_ALWAYS);
	                    }
	                } catch (Exception exception) {
	                }
	                
	                handleLoginClickButton();
	            }

	        });
	        
	        // The create-account button gets a listener only when the E_EnableAppolloSetup
	        // optional feature is on; otherwise it is set to GONE. A layout without the button
	        // skips both steps.
	        Button createAccountButton = (Button) view.findViewById(R.id.sac_create_account_button);
	        if(createAccountButton != null)
	        {
	        	//if the feature is enabled
	        	if(SpmOptionalFeatures.getOptFeatures(Opt_Features.E_EnableAppolloSetup))
	        	{
					createAccountButton.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							SpmFlurryLogger.logEvent("Create Account tapped");
							onCreateAccountClicked();
						}
						
					});
		        	 
	        	}
	        	else
	        	{
	        		createAccountButton.setVisibility(View.GONE);
	        	}
	        }

        // Fields are filled after the listeners are attached. The promo section is tried here and
        // again after init completes, because the wrapper may not have finished init yet.
        populateEditTextFields();

        //check if marketing url is defined or not
        initSlingBoxMarketing();
        return view;
    }
    
    /**
     * Reveals the promo holder only when the URL config is non-empty and the wrapper reports init
     * complete; otherwise the holder keeps its layout visibility. A second call sets a fresh click
     * listener that replaces the earlier one.
     */
    private void initSlingBoxMarketing()
    {
    	final String url = getSBMarketingUrl();
    	if(!TextUtils.isEmpty(url) && _spmSacWrapperInstance != null && _spmSacWrapperInstance.isInitializationCompleted() == true)
    	{
    		View sbPromoHolder = _loginScreen.findViewById(R.id.slingbox_promo_holder);
    		if(sbPromoHolder != null)
    		{
    			sbPromoHolder.setVisibility(View.VISIBLE);

        		View launchButton = sbPromoHolder.findViewById(R.id.launch_sb_promo);
        		if(launchButton != null)
        		{
	        		launchButton.setOnClickListener(new View.OnClickListener()
	        		{
						@Override
						public void onClick(View v)
						{
							// Opens the promo web view with the URL under the "promo-url" extra;
							// url is final, so the listener uses the value read when the section
							// was set up.
							Intent intent = new Intent(_loginScreen.getContext(), SpmPromoWebViewActivity.class);
							intent.putExtra("promo-url", url);
	    	                _loginScreen.getContext().startActivity(intent);
	    	                
						}
	        		});
        		}
    		}
    	}
    }
    
    /**
     * Reads SLINGBOX_MARKETING_URL from set "support" with type "default"; returns null when there
     * is no wrapper, otherwise whatever getConfigParam gives.
     */
    private String getSBMarketingUrl()
    {
    	String launchUrl = null;
    	if(_spmSacWrapperInstance != null)
    	{
    		String szSetName = "support";
    		String configResourceKey = SLINGBOX_MARKETING_URL;
    		String szResType = "default";
    		launchUrl = _spmSacWrapperInstance.getConfigParam(szSetName, configResourceKey, szResType);
    	}
    	return launchUrl;
    }
    
    
    /*Function to populate credentials on the edit text fields*/
    private void populateEditTextFields()
    {
    	// Each field is set only when its stored value is non-empty, so an empty value leaves the
    	// field's current text. This needs onCreateView to have found both edit texts first.
    	String lEmail = null;
    	SpmAppPreferenceStore prefStore = getPreferenceStore();
    	if(prefStore != null)
    	{
    		lEmail = prefStore.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, lEmail);
    		if(!TextUtils.isEmpty(lEmail))
    		{
    			_loginUsernameEditText.setText(lEmail);
    		}
    		
    		String lPass = null;
    		lPass = prefStore.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, lPass);
    		if(!TextUtils.isEmpty(lPass))
    		{
    			_loginPasswordEditText.setText(lPass);
    		}
    	}
    }
   
 
    
    /**
     * Applies the same auto-login rule as onCreateView. If init is not complete, it starts init
     * and only shows progress; the cached login then runs from the ESacOpInit callback. If init is
     * already complete, it logs in right away.
     */
    @Override
	public void onResume()
    {
		super.onResume();

		if(_spmSacWrapperInstance != null)
		{
			boolean engineInitialized = _spmSacWrapperInstance.isInitializationCompleted();
	    	if(engineInitialized == false)
	    	{
	    		SpmLogger.LOGString(TAG, "Engine is not initialized" );
	    		String productName = SlingPlayerApplicationAttribs.getConfigProductCode();
    			String productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion(getApplication());
    			// Init uses the application context, product code and version. A false return is
    			// only logged, and no login is tried from here.
    			boolean initRet = _spmSacWrapperInstance.initialize(getActivity().getApplicationContext(),productName,productVersion);
	    		if(initRet == false)
	    		{
	    			//an error has happened
	    			SpmLogger.LOGString_Error(TAG, "spmSac initialization has failed pkg " );
	    		}
	    		else
	    		{
	    			SpmAppPreferenceStore preferenceStore = getPreferenceStore();
	    			String szEmail = preferenceStore.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, null);
	    			String szPass = preferenceStore.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, null);
	    			int showLogin = preferenceStore.getIntegerValue("showLoginScreen", 0);
		        	boolean loginCredentialsAvailable = ((!TextUtils.isEmpty(szEmail)) && (!TextUtils.isEmpty(szPass)) && showLogin == 0);
		        	if (loginCredentialsAvailable)
		        	{
		        		this.showProgress();
		        	}
	    		}
	        	
	    	}
	    	else
	    	{
	    		SpmLogger.LOGString(TAG, "Engine is initialized !!" );
    			SpmAppPreferenceStore preferenceStore = getPreferenceStore();
    			String szEmail = preferenceStore.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, null);
    			String szPass = preferenceStore.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, null);
    			int showLogin = preferenceStore.getIntegerValue("showLoginScreen", 0);
	        	boolean loginCredentialsAvailable = ((!TextUtils.isEmpty(szEmail)) && (!TextUtils.isEmpty(szPass)) && showLogin == 0);
	        	if (loginCredentialsAvailable)
	        	{
	        		this.showProgress();
		    		doCachedLogin();
	        	}
	    	}
		}
    }

    
	/**
	 * Checks the email format, then that the password is non-empty, sets an error on the first
	 * field that fails and stops there. On success it saves the credentials, resets
	 * "showLoginScreen" to 0 and calls doLogin.
	 */
	public boolean handleLoginClickButton() 
	{	
		boolean handleLogin = false;
		
        if (_loginUsernameEditText != null && !isvalidUsername(_loginUsernameEditText.getText().toString())) 
        {
            _loginUsernameEditText.setError(getString(R.string._sac_email_invalid));
        } 
        else if (_loginPasswordEditText != null && TextUtils.isEmpty(_loginPasswordEditText.getText().toString())) 
        {
            _loginPasswordEditText.setError(getString(R.string.no_pass));

        }
        else
        {	
        	String userName = _loginUsernameEditText.getText().toString();
        	String password = _loginPasswordEditText.getText().toString();
        	
        	SpmAppPreferenceStore store = getPreferenceStore();
        	String cachedUserName = store.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, null);
        	String cachedPassword = store.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, null);
            
            //check if we have different userName then cached value. If so, then we need to reset any last cached values
            if(cachedUserName != null && cachedPassword != null)
        	{
        		if(cachedUserName.equals(userName) == false)
        		{
        			clearLogPreferences();
        		}
        	}
 
        	store.setStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, userName);
        	store.setStringValue(SpmLoginFragment.USER_PASSWORD_SAC, password);
        	store.setIntegerValue("showLoginScreen", 0);
        	// saveAll persists the values before doLogin, so later cached logins read what was
        	// just typed.
        	store.saveAll();
        	
        	doLogin(userName, password);
        }
        
        return handleLogin;
	}
	
    /**
     * Falls back to "" so that missing values fail doLogin's emptiness check, which hides
     * progress. Called from onResume, the init callback and onSetupExited.
     */
    private void doCachedLogin()
    {
    	SpmAppPreferenceStore store = getPreferenceStore();
    	String userName = store.getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, "");
    	String password = store.getStringValue(SpmLoginFragment.USER_PASSWORD_SAC, "");
    	
    	SpmLogger.LOGString_Message(TAG, "doCachedLogin++ userName:"+userName);

    	doLogin(userName, password);

    }
    
	/**
	 * Returns with progress hidden when there is no wrapper or either credential is empty.
	 * Otherwise it shows progress and sends the login only after init has completed. If init is
	 * still running, nothing is sent and the init callback later calls doCachedLogin. When
	 * getInitErrorStatus returns false, the connect error dialog appears instead of a login.
	 */
	private void doLogin(String userName, String password)
	{
		if(_spmSacWrapperInstance == null || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) )
		{
			hideProgress();
			return;
		}
		
    	showProgress();
    	boolean initCompleted = _spmSacWrapperInstance.isInitializationCompleted();
    	if(true == initCompleted)
    	{
    		boolean initErrorStatus = _spmSacWrapperInstance.getInitErrorStatus();
    		if(initErrorStatus == false)
    		{
    			handleInitFailure();
    		}
    		else
    		{
		    	//get strings from resources
				String sacContext = null;
				String sacPolicy = null;
				String appPath = null;

				// Without an activity, context, policy and path stay null and sacLogin is still
				// called with those nulls.
				if(getActivity() != null)
				{
					Resources resources = getActivity().getResources();
			    	sacContext = resources.getString(R.string.sac_context);
			    	sacPolicy = resources.getString(R.string.sac_policy);
			    	ApplicationInfo spmAppInfo = getActivity().getApplicationInfo();
			    	if(spmAppInfo != null)
			    	{
			    		appPath = spmAppInfo.sourceDir;
			    	}
				}
	    		// The result arrives through onSacOperationCompleteCallBack with ESacOpLogin.
	    		_spmSacWrapperInstance.sacLogin(sacContext, sacPolicy, userName, password, appPath, null, null);
    		}
    	}
	}
	
	private void handleInitFailure()
	{
		showMessage(getString(R.string.Could_not_connect));
	}
	
	/**
	 * Resets per-account preferences to fixed defaults, then saves: the last box ids, lineup,
	 * video input, EPG country settings, and display and gesture options. Called only when the
	 * signed-in email changes.
	 */
	private void clearLogPreferences()
	{
		SpmAppPreferenceStore preferenceStore = getPreferenceStore();
		if(preferenceStore != null)
		{
			preferenceStore.setIntegerValue("last connected box", -1);
			preferenceStore.setStringValue("last selected box finder id", null);
			preferenceStore.setStringValue("Line Up Id", null);
			preferenceStore.setStringValue("last connected box finder id",null);
			preferenceStore.setIntegerValue("Video Input Type",-999);
        	preferenceStore.setStringValue("EPG-Country-No-Line_up-Id", "true");
        	preferenceStore.setStringValue("EPG-Country", "false");
        	preferenceStore.setIntegerValue("EPG-Country-Code",0);
        	preferenceStore.setStringValue("Non Controllable Device", "false");
        	preferenceStore.setStringValue("Home channel", null);
        	preferenceStore.setIntegerValue("VideoQuality", 0);
        	preferenceStore.setIntegerValue("Show control bar on connection", 1);
        	preferenceStore.setIntegerValue("Enable bitrate monitoring", 1);
        	preferenceStore.setIntegerValue("Channel up/down gesture setting", 1);
        	preferenceStore.setIntegerValue("RecentsGesture", 1);
        	preferenceStore.setIntegerValue("Auto send select", 0);
        	preferenceStore.setIntegerValue("Launch Preference", 0);
        	preferenceStore.setIntegerValue("Last EPG Channel Viewed", 0);
        	preferenceStore.setFloatValue("RemoteScale", -1.0F);
			preferenceStore.saveAll();
		}
	}
	
    /**
     * Empty input is invalid; otherwise the check matches the username field's current text
     * against Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean  isvalidUsername(String userName) 
    {
    	
		boolean valid = false;
		if (!TextUtils.isEmpty(userName)) {
			Matcher userNameMatcher = Patterns.EMAIL_ADDRESS.matcher(_loginUsernameEditText.getText().toString());
			valid = userNameMatcher.matches();
		}
        return valid;
    }

    /**
     * Reads "crc-check-enable" from the "support" config, and a non-numeric value counts as 0.
     * With status 1 it validates the installed APK path through validateApp and logs an analytics
     * event when the result is negative. With status 2 it logs that event only for
     * ESpmSacAppValidationFailedLogin. Any other status does nothing, and a null config is only
     * logged.
     */
    private void logFlurryEvent(SpmSacDelegate.SpmSacErrorCode aErrorCode)
    {
    	if(getActivity() != null && _spmSacWrapperInstance != null)
    	{
			String isCRCCheckFlurryEnabled = _spmSacWrapperInstance.getConfigParam("support", "crc-check-enable", "default");
			if(isCRCCheckFlurryEnabled != null)
			{
				int status = 0;
				try
		 		{
					status = Integer.parseInt(isCRCCheckFlurryEnabled);
		 		}
		 		catch(NumberFormatException e)
		 		{
		 			e.printStackTrace();
		 		}
				if(1 == status)
				{
			    	ApplicationInfo spmAppInfo = getActivity().getApplicationInfo();
			    	if(spmAppInfo != null)
			    	{
			    		String appPath = spmAppInfo.sourceDir;
			    		int retVal = _spmSacWrapperInstance.validateApp(appPath);
			    		if(retVal < 0)
			    		{
			    			SpmLogger.LOGString(TAG, "Spm application is pirated, logging flurry");
			    			SpmFlurryLogger.logEvent("Licensing: Usage of cracked SlingPlayer");
			    		}
			    		else
			    		{
			    			SpmLogger.LOGString(TAG, "Spm application is valid..");
			    		}
			    	}
				}
				else if((2 == status) && (SpmSacErrorCode.ESpmSacAppValidationFailedLogin == aErrorCode))
				{
					SpmFlurryLogger.logEvent("Licensing: Usage of cracked SlingPlayer");
				}
			}
			else
			{
				SpmLogger.LOGString_Error(TAG, "config for checking CRC integrity is not enabled");
			}
    	}
    }
    
	/**
	 * Sends the stored email, passed through getSHAEncoding, as "account_name" metadata to the
	 * crash reporting library. It is skipped when no email is stored or there is no wrapper. If
	 * put throws, an empty object is still sent.
	 */
	private void logMetaDataToCrittercism() 
	{
		
		String userName = getPreferenceStore().getStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC,null);
		if(userName != null && _spmSacWrapperInstance != null)
		{
			JSONObject metadata = new JSONObject();
			String accountName = "account_name";
			try {
				String szEncodedString = _spmSacWrapperInstance.getSHAEncoding(userName);
				metadata.put(accountName, szEncodedString);
			} catch (JSONException e) {
				SpmLogger.LOGString(TAG, "failed to log meta data for crittercism");
			}
			Crittercism.setMetadata(metadata);

		}
	}
    
	/**
	 * Handles every login result. Analytics and metadata come first. Success then requests the box
	 * directory; an invalid account or failed authentication shows the credentials error; app
	 * validation failure shows the license message; any other code shows the server-down message.
	 * Each message dialog's default button hides progress and shows the fields again.
	 */
	private void handleSPEK_OperationCompleteLogin(SpmSacErrorCode aErrorCode)
	{
		logFlurryEvent(aErrorCode);
		logMetaDataToCrittercism();
		if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
		{
			// The result arrives through ESacOpGetSACBoxList; the wrapper is non-null here,
			// because doLogin sends a login only after checking it.
			_spmSacWrapperInstance.GetSacBoxDirectory();
			
		}
		else if ((SpmSacErrorCode.ESpmSacInvalidAccount == aErrorCode) || (SpmSacErrorCode.ESpmSacAuthenticationFailed == aErrorCode))
		{
			SpmLogger.LOGString_Error(TAG, "In handleSPEK_OperationCompleteLogin (invalid account) aErrorCode = "+aErrorCode);
			showMessage(getString(R.string._sac_pass_user_name_invalid));
		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "In handleSPEK_OperationCompleteLogin  aErrorCode = "+aErrorCode);

			if(SpmSacErrorCode.ESpmSacAppValidationFailedLogin == aErrorCode)
			{
				showMessage(getString(R.string.no_license));
			}
			else
			{
				showMessage(getString(R.string.Error_SAC_Server_Down));
			}

		}
	}
	
	/**
	 * On success with an activity callback, it fills the chosen box into _fragmentData, sets
	 * op-result -1, passes control to the activity and unregisters, so later wrapper events stop
	 * reaching this fragment. A failure is only logged and leaves progress showing.
	 */
	private void handleSPEK_OperationCompleteSacDirectory(SpmSacErrorCode aErrorCode)
	{
		if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
		{
			if (_activityCallback != null) 
			{
				 fillLastConnectedBoxBundle();
				 _fragmentData.putInt("op-result", -1);
				 _activityCallback.onFragmentInteraction(this, _fragmentData);
				 _spmSacWrapperInstance.unRegisterSacEventListener(this);
			}


		}
		else
		{
			SpmLogger.LOGString_Error(TAG, "In handleSPEK_OperationCompleteSacDirectory: aErrorCode = "+aErrorCode);
		}
	}
	
	/**
	 * Sends each operation to its handler by op code; unknown codes are ignored. After any init
	 * result, success or not, it runs doCachedLogin and retries the promo setup; doLogin itself
	 * checks the init state again. A successful init also tells the activity with op-result -3.
	 */
	@Override
	public void onSacOperationCompleteCallBack(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode)
	{
		if(aOpCode == SpmSacOpCode.ESacOpInit)
		{
			if (SpmSacErrorCode.ESpmSacSuccess == aErrorCode)
			{
				if(_fragmentData != null && _activityCallback != null)
				{
					_fragmentData.putBoolean(LOGIN_EVENT_INIT_COMPLETE, true);
					_fragmentData.putInt("op-result", -3);
					_activityCallback.onFragmentInteraction(this, _fragmentData);
				}
			}
			doCachedLogin();
			initSlingBoxMarketing();
		}
		else if(aOpCode == SpmSacOpCode.ESacOpLogin)
		{
			handleSPEK_OperationCompleteLogin(aErrorCode);
		}
		else if(SpmSacOpCode.ESacOpGetSACBoxList == aOpCode)
		{
			handleSPEK_OperationCompleteSacDirectory(aErrorCode);
		}

	}

	/**
	 * Required by ISacEventsNotifyUI; errors outside the operation callbacks are not handled here.
	 */
	@Override
	public void onSacErrorCallBack(SpmSacErrorCode aErrorCode) {
		
	}

	/**
	 * Required by ISacEventsNotifyUI; refresh events are ignored.
	 */
	@Override
	public void onSacRefreshEventCallBack(eSERefreshModeType a_RefreshModeType) {
	
	}
	
    /**
     * Clears the full-screen UI flags, locks portrait and registers for wrapper events; this
     * registration pairs with the unregister in onDetach.
     */
    @Override
    public void onAttach(Activity activity) 
    {
    	super.onAttach(activity);
    	//reset the fullscreen UI system flags
    	SpmSystemManager.resetFullscreenUiFlags(activity);
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	if(_spmSacWrapperInstance != null)
    	{
    		_spmSacWrapperInstance.registerSacEventListener(this);
    	}
    }

    @Override
    public void onDetach() 
    {
    	super.onDetach();

    	if(_spmSacWrapperInstance != null)
    	{
    		_spmSacWrapperInstance.unRegisterSacEventListener(this);	
    	}
    }
    
    /**
     * Hiding uses INVISIBLE rather than GONE, so the holder keeps its layout space; nothing
     * happens before the view exists.
     */
    private void showLoginFields(boolean show)
    {
    	View view = getView();
    	if(view != null)
    	{
    		View loginFieldsHolder = view.findViewById(R.id.sac_login_fields_holder);
    		if(show == true)
    		{
    			loginFieldsHolder.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			loginFieldsHolder.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    
    /**
     * Shows a single OK button. The null listener selects the default handler in showDialog, which
     * hides progress and shows the fields again.
     */
    private void showMessage(String textMsg)
    {
    	showDialog(DIALOG_SHOW_GENERIC_MESSAGE, R.string.generic_error_title, textMsg, R.string.ok , -1, null);
    }
    
    /**
     * Builds the body text from the "text_body" layout looked up by name and shows a
     * non-cancelable dialog tagged "fragment_edit_name". An IllegalStateException from show is
     * swallowed, so the dialog is dropped in that case. Nothing is shown without an activity.
     */
    private void showDialog(int DialogId, int dialogTitleId, String textMsg, int buttonYes, int buttonNo, ISBGenericDialogInterface aListener)
    {
    	FragmentActivity fragmentActivity = getActivity();
    	FragmentManager fragmentManager = fragmentActivity != null ? fragmentActivity.getSupportFragmentManager() : null;
    	if(fragmentActivity != null && fragmentManager != null)
    	{
			LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			int textbodyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout",
					"text_body", false);
			final TextView text = (TextView) inflater.inflate(textbodyLayoutId, null);
			text.setText(textMsg);
	
			ISBGenericDialogInterface listener = aListener;
			if(listener == null)
			{
				listener = new ISBGenericDialogInterface(){
		
					@Override
					public boolean onButtonClick(int _dialogId,
							ISBGenericDialogInterface.ButtonType aButtonType) 
					{
						hideProgress();
						showLoginFields(true);
						return true;
					}
					
				};
			}
			SpmGenericFragmentDialogBox dialog   = new SpmGenericFragmentDialogBox(getActivity(),
		 					listener,
		 					DialogId,
		                    -1,
		                    dialogTitleId,
		                    text,
		                    buttonYes,
		                    buttonNo,
		                    -1);
			 
		 	dialog.setCancelable(false);
		 	try {
				dialog.show(fragmentManager, "fragment_edit_name");
			}  catch (IllegalStateException  e) {
			}
    	}
    }
    
	/**
	 * Both progress helpers do nothing until getView returns the created view.
	 */
	private void showProgress()
	{
		View view = getView();
		if(view!=null)
		{
			view.findViewById(R.id.sac_login_progress).setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress()
	{
		View view=getView();
		if(view!=null)
		{
			view.findViewById(R.id.sac_login_progress).setVisibility(View.GONE);
		}
	}
    
   /**
    * Chooses the box to open. It searches the loaded directory for the stored last finder id and
    * records that box's index. If the directory holds exactly one box, that box is chosen anyway
    * and saved as the last box. For example, with three boxes and a match on the second, index is
    * 1; with no match, the box is null and the index -1. It returns true when a box was chosen and
    * uses the global wrapper instance, not the field.
    */
   boolean fillLastConnectedBoxBundle()
    {
    	boolean lastConnectedBoxBundleFilled = false;
    	int lastConnectedBoxIndex = -1;
    	SpmSlingBox lastConnectedBox = null;
		String lLastConnectedBox = SpmDirectoryFragment.getLastConnectedBox(getPreferenceStore());
		ArrayList<SpmSlingBox> dirInfo  = new ArrayList<SpmSlingBox>();
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		spmSac.LoadSacBoxDirectory(dirInfo);

		if(!TextUtils.isEmpty(lLastConnectedBox))
		{
			SpmSlingBox l_CurrentBoxInfo = null;
			int index = 0;
			for(Iterator<SpmSlingBox> lIter = dirInfo.iterator(); lIter.hasNext();)
			{
				l_CurrentBoxInfo = lIter.next();

				if(l_CurrentBoxInfo.getFinderIDString().equals(lLastConnectedBox))
				{
					SpmLogger.LOGString_Message(TAG, "found the box and the box details areName == "+l_CurrentBoxInfo.getBoxName());
					lastConnectedBox  = l_CurrentBoxInfo;
					lastConnectedBoxIndex = index;
					lastConnectedBoxBundleFilled = true;
					break;

				}

				index++;
				// Runs only for boxes that did not match, because the break skips it on a match.
				SpmLogger.LOGString_Message(TAG, "Slingbox Name =="+l_CurrentBoxInfo.getBoxName());
			}

		}
		if(1 == dirInfo.size())
		{
			lastConnectedBox = dirInfo.get(0);
			lastConnectedBoxIndex = 0;
			SpmDirectoryFragment.setLastConnectedBox(getPreferenceStore(),lastConnectedBox.getFinderIDString());
			lastConnectedBoxBundleFilled = true;
		}
		if(_fragmentData != null)
		{
			_fragmentData.putParcelable("Selected Slingbox object", lastConnectedBox);
			_fragmentData.putInt("Selected Slingbox", lastConnectedBoxIndex);
			
		}
		return lastConnectedBoxBundleFilled;
	
    }
   
   /**
    * Setup receives lifecycle calls only after createAccount has created it.
    */
   @Override
   public void onStart()
   {
	   super.onStart();
	   if (_spmSetup != null){   
		   _spmSetup.onStart();
	   }
   }
   
   /**
    * Passes whether the activity is finishing. The permission checker is released on every stop,
    * which drops any pending permission request.
    */
   @Override
   public void onStop()
   {
	   super.onStop();
	  if (_spmSetup != null)
	  {
		  FragmentActivity activity = getActivity();
		  if (activity != null)
		  {
			  _spmSetup.onStop(activity.isFinishing(), activity.getApplicationContext());
		  }
	  }
	  
	  if(_permissionChecker != null)
	  {
		  _permissionChecker.cleanUp();
		  _permissionChecker = null;
	  }
   }

	/**
	 * Writes the new credentials to the store without calling saveAll or clearing old box
	 * preferences; doCachedLogin reads them when setup exits.
	 */
	@Override
	public void onAccountCreated(String userName, String password)
	{
		SpmLogger.LOGString_Message(TAG, "onAccountCreated++ userName:"+userName);
		
		SpmAppPreferenceStore store = getPreferenceStore();
		if(store != null)
		{
			store.setStringValue(SpmLoginFragment.USER_E_MAIL_ID_SAC, userName);
			store.setStringValue(SpmLoginFragment.USER_PASSWORD_SAC, password);
		}
	}

	@Override
	public void onSetupExited()
	{
		SpmLogger.LOGString_Message(TAG, "onSetupExited++");
		// Retries login with whatever credentials are stored now, including ones set by
		// onAccountCreated.
		doCachedLogin();
	}

	/**
	 * Saves the returned box's finder id as the last box, so fillLastConnectedBoxBundle chooses it
	 * after the next directory load, and forces a fresh stream.
	 */
	@Override
	public void onSwitchToVideo(SpmSlingBox slingBox)
	{
		SpmLogger.LOGString_Message(TAG, "onSwitchToVideo++");
		if(slingBox != null)
		{
			//setting last finderId as the slingbox returned from apollo
			SpmDirectoryFragment.setLastConnectedBox(getPreferenceStore(),slingBox.getFinderIDString());
			//force a new stream on the next start of the video player
			SlingPlayerApplication.setForceStream(true);
		}
	}
	
	   /**
	    * Activity results reach the permission checker only while a permission request is active.
	    */
	   @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {

		   if(_permissionChecker != null)
		   {
			   _permissionChecker.onActivityResult(requestCode, resultCode, data);
		   }
	}
	   
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	if(_permissionChecker != null)
    	{
    		_permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }

	/**
	 * When setup permissions are missing, it shows an OK/Cancel explanation dialog. OK creates the
	 * checker if needed and requests the permissions, and a granted result runs createAccount. The
	 * checker is released after any result; Cancel only closes the dialog. With permissions
	 * present, it goes straight to createAccount.
	 */
	private void onCreateAccountClicked()
	{
		boolean result = SpmPermissionChecker.isApolloSetupPermissionAvailable(this);
		if(!result)
		{
	    	ISBGenericDialogInterface listener = new ISBGenericDialogInterface()
	    	{
				@Override
				public boolean onButtonClick(int _dialogId, ButtonType aButtonType)
				{
					if(ButtonType.EButtonYes == aButtonType)
					{
						if(_permissionChecker == null)
						{
							_permissionChecker = new SpmPermissionChecker();
						}
						_permissionChecker.getApolloPermissions(SpmLoginFragment.this,
								new SpmPermissionChecker.ISpmPermissionResult()
								{
									@Override
									public void onPermissionCallback(ePermissionResult aPermissionResult)
									{
										if(ePermissionResult.eGranted == aPermissionResult)
										{
											createAccount();
										}
										_permissionChecker.cleanUp();
							    		_permissionChecker = null;
									}
								});
							
					}
					 return true;
				}
	    		
	    	};
	    	
			showDialog(DIALOG_SHOW_GENERIC_MESSAGE, R.string.setup_title_location , getString(R.string.setup_refresh_msg_login), R.string.ok , R.string.cancel, listener);

		}
		else
		{
			createAccount();
		}

	}
	
	/**
	 * Creates a new SpmSetup on each call, replacing any earlier one. The launch URL comes from
	 * config key "sb-setup-create-account-url" with a built-in fallback, and this fragment is
	 * registered for all three setup callbacks. It uses the wrapper without a null check.
	 */
	private void createAccount()
	{
		_spmSetup = new SpmSetup(getActivity());
		String url  = SpmApolloConstants.getLaunchURL(getActivity(), _spmSacWrapperInstance.getSac(), 
				"sb-setup-create-account-url", "http://account-setup.example/android/index/#/account");
		SpmSetupInitParams param = new SpmSetupInitParams();
		param.setSetupUrl(url);
		param.setSpmSac(_spmSacWrapperInstance.getSac());
		param.setAccountCreatedListener(this);
		param.setSwitchToVideoListener(this);
		param.setSetupExitedListener(this);
		
		_spmSetup.startSetup(param);
	}

}
