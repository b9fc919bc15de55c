package com.renvito.slingPlayer.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * This Activity is for programs for which we had to set reminder. When reminder
 * dialog is shown, user can either press on Cancel or on watch. 1) Cancel:
 * Removes the dialog box and ll keep watching the current program 2) Watch: It
 * will switch to the program activity(depending on activity user is in) and pass
 * the program details to the activity
 * 
 */
public class SpmReminderActivity extends SpmBaseActivity implements
	View.OnClickListener {

    private final String _TAG = "SpmReminderActivity";

    public enum ActivityType {
	ESetting, EDirectory, EStreaming, ENonStreaming, EMyMedia, EReminder, EInvalidActivity
    }

    private final String SLING_URL = "http://player.example/";

    public static enum ButtonType {
	EbuttonCancel, EButtonWatch
    }

    private Button _buttonCancel;
    private Button _buttonWatch;
    private ImageView _dividerView;
    private String _programName;
    private ActivityType _activityType;
    private String _currentActivity;
    private Bundle _receivedBundle;

    public SpmReminderActivity() {
	_buttonCancel = null;
	_buttonWatch = null;
	_dividerView = null;
	_programName = null;
	_currentActivity = null;
	_receivedBundle = null;
    }

    /**
     * Method will be called, on creation of activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// These window flags let the reminder light the screen and appear over the lock screen.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	// Android requires requestWindowFeature before setContentView, so this order must stay.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.reminder_dialog);

	_receivedBundle = getIntent().getExtras();
	// initialize must run first, because findBackgroundActivity reads _currentActivity and the
	// buttons that initialize sets.
	initialize();
	findBackgroundActivity();
    }

    /**
     * Background activity settings, to know which activity notification
     * happened
     */
    private void findBackgroundActivity() {

	// This app's screens over the main one, which streams, support Watch. From any other screen
	// the dialog becomes a single OK button that only dismisses it.
	if (_currentActivity.startsWith(SpmMainActivity.class.getPackage().getName() + "."))
	    _activityType = ActivityType.ENonStreaming;
	else {
	    _activityType = ActivityType.EInvalidActivity;
	    if (null != _dividerView)
		_dividerView.setVisibility(View.GONE);
	    _buttonWatch.setVisibility(View.GONE);
	    _buttonCancel.setText("OK");
	}

    }

    /**
     * This method is called once to get required members(buttons, text views
     * etc.,) and intializing required actions
     */
    private void initialize() {
	_buttonCancel = (Button) findViewById(R.id.reminder_button_Cancel);
	_buttonWatch = (Button) findViewById(R.id.reminder_button_watch);
	TextView reminderText = (TextView) findViewById(R.id.reminder_dialog_body_text);
	TextView dlgTitle = (TextView) findViewById(R.id.reminder_dialog_title_text);
	dlgTitle.setText(R.string.reminder_dlg_title_text);
	_buttonCancel.setOnClickListener(this);
	// onClick casts these tags back to ButtonType, so every view using this listener needs one of
	// these tags.
	_buttonCancel.setTag(ButtonType.EbuttonCancel);
	_buttonWatch.setOnClickListener(this);
	_buttonWatch.setTag(ButtonType.EButtonWatch);
	// getting extras

	String ChannelNo = _receivedBundle
		.getString("ChannelNumber");
	_programName = _receivedBundle
		.getString("ProgramName");
	String discription = _receivedBundle
		.getString("ProgramDescription");
	long startTime = _receivedBundle
		.getLong("StartTime");
	long endTime = _receivedBundle.getLong("EndTime");
	String timeInString = _receivedBundle
		.getString("TimeInString");
	// The calling screen's class name, which decides whether Watch is offered.
	_currentActivity = _receivedBundle.getString("className");
	// setting text to reminder dialog

	final String reminderStr1 = getString(R.string.reminder_string_1);
	final String reminderStr2 = getString(R.string.reminder_string_2);
	String txt = reminderStr1 + _programName + " " + timeInString
		+ reminderStr2 + ChannelNo;
	reminderText.setText(txt);

	SpmLogger.LOGString(
		_TAG,
		discription + "-" + _programName + "-" + discription + "-"
			+ startTime + "-" + endTime + "-" + _currentActivity);

    }

    @Override
    public void onClick(View v) {

	ButtonType viewTag = (ButtonType) v.getTag();

	switch (viewTag) {
	case EbuttonCancel:
	    SpmLogger.LOGString(_TAG, "EbuttonCancel Program : "
		    + _programName);
	    break;
	case EButtonWatch:
	    // switch to Streaming Activity based on the background activity
	    // type
	    startWatching();
	    SpmLogger.LOGString(_TAG, "EButtonWatch Program : " + _programName);
	    break;
	default:
	    break;
	}

	// Both buttons close the dialog, whatever else was done first.
	finish();
    }

    /**
     * This method is used for switching to the required activity based on the
     * activity in which the reminder was shown
     */
    private void startWatching() {
	// Types other than ENonStreaming do nothing here, and their Watch button is hidden anyway.
	switch (_activityType) {
	case ENonStreaming:
	    startStreaming();
	    break;

	default:
	    break;
	}

    }

    private void startStreaming() {
	Intent mainActivity = new Intent(this, SpmMainActivity.class);
	// The program name and start time are joined with no separator, e.g. "News" and 1000 give
	// "News1000" after SLING_URL.
	String appendStr = _receivedBundle
		.getString("ProgramName")
		+ _receivedBundle.getLong("StartTime");
	Uri data = Uri.parse(SLING_URL + appendStr);
	mainActivity.setData(data);

	// Together these flags reuse an existing SpmMainActivity, clear any activities above it and
	// deliver this intent to it.
	mainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
	// All reminder extras are passed on, so the main activity gets the same program details.
	mainActivity.putExtras(_receivedBundle);
	startActivity(mainActivity);
    }

}
