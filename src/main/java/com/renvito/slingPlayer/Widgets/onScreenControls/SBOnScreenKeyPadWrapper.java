package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

/**
 * The keypad page of the on-screen controls. SetControlProps builds the SBOnScreenKeyPad in the
 * parent with the mode and recents set before it; typed channels go to the listener.
 */
public class SBOnScreenKeyPadWrapper implements SBOnScreenControlInterface
{
	private final SBOnScreenKeyPad.OnScreenKeyPadListener _listener;
	/**
	 * Mode and recents are read only when SetControlProps builds the keypad. Changing them later
	 * does not touch an existing keypad.
	 */
	private int _keyPadMode = SBOnScreenKeyPad.KEY_PAD_MODE_REMOTE_;
	private SBRecentChannels _recentChannels = null;
	private SBOnScreenKeyPad _keyPad = null;

	public SBOnScreenKeyPadWrapper(SBOnScreenKeyPad.OnScreenKeyPadListener aListener)
	{
		_listener = aListener;
	}

	public void SetKeyPadMode(int aKeyPadMode)
	{
		_keyPadMode = aKeyPadMode;
	}

	public void setRecentChannels(SBRecentChannels aRecentChannels)
	{
		_recentChannels = aRecentChannels;
	}

	@Override
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent, ArrayList<SpmRemoteCommand> aVCommands)
	{
		// Each call builds a new keypad in aParent and drops the reference to the previous one.
		_keyPad = new SBOnScreenKeyPad(aParent, aContext, _listener, _keyPadMode, _recentChannels);
	}

	public void SetDefaultText(String aDefaultText, String aEnterButtonText)
	{
		// SetControlProps must have run first, or _keyPad is null. The same holds for
		// SetVisibility and RemoveFromTree.
		_keyPad.SetDefaultText(aDefaultText, aEnterButtonText);
	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate)
	{
		_keyPad.EnableView(aBool, aAnimate);
	}

	@Override
	public void RemoveFromTree(ViewGroup aParent)
	{
		_keyPad.RemoveFromTree(aParent);
	}
}
