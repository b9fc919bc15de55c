package com.renvito.slingPlayer.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.IAP.ISpmIAPCallback;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Zeus.SpmZeusManager;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Upgrade screen. The billing wrapper is built only when the app is not yet purchased and the ad
 * type is not "none". Otherwise the already-purchased view is shown and no billing work starts.
 */
public class SpmIAPFragment extends SpmBaseFragment {
	public static final String _TAG = "SpmIAPFragment";

	private SpmIAPWrapper _IAPWrapper;
	private View _mainView;
	private TextView _playStoreTextMessage; 
	private boolean _isInventoryFetched = false;
	/**
	 * Set when the upgrade button is tapped before the inventory has arrived. The inventory
	 * callback then starts the purchase and clears this flag, so one early tap leads to one
	 * purchase request.
	 */
	private boolean _firePurchaseRequest = false;

	public static SpmIAPFragment getInstance() {
		SpmIAPFragment iapScreen = new SpmIAPFragment();
		return iapScreen;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Log the event before proceeding ahead
		SpmFlurryLogger.logEvent("IAP: Upgrade to Sling Premium (tab)");

		int iapLayoutID = SpmAppUtils.getFileResourceID(getActivity(), "layout", "activity_spm_iap", false);
		_mainView = inflater.inflate(iapLayoutID, null);
		
		// Set up the PlayStore message text view
		_playStoreTextMessage = (TextView) _mainView.findViewById(R.id.playstore_message);
		// The Play Store text is visible only when logging is enabled. showMessage still writes
		// errors into it while it is hidden.
		if(_playStoreTextMessage != null){
			if(SpmLogger.isLoggingEnabled()){
				_playStoreTextMessage.setVisibility(View.VISIBLE);
			}
			else{
				_playStoreTextMessage.setVisibility(View.GONE);
			}
		}
				
		final SpmAppPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();

		// Check whether the app is already purchased
		boolean appPurchased = SpmIAPWrapper.isAppPurchased(store);	
		// Get the AdType attribute from SAC
		boolean adTypeNone =  false;  
		SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
		// Without a SAC wrapper, adTypeNone stays false and the upgrade is offered.
		if(spmSac != null){
			String szAdType = spmSac.getAdType();
			// Calling equalsIgnoreCase on the literal gives false for a null ad type rather than
			// throwing.
			adTypeNone = "none".equalsIgnoreCase(szAdType);
		}
		
		// If app is not purchased and ads are shown
		if (!appPurchased && !adTypeNone){

			_IAPWrapper = new SpmIAPWrapper();
			_IAPWrapper.initializeIAP(getActivity(), new ISpmIAPCallback() {

				@Override
				public void onInventoryFetchComplete(boolean a_IsPremium , Purchase a_PurchasedItemInfo , SkuDetails a_IapProductInfo) {
					// Get the inventory update for IAP 
					SpmLogger.LOGString(_TAG, "onInventoryFetchComplete : a_IsPremium = " + a_IsPremium);
					if (true == a_IsPremium) {
						// Item is already purchased, cache the purchase details 
						SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
						displayNoAdsMessage();
					} else {
						// If product is already queried , just update the UI as per
						// requirements
						showUpgradeButton(a_IapProductInfo);
					}

					// Update the flag 
					_isInventoryFetched = true;

					// if useer has clicked on upgrade button , then triggers the Purchase Request
					if ((false == a_IsPremium)   && _firePurchaseRequest ) {
						// Replays an early tap on behalf of the user. Clearing the flag afterwards
						// keeps a later inventory callback from starting a second purchase.
						initiatePurchase();
						// Disable the flag 
						_firePurchaseRequest = false;
					}
				}

				@Override
				public void onPurchaseCompleted(boolean a_IsPremium , Purchase a_PurchasedItemInfo) {
					SpmLogger.LOGString(_TAG, "onPurchaseCompleted : a_IsPremium = " + a_IsPremium);

					if (a_IsPremium)
					{
						// Log this event 
						SpmFlurryLogger.logEvent("IAP: Success");
						// Inform user about the Success siuation 
						SpmLogger.showToastMessage(getActivity(), "App is premium , no more ads", Toast.LENGTH_LONG);

						// Cache the current item details 
						SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
						// Notify Zeus Update
						SpmZeusManager zeusManager = SpmZeusManager.getInstance();	
						SpmLogger.LOGString(_TAG, "Update Zeus IAP zeusManager = " + zeusManager);			
						// Only the order id and SKU are sent. A null manager skips this update,
						// but the purchase stays cached locally.
						if(zeusManager != null){
							// We just need to send the transaction id (google id or amazon id), and SKU id
							zeusManager.updateIAP(a_PurchasedItemInfo.getOrderId(), a_PurchasedItemInfo.getSku());
						}
					}
					else
					{
						// Inform user about the Failed  
						SpmLogger.showToastMessage(getActivity(), "App is not premium", Toast.LENGTH_LONG);
					}				}

				@Override
				public void onError(String error) {
					SpmFlurryLogger.logEvent("IAP: Failed", "reason", error);
					showMessage(error);
				}

			});
			

			Button upgradeButton = (Button) _mainView.findViewById(R.id.upgrade_premium_button_id);
			if(upgradeButton != null){
				upgradeButton.setVisibility(View.VISIBLE);
				upgradeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Log this event 
						SpmFlurryLogger.logEvent("IAP: Upgrade to Sling Premium Button");
								
						// Inventory is not fetched yet , trigger the Purchase request later 
						if( _isInventoryFetched == false )
						{
							// The wrapper cannot purchase until the inventory is known, so the tap
							// is only recorded here.
							_firePurchaseRequest = true;
						}else
						{
							// Fetch is done, just trigger the purchase request .
							initiatePurchase();
						}
					}
				});
			}
		}
		else {
			//No Ads already Purchased
			displayNoAdsMessage();
		}
		int backId = SpmAppUtils.getFileResourceID(getActivity(), "id", "btn_back_button", false);
		// A negative id means the lookup found no back button, so no listener is set.
		if(-1 < backId){ 
			View backView = _mainView.findViewById(backId);
			if(backView != null){
				backView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != _activityCallback && null != _fragmentData) {
							// Reports op-result -1 to the hosting activity. The intro screen uses
							// the same value for Done and back.
							_fragmentData.putInt("op-result", -1);
							_activityCallback.onFragmentInteraction(SpmIAPFragment.this,_fragmentData);
						}
					}
				});
			}
		}
		return _mainView;
	}	

	/**
	 * Reuses the setup layout for purchased users. It hides the offer texts and the upgrade button
	 * and shows the already-purchased text.
	 */
	private void displayNoAdsMessage(){

		hideProgress();

		// Show No ADs View
		View holder = _mainView.findViewById(R.id.IAPSetup_LayoutScreen);
		if (null != holder) {
			holder.setVisibility(View.VISIBLE);
			TextView textView = (TextView) _mainView.findViewById(R.id.no_ads_text_desc_id);
			if(textView != null){
				textView.setVisibility(View.GONE);
			}
			
			textView = (TextView) _mainView.findViewById(R.id.no_ads_text_id);
			if(textView != null){
				textView.setVisibility(View.GONE);
			}
			
			textView = (TextView) _mainView.findViewById(R.id.no_ads_already_purchased);
			if(textView != null){
				textView.setVisibility(View.VISIBLE);
			}
			
			Button button = (Button) _mainView.findViewById(R.id.upgrade_premium_button_id);
			if(button != null){
				button.setVisibility(View.GONE);
			}
		}

	}

	private void showMessage(String message) {

		hideProgress();
		
		if(_playStoreTextMessage != null){
			_playStoreTextMessage.setText(message);
		}
	}
	
	/**
	 * Fills the offer description with the store price through no_ads_decs_string. Nothing changes
	 * when the product info is null or the device_category string is missing.
	 */
	private void showUpgradeButton(SkuDetails iapItemPurchaseInfo){
		hideProgress();
		
		View holder = _mainView.findViewById(R.id.IAPSetup_LayoutScreen);
		if ((null != holder) && (null != iapItemPurchaseInfo)) {
			holder.setVisibility(View.VISIBLE);
			TextView textDesc = (TextView) holder.findViewById(R.id.no_ads_text_desc_id);
			
			int deviceCategoryStringId = SpmAppUtils.getFileResourceID(getActivity(), "string", "device_category", false);
			if(deviceCategoryStringId > 0){
				getString(deviceCategoryStringId);
				textDesc.setText(String.format(getString(R.string.no_ads_decs_string) , iapItemPurchaseInfo.getPrice()));
			}
		}
	}

	private void hideProgress(){
		ProgressBar progress = (ProgressBar) _mainView.findViewById(R.id.playstore_progress);
		if(null != progress){
			progress.setVisibility(View.GONE);
		}	
	}

	/**
	 * Exceptions from the purchase call are only printed, and the screen stays as it was.
	 */
	private void initiatePurchase(){
		// Call the Ware Wrapper APIs to Purchase , amazon , google play .
		try {
			if(null != _IAPWrapper)
			{
				_IAPWrapper.upgradeToPremium(SlingPlayerApplication.getAppInstance().getPreferenceStore());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SpmLogger.LOGString(_TAG, "onDestroy ++");
		// Un-inintialized only once user exits IAP screen
		if (null != _IAPWrapper) {

			// Released only when the fragment is destroyed. Setting it to null turns later
			// initiatePurchase and onActivityResult calls into no-ops.
			_IAPWrapper.unInitializeIAP();
			_IAPWrapper = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		SpmLogger.LOGString(_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// With no wrapper (already purchased or ads off), the result is not passed to super
		// either.
		if (null != _IAPWrapper) {
			// Pass on the activity result to the helper for handling
			if (!_IAPWrapper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				SpmLogger.LOGString(_TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}

}
