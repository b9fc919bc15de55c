/*
 * Holds one time slot of the EPG grid as a ListView backed by a PageAdapter, which is built lazily
 * the first time getView is called. PageCache reads a page's list and adapter when the page is
 * evicted and hands them to a newly cached page through the setters, so a page may end up showing
 * a recycled pair instead of building its own. A page number of -1 marks a page that was never
 * valid or has been cleared. clearAll and clearAndReplace are the two teardown paths: the first
 * drops the views, while the second keeps them for reuse and swaps a placeholder into the parent
 * layout.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

@TargetApi(3)
public class Page
{
    private static final String TAG = "Page";

    /**
     * Stays -1 when the constructor is given -1, and is set back to -1 by clearAll and
     * clearAndReplace.
     */
    private int     _pageNumber = -1;
    private Time    _startTime;
    private Time    _endTime;
    private ListView    _lisView = null;
    private Context     _pageContext = null;
    private PageLoader      _pageLoader = null;
    private PageAdapter     _listAdapter = null;

    public Page(Context context, int page_number, Time start_time, Time end_time, PageLoader pageloader)
    { 
        // With -1 nothing is stored, so context, times and loader keep their null defaults.
        if (-1 == page_number)
        {
            SpmLogger.LOGString(TAG, "Wrong Page Number");
        }
        else
        {
            _pageContext = context;
            _pageNumber = page_number;
            _startTime = start_time;
            _endTime = end_time;
            _pageLoader = pageloader;
        }
    }

    public int getPageNumber()
    {
        return _pageNumber;
    }

    /**
     * The list and adapter are rebuilt when either one is missing, for example after clearAll
     * nulls both. A recycled pair set through the setters is reused as it is. The adapter is set
     * on the list on every call, so a recycled list always ends up showing this page's adapter.
     */
    public View getView()
    {
        if (_lisView == null || _listAdapter == null)
        {
            _lisView = new ListView(_pageContext);
            _lisView.setDivider(null);
            _lisView.setFastScrollEnabled(false);
            
            int bgcolor = EPGConstants.getEPGBackGround(false, _pageContext.getResources());
            // Matching the cache color hint to the EPG background keeps the list's scrolling cache
            // drawn in the grid's own color.
            _lisView.setCacheColorHint(bgcolor);
            
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            _lisView.setLayoutParams(lp);
            // setOverScrollMode only exists from API level 9, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            {
                _lisView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            _lisView.setSelector(android.R.color.transparent);
            _listAdapter = createAdapter();
            // This is reached when no PageLoader was given, and callers then receive null instead
            // of a view.
            if (_listAdapter == null)
            {
                SpmLogger.LOGString(TAG, "PageAdapter is null");
                return null;
            }
        }
        _lisView.setAdapter(_listAdapter);
        return _lisView;
    }

    /**
     * A new adapter is made only when a loader exists. Otherwise the adapter the page already
     * holds is returned, which may be null.
     */
    private PageAdapter createAdapter()
    {
        if (_pageLoader != null)
        {
            _listAdapter = new PageAdapter(_pageContext, _pageNumber, _startTime, _endTime, _pageLoader);
        } 
        return _listAdapter;
    }

    public PageAdapter getPageAdapter()
    {
        return _listAdapter;
    }

    /**
     * The list and adapter references are dropped only when an adapter exists, so a list without
     * an adapter stays referenced. The page number is reset in every case.
     */
    public void clearAll()
    {
        if (_lisView != null)
        {
            _lisView.setOnScrollListener(null);
        }
        
        if (_listAdapter != null)
        {
            _listAdapter.clearDataSet();
            
            _listAdapter = null;
            _lisView = null;
        }
        _pageNumber = -1;
    }
    
    /**
     * Does nothing unless both the list and the adapter exist. The notify call makes the list ask
     * the adapter for its rows again.
     */
    public void relayoutView()
    {
        if(_lisView != null && _listAdapter != null)
        {
            _lisView.invalidate();
            SpmLogger.LOGString(TAG, "testing relayoutView(), notifyDataSetChanged");
            _listAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Unlike clearAll, this keeps the list and adapter references so that PageCache can recycle
     * them. The list is taken out of its parent and a placeholder goes in at the same child index,
     * which keeps the order of the sibling pages. The placeholder's touch listener returns true,
     * so it consumes every touch that reaches it.
     */
    public void clearAndReplace()
    {
        PageViewGroup vg = null;
        if (_lisView != null)
        {
            // The cast requires the list's parent to be a PageViewGroup, and any other parent type
            // throws ClassCastException.
            vg = (PageViewGroup) _lisView.getParent();
            if(vg != null)
            {
                // replace the list with a transparent placeholder that swallows touches
                int index = vg.indexOfChild(_lisView);
                vg.removeView(_lisView);
                ImageView  image = new ImageView(_pageContext);
                image.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                image.setLayoutParams(lp);
                image.setOnTouchListener(new View.OnTouchListener() 
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) 
                    {
                        return true;
                    }
                });
                vg.addView(image, index);
            }
            else
            {
                SpmLogger.LOGString(TAG, "Should not happen");
            }
        }

        _pageNumber = -1;
        if(_listAdapter != null)
        { 
            _listAdapter.clearDataSet();
        }
        
        _startTime = null;
        _endTime = null;
    }

    @Override
    public String toString()
    {
        StringBuilder sbTemp = new StringBuilder();
        sbTemp.append("_pageNumber: " + _pageNumber + "\n");
        sbTemp.append("_startTime: " + EPGUtils.getReadableTime(_startTime));
        sbTemp.append("_endTime: " + EPGUtils.getReadableTime(_endTime));

        return sbTemp.toString();
    }
    
    public ListView getListView()
    {
        return _lisView;
    }
    
    /**
     * Called by PageCache.putPage to hand over a list taken from an evicted page.
     */
    public void setPageListView(ListView recycledListView)
    {
        _lisView = recycledListView;
    }

    public void setPageAdapter(PageAdapter recycledAdapter)
    {
        _listAdapter = recycledAdapter;
    }
    
    public Time getPageStartTime() 
    {
        return _startTime;
    }
    
    public Time getPageEndTime() 
    {
        return _endTime;
    }
    
}
