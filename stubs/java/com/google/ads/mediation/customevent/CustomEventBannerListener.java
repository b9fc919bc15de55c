/*
 * Stand-in for the old ads SDK's mediation API (not served): what a custom banner adapter tells
 * the ads SDK.
 */
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);

    void onFailedToReceiveAd();
}
