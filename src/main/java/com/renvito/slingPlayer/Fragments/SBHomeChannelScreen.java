/*
 * Lets the user set a home channel on an on-screen keypad, prefilled with the value stored under
 * the "Home channel" preference. A channel entered on the keypad arrives through ChannelEntered,
 * which logs an analytics event, stores it and reports it with op-result -1 to the activity
 * callback. The on-screen back button reports the same op-result with the previously stored
 * channel. onDestroyView drops the keypad wrapper so the next onCreateView builds a fresh one.
 */
package com.renvito.slingPlayer.Fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore2.R;

public class SBHomeChannelScreen extends SpmBaseFragment implements SBOnScreenKeyPad.OnScreenKeyPadListener 
{
    public static final String TAG = "SBHomeChannelScreen";                    
    /**
     * Bundle key under which the chosen channel string is reported to the activity.
     */
    public static final String SELECTED_CHANNEL  = "Selected Channel";
    
    private RelativeLayout _parentView                  = null;
    private SBOnScreenKeyPadWrapper _keyPad             = null;
 
    public static SBHomeChannelScreen getInstance()
    {
    	SBHomeChannelScreen homeChannelScreen = new SBHomeChannelScreen(); 
                        
        return homeChannelScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String enterText = getResources().getString(R.string.keypad_enter_txt);
        // Null when no home channel has been saved; the keypad then gets null as its default text
        // and the back button reports null.
        String defaultChannel = getPreferenceStore().getStringValue("Home channel", null);
        
    	int homechannelLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "homechannel", false);
        View mainView = inflater.inflate(homechannelLayoutId, null);
        
        int homeChannelScreenId = SpmAppUtils.getFileResourceID(getActivity(), "id", "HomeChannel_Screen", false);
        _parentView = (RelativeLayout)mainView.findViewById(homeChannelScreenId);   
        int keypadId = SpmAppUtils.getFileResourceID(getActivity(), "id", "keypad_Layout", false);
        RelativeLayout keyPadLayout = (RelativeLayout)mainView.findViewById(keypadId);

        // The wrapper is built for each new view; onDestroyView clears it so the newly
        // inflated layout is always passed to SetControlProps.
        if (null == _keyPad) 
        {
            _keyPad = new SBOnScreenKeyPadWrapper (this);           
            //set the keypadmode first 
            _keyPad.SetKeyPadMode(1);
            
            // Binds the wrapper to the keypad layout found in the view just inflated.
            _keyPad.SetControlProps(getActivity(), null, keyPadLayout, null);            
            _keyPad.SetDefaultText(defaultChannel, enterText);          
            _keyPad.SetVisibility(true, true);
        }
                    
        int backId = SpmAppUtils.getFileResourceID(getActivity(), "id", "btn_back_button", false);
        // Only a non-negative id is looked up, and a layout without the button is tolerated by the
        // null check below.
        if(-1 < backId)
        {
            View backView = mainView.findViewById(backId);
            if(null != backView)
            {
                backView.setOnClickListener(new View.OnClickListener()
               {
                   @Override
                   public void onClick(View v)
                   {
                       if(null != _activityCallback && null != _fragmentData)
                       {
                           _fragmentData.putInt("op-result", -1);
                           // Reports the channel stored when the view was created, not any partly
                           // typed keypad input.
                           _fragmentData.putString(SELECTED_CHANNEL, defaultChannel);
                           _activityCallback.onFragmentInteraction(SBHomeChannelScreen.this, _fragmentData);
                       }
                   }
               });
            }
        }
        
        return mainView;
    }

    @Override
    public void onDestroyView()
    {
        _keyPad = null;
        super.onDestroyView();
    }
 
    @Override
    public void ChannelEntered(String aChannelString)
    {
        SpmFlurryLogger.logEvent("Home Channel Set");
        
        getPreferenceStore().setStringValue("Home channel", aChannelString);
        if(null != _activityCallback && null != _fragmentData)
        {
            _fragmentData.putInt("op-result", -1);
            _fragmentData.putString(SELECTED_CHANNEL, aChannelString);
            _activityCallback.onFragmentInteraction(SBHomeChannelScreen.this, _fragmentData);
        }
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;    
        // The search key is consumed; every other key goes to the base class.
        if(KeyEvent.KEYCODE_SEARCH == keyCode)
        {
        	// consume the search key
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
}
