package com.renvito.slingPlayer.spmRemote;

/**
 * SpmSkinRemoteResources supplies all drawables and strings required for remotes. Using this,
 *  image for button popup, volume, mute, etc. changes. NOTE - by default, these values will be -1
 *  till set by the app.
 */
public class SpmSkinRemoteResources
{

    /**
     * -1 means the app has not set the value. The getters return -1 until the matching setter
     * runs. These fields are package-private, so code in this package can read them without the
     * getters.
     */
    int _remoteButtonPopupBackground = -1;
    int _remoteVolumeUpStr = -1;
    int _remoteVolumeDownStr = -1;
    int _remoteVolumeMuteStr = -1;

    /**
     *  Returns resource ID of the button popup drawable
     */
    public int getButtonPopupDrawable()
    {
        return _remoteButtonPopupBackground;
    }

    /**
     *  Set resource ID of the button popup drawable. NOTE default value is -1.
     */
    public void setButtonPopupDrawable(int aButtonPopupDrawable)
    {
        // Stores the ID as given, with no check. Passing -1 puts it back to the unset state.
        _remoteButtonPopupBackground = aButtonPopupDrawable;
    }

    /**
     *  Returns resource ID of volume up string.
     */
    public int getVoulmeUpString()
    {
        return _remoteVolumeUpStr;
    }

    /**
     *  Set resource ID of volume up string. NOTE default value is -1.
     */
    public void setVoulmeUpString(int aVoulmeUpString)
    {
        _remoteVolumeUpStr = aVoulmeUpString;
    }

    /**
     *  Returns resource ID of volume down string.
     */
    public int getVoulmeDownString()
    {
        return _remoteVolumeDownStr;
    }

    /**
     *  Set resource ID of volume down string. NOTE default value is -1.
     */
    public void setVoulmeDownString(int aVoulmeDownString)
    {
        _remoteVolumeDownStr = aVoulmeDownString;
    }

    /**
     *  Returns resource ID of volume mute string.
     */
    public int getVoulmeMuteString()
    {
        return _remoteVolumeMuteStr;
    }

    /**
     *  Set resource ID of volume mute string. NOTE default value is -1.
     */
    public void setVoulmeMuteString(int aVoulmeMuteString)
    {
        _remoteVolumeMuteStr = aVoulmeMuteString;
    }
}
