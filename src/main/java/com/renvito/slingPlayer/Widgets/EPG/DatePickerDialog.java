/*
 * Shows a dialog with a date picker, a 12-hour time picker, a Now button and an OK button,
 * starting at the current time. Now only resets the pickers. OK checks the picked date, calls the
 * listener's OnDateSelected or onInvalidDateSelected, and then hides the dialog. switchToNow
 * resets the pickers and notifies the listener in one step, and checkPickerUpdate moves a past
 * date and time forward to now. Views are found by resource name through SpmAppUtils, and the int
 * getters return -1 when a picker is missing.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DatePickerDialog extends Dialog implements View.OnClickListener 
{
	private static final String TAG = "DatePickerDialog";
	
	private OnDateSelectedListener _listener = null;
	private DatePicker _datePicker = null;
	private TimePicker _timePicker = null;
	
	private Button _now_button = null;
	private Button _okButton = null;
	
	private Context _context = null;

	public final static int DEFAULT_START_YEAR= 1900;
	
	public DatePickerDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		_context = context;

		// Title'less :)
		if(!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)){

			// requestWindowFeature must run before setContentView, which is why this comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setCanceledOnTouchOutside(true);
		
		int date_picker_layout_id = SpmAppUtils.getFileResourceID(context, "layout", "date_picker_layout", false);
		setContentView(date_picker_layout_id);
		int date_picker_id = SpmAppUtils.getFileResourceID(context, "id", "date_picker", false);
		_datePicker = (DatePicker) findViewById(date_picker_id);
		int time_picker_id = SpmAppUtils.getFileResourceID(context, "id", "time_picker", false);
		_timePicker = (TimePicker) findViewById(time_picker_id);
		_timePicker.setIs24HourView(false);
		// The pickers start at the current date and time before the buttons are wired.
		updateToNow();

		int now_button_id = SpmAppUtils.getFileResourceID(context, "id", "now_button", false);
		_now_button = (Button) findViewById(now_button_id);
		
		int ok_button_id = SpmAppUtils.getFileResourceID(context, "id", "ok_button", false);
		_okButton = (Button) findViewById(ok_button_id);
		
		_now_button.setOnClickListener(this);
		_okButton.setOnClickListener(this);
	}

	/**
	 * Because gravity is set to LEFT | TOP, x and y are measured from the top-left corner.
	 */
	public void setXY(int x, int y) {
		Window win = getWindow();
		if(win != null)
		{
			WindowManager.LayoutParams lp = win.getAttributes();
			if(lp != null)
			{
				lp.x = x;
				lp.y = y;
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				win.setAttributes(lp);
			}
		}
	}

	/**
	 * month is zero-based (0 = January), matching both Time.month and DatePicker.
	 */
	private void updateDatePicker(int year, int month, int day){

		if(_datePicker != null)
			_datePicker.updateDate(year, month, day);
	}

	private void updateTimePicker(int hours, int mins){

		if(_timePicker != null)
		{
			_timePicker.setCurrentHour(hours);
			_timePicker.setCurrentMinute(mins);
		}
	}

	public int getDatePickerMonth() {

		return ((_datePicker != null) ? _datePicker.getMonth(): -1);
	}

	public int getDatePickerDayOfMonth() {

		return ((_datePicker != null) ? _datePicker.getDayOfMonth(): -1);
	}

	public int getDatePickerYear() {

		return ((_datePicker != null) ? _datePicker.getYear(): -1);
	}

	public int getTimePickerHour() {
		return (_timePicker != null ) ? _timePicker.getCurrentHour() :-1;
	}

	public int getTimePickerMinute() {
		return (_timePicker != null ) ? _timePicker.getCurrentMinute() :-1;
	}

	/**
	 * The Calendar starts from Calendar.getInstance(), so its hour, minute and second are the
	 * current time of day, not the time picker's. Only year, month and day come from the date
	 * picker.
	 */
	public Calendar getDatePickerDate()
	{
		Calendar newDate = Calendar.getInstance();
		newDate.set(Calendar.YEAR, _datePicker.getYear());
		newDate.set(Calendar.DAY_OF_MONTH, _datePicker.getDayOfMonth());
		newDate.set(Calendar.MONTH, _datePicker.getMonth());				
		
		return newDate;
	}

	/**
	 * Builds one Time from both pickers and one from the clock, normalizes each with DST ignored,
	 * and compares them in milliseconds. Example: at 18:00, a picked 17:30 today is reset to
	 * 18:00, while a picked 19:00 is left alone.
	 */
	public void checkPickerUpdate()
	{
		Time timeNow = new Time();
		timeNow.setToNow();
		timeNow.normalize(true);
		long nowInMillis = timeNow.toMillis(true);

		Time datePickerTime = new Time();
		datePickerTime.year = _datePicker.getYear();
		datePickerTime.month = _datePicker.getMonth();
		datePickerTime.monthDay = _datePicker.getDayOfMonth();
		datePickerTime.hour = _timePicker.getCurrentHour();
		datePickerTime.minute = _timePicker.getCurrentMinute();		
		datePickerTime.normalize(true);
		long datePickerTimeInMillis = datePickerTime.toMillis(true);

		//reset the pickers to the current time if the picked time lies in the past
		if(datePickerTimeInMillis < nowInMillis)
		{
			updateToTime(timeNow);
		}		
	}

	public void switchToNow(){

		updateToNow();
		if(_listener != null && _datePicker != null)
			_listener.OnDateSelected(_datePicker);
	}

	//This is onClick event for View.OnClickListener
	@Override
	public void onClick(View v) {

		// Button ids are looked up by name again on every click and compared with the clicked
		// view's id.
		int ok_btn_id = SpmAppUtils.getFileResourceID(_context, "id", "ok_button", false);
		int now_btn_id = SpmAppUtils.getFileResourceID(_context, "id", "now_button", false);
		
		if(v.getId() == ok_btn_id)
		{
			boolean do_refresh = checkIfSetToInvaliadDate();

			if(do_refresh)
			{
				if(_listener != null && _datePicker != null)
					_listener.OnDateSelected(_datePicker);
			}
			else
			{
				if(_listener != null)
					_listener.onInvalidDateSelected();
			}
			// The dialog hides after OK whether or not the date passed, once the listener has been
			// told which.
			hide();

		}
		else if(v.getId() == now_btn_id)
		{
			updateToNow();
		}

	}

	//Returns true (valid) if the selected date is not before now and
	//lies less than EPGConstants.MAX_FUTURE_DAY days ahead
	private boolean checkIfSetToInvaliadDate() 
	{
		// The picked date carries the current time of day and is built after currentCalendar. So
		// today gives a diff of zero or a few milliseconds and passes, and yesterday is negative
		// and fails. Tomorrow gives at least 86,400,000 ms, a diffInDays of at least 1, and fails
		// against MAX_FUTURE_DAY of 1.
		Calendar currentCalendar = Calendar.getInstance();
		Calendar USerCal = getDatePickerDate();
		long usertimemillis = USerCal.getTimeInMillis();
		long currenttimemillis = currentCalendar.getTimeInMillis();
		
		float diff = usertimemillis-currenttimemillis;
			
		SpmLogger.LOGString(TAG, "DIFF: "+diff);
		
		// There are 86,400,000 ms in a day; the float keeps the fraction, so 12 hours counts as
		// 0.5.
		float diffInDays = Math.abs(diff)/(1000*60*60*24);

		if(0<=diff && !(EPGConstants.MAX_FUTURE_DAY<=diffInDays))
			return true;
		
		return false;
	}

	public void updateToNow()
	{
		Time startTime = new Time();
		startTime.setToNow();
		
		updateDatePicker(startTime.year, startTime.month, startTime.monthDay);
		updateTimePicker(startTime.hour, startTime.minute);
	}

	public void updateToTime(Time timeToUpdaate)
	{
		updateDatePicker(timeToUpdaate.year, timeToUpdaate.month, timeToUpdaate.monthDay);
		updateTimePicker(timeToUpdaate.hour, timeToUpdaate.minute);        
	}

	public void setOnDateSelectedListner(OnDateSelectedListener onDateSelectedListener)
	{
		_listener = onDateSelectedListener;
	}

	/**
	 * OnDateSelected receives the DatePicker itself, and the caller reads the chosen date from it.
	 */
	public interface OnDateSelectedListener
	{
		void OnDateSelected(DatePicker view);
		void onInvalidDateSelected();
	}
}
