/*
 * Routes remote-control actions to one of two transports. When SpmDialClientWrapper has a current
 * client, commands and channel changes go to it; otherwise they go to a single SpmRemote held in a
 * static field shared by every wrapper instance. initialize creates that remote if needed and must
 * precede the load, list and send calls, which do nothing or return -1 or 0 while it is null.
 * Channel changes, and commands whose function names channel up or down, are also reported to the
 * listener given at initialize.
 */
package com.renvito.slingPlayer.Remote;

import android.view.ViewGroup;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Widgets.onScreenControls.IOnScreenControlClickListener;
import com.renvito.slingPlayer.spmRemote.SpmRemote;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInitParams;

import java.util.ArrayList;

public class SpmRemoteWrapper  
{
    /**
     * Because the field is static, every wrapper shares one remote, and unInitialize on any
     * instance nulls it for all of them. volatile makes that change visible to other threads.
     */
    private static volatile SpmRemote _spmRemote = null;
	/**
	 * Per-instance listener, set in initialize and cleared in unInitialize only when a remote was
	 * present.
	 */
	private IOnScreenControlClickListener.IChannelChangedListener _channelChangedListener = null;

	public SpmRemoteWrapper(){
	}
	
    /**
     * Synchronized on this instance. It creates the shared remote only if none exists; otherwise
     * it re-initializes the existing one with the new params.
     */
    public synchronized void initialize(SpmRemoteInitParams aRemoteInitParams, IOnScreenControlClickListener.IChannelChangedListener listener)
    {
    	if(_spmRemote == null)
    	{
    		_spmRemote = new SpmRemote();
    	}
        
		_spmRemote.initialize(aRemoteInitParams);
		_channelChangedListener = listener;
    }
    
    /**
     * Unlike initialize, this method is not synchronized. The listener is cleared only when a
     * remote existed.
     */
    public void unInitialize()
    {
        if(_spmRemote != null)
        {
        	_spmRemote.unInitialize();
        	_spmRemote = null;
        	_channelChangedListener = null;
        }
    }
    
    public void loadRemote(ViewGroup aParentView)
    {
        if(_spmRemote != null)
        {
            _spmRemote.loadRemote(aParentView);
        }
    }
    
    public void unloadRemote()
    {
        if(_spmRemote != null)
        {
            _spmRemote.unloadRemote();
        }
    }
    
    public void reloadRemote(ViewGroup aParentView)
    {
        if(_spmRemote != null)
        {
            _spmRemote.reloadRemote(aParentView);
        }
    }
    
    /**
     * Returns what the remote reports for the request, or false when no remote exists.
     */
    public boolean setVisibility(boolean aVisible)
    {
        boolean supported = false;
        if(_spmRemote != null)
        {
            supported = _spmRemote.setVisibility(aVisible);
        }
        return supported;
    }
    
    /**
     * Fills aRemoteCommandList and returns the remote's count. The count is 0 without a remote,
     * and callers in this package treat 0 as failure.
     */
    public int getRemoteList(ArrayList<SpmRemoteCommand> aRemoteCommandList, SpmRemoteConstants.ERemoteSubType aRemoteSubType)
    {
        int count = 0;
        if(_spmRemote != null)
        {
            count = _spmRemote.getRemoteList(aRemoteCommandList, aRemoteSubType);
        }
        return count;
    }
    
    /**
     * When a DIAL client is current, the IR code and command go there and the result stays -1.
     * Otherwise the remote sends the command; if it throws, the exception is printed and -1 is
     * kept. On either path, a command whose function contains F_CHUP or F_CHDOWN then notifies the
     * channel listener.
     */
    public int sendRemoteCommand(SpmRemoteCommand aRemoteCommand, boolean aFlush)
    {
        int result = -1;
        if(SpmDialClientWrapper.getInstance().getCurrentDialClient() != null) {
        	SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCommand.getIRCode(), aRemoteCommand.getCommand());
        }
        else if(_spmRemote != null)
        {
        	try
        	{
        		result = _spmRemote.sendRemoteCommand(aRemoteCommand, aFlush);
        	}
        	catch(Exception exe)
        	{
        		exe.printStackTrace();
        	}
        }
        
        if(aRemoteCommand != null && _channelChangedListener != null
                && aRemoteCommand.getFunction() != null
                && (aRemoteCommand.getFunction().contains("F_CHUP")
                || aRemoteCommand.getFunction().contains("F_CHDOWN")))
        {
            _channelChangedListener.onChannelChanged();
        }
        
        return result;
    }
    
    /**
     * Uses the same routing as sendRemoteCommand, with some differences. The DIAL path makes one
     * sendIrCommand call and does not use aRemoteCommandCount. No channel listener is notified,
     * and exceptions from the remote are not caught here.
     */
    public int sendRemoteCommandArray(SpmRemoteCommand aRemoteCommand, int aRemoteCommandCount, boolean aFlush)
    {
    	int result = -1;
        if(SpmDialClientWrapper.getInstance().getCurrentDialClient() != null) {
            SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCommand.getIRCode(), aRemoteCommand.getCommand());
        }
        else if(_spmRemote != null)
        {
        	result = _spmRemote.sendRemoteCommandArray(aRemoteCommand, aRemoteCommandCount, aFlush);
        }
        return result;
    }
    
    /**
     * aCommand is used only on the DIAL path; the remote path sends just the byte code with
     * aFlush.
     */
    public int sendRemoteCode(byte aRemoteCode, String aCommand, boolean aFlush)
    {
    	int result = -1;
        if(SpmDialClientWrapper.getInstance().getCurrentDialClient() != null) {
            SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCode, aCommand);
        }
        else if(_spmRemote != null)
        {
        	result = _spmRemote.sendRemoteCode(aRemoteCode, aFlush);
        }
        return result;
    }
    
    /**
     * The listener is notified after every call: on the DIAL path, the remote path, neither, or a
     * remote that threw. On the DIAL path aFlush is unused and the result is -1.
     */
    public int ChangeChannel(SpmRemoteConstants.EChannelChangeType a_ChannelCommand, String a_szChannelNumber, boolean aFlush)
    {
    	int result = -1;
    	if(SpmDialClientWrapper.getInstance().getCurrentDialClient() != null) {
    		SpmDialClientWrapper.getInstance().changeChannel(a_ChannelCommand, a_szChannelNumber);
    	}
    	else if(_spmRemote != null)
    	{
        try
        {
        	result = _spmRemote.ChangeChannel(a_ChannelCommand, a_szChannelNumber, aFlush);
        }
        catch(Exception exe)
        {
        	exe.printStackTrace();
        }
    	}

		if (_channelChangedListener != null) {
			_channelChangedListener.onChannelChanged();
		}
		return result;
	}
}
