/*
 * Builds the remote's page of nine buttons, each mapped to one virtual remote key constant, and
 * turns taps into virtual remote commands on the session wrapper. onCreateView stores each
 * button's EC2P2VirtualRemoteKeyType as its view tag and routes its clicks and long clicks to this
 * object, so onClick and onLongClick recover the key only from the tag. The session wrapper is set
 * later through setSpmSlingRemoteHandler. Before that, or after cleanUp, presses do nothing except
 * that long clicks are still consumed.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants.EC2P2VirtualRemoteKeyType;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Misc buttons page for the Sling TV Remote View Pager.
 *
 */
public final class SpmSlingTvMisc implements SpmSlingTvPageFragment, View.OnClickListener,View.OnLongClickListener
{

	private Context _context;
	private View _view;

	/**
	 * Package-visible. It is set by setSpmSlingRemoteHandler, cleared by cleanUp, and checked
	 * before every toast or command.
	 */
	SpmC2P2SessionWrapper _spmC2P2SessionWrapper;
	@Override
	public int getIconResId()
	{
		return R.drawable.r_icn_stv_selector;
	}
	@Override
	public String getTitle()
	{
		return "";
	}
	public static SpmSlingTvMisc newInstance(Context aAppContext, LayoutInflater inflater)
	{
		SpmSlingTvMisc f = new SpmSlingTvMisc();

		//-- Initialize this fragment with the context and the inflater
		f.onCreateView(aAppContext, inflater);

		return f;
	}

	public View onCreateView(Context aAppContext, LayoutInflater inflater)
	{

		_context = aAppContext;
		//find layout file for the misc buttons
		int layoutId = SpmAppUtils.getFileResourceID(_context, "layout", "spm_sling_tv_remote_misc", false);

		// Inflated without a parent, so the adapter can attach it to the pager later.
		View rootView = inflater.inflate(layoutId, null);
		{
			// Each block looks up one button by its id name, stores the key constant it sends as
			// the view tag, and registers this page for clicks and long clicks. A button absent
			// from the layout makes findViewById return null, and the setTag call then throws.
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_power", false);
			Button powerButton = (Button) rootView.findViewById(resourceId);
			powerButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPower);
			powerButton.setOnClickListener(this);
			powerButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_channel_p", false);
			Button channelPButton = (Button) rootView.findViewById(resourceId);
			channelPButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyChUp);
			channelPButton.setOnClickListener(this);
			channelPButton.setOnLongClickListener(this);
		}
		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_channel_m", false);
			Button channelMButton = (Button) rootView.findViewById(resourceId);
			channelMButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyChDown);
			channelMButton.setOnClickListener(this);
			channelMButton.setOnLongClickListener(this);
		}
		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_menu", false);
			Button menuButton = (Button) rootView.findViewById(resourceId);
			menuButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyMenu);
			menuButton.setOnClickListener(this);
			menuButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_guide", false);
			Button guideButton = (Button) rootView.findViewById(resourceId);
			guideButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyProGuide);
			guideButton.setOnClickListener(this);
			guideButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_dvr", false);
			Button dvrButton = (Button) rootView.findViewById(resourceId);
			dvrButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDvr);
			dvrButton.setOnClickListener(this);
			dvrButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_rec", false);
			// Record is the one ImageButton in the set. The cast must match the widget type in the
			// layout, or a ClassCastException is thrown.
			ImageButton recordButton = (ImageButton) rootView.findViewById(resourceId);
			recordButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRecord);
			recordButton.setOnClickListener(this);
			recordButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_last", false);
			Button lastButton = (Button) rootView.findViewById(resourceId);
			lastButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyLastCh);
			lastButton.setOnClickListener(this);
			lastButton.setOnLongClickListener(this);
		}

		{
			int resourceId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_misc_exit", false);
			Button exitButton = (Button) rootView.findViewById(resourceId);
			exitButton.setTag(EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyExit);
			exitButton.setOnClickListener(this);
			exitButton.setOnLongClickListener(this);
		}
		// Kept so getView can hand the same view to the pager each time the page is instantiated.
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
	public void onClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
			// The tag set in onCreateView serves both as the toast text and, cast back to the key
			// type, as the command. For example, a tap on the exit button sends
			// EC2P2_VirtualRemoteKeyExit.
			SpmLogger.showToastMessage(_context, v.getTag().toString(), Toast.LENGTH_SHORT);
			_spmC2P2SessionWrapper.sendVirtualRemoteCommand((EC2P2VirtualRemoteKeyType) v.getTag(), false);
		}

	}
	@Override
	public boolean onLongClick(View v)
	{
		// Long presses only show the key's text with a "Long: " prefix and send no command.
		if (_spmC2P2SessionWrapper != null)
		{
			SpmLogger.showToastMessage(_context, "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
		}

		// Returning true consumes the long press, so Android does not also deliver a click for it,
		// even when no session is set.
		return true;
	}
	@Override
	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}
}
