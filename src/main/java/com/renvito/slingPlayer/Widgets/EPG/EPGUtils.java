/*
 * Static helpers for the EPG. They format a Time as a clock string and a Calendar as a weekday
 * name from string resources with month/day. They also ask an SpmEPG to purge its cache at a
 * half-hour point four hours before now in GMT.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.Time;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmEPG;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class EPGUtils {

	private static final String READABLE_TIME_FORMAT = "h:mm a";
	    
	/**
	 * Converts the Time through milliseconds into a Calendar and formats it with h:mm a in the
	 * default locale; for example, 16:05 gives 4:05 PM.
	 */
	public static String getReadableTime(Time time) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time.toMillis(true));
		
		SimpleDateFormat sdf = new SimpleDateFormat(READABLE_TIME_FORMAT);
		String formatted_time = null;
		if(sdf != null)
			 formatted_time = sdf.format(calendar.getTime());
		return formatted_time;
	}

	/**
	 * Formats the date as the weekday name followed by month/day in digits.
	 * @param a_Calendar date to format
	 * @param context used to look up the weekday names
	 * @return the formatted date
	 */       
	public static String getReadableDate(Calendar a_Calendar, Context context)
	{
	       
        // Calendar numbers the week from 1 = Sunday to 7 = Saturday, which the chain below maps to
        // string resources.
        int day_of_week = a_Calendar.get(Calendar.DAY_OF_WEEK);
        int day_of_month = a_Calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. For example, Tuesday 5 March
        // gives the epg_tuesday string followed by 3/5.
        int month_of_year = a_Calendar.get(Calendar.MONTH) + 1;        
        String weekDay = null;
        String formatted_time = "";
        
        if(null != context)
        {
        	Resources resources = context.getResources();
        	if(null != resources)
        	{
        		try {
	                if(1 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_sunday);
	                } else if(2 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_monday);
	                } else if(3 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_tuesday);
	                } else if(4 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_wednesday);
	                } else if(5 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_thursday);
	                } else if(6 == day_of_week) {
	                    weekDay = resources.getString(R.string.epg_friday);
	                } else if(7 == day_of_week) {
	                	weekDay = resources.getString(R.string.epg_saturday);
	                }
        		}
        		catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        }               
		// If context or resources is null, or a lookup threw, weekDay is still null and string
		// concatenation writes it as the text null.
		formatted_time = (weekDay+" "+(month_of_year)+"/"+day_of_month);
		return formatted_time;
	}
	
    /**
     * Takes the current time in GMT, goes back four hours, and rounds the minute down to the hour
     * or half hour. That Time is then passed to purgeCache. Example: 16:47 GMT becomes 12:47, then
     * 12:30. A null spmEPG is logged and nothing is purged.
     */
    public static void clear4HrsEPGCache(SpmEPG spmEPG){
    	
    	if(null == spmEPG) {
    		SpmLogger.LOGString_Error("EPGUtils", "spmEPG passed is null..!! ");	
    		return;
    	}
        	
    	int no_of_hours_older = 4;
        	
    	Time current_time = new Time();
    	current_time.setToNow();
        current_time.switchTimezone(EPGConstants.TIMEZONE_GMT);
        SpmLogger.LOGString("EPGUtils", "timeCurrent "+current_time.hour+" : "+current_time.minute);
        
        // set time 4 hour previous to get  ---> Ex. 16:30 to 12:30.
        current_time.set(current_time.second, current_time.minute, current_time.hour-no_of_hours_older,current_time.monthDay, current_time.month, current_time.year);
		
		Time displayTime = new Time(current_time);
		displayTime.switchTimezone(EPGConstants.TIMEZONE_GMT);
		SpmLogger.LOGString("EPGUtils", "time4HrBefore "+displayTime.hour+" : "+displayTime.minute);
		
		// Only the minute is snapped; the seconds keep their value.
		if(displayTime.minute < 30)
			displayTime.minute = 0;
		else
			displayTime.minute = 30;
			
		// normalize(true) recomputes the derived fields, ignoring DST, before the Time is passed
		// on.
		displayTime.normalize(true);
		displayTime.switchTimezone(EPGConstants.TIMEZONE_GMT);
			
		spmEPG.purgeCache(displayTime);
    }
	
}
