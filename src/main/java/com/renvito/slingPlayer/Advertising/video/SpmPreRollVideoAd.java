package com.renvito.slingPlayer.Advertising.video;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.renvito.slingPlayer.Advertising.ISpmAdCallback;
import com.renvito.slingPlayer.Advertising.ISpmAdInterface;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * The pre-roll video ad shown full screen before a stream, from the video ad unit. Load results
 * and the ad's events reach the callback given to loadAdvertising.
 */
public class SpmPreRollVideoAd implements ISpmAdInterface {
    private final static String _TAG = "SpmPreRollVideoAd";
    private static SpmPreRollVideoAd _preRollAdInstance = null;
    private PublisherInterstitialAd _videoAd;
    private ISpmAdCallback _adCallBackInterface;

    /**
     * Made on first call; after clearAdInstance the next call makes a new instance, and the old
     * one keeps its own ad and callback.
     */
    public static SpmPreRollVideoAd getPreRollVideoAdInstance() {
        if (null == _preRollAdInstance)
            _preRollAdInstance = new SpmPreRollVideoAd();
        return _preRollAdInstance;
    }

    public static void clearAdInstance() {
        _preRollAdInstance = null;
    }

    private SpmPreRollVideoAd() {
    }

    @Override
    public void loadAdvertising(Context aContext, String a_AdId, String a_DeviceId, Object a_ViewObject,
            ISpmAdCallback adCallback) {
        SpmLogger.LOGString(_TAG, "loadAdvertising: a_AdId = " + a_AdId);
        // The listener below reads this field each time an event fires, so cancelAdLoading or
        // setAdCallback later change where, or whether, results and events go.
        _adCallBackInterface = adCallback;
        _videoAd = new PublisherInterstitialAd(aContext);
        _videoAd.setAdUnitId(a_AdId);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // Only a non-null device id is added as a test device.
        if (a_DeviceId != null)
            builder.addTestDevice(a_DeviceId);
        _videoAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (null != _adCallBackInterface)
                    _adCallBackInterface.onAdLoadComplete(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                SpmLogger.LOGString(_TAG, "onAdFailedToLoad: errorCode = " + errorCode);
                if (null != _adCallBackInterface)
                    _adCallBackInterface.onAdLoadComplete(false);
            }

            @Override
            public void onAdOpened() {
                if (null != _adCallBackInterface)
                    _adCallBackInterface.onAdEvent(AdEventType.eAdHasOpened);
            }

            @Override
            public void onAdClosed() {
                if (null != _adCallBackInterface)
                    _adCallBackInterface.onAdEvent(AdEventType.eAdClosed);
            }

            @Override
            public void onAdLeftApplication() {
                if (null != _adCallBackInterface)
                    _adCallBackInterface.onAdEvent(AdEventType.eAdLeftApplication);
            }
        });
        _videoAd.loadAd(builder.build());
    }

    @Override
    public void cancelAdLoading() {
        // The load itself goes on. Its result and later events are dropped, and isAdLoaded can
        // still turn true.
        _adCallBackInterface = null;
    }

    @Override
    public boolean isAdLoaded() {
        // False before the first loadAdvertising and after unInitialize.
        return null != _videoAd && _videoAd.isLoaded();
    }

    @Override
    public AdType getAdType() {
        return AdType.pre_roll_Video;
    }

    @Override
    public void showAd() {
        // Does nothing before loadAdvertising or after unInitialize.
        if (null != _videoAd)
            _videoAd.show();
    }

    @Override
    public void setAdCallback(ISpmAdCallback adCallback) {
        _adCallBackInterface = adCallback;
    }

    @Override
    public void unInitialize() {
        _adCallBackInterface = null;
        _videoAd = null;
    }
}
