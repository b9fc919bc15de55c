/*
 * Drives the remote-control side of the player. It builds a SpmRemoteWrapper with product and skin
 * settings and registers itself as the delegate. It pairs that wrapper with an on-screen controls
 * handler and a recent-channels cache tied to a member id, and switches which of the two remote
 * UIs is shown. The expected order is initialize, then loadRemote or reInitialize, and
 * unInitialize last, which saves recents to the database and releases the wrapper. Typed channels
 * come back as a channel change plus a recents entry, and volume keys go to the local volume
 * manager. A background thread drives an in-band program guide by sending guide, digit and cursor
 * commands through the same wrapper.
 */
package com.renvito.slingPlayer.Remote;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.UiUtilities.SpmVolumeManager;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.IOnScreenControlClickListener;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenControlsHandler;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingPlayer.spmRemote.SpmRemoteDelegate;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInitParams;
import com.renvito.slingPlayer.spmRemote.SpmSkinRemoteResources;

import java.util.ArrayList;

/**
 * This object is passed as the delegate in initialize and as the listener argument of
 * SBOnScreenControlsHandler in reInitialize, so callbacks from both the remote and the on-screen
 * controls can land here.
 */
public class SpmRemoteHandler implements SpmRemoteDelegate, SBOnScreenKeyPad.OnScreenKeyPadListener      // class for handling the initialization and respective operations on the Remote components 
{	 
	private static final String _TAG = "SpmRemoteHandler";
	/**
	 * Created in initialize and set to null in unInitialize. Most calls check it for null first,
	 * and the guide thread re-reads it after each sleep so that a teardown during the wait stops
	 * the sequence.
	 */
	private SpmRemoteWrapper _spmRemoteInstance = null;
	/**
	 * Rebuilt on each reInitialize after the previous one has its tabs reset. It stays null until
	 * then, so setVisibility and sendDVRCommand do nothing for the on-screen controls before the
	 * first reInitialize.
	 */
	private SBOnScreenControlsHandler _onScreenControlHandler = null;
	/**
	 * Cache of recent channels for a member id; it is loaded from the database in reInitialize and
	 * written back in saveRecents and unInitialize.
	 */
	private SBRecentChannels _recentChannels = null;
	/**
	 * Last visibility requested through setVisibility, whatever the remote type was; getVisibility
	 * reports it.
	 */
	private boolean _showRemoteControls = false;
	/**
	 * _programSlots and _channelSelected are set by handleInBandGuideUI and read by the guide
	 * thread only when it runs. After a complete run they are reset to 0 and null.
	 */
	private int _programSlots = 0;
	/**
	 * At most one guide thread is kept: a new request interrupts and joins the previous one before
	 * starting another.
	 */
	private Thread _inBandGuideThread = null;
	private String _channelSelected = null;
	
	/**
	 * Fills the init params with the context, product code and version, the dialog bubble
	 * drawable, the volume string resources and this object as delegate, then initializes a new
	 * wrapper with the channel listener. The wrapper keeps its underlying remote in a static
	 * field, so a repeated initialize reuses that remote.
	 */
	public void initialize(Context aContext, IOnScreenControlClickListener.IChannelChangedListener listener) {
		_spmRemoteInstance = new SpmRemoteWrapper();
		SpmRemoteInitParams remoteInitParams = new SpmRemoteInitParams();
		remoteInitParams.setApplicationContext(aContext);
		String productName = SlingPlayerApplicationAttribs.getConfigProductCode();
		String productVersion = SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance());
		remoteInitParams.setConfigProductName(productName);
		remoteInitParams.setConfigProductVersion(productVersion);
		remoteInitParams.setSpmRemoteDelegate(this);

		SpmSkinRemoteResources skinRemoteResources = new SpmSkinRemoteResources();
		// The drawable id is fetched by its resource type and name strings rather than through a
		// generated R constant.
		int dialogBubbleDrawableId  = SpmAppUtils.getFileResourceID(aContext, "drawable", "dialog_bubble", false);
		skinRemoteResources.setButtonPopupDrawable(dialogBubbleDrawableId);			
		skinRemoteResources.setVoulmeDownString(R.string.remote_volume_down);
		skinRemoteResources.setVoulmeUpString(R.string.remote_volume_up);
		skinRemoteResources.setVoulmeMuteString(R.string.remote_mute);

