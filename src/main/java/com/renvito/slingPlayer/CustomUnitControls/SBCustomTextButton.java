/*
 * Measures itself to the parent's width and, for height, a quarter of the display height unless
 * the spec fixes or caps it.
 */
package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/*
 * Button that draws its text rotated by a configurable angle,
 * with an optional bitmap drawn near its bottom edge.
 */
public class SBCustomTextButton extends Button
{

	/**
	 * Text size in dp, converted to pixels in onDraw by screen density with rounding, e.g. 15 *
	 * 2.0 + 0.5 gives 30 pixels.
	 */
	private static final int TEXT_HEIGHT = 15;
	/**
	 * Left offset of the optional bitmap in dp; at density 2.0 it becomes 20 pixels.
	 */
	public static final int DIPS_TO_DRAW = 10;
	
	/**
	 * Degrees used by onDraw; the upward case rotates by the negative of this value.
	 */
	private int mRotationAngle = 90;
	private String mTextToShow = null;
	private Paint mPaint = null;
	private Context mContext = null;
	private Boolean mDrawTextDownward = false;
	private Bitmap mDrawable = null;
	/**
	 * Holds the text pre-rendered off-screen; it is built once, on the first draw after text is
	 * set, and reused on every later draw.
	 */
	private Bitmap mTextBitmap = null;
	private Canvas mCanvas = null;
		
	public SBCustomTextButton(Context context) {
			super(context);
			mContext = context;
	}

	public SBCustomTextButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
	}

	public void SetBitmap(int aBitmapRes){
		mDrawable = BitmapFactory.decodeResource(mContext.getResources(), aBitmapRes);
	}
	
	public void SetRotationAngle(int aAngle){
		mRotationAngle = aAngle;
	}
	
	public void SetTextResource(int aTextResource, boolean aTextIsDownward){
		// The resource text is cast to String, so styled text from the resource would not fit this
		// cast.
		mTextToShow = (String) mContext.getResources().getText(aTextResource);
		mDrawTextDownward = aTextIsDownward;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width is the parent's spec size in every mode; only the height goes through
		// getMeasurement.
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
	private int measureWidth(int measureSpec)
	{
		int preferred = 30; //dummy value
		return getMeasurement(measureSpec, preferred);
	}

	private int measureHeight(int measureSpec)
	{
		WindowManager w = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		Display d = w.getDefaultDisplay();  
		Point outSize = new Point();
		d.getSize(outSize);

		// For a 1920-pixel-tall display the preferred height is 480; under an AT_MOST spec of 300
		// the result is 300.
		int preferred = outSize.y/4;
		return getMeasurement(measureSpec, preferred);
	}

	private int getMeasurement(int measureSpec, int preferred)
	{
		int specSize = MeasureSpec.getSize(measureSpec);
		int measurement = 0;

		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.EXACTLY:
			// This means the width of this view has been given.
			measurement = specSize;
			break;
		case MeasureSpec.AT_MOST:
			// Take the minimum of the preferred size and what we were told to be.
			measurement = Math.min(preferred, specSize);
			break;
		default:
			measurement = preferred;
			break;
		}

		return measurement;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			float scale = mContext.getResources().getDisplayMetrics().density;
			int sizeinPixel =  (int) (TEXT_HEIGHT * scale + 0.5f);
			
		 	super.onDraw(canvas);
		 	if(mPaint == null)
		 		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		 	
		 	if(mTextBitmap == null && mTextToShow != null)
		 	{
		 		// Width and height are swapped so that, once rotated by 90 degrees, the bitmap
		 		// covers the view exactly: a 100x400 view gets a 400x100 bitmap.
		 		mTextBitmap = Bitmap.createBitmap(getHeight(), getWidth(), Bitmap.Config.ARGB_8888);
		 		mCanvas = new Canvas(mTextBitmap);
		 		mPaint.setColor(Color.WHITE);
		 		mPaint.setTextSize(sizeinPixel);
		 		// Centers the text horizontally within the bitmap, which after rotation runs along
		 		// the view's height.
		 		int lStartingXCoordinate = (mTextBitmap.getWidth() - (int)(mPaint.measureText(mTextToShow))) / 2;
		 		mCanvas.drawText(mTextToShow, lStartingXCoordinate, mTextBitmap.getHeight()/2, mPaint);
		 	}
		 	
		 	mPaint.setTypeface(Typeface.SANS_SERIF);
		 	mPaint.setColor(Color.WHITE);
	        mPaint.setTextSize(sizeinPixel);
	   
	        SpmLogger.LOGString("SBCustomTextButton", mTextToShow);
	        int XinPixels = (int) ((DIPS_TO_DRAW * scale) + 0.5f);
	        // The bitmap is placed XinPixels from the left and YinPixels above the bottom edge.
	        int YinPixels = (int) ((mContext.getResources().getDimensionPixelOffset(R.dimen.dpad_record_icon_Y_val) * scale) + 0.5f);
	        
	        if(mDrawable != null)
	        {
	        	canvas.drawBitmap(mDrawable, XinPixels, getHeight() - YinPixels, mPaint);
	        }
	        
	        // The save and restore pair keeps the translate and rotate below from affecting any
	        // later drawing on this canvas.
	        canvas.save();
	        if(mDrawTextDownward){
		        if(mTextToShow != null){	        	
			        // Moving the origin to the top-right corner and rotating clockwise makes the
			        // bitmap's x axis run down the right edge, so the text reads top to bottom.
			        canvas.translate(getWidth(), 0);
			        canvas.rotate(mRotationAngle);
			        canvas.drawBitmap(mTextBitmap, 0, 0, mPaint);
		        }
	        }
	        else{
	        	if(mTextToShow != null){
	        		// Moving the origin to the bottom-left and rotating the other way makes the
	        		// text read bottom to top; the bitmap is shifted 4 pixels in from the left
	        		// edge.
	        		canvas.translate(4, getHeight());
	        		canvas.rotate(-mRotationAngle);
	        		canvas.drawBitmap(mTextBitmap, 0, 0, mPaint);
	        	}
	        }
	        canvas.restore();
    }
}
