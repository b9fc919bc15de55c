package com.renvito.slingPlayer.controlWrapper;

import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

/**
 * A guide or favourites screen that follows the box's channel list and favourites through
 * SpmSacWrapper's registerSacEPGListener.
 */
public interface SpmSacFavUpdateEventNotifier
{
    void onGetChannelsCallBack(SpmSacDelegate.SpmSacErrorCode statusCode);

    /**
     * SpmSacWrapper passes the new favourites revision here.
     */
    void onFavoritesUpdatedCallBack(long errorCode);

    /**
     * Also delivered to the ISacEventsNotifyUI listeners, and those receive it first.
     */
    void onRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType epgRefreshModeType);
}
