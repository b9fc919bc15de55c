/*
 * Callback that hands a caller a boolean internet connection status.
 */
package com.renvito.slingPlayer.Utilities;

public interface ISpmInternetConnectionStatus {
    void onInternetConnectionStatus(boolean status);
}
