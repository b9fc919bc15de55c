/*
 * Shows one page of gallery programs loaded from a URL built from the fragment arguments and the
 * current lineup. getDataLoader configures an SpmRubensDataLoader with the node name, type filter
 * and image size, and the loader hands its list back to onLoadingFinished. That method keeps only
 * live programs on page 0 and only non-live programs on every other page.
 */
package com.renvito.slingPlayer.Fragments.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Gallery.SpmDataLoader;
import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.Gallery.SpmRubensDataLoader;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.Random;

public class SpmGalleryGridFragment extends SpmAbstractGridFragment implements
        SpmDataLoader.LoadingFinishedCallback {
    private static final String TAG = "SpmGalleryGridFragment";
    
     private final  Random _random = new Random ();
    public SpmGalleryGridFragment() {
        super(R.layout.grid_page, R.id.gridview);
    }
 
 
    private String getUrl() 
    {
        Bundle arguments = getArguments();
        String url = null;
        if (arguments != null) 
        {
            // The INDEX value read here is discarded.
            arguments.getInt("INDEX");
            int currentTime = arguments.getInt("CURRENT_TIME");
            int nextTime =  currentTime + 1;
            String lineupId =  getLineUpId();
            // The "URL" argument is formatted with lineup ID, CURRENT_TIME + 1, CURRENT_TIME and a
            // correlation ID, in that order. For example, CURRENT_TIME 5 gives (lineup, 6, 5, id).
            url = String.format(arguments.getString("URL"),lineupId,nextTime,currentTime,getCorrelationId());
        }
        SpmLogger.LOGString_Message(TAG, "URL : " +  url);
        return url;
    }
    
    final String getCorrelationId() 
   	{
		// The correlation ID is a fresh random value from 0 to Integer.MAX_VALUE - 1 for each URL.
		return String
				.valueOf(_random.nextInt(Integer.MAX_VALUE));
   	}

	@NonNull
	private String getLineUpId()
	{
		SpmEPGHelper helper = new SpmEPGHelper();
        String lineupId =  helper.getLineUpId();
        return  lineupId;
	}

    @Override
    protected SpmDataLoader getDataLoader() {
        RequestQueue ourRequestQueue = ((SpmMainActivity) getActivity())
                .getRequestQueue();

        SpmRubensDataLoader spmRubensDataLoader = new SpmRubensDataLoader(
                ourRequestQueue, getUrl(), this);
        // Unlike getUrl, this reads the NODE and FILTER arguments without a null check.
        String nodeName = getArguments().getString("NODE");
        spmRubensDataLoader.setJsonRootNodeName(nodeName);
        String filter = getArguments().getString("FILTER");
        spmRubensDataLoader.setProgramTypeFilter(filter);
        int width = getResources().getDimensionPixelSize(
                R.dimen.gallery_image_view_width);
        int height = getResources().getDimensionPixelSize(
                R.dimen.gallery_image_view_height);

        spmRubensDataLoader.setImageDimensions(width, height);

        return spmRubensDataLoader;
    }

    @Override
    public void onLoadingFinished(ArrayList<SpmProgram> list) 
    {
          
    	try 
    	{
    		int pageIndex = getArguments().getInt("INDEX");
    		ArrayList<SpmProgram> filteredList = new ArrayList<SpmProgram>();
    		// A null list leaves filteredList empty, so the page is set to no programs; if an
    		// exception is thrown, setData is skipped.
    		if( null != list)
    		{
    			if(pageIndex == 0)
            	{
            		for(SpmProgram pro :list)
            		{
            			if(pro.isLive()){
            				filteredList.add(pro);
            			}
            		}
            	}
            	else
            	{
            		for(SpmProgram program :list)
            		{
            			if(! program.isLive()){
            				filteredList.add(program);
            			}
            		}
            	}
    		}
    		
			setData(filteredList);
		} catch (Exception e) {
			 e.printStackTrace();
		}
    	       
    }
}
