/*
 * Wraps a Google publisher interstitial ad behind ISpmAdInterface as one shared instance.
 * loadAdvertising builds a new interstitial for the given ad unit and attaches a listener. The
 * listener turns library callbacks into ISpmAdCallback calls: load success or failure becomes
 * onAdLoadComplete, and open, close and leave-app become onAdEvent. It then starts the request. A
 * caller waits for onAdLoadComplete(true) or polls isAdLoaded before calling showAd. After
 * unInitialize, isAdLoaded returns false and showAd does nothing until the next load.
 */
package com.renvito.slingPlayer.Advertising;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Class which implements the interface
 * {@link com.renvito.slingPlayer.Advertising.ISpmAdInterface} to handle
 * Interstitial Ad in mobile The class acts as Engine for Interstitial Ad.
 */
public class SpmAdInterstitial implements ISpmAdInterface {
    private final static String _TAG = "SpmAdInterstitial";
    /**
     * Created on first use. Reset only by clearAdInstance, after which the next getter call builds
     * a fresh object.
     */
    private static SpmAdInterstitial _interstitialAdInstance = null;
    private PublisherInterstitialAd _publisherInterstitialAd;
    /**
     * The listener reads this field at event time, so a null value drops events silently.
     */
    ISpmAdCallback _adCallBackInterface;
    private String _adId;

    public static SpmAdInterstitial getInterstitialAdInstance() {
	if (null == _interstitialAdInstance)
	    _interstitialAdInstance = new SpmAdInterstitial();
	return _interstitialAdInstance;
    }

    private SpmAdInterstitial() {
    }

    public static void clearAdInstance() {
	_interstitialAdInstance = null;
    }

    @Override
    public void loadAdvertising(Context aContext, String a_AdId, String a_DeviceId, Object a_ViewObject,
	    ISpmAdCallback adCallback) {
	SpmLogger.LOGString(_TAG, "loadAdvertising: a_AdId = " + a_AdId + "  a_DeviceId = " + a_DeviceId);
	// Each load replaces the previous ad object and callback. Events from an earlier ad's listener
	// still go to whatever callback is current.
	_adId = a_AdId;
	_adCallBackInterface = adCallback;
	_publisherInterstitialAd = new PublisherInterstitialAd(aContext);
	_publisherInterstitialAd.setAdUnitId(_adId);
	PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
	// A non-null device id marks the request as coming from a test device.
	if (a_DeviceId != null)
	    publisherAdRequestBuilder.addTestDevice(a_DeviceId);
	_publisherInterstitialAd.setAdListener(new AdListener() {
	    @Override
	    public void onAdLoaded() {
		super.onAdLoaded();
		if (null != _adCallBackInterface) {
		    SpmLogger.LOGString(_TAG, "onAdLoaded: Ad load successful");
		    // Success and failure both report through onAdLoadComplete, told apart only by the
		    // boolean.
		    _adCallBackInterface.onAdLoadComplete(true);
		}
	    }

	    @Override
	    public void onAdClosed() {
		super.onAdClosed();
		SpmLogger.LOGString(_TAG, "onAdClosed: Ad is closed by user");
		if (null != _adCallBackInterface) {
		    _adCallBackInterface.onAdEvent(AdEventType.eAdClosed);
		}
	    }

	    @Override
	    public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		if (null != _adCallBackInterface) {
		    SpmLogger.LOGString(_TAG, "onAdFailedToLoad: Ad load failed errorCode = " + errorCode);
		    _adCallBackInterface.onAdLoadComplete(false);
		}
	    }

	    @Override
	    public void onAdLeftApplication() {
		super.onAdLeftApplication();
		SpmLogger.LOGString(_TAG, "onAdLeftApplication: user has moved to another app");
		if (null != _adCallBackInterface) {
		    _adCallBackInterface.onAdEvent(AdEventType.eAdLeftApplication);
		}
	    }

	    @Override
	    public void onAdOpened() {
		super.onAdOpened();
		SpmLogger.LOGString(_TAG, "onAdLeftApplication: Ad is currently shown to user");
		if (null != _adCallBackInterface) {
		    _adCallBackInterface.onAdEvent(AdEventType.eAdHasOpened);
		}

	    }
	});
	// The listener is attached before the request starts, so the load result always reaches it.
	_publisherInterstitialAd.loadAd(publisherAdRequestBuilder.build());
    }

    @Override
    public void cancelAdLoading() {
    }

    @Override
    public boolean isAdLoaded() {
	SpmLogger.LOGString(_TAG, "isAdLoaded: check if Ad is loaded already");
	boolean isAdLoadComplete = false;
	// Returns false before any load and after unInitialize.
	if (null != _publisherInterstitialAd)
	    isAdLoadComplete = _publisherInterstitialAd.isLoaded();
	return isAdLoadComplete;
    }

    @Override
    public AdType getAdType() {
	SpmLogger.LOGString(_TAG, "getAdType(): getAd type");
	return AdType.interstitial;
    }

    @Override
    public void showAd() {
	SpmLogger.LOGString(_TAG, "showAd(): show the Ad");
	// Before any load, or after unInitialize, showing is a no-op.
	if (null != _publisherInterstitialAd)
	    _publisherInterstitialAd.show();
    }

    @Override
    public void setAdCallback(ISpmAdCallback adCallback) {
	// Swaps the callback for the current ad without reloading it, because the listener reads this
	// field.
	_adCallBackInterface = adCallback;
    }

    @Override
    public void unInitialize() {
	SpmLogger.LOGString(_TAG, "UnInitialize of Interstitial Ad is called");
	_adCallBackInterface = null;
	// The static instance survives this call, so the same object can be loaded again.
	_publisherInterstitialAd = null;
    }

    @Override
    protected void finalize() throws Throwable {
	super.finalize();
	SpmLogger.LOGString(_TAG, "finalizer called for interstitial Ad Interface");
    }
}
