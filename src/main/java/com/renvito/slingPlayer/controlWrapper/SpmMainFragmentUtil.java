/*
 * Static helpers that the player's screens call on launch, resume, background and exit. They
 * decide which blocking dialogs to show, when to reload configuration, and how to start, stop or
 * restart app-wide services. Most decisions read tuning values from the SAC wrapper singleton's
 * "support" config set and keep timestamps or flags in the application preference store, so each
 * call compares against what earlier calls saved. Every failed check ends in ShowCustomDialog,
 * which maps a numeric dialog id to a non-cancelable dialog fragment and passes the caller's
 * listener through. Deep links flow from checkIfDeepLink through isDeepLinkIntent and
 * isDeepLinkingEnabled to processDeepLinkChannelReceived, and startDeepLink, the only instance
 * method, adds a directory check on top.
 */
package com.renvito.slingPlayer.controlWrapper;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Pellalin.SpmPellalinWrapper;
import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Apollo.SpmApolloScanner;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.Application.SpmOptionalFeatures;
import com.renvito.slingPlayer.Fragments.SpmDirectoryFragment;
import com.renvito.slingPlayer.Fragments.SpmIntroFragment;
import com.renvito.slingPlayer.IAP.ISpmIAPCallback;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmConnectStatsInfo;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;
import com.renvito.slingPlayer.spmSac.SpmSacConstants;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/*
 * Common utilities shared by the main and disconnected screens
 */
public class SpmMainFragmentUtil {

	/**
	 * Log tag used by every logging call in this class.
	 */
	private static final String _TAG = "SpmMainFragmentUtil";
	/**
	 * One hour in milliseconds (1000 × 60 × 60 = 3,600,000); refreshDirectory falls back to it
	 * when the config gives no reinit interval.
	 */
	private static final long REFRESH_TIME_IN_MS = 1000 * 60 * 60;
	/**
	 * One day in milliseconds (3,600,000 × 24 = 86,400,000); checkIfUpdateAvailable uses it as the
	 * gap before showing the update dialog again when the config gives no interval. Unlike the
	 * config value, it is already in milliseconds and is not scaled again.
	 */
	private static final long UPDATE_SHOW_INTERVAL_IN_MS = 1000 * 60 * 60 * 24;
	private static final String PREF_DO_NOT_SHOW_FREE_APP_PROMO = "do-not-show-FreeApp-Promo";
	private static final String CONFIG_FREE_APP_PROMOTION_URL = "free-app-promotion-url";
	private static final String CONFIG_ENABLE_FREE_APP_PROMOTION = "enable-free-app-promotion";

	/**
	 * Fallback comma-separated list of layout resource names for the intro screens, used by
	 * getIntroLayoutIds when the config value is null or empty. Each name is resolved separately
	 * at run time, so a name with no matching layout drops out without affecting the others.
	 */
	private static final String K_DEFAULT_INTRO_SCREEN_IDS = "intro_new_player,intro_gallery,intro_score";

    /**
     * Tells the given manager that the app is going to the background; a null manager makes this a
     * no-op, and the activity argument is not read.
     */
    public static void updateZeusOnGoingToBackground(FragmentActivity aActivity, SpmZeusManager _zeusManager)
    {

        if(_zeusManager != null)
        {
            _zeusManager.appGoingToBackground();
        }
    }

    /**
     * Re-initialises the manager on return to the foreground, but only when the manager and the
     * SAC wrapper both exist and the wrapper reports a logged-in user. The false flag passed below
     * marks this call as a resume rather than the first launch.
     */
    public static void updateZeusOnGoingToForeground(FragmentActivity aActivity, SpmZeusManager _zeusManager) {

        SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

        if(_zeusManager != null && sacWrapper != null && sacWrapper.IsLoggedIn() )
        {
            boolean a_InitialLaunch = false;
            _zeusManager.initZeus(aActivity , a_InitialLaunch);
        }
    }

    /**
     * Fetches the manager singleton and runs initZeus only while the member profile is not yet
     * updated, so calls made after a successful update skip the init. The returned instance may be
     * null, in which case nothing is initialised.
     */
    public static SpmZeusManager initAndGetZeus(FragmentActivity aActivity , boolean aInitialLaunch)
    {
		SpmZeusManager zeusManager = SpmZeusManager.getInstance();
        if(zeusManager != null)
        {
        	if ( !zeusManager.isMemberProfileUpdated()) {
        		zeusManager.initZeus(aActivity , aInitialLaunch);
        	}
        }
		return zeusManager;
	}

    /**
     * Builds the dialog for aDialogId, shows it through a fragment and returns it; an id not
     * listed returns null and shows nothing. Ids 10009 and 10012 inflate the conflict_body layout,
     * set its caption and offer the conflict yes/no buttons. The other ids inflate text_body,
     * whose root view is cast straight to TextView, and set a message there. Layouts, view ids and
     * the style are all resolved by name through SpmAppUtils, and the listener and dialog id are
     * handed to the dialog box.
     */
    public static Dialog ShowCustomDialog(FragmentActivity aActivity, ISBGenericDialogInterface aListener, int aDialogId)
    {
    	Dialog dlg = null;
    	LayoutInflater inflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Style looked up by name and applied to every dialog built below.
        int styleId = SpmAppUtils.getFileResourceID(aActivity, "style", "CustomBkGrnd", false);

    	switch(aDialogId)
    	{
    	case 10009:
    	{
    		int conflictBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "conflict_body" , false );
    		// The body is inflated without a parent, and its caption is found through an id
    		// resolved from its name, so the layout must keep a TextView named conflict_caption.
    		View dialogBody = inflater.inflate(conflictBodyLayoutId, null);
    		int conflictCaptionId = SpmAppUtils.getFileResourceID(aActivity , "id" , "conflict_caption" , false );
    		TextView text = (TextView) dialogBody.findViewById(conflictCaptionId);
    		text.setText(R.string.Error_Wrong_Password_connect);
            dlg = new SBGenericDialogBox(aActivity,
                                              aListener,
                                              aDialogId,
                                              -1,
                                              R.string.invalid_passwd_title,
                                              dialogBody,
                                              R.string.conflict_dlg_yes_txt,
            								  R.string.conflict_dlg_no_txt,
                                              -1,
                                              styleId);
    		break;
    	}

        case 10012:
        {
            int conflictBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "conflict_body" , false );
            View dialogBody = inflater.inflate(conflictBodyLayoutId, null);
            int conflictCaptionId = SpmAppUtils.getFileResourceID(aActivity , "id" , "conflict_caption" , false );
            TextView text = (TextView) dialogBody.findViewById(conflictCaptionId);
            text.setText(R.string.no_pass_text);
            dlg = new SBGenericDialogBox( aActivity,
                                         aListener,
                                         aDialogId,
                                         -1,
                                         R.string.passwd_not_set,
                                         dialogBody,
                                         R.string.conflict_dlg_yes_txt,
                                         R.string.conflict_dlg_no_txt,
                                         -1 ,
                                         styleId);
            break;
        }

