/*
 * Custom view that draws a row of evenly spaced filled dots followed by a line of white text, all
 * centered vertically. Its measured width grows with the dot count and the measured text bounds,
 * while the height is taken straight from the parent's spec. setDisplayText and showDots update
 * state and call invalidate to redraw.
 */
package com.renvito.slingPlayer.CustomUnitControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class SBConnectionStatistics extends View
{
	/**
	 * Gap in pixels before the first dot, between dots, and after the dots and text.
	 */
	private static final int PADDING = 13;
	private static final int DOT_RADIUS = 6;
    private String _textDisplay = "";
    private Paint _paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _paintDrawing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int _numberOfDots = 0;
    private boolean _bShowDots = true;
    private Rect _rectTextBounds;

    public SBConnectionStatistics(Context context, int numberOfDots){
        super(context);
        _paintDrawing.setColor(0xFF5ADEFF);
        _paintText.setColor(Color.WHITE);
        _paintText.setTextAlign(Paint.Align.CENTER);
        _numberOfDots = numberOfDots;
        _rectTextBounds = new Rect();
    }
    
    public void setDisplayText(String textDisplay){
        _textDisplay = textDisplay;
        // Bounds are measured once here with the text paint and reused by onMeasure for width and
        // by onDraw for vertical centering.
        _paintText.getTextBounds(_textDisplay, 0, _textDisplay.length(), _rectTextBounds);
        invalidate();
    }
    
    /**
     * This method decides whether to show the dots. Default value is true
     * @param bShowDots boolean whether to show
     * @param numberOfDots the number of dots
     * @param dotColor the color to be used to show the dots
     */
    public void showDots(boolean bShowDots, int numberOfDots, int dotColor){
    	// A non-positive count ignores the whole call, so the show flag and color stay unchanged
    	// too.
    	if(numberOfDots > 0){
    		_bShowDots = bShowDots;
        	_numberOfDots = numberOfDots;
        	_paintDrawing.setColor(dotColor);
        	invalidate();
    	}	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Spec sizes are used whatever the measure mode; the width is replaced only when dots are
        // shown.
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
 
        if(_bShowDots && _numberOfDots > 0){
            // Each dot takes its diameter plus one padding, plus a trailing padding: with 3 dots,
            // (12 + 13) * 3 + 13 = 88 pixels.
            desiredWidth = (DOT_RADIUS*2 + PADDING)*_numberOfDots + PADDING;
        }
        if(null != _rectTextBounds){
            // Text width plus one padding is added on top, e.g. 88 + 40 + 13 = 141 for
            // 40-pixel-wide text; with dots hidden it is added to the parent's spec width instead.
            desiredWidth += _rectTextBounds.width() + PADDING;
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int xOffset = PADDING;
        int yOffset = getHeight() / 2;
                
        if(true == _bShowDots){
        	for(int i=0; i<_numberOfDots; i++){
                  canvas.drawCircle(xOffset, yOffset, DOT_RADIUS, _paintDrawing);
                  // After the loop xOffset sits one step past the last dot, and the text is
                  // centered on that x because the paint uses CENTER alignment.
                  xOffset += DOT_RADIUS*2 + PADDING;
              }
        }
        canvas.drawText(_textDisplay, xOffset, yOffset + _rectTextBounds.height() / 2  - 2, _paintText);
    }
}
