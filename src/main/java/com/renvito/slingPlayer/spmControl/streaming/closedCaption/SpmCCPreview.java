package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * The SpmCCPreview class does a bookkeeping for the CC preview data and
 * builds the preview images from it.
 * 
 */
public class SpmCCPreview implements Cloneable {

	private final static String _TAG = "SpmCCPreview";

	// These buffers are not exposed in the public API.
	private int[] _wndBuffer = null;
	private int _wndBufferSize = 0;
	private int _wndPosX = 0;
	private int _wndPosY = 0;
	private int _wndWidth = 0;
	private int _wndHeight = 0;

	private int[] _bkgdBuffer = null;
	private int _bkgdBufferSize = 0;
	private int _bkgdPosX = 0;
	private int _bkgdPosY = 0;
	private int _bkgdWidth = 0;
	private int _bkgdHeight = 0;

	private int[] _textBuffer = null;
	private int _textBufferSize = 0;
	private int _textPosX = 0;
	private int _textPosY = 0;
	private int _textWidth = 0;
	private int _textHeight = 0;

	private float _scaleWidth = 1.00f;
	private float _scaleHeight = 1.00f;
	
	/**
	 * Public constructor to create the instance of this class. All fields of
	 * this object are initialized with the input parameters.
	 * 
	 * @param a_wndBuffer
	 * @param a_wndBufferSize
	 * @param a_wndPosX
	 * @param a_wndPosY
	 * @param a_wndWidth
	 * @param a_wndHeight
	 * @param a_bkgdBuffer
	 * @param a_bkgdBufferSize
	 * @param a_bkgdPosX
	 * @param a_bkgdPosY
	 * @param a_bkgdWidth
	 * @param a_bkgdHeight
	 * @param a_textBuffer
	 * @param a_textBufferSize
	 * @param a_textPosX
	 * @param a_textPosY
	 * @param a_textWidth
	 * @param a_textHeight
	 */
	public SpmCCPreview(int[] a_wndBuffer, int a_wndBufferSize, 
			int a_wndPosX,int a_wndPosY, int a_wndWidth, int a_wndHeight,
			int[] a_bkgdBuffer,	int a_bkgdBufferSize,int a_bkgdPosX, 
			int a_bkgdPosY,	int a_bkgdWidth, int a_bkgdHeight,
			int[] a_textBuffer, int a_textBufferSize,int a_textPosX, 
			int a_textPosY,	int a_textWidth, int a_textHeight) {
		
		// Each buffer is copied, so later changes to the caller's array do not alter the preview.
		// A null buffer stays null, and that layer is skipped when the images are built.
		if (a_wndBuffer != null)
			this._wndBuffer = a_wndBuffer.clone();
		else
			_wndBuffer = null;

		_wndBufferSize = a_wndBufferSize;
		_wndPosX = a_wndPosX;
		_wndPosY = a_wndPosY;
		_wndWidth = a_wndWidth;
		_wndHeight = a_wndHeight;

		if (a_bkgdBuffer != null)
			_bkgdBuffer = a_bkgdBuffer.clone();
		else
			_bkgdBuffer = null;

		_bkgdBufferSize = a_bkgdBufferSize;
		_bkgdPosX = a_bkgdPosX;
		_bkgdPosY = a_bkgdPosY;
		_bkgdWidth = a_bkgdWidth;
		_bkgdHeight = a_bkgdHeight;

		if (a_textBuffer != null)
			_textBuffer = a_textBuffer.clone();
		else
			_textBuffer = null;

		_textBufferSize = a_textBufferSize;
		_textPosX = a_textPosX;
		_textPosY = a_textPosY;

		_textWidth = a_textWidth;
		_textHeight = a_textHeight;
	}

	/**
	 * Used to set the width and height of the parent view. The parent view 
	 * (to which the images to be added) may not be in the same resolution as 
	 * the display. The image has to be scaled to be fit in to the parent view. 
	 * @param a_ParentWidth
	 * @param a_ParentHeight
	 */
	public void setParentDimensions(int a_ParentWidth, int a_ParentHeight) {

		float wWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		float wHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

		// The longer display side is always paired with the parent width, so the factors do not
		// flip with orientation. Example: a 1080x1920 portrait screen and a 960x540 parent give
		// 2.0 and 2.0.
		if (wWidth > wHeight) {
			_scaleWidth = wWidth / a_ParentWidth;
			_scaleHeight = wHeight / a_ParentHeight;
		} else {
			_scaleWidth = wHeight / a_ParentWidth;
			_scaleHeight = wWidth / a_ParentHeight;
		}

		SpmLogger.LOGString(_TAG, "setParentDimensions ++ _scaleWidth = "
				+ _scaleWidth + " _scaleHeight = " + _scaleHeight);
	}

