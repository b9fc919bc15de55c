/*
 * Wires the four shared remote buttons (sling, back, live/gallery, options) inside a given parent
 * view to virtual remote key types. Each key is forwarded to a session wrapper as a short or long
 * press command. The constructor finds each button by resource name, stores its key type in the
 * tag and registers this object as the listener. Presses do nothing until setSpmSlingRemoteHandler
 * supplies a wrapper, and cleanUp drops all references.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmSlingTvCommonKeys implements View.OnClickListener, View.OnLongClickListener 
{
	Context 						_cntxt						= null;
	SpmC2P2SessionWrapper 			_spmC2P2SessionWrapper 		= null;
	View 							_commonKeyLayout 			= null;
	
	public SpmSlingTvCommonKeys(Context aCntxt, View aParentView) 
	{
		// If either argument is null, no button is bound and the fields stay null, so
		// setVisibility also does nothing.
		if ( (aCntxt != null) && (aParentView != null) )
		{
			_cntxt = aCntxt;
			_commonKeyLayout 			= aParentView;
			
			/*sling*/
			
			int viewId =  SpmAppUtils.getFileResourceID(aCntxt, "id", "sling_remote_menu", false);
			Button buttonView = (Button)aParentView.findViewById(viewId);
			// The tag is the only link from a button to its key: onClick and onLongClick cast it
			// back to EC2P2VirtualRemoteKeyType.
			buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeySling);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);
			
			/*back*/
			viewId =  SpmAppUtils.getFileResourceID(aCntxt, "id", "sling_remote_back", false);
			buttonView = (Button)aParentView.findViewById(viewId);
			buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyBack);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);
			
			/*live, gallery*/
			viewId =  SpmAppUtils.getFileResourceID(aCntxt, "id", "sling_remote_live_gallery", false);
			buttonView = (Button)aParentView.findViewById(viewId);
			buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyNowPlaying);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);
			
			/*options*/
			
			viewId =  SpmAppUtils.getFileResourceID(aCntxt, "id", "sling_remote_options", false);
			buttonView = (Button)aParentView.findViewById(viewId);
			buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDetails);
			buttonView.setOnClickListener(this);
			buttonView.setOnLongClickListener(this);
			
		}
	}
	
	public void setVisibility(int aVisibility)
	{
		if (_commonKeyLayout != null)
		{
			_commonKeyLayout.setVisibility(aVisibility);
		}
	}
	
	/**
	 * The buttons keep this object as their listener, but with the wrapper cleared every later
	 * press is ignored.
	 */
	public void cleanUp()
	{
		_spmC2P2SessionWrapper = null;
		_commonKeyLayout = null;
		_cntxt = null;
		
	}
	

	public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper)
	{
		_spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
	}

	@Override
	public void onClick(View v)
	{
		// With no wrapper set, the press is dropped silently and no toast is shown.
		if (_spmC2P2SessionWrapper != null)
		{
		    SpmLogger.showToastMessage(_cntxt, v.getTag().toString(), Toast.LENGTH_SHORT);
	        // false marks a short press; onLongClick sends the same key with true.
	        _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), false);
		}		
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (_spmC2P2SessionWrapper != null)
		{
		    SpmLogger.showToastMessage(_cntxt, "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
	        _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), true);
		}
		
		// Returns true even when no wrapper is set, so a long press is always consumed and Android
		// does not also fire onClick for it.
		return true;
	}

}
