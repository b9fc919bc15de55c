package com.renvito.slingPlayer.spmSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.Apollo.SpmSetupInitParams;
import com.renvito.slingPlayer.Apollo.WebViewDialog;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmSetupTest {

    @Test
    public void setupOpensItsPageForTheBoxAndAnswersThePageWithTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmSlingBox box = new SpmSlingBox();
        box.PopulateFields(new short[] {0xa0, 0xa1}, "New Box", null, "127.0.0.1", (short) 5203, (short) 0,
                true, false, true, false, 32, 0, false, false, false);
        SpmSetupInitParams params = new SpmSetupInitParams();
        params.setSetupUrl("http://127.0.0.1/setup/#/box");
        params.setSlingBox(box);

        SpmSetup setup = new SpmSetup(activity);
        setup.startSetup(params);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
        WebView page = ((WebViewDialog) dialog).getWebView();
        assertEquals("http://127.0.0.1/setup/#/box", shadowOf(page).getLastLoadedUrl());

        // The page asks the app for the box it was opened for.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:getCurrentSelectedBoxInfo:DeLorean.onBox:7");
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:DeLorean.onBox(7,{"));
        assertTrue(answer, answer.contains("\"finderId\":\"a0a1\"") && answer.contains("New Box"));

        setup.onStop(false, activity);
        assertFalse("hidden while the activity is stopped", dialog.isShowing());
        setup.onStart();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        setup.onStop(false, activity);
        setup.onStart();
        assertFalse("a setup the page closed stays closed", dialog.isShowing());
    }

    @Test
    public void bridgeRequestsWithFractionalBoundsNoArgumentOrNoConnectionAreAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpmSetupInitParams params = new SpmSetupInitParams();
        params.setSetupUrl("http://127.0.0.1/setup/#/box");
        new SpmSetup(activity).startSetup(params);
        WebView page = ((WebViewDialog) ShadowDialog.getLatestDialog()).getWebView();
        ViewGroup video = (ViewGroup) ((ViewGroup) page.getParent()).getChildAt(2);
        assertEquals(1f, activity.getResources().getDisplayMetrics().density, 0f);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:showHideVideo:DeLorean.s:9:show=true:x=10.5:y=20:w=100:h=50");
        assertEquals(10, ((FrameLayout.LayoutParams) video.getLayoutParams()).leftMargin);

        // Starting without takeover still places the video where the page asked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:startStopStream:DeLorean.s:10:action=start:t=false:x=0:y=0:w=200:h=50");
        assertEquals(200, video.getLayoutParams().width);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:getMDConfigData:DeLorean.cfg:7");
        assertEquals("javascript:DeLorean.cfg(7)", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "slingplayer-nativebridge:reloadBoxStatus:DeLorean.r:8");
        assertEquals("javascript:DeLorean.r(8,{\"status\":\"failed\"})", shadowOf(page).getLastLoadedUrl());
    }
}
