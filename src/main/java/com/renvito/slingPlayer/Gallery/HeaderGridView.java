package com.renvito.slingPlayer.Gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its items. Each header takes a whole row: its first cell
 * holds the header stretched to the grid's width, the other cells are empty spacers as tall as
 * the header.
 */
public class HeaderGridView extends GridView
{
    private final ArrayList<FrameLayout> _headers = new ArrayList<FrameLayout>();
    private ListAdapter _adapter = null;

    public HeaderGridView(Context context)
    {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Headers show in the order they are added; the grid is wrapped again so the new row shows at
     * once.
     */
    public void addHeaderView(View header)
    {
        FrameLayout holder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
            {
                // Without this the header would get only one column's width; here it spans the
                // grid inside its padding.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        holder.addView(header);
        _headers.add(holder);
        // Wraps the kept user adapter again; with no adapter set, the grid stays without one.
        setAdapter(_adapter);
    }

    public void removeHeaderView(View header)
    {
        for (int i = 0; i < _headers.size(); i++)
        {
            // Matched by identity against each holder's only child; a view that is not a header
            // leaves the headers unchanged.
            if (_headers.get(i).getChildAt(0) == header)
            {
                _headers.remove(i).removeView(header);
                setAdapter(_adapter);
                return;
            }
        }
    }

    public int getHeaderViewCount()
    {
        return _headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        _adapter = adapter;
        // The caller's adapter is kept unwrapped, so later header changes can wrap it again.
        super.setAdapter((adapter == null || _headers.isEmpty()) ? adapter : new HeaderAdapter(adapter));
    }

    private int columns()
    {
        // Keeps the division and modulo in getView off a column count that is not yet positive.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter implements WrapperListAdapter
    {
        private final ListAdapter _wrapped;

        HeaderAdapter(ListAdapter wrapped)
        {
            _wrapped = wrapped;
        }

        @Override
        public ListAdapter getWrappedAdapter()
        {
            return _wrapped;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            _wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            _wrapped.unregisterDataSetObserver(observer);
        }

        private int headerCells()
        {
            // Each header fills a whole row; e.g. 2 headers in 3 columns take cells 0 to 5, and
            // cell 7 is wrapped item 1.
            return _headers.size() * columns();
        }

        @Override
        public int getCount()
        {
            return headerCells() + _wrapped.getCount();
        }

        @Override
        public Object getItem(int position)
        {
            return (position < headerCells()) ? null : _wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position)
        {
            return (position < headerCells()) ? -1 : _wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position)
        {
            return position >= headerCells() && _wrapped.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount()
        {
            return _wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Header and spacer cells stay out of view recycling, so convertView never hands one
            // to the wrapped adapter.
            return (position < headerCells()) ? IGNORE_ITEM_VIEW_TYPE : _wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (position >= headerCells())
            {
                return _wrapped.getView(position - headerCells(), convertView, parent);
            }
            FrameLayout header = _headers.get(position / columns());
            if (position % columns() == 0)
            {
                return header;
            }
            View spacer = new View(getContext());
            spacer.setMinimumHeight(header.getHeight());
            return spacer;
        }
    }
}
