/*
 * Shared numeric and string constants for the EPG widgets, plus a helper that picks the EPG
 * background colour for streaming or non-streaming use.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.res.Resources;

import com.renvito.slingPlayer.slingPlayerCore2.R;

public class EPGConstants {

	/**
	 * 3,600,000 ms.
	 */
	public static final long HOUR                     		  	=3600*1000L;//Millisecond
	public static final int HOURS_PER_DAY              		  	= 24;
	public static final int MINUTES_PER_HOUR         		    =60; 
	public static final int SECONDS_PER_MINUTE       		    =60;
	public static final String TIMEZONE_GMT         	 	 	= "GMT";
	public static final int CACHE_DURATION						= 120;
	/**
	 * In minutes: 60 / 2 = 30.
	 */
	public static final int SLOT_DURATION 			  			= MINUTES_PER_HOUR/2;
	/**
	 * 900,000 ms is 15 minutes.
	 */
	public static final int TIME_GAP                            = 900000;//Millisecond 
	public static final int OFFSET_X							= 100;
	public static final int OFFSET_Y							= 100;		
	public static final int INDEX_GAP_SIZE                  	= 4;
	public static final int FAVORITE_LIST_NULL					= -2;
	public static final int SAVE_FAVORITE_DIALOG_ELSE_REFRESH	= 1001;
	public static final int SAVE_FAVORITE_DIALOG              	= 1002;
	public static final int EPG_ERROR_DIALOG			  		= 1004;
	public static final int MASTER_LIST_NULL					= -1;
	public static final int EPG_WARNING_DIALOG                  = 1003;
	/**
	 * 40,000 ms, that is 40 seconds.
	 */
	public static final long CLIENT_SIDE_TIME_OUT               = 40 *1000L;	
	public static final int FIRST_PAGE_INDEX					= 0;
	public static final int EPG_ALERT_DIALOG					= 1005;
	public static final int SB_EPG_MIN_CHANNEL_SIZE				= 5; 
	/**
	 * Upper bound in days for DatePickerDialog's date check; it is a float so it compares directly
	 * with the fractional day count there.
	 */
	public static final float MAX_FUTURE_DAY                    = 1;
	public static final float TEXT_LARGE_SIZE_DATE_INDICATOR 	= 16; 
	public static final float TEXT_SMALL_SIZE_DATE_INDICATOR   	= 16;   
	
	protected static final float LAYOUT_WEIGHT_OPEN_PANEL = 5;
	protected static final float LAYOUT_WEIGHT_CLOSED_PANEL = 7.5f;
	
	/**
	 * Returns a resolved colour value, not a resource id: epg_streaming_bg when streaming,
	 * epg_non_streaming_bg otherwise.
	 */
	public static int getEPGBackGround(boolean a_bStreaming, Resources resource){

		return (a_bStreaming)? resource.getColor(R.color.epg_streaming_bg) : resource.getColor(R.color.epg_non_streaming_bg);
	}
}