    	case 10008:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		// text_body must have a TextView as its root, because the inflated root is cast
    		// directly and receives the message.
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.Error_SAC_No_SlingBox);
            dlg = new SBGenericDialogBox( aActivity,
			       	  					  aListener,
			       	  					  aDialogId,
			       	  					  -1,
			       	  					  R.string.generic_error_title,
			       	  					  text,
			       	  					  R.string.ok,
			       	  					  -1,
                                          -1 ,
                                          styleId);
            break;
    	}
    	case 10026:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.Error_NGSB_No_Password);
            dlg	= new SBGenericDialogBox( aActivity,
			 		  					      aListener,
			 		  					      aDialogId,
			 		  					      -1,
			 		  					      R.string.passwd_not_set,
			 		  					      text,
			 		  					      R.string.ok,
			 		  					      -1,
                                              -1 ,
                                              styleId);
            break;
    	}
    	case 10025:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.Error_NGSB_Wrong_Password);
            dlg	= new SBGenericDialogBox( aActivity,
			 		  					      aListener,
			 		  					      aDialogId,
			 		  					      -1,
			 		  					      R.string.generic_error_title,
			 		  					      text,
			 		  					      R.string.ok,
			 		  					      -1,
                                              -1 ,
                                              styleId);
            break;
    	}
    	case 10010:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.roaming_text);
            dlg = new SBGenericDialogBox( aActivity,
             	  					       aListener,
             	  					       aDialogId,
             	  					       -1,
             	  					       R.string.roaming_title,
             	  					       text,
             	  					       R.string.ok,
             	  					       -1,
                                           -1 ,
                                           styleId);
             break;
    	}
    	case 10011:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.Error_Invalid_FinderID);
            dlg = new SBGenericDialogBox( aActivity,
             	  					       aListener,
             	  					       aDialogId,
             	  					       -1,
             	  					       R.string.generic_error_title,
             	  					       text,
             	  					       R.string.ok,
             	  					       -1,
                                           -1 ,
                                           styleId);
             break;
    	}
    	case 10019:
    	{
    		int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
    		TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.deviceFilteredMsg);
            dlg = new SBGenericDialogBox( aActivity,
             	  					       aListener,
             	  					       aDialogId,
             	  					       -1,
             	  					       R.string.generic_error_title,
             	  					       text,
             	  					       R.string.ok,
             	  					       -1,
                                           -1 ,
                                           styleId);
             break;
    	}

        case 10020:
        {
            int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.app_update_available_text);
            // Update prompt with update and ignore buttons; checkIfUpdateAvailable is the caller
            // that shows it.
            dlg = new SBGenericDialogBox( aActivity,
                                        aListener,
                                        aDialogId,
                                        -1,
                                        R.string.app_update_available_title,
                                        text,
                                        R.string.app_update_ok,
                                        R.string.app_update_ignore,
                                        -1,
                                        styleId);
            break;
        }

        case 10024:
        {
            int textBodyLayoutId  = SpmAppUtils.getFileResourceID(aActivity , "layout" , "text_body" , false);
            TextView text = (TextView) inflater.inflate(textBodyLayoutId, null);
            text.setText(R.string.spm_force_config_update);
            // Shown by checkIfForceConfigUpdate; it reuses the update title and buttons with a
            // different message.
            dlg = new SBGenericDialogBox( aActivity,
                                        aListener,
                                        aDialogId,
                                        -1,
                                        R.string.app_update_available_title,
                                        text,
                                        R.string.app_update_ok,
                                        R.string.app_update_ignore,
                                        -1,
                                        styleId);
            break;
        }
    	default:
    		break;
    	}
    	
    	// Every dialog built here is made non-cancelable, so back presses and taps outside it do
    	// not dismiss it.
    	if( null != dlg )
		{
			dlg.setCancelable(false);
			SpmGenericDialogFragment frag = new SpmGenericDialogFragment( );
			// The fragment receives the dialog object itself rather than a bundle, and it is shown
			// under the fixed tag NonStreamingDialog.
			frag.setArguments(dlg);
			// perform fragment transaction
			FragmentTransaction ft = aActivity.getSupportFragmentManager().beginTransaction();
			// UI operations should be done in main thread

			frag.show(ft, "NonStreamingDialog");
		}
    	return dlg;
    }
    
    /**
     * The function validates the new SlingBox info, updates the new details in SAC Engine.
     * @param aIndex
     * @param aSlingBox
     * @param _dialogBody
     * @return true - if updated the sling box info to SAC.
     */
    public static boolean updateBox(FragmentActivity aActivity, int aIndex, SpmSlingBox aSlingBox,Dialog _dialogBody)
    {
    	// Reads the password field and the admin switch from the dialog through ids resolved by
    	// name, skipping any id that resolves to -1 and any view that is absent. It then hands
    	// both values to updateSacBox. Returns true whenever a non-empty password was found,
    	// without consulting updateSacBox's own result. An empty or missing password leaves the
    	// box untouched and returns false.
    	boolean aUpdated = false;
    	String password= null;
		boolean isAdmin = false;
        if( null != _dialogBody )
        {
	    	int conflictPasswordId = SpmAppUtils.getFileResourceID(aActivity, "id", "conflict_password", false);
	    	if(-1 != conflictPasswordId)
	    	{
		        EditText passText = (EditText) _dialogBody.findViewById(conflictPasswordId);
		        if( null != passText )
		        {
		        	password = passText.getText().toString();
		        }
	    	}
		        
	        int isAdminCheckBoxId = SpmAppUtils.getFileResourceID(aActivity, "id", "isAdmin_CheckBox", false);
	        if(-1 != isAdminCheckBoxId)
	        {
	        	SwitchCompat adminCheck = (SwitchCompat) _dialogBody.findViewById(isAdminCheckBoxId);
	        	if(  null != adminCheck  )
	        	{
	        		isAdmin = adminCheck.isChecked();
	        	}
	        }
        }

    	// TextUtils.isEmpty treats null and an empty string alike, so a dialog with no password
    	// field also stops here.
    	if( !TextUtils.isEmpty(password) )
    	{
    		updateSacBox( aIndex,  aSlingBox,  password, isAdmin);
    		aUpdated = true;
    	}
    	
    	return aUpdated;
    }

    /**
     * Shows dialog 10009, the conflict-body password prompt, only when both the activity and the
     * listener are non-null.
     */
    public static void handleBoxListRefresh(FragmentActivity aActivity, ISBGenericDialogInterface aListener)
    {
    	if( (null != aActivity) && (null != aListener) )
    	{
    		ShowCustomDialog(aActivity, aListener, 10009);
    	}
    }

    public static void checkIfForceConfigUpdate(FragmentActivity aActivity, ISBGenericDialogInterface aListener)
    {
        SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        int FORCE_CONFIG_UPDATE_DEFAULT_VALUE = -1; //-1 indicates no force config update, any positive value means there is force config update
        // Zero and negative values, including the -1 default for an absent key, show nothing. Any
        // positive stored value shows dialog 10024 on every call, because nothing here clears the
        // key.
        int isForceConfigUpdate =  preferenceStore.getIntegerValue("config force update", FORCE_CONFIG_UPDATE_DEFAULT_VALUE);
        if( (isForceConfigUpdate > 0 ) && (null != aActivity) && (null != aListener)  )
        {
        	ShowCustomDialog( aActivity, aListener, 10024);
        }
    }

    /**
     * Opens the store listing for this app's own package through a market: details URI. CLEAR_TOP
     * with NEW_TASK starts it in its own task, and startActivityIfNeeded with request code 0 lets
     * the system skip the launch when the current activity would itself be the target.
     */
    public static void startMarketApp(FragmentActivity aActivity)
    {
        if(aActivity != null)
        {
			String appPackageName = new String();
			appPackageName = aActivity.getPackageName();
			String url = "market://details?id=" + appPackageName;
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			aActivity.startActivityIfNeeded(i, 0);
        }
    }
    
    /**
     * Creates an in-app purchase wrapper and returns it only when the paid-app option is off;
     * otherwise it returns null. The wrapper fetches inventory asynchronously. The callback caches
     * the purchase details when the user is premium, clears them otherwise, and then uninitialises
     * the same wrapper, so after the inventory callback the returned instance is already
     * uninitialised.
     */
    public static SpmIAPWrapper initIAP(FragmentActivity aActivity )
    {
    	SpmIAPWrapper iapWrapperInstance = null;

        if( ! SpmOptionalFeatures.getOptFeatures( SpmOptionalFeatures.Opt_Features.E_EnablePaidApp) ) {

            // Held in a final local so that the anonymous callback can reach the same instance and
            // uninitialise it.
            final SpmIAPWrapper _IAPWrapperInstance = new SpmIAPWrapper();
            iapWrapperInstance = _IAPWrapperInstance;
            iapWrapperInstance.initializeIAP(aActivity, new ISpmIAPCallback()
                {
                    @Override
                    public void onInventoryFetchComplete(boolean a_IsPremium, Purchase a_PurchasedItemInfo, SkuDetails a_IapProductInfo)
                    {
                        SpmAppPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();

                        SpmLogger.LOGString(_TAG, "onInventoryFetchComplete ++ IsPremium = " + a_IsPremium);
                        // The premium branch stores the returned purchase in preferences; the
                        // other branch clears any cached purchase details.
                        if (true == a_IsPremium) // Successfully Upgraded
                        {
                            SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
                        }
                        else
                        {
                            SpmLogger.LOGString(_TAG, "onInventoryFetchComplete resetPurchaseDetails");
                            SpmIAPWrapper.resetPurchaseDetails(store);
                        }
                        _IAPWrapperInstance.unInitializeIAP();
                    }

                    @Override
                    public void onPurchaseCompleted(boolean a_IsPremium, Purchase a_PurchasedItemInfo) {
                        SpmLogger.LOGString(_TAG, "onPurchaseCompleted ++ a_IsPremium = " + a_IsPremium);
                    }

                    @Override
                    public void onError(String error) {
                        SpmLogger.LOGString(_TAG, "IAP  ++ onError = " + error);
                    }
                });
        }
    	return iapWrapperInstance;
    }
    
    /**
     * Null-tolerant counterpart for callers that hold the result of initIAP, which is null when
     * the paid-app option is on.
     */
    public static void uninitializeIAP(SpmIAPWrapper _IAPWrapperInstance)
    {
    	if( null != _IAPWrapperInstance)
    	{
    		_IAPWrapperInstance.unInitializeIAP();
    	}
    }

    /**
     * Returns an intro fragment only when the configured list of intro layout names differs from
     * the list saved at the last showing and at least one name resolves to a layout; otherwise it
     * returns null. Example: with nothing saved and the default three-name list, the lists differ,
     * so the list is saved and the fragment is built. On the next call the saved list equals the
     * config, and null comes back until the config changes.
     */
    public static SpmIntroFragment createIntroFragment(FragmentActivity aActivity )
    {
        SpmIntroFragment fragment = null;
        SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();

        boolean showIntro = false;
        String currentFeatures =  preferenceStore.getStringValue("feature-resource-ids", null);
        String newFeatures = getIntroLayoutIds();
        if (! TextUtils.isEmpty(newFeatures) ) {
            if (!newFeatures.equals(currentFeatures)) {
                ArrayList<Integer> resourceIds = getMappedIntroLayoutIds( aActivity );
                if (null != resourceIds && resourceIds.size() > 0) {
                    showIntro = true;
                }
            }
        }

        SpmLogger.LOGString(_TAG, "showIntroView++ currentFeatures: " + currentFeatures + " newFeatures : " + newFeatures + " showIntro : " + showIntro);

        if (showIntro) {
            // Saved before the fragment is built, so the same list is not offered again even if
            // the caller never displays the fragment.
            preferenceStore.setStringValue("feature-resource-ids", newFeatures);
            //Log Flurry
            SpmFlurryLogger.logEvent("Settings: Introduction overlay displayed", "OnView", "Disconnected View");
            fragment = getIntroFragment( aActivity );
        }

        return fragment;
    }

    /**
     * Builds the fragment for any non-null activity, without checking preferences. It copies the
     * resolved layout ids into an int array under the LayoutList key, because a Bundle stores
     * primitive arrays rather than Integer lists. An empty list yields an empty array, and a null
     * activity yields null.
     */
    public static SpmIntroFragment getIntroFragment( FragmentActivity aActivity ) {

        SpmIntroFragment fragment = null;

        if ( null != aActivity ) {
            ArrayList<Integer> layoutIds =  getMappedIntroLayoutIds( aActivity );
            int[]  intArray = new int[layoutIds.size()];

            for (int index = 0; index < layoutIds.size(); index++) {
                intArray[index] = layoutIds.get(index).intValue();
            }

            Bundle argBundle = new Bundle();
            argBundle.putIntArray("LayoutList", intArray);

            SpmIntroFragment introFragment = new SpmIntroFragment();
            introFragment.setArguments(argBundle);

            fragment = introFragment;
        }
        return fragment;
    }

    /**
     * Reads feature-resource-ids from the SAC wrapper's support config set and falls back to
     * K_DEFAULT_INTRO_SCREEN_IDS on null or empty, so the result is never empty.
     */
    private static String getIntroLayoutIds() {
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        String szSetName = "support";
        String configResourceKey = "feature-resource-ids";
        String szResType = "default";
        String resourceIds = spmSacWrapper.getConfigParam(szSetName, configResourceKey, szResType);

        if( TextUtils.isEmpty(resourceIds) ) {
            resourceIds = K_DEFAULT_INTRO_SCREEN_IDS;
        }

        return resourceIds;
    }

    /**
     * Splits the configured names on commas and resolves each one as a layout resource, keeping
     * only ids greater than zero, in config order. Example: the default list gives three names; if
     * one has no matching layout, its lookup gives no positive id and the result holds two
     * entries. Names are not trimmed, so a space after a comma becomes part of the name looked up.
     */
    public static ArrayList<Integer> getMappedIntroLayoutIds(Context context ) {
        String newFeatures = getIntroLayoutIds();
        ArrayList<Integer> layoutIds = new ArrayList<Integer> ();
        SpmLogger.LOGString_Message(_TAG, "getMappedIntroLayoutIds++ newFeatures : " + newFeatures);
        if (!TextUtils.isEmpty(newFeatures)) {

            String[] layoutStringIds = newFeatures.split(",");
            if (null != layoutStringIds && layoutStringIds.length > 0) {

                for ( int i = 0; i < layoutStringIds.length; i++ ) {
                    int layoutId =  SpmAppUtils.getFileResourceID(context, "layout", layoutStringIds[i], false );
                    if ( layoutId > 0 ) {
                        layoutIds.add( layoutId );
                    }
                    SpmLogger.LOGString_Message(_TAG, "getMappedIntroLayoutIds++ newFeature : " + layoutStringIds[i] + " mapped layoutId : " + layoutId);
                }
            }
        }
        return layoutIds;
    }

	/**
	 * SpmSystemManager.CheckNetworkStatusAndDisplayMessage decides whether the device is roaming.
	 * A true result also shows dialog 10010 with the caller's listener, and the same flag is
	 * returned.
	 */
	public static boolean checkIfRoaming(FragmentActivity aActivity, ISBGenericDialogInterface aListener)
	{
		boolean aIsRoaming = false;
		
	    aIsRoaming = SpmSystemManager.CheckNetworkStatusAndDisplayMessage(aActivity);
	    if(aIsRoaming)
	    {
	    	ShowCustomDialog( aActivity, aListener, 10010);
	    }
		
	    return aIsRoaming;
	}

    /**
     * Returns CommonUtils.isDeviceAllowed unchanged; a disallowed device is logged as an error and
     * gets dialog 10019.
     */
    public static boolean checkIfDeviceAllowed(FragmentActivity aActivity, ISBGenericDialogInterface aListener)
    {
        boolean isAllowed = CommonUtils.isDeviceAllowed();
        if ( !isAllowed )
        {
            SpmLogger.LOGString_Error(_TAG , "Device is filtered out");
            ShowCustomDialog( aActivity, aListener, 10019);
        }
        return isAllowed;
    }

    /**
     * While an update is available, shows update dialog 10020 at most once per interval and
     * records the time of each showing under app_update_time_in_ms. The app-update-interval config
     * value is in minutes and is scaled to milliseconds; without it, the 24-hour default applies.
     * Returns whether the dialog was shown.
     */
    public static boolean checkIfUpdateAvailable(FragmentActivity aActivity, ISBGenericDialogInterface aListener )
    {
        /* check if app is updated */
        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        boolean appUpdateShown = false;
        boolean isAppUpdateAvailable = CommonUtils.isAppUpdateAvailable(spmSacWrapper);

        if (isAppUpdateAvailable == true) {
            SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();

            long currentTimeInMS = System.currentTimeMillis();

            /* check if app update dialog should be shown */
            long timeFromPreferenceStore = preferenceStore.getLongValue("app_update_time_in_ms", 0);

            String szSetName = "support";
            String szResName = "app-update-interval";
            String szResType = "default";
            String appUpdateTimeInMinsString = spmSacWrapper.getConfigParam(szSetName, szResName, szResType);
            long appUpdateTimeInMins = UPDATE_SHOW_INTERVAL_IN_MS; //set to default value
            if (appUpdateTimeInMinsString != null) {
                // A non-numeric config value makes parseInt throw NumberFormatException out of
                // this method. The product below uses long arithmetic because the left operand is
                // a long. Example: "720" gives 720 × 60,000 = 43,200,000 ms, which is twelve
                // hours.
                appUpdateTimeInMins = Integer.parseInt(appUpdateTimeInMinsString);
                appUpdateTimeInMins = appUpdateTimeInMins * (1000 * 60);
            }
            // Despite the name, this is the stored time plus whichever interval was chosen above.
            // With a stored time T and a 720-minute interval, the dialog reappears only once the
            // current time exceeds T + 43,200,000.
            long timeAfter24Hours = timeFromPreferenceStore + appUpdateTimeInMins;

            // A stored value of zero means the dialog was never shown, so it is shown at once
            // whatever the interval.
            if (timeFromPreferenceStore == 0) {
                ShowCustomDialog(aActivity, aListener, 10020);
                preferenceStore.setLongValue("app_update_time_in_ms", currentTimeInMS);
                appUpdateShown = true;
            } else if (currentTimeInMS > timeAfter24Hours) {
                ShowCustomDialog(aActivity, aListener, 10020);
                preferenceStore.setLongValue("app_update_time_in_ms", currentTimeInMS);
                appUpdateShown = true;
            }
        }
        return appUpdateShown;
    }

    /**
     * Reloads config and requests the box directory when the app is in the foreground and either
     * no time is stored under config_reinit_time_in_ms or the configured interval has passed since
     * that time. Returns true only when the reload was requested; in the background nothing runs
     * and false is returned.
     */
    public static boolean refreshDirectory() {

        boolean refreshDirectory=false;

			if (!SlingPlayerApplication.isApplicationInBackground()) {
				SpmAppPreferenceStore preferenceStore = SlingPlayerApplication
						.getAppInstance().getPreferenceStore();
				long appInBgTimeInMs = preferenceStore.getLongValue(
						"config_reinit_time_in_ms", 0);
				long currentTimeInMS = System.currentTimeMillis();

				SpmLogger
						.LOGString(_TAG, "Will fetch directory/config as needed");

				// check if we should refresh directory and config
				long reinitConfigRefreshTime = REFRESH_TIME_IN_MS; // 1 hour
																	// default
																	// value

				SpmSacWrapper spmSacWrapper = SpmSacWrapper
						.getSpmSacWrapperInstance();
				String szSetName = "support";
				String szResName = "reinit-config-interval";
				String szResType = "default";

				String reinitConfigRefreshTimeString = spmSacWrapper
						.getConfigParam(szSetName, szResName, szResType);

				// reinit-config-interval is in minutes, so "30" becomes 30 × 60,000 = 1,800,000
				// ms; without it, the one-hour default applies. A non-numeric value makes parseInt
				// throw NumberFormatException.
				if (reinitConfigRefreshTimeString != null) {
					reinitConfigRefreshTime = Integer
							.parseInt(reinitConfigRefreshTimeString);
					reinitConfigRefreshTime = reinitConfigRefreshTime * (1000 * 60);
				}

				long timeAfter1HourFromAppInBg = appInBgTimeInMs
						+ reinitConfigRefreshTime;

				if (appInBgTimeInMs == 0
						|| (currentTimeInMS > timeAfter1HourFromAppInBg)) {
					SpmSacWrapper spmSac = SpmSacWrapper
							.getSpmSacWrapperInstance();
					// Config is reinitialised before the directory request is issued.
					spmSac.reinitConfig();
					spmSac.GetSacBoxDirectory();
					refreshDirectory=true;
				}
			}
		return refreshDirectory;
 	}

    /**
     * Fetches the advertising ID on a new thread, because the advertising-ID client call blocks
     * and refuses to run on the main thread, then passes the ID to the viewer-metrics wrapper. Any
     * failure, such as the services being unavailable, is caught and printed, and no ID is set.
     */
    public static void getAdIdAsyn(final FragmentActivity aActivity  ) {

        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(aActivity.getApplicationContext());
                    String id = adInfo.getId();
                    boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                    SpmLogger.LOGString_Message(_TAG, "run() id : " + id + " Limit AdTracking Enabled : " + isLAT);
                    SpmViewerMetricsEventWrapper.getInstance().setGoogleAdId( id );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );
        thr.start();
    }


    /**
     * True only for a non-null box whose isAutoPassword returns true; a null box gives false.
     */
    public static boolean isNGSPBox(SpmSlingBox aSpmSlingBox)
	{
        boolean isNGSP=false;

            if (null != aSpmSlingBox) {
                if (true == aSpmSlingBox.isAutoPassword()) {
                    isNGSP=true;
                }
            }
        return isNGSP;
    }

    /**
     * Runs the logger initialisation through runOnUiThread. On the main thread it runs at once;
     * from another thread it is queued, and in that case the closing log line can appear before
     * the initialisation has run.
     */
    public static void initCrittercism(final FragmentActivity aActivity ) {
        SpmLogger.LOGString(_TAG, "initCrittercism ++");

        final Runnable crittercismRun = new Runnable() {
            @Override
            public void run() {
                SpmLogger.LOGString(_TAG, "SpmCrittercismLogger.initCrittercism ++");
                SpmCrittercismLogger.initCrittercism(aActivity.getApplicationContext());
            }

        };
        // should call this on main thread
        aActivity.runOnUiThread(crittercismRun);

        SpmLogger.LOGString(_TAG, "initCrittercism --");
    }


    /**
     *
     * @param aContext - Activity context.
     */
    public static void updateRatingCount( Context aContext ) {
        // Resets streaming_session_count to -1 when the saved app version is missing or differs
        // from the current product version, so the count restarts after an install or a version
        // change. Equal versions, or a saved version with no current one, leave the count as it
        // is.
        SlingPlayerApplicationAttribs.getConfigProductCode();
        String productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion( SlingPlayerApplication.getAppInstance());

        String savedVersion = SpmOsalHandler.getSavedAppVersion(aContext);
        String currentVersion = productVersion;

        boolean canIncreaseCount =  false;

        if ((savedVersion != null) && (currentVersion != null) && (!savedVersion.equals(currentVersion))) {
            canIncreaseCount = true;
        } else if (savedVersion == null) {
            canIncreaseCount = true;
        }

        if (canIncreaseCount) {
            // reset session count
            SlingPlayerApplication.getAppInstance().getPreferenceStore().setIntegerValue("streaming_session_count", -1);
        }
    }

    /**
     * Starts the Pellalin service only when it is not already initiated and the stored
     * EPG-Country-Code equals 1; any other code, including the 0 default, does nothing. The bundle
     * carries the country code as a string, the last-connected zip code when one is stored, a
     * false audio source flag, and a per-install UUID.
     */
    public static void initializePellalin( FragmentActivity aActivity )
    {
        boolean serviceInitiated = SpmPellalinWrapper.isPellalinServiceInitiated();
        if ( ! serviceInitiated  ) {

            SpmLogger.LOGString(_TAG, "Streaming Pellalin initializing...");

            SpmAppPreferenceStore store =  SlingPlayerApplication.getAppInstance().getPreferenceStore();
            int countryCode = store.getIntegerValue("EPG-Country-Code", 0);

            if ( 1 == countryCode ) {

                Bundle pellalinBundle = new Bundle();

                pellalinBundle.putString("country_code", countryCode + "");

                String szZipCode = store.getStringValue("zip code last connected box", null);
                if (null != szZipCode) {
                    pellalinBundle.putString("zip_code", szZipCode);
                }

                boolean audioTypeAac = false;
                pellalinBundle.putBoolean("audio_source_type", audioTypeAac);

                String uuidString = store.getStringValue("uuid", null);
                // The UUID is generated once, stored and saved immediately, so later calls and
                // later app starts send the same value.
                if (null == uuidString) {
                    UUID uid = UUID.randomUUID();
                    store.setStringValue("uuid", uid.toString());
                    store.saveAll();
                    uuidString = uid.toString();
                }

                pellalinBundle.putString("uuid_instance", uuidString);
                SpmPellalinWrapper.getInstance().Initialize(aActivity, pellalinBundle);
            }
        }
    }

    /**
     * Cleans up only when the service reports itself initiated, so calling this before
     * initialisation does nothing.
     */
    public static void uninitializePellalin()
    {
        boolean isServiceOn = SpmPellalinWrapper.isPellalinServiceInitiated();
        if(true == isServiceOn)
        {
            SpmLogger.LOGString(_TAG, "Streaming Pellalin un-initializing...");
            SpmPellalinWrapper.cleanup();
        }
    }
    
    /**
     * Uninitialises the SAC engine and finishes the activity on a new thread, while the calling
     * thread goes straight on to clean up the scanner, the DIAL client, the Zeus manager and
     * viewer metrics. The two paths are never joined, so those cleanups may run before, during or
     * after the SAC teardown. finish is skipped when the activity is already finishing or
     * destroyed.
     */
    public static void exitApplication( final FragmentActivity aActivity) {

        new Thread( new Runnable() {
            @Override
            public void run() {
                SpmLogger.LOGString(_TAG, "EXIT application is invoked");
                SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
                if (spmSac != null) {
                    spmSac.unInitialize();
                    spmSac.uninitializeWrapper();
                }

                if (!aActivity.isDestroyed() && !aActivity.isFinishing()) {
                    aActivity.finish();
                }
            }
        }).start();

        SpmApolloScanner.cleanUp();
        SpmDialClientWrapper.cleanUp(aActivity.getApplicationContext());
        SpmZeusManager.cleanUp();
        SpmViewerMetricsEventWrapper.cleanUp();
    }

    /**
     * Schedules the main activity to start 100 ms from now through AlarmManager, then ends the
     * process with System.exit(0), so the relaunch comes from the alarm in a fresh process.
     * FLAG_CANCEL_CURRENT replaces any pending intent left over with the same request code, and
     * RTC uses wall-clock time without waking the device.
     */
    public static void restartApp( final FragmentActivity aActivity ) {
        SpmLogger.LOGString(_TAG, "Process is being restarted");
        Intent startActivity = new Intent( aActivity, SpmMainActivity.class);
        int pendingIntentId = 123456;
        PendingIntent pendingIntent = PendingIntent.getActivity( aActivity, pendingIntentId, startActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) aActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }

    /**
     * Puts the currently connected box from the directory fragment's list, and its index, into the
     * bundle. Returns true only when the list exists, the current index is non-negative and a
     * bundle was given; in every other case the bundle is left unchanged.
     */
    public static boolean updateToCurrentSacBox( Bundle aBundle ) {
        boolean updated=false;

        ArrayList<SpmSlingBox> dirInfo = SpmDirectoryFragment.getBoxList();
        if (dirInfo != null) {

            final int lastConnectedBoxIndex = SpmDirectoryFragment.getCurrentBoxIndex( dirInfo );
            if ( lastConnectedBoxIndex >= 0 ) {
                final SpmSlingBox currentSlingBox = dirInfo.get(lastConnectedBoxIndex);

                if (null != aBundle) {
                    aBundle.putParcelable("Selected Slingbox object", currentSlingBox);
                    aBundle.putInt("Selected Slingbox", lastConnectedBoxIndex);
                    updated=true;
                }
            }
        }
        return updated;
    }

    /**
     * Returns true exactly when checkIfDeepLink accepts the activity's intent; the remaining steps
     * only decide whether to show dialog 10008. That dialog appears when the stored last-connected
     * finder id comes back null and the SAC box count is below one. A non-null id, a non-empty
     * directory or a null preference store shows nothing.
     */
    public boolean startDeepLink(FragmentActivity aActivity, ISBGenericDialogInterface aListener, SpmAppPreferenceStore preferenceStore)
    {
    	boolean startDeepLinkStream= false;
    	if(checkIfDeepLink(aActivity, aActivity.getIntent()))
    	{
    		startDeepLinkStream =true;
    		Log.d(_TAG,"DeepLinking DisconnectedScrren.startDeepLink++");
    		if( null != preferenceStore )
    		{
    			String lastConnectedBoxFinderId = "";
    			String retVal = preferenceStore.getStringValue("last connected box finder id",lastConnectedBoxFinderId);
    			Log.d(_TAG , "DeepLinking startDeepLink(), LAST_CONNECTED_BOX_FINDERID: "+ retVal);
    			if( null == retVal )
    			{
    				// No last connected box; report an empty directory
    	    		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
    	    		int boxCount = spmSac.GetSacBoxCount();
    	    		// The test 1 > boxCount covers a count of zero and any negative count.
    	    		if(1 > boxCount)
    	    		{
    	    			Log.d(_TAG , "DeepLinking startDeepLink slingbox directory is empty.");
    	    			ShowCustomDialog( aActivity, aListener, 10008 );
    	    		}
    	    		else
    	    		{
    	    			Log.d(_TAG , "DeepLinking startDeepLink else last conneced box null.");
    	    		}
    	    	}
    			else
    			{
    				startDeepLinkStream = true;
    			}
    		}
    	}
    	return startDeepLinkStream;
    }


    /**
     * Accepts a deep link only for an intent that was not relaunched from history, that carries
     * the deep-link action and data, and whose partner extra passes isDeepLinkingEnabled. On
     * acceptance it records SAC readiness, stores the channel through
     * processDeepLinkChannelReceived and returns true. A relaunch from history shows a short toast
     * and returns false even when the intent carries the link, so reopening from recents does not
     * replay it.
     */
    public static boolean checkIfDeepLink( FragmentActivity aActivity, Intent intent ) {

        boolean deepLink = false;

        if (intent != null) {
            Log.d(_TAG, "Check if Launched by another application");

            final int flags = intent.getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                // The activity was launched from history
                final String message = "onCreate : The activity was launched from history";
                SpmLogger.showToastMessage(aActivity.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {

                if (isDeepLinkIntent(intent)) {
                    final String partner =   intent.getStringExtra("sling-partner");
                    if ( isDeepLinkingEnabled(partner)) {
                        // Records whether SAC initialisation had completed at the moment the link
                        // is accepted, before the channel is stored.
                        SlingPlayerApplication.setSacInitCompleteOnDeepLinking( SpmSacWrapper.getSpmSacWrapperInstance().isInitializationCompleted() );
                        processDeepLinkChannelReceived(intent);
                        deepLink = true;
                    }
                }
            }
        }

        return deepLink;
    }

    /**
     * A link needs ACTION_VIEW and a data string exactly equal to the app's fixed URI; any added
     * path, query or difference in case fails the equals check.
     */
    public static boolean isDeepLinkIntent( Intent intent ) {
        boolean deepLink=false;
        if( intent != null ) {

            intent.getExtras();
            Log.d(_TAG , "DEEPLINK::  isDeepLinkIntent++" );

            String intentAction  = intent.getAction();
            String intentData    = intent.getDataString();

            if ( ( intentAction != null) && intentAction.equals( Intent.ACTION_VIEW ) ) {
                if ( (intentData != null) && "spm://com.sling.slingPlayer".equals(intentData)) {
                    deepLink = true;
                }
            }
        }
        return deepLink;
    }

    /**
     * Requires enable-deep-linking to be true in the support config. When
     * enable-check-for-deep-linking-partners is also true, the partner must appear in
     * deep-linking-partners, and an empty list or a null partner then rejects the link. With the
     * partner check off, any partner passes, even a null one.
     */
    public static boolean isDeepLinkingEnabled( String partner ) {
        SpmLogger.LOGString(_TAG, "isDeepLinkingEnabled ++ partner : " + partner);

        SpmSacWrapper spmSacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        String szSetName = "support";
        String szResType = "default";

        String szResName = "enable-deep-linking";
        String deepLinkingEnabledStr = spmSacWrapper.getConfigParam(szSetName, szResName, szResType);
        boolean deeplinkEnabled = SpmAppUtils.getBooleanValue( deepLinkingEnabledStr );


        szResName = "enable-check-for-deep-linking-partners";
        String partnerCheckEnabledStr = spmSacWrapper.getConfigParam(szSetName, szResName, szResType);
        boolean partnerCheckEnabled = SpmAppUtils.getBooleanValue( partnerCheckEnabledStr );
        SpmLogger.LOGString(_TAG, "isDeepLinkingEnabled partnerCheckEnabled : " + partnerCheckEnabled);

        boolean deeplinkPartnerSupported = true;
        if ( partnerCheckEnabled ) {
            szResName = "deep-linking-partners";
            String partnersConfigString = spmSacWrapper.getConfigParam(szSetName, szResName, szResType);
            SpmLogger.LOGString(_TAG, "isDeepLinkingEnabled partnersConfigString : " + partnersConfigString);
            deeplinkPartnerSupported=false;
            if ( !TextUtils.isEmpty(partnersConfigString) && !TextUtils.isEmpty(partner) ) {
                // The comparison is a case-insensitive substring test on the whole config string.
                // Example: the list "abc,xyz" and the partner "XYZ" lowercase to "abc,xyz" and
                // "xyz", which is found. A partner name that sits inside a longer entry also
                // matches.
                deeplinkPartnerSupported = partnersConfigString.toLowerCase().contains(partner.toLowerCase());
            }
        }

        SpmLogger.LOGString(_TAG, "isDeepLinkingEnabled -- deeplinkEnabled : " + deeplinkEnabled + " deeplinkPartnerSupported : " + deeplinkPartnerSupported);
        return deeplinkEnabled && deeplinkPartnerSupported;
    }

    /**
     * Logs a Deep Link received event with channel and partner only when both extras are present,
     * but always stores the channel on the application, even when it is null.
     */
    public static void processDeepLinkChannelReceived( Intent intent ) {
        if (intent != null) {
            final String channel   =  intent.getStringExtra( Intent.EXTRA_TEXT);
            final String partner =   intent.getStringExtra("sling-partner");

            if ( (channel != null) && (partner != null)) {
                SpmLogger.LOGString_Message( _TAG, "DEEPLINK:: processDeepLinkChannelReceived++ channel : "  + channel  + " partner : " + partner );

                final String eventId = "Deep Link: received";

                ArrayList<String> key = new ArrayList<String>();
                ArrayList<String> val = new ArrayList<String>();

                key.add("channel number");
                val.add(channel);
                key.add("client name");
                val.add(partner);

                SpmFlurryLogger.logEvent(eventId, key, val);
            }

            SlingPlayerApplication.setDeepLinkingChannel( channel );

        }
    }


    /**
     * Reads the channel from EXTRA_TEXT, the same extra that processDeepLinkChannelReceived
     * stores; returns null for a null intent or a missing extra.
     */
    public static String getDeepLinkChannel(Intent intent) {
        String channel = null;
        if (intent != null) {
            channel = intent.getStringExtra( Intent.EXTRA_TEXT );
        }
        return channel;
    }

    /**
     * Reads the same partner extra that checkIfDeepLink checks; returns null for a null intent or
     * a missing extra.
     */
    public static String getDeepLinkPartner( Intent intent ) {
        String partner = null;
        if (intent != null) {
            partner =   intent.getStringExtra("sling-partner");
        }
        return partner;
    }

    /**
     * Writes the password and admin flag into the caller's own box object and submits it to SAC as
     * an edit at aIndex. A null box name is logged and raises NullPointerException, while a null
     * finder id is only logged. Returns false without touching the box when the SAC wrapper, the
     * password or the box is null.
     */
    private static boolean updateSacBox( int aIndex, SpmSlingBox aSlingBox, String password, boolean isAdmin )
	{
		boolean updateDone = false;

		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		
		SpmLogger.LOGString(_TAG, "updateSacBox: isAdmin = " + isAdmin);
	    
		if(null != spmSac)
		{
		   if( (null != password) && (null != aSlingBox))
		   {
			   
			   if( aSlingBox.getBoxName() == null)
			   {
				   SpmLogger.LOGString(_TAG, "updateSacBox: Boxname = " + aSlingBox.getBoxName());
				   throw new NullPointerException();
			   }
			   
			   if ( aSlingBox.getFinderId() == null ) 
			   {
				   SpmLogger.LOGString(_TAG, "updateSacBox: Finder Id = " + Arrays.toString(aSlingBox.getFinderId()));
			   }
			   
			   SpmLogger.LOGString(_TAG, "updateSacBox: IP Address = " + aSlingBox.getIPAddress());
			   
			   SpmLogger.LOGString(_TAG, "updateSacBox: Product Id = " + aSlingBox.getProductId());
			   
			   aSlingBox.setPassword( password );
			   aSlingBox.setAdmin( isAdmin );
			   spmSac.UpdateBox(aIndex, aSlingBox, SpmSacConstants.ESACUpdateType.EEdit);
			   updateDone = true;
		   }
		}
		 
		return updateDone;
	}

    /**
     * Fills the text view with connection statistics only when show-analytics-data parses to 1. A
     * missing value shows nothing, and a non-numeric one makes parseInt throw
     * NumberFormatException.
     */
    public static void displayConnectStats(TextView statsTextView) {
        SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();
        String szSetName = "support";
        String szResName = "show-analytics-data";
        String szResType = "default";
        String szShowAnalytics = sacWrapper.getConfigParam(szSetName, szResName, szResType);
        if (szShowAnalytics != null) {
            int showAnal = Integer.parseInt(szShowAnalytics);
            if (1 == showAnal) {
                fillAnalyticsData(statsTextView);
            }
        }
    }

    /**
     * Reads the latest connect stats from SlingAnalytics, logs most of the fields, then writes a
     * two-part text: a CPS TABLE header with one name = value line per field, followed by the
     * disconnect fields. Missing stats or a null view leave the view untouched, and null field
     * values print as the word null through string concatenation.
     */
    public static void fillAnalyticsData(TextView statsTextView) {
        SpmConnectStatsInfo connectStat = SlingAnalytics.getConnectStatsInfo();
        if (connectStat != null && statsTextView != null) {
            String outCome = connectStat.getOutcome();
            String finderId = connectStat.getFinderId();
            String timeTillPlay = connectStat.getTimeTillPlay();
            String sessionID = connectStat.getSessionId();
            String wanLan = connectStat.getWanLan();
            String healthCheckStatus = connectStat.getHealthCheckStatus();
            String lastSparcsRegistered = connectStat.getLastSparcsRegistered();
            String relayConnectStatus = connectStat.getRelayConnectionStatus();
            String relayConnectTime = connectStat.getRelayConnectionTime();
            String tcpConnectStatus = connectStat.getTcpConnectionStatus();
            String tcpConnectTime = connectStat.getTcpConnectionTime();
            String cpsErrorCode = connectStat.getCpsErrorCode();
            String cpsErrorCtx = connectStat.getCpsErrorCtx();
            String disconnectMethod = connectStat.getDisconnectedMethod();
            String disconnectErrorCtx = connectStat.getDisconnectCtx();
            String disconnectErrorCode = connectStat.getDisconnectErrorCode();
            String interrunTime = connectStat.getInterrun_time();
            String sequenceNumber = connectStat.getSequence_number();
            String client_id = connectStat.getClientId();
            String client_version = connectStat.getClientVersion();
            String playerInstanceId = connectStat.getPlayerInstanceId();


            SpmLogger.LOGString(_TAG, "outcome = " + outCome + " finderId = " + finderId +
                    " timeTillPlay  = " + timeTillPlay + "  disconnectMethod = " + disconnectMethod +
                    " sessionID = " + sessionID + " wanLan = " + wanLan + " healthCheckStatus = " +
                    healthCheckStatus + " lastSparcsRegistered = " + lastSparcsRegistered +
                    " relayConnectStatus = " + relayConnectStatus + " relayConnectTime = " +
                    relayConnectTime + " tcpConnectStatus = " + tcpConnectStatus + " tcpConnectTime = " +
                    tcpConnectTime + " client_id = " + client_id +
                    "  client_version = " + client_version +
                    " player_instance_id = " + playerInstanceId);

            if (statsTextView != null) {
                String displayText = "CPS TABLE \n\n";

                String cpsTextData = "outcome = " + outCome + "\n" + "finderId = " + finderId + "\n" +
                        "timeTillPlay  = " + timeTillPlay + "\n" + "sessionID = " +
                        sessionID + "\n" + "wanLan = " + wanLan + "\n" +
                        "healthCheckStatus = " + healthCheckStatus + "\n" +
                        "lastSparcsRegistered = " + lastSparcsRegistered + "\n" +
                        "relayConnectStatus = " + relayConnectStatus + "\n" +
                        "relayConnectTime = " + relayConnectTime + "\n" +
                        "tcpConnectStatus = " + tcpConnectStatus + "\n" +
                        "tcpConnectTime = " + tcpConnectTime + "\n" + " cpsErrorCode = " +
                        cpsErrorCode + "\n" + "cpsErrorCtx = " + cpsErrorCtx + "\n" +
                        "interrunTime = " + interrunTime + "\n" + "sequence_number = " +
                        sequenceNumber + "\n" + "client_id = " + client_id + "\n" +
                        "client_version = " + client_version + "\n" + "playerinstance_id = " +
                        playerInstanceId;
                String disconnectTextData = "disconnectMethod = " + disconnectMethod + "\n" +
                        "disconnectErrorCtx = " + disconnectErrorCtx + "\n" + "disconnectErrorCode = " +
                        disconnectErrorCode;

                // The doubled newline leaves an empty line between the connection section and the
                // disconnect section.
                displayText = displayText + cpsTextData + "\n" + "\n" +
                        disconnectTextData;
                statsTextView.setText(displayText);
            }
        }
    }
}
