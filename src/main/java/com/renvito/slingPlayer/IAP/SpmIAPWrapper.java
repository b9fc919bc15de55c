package com.renvito.slingPlayer.IAP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.constants.SBNonStreamingConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The premium upgrade through the store's in-app billing: fetches the inventory (owned premium
 * item and its offer) and runs the purchase, reporting both to an ISpmIAPCallback on the main
 * looper. The purchase is cached in the preference store under the key the streaming screen's ad
 * check reads.
 */
public class SpmIAPWrapper
{
	private static final String _TAG = "SpmIAPWrapper";
	public static final String SKU_PREMIUM = "premium_upgrade";
	/** 1 once the premium item is bought; SpmStreamingFragment.checkIfAds reads the same key. */
	private static final String PREF_IAP_DONE = "In-Application-Billing-Done";
	private static final String PREF_IAP_ORDER_ID = "In-Application-Billing-Order-Id";
	private static final String PREF_IAP_SKU = "In-Application-Billing-Sku";
	private static final String MDCONFIG_IAP_ENABLED = "enable-iap";

	private InAppBillingService _billing;
	private ISpmIAPCallback _callback;
	private Handler _handler;
	private String _packageName;

	public static boolean isAppPurchased(SpmAppPreferenceStore store)
	{
		// Only the stored value 1 counts as bought; a null store or a missing key reads as not
		// bought.
		return (store != null) && (1 == store.getIntegerValue(PREF_IAP_DONE, 0));
	}

	/**
	 * Reads enable-iap from the support set, as SpmZeusUtils reads the Zeus switches. False when
	 * sacWrapper is null.
	 */
	public static boolean isIapEnabled(SpmSacWrapper sacWrapper)
	{
		boolean isEnabled = false;
		if (sacWrapper != null)
		{
			String str = sacWrapper.getConfigParam(SBNonStreamingConstants.CONFIG_SETNAME_SUPPORT, MDCONFIG_IAP_ENABLED,
					SBNonStreamingConstants.CONFIG_DEFAULT_RESOURCE_TYPE);
			isEnabled = SpmAppUtils.getBooleanValue(str);
		}
		return isEnabled;
	}

	public static void cachePurchaseDetails(SpmAppPreferenceStore store, Purchase purchase)
	{
		// Nothing is written unless both the store and the purchase are given.
		if (store != null && purchase != null)
		{
			store.setIntegerValue(PREF_IAP_DONE, 1);
			store.setStringValue(PREF_IAP_ORDER_ID, purchase.getOrderId());
			store.setStringValue(PREF_IAP_SKU, purchase.getSku());
		}
	}

	public static void resetPurchaseDetails(SpmAppPreferenceStore store)
	{
		if (store != null)
		{
			// Sets the flag back to 0 so isAppPurchased turns false, and drops the order id and
			// sku.
			store.setIntegerValue(PREF_IAP_DONE, 0);
			store.setStringValue(PREF_IAP_ORDER_ID, null);
			store.setStringValue(PREF_IAP_SKU, null);
		}
	}

	/**
	 * Connects to the store and fetches the inventory; the result reaches a_Callback later on the
	 * main looper.
	 */
	public void initializeIAP(Activity a_Activity, ISpmIAPCallback a_Callback)
	{
		_callback = a_Callback;
		_packageName = a_Activity.getPackageName();
		// The inventory query is posted, so the callback never runs inside initializeIAP itself.
		_handler = new Handler(Looper.getMainLooper());
		_billing = InAppBillingService.connect();
		_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				queryInventory();
			}
		});
	}

	public void unInitializeIAP()
	{
		SpmLogger.LOGString(_TAG, "unInitializeIAP");
		_billing = null;
		// Runnables already posted still run, but they find no callback and report nothing.
		_callback = null;
	}

	/**
	 * Asks the store for the premium item. The store answers at once; the result reaches the
	 * callback on the main looper.
	 */
	public void upgradeToPremium(final SpmAppPreferenceStore store)
	{
		// Also turns away a call made before initializeIAP or after unInitializeIAP.
		if (_billing == null || _callback == null)
		{
			SpmLogger.LOGString(_TAG, "upgradeToPremium: billing not set up");
			return;
		}
		final Bundle answer = _billing.purchase(_packageName, SKU_PREMIUM);
		_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				onPurchaseAnswer(answer);
			}
		});
	}

	/**
	 * No store screen is started for result here (the store answers the purchase call itself), so
	 * no activity result is billing's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	private void queryInventory()
	{
		if (_callback == null)
		{
			return;
		}
		// A missing service and one that refuses billing give the same error.
		if (_billing == null || InAppBillingService.RESULT_OK != _billing.isBillingSupported(_packageName))
		{
			_callback.onError("In-app billing is not available");
			return;
		}
		try
		{
			Purchase premium = findOwnedPremium();
			SkuDetails details = null;
			Bundle skus = _billing.getSkuDetails(_packageName, Collections.singletonList(SKU_PREMIUM));
			ArrayList<String> list = skus.getStringArrayList(InAppBillingService.DETAILS_LIST);
			// Only the first entry is used; only SKU_PREMIUM was asked for.
			if (list != null && !list.isEmpty())
			{
				details = new SkuDetails(list.get(0));
			}
			_callback.onInventoryFetchComplete(premium != null, premium, details);
		}
		catch (JSONException e)
		{
			// One unreadable purchase or offer fails the whole fetch; no partial result is
			// delivered.
			_callback.onError("Failed to read the store's inventory");
		}
	}

	private Purchase findOwnedPremium() throws JSONException
	{
		Bundle owned = _billing.getPurchases(_packageName);
		ArrayList<String> list = owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
		if (list != null)
		{
			for (String json : list)
			{
				// The first owned purchase with the premium sku wins; an entry that cannot be
				// parsed throws out of the loop.
				Purchase p = new Purchase(json);
				if (SKU_PREMIUM.equals(p.getSku()))
				{
					return p;
				}
			}
		}
		return null;
	}

	private void onPurchaseAnswer(Bundle answer)
	{
		if (_callback == null || _billing == null)
		{
			return;
		}
		// An answer without a response code is treated as cancelled by the user.
		int code = answer.getInt(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_USER_CANCELED);
		SpmLogger.LOGString(_TAG, "purchase answer = " + code);
		Purchase premium = null;
		// When the store says the item is already owned, the owned purchase is read back to hand
		// to the callback.
		if (InAppBillingService.RESULT_ITEM_ALREADY_OWNED == code)
		{
			try
			{
				premium = findOwnedPremium();
			}
			catch (JSONException e)
			{
				// An owned purchase that cannot be read is reported as not premium rather than as
				// an error.
				premium = null;
			}
		}
		_callback.onPurchaseCompleted(premium != null, premium);
	}
}
