package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Lays the guide's time-slot pages side by side, each as wide as this view, and shows one at a
 * time. A horizontal swipe or goToNextPage/goToPreviousPage switches pages; a page not yet shown
 * is requested from the PageLoader and opened at the row and offset the current page shows. Touches and the
 * pages' list scrolling are reported to the scroll listener.
 */
public class PageViewGroup extends ViewGroup
{
    /**
     * Told after each switch that goes ahead. firstVisibleIndex is the row the old page showed at
     * its top, or 0 when that page was not a ListView.
     */
    public interface IOnPageSwitchListener
    {
        void onPageSwitch(int currentPageNum, int nextPageNum, int firstVisibleIndex);
    }

    public interface IOnPageScrollListener
    {
        void onPageScroll(int page_number, AbsListView page_view, int first_visible_item, int visible_item_count, int total_item_count);
        void onPageScrollDownEvent();
        void onPageScrollStateChanged(AbsListView pageview, int pagescrollState);
        void onDispatchTouchEventToPage(MotionEvent event);
    }

    private PageLoader _pageLoader = null;
    private IOnPageSwitchListener _pageSwitchListener = null;
    private IOnPageScrollListener _pageScrollListener = null;
    private int _currentScreen = 0;
    /**
     * No page at or past this index is ever opened. The default sets no limit.
     */
    private int _maxChildren = Integer.MAX_VALUE;
    private boolean _swipeRightEnabled = true;
    /**
     * A finger must travel more than this many pixels before its movement counts as a swipe.
     */
    private final int _touchSlop;
    private float _downX;
    private float _downY;

    public PageViewGroup(Context context)
    {
        this(context, null);
    }

    public PageViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageLoader(PageLoader pageLoader)
    {
        _pageLoader = pageLoader;
    }

    public void setOnPageSwitchListener(IOnPageSwitchListener listener)
    {
        _pageSwitchListener = listener;
    }

    public void setOnPageScrollListener(IOnPageScrollListener listener)
    {
        _pageScrollListener = listener;
    }

    public void setMaxChildren(int maxChildren)
    {
        _maxChildren = maxChildren;
    }

    public void setSwipeRightEnabled(boolean enabled)
    {
        _swipeRightEnabled = enabled;
    }

    public int getCurrentScreen()
    {
        return _currentScreen;
    }

    public void goToNextPage()
    {
        switchToPage(_currentScreen + 1);
    }

    public void goToPreviousPage()
    {
        switchToPage(_currentScreen - 1);
    }

    private void switchToPage(int nextPage)
    {
        // Out-of-range targets return before anything changes, and the listener is not told. While
        // swipe right is disabled, forward moves are refused but backward ones still work.
        if (nextPage < 0 || nextPage >= _maxChildren || (nextPage > _currentScreen && !_swipeRightEnabled))
        {
            return;
        }
        View current = getChildAt(_currentScreen);
        // The row and its pixel offset are read from the old page before switching, so the new
        // page opens at the same place. An empty list gives a top of 0.
        int firstVisibleIndex = (current instanceof ListView) ? ((ListView) current).getFirstVisiblePosition() : 0;
        int firstVisibleTop = (current instanceof ListView && ((ListView) current).getChildCount() > 0) ? ((ListView) current).getChildAt(0).getTop() : 0;
        // Transparent holders fill any gap so that child index always equals page number, which
        // onLayout and scrollTo rely on.
        while (getChildCount() <= nextPage)
        {
            addView(newHolderView());
        }
        // Only holders are replaced. A page that is already a ListView is reused, not requested
        // again. If the loader returns null, the holder stays and the switch still happens.
        if (!(getChildAt(nextPage) instanceof ListView) && _pageLoader != null)
        {
            View page = _pageLoader.requestPage(nextPage);
            if (page != null)
            {
                // A view can have only one parent. Adding a page that is still attached elsewhere
                // throws IllegalStateException.
                if (page.getParent() instanceof ViewGroup)
                {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                // Removing and adding at the same index keeps every other page at its number.
                removeViewAt(nextPage);
                addView(page, nextPage);
            }
        }
        View next = getChildAt(nextPage);
        if (next instanceof ListView)
        {
            ((ListView) next).setSelectionFromTop(firstVisibleIndex, firstVisibleTop);
        }
        int previous = _currentScreen;
        _currentScreen = nextPage;
        // The scroll offset is page times width. For example, page 2 at a width of 720 scrolls to
        // 1440.
        scrollTo(_currentScreen * getWidth(), 0);
        if (_pageSwitchListener != null)
        {
            _pageSwitchListener.onPageSwitch(previous, nextPage, firstVisibleIndex);
        }
    }

    private View newHolderView()
    {
        ImageView holder = new ImageView(getContext());
        holder.setBackgroundColor(Color.TRANSPARENT);
        return holder;
    }

    /**
     * Empties the group; with clearAll it also lets go of the loader and listeners.
     */
    public void removeAllViews(boolean clearAll)
    {
        // This does not reset _currentScreen. resetProperties does that, but it leaves the views
        // in place.
        removeAllViews();
        if (clearAll)
        {
            _pageLoader = null;
            _pageSwitchListener = null;
            _pageScrollListener = null;
        }
    }

    public void resetProperties()
    {
        _currentScreen = 0;
        _swipeRightEnabled = true;
        scrollTo(0, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // Every addView overload ends here, so each ListView page gets the scroll forwarding
        // however it was added. This replaces any scroll listener the list already had.
        super.addView(child, index, params);
        if (child instanceof ListView)
        {
            ((ListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                    if (_pageScrollListener != null)
                    {
                        _pageScrollListener.onPageScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    if (_pageScrollListener != null)
                    {
                        // The page number is looked up on each callback, so it stays right after
                        // pages are swapped in at an index.
                        _pageScrollListener.onPageScroll(indexOfChild(view), view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Sizes are taken as given, whatever the spec mode, and every page is measured to exactly
        // this view's size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
        {
            // Child i spans i*width to (i+1)*width. Re-scrolling keeps the current page in view
            // after a resize.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(_currentScreen * width, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Records the down point for the intercept and swipe tests. The listener sees every event
        // before the pages do, including events this group later takes over.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            _downX = event.getX();
            _downY = event.getY();
        }
        if (_pageScrollListener != null)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                _pageScrollListener.onPageScrollDownEvent();
            }
            _pageScrollListener.onDispatchTouchEventToPage(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Takes the gesture over from the page once it moves further sideways than down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            float dx = Math.abs(event.getX() - _downX);
            // With a slop of 16, a move 30 px sideways and 10 px down is taken over. A move 30 px
            // sideways and 40 px down stays with the list, so it can scroll vertically.
            return dx > _touchSlop && dx > Math.abs(event.getY() - _downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The page changes only on lift, judged by the net distance from the down point. Dragging
        // left (negative dx) goes to the next page. Returning true keeps the rest of the gesture
        // coming here.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float dx = event.getX() - _downX;
            if (dx < -_touchSlop)
            {
                goToNextPage();
            }
            else if (dx > _touchSlop)
            {
                goToPreviousPage();
            }
        }
        return true;
    }
}
