package com.renvito.slingPlayer.Zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpmZeusUtilsTest {

    private final SpmAppPreferenceStore _store = SpmAppPreferenceStore.getSBPreferenceStore();

    @Test
    public void profileIsStoredReadBackAndSeenToChangeWithTheVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmZeusUtils.clearProfileDetailsInCache(_store);
        // With nothing cached, the profile read is null and hasProfileChanged is false.
        assertNull(SpmZeusUtils.getCachedZeusProfile(activity, _store));
        assertFalse("a first run is no change", SpmZeusUtils.hasProfileChanged(activity, _store));

        SpmZeusUtils.storeProfileDetailsInCache(activity, _store);
        assertTrue(SpmZeusUtils.isProfilePresent(_store));
        assertEquals("1.0", SpmZeusUtils.getCachedZeusProfile(activity, _store).getSoftwareVersion());
        assertFalse(SpmZeusUtils.hasProfileChanged(activity, _store));

        // "promo-software-version" holds the cached version. Setting it to a value other than the
        // app's "1.0" marks a change.
        _store.setStringValue("promo-software-version", "0.9");
        assertTrue(SpmZeusUtils.hasProfileChanged(activity, _store));
    }

    @Test
    public void promoFieldsKeepTheirValueUnlessGivenANewOne() {
        // An expiry of 2000000000 keeps the promo live, while 1000 counts as expired.
        SpmZeusUtils.storePromoDetails(_store, "http://127.0.0.1/a", "Offer A", 2000000000);
        // An empty string, null and 0 each leave the stored value unchanged.
        SpmZeusUtils.storePromoDetails(_store, "", null, 0);
        assertEquals("http://127.0.0.1/a", SpmZeusUtils.getPromoUrlFromCache(_store));
        assertEquals("Offer A", SpmZeusUtils.getPromoSettingNameFromCache(_store));
        assertFalse(SpmZeusUtils.isPromoExpired(_store));

        SpmZeusUtils.storePromoDetails(_store, null, null, 1000);
        assertTrue(SpmZeusUtils.isPromoExpired(_store));
    }
}
