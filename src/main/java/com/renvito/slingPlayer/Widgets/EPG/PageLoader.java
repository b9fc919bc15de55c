package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;

import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds and caches the guide's time-slot pages and holds what their rows share: the current tab,
 * HD filter and DVR flags, the channel counts, the cell drawables, and the favourite edits not yet
 * saved. Page i starts at the reference time (now unless a date was picked) rounded down to the
 * half hour, plus i slots; times are local and every call returns a new Time.
 */
public class PageLoader
{
    /**
     * Plain colour cells; createProgramCellBitmaps must run before the getters return non-null.
     */
    private static final int COLOR_PROGRAM_CELL = 0xff2b3039;
    private static final int COLOR_PROGRAM_CELL_SELECTED = 0xff1f7fbf;

    private final Context _context;
    private final PageCache _pageCache = new PageCache();
    /**
     * Reset to 0 by clearPages.
     */
    private int _currentPageIndex = 0;
    private Time _referenceTime = null;
    private TabView.IEPGTab _currentTab = TabView.DEFAULT_EPG_TAB;
    private boolean _dvrEnabled = false;
    private boolean _hdFilter = false;
    private int _masterChannelCount = 0;
    private int _hdChannelCount = 0;
    private int _favoriteChannelCount = 0;
    private ISpmEPGProgramSelectListener _listener = null;
    private Drawable _normalStateDrawable = null;
    private Drawable _selectionStateDrawable = null;
    /** Unsaved favourite edits by call sign and number; a channel is in at most one of them. */
    private final LinkedHashMap<String, SpmChannel> _favoritesAdded = new LinkedHashMap<String, SpmChannel>();
    private final LinkedHashMap<String, SpmChannel> _favoritesRemoved = new LinkedHashMap<String, SpmChannel>();

    public PageLoader(Context context)
    {
        _context = context;
    }

    public void setOnEPGProgramSelectListener(ISpmEPGProgramSelectListener listener)
    {
        _listener = listener;
    }

    public void createProgramCellBitmaps()
    {
        _normalStateDrawable = new ColorDrawable(COLOR_PROGRAM_CELL);
        _selectionStateDrawable = new ColorDrawable(COLOR_PROGRAM_CELL_SELECTED);
    }

    public Drawable getNormalStateDrawable()
    {
        return _normalStateDrawable;
    }

    public Drawable getSelectionStateDrawable()
    {
        return _selectionStateDrawable;
    }

    public void setReferenceTime(Time referenceTime)
    {
        // Kept as a copy, so later changes to the caller's Time don't move the pages.
        _referenceTime = (referenceTime == null) ? null : new Time(referenceTime);
    }

    public Time getPageStartTime(int page_index)
    {
        Time time = new Time();
        if (_referenceTime != null)
        {
            // Copied into a new Time, so the reference itself is never changed.
            time.set(_referenceTime);
        }
        else
        {
            time.set(System.currentTimeMillis());
        }
        // Rounds down to the half hour. With a 30-minute slot, 14:47:12 gives page 0 at 14:30:00
        // and page 2 at 15:30:00.
        time.second = 0;
        time.minute = (time.minute < 30) ? 0 : 30;
        time.minute += page_index * SBOptionalFeatures.getPageSlotTime();
        // Carries minutes past 59 into hours and days, so large page indexes stay valid times.
        time.normalize(true);
        return time;
    }

    public Time getPageEndTime(int page_index)
    {
        // Each page ends where the next starts, so pages neither overlap nor leave gaps.
        return getPageStartTime(page_index + 1);
    }

    /**
     * Returns the page's list, building the page on first request. The list gets the channel
     * list's spacer header and footer, so each program row stays beside its channel's label.
     */
    public View requestPage(int page_index)
    {
        Page page = _pageCache.getPage(page_index);
        if (page == null)
        {
            // Built only on a cache miss; the cached page keeps the times it had when built.
            page = new Page(_context, page_index, getPageStartTime(page_index), getPageEndTime(page_index), this);
            _pageCache.putPage(page_index, page);
        }
        View view = page.getView();
        if (view instanceof ListView)
        {
            SpmEPGManager.addHeaderViewsToListView((ListView) view, _context, false);
        }
        return view;
    }

    public PageAdapter getPageAdapter(int page_index)
    {
        Page page = _pageCache.getPage(page_index);
        return (page == null) ? null : page.getPageAdapter();
    }

    public PageAdapter getCurrentPageAdapter()
    {
        return getPageAdapter(_currentPageIndex);
    }

    public int getCurrentPageIndex()
    {
        return _currentPageIndex;
    }

    public void setCurrentPageIndex(int page_index)
    {
        _currentPageIndex = page_index;
    }

    /**
     * Drops every page and goes back to page 0. With clearAll the listener and drawables go too.
     */
    public void clearPages(boolean clearAll)
    {
        _pageCache.clearAllExistingPages();
        _pageCache.clear();
        // Reset so getCurrentPageAdapter doesn't point at a dropped page.
        _currentPageIndex = 0;
        if (clearAll)
        {
            _listener = null;
            _normalStateDrawable = null;
            _selectionStateDrawable = null;
        }
    }