	/**
	 * Adds preview images to the parent view.
	 * @param aContext 		Current application context.
	 * @param parentView	View to which the preview image is added.
	 * @return true if the preview was added to the parent view.
	 */
	boolean getPreviewImage(Context aContext, ViewGroup parentView){
		boolean result = false;
		if(parentView != null) {
			RelativeLayout layout = new RelativeLayout(aContext);
			
			if(layout != null) {
				// These window params size the layout and are reused when it is added to the
				// parent.
				RelativeLayout.LayoutParams layoutParams = getLayoutParams(_wndPosX, _wndPosY, _wndWidth, _wndHeight);
				layout.setLayoutParams(layoutParams);
				
				// Layers are added as window, then background, then text, so later ones draw on
				// top. Window and background failures are only logged.
				boolean bRes = addImage(aContext, layout ,_wndBuffer, _wndBufferSize, _wndPosX, _wndPosY, _wndWidth, _wndHeight);
				
				if(!bRes){
					SpmLogger.LOGString_Error(_TAG, "getPreviewImage: Window image failed!!");	
				}
				
				bRes = addImage(aContext, layout ,_bkgdBuffer, _bkgdBufferSize, _bkgdPosX, _bkgdPosY, _bkgdWidth, _bkgdHeight);
				
				if(!bRes){
					SpmLogger.LOGString_Error(_TAG, "getPreviewImage: Background image failed!!");	
				}
				
				bRes = addImage(aContext, layout ,_textBuffer, _textBufferSize, _textPosX, _textPosY, _textWidth, _textHeight);
		
				// Only a text image failure keeps the preview out. The parent is cleared only on
				// success, so otherwise its previous content stays.
				if(true == bRes) {
					parentView.removeAllViews();
					parentView.addView(layout, layoutParams);
					result = true;
					SpmLogger.LOGString_Error(_TAG, "getPreviewImage:view Added..");
				} else {
					SpmLogger.LOGString_Error(_TAG, "getPreviewImage: Text image failed!!");
				}
			}
		}
		
		SpmLogger.LOGString_Error(_TAG, "getPreviewImage: result: " + result);
		return result;
	}
	
	private boolean addImage(Context aContext, RelativeLayout parentLayout, int[] aBuffer, int aBufSize,int aX, int aY, int aWidth,int aHeight) {
		boolean result = false;

		if((aBuffer != null) && (parentLayout != null)) {
			ImageView mImage = new ImageView(aContext);
			
			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			// Pixels are read row by row as ARGB. The buffer must hold at least aWidth*aHeight
			// values and both sizes must be positive, or createBitmap throws.
			Bitmap bm = Bitmap.createBitmap(aBuffer, aWidth, aHeight, conf);
			
			if(bm != null) {
				RelativeLayout.LayoutParams params = getLayoutParams(aX, aY, aWidth, aHeight);
				mImage.setImageBitmap(bm);
				mImage.setScaleType(ImageView.ScaleType.FIT_XY);
				parentLayout.addView(mImage, params);
				result = true;
			} else {
				SpmLogger.LOGString_Error(_TAG, "getImage: bm is null!!");
			}
		} else {
			SpmLogger.LOGString_Error(_TAG, "getImage: aBuffer is null!!");
		}
		
		return result;
	}

	private RelativeLayout.LayoutParams getLayoutParams(int aX, int aY, int aWidth,int aHeight) {
		// Only the size is scaled, and it is truncated toward zero: width 101 with scale 1.5 gives
		// 151. Margins use aX and aY as given.
		RelativeLayout.LayoutParams mImageLayoutParams = new RelativeLayout.LayoutParams(((int) ((aWidth) * _scaleWidth)),((int) ((aHeight) * _scaleHeight)));
		mImageLayoutParams.setMargins(aX, aY, 0, 0);
		return mImageLayoutParams;
	}
}
