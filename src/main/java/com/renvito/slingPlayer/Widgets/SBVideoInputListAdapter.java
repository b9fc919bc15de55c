/*
 * Feeds the video-input row vector to the list, one row per entry, showing each row's text and
 * showing the check image only on the selected input. getView reuses recycled rows through an
 * ItemViewHolder kept as the view's tag. It writes the row's data value into that holder, and
 * SBVideoInputChange.onItemClick reads it back as the input index. getItem returns null and
 * getItemId returns 0, so a tapped row can only be identified through its holder.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;

import java.util.Vector;

/**
 * List Adapter for Video Input list
 */
public class SBVideoInputListAdapter extends BaseAdapter {
	Vector<SBConnectedDevicesData> m_Data = null;
	Context m_Context = null;

	/**
	 * View holder for the video input list
	 */
	public static class ItemViewHolder {
		ImageView CheckBox;
		TextView Text;
		int m_iData;
	}

	public SBVideoInputListAdapter(Context aCon, Vector<SBConnectedDevicesData> aData) {
		m_Data = aData;
		m_Context = aCon;
	}

	@Override
	public int getCount() {
		return m_Data.size();
	}

	@Override
	public Object getItem(int aPosition) {
		return null;
	}

	@Override
	public long getItemId(int aPosition) {
		return 0;
	}

	@Override
	public View getView(int aIndex, View aConvertView, ViewGroup aParent) {
		ItemViewHolder holder;
		if (aConvertView == null) {
			holder = new ItemViewHolder();
			int layoutid = SpmAppUtils.getFileResourceID(m_Context, "layout", "select_window_item", false);
			ViewGroup Itemlayout = (ViewGroup) ViewGroup.inflate(m_Context, layoutid, null);
			int txtid = SpmAppUtils.getFileResourceID(m_Context, "id", "select_window_item_text", false);
			holder.Text = (TextView) Itemlayout.findViewById(txtid);
			int imgid = SpmAppUtils.getFileResourceID(m_Context, "id", "select_window_item_check", false);

			holder.CheckBox = (ImageView) Itemlayout.findViewById(imgid);
			aConvertView = Itemlayout;
			aConvertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) aConvertView.getTag();
		}

		if (m_Data.get(aIndex).isSelectedInput()) {
			holder.CheckBox.setVisibility(View.VISIBLE);
			holder.Text.setSelected(true);
		} else {
			holder.CheckBox.setVisibility(View.INVISIBLE);
			holder.Text.setSelected(false);
		}
		String Str = m_Data.get(aIndex).GetText();
		holder.Text.setText(Str);
		holder.m_iData = m_Data.get(aIndex).GetData();
		return aConvertView;
	}
}
