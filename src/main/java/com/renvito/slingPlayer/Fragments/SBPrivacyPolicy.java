/*
 * Shows one switch that mirrors the integer "Privacy Policy" preference, 1 for on and 0 for off.
 * Switch taps only update _policyValue. The value is written back when the hardware back key or
 * onBackPressed runs. The hardware back key also reports op-result -1 with the boolean under
 * POLICY_VALUE, while the on-screen back button reports op-result 0 without the value.
 */
package com.renvito.slingPlayer.Fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;

public class SBPrivacyPolicy extends SpmBaseFragment implements View.OnClickListener 
{
    public static final String TAG = "SBPrivacyPolicy";
    /**
     * Bundle key for the boolean switch state reported on the hardware back key.
     */
    public static final String POLICY_VALUE = "Privay Policy Value";  
    
    private SwitchCompat _policyButton                  = null;
    /**
     * In-memory switch state; it is stored only by the back-key and onBackPressed paths.
     */
    private boolean _policyValue                        = false;
    
    public static SBPrivacyPolicy getInstance()
    {
    	SBPrivacyPolicy privacyPolicy = new SBPrivacyPolicy(); 
                        
        return privacyPolicy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int privacyPolicyLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "privacypolicy", false);
        View mainView = inflater.inflate(privacyPolicyLayoutId, null);
        
        int privacyPolicyButtonId = SpmAppUtils.getFileResourceID(getActivity(), "id", "PrivacyPolicy_Button", false);
        _policyButton = (SwitchCompat)mainView.findViewById(privacyPolicyButtonId);
        _policyButton.setOnClickListener(this);
        _policyValue = _policyButton.isChecked();
        // A missing preference defaults to 1, so the switch starts checked on first use.
        int policyVal = getPreferenceStore().getIntegerValue("Privacy Policy", 1);
        _policyValue = (1 == policyVal)? true:false;
        _policyButton.setChecked(_policyValue);
        
        int backId = SpmAppUtils.getFileResourceID(getActivity(), "id", "btn_back_button", false);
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
                            _fragmentData.putInt("op-result", 0);
                            _activityCallback.onFragmentInteraction(SBPrivacyPolicy.this, _fragmentData);
                        }
                    }
                });
            }
        }     
        
        return mainView;
    }
        
    @Override
    public void onClick(View v)
    {
       // Only tracks the new state; nothing is saved here.
       if (v == _policyButton)
       {
           _policyValue = _policyButton.isChecked();
       }
    }
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // Saves 1 or 0 first, then reports; without a callback and data bundle the key still goes
        // to the base class after the save.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
        	int val = (_policyValue)?1:0;
            getPreferenceStore().setIntegerValue("Privacy Policy", val);
            
    		if(null != _activityCallback && null != _fragmentData)
            {
                _fragmentData.putInt("op-result", -1);
                _fragmentData.putBoolean(POLICY_VALUE, _policyValue);
                _activityCallback.onFragmentInteraction(this, _fragmentData);
            }
    		else
    			result = super.onKeyDown(keyCode, event);
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
	
    @Override
	public boolean onBackPressed()
	{
    	// Same save as the back-key path, so either route leaves the stored value matching the
    	// switch.
    	int val = (_policyValue)?1:0;
        getPreferenceStore().setIntegerValue("Privacy Policy", val);	
		
		return super.onBackPressed();
	}
}
