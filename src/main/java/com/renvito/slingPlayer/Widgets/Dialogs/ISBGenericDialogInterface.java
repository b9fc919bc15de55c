package com.renvito.slingPlayer.Widgets.Dialogs;

/**
 * Some dialogs close only when onButtonClick returns true, and others close regardless of the
 * result.
 */
public interface ISBGenericDialogInterface 
{
    public enum ButtonType {
        EButtonYes,
        EButtonNo,
        EButtonNeutral
    };

    /**
     * Called when Dialog Button is clicked
     * @param aDialogID - ID of the Dialog
     * @param aButton - Button just now clicked by the user
     */
    public boolean onButtonClick(int aDialogID, ButtonType aButton);
}