		remoteInitParams.setSkinRemoteResources(skinRemoteResources);
		_spmRemoteInstance.initialize(remoteInitParams, listener);
	}
	
	/**
	 * Tears down in a fixed order. Recents are written to the database for aSbMemId before the
	 * cache is dropped, the on-screen tabs are reset, and the remote is unloaded before it is
	 * uninitialized. Volume manager cleanup runs even if no remote was ever created.
	 */
	public void unInitialize(Context aContext, int aSbMemId) {
		if(_recentChannels != null){
			_recentChannels.setAllRecentChannelsToDB(aContext, aSbMemId);
			_recentChannels = null;
		}
		if(_onScreenControlHandler != null){
			_onScreenControlHandler.ResetAllTabs();
		}
		_onScreenControlHandler = null;
		
		if(_spmRemoteInstance != null){
			_spmRemoteInstance.unloadRemote();
			_spmRemoteInstance.unInitialize();
		}
		SpmVolumeManager.cleanUp();
		_spmRemoteInstance = null;
		
	}
	/**
	 * Does nothing before initialize or after unInitialize.
	 */
	public void loadRemote(ViewGroup aParentView) {
		if(_spmRemoteInstance != null){
			 _spmRemoteInstance.loadRemote(aParentView);
		}
	}
		    
	/**
	 * Resets and drops the old on-screen controls, saves the current recents under aSbMemId, then
	 * replaces the cache with a fresh one read from the database for the same id. The remote is
	 * reloaded with a null parent view. A new on-screen controls handler is then built on
	 * aParentView around the wrapper and the new cache.
	 */
	public void reInitialize(Context aContext, ViewGroup aParentView, int aSbMemId) {
	    if(_onScreenControlHandler != null)
	    {
	    	_onScreenControlHandler.ResetAllTabs();
	    	_onScreenControlHandler=null;
	    }
		
		saveRecents(aContext, aSbMemId);			    
		_recentChannels = new SBRecentChannels();
		_recentChannels.getAllRecentChannelsFromDBToCache(aContext, aSbMemId);
		
		if(_spmRemoteInstance != null){
			 _spmRemoteInstance.reloadRemote(null);
		}
		
		_onScreenControlHandler=new SBOnScreenControlsHandler(_spmRemoteInstance, aContext, aParentView, this, true, _recentChannels);		
		_onScreenControlHandler.ControlClickSync(true);
	}
	
	/**
	 * Writes the cached recents for aSbMemId. This is a no-op when no cache has been loaded yet or
	 * after unInitialize has dropped it.
	 */
	public void saveRecents(Context aContext, int aSbMemId){		 
		if(_recentChannels != null){
			_recentChannels.setAllRecentChannelsToDB(aContext, aSbMemId);
		}
	}
	
	/**
	 * Forwarded to the on-screen controls handler, so nothing is sent before reInitialize has
	 * built one.
	 */
	public void sendDVRCommand(){
		if(_onScreenControlHandler != null){
			_onScreenControlHandler.sendDVRCommand();
		}
	}
	/**
	 * Selects which remote UI setVisibility acts on: the skin remote, the on-screen controls in
	 * general or on one particular tab, or both together.
	 */
	public enum ESpmRemoteType {
    	ESpmRemoteTypeSkin,
    	ESpmRemoteTypeControls,
    	ESpmRemoteTypeControlsDVR,
    	ESpmRemoteTypeControlsDPAD,
    	ESpmRemoteTypeControlsKAYPAD,
    	ESpmRemoteTypeControlsMISC,
    	ESpmRemoteTypeALL
    };
	
	/**
	 * For every type except ESpmRemoteTypeALL, the skin remote and the on-screen controls are set
	 * to opposite states. For example, setVisibility(true, ESpmRemoteTypeControlsDPAD, false)
	 * hides the skin, switches the controls to the DPAD tab and shows them, while
	 * setVisibility(false, ESpmRemoteTypeSkin, false) hides the skin and shows the controls. Any
	 * exception is caught and dropped, and the steps after it, including the flag update, are
	 * skipped.
	 */
	public void setVisibility(boolean aVisible, ESpmRemoteType aRemoteType, boolean aAnimate) {
		try{
			switch(aRemoteType)
	    	{
	    		case ESpmRemoteTypeSkin:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(aVisible);
					}
					if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.ShowControls(!aVisible, false, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		case ESpmRemoteTypeControls:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(!aVisible);
					}
					if(_onScreenControlHandler != null)
					{
						if(aVisible == true){
							// The general controls case calls RestoreRemoteTabType only when
							// showing; the tab-specific cases below always set a fixed tab
							// instead.
							_onScreenControlHandler.RestoreRemoteTabType();
						}
						_onScreenControlHandler.ShowControls(aVisible, true, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		case ESpmRemoteTypeControlsDVR:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(!aVisible);
					}
					if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DVR);
						_onScreenControlHandler.ShowControls(aVisible, false, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		case ESpmRemoteTypeControlsDPAD:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(!aVisible);
					}
					if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_DPAD);
						_onScreenControlHandler.ShowControls(aVisible, false, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		case ESpmRemoteTypeControlsKAYPAD:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(!aVisible);
					}
					if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_KEYPAD);
						_onScreenControlHandler.ShowControls(aVisible, true, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		case ESpmRemoteTypeControlsMISC:
	    		{
					if(_spmRemoteInstance != null)
					{
						_spmRemoteInstance.setVisibility(!aVisible);
					}  
					if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.SetRemoteTabType(SBOnScreenControlsHandler.RemoteFunctionType.REMOTE_TAB_MISC);
						_onScreenControlHandler.ShowControls(aVisible, false, aAnimate);
					}
					_showRemoteControls = aVisible;
	    		}
	    		break;
	    		
	    		// Here both UIs follow aVisible together. The inner try keeps a failure in the
	    		// skin remote from skipping the on-screen controls and the flag update.
	    		case ESpmRemoteTypeALL:    		
	    		default:
			
	    			if(_spmRemoteInstance != null)
					{	
						try{
							_spmRemoteInstance.setVisibility(aVisible);
						}catch(Exception e){
						}
					}
						
	    			if(_onScreenControlHandler != null)
					{
						_onScreenControlHandler.ShowControls(aVisible, aVisible, aAnimate);
					}
						
	    			_showRemoteControls = aVisible;
				break;
	    			
			}
		}
		catch(Exception exe){
		}
	}
	
	/**
	 * Reports the stored flag rather than querying the views, so it reflects the last request even
	 * when the remote or controls were absent.
	 */
	public boolean getVisibility() {
		return _showRemoteControls;
	}
	
	/**
	 * Returns null before the first reInitialize and after unInitialize.
	 */
	public SBRecentChannels getRecentsChannelsInstance(){
		return _recentChannels;
	}
	
	/**
	 * aFlush is passed through unchanged; without a wrapper the call does nothing.
	 */
	public void changeChannel(SpmRemoteConstants.EChannelChangeType aChannelchangetype, String aChannelNumber, boolean aFlush){
		if(_spmRemoteInstance != null){
			_spmRemoteInstance.ChangeChannel(aChannelchangetype, aChannelNumber, aFlush);
		}
	}
	 
	    /**
	     * The entered string is sent as an explicit change without flush, added to recents, and
	     * then the on-screen controls are closed.
	     */
	    @Override
    public void ChannelEntered(String aChannelString)
    {
    	changeChannel(SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit, aChannelString, false);
    	if(_recentChannels != null){
    		_recentChannels.addRecentChannel(aChannelString);
    	}
    	if(_onScreenControlHandler != null)
    	    {
		_onScreenControlHandler.doClose();
    	    }
    }
    
    /**
     * Both operation-complete and error callbacks are ignored.
     */
    @Override
    public void OnRemoteOperationComplete(SpmRemoteOpCode aOpCode, SpmRemoteErrorCode aErrorCode)
    {
    }
    
    @Override
    public void OnRemoteError(SpmRemoteErrorCode aErrorCode)
    {
    	
    }
    
    /**
     * Each skin button press is logged as an analytics event with its control id, and false is
     * returned for every id.
     */
    @Override
    public boolean OnRemoteControlClicked(String aControlId)
    {
        SpmFlurryLogger.logEvent("Streaming: Skin remote control", "Button Name", aControlId);
    	return false;
    }
    
    /**
     * Up, down and mute are applied to the local volume manager and reported as handled; up and
     * down move by 8 per press. It returns false when the code is none of these or no volume
     * manager instance exists, and the log then labels the call as the remote volume path.
     */
    @Override
    public boolean OnVolumeRemoteCommand(SpmRemoteVolumeCode aVoulmeCode, boolean aSkinRemote)
    {
       	boolean handled = false;
    	if (SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeUp == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
			if (volumeMgr != null)
			{
				volumeMgr.adjustVolumeRaise(8);
				handled = true;
			}
		}
		else if (SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeDown == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
			if (volumeMgr != null)
			{
				volumeMgr.adjustVolumeLower(8);
				handled = true;
			}
		}
		else if (SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeMuteUnMute == aVoulmeCode)
		{
			SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
			if (volumeMgr != null)
			{
				volumeMgr.toggleMute();
				handled = true;
			}
		}
	
	
		if(true == handled){
			SpmLogger.LOGString(_TAG, "OnVolumeRemoteCommand: Local Volume handler...");
		}else{
			SpmLogger.LOGString(_TAG, "OnVolumeRemoteCommand: Remote Volume handler...");
		}

		return handled;
    }
    
