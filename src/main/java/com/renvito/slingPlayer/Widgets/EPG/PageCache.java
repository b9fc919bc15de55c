/*
 * Caches at most three EPG pages, keyed by page index, in a LinkedHashMap kept in access order, so
 * the page used least recently is the one evicted. An evicted page's ListView and PageAdapter are
 * kept, and the next putPage gives them to the page being inserted. The old page gets a
 * placeholder in the layout in their place. clearAllExistingPages clears every cached page and
 * forgets any views waiting to be reused.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.widget.ListView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageCache extends LinkedHashMap<Integer, Page> 
{
    private static final float  HASH_TABLE_LOAD_FACTOR = 0.75f;
    private static final int    CACHE_SIZE = 3;
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PageCache";
    
    private transient ListView _recycledListView = null;
    private transient PageAdapter _recycledAdapter = null;

    public PageCache() {
        // The true argument turns on access order, so getPage and peekPage move a page to the most
        // recent end.
        super(CACHE_SIZE, HASH_TABLE_LOAD_FACTOR, true);
    }

    /**
     * LinkedHashMap calls this after each insertion, and the eldest entry is removed when the size
     * grows to four. Because the call happens inside super.put, the pair saved here is handed to
     * the page inserted by that same putPage. The adapter is emptied before it is kept.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, Page> eldest)
    {
        SpmLogger.LOGString(TAG, "removeEldestEntry()");
        boolean returnVal = size() > CACHE_SIZE;
        if(returnVal) 
        { 
            SpmLogger.LOGString(TAG, "removeEldestEntry(): Overflow Occured : Removing page at "+String.valueOf(eldest.getKey()));
            Page pageToBeRemove = eldest.getValue();
            ListView list = pageToBeRemove.getListView();
            if(list != null) 
            {
                SpmLogger.LOGString(TAG, "Adding to recycled list");
                _recycledListView = list;
            }
            
            PageAdapter adapter = pageToBeRemove.getPageAdapter();
            if(adapter != null) 
            {
                
                SpmLogger.LOGString(TAG, "Adding to recycled adapter");
                adapter.clearDataSet();
                _recycledAdapter = adapter;
            }
            
            SpmLogger.LOGString(TAG, "removed page number:"+pageToBeRemove.getPageNumber());
            // Takes the list out of its parent and leaves a placeholder, so the list can be
            // attached elsewhere.
            pageToBeRemove.clearAndReplace();
        } 
        return returnVal; 
    }

    public Page getPage(int page_index)
    {
        // containsKey does not change the access order, but super.get does, so a hit marks the
        // page as most recently used.
        if( containsKey(Integer.valueOf(page_index)))
        {
            return super.get(page_index);
        }
        return null;
    }

    public Page putPage(int page_index, Page page)
    {
        SpmLogger.LOGString(TAG, "putPage():Putting Page At :"+page_index);

        Page oldPage = null;
        if(page != null)
        {
            
            oldPage = super.put(page_index, page);
            // The recycled pair is used only when both the list and the adapter were saved. The
            // adapter is given the new page's times, and once both are set, the page's getView
            // reuses them instead of building new ones.
            if(_recycledListView != null && _recycledAdapter != null)
            {
                if(page != null) 
                {
                    _recycledAdapter.resetFields(page.getPageNumber(), 
                                                 page.getPageStartTime(), 
                                                 page.getPageEndTime());
                    page.setPageListView(_recycledListView);
                    page.setPageAdapter(_recycledAdapter);
                    _recycledListView = null;
                    _recycledAdapter = null;
                }
            }
        }

        return oldPage;
    }

    /**
     * Called only for its side effect of moving the page to the most recently used position.
     */
    public void peekPage(int page_index)
    {
        super.get(page_index);
    }

    /**
     * The pages are cleared, but their entries stay in the map with page number -1.
     */
    public void clearAllExistingPages()
    {
        SpmLogger.LOGString(TAG, "clearAllPages()");
        iteratePages();
        _recycledListView = null;
        _recycledAdapter = null;
    }

    public void iteratePages()
    {
        Collection<Page> collection = super.values();
        if (collection != null)
        {    
            Iterator<Page> iterator = collection.iterator();
            if (!iterator.hasNext())
            {
                SpmLogger.LOGString(TAG, "No Page is present");
            }
            else
            {
                while (iterator.hasNext())
                {
                    Page page = iterator.next();
                    if (page != null)
                    {
                        page.clearAll();
                    }
                }
            }
        }
    }
}
