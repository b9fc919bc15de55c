package com.renvito.slingPlayer.Apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.WebView;

import com.renvito.slingPlayer.spmSetup.SpmSetup;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The setup page's Wi-Fi requests, through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmWifiHelperTest {

    private static final String JOIN_BOX = "wifiConnect:DeLorean.w:5:ssid=Slingbox_A:pwd=secret123:sec=WPA2-PSK";

    private Application app;
    private WifiManager wifi;
    private WebView page;

    @Before
    public void openSetupPage() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        SpmSetupInitParams params = new SpmSetupInitParams();
        params.setSetupUrl("http://127.0.0.1/setup/#/wifi");
        new SpmSetup(Robolectric.buildActivity(Activity.class).setup().get()).startSetup(params);
        page = ((WebViewDialog) ShadowDialog.getLatestDialog()).getWebView();
    }

    private String ask(String request) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "slingplayer-nativebridge:" + request);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    private String wifiConnected() {
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aScanWhileJoiningLeavesTheJoinItsReceiver() {
        ask(JOIN_BOX);
        ScanResult box = new ScanResult();
        box.SSID = "Slingbox_A";
        shadowOf(wifi).setScanResults(Collections.singletonList(box));
        assertTrue(ask("getWiFiNetworkList:DeLorean.n:6").startsWith("javascript:DeLorean.n(6,[{\"SSID\":\"Slingbox_A\""));

        assertTrue(wifiConnected().startsWith("javascript:DeLorean.w(5,"));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)).isEmpty());
    }

    @Test
    public void joiningWaitsForTheNewNetworkNotTheStickyStateOfTheOldOne() {
        Intent before = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        before.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(before);
        ask(JOIN_BOX);
        // Android hands a new receiver the sticky intent after registerReceiver returns, marked as the
        // initial sticky one; Robolectric hands it over within registerReceiver.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(before)) {
            receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, false, true, null, 0, 0));
            receiver.onReceive(app, before);
            receiver.setPendingResult(null);
        }
        assertFalse("answered on the old network's state", shadowOf(page).getLastLoadedUrl().startsWith("javascript:DeLorean.w("));

        assertEquals("javascript:DeLorean.w(5,0)", wifiConnected());
    }

    @Test
    public void aWepPasswordIsQuotedUnlessItIsAHexKey() {
        ask("wifiConnect:DeLorean.w:5:ssid=Slingbox_A:pwd=abcde12345678:sec=WEP");
        ask("wifiConnect:DeLorean.w:6:ssid=Slingbox_B:pwd=0123456789:sec=WEP");

        String[] keys = new String[2];
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            keys[config.SSID.equals("\"Slingbox_A\"") ? 0 : 1] = config.wepKeys[0];
        }
        assertEquals("\"abcde12345678\"", keys[0]);
        assertEquals("0123456789", keys[1]);
    }
}
