/*
 * Shows a program reminder as a dialog-style fragment. The window is flagged to turn the screen on
 * and to show over the lock screen. onCreate stores the arguments; onCreateView inflates the
 * layout, and initialize() reads the program details and builds the message before
 * findBackgroundActivity() uses the className argument to pick the dialog's mode. Either button
 * finishes the hosting activity. Watch first opens the main activity with a data URI, but only
 * when the reminder came from the non-streaming activity; otherwise the dialog has a single OK
 * button.
 */
package com.renvito.slingPlayer.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Utilities.SpmHelperUtility;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmReminderActivity extends SpmBaseFragment implements View.OnClickListener
{

	

	/**
	 * SLING_URL is the prefix of the data URI in startStreaming, with the program name and start
	 * time appended to it.
	 */
	private final String _TAG = "SpmReminderActivity";
	private final String SLING_URL = "http://player.example/";
	
	private Button _buttonCancel = null;
	private Button _buttonWatch = null;
	private ImageView _dividerView = null;
	private View _rootView = null;
		
	private String _programName = null;
	private String _currentActivity = null;
	
	private Bundle _receivedBundle = null;
	
	/**
	 * ButtonType values are stored as view tags and read back in onClick, so one listener serves
	 * both buttons.
	 */
	public enum ButtonType {
		EbuttonCancel, EButtonWatch
	}

	
	/**
	 * This class assigns only ENonStreaming or EInvalidActivity, and startWatching acts on
	 * ENonStreaming alone.
	 */
	public enum ActivityType 
	{		
		ESetting, 
		EDirectory,
		EStreaming,
		ENonStreaming,
		EMyMedia,
		EReminder,
		EInvalidActivity		
	};
	
	private ActivityType _activityType;

	/**
	 * onCreate Function is called from Android framework
	 * 
	 * @param savedInstanceState
	 *            Bundle of application instance saved with onSavedInstanceState
	 * **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature takes effect only if it is called before the activity's content is
		// set, which is why the window is set up here rather than in onCreateView.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		SpmSystemManager.EnableTileBar(false, getActivity());
		// initialize() and startStreaming() both read from this bundle, so the fragment needs
		// arguments.
		_receivedBundle = getArguments();

	}

	/**
	 * Function to Get Content view called from Fragment framework
	 * 
	 * @param inflater
	 *            Layout inflater object used to inflate the content views
	 *            required by this activity
	 * @param container
	 *            root container view
	 * @param savedInstanceState
	 *            Bundle of application instance saved with onSavedInstanceState
	 * @return The content view for this fragment.
	 * **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		int reminderDialogLayoutId = SpmAppUtils.getFileResourceID(getActivity(), "layout", "reminder_dialog", false);		
		// initialize() finds views through this inflated view, kept in _rootView, because it is
		// not yet attached to the activity.
		View reminder = inflater.inflate(reminderDialogLayoutId, null);
		_rootView = reminder;
		initialize();
		// Must run after initialize(), which sets _currentActivity and the button fields that this
		// step reads.
		findBackgroundActivity();
		return reminder;
	}

	/**
	 * The class name is compared without regard to case. Any other value turns the dialog into a
	 * one-button notice labelled OK, with the divider and Watch hidden.
	 */
	private void findBackgroundActivity() {
		// If App reminder Fragment
		if (_currentActivity.equalsIgnoreCase("com.renvito.slingPlayer.Activities.SBNonStreaming")) 
		{
			_activityType = ActivityType.ENonStreaming;
		} 
		else 
		{
			_activityType = ActivityType.EInvalidActivity;
			_dividerView.setVisibility(View.GONE);
			_buttonWatch.setVisibility(View.GONE);
			_buttonCancel.setText("OK");
		}
	}

	private void initialize() 
	{
		// Each id is resolved by resource name at runtime; only the title string uses an R
		// constant directly.
		int reminderButtonCancelId = SpmAppUtils.getFileResourceID(getActivity(), "id", "reminder_button_Cancel", false);
		_buttonCancel = (Button) _rootView.findViewById(reminderButtonCancelId);
		
		
		int reminderBbuttonWatchId = SpmAppUtils.getFileResourceID(getActivity(), "id", "reminder_button_watch", false);
		_buttonWatch = (Button) _rootView.findViewById(reminderBbuttonWatchId);
		
		int reminderButtonNoDividerId = SpmAppUtils.getFileResourceID(getActivity(), "id", "reminder_button_no_divider", false);
		_dividerView = (ImageView) _rootView.findViewById(reminderButtonNoDividerId);

		int reminderDialogBodyTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "reminder_dialog_body_text", false);
		TextView reminderText = (TextView) _rootView.findViewById(reminderDialogBodyTextId);
		
		int reminderDialogTitleTextId = SpmAppUtils.getFileResourceID(getActivity(), "id", "reminder_dialog_title_text", false);
		TextView dlgTitle = (TextView) _rootView.findViewById(reminderDialogTitleTextId);
		dlgTitle.setText(R.string.reminder_dlg_title_text);
		_buttonCancel.setOnClickListener(this);
		_buttonCancel.setTag(ButtonType.EbuttonCancel);
		
		_buttonWatch.setOnClickListener(this);
		_buttonWatch.setTag(ButtonType.EButtonWatch);

		// A missing StartTime or EndTime reads as 0 by Bundle's default; both are only logged
		// here, and StartTime is also used in the URI.
		String channelNo = _receivedBundle.getString("ChannelNumber");
		_programName = _receivedBundle.getString("ProgramName");
		String programDesc = _receivedBundle.getString("ProgramDescription");
		long startTime = _receivedBundle.getLong("StartTime");
		long endTime = _receivedBundle.getLong("EndTime");
		String timeInString = _receivedBundle.getString("TimeInString");
		
		
		_currentActivity = _receivedBundle.getString("className");
		
		int reminderStr1Id = SpmAppUtils.getFileResourceID(getActivity(), "string", "reminder_string_1", false);
		String reminderStr1 = getString(reminderStr1Id);
		
		int reminderStr2Id = SpmAppUtils.getFileResourceID(getActivity(), "string", "reminder_string_2", false);
		String reminderStr2 = getString(reminderStr2Id);
		
		// No spaces are added around the resource strings. For example, with name "News", time
		// "8:00 PM" and channel "5", the text is reminderStr1 + "News 8:00 PM" + reminderStr2 +
		// "5", so the resources must carry their own spacing.
		String txt =    reminderStr1 + _programName 
						+" " + timeInString 
						+ reminderStr2 + channelNo;
		
		reminderText.setText(txt);
		
		SpmLogger.LOGString(_TAG, programDesc + "-" + _programName + "-" + programDesc + "-" + startTime + "-" + endTime + "-" + _currentActivity);
	}

	/**
	 * Function called when watch now or cancel button in pressed
	 * 
	 * @param v
	 * 			view on which button was pressed.
	 * **/	
	@Override
	public void onClick(View v)
	{
		
		// Both cases end at finish(), so the dialog closes whether or not streaming was started.
		// startWatching runs first so that the intent is sent while the activity is still alive.
		ButtonType viewTag = (ButtonType) v.getTag(); 
		switch(viewTag)
		{
		case EbuttonCancel:
			SpmLogger.LOGString(_TAG, "EbuttonCancel Program : "+_programName);
			break;
			
		case EButtonWatch:
			startWatching();
			SpmLogger.LOGString(_TAG, "EButtonWatch Program : "+_programName);
			break;
			
		default:	
			break;
		}
	
		getActivity().finish();
	}

	/**
	 * Function to start watching
	 * **/
	private void startWatching() {
		// Only the non-streaming case starts playback; every other type only closes the dialog.
		switch (_activityType) 
		{
		case ENonStreaming:
			startStreaming();
			break;			
		default:
			// Do Nothing
			break;
		}

	}

	/**
	 * Function to start streaming activity
	 * **/
	private void startStreaming() 
	{
		// The URI is SLING_URL followed by the program name and the start time with no separator;
		// for example, "News" and 1234 give SLING_URL + "News1234". With CLEAR_TOP and SINGLE_TOP,
		// an existing main activity in the task has the activities above it cleared and receives
		// the intent itself. The whole argument bundle goes along as extras.
		Intent intent = new Intent(getActivity(), SpmHelperUtility.getMainActivityIntentClass());
		StringBuilder str = new StringBuilder();
		str.append(_receivedBundle.getString("ProgramName"));
		str.append(_receivedBundle.getLong("StartTime"));
		String appendStr = str.toString();
		Uri data = Uri.parse(SLING_URL + appendStr);
		intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(_receivedBundle);
		startActivity(intent);
	}
}
