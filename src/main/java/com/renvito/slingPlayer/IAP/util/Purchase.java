package com.renvito.slingPlayer.IAP.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, parsed from the store's JSON purchase data.
 */
public class Purchase
{
	private final String _orderId;
	private final String _sku;
	private final String _token;

	/**
	 * Malformed JSON throws; with optString, a missing key gives an empty string, not null.
	 */
	public Purchase(String jsonPurchaseInfo) throws JSONException
	{
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		_orderId = o.optString("orderId");
		_sku = o.optString("productId");
		_token = o.optString("purchaseToken");
	}

	public String getOrderId()
	{
		return _orderId;
	}

	public String getSku()
	{
		return _sku;
	}

	public String getToken()
	{
		return _token;
	}
}
