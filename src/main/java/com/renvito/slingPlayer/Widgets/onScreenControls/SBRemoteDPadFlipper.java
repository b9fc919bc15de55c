package com.renvito.slingPlayer.Widgets.onScreenControls;

/**
 * The d-pad page of the on-screen controls, under the name the volume tab uses.
 */
public class SBRemoteDPadFlipper extends SBRemoteDpadWrapper
{
}
