/*
 * Draws one channel's row of an EPG grid as a custom View and turns taps on it into program or DVR
 * actions. The row maps the window set by setTimeInterval onto the view's width, and onDraw lays
 * out one cell per program, or a single full-width placeholder cell. Each tappable cell's
 * rectangle is stored in _drawnProgramMap while drawing, and onTouchEvent hit-tests against that
 * map. Delayed Handler runnables then highlight the touched cell, report a long press, or hand the
 * chosen program or DVR entry to the PageLoader. setTimeInterval must run before the first draw,
 * and the PageLoader supplies the cell backgrounds.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Widgets.EPG.Notification.SpmEPGNotification;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * setPageLoader, setTimeInterval, setChannelForSlot and setItemType configure the row from
 * outside; without a PageLoader no backgrounds are drawn and taps do nothing.
 */
@TargetApi(5)
public class ProgramRow extends View {
    private static final String TAG = "ProgramRow";
    private static final int POINTER_ID_0 = 0;
    private static final float BORDER_WIDTH  = 1.0f;
    /**
     * Static, so initView overwrites it from resources and every instance shares the last value
     * read; onMeasure uses it as the fixed row height.
     */
    private static float PROGRAM_HEIGHT     = 86.0f;
    private static final float PROGRAM_CELL_GAP = 0.0f;
    private static float PROGRAM_PADDING_TOP = 40.0f;
    private static float REMINDER_PADDING_TOP = 10.0f;
    private static final float PROGRAM_PADDING_LEFT = 15.0f;
    private static final float PROGRAM_PADDING_RIGHT = 5.0f;
    private static float DESCRIPTION_PROGRAM_GAP = 25.0f;
    private static final float ROUNDED_RECT_RADIUS = 2.0f;
    private static float PROGRAM_NAME_SIZE = 25.0f;
    private static float PROGRAM_DESCRIPTION_SIZE = 20.0f;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int HOURS_PER_DAY = 24;
    private static final int TAP_TIMEOUT = 80;
    private static final int COLOR_EPG_PROGRAM_DESRIPTION = 0xffffffff;
    private static final int PROGRAM_START_TIMEOUT = 100;
    private static  int COLOR_EPG_PROGRAM_NAME_TEXT = 0xff5adeff;

    private static  int COLOR_EPG_PROGRAM_NAME_TEXT_SELECTED = 0xffffffff;
    private static  int COLOR_EPG_PROGRAM = 0xff2b3039;

    private Time _startTime;
    private Time _endTime;

    /**
     * Width of one minute of the time window, recomputed on each onDraw and read by
     * getCanvasLocation.
     */
    private float _pixelsPerMinute;
    private TextPaint _textPaint = null;
    /**
     * Scratch rectangle for the cell being drawn; the reminder-icon helpers read its right edge,
     * so they must run after drawProgram has set it.
     */
    private RectF _dest = new RectF();

    private int COLOR_EPG_PROGRAM_TIME = 0xffcccccc;
    private SpmChannel _programChannel;
    /**
     * Static and decoded once for all rows, on the first initView that finds it null.
     */
    private static Bitmap _reminderBitmap = null;

    /**
     * Rebuilt on every draw: maps a copy of each tappable cell's bounds to its SpmProgram, or to
     * the label String for a special row.
     */
    private  HashMap<RectF, Object> _drawnProgramMap = new HashMap<RectF, Object>();

    private PageLoader _pageLoader;

    /**
     * Holds an SpmProgram, a String from a special cell, or null; the runnables read it after the
     * touch ends.
     */
    private Object _selectedProgram;
    private Handler _handler = new Handler();
    private Runnable _selectRunnable;
    private Runnable _programSelectedRunnable;

    private Runnable _longTouchRunnable;
    private boolean _isLongPress = false;
    /**
     * One of ITEM_NONE, ITEM_DVR or ITEM_EMPTY; it decides in onDraw whether a special full-width
     * cell replaces the program list.
     */
    private int _itemType = ITEM_NONE;

    public static final int ITEM_NONE = 0;
    public static final int ITEM_DVR = 1;
    public static final int ITEM_EMPTY = 2;

    private boolean _deSelected = false;
    private Resources _resources = null;
    private String _epgDvrListingString = null;
    private String _epgDvrLoadingString = null;
    private String _epgNoScheduledPrograms = null;
    private Drawable _selectionStateDrawable = null;
    private Rect _srcRect = new Rect();
    /**
     * Replaced in initView by the platform's long-press timeout.
     */
    private int _longTouchTimeOut = 500;
    private float _lastMotionX;
    private int _touchSlop;
    private ProgramRow _programRowObj = null;
    private Context _context;

