package com.renvito.slingPlayer.Widgets.onScreenControls;

/**
 * The misc page of the on-screen controls: the paged table of the remaining remote commands.
 */
public class SBMiscRemoteOptions extends SBMiscRemoteOptionsTable
{
}
