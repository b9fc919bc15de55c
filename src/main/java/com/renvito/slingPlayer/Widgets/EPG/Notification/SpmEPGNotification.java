/*
 * Lets the user set or cancel a reminder for a guide program, and delivers that reminder when its
 * alarm fires. On the UI side, the full constructor builds an alarm intent whose data URI is keyed
 * on the channel and program and whose extras carry the program details. setAlarm then shows one
 * of several dialogs, and onButtonClick schedules or cancels the alarm and updates the program's
 * reminder state and its row. On the receiving side, the system creates an instance with the
 * no-arg constructor and calls onReceive, which works only from the intent's extras. If this app
 * is on top it hands off to the streaming screen or a reminder activity; otherwise it posts a
 * status-bar notification.
 */
package com.renvito.slingPlayer.Widgets.EPG.Notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SpmMainActivity;
import com.renvito.slingPlayer.Activities.SpmReminderActivity;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.Calendar;
import java.util.List;

public class SpmEPGNotification extends BroadcastReceiver implements ISBGenericDialogInterface{
	
	private final String _TAG = "SpmEPGNotification";
	private SpmChannel _channel  = null;
	private SpmProgram _selected_program = null;
	private FragmentActivity _appActivity = null;
	private AlarmManager _alarmMgr = null;
	private String _timeInString = null;
	private LinearLayout dialogBodyLayout = null;
	private TextView textName = null;
	private TextView textTime = null;
	private TextView textDesc = null;
	private long _notifyingTime = 0;
	private String _programFinderId = null;
	private Intent _alarmIntent = null;
	private ProgramRow _programRow = null;
	private Dialog _dialog = null;
	/**
	 * These private ids and the two public ones below are the keys that both getDialog and
	 * onButtonClick switch on.
	 */
	private static final int DIALOG_EPG_REMINDER_SET = 10003;
	private static final int DIALOG_EPG_REMINDER_ALREADY_SET = 10004;
	
	public static final int DIALOG_EPG_REMINDER_SEND = 10001;
	public static final int DIALOG_EPG_REMINDER_TIME_EXPIRED = 10002;
	
	/**
	 * Every reminder notification shares this id; the per-program tag passed to notify keeps them
	 * apart.
	 */
	public static final int NOTIFICATION_ID = 1;
		
	/**
	 * _timeInString and _programFinderId must be assigned before prepareAlarmIntent runs, because
	 * makeBundle copies both into the alarm extras.
	 */
	public SpmEPGNotification(FragmentActivity context, SpmChannel channel, SpmProgram selected_program, String finderId, ProgramRow row) {
		_channel  = channel;
		_selected_program = selected_program;
		_appActivity = context;
		_timeInString = getProgramTime(selected_program);
		_programFinderId = finderId;
		_programRow = row;

		SpmLogger.LOGString(_TAG, "finderId = " + finderId);
		_alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		_alarmIntent = prepareAlarmIntent();
	}
	
	/**
	 * The system builds the receiver through this constructor when the alarm broadcast arrives, so
	 * every field is still null and onReceive must rely only on the intent.
	 */
	public SpmEPGNotification(){
		
	}
	
	
	public void setAlarm() {
		
		// Only one reminder dialog is shown at a time, so dismiss any
		// previous one first.

		dismissDialog();

		// Expiry is checked first, so a program that has already started gets the expired dialog
		// even if its reminder state is set.
		if (!isProgramTimeExpired()) {
			if (!isAlarmAlreadySet()) {
				_dialog = getDialog(_appActivity, DIALOG_EPG_REMINDER_SEND);
				_dialog.setCancelable(false);
				ShowCustomDialog(_dialog);
			} else {
				_dialog = getDialog(_appActivity, DIALOG_EPG_REMINDER_ALREADY_SET);
				_dialog.setCancelable(false);
				ShowCustomDialog(_dialog);
			}
		} else {

			_dialog = getDialog(_appActivity, DIALOG_EPG_REMINDER_TIME_EXPIRED);
			_dialog.setCancelable(false);
			ShowCustomDialog(_dialog);

		}
}

	public void removePendingDialogs() {
		// remove the dialogue and set the same to null

		dismissDialog();
		_dialog = null;
	}

