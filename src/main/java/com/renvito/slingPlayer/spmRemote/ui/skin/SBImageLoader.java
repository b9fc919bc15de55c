package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBImageDrawState.ERemoteImageState;

import java.util.ArrayList;

public class SBImageLoader {

	public static final int STATE_PRESSED = android.R.attr.state_pressed;
	public static final int STATE_ENABLED = android.R.attr.state_enabled;
	public static final int STATE_SELECTED = android.R.attr.state_selected;
	public static final int ASSET_BACKGROUND = 0;
	public static final int ASSET_FOREGROUND = 1;

	private static final String TAG = "AssetLoader";
	private static final int BLANK = 0;
	private static final String ASSET_TYPE_IMAGE = "image";
	private static final String ASSET_TYPE_TEXT = "text";
	private final static String TEXT_ALIGNMENT_CENTER = "center";
	private final static Object TEXT_ALIGNMENT_LEFT = "left";
	private final static Object TEXT_ALIGNMENT_RIGHT = "right";

	private static final String ORIENTATION_VERTICAL = "vertical";

	private final int _controlIndex;
	private final int _layoutIndex;
	private final SBControlInfo _controlInfo;
	private final SBAssetInfo _assetInfo; // Loaded at initialisation time
	private final int _assetPosition;
	private final Context _context;
	private final SBSkinEngine _skinEngine;

	private Region _scaledActiveRegion;

	// Set for button - to check if the button state has a selected state , sets the state to true if press event happens on normal state followed
	// by an up event, or a press on a selected
	// state where the corresponding selected image is available.
	private boolean _hasSelectedState = false;

	// Used to track if the event started on a down press.
	private boolean _eventStartedWithDownPress = false;

	// Cached asset view, if an image is loaded it will remain in memory till this obeject is collected by GC
	private View _assetView;

	public SBImageLoader(Context c, SBSkinEngine skinEngine, int layoutIndex, int controlIndex, SBControlInfo controlInfo, int assetPosition) {

		_controlIndex = controlIndex;
		_layoutIndex = layoutIndex;

		_controlInfo = controlInfo;
		_assetInfo = new SBAssetInfo();
		_assetInfo.loadAssetAt(_layoutIndex, _controlIndex, assetPosition);
		_assetPosition = assetPosition;
		_context = c;
		_skinEngine = skinEngine;
	}

	/**
	 * Method used to process the touch event on the asset view. this is required in cases where there is a selected state and the asset needs to be set to
	 * select state when the touch up event happens on a selected state view.
	 * 
	 * @param event
	 *            - Motion event to be used for touch event processing.
	 */
	public void processTouchEvent(MotionEvent event) {
		// Pressed and selected are read before this event changes them, so ACTION_UP sees the
		// state the view had during the press.
		if (_assetView != null && event != null) {
			final int action = event.getAction();
			final boolean pressedState = _assetView.isPressed();
			final boolean selectedState = _assetView.isSelected();

			switch (action) {

			case MotionEvent.ACTION_DOWN:
				_eventStartedWithDownPress = true;
				_assetView.setPressed(true);
				break;
			case MotionEvent.ACTION_UP: {
				_assetView.setPressed(false);
				// Selection toggles only if the press began with ACTION_DOWN here and the asset
				// has both selected images; an UP with no earlier DOWN only clears the pressed
				// look.
				if (pressedState && !selectedState) {
					if (_hasSelectedState && _eventStartedWithDownPress) {
						_assetView.setSelected(true);
					}
					_eventStartedWithDownPress = false;
				} else if (pressedState && selectedState) {
					if (_hasSelectedState && _eventStartedWithDownPress) {
						_assetView.setSelected(false);
					}
					_eventStartedWithDownPress = false;
				}
			}
				break;
			// A second finger lifting is treated like a cancel: the press ends without toggling
			// selection.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				_assetView.setPressed(false);
				_eventStartedWithDownPress = false;
				break;
			}
		} else
			SpmLogger.LOGString(TAG, "processTouchEvent null exception");
	}

