/*
 * Implements SBOnScreenControlInterface by forwarding each call unchanged to one SBRemoteDpadView.
 * Setup, visibility changes and removal therefore all act on that single d-pad instance.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

public class SBRemoteDpadWrapper implements SBOnScreenControlInterface
{
    /**
     * Created along with the wrapper; SetControlProps must be called before the other two methods.
     */
    SBRemoteDpadView _SBRemoteDpadView = new SBRemoteDpadView();
    
	@Override
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote,
			ViewGroup aParent,ArrayList<SpmRemoteCommand> aVCommands) {
		_SBRemoteDpadView.SetControlProps(aContext, aspmRemote, aParent, aVCommands);	
	}
	
	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate) {
		_SBRemoteDpadView.SetVisibility(aBool, aAnimate);
	}
	
	@Override
	public void RemoveFromTree(ViewGroup aParent) {
    	_SBRemoteDpadView.RemoveFromTree(aParent);
		
	}
	
}
