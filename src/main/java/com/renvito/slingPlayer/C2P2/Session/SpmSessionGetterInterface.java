/*
 * Callbacks through which a session wrapper reports a closed or failed session.
 */
package com.renvito.slingPlayer.C2P2.Session;

public interface SpmSessionGetterInterface
{
    public void onSessionClosedCallback();
    public void onSessionErrorCallback();
}
