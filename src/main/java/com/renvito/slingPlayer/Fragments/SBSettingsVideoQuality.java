/*
 * Shows the video quality settings page, with three controls. A row opens a single-choice quality
 * dialog. There is a bitrate monitoring switch, and a data cap switch that appears only when the
 * "soft-data-cap-cellular" config value is non-zero. getPlayerSettings loads the stored values
 * into fields before the layout is built, and initialiseControls copies them into the label and
 * switches. Changes stay in the fields and switches until setAllValuestoStore reads the switches
 * back and writes all three preferences, on both the on-screen back button and onBackPressed.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SBSettingsVideoQuality extends SpmBaseFragment implements View.OnClickListener
{
	/**
	 * Id passed to ShowCustomDialog to select the quality dialog; any other id shows nothing.
	 */
	private static final int	DIALOG_DEFAULT_VIDEO_QUALITY = 10005;
	
	public static final String 	TAG = "SBSettingsVideoQuality";
	
    private ViewGroup			_parentView 				= null;
    
    private ViewGroup 			_videoQualiityLayout 		= null;
    private TextView 			_videoQulalitySelectedValue	= null;
    /**
     * Index into R.array.videoquality_array, set from the stored preference or from the row tapped
     * in the dialog.
     */
    private int					_videoQuality				= 0;
    
    /**
     * Built once and reused; each show resets its title and its items with the current selection.
     */
    private AlertDialog.Builder _videoQualityDialogBuilder       = null;
    
    private SwitchCompat 		_toggleButtonEnableBrMonitor  = null;
    /**
     * Working copies of the two switch states: loaded from preferences before the views exist,
     * then refreshed from the switches when saving.
     */
    private boolean             _enableBitrateMonitoring    = false;
    private SwitchCompat 		_toggleButtonEnableDataCap    = null;
    private boolean             _enableDataCap              = false;
    
    public static SBSettingsVideoQuality getInstance()
    {
    	SBSettingsVideoQuality screenInstance = new SBSettingsVideoQuality();
    	return screenInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
    	// Must come before initialiseControls, which reads the fields loaded here.
    	getPlayerSettings();
    	
    	int settingsLayoutId    = SpmAppUtils.getFileResourceID(getActivity(),"layout", "settings_quality", false);
    	_parentView 			= (ViewGroup)inflater.inflate(settingsLayoutId, null);

        initialiseControls();
        
        int backId = SpmAppUtils.getFileResourceID(getActivity(), "id","btn_back_button",false);
        if (-1 < backId)
        {
        	View backView = _parentView.findViewById(backId);
        	if ( backView != null )
        	{
        		backView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Values are written before the callback is told, so the page saves even
						// when the callback or fragment data is unset.
						setAllValuestoStore();
						
						if (_activityCallback != null && _fragmentData != null)
						{
							_fragmentData.putInt("op-result", -1);
							_activityCallback.onFragmentInteraction(SBSettingsVideoQuality.this, _fragmentData);
						}
					}
        		});
        	}
        }
        return _parentView;
    }
    
    @Override
    public boolean onBackPressed()
    {
    	// Hardware back saves the same way as the on-screen back button.
    	setAllValuestoStore();
    	return super.onBackPressed();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if (keyCode == KeyEvent.KEYCODE_SEARCH)
    	{
			// consume the keypress
			return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onClick(View v)
	{
		if ( v == _videoQualiityLayout )
		{
			SpmCrittercismLogger.leaveBreadcrumb("Settings -> Video quality clicked");
			ShowCustomDialog( DIALOG_DEFAULT_VIDEO_QUALITY);
			
		}
	}

    public void  ShowCustomDialog(int id)
	{
        // Removes any earlier dialog tagged SettingsDialog, so only one is attached.
        dismissDialog();
        
        SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
        
        switch(id)
		{
			case DIALOG_DEFAULT_VIDEO_QUALITY:
				
				String[] mTestArray = getResources().getStringArray(R.array.videoquality_array);
				
				int selected = _videoQuality;
				final String[] qualitytArray = mTestArray;
						
			    if ( _videoQualityDialogBuilder == null)
			    {
			    	_videoQualityDialogBuilder = new AlertDialog.Builder(getActivity());
			    }
			    
			    _videoQualityDialogBuilder.setTitle(R.string.videoquality_string);
				// The listener captures the array, so the label text matches the tapped row; the
				// new index stays in the field and reaches preferences only on save.
				_videoQualityDialogBuilder.setSingleChoiceItems(mTestArray, selected, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int item) 
					{
						_videoQulalitySelectedValue.setText(qualitytArray[item]); 
					    _videoQuality = item;
					    // The same quality index selects the analytics event, so the event id
					    // array needs an entry for each quality row.
					    SpmFlurryLogger.logEvent(SpmFlurryConstants.EVENT_ID_QUALITY_BUTTON_TAPPED[_videoQuality]);
					    dismissDialog();
					}
				});
				
				Dialog dialog = _videoQualityDialogBuilder.create();
				// The built dialog is handed to SpmGenericDialogFragment, which is added under the
				// SettingsDialog tag that dismissDialog looks up.
				frag.setArguments(dialog);
				break;
	
			default:
				frag = null;
		}
		
		if (frag != null)
		{
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        	ft.add(frag, "SettingsDialog");
        	// commitAllowingStateLoss lets the add go ahead even after the activity has saved its
        	// state, but then the add is not kept in that saved state.
        	ft.commitAllowingStateLoss();
		}
	}
    
    /**
     * Removes the tagged dialog. Any exception is printed and swallowed.
     */
    void dismissDialog() 
	{
    	try 
    	{
	        // Remove any currently showing dialog in our own transaction.
	        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("SettingsDialog");
	        if (ft != null && prev != null) 
	        {
	            ft.remove(prev);
	            ft.commit();
	        }
    	}
	    catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}
    
    private void initialiseControls()
    {
    	initVideoQualityOption();
    	initBitRateOption();
    	initDataCapOption();
    }
    
    private void initVideoQualityOption()
    {
    	int videoQualityLayoutId = SpmAppUtils.getFileResourceID(getActivity(),"id", "videoQualityLayout", false);
        _videoQualiityLayout = (ViewGroup)_parentView.findViewById(videoQualityLayoutId);
        if( _videoQualiityLayout != null )
        {
        	_videoQualiityLayout.setOnClickListener(this);
        }
        
        int videoQualityValueId = SpmAppUtils.getFileResourceID(getActivity(),"id", "VideoQuality_Value", false);
        _videoQulalitySelectedValue = (TextView)_parentView.findViewById(videoQualityValueId);
        if ( _videoQulalitySelectedValue != null )
        {
			String[] mTestArray = getResources().getStringArray(R.array.videoquality_array);
	       	// _videoQuality must already be a valid index into the array here, which
	       	// getPlayerSettings provides.
	       	_videoQulalitySelectedValue.setText(mTestArray[_videoQuality]);
        }
    }
    
    private void initBitRateOption()
    {
        int BitRateMoniterId = SpmAppUtils.getFileResourceID(getActivity(),"id", "BitRateMonitoring_CheckBox", false);
        _toggleButtonEnableBrMonitor = (SwitchCompat) _parentView.findViewById(BitRateMoniterId);
        if (_toggleButtonEnableBrMonitor != null)
        {
        	// This fragment's onClick ignores the switch, so its state is read back only when
        	// saving.
        	_toggleButtonEnableBrMonitor.setOnClickListener(this);
        	_toggleButtonEnableBrMonitor.setChecked(_enableBitrateMonitoring);
        }
    }
    
    private void initDataCapOption()
    {
    	int _dataCapValue = 0;
    	
    	// The value is parsed as a whole number; a missing or empty value counts as 0 and hides
    	// the data cap row.
    	String szDataCap = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support",
        		"soft-data-cap-cellular",
        		"default");
    	if(szDataCap != null && szDataCap.length() > 0)
    	{
    		_dataCapValue = Integer.parseInt(szDataCap);
    	}
    	else
    	{
    		SpmLogger.LOGString(TAG, "No config for szDataCap = " + _dataCapValue );
    	}
    	//If config item is 0 dont show the Data Cap layout
    	if(_dataCapValue == 0)
        {
			int dataCapLayoutId = SpmAppUtils.getFileResourceID(getActivity(),"id", "Settings_RLayout_data_cap", false);
			if(-1 != dataCapLayoutId)
			{
				RelativeLayout dataCapLayout = (RelativeLayout) _parentView.findViewById(dataCapLayoutId);
				if(dataCapLayout != null)
					dataCapLayout.setVisibility(View.GONE);
			}
        }
    	else
    	{
    		//Show the DATA cap Layout
    		int dataCapCheckBoxId = SpmAppUtils.getFileResourceID(getActivity(),"id", "data_cap_check_box", false);
            _toggleButtonEnableDataCap = (SwitchCompat) _parentView.findViewById(dataCapCheckBoxId);
            if (_toggleButtonEnableDataCap != null)
            {
            	_toggleButtonEnableDataCap.setOnClickListener(this);
            	_toggleButtonEnableDataCap.setChecked(_enableDataCap);
            	
            	int dataCapLabelId = SpmAppUtils.getFileResourceID(getActivity(),"id", "data_cap_label", false);
            	TextView tv = (TextView) _parentView.findViewById(dataCapLabelId);
            	if(tv != null)
            	{
	            	String dataCapText = getResources().getString(R.string.data_cap_text1);
	            	// The label joins the two strings around the cap value, so a config of 500
	            	// gives text1 followed by "500 " and text2.
	            	dataCapText += _dataCapValue + " ";
	            	dataCapText += getResources().getString(R.string.data_cap_text2);
	            	tv.setText(dataCapText);
            	}
            }
    	}
    	
        

    }
    
    private void getPlayerSettings()
    {
    	final SpmAppPreferenceStore _preferenceStore = getPreferenceStore();
    	
    	// A return of -1 is treated as no stored value. Bitrate monitoring defaults to on: with no
    	// stored value, val stays 1, the field becomes true and 1 is written back.
    	int val = 1;
    	int retval = _preferenceStore.getIntegerValue("Enable bitrate monitoring" , val );
    	if ( -1 != retval )
    		val = retval;
    	
    	if ( val == 0)
    	{
    		_enableBitrateMonitoring = false;
    	}
    	else
    	{
    		_enableBitrateMonitoring = true;
    		if ( -1 == retval )
    		{
    			_preferenceStore.setIntegerValue("Enable bitrate monitoring" , 1);
    		}
    	}
    	
    	val = 0;	// 0 = disabled (by default)
    	// With no stored value, val stays 0, so the data cap reads as off and nothing is written.
    	retval = _preferenceStore.getIntegerValue("Data cap" , val );
    	if ( -1 != retval )
    		val = retval;
    	
    	if ( val == 0)
    	{
    		_enableDataCap = false;
    	}
    	else
    	{
    		_enableDataCap = true;
    		if ( -1 == retval )
    		{
    			_preferenceStore.setIntegerValue("Data cap" , 1);
    		}
    	}
    	
    	val = 0;
    	// No stored value leaves val at 0, giving quality 0; a stored value from 0 to 3 is copied,
    	// and any other value leaves _videoQuality as it was.
    	retval = _preferenceStore.getIntegerValue("VideoQuality" , val );
    	if ( -1 != retval )
    		val = retval;
    	
    	switch(val)
        {
        case -1:
        	 _videoQuality = 0;
        	 _preferenceStore.setIntegerValue("VideoQuality", _videoQuality);
        	break;
        case 0:
        	_videoQuality = 0; 
        	break;
        case 1:
        	_videoQuality = 1; 
        	break;
        case 2:
        	_videoQuality = 2; 
        	break;
        case 3:
        	_videoQuality = 3; 
        	break;
        default:
        	break;
        }

    }
    
    private void setAllValuestoStore()
	{
		// Nothing is saved if the store is unavailable.
		SpmAppPreferenceStore _preferenceStore = getPreferenceStore();
		if ( _preferenceStore != null )
		{
			// The switches are read first so the written values reflect what is on screen; saveAll
			// runs once after all three values are set.
			getAllChkBoxValues();
			int setVal;
			
			if (_enableBitrateMonitoring)
				setVal = 1;
			else
				setVal = 0;
			_preferenceStore.setIntegerValue("Enable bitrate monitoring",setVal);
			
			if (_enableDataCap)
				setVal = 1;
			else
				setVal = 0;
			_preferenceStore.setIntegerValue("Data cap", setVal);
 
			
			_preferenceStore.setIntegerValue("VideoQuality" , _videoQuality);
			_preferenceStore.saveAll();
		}    		
	}
    
    private void getAllChkBoxValues()
	{
		// The data cap switch exists only when the cap config is non-zero; otherwise
		// _enableDataCap keeps its loaded value and is saved unchanged.
		_enableBitrateMonitoring = _toggleButtonEnableBrMonitor.isChecked();
		if(_toggleButtonEnableDataCap != null)
			_enableDataCap = _toggleButtonEnableDataCap.isChecked();
	}
    
}
