/*
 * Groups callbacks a setup flow uses to report exit, new account credentials and the box chosen
 * for video.
 */
package com.renvito.slingPlayer.Apollo;

import com.renvito.slingPlayer.spmSac.SpmSlingBox;

public interface SpmApolloSetupListener
{
    public interface SetupExited
    {
        void onSetupExited();
    }

    public interface AccountCreated
    {
        void onAccountCreated(String aUserName,String aPassword);
    }

    public  interface SwitchToVideo
    {
        void onSwitchToVideo(SpmSlingBox aSelectedBox);
    }

}