	private Intent prepareAlarmIntent() {
		Intent intent = new Intent(_appActivity, SpmEPGNotification.class);
		// Device will set only one Alarm for a unique combination of channel and program.
		String s = _channel.GetNumber() + _channel.GetNetAfId() + _selected_program.GetName() + _selected_program.GetStartTime();
		// PendingIntent matching compares the intent's data but not its extras. So the same
		// channel and program always yield the same PendingIntent for both setting and cancelling,
		// while different programs get separate alarms.
		Uri data = Uri.parse("Reminder" + s);
		intent.setData(data);

		Bundle bundle = makeBundle(_channel, _selected_program);
		intent.putExtras(bundle);
		return intent;
	}
	
	private boolean isAlarmAlreadySet(){
		boolean retVal = false;
		if(_selected_program != null)
		{
			// The state is read from the program object, not from AlarmManager, so it is only as
			// current as the last SetReminderState call.
			retVal = (SpmProgram.EReminderStateType.EReminderSet == _selected_program.GetReminderState());
		}
		return retVal;
	}
	private boolean isProgramTimeExpired() {
		SpmLogger.LOGString(_TAG, "isProgramTimeExpired");
		boolean retVal = false;
		if(_selected_program != null)
		{
			long showTime = _selected_program.GetStartTime().toMillis(true);
			long currentTime = System.currentTimeMillis();
			SpmLogger.LOGString(_TAG, "isProgramTimeExpired curr =" +currentTime +" showtime =" +showTime);
			// Equal times count as not expired; a null program also counts as not expired.
			if(currentTime > showTime)
			{
				SpmLogger.LOGString(_TAG, "isProgramTimeExpired >");
				retVal = true;
			}
		}
		SpmLogger.LOGString(_TAG, "isProgramTimeExpired " +retVal);
		return retVal;

	}
	
	private Dialog getDialog(Context context, int aDialogId) {
		
		Dialog aRetDialog = null;

		// Every case re-inflates the body through initializeDialog, so views hidden by an earlier
		// dialog do not carry over.
		switch (aDialogId) 
		{
			case DIALOG_EPG_REMINDER_SEND: 
			{	initializeDialog();
	
				textName.setText(_selected_program.GetName());
				textDesc.setText(_selected_program.GetDescription()  +"");
				textTime.setText(_timeInString);
				
				// Set and cancel buttons; onButtonClick acts only on the yes button.
				aRetDialog = new SBGenericDialogBox(context, this, DIALOG_EPG_REMINDER_SEND, -1, R.string.reminder_dlg_title_text, dialogBodyLayout,
						R.string.reminder_dlg_set, R.string.reminder_dlg_cancel, -1, R.style.CustomBkGrnd);
				
				break;
			}
			case DIALOG_EPG_REMINDER_TIME_EXPIRED:
			{
				initializeDialog();		
				textName.setText(R.string.reminder_dlg_title_cannot_set);
				textTime.setText(R.string.reminder_dlg_time_expired );
				textDesc.setVisibility(View.GONE);
				aRetDialog = new SBGenericDialogBox(context, this, DIALOG_EPG_REMINDER_TIME_EXPIRED, -1, R.string.reminder_dlg_title_text, dialogBodyLayout,
						R.string.ok, -1, -1, R.style.CustomBkGrnd);				
				break;
			}
			case DIALOG_EPG_REMINDER_SET:
			{
				initializeDialog();
				String text = "The reminder for \"" + _selected_program.GetName()+ "\" has been set";

				textName.setText(text);
				textTime.setVisibility(View.GONE);
				textDesc.setVisibility(View.GONE);
				aRetDialog = new SBGenericDialogBox(context, this, DIALOG_EPG_REMINDER_TIME_EXPIRED, -1, R.string.reminder_dlg_title_text, dialogBodyLayout,
						R.string.ok, -1, -1, R.style.CustomBkGrnd);				
				break;
			}
			case DIALOG_EPG_REMINDER_ALREADY_SET:
			{
				// Confirmation
				initializeDialog();
				textName.setText(R.string.reminder_already_set_message);
				textTime.setText(R.string.reminder_cancel_message);
				textDesc.setVisibility(View.GONE);
				aRetDialog = new SBGenericDialogBox(context, this, DIALOG_EPG_REMINDER_ALREADY_SET, -1, R.string.reminder_dlg_title_text, dialogBodyLayout,
						R.string.ok, R.string.reminder_dlg_cancel, -1, R.style.CustomBkGrnd);
				break;
			}
				
			// Unknown ids fall through and return null.
			default:
				break;
		}

		if (aRetDialog != null) {
		
			aRetDialog.setCancelable(false);
			// The black background is applied only when the dialog contains the generic_dialog
			// container.
			RelativeLayout layout = (RelativeLayout) aRetDialog.findViewById(R.id.generic_dialog);
			if (layout != null) {
				layout.setBackgroundResource(android.R.color.black);
			}
		}
		return aRetDialog;
	}
		
