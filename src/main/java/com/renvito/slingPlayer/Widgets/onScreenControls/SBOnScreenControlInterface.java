package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

/**
 *  interface for common display panel controls.
 */
public interface SBOnScreenControlInterface {

	/**
     *  Set Common Functionality Of Control.
     */
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent, ArrayList<SpmRemoteCommand> aVCommands);
	
	/**
	 *  Set Visibility of the Control.
	 * @param aBool - To Be Visible Or Not.
	 * @param aAnimate- Notify Whether It is to be animated.
	 */
	public void SetVisibility(boolean aBool, boolean aAnimate);


	/**
	 * function to remove the interface view from the parent.
	 * @param aParent
	 */
	public void RemoveFromTree(ViewGroup aParent);
}