	private ImageView getAssetImageView() {

		ImageView assetView = null;

		if (_skinEngine == null) {
			return assetView;
		}

		String assetId = _controlInfo.getAssetId(_assetPosition);

		SBAssetState imageStates = null;

		imageStates = _skinEngine.getImageStateFromCache(assetId);

		if (imageStates != null) {
			// The cached states carry whether the asset has its selected images.
			_hasSelectedState = imageStates.isSelectable();
		}

		if (imageStates == null) {

			final SBImageDrawStateMap stateMap = _assetInfo.getImageStateMap(_layoutIndex, _controlIndex);

			String assetFileName;
			Bitmap main_bitmap;

			assetFileName = _assetInfo.getFileName();

			if (assetFileName == null) {
				return assetView;
			}

			main_bitmap = BitmapFactory.decodeFile(assetFileName);

			if (main_bitmap == null) {
				return assetView;
			}

			if (-1 == stateMap.getImageCount()) {
				SpmLogger.LOGString(TAG, "stateMap.getImageCount is -1");
			}

			// A count of -1 is logged but drawn like a single image. This path returns early, so
			// no active region is built and contains() stays false unless an earlier loader cached
			// a region for this key.
			if ((1 == stateMap.getImageCount()) || (-1 == stateMap.getImageCount())) {
				assetView = new ImageView(_context);

				boolean containsMargins = _assetInfo.hasMargins();

				if (containsMargins) {
					// Only the width grows by the side margins, e.g. width 100 with margins 10 and
					// 10 gives a 120-pixel-wide bitmap at the control's height.
					int nW = _controlInfo.getWidth() + _assetInfo.getLeftMargin() + _assetInfo.getRightMargin();
					int nH = _controlInfo.getHeight();
					main_bitmap = Bitmap.createScaledBitmap(main_bitmap, nW, nH, true);
				}

				assetView.setImageBitmap(main_bitmap);
				return assetView;

			} else {

				ArrayList<int[]> controlStates = new ArrayList<int[]>();
				ArrayList<Bitmap> stateBitmaps = new ArrayList<Bitmap>();

				SBImageDrawState draw_state = stateMap.getState(ERemoteImageState.EImageState_Normal);
				Bitmap drawable;

				if (null != draw_state) {
					drawable = getImageDrawable(main_bitmap, draw_state.getImageIndex());

					// All enabled specs need STATE_ENABLED and differ in pressed or selected, and
					// the disabled spec needs it absent, so each view state matches at most one
					// entry.
					final int[] statesNormal = { -STATE_PRESSED, -STATE_SELECTED, STATE_ENABLED };
					controlStates.add(statesNormal);
					stateBitmaps.add(drawable);
				}

				draw_state = stateMap.getState(ERemoteImageState.EImageState_Pressed);

				if (null != draw_state) {
					// On the default remote the pressed slot shows the Normal_Hot image, but the
					// slot exists only when a Pressed state is defined.
					if (SBAssetInfo.isDefaultRemote) {
						draw_state = stateMap.getState(ERemoteImageState.EImageState_Normal_Hot);
					}
					drawable = getImageDrawable(main_bitmap, draw_state.getImageIndex());

					final int[] statePressed = { STATE_PRESSED, -STATE_SELECTED, STATE_ENABLED };
					controlStates.add(statePressed);
					stateBitmaps.add(drawable);
				}

				draw_state = stateMap.getState(ERemoteImageState.EImageState_Normal_Selected);
				// Reset on every build; the selected behaviour counts only when both
				// Normal_Selected and Pressed_Selected images exist.
				_hasSelectedState = false;
				if (null != draw_state) {

					drawable = getImageDrawable(main_bitmap, draw_state.getImageIndex());

					final int[] stateSelected = { -STATE_PRESSED, STATE_SELECTED, STATE_ENABLED };
					controlStates.add(stateSelected);
					stateBitmaps.add(drawable);

					draw_state = stateMap.getState(ERemoteImageState.EImageState_Pressed_Selected);

					if (null != draw_state) {

						drawable = getImageDrawable(main_bitmap, draw_state.getImageIndex());

						final int[] statePressedSelected = { STATE_PRESSED, STATE_SELECTED, STATE_ENABLED };
						controlStates.add(statePressedSelected);
						stateBitmaps.add(drawable);
						_hasSelectedState = true;
					}
				}

				draw_state = stateMap.getState(ERemoteImageState.EImageStateDisabled);

				if (null != draw_state) {

					drawable = getImageDrawable(main_bitmap, draw_state.getImageIndex());
					final int[] statesDisabled = { -STATE_ENABLED };
					controlStates.add(statesDisabled);
					stateBitmaps.add(drawable);

				}

				imageStates = new SBAssetState(controlStates, stateBitmaps);

				// Indicates the presence of a selected state.
				imageStates.setSelected(_hasSelectedState);
				_skinEngine.addImageStateToCache(assetId, imageStates);

			}
		}

		/*
		 * Used to generate the Active region.
		 */

		String assetRegionKey = assetId + _controlInfo.getWidth() + _controlInfo.getHeight();

		_scaledActiveRegion = _skinEngine.getImageRegionFromCache(assetRegionKey);

		if (null == _scaledActiveRegion) {

			// Check from Cache - else processPixel data and store in cache
			// Compute active region from the Normal state bitmap
			Bitmap stateBitmap = null;
			// Regions are computed only for background assets; a foreground asset only picks up a
			// region already cached under the same key.
			if (_assetPosition == ASSET_BACKGROUND) {
				// Index 0 is the Normal image only when a Normal state was defined; otherwise it
				// is the first state that was added.
				stateBitmap = imageStates.getStateBitmap(0);
				if (stateBitmap == null) {
					return assetView;
				}

				getActiveRegion(stateBitmap);

				_skinEngine.addImageRegionToCache(assetRegionKey, _scaledActiveRegion);

			}
		}

		assetView = getImageView(imageStates);

		return assetView;
	}

