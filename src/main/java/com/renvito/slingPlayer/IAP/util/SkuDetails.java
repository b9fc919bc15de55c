package com.renvito.slingPlayer.IAP.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's offer for one item (id, formatted price, title), parsed from the store's JSON.
 */
public class SkuDetails
{
	private final String _sku;
	private final String _price;
	private final String _title;

	/**
	 * Malformed JSON throws; with optString, a missing key reads as an empty string rather than
	 * null.
	 */
	public SkuDetails(String jsonSkuDetails) throws JSONException
	{
		JSONObject o = new JSONObject(jsonSkuDetails);
		_sku = o.optString("productId");
		_price = o.optString("price");
		_title = o.optString("title");
	}

	public String getSku()
	{
		return _sku;
	}

	public String getPrice()
	{
		return _price;
	}

	public String getTitle()
	{
		return _title;
	}
}