    public void setCurrentEPGTab(TabView.IEPGTab tab)
    {
        // A null tab keeps the current one.
        if (tab != null)
        {
            _currentTab = tab;
        }
    }

    public TabView.IEPGTab getCurrentEPGTab()
    {
        return _currentTab;
    }

    public void setDVREnabled(boolean enabled)
    {
        _dvrEnabled = enabled;
    }

    public boolean isDVREnabled()
    {
        return _dvrEnabled;
    }

    public void setHDFilter(boolean hdFilter)
    {
        _hdFilter = hdFilter;
    }

    public boolean isHDFilter()
    {
        return _hdFilter;
    }

    public void setMaster_HDChannelCount(int masterCount, int hdCount)
    {
        _masterChannelCount = masterCount;
        _hdChannelCount = hdCount;
    }

    public void setFavoriteChannelCount(int favoriteCount)
    {
        _favoriteChannelCount = favoriteCount;
    }

    public int getMasterChannelCount()
    {
        return _masterChannelCount;
    }

    public int getHDChannelCount()
    {
        return _hdChannelCount;
    }

    public int getFavoriteChannelCount()
    {
        return _favoriteChannelCount;
    }

    /**
     * A program that has started counts as current, a later one as future.
     */
    public void switchToProgram(SpmChannel channel, SpmProgram program)
    {
        // Nothing is sent without a listener, a program or a start time.
        if (_listener != null && program != null && program.GetStartTime() != null)
        {
            // A program starting exactly now counts as current.
            if (program.GetStartTime().toMillis(true) <= System.currentTimeMillis())
            {
                _listener.onEPGCurrentProgramSelected(channel, program);
            }
            else
            {
                _listener.onEPGFutureProgramSelected(channel, program);
            }
        }
    }

    public void switchToDVR()
    {
        if (_listener != null)
        {
            _listener.onDVRSeletcted();
        }
    }

    public void onProgramLongPressed(SpmChannel channel, SpmProgram program, ProgramRow row)
    {
        if (_listener != null)
        {
            _listener.onEPGCurrentProgramLongPressed(channel, program, row);
        }
    }

    private static String favoriteKey(SpmChannel channel)
    {
        // Call sign and number together, so one call sign on two numbers gives two entries.
        return channel.GetCallSign() + "|" + channel.GetNumber();
    }

    /**
     * Adding back a channel whose removal is pending only cancels that removal.
     */
    public void onFavouriteAdd(SpmChannel channel)
    {
        String key = favoriteKey(channel);
        if (_favoritesRemoved.remove(key) == null)
        {
            _favoritesAdded.put(key, channel);
        }
    }

    public void onFavouriteDelete(SpmChannel channel)
    {
        String key = favoriteKey(channel);
        // Deleting a channel whose add is pending only cancels that add, which keeps each channel
        // in at most one map.
        if (_favoritesAdded.remove(key) == null)
        {
            _favoritesRemoved.put(key, channel);
        }
    }

    public boolean isInEditedFavoriteSet(SpmChannel channel)
    {
        String key = favoriteKey(channel);
        return _favoritesAdded.containsKey(key) || _favoritesRemoved.containsKey(key);
    }

    public boolean isMadeFavorite(SpmChannel channel)
    {
        // True only for pending adds, not for channels that were already favourites.
        return _favoritesAdded.containsKey(favoriteKey(channel));
    }

    public boolean hasEditedFavorites()
    {
        return !_favoritesAdded.isEmpty() || !_favoritesRemoved.isEmpty();
    }

    public void clearFavoriteSet()
    {
        _favoritesAdded.clear();
        _favoritesRemoved.clear();
    }

    /**
     * Hands the pending edits (numbers and call signs) to the listener. They stay pending until
     * clearFavoriteSet, which the manager calls once the update is answered.
     */
    public void saveEditedFavorites()
    {
        if (_listener != null && hasEditedFavorites())
        {
            // LinkedHashMap keeps edit order; the number and call-sign arrays line up index by
            // index.
            ArrayList<SpmChannel> added = new ArrayList<SpmChannel>(_favoritesAdded.values());
            ArrayList<SpmChannel> removed = new ArrayList<SpmChannel>(_favoritesRemoved.values());
            _listener.onEPGFavoritesEditCompleted(numbers(added), callSigns(added), added.size(),
                    numbers(removed), callSigns(removed), removed.size());
        }
    }

    private static String[] numbers(ArrayList<SpmChannel> channels)
    {
        String[] numbers = new String[channels.size()];
        for (int i = 0; i < numbers.length; i++)
        {
            numbers[i] = channels.get(i).GetNumber();
        }
        return numbers;
    }

    private static String[] callSigns(ArrayList<SpmChannel> channels)
    {
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = channels.get(i).GetCallSign();
        }
        return names;
    }
}
