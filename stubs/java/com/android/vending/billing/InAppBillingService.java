/*
 * Stand-in for the app store's in-app billing service, which cannot be had here. It offers the
 * items of its data file (Java system property billing.data, else <stubs.dir>/data/billing.txt,
 * else stubs/data/billing.txt) and answers every purchase request unpaid, as no payment can be
 * made here. Only a test's own call to markPurchased records an item as owned.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class InAppBillingService
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

	private static final Set<String> _owned = new LinkedHashSet<String>();
	private final Properties _data;

	private InAppBillingService(Properties data)
	{
		_data = data;
	}

	/** Null when the store's data cannot be read: billing is unavailable. */
	public static InAppBillingService connect()
	{
		String path = System.getProperty("billing.data");
		if (path == null)
		{
			String dir = System.getProperty("stubs.dir");
			path = (dir != null ? dir : "stubs") + "/data/billing.txt";
		}
		Properties data = new Properties();
		try (InputStream in = new FileInputStream(path))
		{
			data.load(in);
		}
		catch (IOException e)
		{
			System.err.println("billing stand-in: no data at " + path);
			return null;
		}
		return new InAppBillingService(data);
	}

	public int isBillingSupported(String packageName)
	{
		return items().isEmpty() ? RESULT_BILLING_UNAVAILABLE : RESULT_OK;
	}

	public Bundle getSkuDetails(String packageName, List<String> skus)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (int i = 0; i < items().size(); i++)
		{
			String id = _data.getProperty("sku." + i + ".id");
			if (skus.contains(id))
			{
				details.add("{\"productId\":\"" + id + "\",\"price\":\"" + _data.getProperty("sku." + i + ".price", "")
						+ "\",\"title\":\"" + _data.getProperty("sku." + i + ".title", "") + "\"}");
			}
		}
		Bundle b = new Bundle();
		b.putInt(RESPONSE_CODE, RESULT_OK);
		b.putStringArrayList(DETAILS_LIST, details);
		return b;
	}

	public Bundle getPurchases(String packageName)
	{
		ArrayList<String> purchases = new ArrayList<String>();
		synchronized (_owned)
		{
			int n = 0;
			for (String sku : _owned)
			{
				n++;
				purchases.add("{\"orderId\":\"stand-in-order-" + n + "\",\"packageName\":\"" + packageName
						+ "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"stand-in-token-" + n + "\"}");
			}
		}
		Bundle b = new Bundle();
		b.putInt(RESPONSE_CODE, RESULT_OK);
		b.putStringArrayList(INAPP_PURCHASE_DATA_LIST, purchases);
		return b;
	}

	/** A purchase request: the buyer can pay nothing here, so it ends as cancelled. */
	public Bundle purchase(String packageName, String sku)
	{
		int code = RESULT_USER_CANCELED;
		if (!items().contains(sku))
		{
			code = RESULT_ITEM_UNAVAILABLE;
		}
		else
		{
			synchronized (_owned)
			{
				if (_owned.contains(sku))
				{
					code = RESULT_ITEM_ALREADY_OWNED;
				}
			}
		}
		System.err.println("billing stand-in: purchase " + sku + " -> " + code);
		Bundle b = new Bundle();
		b.putInt(RESPONSE_CODE, code);
		return b;
	}

	/** For tests only: records the item as owned by this device's account. */
	public static void markPurchased(String sku)
	{
		synchronized (_owned)
		{
			_owned.add(sku);
		}
	}

	/** For tests only: forgets every owned item. */
	public static void clearPurchases()
	{
		synchronized (_owned)
		{
			_owned.clear();
		}
	}

	private List<String> items()
	{
		List<String> ids = new ArrayList<String>();
		int count = Integer.parseInt(_data.getProperty("sku.count", "0").trim());
		for (int i = 0; i < count; i++)
		{
			ids.add(_data.getProperty("sku." + i + ".id"));
		}
		return ids;
	}
}
