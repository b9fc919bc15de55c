/*
 * A Drawable that passes its bounds, level and drawing straight to an inner progress drawable
 * loaded by resource name, so the level set on this object is what fills the bar. Opacity is read
 * from the inner drawable. Transparency changes only through the eTransparency overload of
 * setAlpha, because the int setAlpha and setColorFilter have empty bodies.
 */
package com.renvito.slingPlayer.Widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;

public class SpmVolumeBar extends Drawable{

	private Drawable mProgress;
	
	enum eTransparency
	{
		/**
		 * Alpha on Android's 0 to 255 scale: 0 draws nothing, 125 about half visible, 255 fully
		 * opaque.
		 */
		TRANSPARENT_ALPHA(0),
		TRANSLUCENT_ALPHA(125),
		OPAQUE_ALPHA(255);
		
		int m_Val;
		eTransparency(int a_Value)
		{
			m_Val = a_Value;
		}
		public int getValue()
		{
			return m_Val;
		}
	}
	
	final static int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
	final static int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
		
	public SpmVolumeBar(Resources res,Context a_Context) {
		
		int progressBarId = SpmAppUtils.getFileResourceID(a_Context, "drawable", "progressbar", false);
		mProgress = res.getDrawable(progressBarId);
	}

    @Override protected void onBoundsChange(Rect bounds) {
    	mProgress.setBounds(bounds);
    }
    
    @Override public boolean isStateful() {
        return true;
    }

    @Override protected boolean onLevelChange(int level) {
    	// The inner drawable's answer tells the framework whether the level change needs a redraw.
    	return mProgress.setLevel(level);
    }

    @Override
    public void draw(Canvas canvas) {
    	mProgress.draw(canvas);
    }

    public int getOpacity() {
    	return mProgress.getOpacity();
    }

    public void setAlpha(int alpha) {
    	
    }
    
    public void setColorFilter(ColorFilter cf) 
    {
    	
    }

    /**
     * Sets the alpha value of the progress drawable from an {@link eTransparency} value
     * @param aTransparencyVal
     */
    public void setAlpha(eTransparency aTransparencyVal)
    {
    	// For example TRANSLUCENT_ALPHA sets alpha 125 on the inner drawable; invalidateSelf then
    	// asks the host view to redraw with it.
    	mProgress.setAlpha(aTransparencyVal.getValue());
    	invalidateSelf();
    }
    
}
