/*
 * Supplies the rows of one EPG page: each row is a ProgramRow that shows one channel over the
 * page's slot start and end times. Channels arrive in batches through appendChanneArray. Depending
 * on the current tab and the HD filter read from the PageLoader, they are either appended in
 * arrival order or placed by index into a list pre-sized with nulls. getCount takes the row total
 * from the loader's channel counts or from the array size. When DVR is enabled, an extra DVR row
 * sits at position 0 and every channel row moves down by one.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(3)
public class PageAdapter  extends BaseAdapter
{
    private Context     _adapterContext = null;
    /**
     * Number of extra rows placed at the top of the list when the loader reports DVR as enabled.
     */
    private static final int EXTRA_DVR_ITEM = 1; 
    /**
     * When true, channel rows get item type 2 instead of 0.
     */
    private boolean     _pageEmpty = false;
    private Time        _slotStartTime;
    private Time        _slotEndTime;
    private PageLoader      _pageLoader = null;
    private ArrayList<SpmChannel>   _channelArray = null;
    private String      _TAG = "PageAdapter";
    /**
     * Running count of every channel handed to appendChanneArray, including ones that did not fill
     * an empty slot. clearDataSet does not reset it.
     */
    private int         _channelsLoaded = 0;
    /**
     * Index where the next batch will start filling the pre-sized list; it wraps modulo the total
     * channel count.
     */
    private int         _nextChannelFillIndex = 0;

    /**
     * page_number is accepted but not stored.
     */
    public PageAdapter(Context context, int page_number, Time start_time, Time end_time, PageLoader pageloader)
    {
        _adapterContext = context;
        _slotStartTime = start_time;
        _slotEndTime = end_time;
        _pageLoader = pageloader;
    }

    @Override
    public int getCount()
    {
        if (_pageLoader == null)
        {
            SpmLogger.LOGString(_TAG, "not expected.. returning program count = 0");
            return 0;
        }
        else
        {
            int noOfChannels = 0;
            boolean hdFilter = _pageLoader.isHDFilter();
            TabView.IEPGTab epgTab = _pageLoader.getCurrentEPGTab();
            if (epgTab.compareTo(TabView.IEPGTab.TAB_HD_ONLY) == 0
                    && !hdFilter ) {
                noOfChannels = _pageLoader.getHDChannelCount();
            }
            else if (epgTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0
                    && !hdFilter) {
                noOfChannels = _pageLoader.getFavoriteChannelCount();
            }
            else if (epgTab.compareTo(TabView.IEPGTab.TAB_ALL) == 0
                    && !hdFilter) {
                noOfChannels = _pageLoader.getMasterChannelCount();
            }
            else {
                if (_channelArray != null) {
                    noOfChannels = _channelArray.size();
                }
            }

            if (noOfChannels == 0) {
                return noOfChannels;
            }
            else {
                if (_pageLoader.isDVREnabled()) {
                    return (noOfChannels + EXTRA_DVR_ITEM);
                }
                else {                    
                    return noOfChannels;
                }
            }
        }        
    }

    @Override
    public Object getItem(int position)  
    {
        SpmLogger.LOGString(_TAG, "getItem =  position = "+ position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * The row layout is looked up by its resource name, and its root is cast to ProgramRow. With
     * DVR enabled, position 0 becomes a type 1 DVR row and position n shows channel n-1. For
     * example, position 3 shows the channel at index 2.
     */
    @Override
    public View getView(int program_position, View convertView, ViewGroup parent) 
    {
        if (convertView == null)
        { 
            int epGProgramRowLayoutID = SpmAppUtils.getFileResourceID(_adapterContext,"layout","epg_program_row",false);
            convertView = LayoutInflater.from(_adapterContext).inflate(epGProgramRowLayoutID, null);
        }

        if (_pageLoader == null)
        { 
            return convertView;
        }

        ProgramRow row = (ProgramRow)convertView;
        row.setPageLoader(_pageLoader);

        int channel_position = program_position;
        if (_pageLoader.isDVREnabled()) 
        {
            if (0 == program_position)
            {
                //row is for DVR
                row.setItemType(1);
                row.setTimeInterval(_slotStartTime, _slotEndTime);
                row.invalidate();
                return convertView;
            }
            else
            {
                if (_pageEmpty)
                {
                    row.setItemType(2);
                }
                else
                {
                    row.setItemType(0);
                }


                channel_position = program_position - 1;
            }
        }
        else
        {
            if (_pageEmpty)
            {
                row.setItemType(2);
            }
            else
            {
                row.setItemType(0);
            }
        }

        SpmChannel channel = null;
        
        // The channel stays null when the array is missing, when a pre-sized slot has not been
        // filled yet, or when the index is past the end. The row still receives the null channel
        // and the time interval.
        if(_channelArray != null) 
        {
            try {
                channel = _channelArray.get(channel_position);
            }
            catch(IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        
        if (channel == null) {
            SpmLogger.LOGString(_TAG, "channel: " + channel + " position: " + channel_position);
        }
        

        
        row.setChannelForSlot(channel);
        row.setTimeInterval(_slotStartTime, _slotEndTime);
        row.invalidate();

        return convertView;
    }

    /**
     * Resets the channels, times, empty flag and fill index, but not the loaded count.
     */
    public void clearDataSet()
    {
        clearChannelArray();
        _slotStartTime = null;
        _slotEndTime = null;

        _pageEmpty = false;
        _nextChannelFillIndex = 0;
    }

    /**
     * Only the slot times change; page_number is ignored. PageCache calls this when it gives a
     * recycled adapter to a new page.
     */
    public void resetFields(int page_number, Time start_time, Time end_time)
    {
        _slotStartTime = start_time;
        _slotEndTime = end_time;
    }

    public void setPageEmpty(boolean isPageEmpty)
    {
        _pageEmpty = isPageEmpty;
    }

    public ArrayList<SpmChannel> getChannelArray()
    {
        return _channelArray;
    }

    /**
     * The notify call happens while the emptied list is still referenced, so an attached list
     * redraws with the cleared data before the reference is dropped.
     */
    public  void clearChannelArray() {
        if(_channelArray != null) {
            _channelArray.clear();
            notifyDataSetChanged();
        }
        _channelArray = null;
    }
    
    /**
     * Reads the first totalNumberOfChannels entries of channelArray, starting at
     * userRequestedIndex. In append mode each channel is added to the end. In indexed mode each
     * channel fills only an empty slot, and the index wraps at totalChannelCount. For example,
     * with a total of 10, a start of 8 and 4 channels, slots 8, 9, 0 and 1 are filled and the next
     * fill index ends at 2. A slot that is already filled keeps its channel, but the incoming
     * channel is still counted in _channelsLoaded and still makes the method return true.
     */
    public boolean appendChanneArray(ArrayList<SpmChannel> channelArray, int userRequestedIndex, int totalNumberOfChannels, int totalChannelCount)
    {
        boolean isArrayUpdated = false;
        boolean hdFilter = _pageLoader.isHDFilter();
        boolean isUsingArrayList = true;
        TabView.IEPGTab epgTab = _pageLoader.getCurrentEPGTab();
        // the whole channel list is filled by index unless the HD filter is on
        if (epgTab.compareTo(TabView.IEPGTab.TAB_ALL) == 0
                || epgTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0
                || epgTab.compareTo(TabView.IEPGTab.TAB_HD_ONLY) == 0) {
            // For these three tabs the HD filter selects append mode; every other tab always uses
            // append mode.
            isUsingArrayList = hdFilter;
        } 
        
        if(_channelArray == null) 
        {
            // 1st time initialization 
            if (isUsingArrayList) 
            {
                // channels are simply appended
                _channelArray = new ArrayList<SpmChannel>();
            }
            else 
            {
                // pre-sized with nulls so channels can be set at their index
                List<SpmChannel> anEmptyList = Collections.nCopies(totalChannelCount, null);
                _channelArray = new ArrayList<SpmChannel>(anEmptyList);
            }
            
            SpmLogger.LOGString(_TAG, "appendChanneArray()++ _channelArray is null..");
        }

        int currentIndex = userRequestedIndex;
        _nextChannelFillIndex = userRequestedIndex; 
        for(int count = 0; count < totalNumberOfChannels; count++)
        {
            SpmChannel currentChannelRequestd = channelArray.get(count);
            if(_channelArray != null)
            {
                if(isUsingArrayList) {
                    _channelArray.add(currentChannelRequestd);
                }
                else 
                {
                    // A non-null slot is never overwritten, so a repeated batch does not replace
                    // channels that are already loaded.
                    if (_nextChannelFillIndex < _channelArray.size() && _channelArray.get(currentIndex) == null) {
                        _channelArray.set(currentIndex, currentChannelRequestd);
                    }
                }
                isArrayUpdated = true;
                _channelsLoaded++;
            }         
            currentIndex = ((currentIndex + 1) % totalChannelCount);
            _nextChannelFillIndex = currentIndex;
        }
        return isArrayUpdated;
    }

   
    public int getNextChannelIndex()
    {
        return _nextChannelFillIndex;
    }

    /**
     * Lets the caller move the position where the next query starts.
     */
    public void setNextChannelIndex(int queryStartIndex)
    {
        _nextChannelFillIndex = queryStartIndex;
    }

    public int getChannelsLoaded()
    {
        return _channelsLoaded;
    }
}