    public ProgramRow(Context context) {
        super(context);
        _context = context;
        initView();
    }

    public ProgramRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        initView();
    }    

    public ProgramRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        initView();
    }
    
    public void setPageLoader(PageLoader pageloader)
    {
         _pageLoader = pageloader;
    }

    /**
     * Runs from every constructor, so the shared static sizes and color are reloaded from
     * resources each time a row is created.
     */
    public void initView() 
    {
        Resources res = getResources();
        PROGRAM_HEIGHT = res.getDimension(R.dimen.row_height); 
        PROGRAM_NAME_SIZE = res.getDimension(R.dimen.program_name_size);
        PROGRAM_DESCRIPTION_SIZE = res.getDimension(R.dimen.program_description_size);
        PROGRAM_PADDING_TOP = res.getDimension(R.dimen.program_padding_top);
        DESCRIPTION_PROGRAM_GAP = res.getDimension(R.dimen.description_pgm_gap);
        COLOR_EPG_PROGRAM_NAME_TEXT = res.getColor(R.color.epg_program_name_text_color);
        _textPaint = new TextPaint();      
        _textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
        _textPaint.setTextSize(PROGRAM_NAME_SIZE);
        _textPaint.setAntiAlias(true);
        
       // Posted shortly after a touch lands on a cell, so the highlight appears only after a brief
       // delay and can be cancelled by a horizontal move.
       _selectRunnable = new Runnable() {
            public void run() {
                invalidate();
            }
        };

       // Posted on touch-up when no long press happened; it acts only if a selection is still
       // pending, so a drag or a long press turns it into a no-op.
       _programSelectedRunnable = new Runnable() {
            public void run() {
            	SpmLogger.LOGString(TAG, "ProgramSelectedRunnable");
                // Empty-schedule rows never start anything, even when a String was selected on
                // them.
                if ((null != _selectedProgram) && (null != _pageLoader) && (_itemType != ITEM_EMPTY)){
                    if (_selectedProgram instanceof SpmProgram) {

                    	TabView.IEPGTab currentTab = _pageLoader.getCurrentEPGTab();
                    	
                    	// Taps made from the favourites tab are counted for analytics before the
                    	// switch.
                    	if(currentTab.compareTo(TabView.IEPGTab.TAB_FAVOURITES) == 0){
                    		SlingAnalytics.incrementFavButtonCount();
                    	}
                    	_pageLoader.switchToProgram(_programChannel, (SpmProgram)_selectedProgram);
                        if(null!=_programChannel){
                        	 SpmLogger.LOGString(TAG, "ProgramSelectedRunnable channel = " + _programChannel.GetNumber());
                        }
                        
                        if(null!=_selectedProgram){
                        	 SpmLogger.LOGString(TAG, "ProgramSelectedRunnable _selectedProgram = " + ((SpmProgram)_selectedProgram).GetName());
                        }
                    } else {
                        // A non-program selection can only be the String of a special cell, which
                        // opens the DVR listing.
                        _pageLoader.switchToDVR();
                    }
                    // Clearing the selection and redrawing removes the highlight once the action
                    // has been handed off.
                    _selectedProgram = null;
                    invalidate();
                }
            }
        };

        // Fires after the long-press timeout unless touch-up cancels it first; it marks the
        // gesture as a long press so that touch-up skips the normal selection.
        _longTouchRunnable = new Runnable() {
            public void run() {
                _isLongPress = true;
                if (_selectedProgram instanceof SpmProgram && null != _pageLoader) {
                    _pageLoader.onProgramLongPressed(_programChannel, (SpmProgram)_selectedProgram, _programRowObj);
                }
                // Cleared even when no program was pressed, so a later touch-up post finds nothing
                // to select.
                _selectedProgram = null;
            }
        };
        
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Pixel distance a finger may move before ACTION_MOVE treats the gesture as a drag.
        _touchSlop = configuration.getScaledTouchSlop();
        _longTouchTimeOut = ViewConfiguration.getLongPressTimeout();
        _programRowObj = this;
        
        if(_reminderBitmap == null)
        {
        	_reminderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_reminder);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Both times define the span the row's width covers; onDraw dereferences them, so this must be
     * called before the view is drawn.
     */
    public void setTimeInterval(Time start_time, Time end_time) 
    {
        _startTime = start_time;
        _endTime = end_time;
    }
    
    public void setChannelForSlot(SpmChannel channel) 
    {
        _programChannel = channel;
    }
    
    @Override 
    protected void onDraw(Canvas canvas)
    {
    	clearMap();
        int total_minutes = 0;
        
        // Crossing midnight adds 24 hours; for example 23:30 to 01:00 gives (1 + 24 - 23) * 60 +
        // (0 - 30) = 90 minutes, and 20:00 to 21:30 on one day also gives 90.
        if(_endTime.monthDay != _startTime.monthDay) {
            total_minutes = (_endTime.hour + HOURS_PER_DAY - _startTime.hour) * MINUTES_PER_HOUR
                    + (_endTime.minute - _startTime.minute);
        } else {
            total_minutes = (_endTime.hour - _startTime.hour)
                    * MINUTES_PER_HOUR
                    + (_endTime.minute - _startTime.minute);
        }
        // With a 900-pixel-wide view and 90 minutes this is 10 pixels per minute.
        _pixelsPerMinute = (float)getWidth() / total_minutes;
        if(_resources == null) {
            _resources = _context.getResources();
        }
        if(_epgDvrListingString == null) {
            _epgDvrListingString = _resources.getString(R.string.epg_dvr_listings);
        }
        if(_epgDvrLoadingString == null) {
            _epgDvrLoadingString = _resources.getString(R.string.epg_program_loading);
        }
        if(_epgNoScheduledPrograms == null) {
            _epgNoScheduledPrograms = _resources.getString(R.string.epg_no_scheduled_programs);
        }
        
        // Special item types take precedence over channel data; a missing channel shows the
        // loading label, and an empty or null program list shows the no-programs label.
        if(_itemType == ITEM_DVR) {
            drawSpecialProgram(_epgDvrListingString, canvas);
        } else if(_itemType == ITEM_EMPTY) {
            drawSpecialProgram(_epgNoScheduledPrograms, canvas);
        } else if(null == _programChannel) {
            drawEmptyProgram(_epgDvrLoadingString, canvas);
        } else if(_programChannel.getProgramArray() == null || _programChannel.getProgramArray().size() == 0) {
        	drawEmptyProgram(_epgNoScheduledPrograms, canvas);
        } else {
                    SpmProgram program = null;
                    // Each program draws at its own time position; a null entry draws the
                    // no-programs cell across the whole window.
                    ArrayList<SpmProgram> _programList = _programChannel.getProgramArray();
                    for(int i=0 ; i < _programChannel.getProgramArray().size() ; i++){
                         program = _programList.get(i);
                        if (null == program){
                            drawSpecialProgram(_epgNoScheduledPrograms, canvas);

                        }else{
                            drawProgram(program, canvas);
                        }
                    }
        }
    }
    
    /**
     * Emptied first so that taps only ever hit cells from the latest layout.
     */
    private void clearMap() {
        if(_drawnProgramMap != null) {
            _drawnProgramMap.clear();
        }
    }
    
    /**
     * Used when the time-slot header feature is on and no time text shares the cell; unlike the
     * overload below, it does not check the cell width against the icon.
     */
    private void drawBitmapOnCanvas(final Canvas canvas,final SpmProgram program, SpmChannel channel)
    {    	
		Rect srcRect = new Rect();
    	RectF dest = new RectF();
        srcRect.left = 0;
        srcRect.right = _reminderBitmap.getWidth();
        srcRect.top = 0;
        srcRect.bottom = _reminderBitmap.getHeight();

        // Places the icon at the top right of the current cell, inset by the right padding and
        // REMINDER_PADDING_TOP from the top.
        float x = _dest.right - _reminderBitmap.getWidth() - PROGRAM_PADDING_RIGHT;
        float y = REMINDER_PADDING_TOP;
        dest.left = x;
        dest.top = y;
        dest.right = _reminderBitmap.getWidth() + x;
        dest.bottom = _reminderBitmap.getHeight() + y;
        
        // Resolves an unknown reminder state from the system first, so the check below sees Set or
        // NotSet.
        checkReminderState(program, channel);
  		if( SpmProgram.EReminderStateType.EReminderSet == (program.GetReminderState()))
  		{
  			
  			long programTime = program.GetStartTime().toMillis(true);
  			// Adds two minutes to now, so a reminder is drawn only when the program starts more
  			// than two minutes from now; otherwise the else branch marks the reminder as not set.
  			long currentTime = (System.currentTimeMillis()+120000L);  
  			
  			// Updated the UI by avoiding the reminder icon for to be expired programs
  			
  			if(programTime>currentTime)
    		{
  				if(null!=canvas){
  					canvas.drawBitmap(this._reminderBitmap, srcRect,dest, null);
  				}
    		}
  			else
  			{ 
  				// To Disable the reminder, Assigned as Notset				
  				program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
  				
  			}
  		}
    }

    /**
     * Positions the cell from the program's own start and end, paints the highlighted or normal
     * background, draws the text and the reminder icon, then registers the cell for hit-testing.
     */
    private void drawProgram(final SpmProgram program, final Canvas canvas) {
        if(program == null) {
            return;
        }
        // A nameless program is drawn as a no-programs cell spanning the whole window and is not
        // registered, so it cannot be tapped.
        if(program.GetName() == null || program.GetName().length() == 0) {
            drawEmptyProgram(_epgNoScheduledPrograms, canvas);
            return;
        }
        
        Time zone_start_time = program.GetStartTime();
		String zoneId = TimeZone.getDefault().getID(); 
		// Converts both program times to the device's default zone before getCanvasLocation
		// compares them with the row's window.
		zone_start_time.switchTimezone(zoneId);
		Time zone_end_time = program.GetEndTime();
		zone_end_time.switchTimezone(zoneId);
		// getCanvasLocation clamps both edges, so a program that started before the window begins
		// at x = 0 and one that ends after it stops at the view's width.
		_dest.left = getCanvasLocation(zone_start_time)
				+ PROGRAM_CELL_GAP;
        _dest.top = 0.0f;
        _dest.right = getCanvasLocation(zone_end_time)
				- PROGRAM_CELL_GAP;
        _dest.bottom = PROGRAM_HEIGHT;

        // The highlight is an identity match against the touched SpmProgram; a String selection
        // never highlights a program cell.
        if((_selectedProgram != null) && (_selectedProgram instanceof SpmProgram)) {
            if(program == _selectedProgram){
                drawSelection(canvas, _dest);    
            }else {
                drawNormalStateBackgroud(canvas, _dest);
            }
        } else {
            drawNormalStateBackgroud(canvas, _dest);  
        }

        // Width left for text after both side paddings; the text and icon helpers use it to decide
        // what fits.
        float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT
				- PROGRAM_PADDING_RIGHT;

        _textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);

        
        _textPaint.setTextSize(PROGRAM_NAME_SIZE);


        // With the time-slot header turned off, each cell shows its own start-end range beside the
        // name, and the reminder icon is drawn only if the cell is at least as wide as the icon.
        if(!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg))
        {

        	String pgmTime = getProgramTime(program);
            float pgmTimeWidth = _textPaint.measureText(pgmTime);
            drawTextOnCanvas(canvas, program.GetName(), pgmTime, pgmTimeWidth, max_width, 0);
            drawBitmapOnCanvas(canvas , program, _programChannel, max_width);
        }
        else
        {
        	drawTextOnCanvas(canvas, program.GetName(), max_width, 0);
            drawBitmapOnCanvas(canvas , program, _programChannel);
        }

        // A copy is stored because _dest is reused for the next cell; RectF keys compare by value,
        // so two cells with identical bounds keep only the later program.
        if(_drawnProgramMap != null) {
            RectF temp = new RectF(_dest);
            _drawnProgramMap.put(temp, program);
        }
    }
    
    /**
     * Same placement and two-minute rule as the three-argument overload, except that the icon is
     * also drawn only when maxWidth is at least the icon's width; in every other case the else
     * branch sets the state to not set.
     */
    private void drawBitmapOnCanvas(final Canvas canvas, final SpmProgram program, SpmChannel channel, float maxWidth)
    {    	
		Rect srcRect = new Rect();
    	RectF dest = new RectF();
        srcRect.left = 0;
        srcRect.right = _reminderBitmap.getWidth();
        srcRect.top = 0;
        srcRect.bottom = _reminderBitmap.getHeight();

        float x = _dest.right - _reminderBitmap.getWidth() - PROGRAM_PADDING_RIGHT;
        float y = REMINDER_PADDING_TOP;
        dest.left = x;
        dest.top = y;
        dest.right = _reminderBitmap.getWidth() + x;
        dest.bottom = _reminderBitmap.getHeight() + y;
        
        checkReminderState(program, channel);
  		if( SpmProgram.EReminderStateType.EReminderSet == (program.GetReminderState()))
  		{
  			
  			long programTime = program.GetStartTime().toMillis(true);
  			long currentTime = (System.currentTimeMillis()+120000L);  
  			
  			
  			// Updated the UI by avoiding the reminder icon for to be expired programs
  			float minReqWidth = (float)_reminderBitmap.getWidth();
  			
  			if(programTime>currentTime && maxWidth >= minReqWidth)
    		{
  				if(null!=canvas){
  					canvas.drawBitmap(this._reminderBitmap, srcRect,dest, null);
  				}
    		}
  			else
  			{ 
  				// To Disable the reminder, Assigned as Notset				
  				program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
  				
  			}
  		}
    }
    
    // A reminder counts as set when its pending broadcast already exists.
    private void checkReminderState(final SpmProgram program, final SpmChannel channel){
    	// Only an unknown state is looked up, and the result is stored on the program, so later
    	// draws skip the PendingIntent query.
    	if(SpmProgram.EReminderStateType.EReminderUnknown == (program.GetReminderState()))
  		{
    		Intent intent = new Intent(_context,SpmEPGNotification.class);
    		// The data URI takes part in Intent matching, so the lookup finds only a broadcast
    		// whose URI was built from these same fields in this same order.
    		String reminderKey = channel.GetNumber() + channel.GetNetAfId() + program.GetName() + program.GetStartTime();
    		Uri data = Uri.parse("Reminder"+reminderKey);
    		intent.setData(data);
    		// FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one
    		// exists, which makes this a pure existence check.
    		PendingIntent pendingIntent = PendingIntent.getBroadcast(
					_context, 0, intent,PendingIntent.FLAG_NO_CREATE);
    		boolean isSet = (pendingIntent != null );
    		if (true == isSet )
    		{
    			program.SetReminderState( SpmProgram.EReminderStateType.EReminderSet); 
    		}
    		else
    		{
    			program.SetReminderState( SpmProgram.EReminderStateType.EReminderNotSet);
    		}
  		}
    }

    
    /**
     * Builds the suffix drawn after a program name in 12-hour form; for example a start of 13:05
     * and an end of 14:00 give "  (1:05 PM - 2:00 PM)".
     */
    private String getProgramTime(SpmProgram program)
    {
		String programStartHour = "";
		// Hour 12 stays 12 with PM, and hours 13 to 23 drop by 12.
		if (program.GetStartTime().hour >= 12) {

			String mins;
			if (("" + program.GetStartTime().minute).length() == 0)
				mins = "00";
			else if (("" + program.GetStartTime().minute).length() == 1)
				mins = "0" + program.GetStartTime().minute;
			else
				mins = ""+program.GetStartTime().minute;
				
			// Single-digit minutes were padded above, so 5 becomes "05".
			if (program.GetStartTime().hour > 12)
				programStartHour = "  (" + (program.GetStartTime().hour - 12)
						+ ":" +mins+" PM";
			else
				programStartHour = "  (" + program.GetStartTime().hour
						+ ":" + mins +" PM" ;

		} else {

			String mins;
			if (("" + program.GetStartTime().minute).length() == 0)
				mins = "00";
			else if (("" + program.GetStartTime().minute).length() == 1)
				mins = "0" + program.GetStartTime().minute;
			else
				mins = ""+program.GetStartTime().minute;

			// Midnight, hour 0, is shown as 12 AM.
			if (program.GetStartTime().hour == 0)
				programStartHour = "  (12:" + mins +" AM";
			else
				programStartHour = "  (" + program.GetStartTime().hour
						+ ":" + mins +" AM";

		}

		// The end time follows the same rules and closes the parenthesis opened by the start part.
		String programEndHour = "";
		if (program.GetEndTime().hour >= 12) {

			String mins;
			if (("" + program.GetEndTime().minute).length() == 0)
				mins = "00";
			else if (("" + program.GetEndTime().minute).length() == 1)
				mins = "0" + program.GetEndTime().minute;
			else
				mins = ""+program.GetEndTime().minute;
			
			
			if (program.GetEndTime().hour > 12)
				programEndHour = " - " + (program.GetEndTime().hour - 12) + ":"
						+ mins + " PM)";
			else
				programEndHour = " - " + program.GetEndTime().hour + ":" + mins+ " PM)";

		} else {

			String mins;
			if (("" + program.GetEndTime().minute).length() == 0)
				mins = "00";
			else if (("" + program.GetEndTime().minute).length() == 1)
				mins = "0" + program.GetEndTime().minute;
			else
				mins = "" +program.GetEndTime().minute; 
			
			
			if (program.GetEndTime().hour == 0)
				programEndHour = " - 12:" + mins+ " AM)";
			else
				programEndHour = " - " + program.GetEndTime().hour + ":" + mins + " AM)";
		}

		String programTime = programStartHour + programEndHour;    	
    	
    	return programTime;
    }
    
    /**
     * Draws a label in up to two lines, estimating line capacity from the average character width
     * instead of measuring every break.
     */
    private void drawTextOnCanvas(final Canvas canvas, final String text, float maxWidth,
	    int topPadding) {
	if (text == null || 0 >= maxWidth) {
	    return;
	}

	int height = getHeight();
	int maxCellWidth = (int) (maxWidth);
	int fontWidth = 0;
	int fontHeight = 0;
	int originalTextLength = text.length();
	// The average character width is the measured width divided by the character count; for
	// example 300 pixels over 30 characters gives 10.
	int originalTextWidth = (int) _textPaint.measureText(text);
	fontWidth = originalTextWidth / originalTextLength;

	Paint.FontMetrics fontMetrics = _textPaint.getFontMetrics();
	fontHeight = (int) (Math.abs(fontMetrics.ascent) + Math
		.abs(fontMetrics.descent));

	// A 200-pixel cell with 10-pixel characters allows 20 characters per line.
	int maxCharsPossible = (maxCellWidth / fontWidth);

	SpmLogger.LOGString_Message(TAG, " height : " + height + "text : "
		+ text + " originalTextLength" + originalTextLength
		+ " maxWidth : " + maxWidth + " maxCharsPossible : "
		+ maxCharsPossible);

	// A label that fits is drawn as one line at the view's vertical center.
	if (originalTextLength <= maxCharsPossible) {
	    canvas.drawText(text, (_dest.left + PROGRAM_PADDING_LEFT),
		    (height / 2), _textPaint);
	    return;
	} else {
	    // For a longer label, the first line breaks at the last space within the allowed
	    // characters, or exactly at the limit when that prefix has no space after its first
	    // character.
	    String line1 = text.substring(0, maxCharsPossible);
	    SpmLogger.LOGString_Message(TAG, "line1 : " + line1);

	    int lastIndexOfSpace = line1.lastIndexOf(" ");
	    if (lastIndexOfSpace <= 0) {
		lastIndexOfSpace = maxCharsPossible;
	    }

	    // When the character limit is 0 the break index stays 0 and nothing is drawn.
	    if (lastIndexOfSpace > 0) {
		line1 = line1.substring(0, lastIndexOfSpace);
		canvas.drawText(line1, (_dest.left + PROGRAM_PADDING_LEFT),
			(height / 2) - (fontHeight / 2), _textPaint);
	    } else {
		return;
	    }

	    // The second line starts after the break character; if nothing remains, only the first
	    // line is shown.
	    int startIndexOfLine2 = lastIndexOfSpace + 1;
	    if (startIndexOfLine2 <= 0 ||startIndexOfLine2  >= originalTextLength) {
		return;
	    }

	    String line2 = text.substring(startIndexOfLine2, originalTextLength);
	    SpmLogger.LOGString_Message(TAG, "line2 : " + line2);

	    // The rest is ellipsized at the end to the cell width and drawn half a font height below
	    // center, with the first line half a font height above it.
	    SpannableString spannedName = new SpannableString(line2);
	    String text2 = TextUtils
		    .ellipsize(spannedName, _textPaint, maxCellWidth,
			    TextUtils.TruncateAt.END).toString();

	    canvas.drawText(text2, (_dest.left + PROGRAM_PADDING_LEFT),
		    (height / 2) + (fontHeight / 2), _textPaint);
	}

    }
    
	/**
	 * Draws the ellipsized program name at the top padding, then the time text in the smaller time
	 * color right after the name's measured width.
	 */
	private void drawTextOnCanvas(final Canvas canvas,
			final String programNameText, String programTime,
			float widthOfPgmTime, float maxWidthOfCell, int topPadding) {
		if (programNameText != null) {

			_textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			_textPaint.setAntiAlias(true);

			CharSequence sequence = "";
			// The name gets the cell width minus the time text; when the time is wider than the
			// cell, the name may use the full width.
			float pgmWidth = maxWidthOfCell - widthOfPgmTime;
			try {
				if (pgmWidth < 0) {
					pgmWidth = maxWidthOfCell;
				}

				try {
					SpannableString spannedName = new SpannableString(
							programNameText);
					sequence = TextUtils.ellipsize(spannedName, _textPaint,
							pgmWidth, TextUtils.TruncateAt.END);
				} catch (Exception e) {
					SpmLogger.LOGString(TAG,
							"Got Inconsistent Classcast Exception \n"
									+ e.toString());
				}
			} finally {

			}

			// Measuring the ellipsized name tells where the time text starts.
			float pgmNameWidth = _textPaint.measureText(sequence.toString());
			canvas.drawText(sequence.toString(), _dest.left + PROGRAM_PADDING_LEFT,
					_dest.top + PROGRAM_PADDING_TOP + topPadding, _textPaint);

	    	// The shared paint stays in time color and size after this; drawProgram resets both
	    	// before the next cell.
	    	_textPaint.setColor(COLOR_EPG_PROGRAM_TIME);
	    	_textPaint.setTextSize(PROGRAM_DESCRIPTION_SIZE);
	    	
	    	// The time text is skipped entirely when it is not narrower than the cell.
	    	if(maxWidthOfCell > widthOfPgmTime)
	    	{
	    		canvas.drawText(programTime, _dest.left + PROGRAM_PADDING_LEFT + pgmNameWidth , _dest.top + PROGRAM_PADDING_TOP + topPadding, _textPaint);	    		
	    	}
		}
	}
    

    /**
     * The selection drawable is fetched from the PageLoader once and then cached; if it is null,
     * the lookup repeats on the next draw.
     */
    private void drawSelection(final Canvas canvas, RectF bounds) {
        if(_pageLoader != null) {
            
            if(_selectionStateDrawable == null) {
                _selectionStateDrawable = _pageLoader.getSelectionStateDrawable();
            }
            
            if(_selectionStateDrawable != null) {
                _selectionStateDrawable.setBounds((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
                _selectionStateDrawable.draw(canvas);
            } else {
               SpmLogger.LOGString(TAG, "bitmap is null");
            }
        }
    }
    
    /**
     * Unlike the selection drawable, this one is asked for again on every call.
     */
    private void drawNormalStateBackgroud(Canvas canvas, RectF bounds) {
        if(_pageLoader != null) {
            
            Drawable normalStateDrawable = _pageLoader.getNormalStateDrawable();
            if(normalStateDrawable != null) {
                normalStateDrawable.setBounds((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
                normalStateDrawable.draw(canvas);
            } else {
               SpmLogger.LOGString(TAG, "bitmap is null");
            }
        }
    }

    /**
     * Covers the whole window with a label but never adds the cell to the hit map, so taps on it
     * select nothing.
     */
    private void drawEmptyProgram(final String text, final Canvas canvas) {
        _dest.left = getCanvasLocation(_startTime) + PROGRAM_CELL_GAP;
        _dest.top = 0.0f;
        _dest.right = getCanvasLocation(_endTime) - PROGRAM_CELL_GAP;
        _dest.bottom = PROGRAM_HEIGHT - PROGRAM_CELL_GAP;
	
        drawNormalStateBackgroud(canvas, _dest);
        
        float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT
                - PROGRAM_CELL_GAP;

        _textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
        _textPaint.setTextSize(PROGRAM_NAME_SIZE);
        drawTextOnCanvas(canvas, text, max_width, 0);
    }
    
    /**
     * Covers the whole window and registers the label String as the cell's value, so a tap selects
     * it and a release leads to switchToDVR on DVR rows.
     */
    private void drawSpecialProgram(final String text, final Canvas canvas) {
        _dest.left = getCanvasLocation(_startTime) + PROGRAM_CELL_GAP;
        _dest.top = 0.0f;
        _dest.right = getCanvasLocation(_endTime) - PROGRAM_CELL_GAP;
        _dest.bottom = PROGRAM_HEIGHT - PROGRAM_CELL_GAP;
	
        // Empty-schedule rows are never highlighted, matching the runnable that ignores them.
        if((_selectedProgram != null) && (_selectedProgram instanceof String) && (ITEM_EMPTY != _itemType)) {
            drawSelection(canvas, _dest);    
        } else {
            drawNormalStateBackgroud(canvas, _dest);    
        }
        
        float max_width = (_dest.right - _dest.left) - PROGRAM_PADDING_LEFT
                - PROGRAM_CELL_GAP;

        _textPaint.setColor(COLOR_EPG_PROGRAM_NAME_TEXT);
        _textPaint.setTextSize(PROGRAM_NAME_SIZE);
        drawTextOnCanvas(canvas, text, max_width, 0);
        
        if(_drawnProgramMap != null) {
            RectF temp = new RectF(_dest);
            _drawnProgramMap.put(temp, text);
        }
    }

    /**
     * Converts a time to an x offset in the row, clamped to 0 before the window and to the view's
     * width at or after its end.
     */
    private float getCanvasLocation(Time time) {
        float location = 0;

        // Must run after onDraw has set _pixelsPerMinute, because every in-window result is
        // multiplied by it.
        if(time.before(_startTime)) {
            return 0;
        }

        if(time.before(_endTime)) {
            int program_duration_hr = 0;
            int program_duration_min = 0;
            
            // With a window starting at 23:30, a time of 00:15 on the next day gives (0 + 24 - 23)
            // * 60 + (15 - 30) = 45 minutes, which is 450 pixels at 10 pixels per minute.
            if(_startTime.monthDay != time.monthDay) {
                program_duration_hr = time.hour + HOURS_PER_DAY - _startTime.hour;
            } else {
                program_duration_hr = time.hour - _startTime.hour;
            }
            program_duration_min = (program_duration_hr * MINUTES_PER_HOUR)
                    + (time.minute - _startTime.minute);
            location = program_duration_min * _pixelsPerMinute;
            return location;
        }
        // Times at or after the window end map to the right edge of the view.
        return getWidth();
    }
    
    /**
     * Always returns true so the view receives the whole gesture, including the move, up and
     * cancel events.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		// The first horizontal drag beyond the touch slop cancels the pending highlight and clears
		// the selection; _deSelected keeps this from repeating within the same gesture.
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - _lastMotionX);
			if (xDiff > _touchSlop
					&& null != _selectRunnable
					&& null != _handler
					&& !_deSelected) 
			{
				_handler.removeCallbacks(_selectRunnable);
				_selectedProgram = null;
				invalidate();
				_deSelected = true;
			}
			
			break;

		// A press starts the long-press timer, hit-tests the cell under the finger and resets the
		// gesture flags.
		case MotionEvent.ACTION_DOWN:
            if (null != _handler && null != _longTouchRunnable ) {
                _handler.postDelayed(_longTouchRunnable,_longTouchTimeOut);
			}

			int pointer_index = 0;
			// Only the first pointer's index is checked here, and the hit test runs only when that
			// pointer has ID 0.
			if (event.getPointerId(pointer_index) == POINTER_ID_0) {
				checkProgramRegion(event);
			}	
			_lastMotionX = x;
			_deSelected = false;
            _isLongPress = false;
			break;

		// Release cancels the pending highlight and the long-press timer, then posts the selection
		// action unless a long press already fired.
		case MotionEvent.ACTION_UP:
            if(null != _handler && null != _selectRunnable && !_deSelected) {
				_handler.removeCallbacks(_selectRunnable);
				_deSelected = true;
            }
            
            if(null != _handler && null != _longTouchRunnable ) {
                _handler.removeCallbacks(_longTouchRunnable);
            }
           
            if(!_isLongPress) {
                if(null != _handler && null != _programSelectedRunnable) {
                    _handler.postDelayed(_programSelectedRunnable, PROGRAM_START_TIMEOUT);
                }
            }
            invalidate();
			break;

		// A cancelled gesture drops the selection and redraws, so nothing stays highlighted.
		case MotionEvent.ACTION_CANCEL:
			if (!_deSelected) 
			{
				if (null != _handler && null != _selectRunnable) 
				{
					_handler.removeCallbacks(_selectRunnable);
				}
				_selectedProgram = null;
				invalidate();
				_deSelected = true;
			}
			break;

		}
		return true;
	}
        
    /**
     * Finds the drawn cell under the touch point and posts the delayed highlight; a miss leaves
     * _selectedProgram unchanged.
     */
    private void checkProgramRegion(MotionEvent ev) {
        if(_drawnProgramMap != null) {
            // HashMap iteration order is unspecified, so with overlapping cells any one of them
            // may win.
            Iterator <RectF >it = _drawnProgramMap.keySet().iterator();
            while(it.hasNext()) {
                RectF rect = it.next();
                if(rect.contains(ev.getX(), ev.getY())) {
                    Object obj = _drawnProgramMap.get(rect);
                    if(obj == null) {
                        continue;
                    }
                    if(obj instanceof SpmProgram) {
                        _selectedProgram = (SpmProgram)obj;
                        break;
                    } else if(obj instanceof String) {
                        _selectedProgram = (String)obj;
                        break;
                    }
                }
            }
            if(_selectedProgram != null) {
                if(null != _selectRunnable && null != _handler) {
                    _handler.postDelayed(_selectRunnable, TAP_TIMEOUT);
                } 
            }
        }
    }

    /**
     * Removes the pending selection and highlight runnables so neither fires once the view has
     * left the window, then drops them; the touch code checks these fields for null before
     * posting.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (null != _handler && null != _programSelectedRunnable) {
            _handler.removeCallbacks(_programSelectedRunnable);
        }
        _programSelectedRunnable = null;
        if (null != _handler && null != _selectRunnable) {
            _handler.removeCallbacks(_selectRunnable);
	}
        _selectRunnable = null;
        
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    /**
     * The width follows the parent's measure spec and the display width; the height is always the
     * resource-defined row height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), (int) PROGRAM_HEIGHT);
    }
    
    /**
     * The preferred width is the full width of the default display, obtained with getSize.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        WindowManager windowManager = (WindowManager)_context.getSystemService( Context.WINDOW_SERVICE );
        Display display = windowManager.getDefaultDisplay();
        
        Point outSize =new Point();
        display.getSize(outSize);
        
        int screenWidth = outSize.x;
        int preferred = screenWidth;
        result = getMeasurement(measureSpec, preferred);

        return result;
    }
    
    /**
     * Under an UNSPECIFIED spec the default branch returns the preferred width as it is.
     */
    private int getMeasurement(int measureSpec, int preferred) {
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
    
    /**
     * The type is only read in onDraw and the runnables, so callers may need to invalidate
     * afterwards to see the change.
     */
    public void setItemType(int item_type) {
        _itemType = item_type;
    }
    
}
