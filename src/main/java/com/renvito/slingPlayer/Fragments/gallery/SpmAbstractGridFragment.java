package com.renvito.slingPlayer.Fragments.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Fragments.SpmBaseFragment;
import com.renvito.slingPlayer.Fragments.gallery.SpmHeaderScrollManager.HeaderView;
import com.renvito.slingPlayer.Gallery.HeaderGridView;
import com.renvito.slingPlayer.Gallery.SpmDataLoader;
import com.renvito.slingPlayer.Gallery.SpmGalleryGridAdapter;
import com.renvito.slingPlayer.Gallery.SpmImageModel;
import com.renvito.slingPlayer.Gallery.SpmProgram;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

/**
 * A gallery page: a grid of programs filled by the loader that getDataLoader returns when the page
 * starts. Tapping a program on a channel asks the host to tune to it ("channel-number").
 */
public abstract class SpmAbstractGridFragment extends SpmBaseFragment implements AdapterView.OnItemClickListener
{
    private static final String TAG = "SpmAbstractGridFragment";

    private final int _layoutId;
    private final int _gridViewId;
    private GridView _gridView = null;
    private ArrayList<SpmProgram> _data = null;
    private BaseGridAdapter<SpmProgram> _adapter = null;
    private SpmDataLoader _dataLoader = null;

    protected SpmAbstractGridFragment(int a_LayoutId, int a_GridViewId)
    {
        _layoutId = a_LayoutId;
        _gridViewId = a_GridViewId;
    }

