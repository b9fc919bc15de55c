package com.renvito.slingPlayer.C2P2.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.C2P2.SpmC2P2BoxListView;
import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

/**
 * Shows one list of discovered boxes, chosen by the ListItemType argument, and reports the chosen
 * box (or null on back press) through the fragment data callback.
 */
public class SpmSacBoxListFragment extends SpmBaseFragment implements SpmC2P2BoxListView.IBoxDiscoveryInterface
{
    public static final String	TAG                                 = "SpmSacBoxListFragment";
    
    public static final String KEY_PARAM_LIST_CAPTION_STRING_ID     = "listCaptionStringID";
    public static final String KEY_RESULT_SPM_SLING_BOX             = "SpmSlingBox";
    
    public static final String KEY_PARAM_LIST_ITEM_TYPE = "ListItemType"; // param specified while initializing this fragment
    
    // Enum for selecting type of List to be shown.
    public enum EListItemType
    {
        EListItemType_SAC_BOX,
        EListItemType_LAN_BOX,
        EListItemType_LAN_n_SAC_BOX,
        EListItemType_LAN_INTREPID_BOX,
    };
    
    /**
     * Load instance - returns null when no arguments are given
     */
    public static SpmSacBoxListFragment newInstance(Bundle args)
	{
    	// Without arguments no fragment is made; createView reads getArguments() without a null
    	// check, so arguments are required.
    	SpmSacBoxListFragment fragment = null;
		if (args != null) 
		{
			fragment = new SpmSacBoxListFragment();
			fragment.setArguments(args);
		}
		return fragment;
	}

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // INFLATE layout file - return root view for fragment
        createView(getActivity(), inflater, this);
    	return _parentView;
    }
       
	@Override
	public boolean onBackPressed()
	{
		// Report that no box was selected
		onBoxSelected(null);
		
		//Consume BackPRess so that it doesnt migrate to parent activity
		return true;
	}
    
	/**
	 * Returns the list item type based on the specified integer value.
	 * @param aListTypeInt
	 * @return
	 */
	private EListItemType getListItemType(int aListTypeInt)
	{
		// Any value outside 0 to 3 falls back to the SAC box list, the same as a missing key,
		// which is read as 0.
		EListItemType aLstIteType = EListItemType.EListItemType_SAC_BOX;
		
		if ( 0 == aListTypeInt )
		{
			aLstIteType = EListItemType.EListItemType_SAC_BOX;
		}
		else if ( 1 == aListTypeInt )
		{
			aLstIteType = EListItemType.EListItemType_LAN_BOX;
		}
		else if ( 2 == aListTypeInt )
		{
			aLstIteType = EListItemType.EListItemType_LAN_n_SAC_BOX;
		}
		else if ( 3 == aListTypeInt )
		{
			aLstIteType = EListItemType.EListItemType_LAN_INTREPID_BOX;
		}
		
		return aLstIteType;
	}
	
	// root view of this fragment
    private ViewGroup _parentView				= null;

    // Id of the resource for list caption
    private int     _listCaptionStringID		= -1;
    
    // define the type of list item
    private EListItemType _eListItemType        = EListItemType.EListItemType_SAC_BOX;
    
    // list of boxes to be shown
    private SpmC2P2BoxListView _boxListView  	= null;

    /**
     * Creates the parent view and initialize the box list accordingly
     * @param aActivity
     * @param inflater
     * @param aListener
     */
    public ViewGroup createView(Activity aActivity, LayoutInflater inflater, SpmC2P2BoxListView.IBoxDiscoveryInterface aListener)
	{
		// Get the arguments set for initializing this fragment
    	Bundle fragmentArgs = getArguments();
    	
		// Cash the value of resource ID for list caption ... shall be used for loading it later.
		_listCaptionStringID = fragmentArgs.getInt(KEY_PARAM_LIST_CAPTION_STRING_ID, -1);
		
		// Get the type of list item to be shown from the fragment arguments.
		_eListItemType = getListItemType(fragmentArgs.getInt(KEY_PARAM_LIST_ITEM_TYPE, 0));
		
		// Inflate the box list layout
        int boxListId = SpmAppUtils.getFileResourceID(aActivity, "layout", "c2p2_box_list", false);
		
        // No root is passed, so the inflated view is not attached here; onCreateView hands it back
        // as the fragment's view instead.
        _parentView = (ViewGroup)inflater.inflate(boxListId, null);

        initializeList(aActivity, aListener);
        
        return _parentView;
	}
    
    /**
     * Initializes the list to be shown.
     * @param aActivity
     * @param aListener Listener for the box selection
     */
    public void initializeList(Activity aActivity, SpmC2P2BoxListView.IBoxDiscoveryInterface aListener)
    {
        // This reads _eListItemType, and addView below uses _parentView, so createView must have
        // set both before this runs.
        final ArrayList<SpmSlingBox> aListItems = loadBoxList();
        
        // Load the directory list.
        if(-1 != _listCaptionStringID)
        {
            // -1 marks a missing caption argument, in which case the list view is built without a
            // caption ID.
            _boxListView = new SpmC2P2BoxListView(_listCaptionStringID);
        }
        else
        {
            _boxListView = new SpmC2P2BoxListView();
        }
        
        // register listener for box selection
        _boxListView.setBoxSelectListener(aActivity, aListener);

        // use the Box list instance to get the view
        View boxListView = _boxListView.loadDirectoryScreen(aListItems);
        
        // When the list view yields no view, the parent is left empty.
        if(null != boxListView)
        {
            // set the attributes and add the view to the parent
            int layoutParamsSize = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParamsSize, layoutParamsSize);

            _parentView.addView(boxListView, params);
        }
    }
    
    /**
     * Loads the list of items to be shown.
     * @return
     */
    private ArrayList<SpmSlingBox> loadBoxList()
    {
    	// Each of the four list types maps to one discovery query; SAC_BOX asks for the Intrepid
    	// boxes in SAC.
    	ArrayList<SpmSlingBox> pBoxes = null;
    	
    	if( EListItemType.EListItemType_SAC_BOX ==_eListItemType )
    	{
    		pBoxes = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
    	}
    	else if( EListItemType.EListItemType_LAN_BOX ==_eListItemType )
    	{
    		pBoxes = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().getDiscoveredBoxes();
    	}
    	else if( EListItemType.EListItemType_LAN_n_SAC_BOX ==_eListItemType )
    	{
    		pBoxes = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInLANnSAC();
    	}
    	else if( EListItemType.EListItemType_LAN_INTREPID_BOX ==_eListItemType )
    	{
    		pBoxes = SpmSacLanBoxDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInLAN();
    	}
    	
    	return pBoxes;
    }
    
	@Override
	public void onBoxSelected(SpmSlingBox aSlingBoxSelected) 
	{
		// Without fragment data the selection, including a back press, is dropped and no callback
		// is posted.
		if( null != _fragmentData )
		{
			// Add the selected box (null when none was selected) to the fragment data
			_fragmentData.putParcelable(KEY_RESULT_SPM_SLING_BOX, aSlingBoxSelected);
			
			// TODO :: Define success codes
			_fragmentData.putInt("op-result", 0xFFFFFFFF);
			
			// post callback with fragment data
			postCallback(this);
		}
	}
}
