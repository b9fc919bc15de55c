/*
 * Drives an on-screen volume panel, kept in step with the SpmVolumeManager singleton: a seek bar,
 * a mute icon and a focusable frame that takes d-pad and volume keys. The constructor looks up the
 * views under the given parent and loads the manager's current and maximum volume into the bar.
 * Key presses and toggleMute change the bar's progress, and changeVolume reloads the bar from the
 * manager. onProgressChanged writes the bar's value to the manager and picks the mute or unmute
 * icon, setting m_Mute to whether the volume is zero. When no manager instance is available,
 * volume falls back to 0 and maxima fall back to fixed values.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.renvito.slingPlayer.UiUtilities.SpmVolumeManager;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.SpmVolumeBar;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SBVolumeTabHandler implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnKeyListener
{
	
	/**Controls to be managed within the class are declared below.*/
	
	ViewGroup 		m_VolumeTab 		= 	null;

	ViewGroup 		m_Parent			=	null;
	
	SBOnScreenDVR 	m_DVR 				= 	null;
	SBRemoteDPadFlipper m_DPAD 			= 	null;
	SBOnScreenKeyPadWrapper m_KeyPad 	= 	null;
	SBMiscRemoteOptions m_Misc 			= 	null;
	
	Context 		m_context 			=	null;
	
	LinearLayout 	m_VolumeControl 		=	null;
	SeekBar 		m_VolumeBar 			=	null;
	ImageView 		m_VolumeIcon 			=	null;
	SpmVolumeBar 	m_OpaqueProgressBar 	= 	null;
	
	private final int OPAQUE_ALPHA 			= 	255;
	private final int TRANSLUCENT_ALPHA 	= 	125;
	
	/**
	 * True while the icon shows mute. Set by toggleMute, and to true by every path that finds the
	 * volume at zero.
	 */
	private boolean m_Mute = false;
	
	SBOnScreenControlsHandler.RemoteFunctionType m_State = SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DVR;

	SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;
	private ViewGroup _volumeFrame;
	
	public SBVolumeTabHandler(Context aContext, ViewGroup aParent)
	{
		int content_id = 0;		
		
		m_context = aContext;
		m_Parent = aParent;
		
		SpmVolumeManager  volumeMgr = SpmVolumeManager.getInstance(aContext.getApplicationContext());
		int vol = 0;
		// Without a manager the bar starts at 0 with a maximum of 10.
		if( volumeMgr != null)
			vol = volumeMgr.getVolume();
		
		content_id = SpmAppUtils.getFileResourceID(m_context, "id", "VolumeControl", false);
		_volumeFrame = (LinearLayout)aParent.findViewById(content_id);
		_volumeFrame.setFocusable(true);
		_volumeFrame.setFocusableInTouchMode(true);
		// Keys reach onKey only while this frame holds focus, which ShowScreen requests.
		_volumeFrame.setOnKeyListener(this);
				
		content_id = SpmAppUtils.getFileResourceID(m_context, "id", "VolumeControl", false);
		m_VolumeControl = (LinearLayout)_volumeFrame.findViewById(content_id);
		
		content_id = SpmAppUtils.getFileResourceID(m_context, "id", "VolumeBar", false);
		m_VolumeBar = (SeekBar)_volumeFrame.findViewById(content_id);
		m_VolumeBar.setOnSeekBarChangeListener(this);
		
		
		content_id = SpmAppUtils.getFileResourceID(m_context, "id", "VolumeIcon", false);
		m_VolumeIcon = (ImageView)_volumeFrame.findViewById(content_id);
		m_VolumeIcon.setOnClickListener(this);		
		
		m_OpaqueProgressBar = new SpmVolumeBar(m_context.getResources(),m_context);

		int maxVol = 10;
		
		if( volumeMgr != null)
			maxVol = volumeMgr.getMaxVolume();
		
		// The maximum is set before the progress because ProgressBar clamps progress to its
		// current maximum, so reversing the order could cut the starting volume. The seek bar
		// listener is already attached, so the setProgress below can also run onProgressChanged.
		m_VolumeBar.setMax(maxVol);
		
		m_VolumeBar.setKeyProgressIncrement(1);
		
		m_VolumeBar.setProgress(vol);
	}

	public void RemoveFromTree(ViewGroup aParent)
	{
		SpmLogger.LOGString("SBOnScreenControls","RemoveFromTree ++");
		aParent.removeView(_volumeFrame);
		_volumeFrame = null;
	}
	
	@Override
	public void onClick(View v) 
	{	
		int content_id = SpmAppUtils.getFileResourceID(m_context, "id", "VolumeIcon", false);
        if(v.getId() == content_id)
		{
				toggleMute();
		}
	}
	
	
	/**
	 * Flips mute in the manager and on the icon. Muting drops the bar to 0, and unmuting restores
	 * it from the manager's volume. Each setProgress that changes the value runs
	 * onProgressChanged, which writes that value to the manager and resets the icon and m_Mute
	 * from it.
	 */
	public void toggleMute()
	{
		if(m_Mute)
		{
			Mute(false);
			//Ensure proper setting of icon and corresponding variables
			int iconUnmuteDrawableId = SpmAppUtils.getFileResourceID(m_context, "drawable", "icon_unmute", false);
			m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
			m_Mute = false;
			m_VolumeBar.setProgress(getVolumeLevel());
		}
		else
		{
			Mute(true);
			int iconMuteDrawableId = SpmAppUtils.getFileResourceID(m_context,"drawable", "icon_mute", false);
			m_VolumeIcon.setImageResource(iconMuteDrawableId);
			m_Mute = true;
			m_VolumeBar.setProgress(0);
		}
		
		m_VolumeControl.invalidate();
	}
	
	/**
	 * Raises or lowers the volume through the manager, then reloads the icon and the bar from the
	 * resulting volume via setVolumeLevel.
	 */
	public void changeVolume(boolean aIncrease) {
		SpmVolumeManager  volumeMgr = SpmVolumeManager.getInstance();
		if(aIncrease) {
			if( volumeMgr != null)
			volumeMgr.adjustVolumeRaise(8);
		} else {
			if( volumeMgr != null)
			volumeMgr.adjustVolumeLower(8);
		}
		
		setVolumeLevel();
	}
	
	/**
	 * Toggles the manager only when its mute state differs from the one asked for, so calling this
	 * twice with the same value keeps that state.
	 */
	public void Mute(boolean a_bMute)
	{
		SpmVolumeManager  volumeMgr = SpmVolumeManager.getInstance();
		
		if( volumeMgr != null)
		{
			if (!a_bMute)
			{
				// Unmute if currently muted
				if(true == volumeMgr.isMute())
				{
					volumeMgr.toggleMute();
				}
			}
			else
			{
				// Mute if unmuted
				if(!volumeMgr.isMute())
				{
					volumeMgr.toggleMute();
				}
			}
		}
	}

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Reads the bar rather than the progress argument. Both user drags and programmatic
		// setProgress calls land here and push the value to the manager.
		SpmVolumeManager  volumeMgr = SpmVolumeManager.getInstance();
		int vol = m_VolumeBar.getProgress();
		if( volumeMgr != null)
			volumeMgr.setVolume(vol, 0);
	
		int iconmuteDrawableId = 0;
		int iconUnmuteDrawableId = 0;
		iconmuteDrawableId = SpmAppUtils.getFileResourceID(m_context, "drawable", "icon_mute", false);
		iconUnmuteDrawableId = SpmAppUtils.getFileResourceID(m_context, "drawable", "icon_unmute", false);
			
		// Example: dragging to 0 shows the mute icon and sets m_Mute; any value above 0 shows the
		// unmute icon and clears it.
		if (vol == 0)
		{
			m_VolumeIcon.setImageResource(iconmuteDrawableId);
			m_Mute = true;
		}
		else
		{
			m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
			m_Mute = false;
		}

		m_VolumeBar.invalidate();
	}
	

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	/**
	 * Only INVISIBLE is turned to VISIBLE, so a GONE frame stays GONE. Focus lets onKey receive
	 * keys, and then the bar and icon are reloaded from the manager.
	 */
	public void ShowScreen(boolean aShow)
	{	
		if( _volumeFrame.getVisibility() == View.INVISIBLE)
			_volumeFrame.setVisibility(View.VISIBLE);

		_volumeFrame.requestFocus();
		
		setVolumeLevel();
		
	}

	
	public void setVolumeLevel()
	{
		int iconmuteDrawableId = 0;
		int iconUnmuteDrawableId = 0;
		iconmuteDrawableId = SpmAppUtils.getFileResourceID(m_context, "drawable", "icon_mute", false);
		iconUnmuteDrawableId = SpmAppUtils.getFileResourceID(m_context, "drawable", "icon_unmute", false);
		
		int nVol = getVolumeLevel();
		
		if ( nVol == 0)
		{
			m_VolumeIcon.setImageResource(iconmuteDrawableId);
			m_Mute = true;
		}
		else
		{
			m_VolumeIcon.setImageResource(iconUnmuteDrawableId);
			m_Mute = false;
		}

		m_VolumeBar.setProgress(getVolumeLevel());
		// Clears any key listener on the bar, leaving key handling to the frame's onKey.
		m_VolumeBar.setOnKeyListener(null);
	}

	private int getVolumeLevel() {
		int vol = 0;
		SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
		if(volumeMgr != null) {
			vol = volumeMgr.getVolume();
		}
		return vol;
	}
	
	/**
	 * Returns false when the frame is not visible, so the key is left for other handlers. Handled
	 * keys are consumed on both down and up, but the volume changes only on ACTION_UP. It moves by
	 * one plus the event's repeat count, clamped to 0..maxVol: volume 14 of 15 with repeat count 2
	 * gives 17, clamped to 15. The new value goes in through setProgress, so onProgressChanged
	 * updates the manager.
	 */
	@Override
	public boolean onKey(View v, int aKeyCode, KeyEvent aEvent) {
		boolean lResult = false;
		if(v == _volumeFrame)
		{
			if (_volumeFrame.getVisibility() != View.VISIBLE) return false;
			
			// Fallback maximum, used only when no manager instance exists.
			int maxVol = 15;
			
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
			
			if( volumeMgr != null)
				maxVol = volumeMgr.getMaxVolume();
			
			
			switch(aKeyCode)
			{
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(aEvent.getAction() == KeyEvent.ACTION_UP)
				{
					int newVol = getVolumeLevel() + 1 + aEvent.getRepeatCount();
					if (newVol > maxVol) newVol = maxVol;
					
					m_VolumeBar.setProgress(newVol);
				}
				lResult = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:				
				if(aEvent.getAction() == KeyEvent.ACTION_UP)
				{
					int newVol = getVolumeLevel() - 1 - aEvent.getRepeatCount();
					if (newVol < 0) newVol = 0;
					m_VolumeBar.setProgress(newVol);
				}
				lResult = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:				
				if(aEvent.getAction() == KeyEvent.ACTION_UP)
				{
					int newVol = getVolumeLevel() - 1 - aEvent.getRepeatCount();
					if (newVol < 0) newVol = 0;
					m_VolumeBar.setProgress(newVol);
				}
				lResult = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if(aEvent.getAction() == KeyEvent.ACTION_UP)
				{
					int newVol = getVolumeLevel() + 1 + aEvent.getRepeatCount();
					if (newVol > maxVol) newVol = maxVol;
					
					m_VolumeBar.setProgress(newVol);
				}
				lResult = true;
				break;
			default:
				break;
			}
		}
		return lResult;
	}

	public int getVisibility() {
		return _volumeFrame.getVisibility();
	}

	public void setVisibility(int visible) {
		_volumeFrame.setVisibility(visible);
	}	 
}