// This is for the in band guide implementation
	public void handleInBandGuideUI(String a_ChannelSelected,int a_ProgramSlots)
	{
		// The request is stored in fields that the new thread reads when it runs. Any live
		// previous guide thread is interrupted, which ends its sleeps, and then joined, so only
		// one sequence sends commands at a time.
		_channelSelected = a_ChannelSelected;
		_programSlots = a_ProgramSlots;
		if(null != _inBandGuideThread)
		{
			if(true == _inBandGuideThread.isAlive())
			{
				SpmLogger.LOGString_Message(_TAG, "Inband Guide thread is alive");
				_inBandGuideThread.interrupt();
				try
				{
					SpmLogger.LOGString_Message(_TAG, "Waiting for Inband Guide thread to finish");
					_inBandGuideThread.join();
					SpmLogger.LOGString_Message(_TAG, "Inband guide finished");
				}
				catch(InterruptedException e)
				{
				}
			}
			_inBandGuideThread = null;
		}
		
			
		// Sequence for channel "42" with 3 slots: send the DPAD program guide key, wait 1 s, send
		// keypad keys 4 and 2, wait 4 s because the number has two characters, then send cursor
		// right 3 times. An interrupt during either sleep ends the run without sending the rest
		// and without clearing the fields.
		_inBandGuideThread = new Thread ( new Runnable()
		{
				public void run()  
				{
					if(null != _channelSelected)
					{
						if(null != _spmRemoteInstance)
						{
							ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
							int guideRetVal = _spmRemoteInstance.getRemoteList(aRemoteCommandListArray,
									SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
							// The DPAD list is indexed by ERemoteDPADCmd ordinal. When getRemoteList
							// returns 0 no guide command is sent.
							SpmRemoteCommand guideRemotecommand = (guideRetVal != 0) ? aRemoteCommandListArray.get(SpmRemoteConstants.ERemoteDPADCmd.DPAD_ProgramGuide.ordinal()) : null;
							if(null != guideRemotecommand)
							{
								_spmRemoteInstance.sendRemoteCommand(guideRemotecommand, false);
							}
							try
							{
								SpmLogger.LOGString_Error(_TAG, "Inband Sleeping for 1 sec");
								Thread.sleep(1000);
							}
							catch (java.lang.InterruptedException eexcept) 
							{
								SpmLogger.LOGString_Message(_TAG, "Inband Interrupt Exception received ..return");
								return;
							}
								
							// The field is copied into a local after each sleep. The following
							// commands then go to one instance, and a teardown that nulled the
							// field during the wait ends the run.
							SpmRemoteWrapper remoteInstance = _spmRemoteInstance;
							if(null == remoteInstance)
							{
								return;
							}
							fireChannelNumbers(remoteInstance,_channelSelected);
							// A single-character channel goes straight to highlighting with no
							// extra wait.
							int sleeptime = 0; 
							//wait for 4 sec for more than one digit channel number
							if(2 <= _channelSelected.length())
							{
								sleeptime = 4000;
							}
							if(0!=sleeptime)
							{
								try
								{
									SpmLogger.LOGString_Message(_TAG, "Inband Sleeping for "+sleeptime/1000+" sec");
									Thread.sleep(sleeptime);
								}
								catch (java.lang.InterruptedException eexcept) 
								{
									SpmLogger.LOGString_Message(_TAG, "Inband Interrupt Exception received ..return");
									return;
								}
							}
							remoteInstance = _spmRemoteInstance;
							if(null == remoteInstance)
							{
								return;
							}
							highLightProgramInGuide(remoteInstance,_programSlots);
						}
						// Cleared after a full run or when no wrapper exists; the early returns
						// leave both fields set.
						_channelSelected = null;
						_programSlots = 0;
					}
				}
			});
		_inBandGuideThread.start();
	}
    
	/**
	 * Sends the DPAD cursor-right command a_ProgramCount times through a single
	 * sendRemoteCommandArray call. Nothing is sent when the DPAD list count comes back 0 or that
	 * entry is null.
	 */
	private void highLightProgramInGuide(SpmRemoteWrapper aSpmRemoteInstance,int a_ProgramCount)
	{
		ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
		int retVal = aSpmRemoteInstance.getRemoteList(aRemoteCommandListArray,
				SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeDpad);
		if (retVal != 0)// means success
		{
			SpmRemoteCommand rightCursorCommand = aRemoteCommandListArray.get(SpmRemoteConstants.ERemoteDPADCmd.DPAD_CursorRight.ordinal());
			if (null != rightCursorCommand)
			{
				aSpmRemoteInstance.sendRemoteCommandArray(rightCursorCommand, a_ProgramCount, false);
			}
		}
	}
	
	/**
	 * Each character is turned into a keypad list index by subtracting '0', so "105" sends the
	 * entries at indexes 1, 0 and 5. Null entries are skipped, and nothing is sent when the keypad
	 * list count is 0.
	 */
	private void fireChannelNumbers(SpmRemoteWrapper remoteInstance,String a_ChannelSelected)
	{
		if(null!=a_ChannelSelected)
    	 // fire the channel numbers from the back channels
		{
			SpmRemoteCommand keyRemotecommand = null;
			ArrayList<SpmRemoteCommand> aRemoteCommandListArray = new ArrayList<SpmRemoteCommand>();
			int retVal = remoteInstance.getRemoteList(aRemoteCommandListArray, SpmRemoteConstants.ERemoteSubType.ERemoteSubTypeKeypad);
			if(retVal != 0)// means success 
			{
				for (int i = 0; i < a_ChannelSelected.length();i++)
				{
					char channelKey = a_ChannelSelected.charAt(i);
					int chKey = channelKey - '0';
					SpmLogger.LOGString_Error(_TAG, "channelKey = "+channelKey + " chKey = "+chKey);
					keyRemotecommand = aRemoteCommandListArray.get(chKey);
					if(null != keyRemotecommand)
					{
						remoteInstance.sendRemoteCommand(keyRemotecommand, false);
						SpmLogger.LOGString_Error("PlayerEngine", "keyRemotecommand = " + keyRemotecommand 
									+ "channelKey = " + chKey + "  IRCode = " + keyRemotecommand.getIRCode());
					}
				}
			}
		}
	}
}
