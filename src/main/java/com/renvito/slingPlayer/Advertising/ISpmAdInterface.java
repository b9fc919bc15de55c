package com.renvito.slingPlayer.Advertising;

import android.content.Context;

/**
 * 
 * This interface will be implemented by Ad controllers such as
 * SpmAdInterstitial.
 * 
 */
public interface ISpmAdInterface {

    /**
     * These values are sent through ISpmAdCallback.onAdEvent to report user-facing ad events after
     * loading.
     */
    public enum AdEventType {
	eAdLeftApplication, eAdHasOpened, eAdClosed, eAdSkipped
    }

    /**
     * getAdType returns one of these so callers can tell controllers apart. SpmAdInterstitial
     * always reports interstitial.
     */
    public enum AdType {
	none, banner, interstitial, pre_roll_Video
    }

    /**
     * This method will be used to load a ad for banner and Interstitial. for
     * these Ads,object will be of layout type.
     * 
     * @param aContext
     *            any context which should be passed to lower layers
     * @param a_AdId
     *            String which represents Ad id of Ad
     * @param a_DeviceId
     *            String that will used add device for device specific ad
     *            requests
     * @param a_ViewObject
     *            Object of layout
     * @param adCallback
     *            Interface instance for calling back the requesting client
     */

    void loadAdvertising(Context aContext, String a_AdId, String a_DeviceId,
	    Object a_ViewObject, ISpmAdCallback adCallback);

    /**
     * This method will be used to cancel Ad loading.
     */
    void cancelAdLoading();

    /**
     * This method will be used to check whether Ad loading is completed or not
     * 
     * @return boolean True/False based on Ad loading status
     */
    boolean isAdLoaded();

    /**
     * This method is used to get Ad Type
     * 
     * @return enum AdType
     */
    AdType getAdType();

    /**
     * This method is used to show the Ad
     */
    void showAd();

    /**
     * This method is used to add Ad Callback interface to current ad controller
     * engine
     * 
     * @param adCallback
     *            reference of Ad callback interface instance of requester
     */
    void setAdCallback(ISpmAdCallback adCallback);

    /**
     * Any objects releated to specific Ad can be cleared from this method
     */
    void unInitialize();
}
