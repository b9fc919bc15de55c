/*
 * Custom view that draws the EPG time ruler: a background fill and labels every 30 minutes from
 * the start to the end time given to setSlotInterval. onDraw derives pixels per minute from the
 * current width and interval length. getCanvasLocation uses that scale, so it must be set before
 * any position is computed. Height comes from a dimension resource read in initHeader, and width
 * comes from the measure spec, preferring the display width.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.renvito.slingPlayer.slingPlayerCore2.R;

public class TimeslotHeader extends View {
    /**
     * These static fields are overwritten by each instance's initHeader with resource values, so
     * all instances share them.
     */
    static private float HEADER_HEIGHT = 25;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int SLOT_GAP = 30;
    private static final int BOTTOM_PADDING = 10;
    private static final float LEFT_PADDING = 0.0f;

    private static final int COLOR_TEXT = Color.rgb(125, 164, 184);
    private static final int COLOR_BACKGROUND = Color.rgb(58, 65, 71);
    
    static private float PAINT_TEXT_SIZE = 16;
    
    private static int headerHeight = 50;
    
    
    private float _pixelsPerMinute;

    private Paint  _paint;

    private Time   _startSlotTime;
    private Time   _endSlotTime;

    private Context _context;

    public TimeslotHeader(Context context) 
    {
        super(context);
        _context = context;
        
        initHeader();
    }
    
    public TimeslotHeader(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        _context = context;
        
        initHeader();
    }
    
    public TimeslotHeader(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        _context = context;
        
        initHeader();
        
    }

    /**
     * Keeps the given Time references without copying them and does not redraw; the new interval
     * shows on the next onDraw.
     */
    public void setSlotInterval(Time start_time, Time end_time) 
    {
        _startSlotTime = start_time;
        _endSlotTime = end_time;
    }

    private void initHeader() 
    {
        Resources res = getResources();

        HEADER_HEIGHT = res.getDimension(R.dimen.time_slot_header_height);
        
        PAINT_TEXT_SIZE = res.getDimension(R.dimen.time_slot_header_text_size);
        
        _paint = new Paint();
        _paint.setColor(COLOR_TEXT);
        _paint.setTextSize(PAINT_TEXT_SIZE);
        _paint.setTypeface(Typeface.DEFAULT_BOLD);
        _paint.setAntiAlias(true);
        
        float density = _context.getResources().getDisplayMetrics().density;
        
        // The rounded pixel height serves as the measured height and as the base for the label
        // baseline.
        headerHeight = Math.round(HEADER_HEIGHT );

    }

    /**
     * Times before the start map to the left edge, times at or after the end map to the view
     * width, and times in between map to minutes since the start times the scale. If monthDay
     * differs, one day of 24 hours is added. Example: start 23:30, time 00:15 next day gives
     * hour_diff 0+24-23 = 1, minutes 60+(15-30) = 45, and 180 px at 4 px per minute.
     */
    private float getCanvasLocation(Time time) {
        float location = 0;

        if (time.before(_startSlotTime)) {
            location = LEFT_PADDING;
        } else if (time.before(_endSlotTime)) {
            int hour_diff = 0;
            
            if (_startSlotTime.monthDay != time.monthDay)
            {
                hour_diff = time.hour + HOURS_PER_DAY - _startSlotTime.hour;
            }
            else  
            {
                hour_diff = time.hour - _startSlotTime.hour;
            }
            
            int program_duration_min = (hour_diff * MINUTES_PER_HOUR) + (time.minute - _startSlotTime.minute);
            
            location = (program_duration_min * _pixelsPerMinute) + LEFT_PADDING;
        } else {
            location = getWidth();
        }

        return location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
    	
    	if(_startSlotTime != null && _endSlotTime != null )
    	{
    		
    		int hour_diff = 0;
    		
    		if(_endSlotTime.monthDay != _startSlotTime.monthDay)
    		{
    			hour_diff = _endSlotTime.hour + HOURS_PER_DAY - _startSlotTime.hour;
    		}
    		else
    		{
    			hour_diff = _endSlotTime.hour - _startSlotTime.hour;
    		}
    		
    		// Example: 20:00 to 22:00 gives 120 minutes, so a width of 960 gives 8 pixels per
    		// minute. Equal start and end give an infinite scale, but then the label loop does not
    		// run.
    		int total_minutes = (hour_diff * MINUTES_PER_HOUR) + (_endSlotTime.minute - _startSlotTime.minute);
    		
    		_pixelsPerMinute = (getWidth() * 1.0f) / total_minutes;
    	}
    	
    	
    	//Set the header background color
    	canvas.drawColor(COLOR_BACKGROUND);
    	
    	// The background is painted even when no interval is set.
    	if (_startSlotTime == null || _endSlotTime == null)
    	{
    		return;
    	}
    	
    	// Works on a copy so advancing it leaves _startSlotTime unchanged.
    	Time temp = new Time(_startSlotTime);
        
        while(temp.before(_endSlotTime)) 
        {
        	String time_string = EPGUtils.getReadableTime(temp);
        	// Each label's left edge sits at its slot position, with the baseline BOTTOM_PADDING
        	// above the header's bottom.
        	canvas.drawText(time_string, getCanvasLocation(temp)- LEFT_PADDING, headerHeight - BOTTOM_PADDING, _paint);
            temp.minute += SLOT_GAP;
            // Normalizing carries minute overflow into the hour and day, ignoring daylight saving;
            // for example 20:30 plus 30 becomes 21:00.
            temp.normalize(true);
        }
        
        //At the end draw the last slot time
        canvas.drawText(_endSlotTime.hour + ":" + _endSlotTime.minute, getCanvasLocation(_endSlotTime), 0, _paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
                
        setMeasuredDimension(measureWidth(widthMeasureSpec), headerHeight);
    }

    /**
     * The preferred width is the full display width in pixels.
     */
    private int measureWidth(int measureSpec) 
    {
        WindowManager windowManager = (WindowManager) _context
                .getSystemService(Context.WINDOW_SERVICE);
        Display       display       = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        
        int preferred = outSize.x;

        return getMeasurement(measureSpec, preferred);
    }


    /**
     * EXACTLY uses the given size, AT_MOST caps the preferred size at it, and UNSPECIFIED uses the
     * preferred size.
     */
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
                // Take the minimum of the preferred size and what we were told
                // to be.
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }

        return measurement;
    }

    /**
     * Returning true claims every touch gesture, so the rest of the gesture comes here and the
     * event goes no further up the parent chain.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        return true;
    }
}
