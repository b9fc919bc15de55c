/*
 * Stand-in for the old ads SDK's mediation API (not served): a custom banner adapter, which the
 * ads SDK loads by name.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void destroy();

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize size, MediationAdRequest mediationAdRequest, Object customEventExtras);
}
