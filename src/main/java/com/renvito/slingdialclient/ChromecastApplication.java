/*
 * Puts a media route behind the SlingDialApplication interface. Launching selects the route on the
 * MediaRouter, and messages go out through the SlingDialClient. The constructor sets the route,
 * the router and the client once. Each operation checks for null first; on a null it logs and
 * returns false instead of throwing. sendConnectCommand builds a JSON connect message and passes
 * it to sendCommand, and sendExitCommand tears down the client.
 */
package com.renvito.slingdialclient;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.Log;

public class ChromecastApplication extends SlingDialApplication {

	private static final String TAG = "ChromecastApplication";
	
	private RouteInfo routeInfo = null;
	private MediaRouter mediaRouter = null;
	private SlingDialClient slingDialClient = null;
	
	public RouteInfo getRouteInfo() {
		return routeInfo;
	}

	public ChromecastApplication(RouteInfo routeInfo, MediaRouter mediaRouter, SlingDialClient slingDialClient) {

		this.routeInfo = routeInfo;
		this.mediaRouter = mediaRouter;
		this.slingDialClient = slingDialClient;
	}

	@Override
	public String toString() {

		if (routeInfo == null)
			return "routeInfo is null";

		return String.format("%s Sling Player (%s)", routeInfo.getName(), routeInfo.getDescription());
	}

	@Override
	public boolean launchApplication(boolean relaunchIfRunning) {

		boolean result = false;
		if (mediaRouter != null && routeInfo != null) {
		
			// Selecting the route is the whole launch; true only means the selection was
			// requested.
			mediaRouter.selectRoute(routeInfo);
			result = true;
			
		} else {
			
			Log.e(TAG, "mediaRouter/routeInfo is null");
		}
		
		return result;
	}

	@Override
	public boolean sendCommand(String command, String message) {

		boolean result = false;

		if (slingDialClient == null) {
			
			Log.e(TAG, "Cannot send, slingDialClient is null");
			
		} else {
			
			// The payload may carry credentials, so only the command is logged
			Log.d(TAG, "Sending: " + command);
			slingDialClient.sendMessage(command, message);
			// True here only means a client was present to take the message.
			result = true;
		}

		return result;
	}
	
	// Escapes quotes and backslashes for use inside a JSON string value
	private static String jsonEscape(String value) {
		// Backslashes are doubled first, so the ones added in front of quotes are not doubled
		// again. For example, a"b becomes a\"b.
		return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public boolean sendConnectCommand(String finderId, 
			String username, 
			String password, 
			String ip, 
			int port, 
			boolean isLocal, 
			String sparcsResponse) {
		
		boolean result = false;
		if (finderId != null && username != null && password != null) {
			String commandType = "dial/connect";
			// Port is sent as a quoted string, and deviceOnLan as a bare true or false.
			// sparcsResponse is inserted unquoted and unescaped, so it must already be valid JSON.
			// A null ip or sparcsResponse is printed as the word null.
			String message = String.format("{\"command\":\"connect\", \"account\":\"%s\", \"password\":\"%s\", \"finderid\":\"%s\", \"ip\":\"%s\", \"port\":\"%d\", \"deviceOnLan\":%s, \"sparcsResponse\":%s}", 
					jsonEscape(username),
					jsonEscape(password),
					jsonEscape(finderId),
					jsonEscape(ip),
					port,
					isLocal,
					sparcsResponse);
			
			result = sendCommand(commandType, message);
		} else {
			
			Log.e(TAG, "Invalid parameter in sendConnectCommand");
		}
		
		return result;
	}

	@Override
	public boolean sendExitCommand() {
		
		if (slingDialClient != null)
			slingDialClient.teardown();
		// Reports success even when there is no client to tear down.
		return true;
	}
}
