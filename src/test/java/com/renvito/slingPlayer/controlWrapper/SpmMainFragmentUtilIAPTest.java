package com.renvito.slingPlayer.controlWrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.InAppBillingService;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpmMainFragmentUtilIAPTest {

    @After
    public void forgetPurchases() {
        // The store's purchase list is static, so it is cleared after each test.
        InAppBillingService.clearPurchases();
    }

    @Test
    public void startupPurchaseCheckFollowsTheStore() {
        SpmAppPreferenceStore store = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        InAppBillingService.markPurchased(SpmIAPWrapper.SKU_PREMIUM);
        // The store answer arrives through the main looper, so idle before reading the cached
        // flag.
        SpmMainFragmentUtil.initIAP(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpmIAPWrapper.isAppPurchased(store));

        // The store no longer lists the purchase: the cached one is dropped.
        InAppBillingService.clearPurchases();
        // The same check with an empty store resets the cached purchase to false.
        SpmMainFragmentUtil.initIAP(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SpmIAPWrapper.isAppPurchased(store));
    }
}
