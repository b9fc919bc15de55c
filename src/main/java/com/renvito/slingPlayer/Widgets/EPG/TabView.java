/*
 * Horizontal widget that inflates a radio-group tab bar of EPG filter tabs, restores the tab saved
 * under "Last EPG Tab Selected", and reports user tab changes to one listener. IEPGTab ties each
 * tab to that stored number. setCurrentTab picks a radio child by the enum's declaration ordinal,
 * while the check listener maps resource ids back to enum constants. Both paths update
 * _currentEpgTab. This class reads the stored tab but does not write it.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class TabView extends LinearLayout
{

	protected static final String	TAG	= "TabView";

	/**
	 * Tab values are the stored numbers and differ from declaration order: TAB_ALL has value 1 but
	 * ordinal 0, and TAB_FAVOURITES has value 0 but ordinal 2.
	 */
	public enum IEPGTab { TAB_ALL(1), TAB_HD_ONLY(2), TAB_FAVOURITES(0), TAB_SPORTS_ONLY(3), TAB_MOVIES_ONLY(4), TAB_SHOWS_ONLY(5), TAB_FAMILY_ONLY(6)
		;
		  int _tabValue = -1;
		  IEPGTab(int value) {  
		    this._tabValue = value;
		  }
		  
		  public int tabValue() {  
		    return _tabValue;  
		  } 
		}  
	
	/**
	 * Used when no tab value has been stored (-1).
	 */
	public static final IEPGTab		DEFAULT_EPG_TAB	= IEPGTab.TAB_ALL;
	
	private OnEPGTabCGangedListener _epgTabListner;
	
	private RadioGroup				_epgTabRadioGroup;

	private View 		     		_epgTabView;

	private IEPGTab					_currentEpgTab;

	private Context					_context;
	
	public TabView(Context context)
	{
		super(context);
		_context = context;
		initTabView();
	}

	public TabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_context = context;
		initTabView();
	}

	public TabView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		_context = context;
		initTabView();
	}

	/**
	 * Picks the child at the enum ordinal, so the layout's radio children must follow declaration
	 * order; for example TAB_FAVOURITES (ordinal 2) picks the third child. If the radio group was
	 * not found, only _currentEpgTab changes.
	 */
	public void setCurrentTab(IEPGTab tab)
	{
		_currentEpgTab = tab;
		int tab_index = tab.ordinal();
		
		if(_epgTabRadioGroup != null)
		{
			// first deselect
			
			for(int i=0;i<_epgTabRadioGroup.getChildCount();i++)
			{
				// The cast requires every child of the group to be a RadioButton.
				RadioButton radioButtonView = ((RadioButton) _epgTabRadioGroup.getChildAt(i));
				if(radioButtonView != null)
					radioButtonView.setSelected(false);
			}
			
			RadioButton radioButtonView = ((RadioButton) _epgTabRadioGroup.getChildAt(tab_index));
			if(radioButtonView != null)
			{
				radioButtonView.setSelected(true);
        		// setSelected drives the highlighted look and setChecked the group's checked
        		// state; the check listener resets selected on all children, so both are set here.
        		radioButtonView.setChecked(true);
			}
		}
	}

	public IEPGTab getCurrentTab()
	{
		return _currentEpgTab;
	}

	private void initTabView()
	{
		// The layout and ids are resolved by name at runtime through
		// SpmAppUtils.getFileResourceID.
		int epgTabLayoutID = SpmAppUtils.getFileResourceID(_context, "layout", "epg_tab_layout", false);
		// Inflating with attachToRoot false returns the layout root itself, which addView then
		// attaches to this view.
		_epgTabView = LayoutInflater.from(_context).inflate(epgTabLayoutID,this, false);
		addView(_epgTabView);
		
		final int epgTabRadioGroupID = SpmAppUtils.getFileResourceID(_context, "id", "epg_tab_radio_group", false);
		_epgTabRadioGroup = (RadioGroup) _epgTabView.findViewById(epgTabRadioGroupID);
		int preferenceTabValue = -1;
		SpmAppPreferenceStore preferenceStore = SpmAppPreferenceStore.getSBPreferenceStore();
		
		if(preferenceStore != null)
		{
			// A stored value outside 0 to 6 matches no case and leaves _currentEpgTab null.
			preferenceTabValue =  preferenceStore.getIntegerValue("Last EPG Tab Selected",-1);

			if(-1 == preferenceTabValue)
				preferenceTabValue = DEFAULT_EPG_TAB.tabValue();
			
			
			switch(preferenceTabValue)
			{
				case 0:
					setCurrentTab(IEPGTab.TAB_FAVOURITES);
					break;
				case 1:
					setCurrentTab(IEPGTab.TAB_ALL);
					break;
				case 2:
					setCurrentTab(IEPGTab.TAB_HD_ONLY);
					break;
				case 3:
					setCurrentTab(IEPGTab.TAB_SPORTS_ONLY);
					break;
				case 4:
					setCurrentTab(IEPGTab.TAB_MOVIES_ONLY);
					break;
				case 5:
					setCurrentTab(IEPGTab.TAB_SHOWS_ONLY);
					break;
				case 6:
					setCurrentTab(IEPGTab.TAB_FAMILY_ONLY);
					break;
			}
		}
		
		// The check listener is installed only after the saved tab is restored, so the restore's
		// setChecked does not pass through it.
		initRadioGroupListner();
	}
	
	private void initRadioGroupListner()
	{

		if(_epgTabRadioGroup != null)
		{
			RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener()
			{
	            // Clears selected on every child, then matches checkedId against the seven tab
	            // ids. The matching button is marked selected, the current tab is updated and the
	            // listener is told. An id that matches none leaves the state unchanged.
	            public void onCheckedChanged(RadioGroup group, int checkedId)
	            {
	            	SpmLogger.LOGString(TAG, "onCheckedChanged()");
	            	for(int i=0;i<group.getChildCount();i++)
	    			{
	    				RadioButton radioButtonView = ((RadioButton) group.getChildAt(i));
	    				if(radioButtonView != null)
	    					radioButtonView.setSelected(false);
	    			}
	            	// The lookup searches this TabView's whole subtree, which holds the inflated
	            	// tab layout.
	            	RadioButton currentradio_button = (RadioButton)findViewById(checkedId);
	            	if( currentradio_button != null)
	            	{
	            		// The ids are resolved by name again on every check change.
	            		final int epgTabALLID = SpmAppUtils.getFileResourceID(_context, "id", "tab_all", false);
		        		final int epgTabFavID = SpmAppUtils.getFileResourceID(_context, "id", "tab_favourites", false);
		        		final int epgTabHDID = SpmAppUtils.getFileResourceID(_context, "id", "tab_hd_only", false);
		        		final int epgTabSportsID = SpmAppUtils.getFileResourceID(_context, "id", "tab_sports", false);
		        		final int epgTabShowsID = SpmAppUtils.getFileResourceID(_context, "id", "tab_shows", false);
		        		final int epgTabMoviesID = SpmAppUtils.getFileResourceID(_context, "id", "tab_movies", false);
		        		final int epgTabFamilyID = SpmAppUtils.getFileResourceID(_context, "id", "tab_family", false);
		        			
		        		if(checkedId == epgTabALLID)
		    			{
		    				currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_ALL;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_ALL);
		    			}
		        		else if(checkedId == epgTabFavID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_FAVOURITES;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_FAVOURITES);
		    			}
		        		else if(checkedId == epgTabHDID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_HD_ONLY;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_HD_ONLY);
		    			}
		        		else if(checkedId == epgTabSportsID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_SPORTS_ONLY;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_SPORTS_ONLY);
		    			}
		        		else if(checkedId == epgTabShowsID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_SHOWS_ONLY;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_SHOWS_ONLY);
		    			}
		        		else if(checkedId == epgTabMoviesID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_MOVIES_ONLY;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_MOVIES_ONLY);
		    			}
		        		else if(checkedId == epgTabFamilyID)
		    			{
		        			currentradio_button.setSelected(true);
		    				_currentEpgTab = IEPGTab.TAB_FAMILY_ONLY;
		    				if(_epgTabListner != null)
		    					_epgTabListner.onEPGTabChange(checkedId, IEPGTab.TAB_FAMILY_ONLY);
		    			}
	            	}
	            	
	            }
	        };
	        
	        _epgTabRadioGroup.setOnCheckedChangeListener(radioGroupListener);
		}
	}
	
	
    /**
     * Receives the checked radio button's id together with the matching tab.
     */
    public static interface OnEPGTabCGangedListener 
    {

        public void onEPGTabChange(int checkedId, IEPGTab tab);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnEPGTabChangedListener(OnEPGTabCGangedListener listener)
    {
    	_epgTabListner = listener;
    }
	
}
