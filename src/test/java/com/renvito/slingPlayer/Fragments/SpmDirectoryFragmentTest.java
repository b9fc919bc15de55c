package com.renvito.slingPlayer.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpmDirectoryFragmentTest {

    public static class Host extends FragmentActivity implements FragmentInteractionListener {
        final List<Bundle> results = new ArrayList<Bundle>();
        public void onFragmentInteraction(Fragment aSrc, Bundle aData) { results.add(new Bundle(aData)); }
    }

    private Host _host;

    @Before
    public void signIn() {
        SpmAppPreferenceStore store = SpmAppPreferenceStore.getSBPreferenceStore();
        store.setStringValue("last connected box finder id", null);
        store.setStringValue("last selected box finder id", null);
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.initialize(RuntimeEnvironment.getApplication(), "code", "1.0");
        idle();
        sac.sacLogin("ctx", "policy", "viewer@example.com", "sling123", null, null, null);
        idle();
        _host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void signOut() {
        SpmSacWrapper sac = SpmSacWrapper.getSpmSacWrapperInstance();
        sac.sacLogout();
        sac.unInitialize();
        sac.uninitializeWrapper();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView showDirectory() {
        SpmDirectoryFragment directory = SpmDirectoryFragment.newInstance(null, SpmDirectoryFragment.K_DIRECTORY_LAUNCH_GET);
        _host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, directory).commitNow();
        idle();
        return (ListView) directory.getView().findViewById(R.id.actual_list);
    }

    private static View row(ListView aList, int aPosition) {
        return aList.getAdapter().getView(aPosition, null, aList);
    }

    private static String name(View aRow) {
        return ((TextView) aRow.findViewById(R.id.labeldir)).getText().toString();
    }

    @Test
    public void theAccountsBoxesAreListedAndThePickedOneIsHandedOn() {
        ListView list = showDirectory();
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Living Room", name(row(list, 0)));
        View bedroom = row(list, 1);
        assertEquals("Bedroom", name(bedroom));

        Button connect = (Button) bedroom.findViewById(R.id.sling_box_option);
        assertEquals(_host.getString(R.string.directory_connect_text), connect.getText().toString());
        connect.performClick();

        Bundle picked = _host.results.get(_host.results.size() - 1);
        assertEquals(-1, picked.getInt("op-result"));
        assertEquals(1, picked.getInt(SpmDirectoryFragment.IS_SLINGBOX_SELECTED));
        SpmSlingBox box = picked.getParcelable(SpmDirectoryFragment.IS_SLINGBOX_OBJECT);
        assertEquals("Bedroom", box.getBoxName());
        assertEquals(box.getFinderIDString(), SpmDirectoryFragment.getLastConnectedBox(SpmAppPreferenceStore.getSBPreferenceStore()));
    }

    private static void allowSetupOn(int aNetworkType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                aNetworkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void unconfiguredBoxesOnTheLocalNetworkJoinTheListForSetup() {
        allowSetupOn(ConnectivityManager.TYPE_WIFI);

        ListView list = showDirectory();

        assertEquals(3, list.getAdapter().getCount());
        View newBox = row(list, 2);
        assertEquals("New Box", name(newBox));
        assertEquals(_host.getString(R.string.sling_setup), ((Button) newBox.findViewById(R.id.sling_box_option)).getText().toString());
    }

    @Test
    public void aRefreshOnMobileDataStopsOnceTheAccountsBoxesAreIn() {
        allowSetupOn(ConnectivityManager.TYPE_MOBILE);
        ListView list = showDirectory();

        View refresh = _host.findViewById(R.id.btn_directory_screen_refresh);
        refresh.performClick();
        idle();
        assertNull(refresh.getAnimation());
        assertEquals(2, list.getAdapter().getCount());
    }
}
