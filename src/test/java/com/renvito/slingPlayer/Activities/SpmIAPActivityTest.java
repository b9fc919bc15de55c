package com.renvito.slingPlayer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.IAP.SpmIAPWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmIAPActivityTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @After
    public void forgetPurchases() {
        // Purchases marked in one test would otherwise carry over into the next.
        InAppBillingService.clearPurchases();
        // The record property is removed so later tests do not write events to this test's file.
        System.clearProperty("flurry.record");
    }

    private SpmIAPActivity open() {
        SpmIAPActivity activity = Robolectric.buildActivity(SpmIAPActivity.class).setup().get();
        // The main looper is idled so work the activity posted during setup has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void offerShowsTheStorePriceAndAPurchaseEndsUnpaid() throws Exception {
        File record = _folder.newFile("flurry.txt");
        System.setProperty("flurry.record", record.getPath());
        SpmIAPActivity activity = open();
        TextView offer = activity.findViewById(R.id.no_ads_text_desc_id);
        // The offer text is the string resource with the store price filled in.
        assertEquals(activity.getString(R.string.no_ads_decs_string, "$2.99"), offer.getText().toString());
        View upgrade = activity.findViewById(R.id.upgrade_premium_button_id);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        upgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase ends unpaid: a toast says the app is not premium and the stored purchase
        // flag stays false.
        assertEquals("App is not premium", ShadowToast.getTextOfLatestToast());
        assertFalse(SpmIAPWrapper.isAppPurchased(SlingPlayerApplication.getAppInstance().getPreferenceStore()));
        // Both events, from the tab and from the button, must be recorded; their order and any
        // other lines do not matter.
        assertTrue(Files.readAllLines(record.toPath()).containsAll(List.of(
                "event IAP: Upgrade to Sling Premium (tab)", "event IAP: Upgrade to Sling Premium Button")));
    }

    @Test
    public void ownedItemShowsAlreadyPurchased() {
        // The premium item is owned before the activity opens, so it shows as already purchased.
        InAppBillingService.markPurchased(SpmIAPWrapper.SKU_PREMIUM);
        SpmIAPActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_ads_already_purchased).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_premium_button_id).getVisibility());
        // The stored purchase is reset here so later tests start without it.
        SpmIAPWrapper.resetPurchaseDetails(SlingPlayerApplication.getAppInstance().getPreferenceStore());
    }
}
