package com.renvito.slingPlayer.Streaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.ISpmDialCallback;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.IMenuOnClickListener;
import com.renvito.slingPlayer.Widgets.SBSingleSelectContextMenu;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

/**
 * Drives the dial client button on the streaming screen. It shows or hides the button from
 * discovery results, offers the device menu (dialog 50002) and prompts to launch the app (dialogs
 * 10022 and 10023).
 */
public class SpmStreamingDialManager  implements ISBGenericDialogInterface,
	IMenuOnClickListener, ISpmDialCallback.DiscoveryCompletedListener {

	
	public static final String _TAG = "SpmStreamingDialManager";
	private ImageButton _dialClientOption = null;
    /**
     * -1 means the drawable has not been looked up yet. It is resolved once and cached.
     */
    private int _rokuResId = -1;
    /**
     * onResume always sets this to true, so a setEnabled(false) made before resume does not
     * survive it.
     */
    private boolean _enabled = false;
    FragmentActivity _activity;
    
    public SpmStreamingDialManager(ImageButton aCastView, FragmentActivity aActivity){
    	_activity = aActivity;
    	_dialClientOption = aCastView;
    }
	
	/**
	 * onResume
	 */
	public void onResume() {
		// Re-enables the icon on every resume, whatever setEnabled was given earlier.
		_enabled = true;
		initRokuButton(_activity);
			
	}
	
	/**
	 * onPause
	 */
	public void onPause() {
	    //Remove discovery listener when paused if current dial client is NULL
        if (null == SpmDialClientWrapper.getInstance().getCurrentDialClient()) {
            // cancelDiscovery is called only when no dial client is current. When one is selected,
            // discovery is left as it is.
            SpmDialClientWrapper.getInstance().cancelDiscovery();
        }
	}
	 /**
     * Enables or disables showing the dial client icon
     * @param aEnabled
     */
    public void setEnabled(boolean aEnabled){
        _enabled = aEnabled;
    }
	
    public void cleanUp()
    {
    	 SpmDialClientWrapper.getInstance().cancelDiscovery();
         // With the activity cleared, ShowCustomDialog and onButtonClick skip their fragment work.
         _activity = null ;
    }

	/**
	 * Show dialog
	 * @param dialg
	 */
	private void ShowCustomDialog(Dialog dialg)
	{
		// Any exception from showing the fragment, such as committing after the state was saved,
		// is swallowed, and that dialog is dropped without notice.
		try
		{
			if ((_activity != null) && (!_activity.isFinishing()))
			{
				SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
				frag.setArguments(dialg);
				FragmentTransaction ft = _activity.getSupportFragmentManager().beginTransaction();
				// Every dialog uses the tag "dialog". onButtonClick finds the open one by this tag
				// to dismiss it.
				frag.show(ft, "dialog");
			}
		}
		catch (Exception e)
		{
		} 
	}
	
	/**
     * Generic call back for clicking on first button or second button of the dialog
     * @param dialogId id which identifies a dialog which is closing
     * @param aButtonType which button index was cliked
     * @return will the parent dialog automatically close this dialog window
     */
    @Override
    public boolean onButtonClick(int dialogId, ISBGenericDialogInterface.ButtonType aButtonType)
    {
    	  // Dismiss exiting DialogFragment.
        if (_activity != null) {
            FragmentManager fm = _activity.getSupportFragmentManager();
            fm.beginTransaction();
            // Dismisses whichever fragment holds the shared tag before the button is handled.
            SpmGenericDialogFragment prev = (SpmGenericDialogFragment) fm.findFragmentByTag("dialog");
            if (prev != null) {
                prev.dismiss();
            }
        }
        
		
        switch(dialogId)
		{
		// Id given in handleNoRokuPlayer. Yes restarts discovery, and any other button clears the
		// pending channel with -1.
		case 10022: // Roku app launch prompt
			if(ISBGenericDialogInterface.ButtonType.EButtonYes == aButtonType){ 				
				 // Cancelling first makes the request a new discovery with this manager as
				 // listener.
				 SpmDialClientWrapper.getInstance().cancelDiscovery();
		         SpmDialClientWrapper.getInstance().startDiscovery(this, _activity);
			}else {
				//Cancel streaming to roku
				SpmDialClientWrapper.getInstance().addRokuChannel(-1);
			}
			break;
		default:
			break;
		}
    	// Always true, so the caller closes every dialog, including 10023 and unknown ids.
    	return true;
    }
    
	/**
	 * Only EStartDiscovery with a response other than EDialFailure takes the first branch. Every
	 * other operation and response pair goes to the failure branch.
	 */
	@Override
	public void onDiscoveryStatus(
			ISpmDialCallback.ESlingDialOperation aDialOperation,
			ISpmDialCallback.ESlingDialResponse aDialResponse) {

		if ((ISpmDialCallback.ESlingDialOperation.EStartDiscovery == aDialOperation)&&
				(ISpmDialCallback.ESlingDialResponse.EDialFailure != aDialResponse)) {

		    if ( null != _dialClientOption  ) {

		        //Hide the dial client icon if only Chromecast is present in the SAC and it is not available
		        boolean isDialVisible = false;

		        // isDialVisible set to true here leads to the icon being hidden below.
		        if (SpmSacWrapper.getSpmSacWrapperInstance().hasOnlyNonNgspInSac() && SpmDialClientWrapper.getInstance().hasOnlyChromecast()) {
		            isDialVisible = true;
		        }

		        // A count of zero also hides the icon.
		        int dialClientCnt = SpmDialClientWrapper.getInstance().getDialClientCount();

		        if ((false == isDialVisible) &&
		                (0 < dialClientCnt)) {

			        //check for chromecast  if supported then skip using roku images
                    boolean isChromeCastSupported = SpmDialClientWrapper.getInstance()
                                                 .isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice);
                    
			        // The drawable is applied only when Chromecast is not supported. This path
			        // sets the image, while initRokuButton sets the background with the same
			        // drawable.
			        if (isChromeCastSupported == false) {
    	                //Update the image icon
    	                if( _rokuResId == -1 ) {
    	                    // Looked up once and cached. A -1 result leaves it to be looked up
    	                    // again next time.
    	                    _rokuResId = SpmAppUtils.getFileResourceID(_activity, "drawable", "roku_handoff_control", false);    
    	                }
    	
    	                if (_rokuResId != -1) {		                    
    	                    _dialClientOption.setImageResource( _rokuResId );
    	                }
			        }

		            // When _enabled is false, visibility is left unchanged here.
		            if(true == _enabled) {
		                // Show the dial client icon only, if enabled flag is true and dial client is present 
	                   _dialClientOption.setVisibility(View.VISIBLE);
		            }

	                 //When streaming handoff had got triggered but at the same time ,roku 
	                 //support was not yet enabled, and if user explictly chooses a roku player
	                 //when it enabled (no issue) first then try with prefered channel on discovery
	                 int lastAddedChannel = SpmDialClientWrapper.getInstance().getLastAddRokuChannel();
	                 // A channel chosen before discovery finished, stored by addRokuChannel in
	                 // onClickSelected, becomes the current client now. The -1 then clears it so
	                 // it is applied only once.
	                 if (lastAddedChannel >= 0){
	                     SpmDialClientWrapper.getInstance().setCurrentDialClientIndex(lastAddedChannel);
	                     SpmDialClientWrapper.getInstance().addRokuChannel(-1); //remove the channel in any case
	                 }

	                 // Read after the pending channel is applied, so the selected state reflects
	                 // it.
	                 int lCurrDialIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
	                 if (lCurrDialIndex >= 0) {
	                     //Roku Player selected, selected state the cc icon
	                     _dialClientOption.setSelected(true);
	                 } else {
	                     //No Roku Player selected
	                     _dialClientOption.setSelected(false);
	                 }
		        }
		        else //Hide the icon only when of no streaming devices are present in the Sling TV setup
	            {
	                // Reached when isDialVisible is true or no dial client is present.
	                _dialClientOption.setVisibility(View.GONE);
	            }
		    }
		}else {
			//On Handoff failure , unset the added channels
            int lastAddedChannel = SpmDialClientWrapper.getInstance().getLastAddRokuChannel();
            // Only a pending channel triggers cleanup and the failure dialog. Without one, the
            // failure is ignored.
            if (lastAddedChannel >= 0) {
                SpmDialClientWrapper.getInstance().addRokuChannel(-1);
                
                handleRokuDiscoveryFailed();
                
            }
		}
	}
	
	 /**
     * Initializes the dial client button and starts discovery if needed
     */
    private void initRokuButton(Activity aActivity) {
       // Without a button nothing is set up, discovery included.
       if ( null != _dialClientOption  ) {		        
           _dialClientOption.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View arg0) {
                   //Cast button is clicked
                   SpmFlurryLogger.logEvent("Handoff: Projector Icon Pressed", "From", "Streaming");

                   SBSingleSelectContextMenu dlg1 = new SBSingleSelectContextMenu();
                   // 50002 is the dialog id that onClickSelected handles. This manager acts as
                   // both menu and dialog listener.
                   Dialog dialogInstance = dlg1.getDialog(_activity, 50002, (ISBGenericDialogInterface)SpmStreamingDialManager.this, (IMenuOnClickListener)SpmStreamingDialManager.this, null);
                   dialogInstance.setOwnerActivity(_activity);
                   
                   ShowCustomDialog(dialogInstance);
               }
           });

           //Initialize the CC instance
           SpmDialClientWrapper.getInstance().initialize(aActivity.getApplicationContext());
           // Either way this manager is passed as the discovery listener.
           if (SpmDialClientWrapper.getInstance().isDiscoveryNeeded()) {
               //Update the callback and start the discovery
               SpmDialClientWrapper.getInstance().startDiscovery(this, aActivity);
           }else {
               SpmDialClientWrapper.getInstance().setDiscoveryListener(this, aActivity);
           }
           
             //Hide the dial client icon if only Chromecast is present in the SAC and it is not available
             boolean isDialVisible = false;
             
             // Same visibility rule as in onDiscoveryStatus, so the button is correct before any
             // discovery result arrives. Keep the two in step when changing either.
             if (SpmSacWrapper.getSpmSacWrapperInstance().hasOnlyNonNgspInSac() && SpmDialClientWrapper.getInstance().hasOnlyChromecast() ) {
                 isDialVisible = true; 
             }    
             
             int dialClientCnt = SpmDialClientWrapper.getInstance().getDialClientCount();                        
             if ( (false == isDialVisible) &&
                   (0 < dialClientCnt)) {

                 //Update the icon only for roku casting
                 boolean isChromeCastSupported = SpmDialClientWrapper.getInstance().isSupported(SpmDialClientWrapper.ESupportedDevice.EChromecastDevice);
                 if (isChromeCastSupported == false) {
                     //Update the image icon
                     if( _rokuResId == -1 ) {
                         _rokuResId = SpmAppUtils.getFileResourceID(aActivity, "drawable", "roku_handoff_control", false);
                     }

                     if (_rokuResId != -1) {		                    
                         _dialClientOption.setBackgroundResource( _rokuResId );
                     }
                 }

                 if(true == _enabled) {
                     // Show the dial client icon only, if enabled flag is true and dial client is present 
                    _dialClientOption.setVisibility(View.VISIBLE);
                 }

                 int lCurrDialIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
                 if (lCurrDialIndex >= 0) {
                     //Roku Player selected , selected state the cc icon
                     _dialClientOption.setSelected(true);
                 } else {
                     //No Roku Player selected
                     _dialClientOption.setSelected(false);
                 }
             } else { //Hide the icon only when of no streaming devices are present in the Sling TV setup
                 _dialClientOption.setVisibility(View.GONE);
             }                                
        }
    }
    
    /**
     * Choosing the index that is already current returns false and changes nothing. Other dialog
     * ids return true untouched.
     */
    @Override
    public boolean onClickSelected(int menuId, int aDlgId) {
        boolean successRet = true;
        switch(aDlgId)
        {
            case 50002:
                //Get the current selected dial client index
                if(SpmDialClientWrapper.getInstance().getCurrentDialClientIndex() != menuId){
                    //If the dial device is still not yet connected
                    boolean success = SpmDialClientWrapper.getInstance().setCurrentDialClientIndex(menuId);
                    // Re-read because the requested index may not take effect. The icon follows
                    // the index actually in effect.
                    int lCurrentClientIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();

                    //Update the cast icon based on whether Roku Player is selected or not
                    if (_dialClientOption != null) {
                        if (lCurrentClientIndex >= 0) {
                            //Roku player is selected, select the cast icon
                            _dialClientOption.setSelected(true);
                        } else {
                            //Roku player is not selected, de-select the cast icon
                            _dialClientOption.setSelected(false);
                        }
                    }

                    // If the index did not take or the call failed, the choice is stored as a
                    // pending channel and the launch prompt shown. Discovery success applies it,
                    // and a button other than Yes in the prompt clears it.
                    if ( (menuId != lCurrentClientIndex) ||
                            (!success)) {
                        //If previous Dial client (Roku Player) is not yet connected, launch the application
                        //Do acknowledgement here
                        SpmDialClientWrapper.getInstance().addRokuChannel(menuId);
                        this.handleNoRokuPlayer();
                    }
                }
                else{
                    successRet = false;
                }
                break;
            default:
                break;
        } 
        
        return successRet;
    }

    /**
     * Shows prompt 10022, whose buttons onButtonClick handles. Uses _activity directly.
     */
    private void handleNoRokuPlayer() {	
        
        LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        int textBodyID = SpmAppUtils.getFileResourceID(_activity, "layout", "text_body", false);
        TextView text = (TextView)inflater.inflate(textBodyID ,null);
        text.setText(R.string.roku_download_spm_message_non_streaming);
        
        int styleId =  SpmAppUtils.getFileResourceID(_activity, "style", "CustomBkGrnd", false);
        Dialog dialogInstance = new SBGenericDialogBox(_activity, this, 10022, -1, R.string.roku_download_spm_title, text, R.string.dial_select_button, R.string.cancel,  -1, styleId);
        ShowCustomDialog(dialogInstance);
    	
    }
    
    /**
     * Prompt 10023 has a single OK button. onButtonClick has no case for it, so the button only
     * closes it.
     */
    private void handleRokuDiscoveryFailed() {

        LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int textBodyID = SpmAppUtils.getFileResourceID(_activity, "layout", "text_body", false);
        TextView text = (TextView) inflater.inflate(textBodyID, null);
        text.setText(R.string.roku_download_spm_message_non_streaming);

        int styleId = SpmAppUtils.getFileResourceID(_activity, "style", "CustomBkGrnd", false);
        Dialog dialogInstance = new SBGenericDialogBox(_activity, this, 10023, -1, R.string.dial_full_handoff_discovery_failed,
                text, R.string.ok, -1, -1, styleId);
        ShowCustomDialog(dialogInstance);

    }
}
