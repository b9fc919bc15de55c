package com.renvito.slingPlayer.spmSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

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
}
