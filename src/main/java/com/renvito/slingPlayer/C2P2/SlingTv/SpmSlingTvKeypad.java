/*
 * Builds one page of the remote pager: an on-screen keypad whose entered channel text is shown as
 * a toast and sent as a virtual remote string over the session wrapper. newInstance creates the
 * page and inflates its view at once. The session wrapper arrives later through
 * setSpmSlingRemoteHandler. Until then, and after cleanUp, keypad input is ignored.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmSlingTvKeypad implements SpmSlingTvPageFragment, SBOnScreenKeyPad.OnScreenKeyPadListener
{
	private Context _context;
	private View _view;

	/**
	 * Package-visible. It is set by setSpmSlingRemoteHandler and cleared by cleanUp, and while it
	 * is null, entered channels are dropped.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;


	SBOnScreenKeyPadWrapper _spmOnScreenKeyPadWrapper;



	@Override
	public int getIconResId()
	{
		return R.drawable.r_icn_keypad;
	}
	@Override
	public String getTitle()
	{
		return "";
	}
	public static SpmSlingTvKeypad newInstance(Context aAppContext, LayoutInflater inflater)
	{
		SpmSlingTvKeypad f = new SpmSlingTvKeypad();

		//-- Initialize this fragment with the context and the inflater
		f.onCreateView(aAppContext, inflater);
		return f;
	}

	public View onCreateView(Context aAppContext, LayoutInflater inflater)
	{

		_context = aAppContext;
		//find layout
		int layoutId = SpmAppUtils.getFileResourceID(_context, "layout", "spm_sling_tv_remote_keypad", false);

		// Inflated with no parent, because the adapter attaches this view to the pager later.
		View rootView = inflater.inflate(layoutId, null);

		int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_sling_tv_remote_keypad_holder", false);

		final ViewGroup keyPad = (ViewGroup) rootView.findViewById(resourceId);

		// The keypad wrapper is created once per instance. A repeat onCreateView keeps its mode
		// and only rebinds it to the newly inflated holder.
		if (_spmOnScreenKeyPadWrapper == null)
		{
			_spmOnScreenKeyPadWrapper = new SBOnScreenKeyPadWrapper(this) ;
			_spmOnScreenKeyPadWrapper.SetKeyPadMode(4);
		}


		_spmOnScreenKeyPadWrapper.SetControlProps(_context, null, keyPad, null);
		_spmOnScreenKeyPadWrapper.SetVisibility(true, false);

		_view = rootView;

		return _view;
	}
	@Override
	public View getView()
	{
		return _view;
	}
	@Override
	public void cleanUp()
	{
		_context = null;
		_view = null;
		_spmC2P2SessionWrapper = null;
	}

	@Override
	public void ChannelEntered(String aChannelString)
	{
		// Called by the keypad widget, with this page registered as its listener. Without a
		// session, nothing is toasted or sent.
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(_context,aChannelString,Toast.LENGTH_SHORT);
			_spmC2P2SessionWrapper.sendVirtualRemoteString(aChannelString);
		}

	}
	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

}
