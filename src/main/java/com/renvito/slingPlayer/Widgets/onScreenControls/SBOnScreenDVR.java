/*
 * Wires six DVR trick-play buttons in an inflated bar to remote commands and sends a command when
 * its button is tapped. SetControlProps inflates the bar into the parent and picks each button's
 * command from the list by a fixed index. It stores that command as the button's tag, disables
 * buttons that get none, then builds the fade animation handler and leaves the bar invisible.
 * SetVisibility applies only changes of the requested state, with or without animation, and
 * RemoveFromTree detaches the bar and drops its reference. onClick logs the tap, then sends the
 * tagged command through the stored remote wrapper.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.ViewerMetrics.SpmViewerMetricsEventWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;

import java.util.ArrayList;

/**
 * This class implements the DVR Trickplay controls in OnScreen UI(in full screen video mode):
 * rewind, skip back, pause, play, skip forward and fast-forward.
 */
public class SBOnScreenDVR implements SBOnScreenControlInterface,
		View.OnClickListener {

	/**
	 * The inflated bar container; null before SetControlProps and after RemoveFromTree.
	 */
	private ViewGroup m_Myself;
	private ImageButton m_Rewind = null;
	private ImageButton m_SkipBack = null;
	private ImageButton m_Pause = null;
	private ImageButton m_Play = null;
	private ImageButton m_SkipFwd = null;
	private ImageButton m_Forward = null;
	/**
	 * Last state applied by SetVisibility, used to ignore repeated requests.
	 */
	private boolean m_UIState = false;
	private SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	/**
	 * Command list indexed by ERemoteDVRCmd values; an entry may be null.
	 */
	private ArrayList<SpmRemoteCommand> m_VCommands = null;
	private SpmRemoteWrapper _remoteInstance = null;

	public SBOnScreenDVR() {

		m_Myself = null;

	}

	public void onAnimationRepeat(Animation aAnimation) {

	}

	public void onAnimationStart(Animation aAnimation) {

	}

	@Override
	public void RemoveFromTree(ViewGroup aParent) {

		aParent.removeView(m_Myself);
		// After this, SetControlProps must run again before SetVisibility, which uses the bar.
		m_Myself = null;
		m_UIState = false;
	}

	@Override
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent,
			ArrayList<SpmRemoteCommand> aVCommands) {

		LayoutInflater lInflater = (LayoutInflater) aContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int dvrbarLayoutId = SpmAppUtils.getFileResourceID(aContext,
				"layout", "dvrbar", false);
		// Inflating with the parent as root attaches the bar, so it is then looked up in the
		// parent.
		lInflater.inflate(dvrbarLayoutId, aParent);
		int dvrbarId = SpmAppUtils.getFileResourceID(aContext, "id",
				"dvrbar", false);
		m_Myself = (ViewGroup) aParent.findViewById(dvrbarId);
		// The container shares this listener; onClick ignores taps on it.
		m_Myself.setOnClickListener(this);
		SpmRemoteCommand cmd = null;
		_remoteInstance = aspmRemote;
		m_VCommands = aVCommands;
		// Any exception while wiring stops the remaining buttons from being set up and is only
		// logged; the animation setup after the block still runs.
		try {
			int dvrBtnRewindId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_rewind", false);
			m_Rewind = (ImageButton) m_Myself.findViewById(dvrBtnRewindId);
			m_Rewind.setOnClickListener(this);
			// Reset only here; later buttons assign cmd only when the list is non-empty, so a null
			// or empty list leaves every button untagged and disabled.
			cmd = null;
			if (m_VCommands != null && m_VCommands.size() > 0)
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Rewind.getCmd());
			if (cmd != null)
				m_Rewind.setTag(cmd);
			else {
				// Left without a tag, so onClick would send nothing for it.
				m_Rewind.setEnabled(false);
				m_Rewind.setAlpha(112.0F);
			}

			int dvrBtnSkipBackId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_skip_back", false);
			m_SkipBack = (ImageButton) m_Myself.findViewById(dvrBtnSkipBackId);
			m_SkipBack.setOnClickListener(this);
			if (m_VCommands != null && m_VCommands.size() > 0) {
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_SkipBack.getCmd());
				// With no skip-back entry the instant-replay entry is used; the button is disabled
				// only if both are null.
				if (cmd == null)
					cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_InstReplay.getCmd());
			}
			if (cmd != null)
				m_SkipBack.setTag(cmd);
			else {
				m_SkipBack.setEnabled(false);
				m_SkipBack.setAlpha(112.0F);
			}
			int dvrBtnPauseId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_pause", false);
			m_Pause = (ImageButton) m_Myself.findViewById(dvrBtnPauseId);
			m_Pause.setOnClickListener(this);
			if (m_VCommands != null && m_VCommands.size() > 0)
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Pause.getCmd());
			if (cmd != null)
				m_Pause.setTag(cmd);
			else {
				m_Pause.setEnabled(false);
				m_Pause.setAlpha(112.0F);
			}
			int dvrBtnPlayId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_play", false);
			m_Play = (ImageButton) m_Myself.findViewById(dvrBtnPlayId);
			m_Play.setOnClickListener(this);
			if (m_VCommands != null && m_VCommands.size() > 0)
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Play.getCmd());
			if (cmd != null)
				m_Play.setTag(cmd);
			else {
				m_Play.setEnabled(false);
				m_Play.setAlpha(112.0F);
			}

			int dvrBtnSkipForwardId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_skip_forward", false);
			m_SkipFwd = (ImageButton) m_Myself.findViewById(dvrBtnSkipForwardId);
			m_SkipFwd.setOnClickListener(this);
			if (m_VCommands != null && m_VCommands.size() > 0) {
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_SkipFwd.getCmd());
				// Skip-forward likewise falls back to the quick-skip entry.
				if (cmd == null)
					cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_Qck_SKip.getCmd());
			}
			if (cmd != null)
				m_SkipFwd.setTag(cmd);
			else {
				m_SkipFwd.setEnabled(false);
				m_SkipFwd.setAlpha(112.0F);
			}

			int dvrBtnforwardId = SpmAppUtils.getFileResourceID(aContext,
					"id", "DVR_btn_forward", false);
			m_Forward = (ImageButton) m_Myself.findViewById(dvrBtnforwardId);
			m_Forward.setOnClickListener(this);
			if (m_VCommands != null && m_VCommands.size() > 0)
				cmd = m_VCommands.get(SpmRemoteConstants.ERemoteDVRCmd.DVR_FastFwd.getCmd());
			if (cmd != null)
				m_Forward.setTag(cmd);
			else {
				m_Forward.setEnabled(false);
				m_Forward.setAlpha(112.0F);
			}

		} catch (Exception e) {
			SpmLogger.LOGString_Message("Controls_SBOncScreenDVR",
					"Exception caught: " + e.getMessage());
		}

		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(aContext, m_Myself);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		// Starts hidden while m_UIState is false, so the first SetVisibility(true) counts as a
		// change.
		m_Myself.setVisibility(View.INVISIBLE);
	}

	/**
	 * Empty one-argument overload; the two-argument method below does the work.
	 */
	public void SetVisibility(Boolean aBool) {

	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate) {

		SpmLogger.LOGString_Message("Controls_SBOncScreenDVR", "SetVisibility++ aBool : " + aBool
				+ " aAnimate : " + aAnimate);

		if (m_UIState != aBool) {
			if (aAnimate) {
				if (aBool) {
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A non-animated hide sets the bar GONE, so it is made visible again for the
					// fade-in to show.
					if (m_Myself.getVisibility() == View.GONE) m_Myself.setVisibility(View.VISIBLE);
				} else {
					// An unfinished fade-in is cancelled before the fade-out starts, here and in
					// the non-animated hide below.
					boolean hasEnded = m_AnimationHandler
							.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if (!hasEnded) m_AnimationHandler
							.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			} else {
				if (aBool) {
					m_Myself.setVisibility(View.VISIBLE);
				} else {
					boolean hasEnded = m_AnimationHandler
							.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if (!hasEnded) m_AnimationHandler
							.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					m_Myself.setVisibility(View.GONE);
				}
			}

			m_UIState = aBool;
		}

	}

	@Override
	public void onClick(View v) {

		// Ignore the DVR bar container
		if (v != m_Myself) {

			SpmRemoteCommand remoteCommand = (SpmRemoteCommand) v.getTag();
			
			// Logged before the null check, so a tap on an untagged button is still recorded.
			setFlurryAnalytics(v);

			// A button without a command, or a missing remote wrapper, sends nothing.
			if (_remoteInstance != null && remoteCommand != null) {

				SlingAnalytics.RemoteButtonPressed(remoteCommand.getCommand());
				// The type is set on the listed command object itself, and trick-mode use is
				// flagged for viewer metrics after sending.
				remoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
				_remoteInstance.sendRemoteCommand(remoteCommand, false);
				SpmViewerMetricsEventWrapper.getInstance().setTrickmodesUsed(true);

			}
		}
	}
	
	private void setFlurryAnalytics(View button)
	{
		String buttonText = null;
		
		// Matched by identity against the six buttons; any other view would log a null name.
		if 		(button == m_Forward)	{ buttonText = "Fast-forward button tapped"; }
		else if (button == m_Pause)		{ buttonText = "Pause button tapped"; }
		else if (button == m_Play)		{ buttonText = "Play button tapped"; }
		else if (button == m_Rewind)	{ buttonText = "Rewind button tapped"; }
		else if (button == m_SkipBack)	{ buttonText = "Skip back button tapped"; }
		else if (button == m_SkipFwd)	{ buttonText = "Skip ahead button tapped"; }
		
		SpmFlurryLogger.logEvent("Streaming View: Remote -> DVR","Button Name",buttonText);
	}

}
