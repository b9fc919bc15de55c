package com.renvito.slingPlayer.IAP;

import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;

/**
 * Results of SpmIAPWrapper, delivered on the main looper.
 */
public interface ISpmIAPCallback
{
	/**
	 * a_PurchasedItemInfo is set only when a_IsPremium is true; a_IapProductInfo is the store's
	 * offer for the premium item, or null when the store does not list it.
	 */
	void onInventoryFetchComplete(boolean a_IsPremium, Purchase a_PurchasedItemInfo, SkuDetails a_IapProductInfo);

	/**
	 * a_PurchasedItemInfo is set only when a_IsPremium is true.
	 */
	void onPurchaseCompleted(boolean a_IsPremium, Purchase a_PurchasedItemInfo);

	/**
	 * Carries a readable message, such as billing not being available or the inventory not being
	 * readable.
	 */
	void onError(String error);
}
