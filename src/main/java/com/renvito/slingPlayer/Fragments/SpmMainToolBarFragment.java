/*
 * Shows the app's top toolbar, which has a title and two buttons, Disconnect and Sling TV, and
 * reports button presses to the hosting activity through _activityCallback.onFragmentInteraction,
 * with the pressed item stored in _fragmentData under TOOLBAR_OPTIONS_ITEM. On each resume, if the
 * virtual remote is enabled in the configuration and the LAN discovery feature is on, it starts
 * the shared SpmSacLanBoxDiscovery timer and registers itself as a listener. A successful
 * discovery result that contains intrepid boxes sets _enableSlingTv and then ends discovery;
 * onPause ends discovery if this fragment started it. The two buttons are kept apart: Sling TV is
 * shown only while Disconnect is not visible.
 */
package com.renvito.slingPlayer.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Application.SpmOptionalFeatures;
import com.renvito.slingPlayer.C2P2.SpmC2P2Util;
import com.renvito.slingPlayer.UiUtilities.CommonUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSacDelegate;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmMainToolBarFragment extends SpmBaseFragment implements SpmSacLanBoxDiscovery.ISpmC2P2BoxLanDiscovery
{	
	/**
	 * Bundle keys: TOOLBAR_TITLE is read from the arguments for the title text, and
	 * TOOLBAR_OPTIONS_ITEM is written into _fragmentData to tell the activity which button was
	 * pressed.
	 */
	public static final String TOOLBAR_TITLE = "toolbar_title";
	public static final String TOOLBAR_OPTIONS_ITEM = "toolbar_options_item";
	
	/**
	 * Item codes the activity receives under TOOLBAR_OPTIONS_ITEM.
	 */
	public static final int TOOLBAR_OPTIONS_ITEM_DISCONNECT = 1000;
	public static final int TOOLBAR_OPTIONS_ITEM_SLINGTV = 1001;
	public static final int TOOLBAR_OPTIONS_ITEM_EXITAPP = 1002;
	public static final String _TAG = "SpmMainToolBarFragment";
	
	
	/**
	 * Arguments are set only for a non-null bundle, so with null data getArguments() returns null
	 * and onCreateView leaves the layout's own title in place.
	 */
	public static SpmMainToolBarFragment newInstance(Bundle data)
	{
		SpmMainToolBarFragment fragment = new SpmMainToolBarFragment();
		if(data != null)
		{
			fragment.setArguments(data);
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated with attachToRoot false because the fragment manager attaches the
		// returned view itself.
		Toolbar toolbar = (Toolbar)inflater.inflate(R.layout.main_fragment_toolbar, container, false);
		toolbar.inflateMenu(R.menu.main_toolbar_menu);
		
		 Button disconnectButton = (Button)toolbar.findViewById(R.id.streaming_menu_disconnect);
		 disconnectButton.setOnClickListener(new View.OnClickListener()
		 {			
			@Override
			public void onClick(View v)
			{
				// Nothing is reported unless both the activity callback and the shared data bundle
				// exist.
				if(_activityCallback != null && _fragmentData != null)
				{
					// disable the disconnect option after this...
					disconnectButton.setEnabled(false);
					// Once hidden, the button can send no second disconnect request until
					// enableDisconnectMenu shows it again.
					disconnectButton.setVisibility(View.GONE);
					
					// Both clicks write into the same _fragmentData bundle, so each press
					// overwrites the values left by the previous one.
					_fragmentData.putInt("op-result", -1);
					_fragmentData.putInt(TOOLBAR_OPTIONS_ITEM, TOOLBAR_OPTIONS_ITEM_DISCONNECT);
					_activityCallback.onFragmentInteraction(SpmMainToolBarFragment.this, _fragmentData);
				}				
			}
		});
		 
		 Button slingTvButton = (Button)toolbar.findViewById(R.id.streaming_slingTv);
		 slingTvButton.setOnClickListener(new View.OnClickListener()
		 {			
			@Override
			public void onClick(View v)
			{
				if(_activityCallback != null && _fragmentData != null)
				{
					// Unlike Disconnect, this button stays enabled, so repeated presses each send
					// a new notification.
					_fragmentData.putInt("op-result", -1);
					_fragmentData.putInt(TOOLBAR_OPTIONS_ITEM, TOOLBAR_OPTIONS_ITEM_SLINGTV);
					_activityCallback.onFragmentInteraction(SpmMainToolBarFragment.this, _fragmentData);
				}				
			}
		});
		
		// Only arguments trigger setTitle here; later title changes come through setCurrentTab.
		Bundle args = getArguments();
		if(args != null)
		{
			String title = args.getString(TOOLBAR_TITLE);
			TextView titleTextView = (TextView)toolbar.findViewById(R.id.main_tab_title);
			setTitle(titleTextView, title);
		}
		
		return toolbar;
	}
	
	/**
	 * Non-empty text is shown as is; null or empty text is replaced by the logo, drawn as an
	 * ImageSpan over a single placeholder character.
	 */
	private void setTitle(TextView aTitleTextView, String aTitle)
	{
		if(aTitleTextView != null)
		{
			if(!TextUtils.isEmpty(aTitle))
			{
				aTitleTextView.setText(aTitle);
			}
			else
			{
				// draw the slingbox logo in span..
				ImageSpan is = new ImageSpan(aTitleTextView.getContext(), R.drawable.slingbox_logo_small);
				// The span covers index 0 to 1, so the one space is drawn as the image rather than
				// as text.
				SpannableString text = new SpannableString(" ");
				text.setSpan(is, 0, 1, 0);
				aTitleTextView.setText(text);
			}			
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	/**
	 * _enableSlingTv is set only by a successful discovery that finds intrepid boxes, and is
	 * cleared on every resume and pause. _lanDiscoveryStarted records whether this fragment
	 * started the timer and added its listener, so that cancelLanBoxDiscovery undoes only what it
	 * did.
	 */
	private boolean _enableSlingTv = false;
	private boolean _lanDiscoveryStarted = false;
	@Override
	public void onResume()
	{
		// Clearing the flag before checking means a result from an earlier resume cannot show the
		// button; each resume has to discover again.
		_enableSlingTv = false;
		checkSlingTvRemote();
		super.onResume();
	}
	@Override
	public void onPause()
	{
		// Removes the listener only if doLanBoxDiscovery registered it.
		cancelLanBoxDiscovery();
		enableSlingTvMenu(View.GONE, false);
		_enableSlingTv = false;
		super.onPause();
	}
	@Override
	public boolean onBackPressed()
	{
		return false;
	}
	
	/**
	 * Keeps the two buttons exclusive. For example, enableDisconnectMenu(View.GONE, false) with
	 * _enableSlingTv true shows Sling TV, and View.VISIBLE hides it; INVISIBLE counts as not
	 * visible. Calls getView(), so it must run after onCreateView.
	 */
	void enableDisconnectMenu(int aVisible, boolean aEnable)
	{
		 Button disconnectButton = (Button)getView().findViewById(R.id.streaming_menu_disconnect);
		 if(disconnectButton != null)
		 {
			 disconnectButton.setVisibility(aVisible);
			 disconnectButton.setEnabled(aEnable);
		 }
		 
		if (aVisible != View.VISIBLE) {
			if(_enableSlingTv)
			{
				enableSlingTvMenu(View.VISIBLE, true);
			}
		}
		else
		{
			enableSlingTvMenu(View.GONE, false);
		}
	}
	
	/**
	 * Changes only the Sling TV button; callers decide whether Disconnect being visible allows it.
	 */
	void enableSlingTvMenu(int aVisible, boolean aEnable)
	{
		Button slingTvButton = (Button)getView().findViewById(R.id.streaming_slingTv);
		if(slingTvButton != null)
		{
			slingTvButton.setVisibility(aVisible);
			slingTvButton.setEnabled(aEnable);
		}
	}
	public boolean isSlingTvEnabled(){
		return _enableSlingTv;
	}
	/**
	 * Looks the button up in the toolbar view each time; it can be called only while the view
	 * exists.
	 */
	ImageButton getCastView()
	{
		ImageButton castButton = (ImageButton)getView().findViewById(R.id.Options_btn_HandOff);
		return castButton;
	}
	
	View getAOView()
	{
		Button aoButton = (Button)getView().findViewById(R.id.Options_btn_AO);
		return aoButton;
	}
	
	/**
	 * Returns true only when the button is found and is VISIBLE; INVISIBLE and GONE both give
	 * false.
	 */
	boolean isDisconnectVisible()
	{
		boolean isDisconnectVisible = false;
		Button disconnectButton = (Button)getView().findViewById(R.id.streaming_menu_disconnect);
		if(disconnectButton != null && disconnectButton.getVisibility() == View.VISIBLE)
		{
			isDisconnectVisible = true;
		}
		return isDisconnectVisible;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Landscape hides the whole toolbar and portrait shows it again; any other orientation
		// value leaves the visibility unchanged.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// hide this fragment.
			getView().setVisibility(View.GONE);
		}
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			getView().setVisibility(View.VISIBLE);
		}
	}
	
	private void ShowCustomDialog(Dialog dialg)
    {
		try
		{
	    	if(getActivity() != null && getActivity().isFinishing() == false)
			{
		        SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		        frag.setArguments(dialg);
		    	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		    	frag.show(ft, "dialog");
			}
		}
		catch (Exception e)
		{
			
		}
		
    }/**
	 * check if slingTV Virtual Remote in the configuration
	 * and LAN discovery features
	 * if both true trigger a LAN discovery
	 * **/
	void checkSlingTvRemote()
	{
		// Both settings are read again on every resume, so a change in either one takes effect the
		// next time the fragment resumes.
		boolean enableSlingTvRemote = SpmC2P2Util.isSlingVirtualRemoteEnabledInConfig();
		boolean enableDiscoveryLan = SpmOptionalFeatures.getOptFeatures(SpmOptionalFeatures.Opt_Features.E_EnableDiscoveryLanAAPBoxes);
		
		if(true == enableSlingTvRemote && true == enableDiscoveryLan)
		{
			doLanBoxDiscovery();
		}
	}

	private void doLanBoxDiscovery()
	{
		int iConnType = CommonUtils.getActiveNetworkConnectionType(getActivity());

		//if LAN connected then trigger LAN discovery
		if(1 == iConnType)
		{
			// The discovery object is a shared singleton. The timer is started, the listener is
			// added and the flag is set together so that onPause can reverse all three.
			SpmSacLanBoxDiscovery discoveryInstance = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
			SpmLogger.LOGString(_TAG, "Starting the timer in Disconnected Screen");
			discoveryInstance.startDiscoveryTimer();
			discoveryInstance.addDiscoveryListener(this);
			_lanDiscoveryStarted = true;
		}
	}
	
	private void cancelLanBoxDiscovery()
	{
		//if LAN discovery was started then stop it
		if(_lanDiscoveryStarted)
		{
			// The listener is removed as well as the timer stopped, so no late result reaches a
			// paused fragment.
			SpmSacLanBoxDiscovery discoveryInstance = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
			SpmLogger.LOGString(_TAG, "Stopping the timer in Disconnected Screen");
			discoveryInstance.stopDiscoveryTimer();
			discoveryInstance.removeDiscoveryListener(this);
			_lanDiscoveryStarted = false;
		}
	}
	/**
	 * check for availability of intrepids
	 * @param aSlingBoxes list of discovered boxes
	 * @return true if intrepid present
	 */
	boolean checkForIntrepids(ArrayList<SpmSlingBox> aSlingBoxes)
	{
		// Returns false for a null or empty list and stops at the first intrepid box; for example,
		// for [other, intrepid, other] it returns true after two iterations.
		boolean intrepidAvailable = false;
        
        if(null == aSlingBoxes)
        	return intrepidAvailable;
        
        SpmSlingBox.eSpmSBProductID id1 = SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;        
        int arrSize = aSlingBoxes.size();
        for (int i = 0; i < arrSize; i++)
        {
        	SpmSlingBox slingBox = aSlingBoxes.get(i);
        	
        	id1 = slingBox.getProductId();        	
        	if(id1 == SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID)
        	{
        		intrepidAvailable = true;
        		break;
        	}
        }
		return intrepidAvailable;
	}

	@Override
	public void onBoxLanDiscovery(SpmSacDelegate.SpmSacErrorCode aErrorCode,
			int arrayIndex) 
	{
			// Acts only on success with arrayIndex above 0; any other callback leaves discovery
			// running. A success ends discovery whether or not an intrepid was found, so each
			// resume handles at most one successful result. While Disconnect is visible, only
			// _enableSlingTv is set, and enableDisconnectMenu shows the button later when
			// Disconnect is hidden.
			SpmSacLanBoxDiscovery discoveryInstance = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance();
			
			if (SpmSacDelegate.SpmSacErrorCode.ESpmSacSuccess == aErrorCode && 0 < arrayIndex)
			{
				ArrayList<SpmSlingBox> slingBoxesList;
				
				
				slingBoxesList = discoveryInstance.getDiscoveredBoxes();
				slingBoxesList = discoveryInstance.getDiscoveredBoxes();
				boolean intrepidAvailLan = checkForIntrepids(slingBoxesList);
				
				boolean enableSlingTvRemote = SpmC2P2Util.isSlingVirtualRemoteEnabledInConfig();
				
				//if intrepid present then enable Sling TV Menu
				if(true == intrepidAvailLan && true == enableSlingTvRemote)
				{
					if(0 < discoveryInstance.getIntrepidBoxCountInLAN())
					{
						_enableSlingTv = true;
						if(!isDisconnectVisible()){
							enableSlingTvMenu(View.VISIBLE, true);
						}
					}
				}				
				cancelLanBoxDiscovery(); 
			}			
	}
	
	/**
	 * Does nothing before the view exists; an empty tab name shows the logo instead of text.
	 */
	public void setCurrentTab(String aCurrentTab)
	{
		View toolBarLayout = getView();
		if(toolBarLayout != null)
		{
			TextView titleTextView = (TextView)toolBarLayout.findViewById(R.id.main_tab_title);			
			setTitle(titleTextView, aCurrentTab);
		}
	}

	 
}
