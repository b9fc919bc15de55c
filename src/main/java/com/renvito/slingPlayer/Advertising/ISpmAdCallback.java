package com.renvito.slingPlayer.Advertising;

/**
 * Whenever a ad from Ad Server is loaded or closed Interface methods of various
 * Ad controllers will call these methods.
 * 
 */
public interface ISpmAdCallback {

    /**
     * Whenever an Ad event happens whatever the ad is currently playing, this
     * interface will be called with event type
     * 
     * @param eventType
     *            tells the event type happened.
     */
    void onAdEvent(ISpmAdInterface.AdEventType eventType);

    /**
     * Called when loading of an Ad requested from the server has finished.
     * 
     * @param isSuccessful
     *            tells Ad Loading success or not
     */
    void onAdLoadComplete(boolean isSuccessful);
}
