/*
 * Shows the sources settings page. When the Apollo setup feature flag is on and the box directory
 * holds at least one box with the Apollo product id, it reveals three reconfigure rows: component
 * input, composite input and network. A tapped row builds a setup URL from a config parameter or a
 * built-in default, localised for non-English languages, and opens a picker dialog listing those
 * boxes. The dialog reads the box list from this fragment, its parent, and hands the picked box
 * and URL to the SBSettingsFragment two levels up.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;
import java.util.Locale;

public class SBSettingsSources extends SpmBaseFragment implements View.OnClickListener
{
    public static final String 			TAG = "SBSettingsSources";

    private ViewGroup                   _parentView      	= null;
    
    /**
     * Each row stays null unless initReconfigView finds the box list non-empty and that row's id
     * resource resolves, so onClick only matches a row that was set up.
     */
    private View						_reconfigComponent 	= null;
    private View						_reconfigComposite	= null;
    private View						_reconfigNetwork	= null;
    
    /**
     * Boxes from the directory with the Apollo product id, kept in directory order; the picker
     * dialog's row positions line up with this list.
     */
    private ArrayList<SpmSlingBox>		_apolloSacBoxList   = null;
	
    public static SBSettingsSources getInstance()
    {
        SBSettingsSources screenInstance = new SBSettingsSources();
        
        return screenInstance;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Layout and view ids are looked up by name at run time; the back-button check treats -1
        // as a missing resource.
        int settingsLayoutId    = SpmAppUtils.getFileResourceID(getActivity(),"layout", "settings_sources", false);
        _parentView = (ViewGroup)inflater.inflate(settingsLayoutId, null);
       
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
						if (_activityCallback != null && _fragmentData != null)
						{
							// The back button reports op-result -1; nothing is reported if either
							// the activity callback or the fragment data is unset.
							_fragmentData.putInt("op-result", -1);
							_activityCallback.onFragmentInteraction(SBSettingsSources.this, _fragmentData);
						}
					}
        		});
        	}
        }

        return _parentView;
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
		if ( v == _reconfigComponent )
		{
			// component
			String reconfigSourceURL = getLaunchURL("sb-setup-configure-input-url", "http://apollo.example/android/index/#/configure/" );
			reconfigSourceURL	+= "component";
			showApolloBoxList(reconfigSourceURL,  "Settings: Reconfigure Source tapped");
		}
		else if ( v == _reconfigComposite )
		{
			// composite
			String reconfigSourceURL = getLaunchURL("sb-setup-configure-input-url", "http://apollo.example/android/index/#/configure/" );
			reconfigSourceURL	+= "composite";
			showApolloBoxList(reconfigSourceURL,  "Settings: Reconfigure Source tapped");
		}
		else if ( v == _reconfigNetwork )
		{
			// reconfig network
			String reconfigNetwork = getLaunchURL("sb-setup-reconfigure-network-url", "http://apollo.example/android/index/#/reconfigure/network" );
			showApolloBoxList(reconfigNetwork,  "Settings: Reconfigure Network tapped");
		}
	}
	
    private void initialiseControls()
    {
    	initReconfigView();
    }
    
    private void initReconfigView()
	{
    	// The reconfigure rows are shown and get listeners only when the optional feature is on and the
    	// directory holds at least one Apollo box.
    	if (SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableAppolloSetup ) )
    	{
			ArrayList<SpmSlingBox> aBoxDirectory = new ArrayList<SpmSlingBox> ();
			
			// LoadSacBoxDirectory fills the passed list; the loop below then keeps only boxes with
			// the Apollo product id.
			SpmSacWrapper.getSpmSacWrapperInstance().LoadSacBoxDirectory(aBoxDirectory);
		
			// A fresh list is built on each call, replacing any earlier one.
			_apolloSacBoxList = new ArrayList<SpmSlingBox>();
			for( SpmSlingBox spmSlingBox : aBoxDirectory )
			{
				if (spmSlingBox.getProductId() == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO )
					_apolloSacBoxList.add(spmSlingBox);
			}
			
			if ( _apolloSacBoxList.size() > 0 )
			{
				int reconfigComponentViewId = SpmAppUtils.getFileResourceID(getActivity(),"id", "settings_reconfig_component", false);
				// A row is wired only when its id resource resolves to a positive id; any other
				// row keeps its layout visibility and its field stays null.
				if ( reconfigComponentViewId > 0 )
				{
					_reconfigComponent = _parentView.findViewById(reconfigComponentViewId);
					_reconfigComponent.setVisibility(View.VISIBLE);
					_reconfigComponent.setOnClickListener(this);
				}
				
				int reconfigCompositeViewId = SpmAppUtils.getFileResourceID(getActivity(),"id", "settings_reconfig_composite", false);
				if ( reconfigCompositeViewId > 0 )
				{
					_reconfigComposite = _parentView.findViewById(reconfigCompositeViewId);
					_reconfigComposite.setVisibility(View.VISIBLE);
					_reconfigComposite.setOnClickListener(this);
				}
				
				int reconfigNetworkViewId = SpmAppUtils.getFileResourceID(getActivity(),"id", "settings_reconfig_network", false);
				if ( reconfigNetworkViewId > 0 )
				{
					_reconfigNetwork = _parentView.findViewById(reconfigNetworkViewId);
					_reconfigNetwork.setVisibility(View.VISIBLE);
					_reconfigNetwork.setOnClickListener(this);
				}
			}
    	}
	}
    
 
    /**
     * Reads the URL from the "support" config set, or uses defaultUrl when the config has none.
     * For any non-English language it then replaces the single '/' at the index of "/#" with a
     * locale query: with French in France, base/#/configure/ becomes
     * base?locale=fr_FR#/configure/. English, or a URL without "/#", comes back unchanged.
     */
    private String getLaunchURL(String configResourceKey , String defaultUrl )
    {
        String szSetName = "support";
        String szResType = "url";
        
        String launchUrl =  SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(szSetName, 
                                                                                    configResourceKey,
                                                                                    szResType);
        if ( launchUrl == null )
            launchUrl = defaultUrl;
            
        StringBuffer sb = new StringBuffer(launchUrl);
        
        Locale currentLocale = getResources().getConfiguration().locale;
        if(!currentLocale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
        {
        	// replace the '/' before '#' with the locale query
        	int startPosition = launchUrl.indexOf("/#");
        	int endPosition = startPosition + 1;
        	if (startPosition >= 0)
            	sb.replace(startPosition, endPosition, "?locale=" + currentLocale);
        }  
        return sb.toString();
    }

    private void showApolloBoxList(String reconfigURL , String flurryEvent)
    {
		// The setters are not called again when the dialog is recreated, so the dialog keeps these
		// values in its own saved state.
		ApolloListDialogFragment dialog = new ApolloListDialogFragment();
		dialog.setLaunchUrl(reconfigURL);
		dialog.setFlurryEventName(flurryEvent);
		dialog.show(getChildFragmentManager(), "ApolloBoxList");
    }
    
	/**
	 * Picker dialog listing box names in the order of _apolloSacBoxList, so a clicked row index is
	 * also an index into that list. This page is its parent fragment; the settings page above it
	 * starts the setup.
	 */
	public static class ApolloListDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
	{

		private String _flurryEvent = null;
		private String _launchUrl = null;
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// After recreation the setter values are gone, so they are restored from the bundle
			// written in onSaveInstanceState.
			if (savedInstanceState != null)
			{
				_flurryEvent = savedInstanceState.getString("flurryEvent");
				_launchUrl = savedInstanceState.getString("launchUrl");
			}
			
			ArrayList<String> boxes = new ArrayList<String>();
			// Reads the page's Apollo list built in initReconfigView.
			for ( SpmSlingBox apollo : ((SBSettingsSources) getParentFragment())._apolloSacBoxList )
			{
				boxes.add( apollo.getBoxName() );
			}
			
			builder.setTitle(R.string.reconfig_listdialog_title);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, boxes);
			// With this as the adapter listener, a tap reaches onClick with the row position.
			builder.setAdapter(adapter, this);
			return builder.create();
		}

		public void setFlurryEventName(String flurryEvent)
		{
			_flurryEvent = flurryEvent;
		}

		public void setLaunchUrl(String reconfigURL)
		{
			_launchUrl = reconfigURL;
		}

		@Override
		public void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			outState.putString("flurryEvent", _flurryEvent);
			outState.putString("launchUrl", _launchUrl);
		}

		@Override
		public void onClick(DialogInterface arg0, int index)
		{
			// The row position indexes the parent's box list, which works because the names were
			// added in the same order. The grandparent SBSettingsFragment starts the setup, and
			// the event is logged after that call.
			SpmSlingBox box = ((SBSettingsSources) getParentFragment())._apolloSacBoxList.get(index);
			((SBSettingsFragment) getParentFragment().getParentFragment()).launchApolloSetup(box, _launchUrl);

			SpmFlurryLogger.logEvent(_flurryEvent);
		}
	}

    
}
