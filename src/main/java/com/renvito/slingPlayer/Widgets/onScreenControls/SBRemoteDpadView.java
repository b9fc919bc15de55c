/*
 * Builds an on-screen d-pad remote from a layout and binds each button to a remote command. Each
 * button takes its command by fixed position from a list the caller supplies, and clicks are
 * forwarded to the remote wrapper as blast-code commands. SetControlProps must run first: it
 * stores the context, parent and remote, then inflates the view, which starts invisible with
 * fade-in and fade-out animations registered. SetVisibility then shows or hides the d-pad,
 * optionally animated, and tracks the last requested state in m_UIState. RemoveFromTree detaches
 * it from the parent.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand.eRemoteCmdType;

import java.util.ArrayList;

public class SBRemoteDpadView implements View.OnClickListener
{
	private Context 			_context 				= null;
	private ViewGroup 			_viewGroup 				= null;
	private ViewGroup 			_parentViewGroup 		= null;
	/**
	 * Created in InflateViews for _viewGroup with the bottom fade-in and fade-out types
	 * registered; SetVisibility drives it.
	 */
	SBOnscreenCtlAnimationHandler		m_AnimationHandler		= null;
	/**
	 * Last state requested through SetVisibility, where true means shown. It starts false to match
	 * the view being inflated invisible, and SetVisibility skips any call that asks for this same
	 * state.
	 */
	boolean 					m_UIState 				= false;
	/**
	 * Receives every command sent from onClick; while it is null, clicks send nothing.
	 */
	SpmRemoteWrapper 			_spmRemoteInstance 		= null;
	
	/**
	 * Constructor
	 */
	SBRemoteDpadView()
	{
		
	}
	
	/**
	 * Sets the properties of the d-pad view
	 * @param aContext
	 * @param aspmRemote
	 * @param aParentViewGroup
	 */
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParentViewGroup,ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBRemoteDpadView", "SBRemoteDpadView++");
		_context			 			= aContext;
		_parentViewGroup				= aParentViewGroup;
		_spmRemoteInstance 		 		= aspmRemote;
		InflateViews(aMainScreenRemoteCommands);
		SpmLogger.LOGString("SBRemoteDpadView", "SBRemoteDpadView--");
	}
	
	/**
	 * Detaches the d-pad from aParent and resets the view and the state, so SetControlProps has to
	 * inflate it again before SetVisibility is used.
	 */
	public void RemoveFromTree(ViewGroup aParent)
	{
		aParent.removeView(_viewGroup);
		_viewGroup = null;
		m_UIState = false;
	}
	
	/**
	 * Inflate the d-pad view and set the corresponding listeners
	 */
	private void InflateViews(ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands)
	{
		SpmLogger.LOGString("SBRemoteDpadView", "InflateViews++");
		
		LayoutInflater lLayOutInflator = (LayoutInflater) this._context
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		int lresourceId = SpmAppUtils.getFileResourceID(_context, "layout", "dpad_view", false);
		
		// Passing the parent as root attaches the inflated layout to it, which is why the d-pad is
		// then looked up through _parentViewGroup.
		lLayOutInflator.inflate(lresourceId,_parentViewGroup);
		
		lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_dpad", false);
		_viewGroup =  (ViewGroup) _parentViewGroup.findViewById(lresourceId);
		
		// Each button takes the command at a fixed position in the list: spm_remote_exit 0, left
		// 1, right 2, ok 3, up 5, down 6, liveTv 9, channel_p 17, channel_m 18, power 19. The list
		// therefore needs at least 20 entries, or get throws IndexOutOfBoundsException.
		lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_exit", false);
	    Button lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,0);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_left", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,1);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_right", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,2);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_ok", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,3);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_up", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,5);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_down", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,6);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_channel_p", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,17);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_channel_m", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,18);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_power", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,19);
	    
	    lresourceId = SpmAppUtils.getFileResourceID(_context, "id", "spm_remote_liveTv", false);
	    lButton = (Button)_viewGroup.findViewById(lresourceId);
	    SetButtonDetails(lButton,aMainScreenRemoteCommands,9);
	    
	    m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, _viewGroup);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
	    
	    // Starts hidden. INVISIBLE keeps its layout space, unlike the GONE that SetVisibility uses
	    // when hiding without animation.
	    _viewGroup.setVisibility(View.INVISIBLE);
		
		SpmLogger.LOGString("SBRemoteDpadView", "InflateViews--");
	}
	
	
	/**
	 * Stores the command as the button's tag for onClick and makes this object its click listener;
	 * a null entry disables the button instead. Returns true only when a command was bound.
	 */
	private boolean SetButtonDetails(View aButton,ArrayList<SpmRemoteCommand> aMainScreenRemoteCommands,int index)
	{
		boolean lRet = false;
		SpmRemoteCommand lRemCommand = aMainScreenRemoteCommands.get(index);
        if(lRemCommand != null)
        {
        	aButton.setTag(lRemCommand);
    	    aButton.setOnClickListener(this);
    	    lRet = true;
        }
        else
        	aButton.setEnabled(false);
		return lRet;
	}
	
	
	/**
	 * Set Visibility of the d-pad view
	 * 
	 * @param aBool - boolean
	 * @param aAnimate - boolean
	 */
	public void SetVisibility(boolean aBool,boolean aAnimate)
	{
		// A repeated call for the state already requested does nothing, so a running animation is
		// not restarted.
		if(m_UIState!= aBool)
		{
			if(aAnimate)
			{
				if(aBool)
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// An earlier non-animated hide leaves the view GONE, and the fade-in alone
					// does not change that, so visibility is restored here.
					if(_viewGroup.getVisibility() == View.GONE)
						_viewGroup.setVisibility(View.VISIBLE);
				}
				else
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
			}
			else
			{
				if(aBool)
					_viewGroup.setVisibility(View.VISIBLE);
				else
				{
					// A fade-in still in progress would otherwise go on running on the hidden
					// view, so it is cancelled before hiding.
					boolean lResult = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(lResult == false)
					{
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
					_viewGroup.setVisibility(View.GONE);
					
				}
			}
			m_UIState = aBool;
		}
	}

	@Override
	public void onClick(View v) {
		
		// The tag was set by SetButtonDetails, so only buttons that got a command reach the send
		// below with a non-null value.
		SpmRemoteCommand lCommand = (SpmRemoteCommand) v.getTag();
		
		if(_spmRemoteInstance != null)
		{
			if(lCommand != null)
			{
				SpmFlurryLogger.logEvent("Streaming View: Remote -> D-Pad", "Button Name", lCommand.getCommand());
				SlingAnalytics.RemoteButtonPressed(lCommand.getCommand());
				// Sets the type on the command object held in the caller's list before sending, so
				// that same instance keeps this type afterwards.
				lCommand.SetCmdType(eRemoteCmdType.teRemoteCmdType_BlastCode);
				_spmRemoteInstance.sendRemoteCommand(lCommand,false);
			}
		}
	}
}
