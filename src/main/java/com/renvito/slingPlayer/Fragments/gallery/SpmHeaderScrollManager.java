/*
 * Moves a set of floating header views in step with a scrolling grid or list, and shows or hides
 * the system navigation bar, the status bar and the tab container depending on scroll direction.
 * setHeaders inserts a vertical spacer layout as the list's header so list content starts below
 * the floating views. onTouch records the scroll direction from finger movement, and onScroll then
 * repositions each attached view from the first child's top offset. The show/hide helpers post
 * delayed messages to the handler, so initHandler with a non-null context has to run before any
 * scroll or clamp call. clear drops the references and any queued bar changes.
 */
package com.renvito.slingPlayer.Fragments.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;

import com.renvito.slingPlayer.Gallery.HeaderGridView;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.slingPlayerCore2.R;

public class SpmHeaderScrollManager {

    private static final String TAG = "SpmHeaderScrollManager";
    /**
     * Created in initHandler; receives the delayed SHOW/HIDE message codes and applies them to the
     * activity's system bars.
     */
    private Handler _handler;
    private HeaderView[] _headers;
    /**
     * Y of the last touch point that counted as movement; reset on each ACTION_DOWN.
     */
    private float previousY;
    /**
     * Direction flags, set as an exclusive pair by onTouch or setScrollingDown; while both are
     * false onScroll takes its final branch.
     */
    private boolean isScrollingDown;
    private boolean isScrollingUp;
    private Activity _activity;
    private int _touchSlop;

    /**
     * Message.what codes understood by the handler built in initHandler.
     */
    public static final int SHOW_NAV = 0;
    public static final int HIDE_NAV = 1;
    public static final int SHOW_STATUS = 2;
    public static final int HIDE_STATUS = 3;

    /**
     * Cached bar state so repeated scroll events post only one message per actual change.
     */
    private boolean navVisible = true;
    private boolean statusVisible = true;
    /**
     * Quick-return header: it is pushed back into view when scrolling down and tucked away when
     * scrolling up.
     */
    private HeaderView _snapView;

    /**
     * Spacer layout most recently built by createHeaderView, kept so removeHeaderFromGridView can
     * remove it.
     */
    private LinearLayout _headerLayout;

    /**
     * Removing queued messages keeps pending bar changes from running after the activity reference
     * is dropped.
     */
    public void clear() {
        _headers = null;
        _snapView = null;
        _activity = null;
        if (_handler != null) {
            _handler.removeCallbacksAndMessages(null);
            _handler = null;
        }
    }

    /**
     * Forces the next onScroll into the show branch, as if the user had dragged downward.
     */
    public void setScrollingDown() {
        isScrollingDown = true;
        isScrollingUp = false;
    }

    /**
     * Layout data for one floating view: _height sizes its spacer, _originalY is its y with the
     * list at the very top, and _maxY is the smallest y it may be pushed up to, since onScroll
     * clamps with Math.max.
     */
    public static class HeaderView {
        private final int _maxY;
        private final int _height;
        private final int _originalY;
        private final View _attachedView;

        public HeaderView(View attachedView, int height, int originalY, int maxY) {
            _height = height;
            _originalY = originalY;
            _maxY = maxY;
            _attachedView = attachedView;
        }

        private View getAttachedView() {
            return _attachedView;
        }
    }

