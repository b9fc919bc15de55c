package com.renvito.slingPlayer.spmRemote;

import static com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.KSE_SDK_OPERATION_FAILURE;

import android.view.ViewGroup;

import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.EChannelChangeType;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants.ERemoteSubType;

import java.util.ArrayList;

/*
 * SpmRemote defines remote operations and remote UI management services. 
 * * Before using SpmRemote, its initialize method must be called.
 * 
 * Call unInitialize to uninitialize the remote module.
 */
public class SpmRemote {

     /**
      * Holds no per-instance state. Every SpmRemote shares the one static SpmRemoteInternal, so
      * initialize or unInitialize on any instance affects all of them.
      */
     public SpmRemote(){
    }

    /* initialize, initialize remote 
     * @param      aRemoteInitParams -- SpmRemoteInitParams   
     * @return     none  */
    public synchronized void initialize(SpmRemoteInitParams aRemoteInitParams) {
    	// A second initialize reuses the existing internal object and initializes it again; it
    	// does not create a fresh one.
    	if(null == _spmRemoteInternal){
    		_spmRemoteInternal = new SpmRemoteInternal();
    	}
    	_spmRemoteInternal.initialize(aRemoteInitParams);
    }

    /* unIntialize, uninitialize remote 
    * @param      none    
    * @return     none  */
    public void unInitialize() {
    	// After this, every other call here does nothing and returns its default until initialize
    	// runs again.
    	if(null != _spmRemoteInternal){
    		_spmRemoteInternal.unInitialize();
    		_spmRemoteInternal = null;
    	} 
    }
    
    /* loadRemote, load remote buttons onto the application layout
    * @param      aParentView -- ViewGroup in which remote layout will be loaded.    
    * @return     none  */
    public void loadRemote(ViewGroup aParentView){
    	// Before initialize or after unInitialize, this does nothing.
    	if (null != _spmRemoteInternal){
    		_spmRemoteInternal.loadRemote(aParentView);
    	}
    }
    
    /* unloadRemote, unload remote buttons from application layout*/
    public void unloadRemote(){
    	if (null != _spmRemoteInternal){
    		_spmRemoteInternal.unloadRemote();
    	}
    }

    
    /* reloadRemote, reload remote buttons on application layout*/
    public void reloadRemote(ViewGroup aParentView){
    	if (null != _spmRemoteInternal){
    		_spmRemoteInternal.reloadRemote(aParentView);
    	}
    }

    
    /* This API is to set visibility of the remote.
    * @param a_bIsVisible	TRUE: Remote is visible, FALSE: Remote is not visible  
    * @return boolean */
    public boolean setVisibility(boolean a_bIsVisible){
    	// Returns false when the remote is not initialized.
    	boolean bRetVal = false; 
    	if (null != _spmRemoteInternal){
    		bRetVal =  _spmRemoteInternal.setVisibility(a_bIsVisible);
    	}
    	return bRetVal; 	
    	
    }
    

    
    /* This API is to retrieve remote commands list
     * @param      aRemoteCommandList  -- reference to ArrayList<SpmRemoteCommand>
     * @return     int */
    public int getRemoteList(ArrayList<SpmRemoteCommand> aRemoteCommandList,ERemoteSubType aRemoteSubType){
    	// Returns 0 when not initialized. 0 equals KSE_SDK_OPERATION_SUCCESS, while the send
    	// methods below default to KSE_SDK_OPERATION_FAILURE.
    	int iRetVal = 0; 
    	if (null != _spmRemoteInternal){
    		iRetVal = _spmRemoteInternal.getRemoteList(aRemoteCommandList,aRemoteSubType);
    	}
    	return iRetVal;
    }

       /* This API is to send remote command
     * @param      aRemoteCommand -- of a single command       
     * @param      aExecuteCommand - flag forwarded to the remote
     * @return     int */
    public int sendRemoteCommand(SpmRemoteCommand aRemoteCommand, boolean aExecuteCommand) {
    	// Stays KSE_SDK_OPERATION_FAILURE (-1) unless the remote is initialized.
    	int iRetVal = KSE_SDK_OPERATION_FAILURE; 
    	if (null != _spmRemoteInternal){
    		iRetVal = _spmRemoteInternal.sendRemoteCommand(aRemoteCommand,aExecuteCommand);
    	}
    	return iRetVal; 	
    }
    
      /* This API is to send multiple remote commands
     * @param      aRemoteCommand -  remote command       
     * @param      aRemoteCommandCnt - remote command count.           
     * @param      aExecuteCommand - flag forwarded to the remote
     * @return     int */
    public int sendRemoteCommandArray(SpmRemoteCommand aRemoteCommand, int aRemoteCommandCnt, boolean aExecuteCommand) {
    	// A single command object and a count are forwarded unchanged; this method does no check
    	// between them.
    	int iRetVal = KSE_SDK_OPERATION_FAILURE; 
    	if (null != _spmRemoteInternal){
    		iRetVal = _spmRemoteInternal.sendRemoteCommandArrray(aRemoteCommand,aRemoteCommandCnt,aExecuteCommand);
    	}
    	return iRetVal; 	
    }

    
      /* This API is to send remote command code
     * @param      aCommandCode -- valid IR code  
     * @param      aExecuteCommand - flag forwarded to the remote
     * @return     int */
    public int sendRemoteCode(byte aCommandCode, boolean aExecuteCommand) {
    	int iRetVal = KSE_SDK_OPERATION_FAILURE; 
    	if (null != _spmRemoteInternal){
    		iRetVal = _spmRemoteInternal.sendRemoteCode(aCommandCode,aExecuteCommand);
    	}
    	return iRetVal; 
    }
    
    public int ChangeChannel(EChannelChangeType a_ChannelCommand, String a_szChannelNumber,boolean aExecuteCommand)
    {	
    	
    	int iRetVal = KSE_SDK_OPERATION_FAILURE; 
    	if (null != _spmRemoteInternal){
    		iRetVal = _spmRemoteInternal.ChangeChannel(a_ChannelCommand,a_szChannelNumber,aExecuteCommand);
    	}
    	return iRetVal; 	
    }

	/**
	 * Static, so one remote state serves the whole process. Volatile, so other threads see it set
	 * or cleared.
	 */
	private static volatile SpmRemoteInternal _spmRemoteInternal = null;
}
