package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Keeps one caption colour sample (an ARGB window buffer from the NDK layer) and shows it as an
 * image in the parent view.
 */
public class SpmCCColor {

	private int[] _wndBuffer = null;
	private int _wndBufferSize = 0;
	private int _wndWidth = 0;
	private int _wndHeight = 0;

	public SpmCCColor(int[] aWndBuffer, int aWndBufferSize, int aWndWidth, int aWndHeight) {
		// The clone keeps later writes to the caller's array out of this sample. A null buffer
		// stays null and makes getPreviewImage return false.
		_wndBuffer = (aWndBuffer != null) ? aWndBuffer.clone() : null;
		_wndBufferSize = aWndBufferSize;
		_wndWidth = aWndWidth;
		_wndHeight = aWndHeight;
	}

	/**
	 * Replaces the parent's content with the colour sample; false when there is no usable buffer.
	 */
	boolean getPreviewImage(Context aContext, ViewGroup aParentView) {
		// Rejects a declared size smaller than width times height; for example, a 4 by 3 window
		// needs at least 12 pixels.
		if (aParentView == null || _wndBuffer == null || _wndWidth <= 0 || _wndHeight <= 0
				|| _wndBufferSize < _wndWidth * _wndHeight) {
			return false;
		}
		ImageView image = new ImageView(aContext);
		image.setImageBitmap(Bitmap.createBitmap(_wndBuffer, _wndWidth, _wndHeight, Bitmap.Config.ARGB_8888));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Old children are removed first so that repeated calls leave exactly one image in the
		// parent.
		aParentView.removeAllViews();
		aParentView.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return true;
	}
}
