package com.renvito.slingPlayer.Zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvito.slingPlayer.Activities.SpmPromoWebViewActivity;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmZeusManagerTest {

    private static final String FINDER_ID = "00112233445566778899aabbccddeeff";

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();
    private File _record;
    private SpmSacWrapper _sac;
    private final SpmAppPreferenceStore _store = SpmAppPreferenceStore.getSBPreferenceStore();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() throws Exception {
        _sac = SpmSacWrapper.getSpmSacWrapperInstance();
        _sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        _sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        _store.setStringValue(SpmAppPreferenceStore.LAST_CONNECTED_BOX_FINDERID, FINDER_ID);
        SpmZeusUtils.clearProfileDetailsInCache(_store);
        _record = _folder.newFile("spsdk.txt");
        // Set after sign-in, so the record holds only what the test's own calls send.
        System.setProperty("spsdk.record", _record.getPath());
    }

    @After
    public void signOut() {
        System.clearProperty("spsdk.record");
        SpmZeusManager.cleanUp();
        _sac.sacLogout();
        _sac.unInitialize();
        _sac.uninitializeWrapper();
    }

    /**
     * Only lines starting with "sac " count; any other lines the engine writes are ignored.
     */
    private List<String> sacRecord() throws Exception {
        return Files.readAllLines(_record.toPath()).stream().filter(l -> l.startsWith("sac ")).toList();
    }

    @Test
    public void firstLaunchRegistersTheProfileStartsASessionAndShowsThePromo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmZeusManager zeus = SpmZeusManager.getInstance();
        zeus.initZeus(activity, true);
        idle();

        assertEquals(List.of("sac member profile add=1", "sac session register=1 finder=" + FINDER_ID), sacRecord());
        assertTrue(zeus.isMemberProfileUpdated());
        assertTrue(SpmZeusUtils.isProfilePresent(_store));
        assertEquals("Spring offer", SpmZeusUtils.getPromoSettingNameFromCache(_store));
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpmPromoWebViewActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/promo", promo.getStringExtra(SpmPromoWebViewActivity.KEY_PROMO_URL));

        // Back in front: the cached profile is not sent again, and the promo is not shown again.
        zeus.appGoingToBackground();
        zeus.initZeus(activity, false);
        idle();
        assertEquals("sac session register=1 finder=" + FINDER_ID, sacRecord().get(2));
        assertEquals(3, sacRecord().size());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new app version registers the profile again.
        _store.setStringValue("promo-software-version", "0.9");
        zeus.initZeus(activity, false);
        idle();
        assertEquals("sac member profile add=1", sacRecord().get(3));
        assertEquals("1.0", SpmZeusUtils.getCachedZeusProfile(activity, _store).getSoftwareVersion());

        zeus.logOut();
        assertEquals("sac zeus logout", sacRecord().get(5));
        assertFalse(SpmZeusUtils.isProfilePresent(_store));
    }
}
