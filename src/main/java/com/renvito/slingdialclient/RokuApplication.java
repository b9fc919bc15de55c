/*
 * Sends a SlingDialApplication's commands to a device application through native JNI calls.
 * applicationData must be set before launchApplication, which copies its applicationId into
 * appIndex. sendCommand and addChannel then use appIndex and refuse to call native code while it
 * is negative. sendConnectCommand builds a JSON connect message and sends it through sendCommand.
 * sendExitCommand first tells the native side the stop is local, then sends an exit command. The
 * timeout, retry and suspend methods pass their values straight through to native code.
 */
package com.renvito.slingdialclient;

import android.util.Log;

public class RokuApplication extends SlingDialApplication
{
	private static String TAG = "RokuApplication";
	/**
	 * Starts at Java's default of 0, which passes the non-negative checks in sendCommand and
	 * addChannel.
	 */
	private int appIndex;
	
	public DiscoveryDataStore applicationData;
	
	@Override
	public String toString() {
		return applicationData == null ? "appdata is null" : String.format("[%s] %s - %s (%s,%s) - %s", 
				applicationData.ipAddress, 
				applicationData.deviceName,
				applicationData.applicationName,
				applicationData.deviceModel,
				applicationData.deviceID,
				applicationData.applicationIdString);
	}

	@Override
	public boolean launchApplication(boolean stopRunning) {
		// applicationData must be set first; if it is null, this line throws NullPointerException.
		appIndex = applicationData.applicationId;
		return launchApplicationJNI(stopRunning, appIndex);
	}
	
	@Override
	public boolean sendCommand(String command, String message) {
		
		boolean result = false;
		
		// Only a negative index blocks sending; in that case the method returns false without a
		// native call.
		if (appIndex < 0) {
			
			Log.d(TAG, "appIndex is 0, please launch the app first");
		
		} else {
			
			// The payload may carry credentials, so only the command is logged
			Log.d(TAG, "Sending: " +command);
			result = sendCommandJNI(appIndex, command, message);
		}
		
		return result;
	}

	public boolean addChannel(String channelId) {
		
		boolean result = false;
		
		// A null channel or a negative index returns false without calling native code.
		if (channelId != null && appIndex >= 0) {
			
			result = addChannelJNI(appIndex, channelId);
		}
		
		return result;
	}

	public native boolean addChannelJNI(int appIndex, String channelId);
	
	// Escapes quotes and backslashes for use inside a JSON string value
	private static String jsonEscape(String value) {
		// Backslashes are doubled before quotes are escaped, so the escapes added for quotes are
		// not doubled again.
		return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public boolean sendConnectCommand(String finderId, String username, String password, String ip, int port, boolean isLocal, String sparcsResponse) {
		
		boolean result = false;
		if (finderId != null && username != null && password != null) {
			String commandType = "dial/connect";
			// The message carries account, password, finder ID, ip and port; the port is sent as a
			// quoted string.
			String message = String.format("{\"command\":\"connect\", \"account\":\"%s\", \"password\":\"%s\", \"finderid\":\"%s\", \"ip\":\"%s\", \"port\":\"%d\"}", 
					jsonEscape(username),
					jsonEscape(password),
					jsonEscape(finderId),
					jsonEscape(ip),
					port);
			
			result = sendCommand(commandType, message);
		} else {
			
			Log.e(TAG, "Invalid parameter in sendConnectCommand");
		}
		
		return result;
	}
	
	@Override
	public boolean sendExitCommand() {
		
		String commandType = "dial/exit";
		String message = "{\"command\":\"exit\"}";
		
		// The native layer is told the stop is locally initiated before the exit command goes out
		// through sendCommand.
		stopInitiatedJNI();
		
		return sendCommand(commandType, message);
	}
	
	/**
	 * The value is passed to native code without any range check here.
	 */
	public void setHttpRequestTimeout(int timeout_seconds) {
		
		setHttpRequestTimeoutJNI(timeout_seconds);
	}
	
	public void setDefaultEventsRetryCount(int events_retry_count) {
		
		setDefaultEventsRetryCountJNI(events_retry_count);
	}
	
	public void setEventsTimeout(int events_timeout_seconds) {
		setEventsTimeoutJNI(events_timeout_seconds);
		
	}
	
	public void suspendEvents() {
		suspendEventsJNI();
	}
	
	
	/**
	 * These are bound to functions in the loaded native library; calling them before that library
	 * is loaded throws UnsatisfiedLinkError.
	 */
	public native void setHttpRequestTimeoutJNI(int timeout_seconds);
	public native void setDefaultEventsRetryCountJNI(int events_retry_count);
	public native void setEventsTimeoutJNI(int events_timeout_seconds);
	public native void suspendEventsJNI();
	public native void stopInitiatedJNI();
}