    /**
     * A null context leaves the handler and touch slop unset; a non-null context must be an
     * Activity because of the cast.
     */
    public void initHandler(@Nullable Context activityContext) {
        if (activityContext != null) {
            ViewConfiguration configuration = ViewConfiguration.get(activityContext);
            _touchSlop = configuration.getScaledTouchSlop();
            _activity = (Activity) activityContext;
            // A Handler built without a Looper binds to the calling thread's looper, so this needs
            // to be called on the UI thread for the bar changes to run there.
            _handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case SHOW_NAV:
                            SpmSystemManager.showNavigationBar(_activity);
                            break;
                        case HIDE_NAV:
                            SpmSystemManager.hideNavigationBar(_activity);
                            break;
                        case SHOW_STATUS:
                            SpmSystemManager.showStatusBar(_activity);
                            break;
                        case HIDE_STATUS:
                            SpmSystemManager.hideStatusBar(_activity);
                            break;
                    }
                }
            };
        }
    }

    public void removeHeaderFromGridView(HeaderGridView gridView) {
        if (gridView != null && _headerLayout != null) {
            // clear() does not reset _headerLayout, so the layout is still available for the
            // removal below.
            clear();
            gridView.removeHeaderView(_headerLayout);
        }
    }

    /**
     * Unlike the ListView overload, this adds a new header layout on every call.
     */
    public void setHeaders(@Nullable HeaderGridView gridView, boolean positionViews, HeaderView... headers) {
        if (gridView != null && headers != null) {
            LinearLayout headerLayout = createHeaderView(gridView.getContext(), headers, positionViews);
            gridView.addHeaderView(headerLayout);
            this._headers = headers;
        }
    }

    public void setHeaders(@Nullable ListView channelListView, boolean positionViews, HeaderView... headers) {

        if (channelListView != null && headers != null) {
            // A spacer is added only when the list has no header yet, but _headers is replaced
            // either way.
            if (channelListView.getHeaderViewsCount() <= 0) {
                LinearLayout headerLayout = createHeaderView(channelListView.getContext(), headers, positionViews);

                if (Build.VERSION.SDK_INT >= 19) {

                    channelListView.addHeaderView(headerLayout);
                } else {

                    // Older platforms only accept header views while no adapter is set
                    ListAdapter adapter = channelListView.getAdapter();
                    channelListView.setAdapter(null);
                    channelListView.addHeaderView(headerLayout);
                    channelListView.setAdapter(adapter);
                }

            }
            this._headers = headers;
        }
    }

    @NonNull
    private LinearLayout createHeaderView(Context context, HeaderView[] headers, boolean positionViews) {
        // With positionViews the system UI is shown and each attached view is placed at its
        // _originalY.
        if (positionViews) {
            SpmSystemManager.showSystemUi(context);
        }

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        View statusBarHeader = new View(context);
        // First child reserves the status bar height above the header spacers.
        statusBarHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SpmSystemManager.getStatusBarHeight()));
        headerLayout.addView(statusBarHeader);

        // Stops at the first header with a non-positive height; it and all later headers get no
        // spacer and are not positioned.
        for (HeaderView header : headers) {
            if (header._height <= 0) {
                break;
            }
            Space space = new Space(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, header._height));
            headerLayout.addView(space);
            if (positionViews) {
                View attachedView = header.getAttachedView();
                attachedView.setY(header._originalY);
            }
        }
        _headerLayout = headerLayout;
        return headerLayout;
    }


    public void setQuickReturnHeaderView(HeaderView view) {
        this._snapView = view;
    }

    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                previousY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - previousY;
                // Movement under the slop returns without updating previousY, so small moves
                // accumulate until they exceed it.
                if (Math.abs(deltaY) < _touchSlop) {
                    return;
                }
                // A positive delta means the finger moved down the screen, which is treated as
                // scrolling down.
                if (deltaY > 0) {
                    isScrollingDown = true;
                    isScrollingUp = false;
                } else {
                    isScrollingUp = true;
                    isScrollingDown = false;
                }
                previousY = event.getY();
                break;
        }
    }

    public void onScroll(@Nullable AbsListView view) {
        if (view == null) {
            return;
        }
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        int firstListItemTop = firstChild.getTop();
        Context activity = view.getContext();
        // Position 0 is the header spacer, so this is true while the spacer is at least partly on
        // screen.
        final boolean isFirstItemVisible = (view.getFirstVisiblePosition() == 0);
        if (isScrollingDown) {
            showTab((Activity) activity);
            showNav();
            showSnapView();
            if (isFirstItemVisible) {
                // The status bar comes back only once the list is scrolled to within one status
                // bar height of its top.
                if (SpmSystemManager.getStatusBarHeight() > Math.abs(firstListItemTop)) {
                    showStatus();
                }
                for (HeaderView mHeader : _headers) {
                    View attachedView = mHeader.getAttachedView();
                    // The view follows the list: originalY 200 with first item top -150 gives 50;
                    // at top -300 it gives -100, which the max clamps to _maxY (say 0).
                    int cal = mHeader._originalY + firstListItemTop;
                    // The snap view keeps its current y when that is lower, so the position set by
                    // showSnapView is not pulled back up.
                    if (mHeader == _snapView) {
                        float y = attachedView.getY();
                        attachedView.setY(Math.max(cal, y));
                    } else {
                        attachedView.setY(Math.max(cal, mHeader._maxY));
                    }
                }
            }
        } else if (isScrollingUp) {
            hideTab((Activity) activity);
            hideNav();
            hideSnapView();
            if (isFirstItemVisible) {
                // Hides the status bar once the list has scrolled further than one status bar
                // height.
                if (Math.abs(firstListItemTop) > SpmSystemManager.getStatusBarHeight()) {
                    hideStatus();
                }
                for (HeaderView mHeader : _headers) {
                    View attachedView = mHeader.getAttachedView();
                    int cal = mHeader._originalY + firstListItemTop;
                    attachedView.setY(Math.max(cal, mHeader._maxY));
                }
            } else {
                // With the spacer fully scrolled off, every view is pinned at its _maxY.
                for (HeaderView mHeader : _headers) {
                    View attachedView = mHeader.getAttachedView();
                    attachedView.setY(mHeader._maxY);
                }

            }
        } else {
            // No direction recorded yet: views still follow the first item while it is visible.
            if (isFirstItemVisible) {
                if (Math.abs(firstListItemTop) > SpmSystemManager.getStatusBarHeight()) {
                    hideStatus();
                }

                for (HeaderView mHeader : _headers) {
                    View attachedView = mHeader.getAttachedView();
                    attachedView.setY(Math.max(mHeader._originalY + firstListItemTop, mHeader._maxY));
                }
            } else if (isScrollingUp) {
                for (HeaderView mHeader : _headers) {
                    View attachedView = mHeader.getAttachedView();
                    attachedView.setY(mHeader._maxY);
                }
            }
        }
    }

    private void showSnapView() {
        if (_snapView != null) {
            View attachedView = _snapView.getAttachedView();
            if (attachedView != null) {
                // Places the snap view one own-height below its topmost position.
                attachedView.setY(_snapView._maxY + _snapView._height);
            }
        }
    }

    private void hideSnapView() {
        if (_snapView != null) {
            View attachedView = _snapView.getAttachedView();
            if (attachedView != null) {
                attachedView.setY(_snapView._maxY);
            }
        }
    }

    private void hideTab(@Nullable Activity context) {
        if (context != null) {
            context.findViewById(R.id.main_tabwidget_container).setVisibility(View.GONE);
        }
    }

    private void showTab(@Nullable Activity context) {
        if (context != null) {
            context.findViewById(R.id.main_tabwidget_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pins every header at its _maxY and hides the bars and tabs; does nothing when no headers are
     * set.
     */
    public void clampAttachedViewToTop() {
        if (_headers != null) {
            hideStatus();
            hideNav();
            hideTab(_activity);
            for (HeaderView mHeader : _headers) {
                View attachedView = mHeader.getAttachedView();
                attachedView.setY(mHeader._maxY);
            }
        }
    }

    private void hideNav() {
        if (navVisible) {
            // The 100 ms delay posts the change to the handler instead of applying it during the
            // scroll callback; the flag flips right away so further calls post nothing.
            _handler.sendEmptyMessageDelayed(HIDE_NAV, 100);
            navVisible = false;
        }
    }

    private void showNav() {
        if (!navVisible) {
            _handler.sendEmptyMessageDelayed(SHOW_NAV, 100);
            navVisible = true;
        }
    }

    private void hideStatus() {
        if (statusVisible) {
            _handler.sendEmptyMessageDelayed(HIDE_STATUS, 100);
            statusVisible = false;
        }
    }

    private void showStatus() {
        if (!statusVisible) {
            _handler.sendEmptyMessageDelayed(SHOW_STATUS, 100);
            statusVisible = true;

        }
    }
}
