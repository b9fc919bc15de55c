package com.renvito.slingPlayer.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.IAP.util.Purchase;
import com.renvito.slingPlayer.IAP.util.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmIAPWrapperTest {

    /** Records each callback as one line. */
    private final List<String> _calls = new ArrayList<>();

    /**
     * Each callback becomes one line, so a test compares the whole callback sequence with one
     * assert.
     */
    private final ISpmIAPCallback _callback = new ISpmIAPCallback() {
        @Override
        public void onInventoryFetchComplete(boolean premium, Purchase purchase, SkuDetails details) {
            // Only the price is recorded, or null when no details came.
            _calls.add("inventory " + premium + " " + (details == null ? null : details.getPrice()));
        }

        @Override
        public void onPurchaseCompleted(boolean premium, Purchase purchase) {
            _calls.add("purchase " + premium);
        }

        @Override
        public void onError(String error) {
            _calls.add("error " + error);
        }
    };

    /**
     * Purchases and the billing.data property outlive a test, so both are reset here.
     */
    @After
    public void forgetPurchases() {
        InAppBillingService.clearPurchases();
        System.clearProperty("billing.data");
    }

    private SpmIAPWrapper start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmIAPWrapper wrapper = new SpmIAPWrapper();
        wrapper.initializeIAP(activity, _callback);
        shadowOf(Looper.getMainLooper()).idle();
        return wrapper;
    }

    @Test
    public void missingStoreReportsAnErrorAndRefusesPurchases() {
        // A path to no file leaves in-app billing unavailable.
        System.setProperty("billing.data", "/nonexistent/billing.txt");
        SpmIAPWrapper wrapper = start();
        wrapper.upgradeToPremium(SlingPlayerApplication.getAppInstance().getPreferenceStore());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one line: the purchase attempt after the failed setup adds no callback of its
        // own.
        assertEquals(List.of("error In-app billing is not available"), _calls);
    }

    @Test
    public void callbacksStopAfterUnInitialize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmIAPWrapper wrapper = new SpmIAPWrapper();
        wrapper.initializeIAP(activity, _callback);
        // Uninitializing before the looper runs means the setup's posted callbacks never arrive.
        wrapper.unInitializeIAP();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(_calls.isEmpty());
    }
}