	private void initializeDialog(){
		
		LayoutInflater inflater = (LayoutInflater) _appActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; the layout becomes the body handed to SBGenericDialogBox.
		dialogBodyLayout = (LinearLayout) inflater.inflate(R.layout.reminder_dialog_body, null);
		
		textName = (TextView) dialogBodyLayout.findViewById(R.id.reminder_textName);
		textTime = (TextView) dialogBodyLayout.findViewById(R.id.reminder_textTime);
		textDesc = (TextView) dialogBodyLayout.findViewById(R.id.reminder_textDesc);
	}
	
	
	private Bundle makeBundle(SpmChannel channel, SpmProgram selected_program) {
		
		long currentTime = Calendar.getInstance().getTimeInMillis();
		SpmLogger.LOGString(_TAG,channel.GetNumber() + "currentTime = " + currentTime);
		
		Bundle bundle = new Bundle();
		// These keys are read back by onReceive and postAlertOrNotification; both times are stored
		// as milliseconds.
		bundle.putString("ChannelNumber", channel.GetNumber());
		bundle.putString("ProgramName", selected_program.GetName());
		bundle.putString("ProgramDescription", selected_program.GetDescription());
		bundle.putLong("StartTime", selected_program.GetStartTime().toMillis(true));
		bundle.putLong("EndTime", selected_program.GetEndTime().toMillis(true));
		bundle.putString("TimeInString", _timeInString);
		bundle.putString("ProgramFinderId", _programFinderId);
		return bundle;
	}


	@Override
	public boolean onButtonClick(int _dialogId,
			ISBGenericDialogInterface.ButtonType aButtonType) {

		// Yes on the send dialog schedules the alarm and shows a confirmation; yes on the
		// already-set dialog cancels the alarm. Every path returns true.
		switch (_dialogId) {
		
		case DIALOG_EPG_REMINDER_TIME_EXPIRED:
			break;
		case DIALOG_EPG_REMINDER_SEND: {
			if (ButtonType.EButtonYes == aButtonType) {
				setReminder();

				// Analytics logging
				SpmFlurryLogger.logEvent("Reminder set in EPG ");
			
				_dialog = getDialog(_appActivity, DIALOG_EPG_REMINDER_SET);
				_dialog.setCancelable(false);
				ShowCustomDialog(_dialog);
			}
			break;
		}
		case DIALOG_EPG_REMINDER_ALREADY_SET: {
			if (ButtonType.EButtonYes == aButtonType) {
			
				cancelAlarm();
			}
			break;
		}
		default:
			break;
		}
		return true;
	}


	private void cancelAlarm() {
		// Request code 0 with the same _alarmIntent matches the PendingIntent from setReminder.
		// That lets both the PendingIntent and its alarm be cancelled, after which the program is
		// marked unset and its row is redrawn.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_appActivity.getApplicationContext(),0, _alarmIntent, 0);
		pendingIntent.cancel();
		_alarmMgr.cancel(pendingIntent);
		
		_selected_program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
		if(_programRow != null)
			_programRow.invalidate();
		
	}
	private void setReminder() {
		// Get PendingIntent and set the Alarm with it
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_appActivity.getApplicationContext(),0, _alarmIntent, 0);

		// Two minutes is 120000 ms, so a start of 20:00:00 gives an alarm at 19:58:00. If less
		// than two minutes remain, the time is already past and AlarmManager fires at once;
		// RTC_WAKEUP wakes the device.
		long alarmTime = _selected_program.GetStartTime().toMillis(true) - 2 * 60 * 1000;
		long currentTime = System.currentTimeMillis() + 30 * 1000;
		
		// 2 min before show time set alarm
		_alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
		