	private ImageView getImageView(SBAssetState imageStates) {
		ImageView assetView = null;

		if (_assetInfo != null && _context != null) {
			assetView = new ImageView(_context);

			boolean containsMargins = _assetInfo.hasMargins();
			if (containsMargins) {
				int nLeftMargin = _assetInfo.getLeftMargin();
				int nTopMargin = _assetInfo.getTopMargin();
				int nRightMargin = _assetInfo.getRightMargin();
				int nBottomMargin = _assetInfo.getBottomMargin();

				assetView.setPadding(nLeftMargin, nTopMargin, nRightMargin, nBottomMargin);

				StateListDrawable bkDrawable = SBAssetState.obtainStatesDrawable(imageStates, _context.getResources());

				if (Build.VERSION.SDK_INT >= 16) // Build.VERSION_CODES.JELLY_BEAN
					assetView.setBackground(bkDrawable);
				else
					assetView.setBackgroundDrawable(bkDrawable);
			} else
				assetView.setImageDrawable(SBAssetState.obtainStatesDrawable(imageStates, _context.getResources()));

		}

		return assetView;

	}

	/**
	 * Slices a sprite strip of equal cells. Vertical example: height 200 with 4 states gives
	 * 50-pixel cells, and index 2 starts at y 100. Integer division drops leftover rows or
	 * columns.
	 */
	private Bitmap getImageDrawable(Bitmap main_bitmap, int bitmap_index) {

		Bitmap bitmap_drawable = null;

		if (null == main_bitmap) {
			SpmLogger.LOGString(TAG, "Cannot crop. Bitmap is null");
			return bitmap_drawable;
		}

		// -1 is an 'invalid' index that will cause the crop below to fail whatever the image params. This will be treated as an error only when image
		// count >1
		if (-1 == bitmap_index) {
			SpmLogger.LOGString(TAG, "Invalid Index");
			return bitmap_drawable;
		}

		int image_width = main_bitmap.getWidth();
		int image_height = main_bitmap.getHeight();

		int crop_x = 0, crop_y = 0, crop_width = 0, crop_height = 0;

		int state_count = _assetInfo.getImageCount();
		// Guards the division below.
		if (0 == state_count) // image is invalid
			return bitmap_drawable;

		if (ORIENTATION_VERTICAL.equals(_assetInfo.getOrientation())) {
			crop_x = 0;
			crop_width = image_width;
			crop_height = image_height / state_count;
			crop_y = bitmap_index * crop_height;

			// Check if crop_y plus crop_height exceeds the actual height of image
			if ((crop_y + crop_height) > image_height) {
				SpmLogger.LOGString(TAG, "Cannot crop image_height : " + image_height + " crop_y " + crop_y);
				SpmLogger.LOGString(TAG, "Cannot crop bitmap_index : " + bitmap_index + " state_count " + state_count);
				// An index past the end falls back to the last cell instead of failing the crop.
				crop_y = (state_count - 1) * crop_height;// set to be cropping the last image
			}

		} else {
			crop_width = image_width / state_count;
			crop_height = image_height;
			crop_x = (bitmap_index * crop_width);
			crop_y = 0;

			// Check if crop_x plus crop_width exceeds the actual width of image
			if ((crop_x + crop_width) > image_width) {
				SpmLogger.LOGString(TAG, "Cannot crop image_width : " + image_width + " crop_x " + crop_x);
				SpmLogger.LOGString(TAG, "Cannot crop bitmap_index : " + bitmap_index + " state_count " + state_count);
				crop_x = (state_count - 1) * crop_width;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(main_bitmap, crop_x, crop_y, crop_width, crop_height);

		if (null == bitmap) {
			SpmLogger.LOGString(TAG, "Cannot crop. Bitmap is null");
			return bitmap_drawable;
		}

		bitmap_drawable = bitmap;

		return bitmap_drawable;
	}

	/**
	 * Builds the hit region from runs of pixels not exactly 0 (fully transparent black), one
	 * 1-pixel-high rectangle per run, in control coordinates.
	 */
	private void getActiveRegion(Bitmap unScaledBitmapState) {

		// The region is mapped to the scaled image so generate active region from scaled image
		Bitmap buttonState = getScaledBitmap(unScaledBitmapState);
		if (buttonState != null) {
			_scaledActiveRegion = new Region();

			int bmWidth = buttonState.getWidth();
			int bmHeight = buttonState.getHeight();
			int[] rgbStream = new int[bmWidth * bmHeight];

			buttonState.getPixels(rgbStream, 0, bmWidth, 0, 0, bmWidth, bmHeight);

			Rect scRegion = new Rect(0, 0, 0, 0);
			for (int row = 0; row < bmHeight; row++) {
				int col = 0;
				while (col < bmWidth) {

					// Skip blank pixels to the start of the next run.
					while ((col < bmWidth) && (compareColors(rgbStream[row * bmWidth + col], BLANK))) {
						col++;
					}

					int colStart = col;
					while ((col < bmWidth) && (!compareColors(rgbStream[row * bmWidth + col], BLANK))) {
						col++;
					}

					// A row ending in blank pixels leaves colStart at bmWidth and adds nothing.
					if (colStart < bmWidth) {
						scRegion.left = colStart;
						scRegion.top = row;
						scRegion.right = col;
						scRegion.bottom = scRegion.top + 1;

						_scaledActiveRegion.union(scRegion);
					}
				}
			}

		}
	}

	/**
	 * Returns null when the control has no positive size, which leaves the region unset.
	 */
	private Bitmap getScaledBitmap(Bitmap unScaledBitmapState) {
		int bitmapWidth = unScaledBitmapState.getWidth();
		int bitmapHeight = unScaledBitmapState.getHeight();

		Bitmap scaledBitmap = null;

		if (_controlInfo != null) {
			int controlWidth = _controlInfo.getWidth();
			int controlHeight = _controlInfo.getHeight();

			if (controlWidth > 0 && controlHeight > 0)
			{
				// Compute scaled image drawindex matrix;
				RectF mTempSrc = new RectF();
				RectF mTempDst = new RectF();

				// Create draw matrix for translation and scaling
				mTempSrc.set(0, 0, bitmapWidth, bitmapHeight);
				mTempDst.set(0, 0, controlWidth, controlHeight);

				Matrix mDrawMatrix = new Matrix();
				// CENTER keeps the aspect ratio and centres the image, e.g. 50x100 into 100x100
				// keeps scale 1 with a 25-pixel x offset; the uncovered border stays 0 and so
				// falls outside the region.
				mDrawMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);

				// Pre-scale the image
				scaledBitmap = Bitmap.createBitmap(controlWidth, controlHeight, Bitmap.Config.ARGB_4444);

				// Check for failure case
				if (scaledBitmap == null) {
					scaledBitmap = null;
				} else {
					Canvas canvas = new Canvas();
					canvas.setBitmap(scaledBitmap);
					canvas.concat(mDrawMatrix);

					Paint paint = new Paint();
					paint.setFilterBitmap(true);
					paint.setAntiAlias(true);

					Rect srcR = new Rect(0, 0, bitmapWidth, bitmapHeight);
					// The destination equals the source size because the canvas matrix already
					// applies the scale.
					RectF dstR = new RectF(0, 0, bitmapWidth, bitmapHeight);

					canvas.drawBitmap(unScaledBitmapState, srcR, dstR, paint);

				}
			}
		}

		return scaledBitmap;
	}

	private boolean compareColors(int color1, int color2) {
		return color1 == color2;
	}

	/**
	 * Coordinates are in the scaled control space the region was built in. With no region this
	 * always returns false.
	 */
	public boolean contains(int x, int y) {
		boolean retVal = false;
		if (_scaledActiveRegion == null) {
			return retVal;

		}

		// With margins any point counts as a hit once a region exists.
		if (_assetInfo.hasMargins()) {
			// The button contains margins so ignore hit detection test. If this proves to be an issue we will need to check for the containment within
			// the active region plus margins.
			retVal = true;
		} else {
			retVal = _scaledActiveRegion.contains(x, y);
		}
		return retVal;
	}

	/**
	 * Converting px to sp for an image based label
	 * 
	 * @param context
	 * @param px
	 *            pixels (px)
	 */
	public float pixelsToSp(Context context, Float px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return px / scaledDensity;
	}

	private TextView getAssetTextView() {

		TextView assetView = new TextView(_context);
		assetView.setTextSize(pixelsToSp(_context, _assetInfo.getFontSize()));

		final SBImageDrawStateMap stateMap = _assetInfo.getImageStateMap(_layoutIndex, _controlIndex);

		// A missing state map yields no text view.
		if (stateMap == null) {
			assetView = null;
		} else {
			// colors and controlStates must grow together, since ColorStateList pairs them by
			// index. Text has no selected colours.
			ArrayList<Integer> colors = new ArrayList<Integer>();
			ArrayList<int[]> controlStates = new ArrayList<int[]>();

			SBImageDrawState draw_state = stateMap.getState(ERemoteImageState.EImageState_Normal);

			if (null != draw_state) {
				colors.add(draw_state.getColor());
				final int[] statesNormal = { -STATE_PRESSED, -STATE_SELECTED, STATE_ENABLED };
				controlStates.add(statesNormal);
			}

			draw_state = stateMap.getState(ERemoteImageState.EImageState_Pressed);

			if (null != draw_state) {
				colors.add(draw_state.getColor());

				final int[] statePressed = { STATE_PRESSED, -STATE_SELECTED, STATE_ENABLED };
				controlStates.add(statePressed);
			}

			draw_state = stateMap.getState(ERemoteImageState.EImageStateDisabled);

			if (null != draw_state) {
				colors.add(draw_state.getColor());

				final int[] statesDisabled = { -STATE_ENABLED };
				controlStates.add(statesDisabled);
			}

			int[][] states = new int[controlStates.size()][];
			for (int i = 0; i < controlStates.size(); i++) {
				states[i] = controlStates.get(i);
			}

			int cnt = 0;
			int colorsArr[] = new int[colors.size()];
			for (Integer iter : colors) {
				colorsArr[cnt++] = iter;
			}

			assetView.setTextColor(new ColorStateList(states, colorsArr));

			assetView.setText(_controlInfo.getText());

			// This is taken from the asset info.
			String textAlignment = _assetInfo.getAssetAlignment();

			if (TEXT_ALIGNMENT_CENTER.equals(textAlignment)) {
				assetView.setGravity(Gravity.CENTER);
			} else if (TEXT_ALIGNMENT_LEFT.equals(textAlignment)) {
				assetView.setGravity(Gravity.LEFT);
			} else if (TEXT_ALIGNMENT_RIGHT.equals(textAlignment)) {
				assetView.setGravity(Gravity.RIGHT);
			} else {
				// Null or unknown alignment falls back to centre.
				assetView.setGravity(Gravity.CENTER);
			}
		}
		return assetView;
	}

	/**
	 * Loads the background/foreground from the file location specified by the attributes fields
	 * 
	 * @return the asset wrapper instance representing the asset to be drawn.
	 */
	public View getAssetView() {

		/*
		 * Sequentially setup the image assets and the text assets.
		 */
		if (ASSET_TYPE_IMAGE.equals(_assetInfo.getAssetType())) {
			_assetView = getAssetImageView();
		} else if (ASSET_TYPE_TEXT.equals(_assetInfo.getAssetType())) {
			_assetView = getAssetTextView();
		}

		return _assetView;
	}

	/**
	 * Return the asset view active regions rect top. Is used to used by the parent container to generate a transparent region surrounding the view. Useful in
	 * cases where there are margins.
	 * 
	 */

	public int getActiveRegionRectTop() {
		int top = 0;
		if (_scaledActiveRegion != null) {

			Rect rect = _scaledActiveRegion.getBounds();
			top = rect.top;

		}
		return top;
	}

	public int getActiveRegionRectLeft() {
		int left = 0;
		if (_scaledActiveRegion != null) {

			Rect rect = _scaledActiveRegion.getBounds();
			left = rect.left;

		}
		return left;
	}

	public boolean hasSelectedState() {
		return _hasSelectedState;
	}

	// A regular button can be moved to a selected state if there is a 4th image state.
	public void setSelectedState(boolean state) {
		_hasSelectedState = state;
	}

}
