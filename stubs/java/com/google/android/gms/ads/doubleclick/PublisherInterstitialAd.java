/*
 * Stand-in for play-services ads (not served): a full-screen ad. The ad service is plain: an ad
 * for an ad unit loads, shows and closes, each event reported to the listener on the main looper;
 * a request without an ad unit fails as an invalid request.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private String _adUnitId;
    private AdListener _listener;
    private boolean _loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        _adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        _listener = listener;
    }

    /**
     * The request is ignored here, test devices included; only the ad unit decides whether loading
     * succeeds.
     */
    public void loadAd(PublisherAdRequest request) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_adUnitId == null || _adUnitId.isEmpty()) {
                    if (_listener != null) _listener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                _loaded = true;
                if (_listener != null) _listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return _loaded;
    }

    /** Shows the loaded ad; the viewer closes it right away. */
    public void show() {
        if (!_loaded) {
            return;
        }
        _loaded = false;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) _listener.onAdOpened();
                if (_listener != null) _listener.onAdClosed();
            }
        });
    }
}