		// Recording the state on the program is what makes isAlarmAlreadySet report true on the
		// next setAlarm.
		_selected_program.SetReminderState(SpmProgram.EReminderStateType.EReminderSet);
		if(_programRow != null)
			_programRow.invalidate();
	}

	/**
	 * Builds a 12-hour range with minutes padded to two digits. Example: 14:05 to 15:30 gives "
	 * (2:05 PM - 3:30 PM)", with two leading spaces; 12:30 reads 12:30 PM and 0:30 reads 12:30 AM.
	 */
	private String getProgramTime(SpmProgram program) {
		String timeString = null;
		// Hours 12 to 23 are PM and 0 to 11 are AM.
		if (program.GetStartTime().hour >= 12) {
			String min = "";
			// A single-digit minute is padded: 5 becomes "05", while 30 stays "30".
			if (("" + program.GetStartTime().minute).length() == 1) {
				min = "0" + program.GetStartTime().minute;
			} else
				min = "" + program.GetStartTime().minute;
			// (hour + 11) % 12 + 1 maps 13 to 1, 12 to 12 and 0 to 12.
			timeString = "  (" + ((program.GetStartTime().hour + 11) % 12 + 1) + ":" + min + " PM";
		} else {
			String min = "";
			if (("" + program.GetStartTime().minute).length() == 1) {
				min = "0" + program.GetStartTime().minute;
			} else
				min = "" + program.GetStartTime().minute;
			timeString = "  (" + ((program.GetStartTime().hour + 11) % 12 + 1) + ":" + min + " AM";
		}

		if (program.GetEndTime().hour >= 12) {
			String min = "";
			if (("" + program.GetEndTime().minute).length() == 1) {
				min = "0" + program.GetEndTime().minute;
			} else
				min = "" + program.GetEndTime().minute;
			// The end part closes the parenthesis that the start part opened.
			timeString += " - " + ((program.GetEndTime().hour + 11) % 12 + 1) + ":" + min	+ " PM)";
		} else {
			String min = "";
			if (("" + program.GetEndTime().minute).length() == 1) {
				min = "0" + program.GetEndTime().minute;
			} else
				min = "" + program.GetEndTime().minute;
			timeString += " - " + ((program.GetEndTime().hour + 11) % 12 + 1) + ":" + min + " AM)";
		}
		return timeString;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SpmLogger.LOGString(_TAG, "LongPressed Channel Alarm cought " + intent.getExtras().getString("ChannelNumber"));

		// Every value comes from the extras written by makeBundle, since this instance's fields
		// are unset here.
		Bundle bundle = intent.getExtras();
		String channelNo = bundle.getString("ChannelNumber");
		String name = bundle.getString("ProgramName");
		String description = bundle.getString("ProgramDescription");
		long startTime = bundle.getLong("StartTime");
		long endTime = bundle.getLong("EndTime");

		// getRunningTasks(1) lists the foreground task first. With no task listed the result is
		// null, which counts as background.
		ComponentName topActivity = getTopActivity(context);

		// A stored value of -1 suppresses the reminder; when the key is absent, the default of 1
		// lets it through.
		int aConStatus = SpmAppPreferenceStore.getSBPreferenceStore().getIntegerValue("connection is failed when epg remainder hits", 1);
		if (-1 != aConStatus) {
			postAlertOrNotification(context, topActivity,bundle);
		}
		SpmLogger.LOGString(_TAG, channelNo + "-" + name + "-" + description + "-" + startTime + "-" + endTime + " topActivity =" + (topActivity == null ? null : topActivity.getClassName() + "pkg =" +topActivity.getPackageName()));
	}

	/**
	 * Called when the reminder alarm fires, 2 min before the show starts.
	 */
	private void postAlertOrNotification(Context context, ComponentName topActi, Bundle bundle) {
		
		// On top means the top activity's package equals this app's package.
		if(isAppOnTop(topActi,context))
		{
			SpmLogger.LOGString(_TAG, "postAlertOrNotification, app on Top");

			// The streaming screen is a fragment of the main activity; it registers for the
			// broadcast while it streams, and marks the ordered broadcast taken.
			if(topActi.getClassName().equalsIgnoreCase(SpmMainActivity.class.getName()) )
			{
				// When Streaming activity is on top, let it handle the reminder
				// through a broadcast
				Intent streamIntent = new Intent();
				streamIntent.putExtras(bundle);
				streamIntent.setAction("com.renvito.slingPlayer.Activities.SpmStreamingActivity.REMINDER");
				// The result starts as RESULT_CANCELED. The final receiver runs after all others
				// and sees the last code set, so only a receiver that sets RESULT_OK prevents the
				// fallback.
				context.sendOrderedBroadcast(streamIntent, null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context aContext, Intent aIntent) {
						// Nothing streams to take it: the reminder activity shows, as below.
						if (Activity.RESULT_OK != getResultCode())
							showReminderActivity(aContext, topActi, bundle);
					}
				}, null, Activity.RESULT_CANCELED, null, null);
			}else
			{
				// For any other activity show the reminder activity
				showReminderActivity(context, topActi, bundle);
			}
		}else
		{
			SpmLogger.LOGString(_TAG, "postAlertOrNotification, app on bg");
			
			String name = bundle.getString("ProgramName");
			String timeInString = bundle.getString("TimeInString");
			String startTime = bundle.getLong("StartTime") + "";
			// Used as the notification's displayed time.
			_notifyingTime = System.currentTimeMillis();
			
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			// The "2 minutes" text matches the offset setReminder subtracts from the start time.
			CharSequence contentTitle = name + " " + timeInString + " Starting in 2 minutes";
			CharSequence contentText = "Select to go to application and watch program";
			
			// Intent will be called after clicking on that notification item
			// on Device notification pane
			Intent notificationIntent = new Intent(context, SpmMainActivity.class);
			// NEW_TASK is required to start an activity from a receiver's context; MAIN and
			// LAUNCHER make the tap a launcher-style start of the main activity.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.putExtras(bundle);
			String s = "Reminder";
			s = s + (name+startTime);
			// Per-program data keeps getActivity with flags 0 from returning an earlier
			// PendingIntent that carries another program's extras.
			Uri data = Uri.parse(s);
			notificationIntent.setData(data);
			PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent, 0);
			Notification noti = new NotificationCompat.Builder(context).setContentIntent(contentIntent).setSmallIcon(R.drawable.icon)
					.setTicker("SlingPlayer Notification!").setWhen(_notifyingTime).setAutoCancel(true)
					.setContentTitle(contentTitle).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentText(contentText).build();

			String tagStr = name + startTime;
			// With the shared id, the tag decides identity: each program gets its own
			// notification, and a repeat for the same program replaces the earlier one.
			mNotificationManager.notify(tagStr, NOTIFICATION_ID, noti);
		}
	}

	private void showReminderActivity(Context context, ComponentName topActi, Bundle bundle) {
		// This writes into the caller's bundle, so the top class name travels with the extras to
		// SpmReminderActivity.
		bundle.putString("className",topActi.getClassName());
		Intent reminderIntent = new Intent(context, SpmReminderActivity.class);
		// NEW_TASK is needed because the context may be a receiver's context rather than an
		// activity.
		reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		reminderIntent.putExtras(bundle);
		context.startActivity(reminderIntent);
	}

	private boolean isAppOnTop(ComponentName topActi, Context context) {
		
		boolean retVal = false;
		if (topActi != null) {
			String pkgName = topActi.getPackageName();
			SpmLogger.LOGString(_TAG, "pkg = " + pkgName + " class = " +topActi.getClassName());
			// The package names are compared case-insensitively; a null top activity yields false.
			if (pkgName != null && pkgName.equalsIgnoreCase(context.getPackageName())) {
				retVal = true;
		
		}
		}
		return retVal;
	}
	
	private ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the first task, the foreground one, is examined.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo == null || taskInfo.isEmpty())
			return null;

		String name = taskInfo.get(0).topActivity.getClassName();
		SpmLogger.LOGString("topActivity", "CURRENT Activity ::"+ name);

		ComponentName topActivity = taskInfo.get(0).topActivity;
		return topActivity;
	}
	
	private void ShowCustomDialog(Dialog dialg) {

		// The "dialog" tag is the one dismissDialog looks up to remove the previous dialog.
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		frag.setArguments(dialg);
		FragmentTransaction ft = _appActivity.getSupportFragmentManager().beginTransaction();
		frag.show(ft, "dialog");
	}
	
	void dismissDialog() {

		if (_appActivity != null) {
			FragmentTransaction ft = _appActivity.getSupportFragmentManager().beginTransaction();
			Fragment prev = _appActivity.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
				// commitAllowingStateLoss avoids the exception commit throws once the activity has
				// saved its state.
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	
}
