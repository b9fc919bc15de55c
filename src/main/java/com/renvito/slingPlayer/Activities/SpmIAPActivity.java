/*
 * Shows the upgrade screen for the in-app purchase. onCreate first checks the cached purchase flag
 * and the ad type to decide whether billing is needed at all. If it is, it starts an SpmIAPWrapper
 * whose callback fills the screen with either the already-purchased message or the priced upgrade
 * text. A tap on the upgrade button before the inventory answer arrives is remembered and replayed
 * once the callback reports a non-premium inventory. onActivityResult hands billing results to the
 * wrapper, and onDestroy releases it.
 */
package com.renvito.slingPlayer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class SpmIAPActivity 
      extends SpmBaseActivity
{
  private static final String _TAG = "SpmIAPActivity";
  private TextView _playStoreTextMessage;
  private SpmIAPWrapper _IAPWrapper;
  /**
   * Set by onInventoryFetchComplete; until then a button tap cannot start a purchase and is
   * deferred instead.
   */
  private boolean _isInventoryFetched = false;
  /**
   * Pending tap flag: true when the user pressed upgrade before the inventory arrived, and cleared
   * once the deferred purchase has been started.
   */
  private boolean _firePurchaseRequest = false;
  /**
   * Holds the activity for use inside the anonymous callbacks, where this would refer to the
   * callback object.
   */
  private Activity _myActivity = this;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    SpmFlurryLogger.logEvent("IAP: Upgrade to Sling Premium (tab)");
    int iapLayoutID = SpmAppUtils.getFileResourceID(this, "layout", "activity_spm_iap", false);
    setContentView(iapLayoutID);

    _playStoreTextMessage = (TextView) findViewById(R.id.playstore_message);
    // The message view is shown only when logging is enabled, so billing errors written into it by
    // showMessage are visible only then.
    if (_playStoreTextMessage != null)
    {
      if (SpmLogger.isLoggingEnabled())
      {
        _playStoreTextMessage.setVisibility(View.VISIBLE);
      }
      else
      {
        _playStoreTextMessage.setVisibility(View.GONE);
      }
    }

    final SpmAppPreferenceStore store =
        SlingPlayerApplication.getAppInstance().getPreferenceStore();

    // Billing is skipped when a purchase is already cached or the ad type is "none" in any letter
    // case; with no SpmSacWrapper instance adTypeNone stays false, so only the cached purchase can
    // skip billing then.
    boolean appPurchased = SpmIAPWrapper.isAppPurchased(store);
    boolean adTypeNone = false;
    SpmSacWrapper spmSac = SpmSacWrapper.getSpmSacWrapperInstance();
    if (spmSac != null)
    {
      String szAdType = spmSac.getAdType();
      adTypeNone = ("none".equalsIgnoreCase(szAdType));
    }

    if ((!appPurchased) && (!adTypeNone))
    {
      _IAPWrapper = new SpmIAPWrapper();
      _IAPWrapper.initializeIAP(this, new ISpmIAPCallback()
      {
        @Override
        public void onInventoryFetchComplete(boolean a_IsPremium, Purchase a_PurchasedItemInfo, SkuDetails a_IapProductInfo)
        {
          SpmLogger.LOGString(_TAG, "onInventoryFetchComplete : a_IsPremium = " + a_IsPremium);
          // A premium result stores the purchase and swaps in the already-purchased message;
          // otherwise the product details supply the price for the upgrade text.
          if (true == a_IsPremium)
          {
            SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
            displayNoAdsMessage();
          }
          else
          {
            showUpgradeButton(a_IapProductInfo);
          }

          _isInventoryFetched = true;
          // Replays an early tap: the user taps at once, so _firePurchaseRequest is true; the
          // fetch then returns not premium, the purchase starts here and the flag is reset. A
          // premium result leaves the pending tap unused.
          if ((false == a_IsPremium) && (true == _firePurchaseRequest))
          {
            initiatePurchase();
            _firePurchaseRequest = false;
          }
        }

        @Override
        public void onPurchaseCompleted(boolean a_IsPremium, Purchase a_PurchasedItemInfo)
        {
          SpmLogger.LOGString(_TAG, "onPurchaseCompleted : a_IsPremium = " + a_IsPremium);
          if (a_IsPremium)
          {
            SpmFlurryLogger.logEvent("IAP: Success");
            SpmLogger.showToastMessage(_myActivity, "App is premium , no more ads",
                                       Toast.LENGTH_LONG);
            // Caching the purchase lets the next visit to this screen skip billing through
            // isAppPurchased.
            SpmIAPWrapper.cachePurchaseDetails(store, a_PurchasedItemInfo);
            SpmZeusManager zeusManager = SpmZeusManager.getInstance();
            SpmLogger.LOGString(_TAG, "Update Zeus IAP zeusManager = " + zeusManager);
            if (zeusManager != null)
            {
              zeusManager.updateIAP(a_PurchasedItemInfo.getOrderId(), a_PurchasedItemInfo.getSku());
            }
          }
          else
          {
            SpmLogger.showToastMessage(_myActivity, "App is not premium", Toast.LENGTH_LONG);
          }
        }

        @Override
        public void onError(String error)
        {
          SpmFlurryLogger.logEvent("IAP: Failed", "reason", error);
          // Errors stop the progress spinner and are written into the message view.
          showMessage(error);
        }

      });

      Button upgradeButton = (Button) findViewById(R.id.upgrade_premium_button_id);
      if (upgradeButton != null)
      {
        // Made visible before the inventory arrives, so early taps are possible and go through the
        // deferral in onInventoryFetchComplete.
        upgradeButton.setVisibility(View.VISIBLE);
        upgradeButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            SpmFlurryLogger.logEvent("IAP: Upgrade to Sling Premium Button");
            if (false == _isInventoryFetched)
            {
              _firePurchaseRequest = true;
            }
            else
            {
              initiatePurchase();
            }
          }
        });
      }

    }
    else
    {
      // No wrapper is created in this branch, so initiatePurchase, onActivityResult and onDestroy
      // find null and do nothing with billing.
      displayNoAdsMessage();
    }

    int backId = SpmAppUtils.getFileResourceID(this, "id", "btn_back_button", false);
    // Only a non-negative resource id is looked up; otherwise no back control is wired and the
    // screen is left by the system back key.
    if (-1 < backId)
    {
      View backView = findViewById(backId);
      if (backView != null)
      {
        backView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            finish();
          }
        });
      }
    }
  }

  /**
   * Hides the spinner and shows the setup panel with only the already-purchased text, hiding both
   * offer texts and the upgrade button; nothing changes when the panel is absent.
   */
  private void displayNoAdsMessage()
  {
    hideProgress();

    View holder = findViewById(R.id.IAPSetup_LayoutScreen);
    if (holder != null)
    {
      holder.setVisibility(View.VISIBLE);
      TextView textView = (TextView) findViewById(R.id.no_ads_text_desc_id);
      if (textView != null)
      {
        textView.setVisibility(View.GONE);
      }

      textView = (TextView) findViewById(R.id.no_ads_text_id);
      if (textView != null)
      {
        textView.setVisibility(View.GONE);
      }

      textView = (TextView) findViewById(R.id.no_ads_already_purchased);
      if (textView != null)
      {
        textView.setVisibility(View.VISIBLE);
      }

      Button button = (Button) findViewById(R.id.upgrade_premium_button_id);
      if (button != null)
      {
        button.setVisibility(View.GONE);
      }
    }
  }

  private void showMessage(String message)
  {
    hideProgress();

    if (_playStoreTextMessage != null)
    {
      _playStoreTextMessage.setText(message);
    }
  }

  /**
   * The panel is shown only when both it and the product details exist, and the description gets
   * the price through the no_ads_decs_string format only when a device_category string resource is
   * found; the spinner is hidden in every case.
   */
  private void showUpgradeButton(SkuDetails iapItemPurchaseInfo)
  {
    hideProgress();

    View holder = findViewById(R.id.IAPSetup_LayoutScreen);
    if ((holder != null) && (null != iapItemPurchaseInfo))
    {
      holder.setVisibility(View.VISIBLE);

      TextView textDesc = (TextView) holder.findViewById(R.id.no_ads_text_desc_id);
      int deviceCategoryStringId = SpmAppUtils.getFileResourceID(getApplicationContext(),
                                                                 "string", "device_category", false);
      if (deviceCategoryStringId > 0)
      {
        String deviceCategory = getString(deviceCategoryStringId);
        textDesc.setText(String.format(getString(R.string.no_ads_decs_string),
                                       iapItemPurchaseInfo.getPrice()));
      }
    }
  }

  private void hideProgress()
  {
    ProgressBar progress = (ProgressBar) findViewById(R.id.playstore_progress);
    if (progress != null)
    {
      progress.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing when no wrapper exists, that is when billing was skipped in onCreate or after
   * onDestroy.
   */
  private void initiatePurchase()
  {
    if (_IAPWrapper != null)
    {
      _IAPWrapper.upgradeToPremium(SlingPlayerApplication.getAppInstance().getPreferenceStore());
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    SpmLogger.LOGString(_TAG, "onDestroy ++");

    if (_IAPWrapper != null)
    {
      _IAPWrapper.unInitializeIAP();
      // Clearing the field makes any later initiatePurchase or onActivityResult a no-op.
      _IAPWrapper = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    SpmLogger.LOGString(_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    if (_IAPWrapper != null)
    {
      // Results go to the wrapper first; only those it does not handle reach the base class.
      if (!_IAPWrapper.handleActivityResult(requestCode, resultCode, data))
      {
        super.onActivityResult(requestCode, resultCode, data);
      }
      else
      {
        SpmLogger.LOGString(_TAG, "onActivityResult handled by IABUtil.");
      }
    }
  }
}