    /**
     * The loader for this page's data, started at once; null when the page loads itself.
     */
    protected abstract SpmDataLoader getDataLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(_layoutId, container, false);
        _gridView = (GridView) view.findViewById(_gridViewId);
        _gridView.setOnItemClickListener(this);
        if (_gridView instanceof HeaderGridView && getActivity() != null)
        {
            // A spacer header as tall as the status bar, toolbar, video and the gallery's tabs over
            // the grid, as the guide's channel list has, so the grid starts below them; the tabs
            // are placed below the video.
            int statusBarHeight = SpmSystemManager.getStatusBarHeight();
            int toolBarHeight = SpmSystemManager.getToolBarHeight(getResources());
            int videoHeight = SpmSystemManager.getVideoViewHeight(getResources(), ((SlingPlayerApplication) getActivity().getApplication()).getVideoMinimized());
            View galleryTabs = getActivity().findViewById(R.id.gallery_tab_holder);
            int galleryTabsHeight = galleryTabs.getLayoutParams().height;
            new SpmHeaderScrollManager().setHeaders((HeaderGridView) _gridView, true,
                    new HeaderView(getActivity().findViewById(R.id.main_toolbar_fragment_container), toolBarHeight, statusBarHeight, -(toolBarHeight + statusBarHeight)),
                    new HeaderView(getActivity().findViewById(R.id.video_placeholder_view), videoHeight, statusBarHeight + toolBarHeight, 0),
                    new HeaderView(galleryTabs, galleryTabsHeight, statusBarHeight + toolBarHeight + videoHeight, videoHeight - galleryTabsHeight));
            // Below the last row a spacer as tall as the navigation bar and the main tab bar, as the
            // guide's list has, so the last items scroll clear of both.
            int tabBarHeight = getActivity().findViewById(R.id.main_tabwidget_container).getHeight();
            _gridView.setPadding(0, 0, 0, SpmSystemManager.getNavigationBarHeight(getActivity()) + tabBarHeight);
        }
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        setProgress();
        setDataLoader(getDataLoader());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (_dataLoader != null)
        {
            _dataLoader.cancel();
            _dataLoader = null;
        }
    }

    /**
     * Cancels the running loader, if any, and starts this one.
     */
    protected void setDataLoader(SpmDataLoader a_DataLoader)
    {
        if (_dataLoader != null)
        {
            _dataLoader.cancel();
        }
        _dataLoader = a_DataLoader;
        if (_dataLoader != null)
        {
            _dataLoader.start();
        }
    }

    /**
     * Empties the grid while a load runs.
     */
    protected void setProgress()
    {
        if (_gridView != null)
        {
            _gridView.setAdapter(null);
        }
    }

    protected void setData(ArrayList<SpmProgram> a_List)
    {
        setData(a_List, new SpmGalleryGridAdapter(getActivity(), a_List));
    }

    protected void setData(ArrayList<SpmProgram> a_List, BaseGridAdapter<SpmProgram> a_Adapter)
    {
        SpmLogger.LOGString(TAG, "setData " + (a_List == null ? 0 : a_List.size()));
        _data = a_List;
        _adapter = a_Adapter;
        if (_gridView != null)
        {
            _gridView.setAdapter(_adapter);
        }
    }

    protected void appendData(ArrayList<SpmProgram> a_List)
    {
        if (_data == null)
        {
            setData(new ArrayList<SpmProgram>(a_List));
        }
        else
        {
            _data.addAll(a_List);
            notifyDataSetChanged();
        }
    }

    protected ArrayList<SpmProgram> getData()
    {
        return _data;
    }

    protected void cleanUpData()
    {
        _data = null;
        _adapter = null;
        setProgress();
    }

    protected void notifyDataSetChanged()
    {
        if (_adapter != null)
        {
            _adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SpmProgram && ((SpmProgram) item).getChannelNumber() > 0 && _activityCallback != null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("channel-number", ((SpmProgram) item).getChannelNumber());
            _activityCallback.onFragmentInteraction(this, bundle);
        }
    }

    /**
     * Grid cells from one layout, each showing its item's image (loaded through Glide from the
     * item's image URL) in the image view of the given id. The view tag class holds the cell's
     * views; subclasses may add fields to it.
     */
    public static class BaseGridAdapter<T extends SpmImageModel> extends BaseAdapter
    {
        public static class baseViewTag
        {
            public ImageView imageView;
            public ImageView secondaryImageView;
        }

        private final Context _context;
        private final int _layoutId;
        private final int _imageViewId;
        private final int _secondaryImageViewId;
        private final ArrayList<T> _items;
        private final Class<? extends baseViewTag> _viewTagClass;

        /**
         * a_SecondaryImageViewId is -1 when the cell has no second image.
         */
        public BaseGridAdapter(Context a_Context, int a_LayoutId, int a_ImageViewId, int a_SecondaryImageViewId,
                ArrayList<T> a_Items, Class<? extends baseViewTag> a_ViewTagClass)
        {
            _context = a_Context;
            _layoutId = a_LayoutId;
            _imageViewId = a_ImageViewId;
            _secondaryImageViewId = a_SecondaryImageViewId;
            _items = (a_Items == null) ? new ArrayList<T>() : a_Items;
            _viewTagClass = a_ViewTagClass;
        }

        @Override
        public int getCount()
        {
            return _items.size();
        }

        @Override
        public Object getItem(int a_Position)
        {
            return _items.get(a_Position);
        }

        @Override
        public long getItemId(int a_Position)
        {
            return a_Position;
        }

        @Override
        public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent)
        {
            View view = a_ConvertView;
            baseViewTag tag;
            if (view == null)
            {
                view = LayoutInflater.from(_context).inflate(_layoutId, a_Parent, false);
                try
                {
                    java.lang.reflect.Constructor<? extends baseViewTag> constructor = _viewTagClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    tag = constructor.newInstance();
                }
                catch (Exception e)
                {
                    tag = new baseViewTag();
                }
                tag.imageView = (ImageView) view.findViewById(_imageViewId);
                if (_secondaryImageViewId != -1)
                {
                    tag.secondaryImageView = (ImageView) view.findViewById(_secondaryImageViewId);
                }
                view.setTag(tag);
            }
            else
            {
                tag = (baseViewTag) view.getTag();
            }
            T item = _items.get(a_Position);
            loadImage(tag.imageView, item.getImageUrl());
            loadImage(tag.secondaryImageView, item.getImageUrlSecondary());
            return view;
        }

        private void loadImage(ImageView a_View, String a_Url)
        {
            if (a_View != null)
            {
                if (a_Url != null && a_Url.startsWith("http"))
                {
                    Glide.with(_context).load(new GlideUrl(a_Url)).dontAnimate().into(a_View);
                }
                else
                {
                    Glide.clear(a_View);
                    a_View.setImageDrawable(null);
                }
            }
        }
    }
}
