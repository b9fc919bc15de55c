/*
 * Supplies the intent extra keys for reminder notifications, fully qualified activity class names
 * as strings, and the reminder action name.
 */
package com.renvito.slingPlayer.constants;

/*
 * Set of constants for reminder notification.
 */
public class SpmReminderConstants {

    // Extras keys used to send as intent extras
    public static final String START_TIME = "StartTime";

    /**
     * Extra keys are plain case-sensitive strings, so sender and receiver must use these same
     * constants.
     */
    public static final String END_TIME = "EndTime";

    public static final String CHANNEL_NO = "ChannelNumber";

    public static final String PROGRAM_NAME = "ProgramName";

    public static final String PROGRAM_DESC = "ProgramDescription";

    public static final String PROGRAM_FINDER_ID = "ProgramFinderId";

    public static final String TIME_STR = "TimeInString";

    public static final String CLASS_NAME = "className";

    /**
     * Class names are held as text rather than Class references, so renaming or moving one of
     * these activities leaves the string stale.
     */
    public static final String ACTIVITY_REMINDER = "com.renvito.slingPlayer.Activities.SpmReminderActivity";
    public static final String ACTIVITY_SETTING = "com.renvito.slingPlayer.Activities.SBSettings";
    public static final String ACTIVITY_MYMEDIA = "com.renvito.slingPlayer.Activities.SpmC2P2AlbumList";
    public static final String ACTIVITY_DIRECTORY = "com.renvito.slingPlayer.Activities.SBDirectory";
    public static final String ACTIVITY_STREAMING = "com.renvito.slingPlayer.Activities.SpmStreamingActivity";
    public static final String ACTIVITY_NONSTREAMING = "com.renvito.slingPlayer.Activities.SBNonStreaming";



    /**
     * Equals ACTIVITY_STREAMING's value followed by '.REMINDER', though it is written out rather
     * than built from that constant.
     */
    public static final String ACTION_REMINDER = "com.renvito.slingPlayer.Activities.SpmStreamingActivity.REMINDER";
}
