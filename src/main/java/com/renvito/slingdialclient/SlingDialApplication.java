/*
 * Builds DIAL control commands as small JSON payloads and routes them through the subclass's
 * sendCommand, and turns integer results into DIALC_STATUS values for one registered listener.
 * Each command helper pairs a fixed "dial/..." path with a JSON body, and subclasses supply the
 * actual transport along with the launch, connect and exit operations. The three result entry
 * points log what arrived, replace the raw status with an enum, and forward it to the listener.
 * Results that arrive before setSlingDialCallbackListener is called, or while it holds null, are
 * dropped.
 */
package com.renvito.slingdialclient;

import android.util.Log;

import com.renvito.slingdialclient.SlingDialCallback.DIALC_EVENT;
import com.renvito.slingdialclient.SlingDialCallback.DIALC_STATUS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SlingDialApplication {
  private static String TAG = "SlingDialApplication";

  /**
   * The only receiver of results; each set call replaces it, and while it is null the notify
   * helpers do nothing.
   */
  private SlingDialCallback slingDialCallbackListener;

  public void setSlingDialCallbackListener(SlingDialCallback listener) {
    slingDialCallbackListener = listener;
  }

  public native boolean sendCommandJNI(int nAppId,
      String psDIALUrl, String psCmdData);

  /**
   * Every command helper below ends here, passing a relative path such as "dial/status" as
   * psDIALUrl and the JSON body as psCmdData.
   */
  public abstract boolean sendCommand(String psDIALUrl, String psCmdData);

  public native boolean launchApplicationJNI(boolean bUseCnt, int nAppId);

  public abstract boolean launchApplication(boolean bUseCnt);

  /**
   * A null response is replaced with an empty string, so listeners never get null info from a
   * launch result.
   */
  public void onLaunchCompleted(int status, String response) {

    if (response == null) {
      response = "";
    }

    DIALC_STATUS enumStatus;

    try {
      // Get the DIALC_STATUS for the respective integer value
      enumStatus = DIALC_STATUS.fromOrdinal(status);
    } catch (Exception e) {
      Log.d(TAG, "Error: Got onLaunchCompleted callback from JNI, status=" + status + " response="
          + response);
      return;
    }

    Log.d(TAG, "Got onLaunchCompleted callback from JNI, status=" + status + " response=" + response);

    // Notify the application about the same...
    notifyOnLaunchListener(enumStatus, response);
  }


  private void notifyOnLaunchListener(DIALC_STATUS status, String response) {

    if (slingDialCallbackListener != null) {
      slingDialCallbackListener.onApplicationLaunch(status, response);
    }
  }

  public void onControlCommandCompleted(int status, String response) {

    if (response == null) {
      response = "";
    }

    DIALC_STATUS enumStatus;

    try {
      // Get the DIALC_STATUS for the respective integer value
      enumStatus = DIALC_STATUS.fromOrdinal(status);
    } catch (Exception e) {
      Log.d(TAG, "Error: Got onControlCommandCompleted callback from JNI, status=" + status + " response="
          + response);
      return;
    }

    Log.d(TAG, "Got onControlCommandCompleted callback from JNI, status=" + status + " response=" + response);

    // Notify the application about the same...
    notifyOnCommandCompletedListener(enumStatus, response);
  }

  private void notifyOnCommandCompletedListener(DIALC_STATUS status, String response) {
    if (slingDialCallbackListener != null) {
      slingDialCallbackListener.onControlCommandResponse(status, response);
    }
  }

  /**
   * Returns one DIALC_EVENT per object in the "events" array, each stamped with the same status
   * and holding that object's JSON text; for example, {"events":[{"a":1},{"b":2}]} gives two
   * events. It returns null for null input, invalid JSON, a missing "events" array, a non-object
   * element or an empty array.
   */
  private SlingDialCallback.DIALC_EVENT[] parseEvents(DIALC_STATUS status, String eventsStr) {
    List<SlingDialCallback.DIALC_EVENT> eventsArrayList;
    SlingDialCallback.DIALC_EVENT[] eventsArray = null;

    eventsArrayList = new ArrayList<SlingDialCallback.DIALC_EVENT>();

    // The JSON string is expected to hold an "events" array of JSON objects;
    // each object becomes one DIALC_EVENT.
    JSONObject jsonObject = null;
    if (eventsStr == null) {
      Log.e(TAG, "Events string is null");
      return eventsArray;
    }
    try {
      jsonObject = new JSONObject(eventsStr);
    } catch (JSONException e) {
      e.printStackTrace();
      Log.e(TAG, "Events string is not a valid JSON");
      return eventsArray;
    }

    JSONArray jArray = null;
    try {

      jArray = jsonObject.getJSONArray("events");
    } catch (JSONException e) {
      e.printStackTrace();
      Log.e(TAG, "Events string missing events element");
      return eventsArray;
    }

    // To pass through JSON events
    for (int i = 0; i < jArray.length(); i++) {
      JSONObject oneObj = null;
      try {
        oneObj = jArray.getJSONObject(i);
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e(TAG, "Events element error");
        // Events already collected are discarded here, so one bad element makes the whole result
        // null.
        return eventsArray;
      }
      DIALC_EVENT event = new DIALC_EVENT();
      event.status = status;
      event.data = oneObj.toString();
      eventsArrayList.add(event);
    }

    // An empty "events" array also yields null rather than a zero-length array, so listeners must
    // handle null.
    if (eventsArrayList.size() >= 1) {
      // Convert DIALC_EVENT list to array
      eventsArray = new DIALC_EVENT[eventsArrayList.size()];
      eventsArray = eventsArrayList.toArray(eventsArray);
    }

    return eventsArray;

  }

  /**
   * Unlike the other entry points, a null events string is passed on, and parseEvents then turns
   * it into a null array for the listener.
   */
  public void onApplicationEvents(int status, String eventsString) {

    // Trim newline characters in the response
    if (eventsString != null) {
      // Newlines are stripped before logging and parsing, so multi-line JSON arrives as one line.
      eventsString = eventsString.replace("\n", "");
    }

    Log.d(TAG, "Got onApplicationEvents callback from JNI, status=" + status + " Events=" + eventsString);

    DIALC_STATUS enumStatus;

    try {
      // Get the DIALC_STATUS for the respective integer value
      enumStatus = DIALC_STATUS.fromOrdinal(status);
    } catch (Exception e) {
      Log.d(TAG, "Error: Got onControlCommandCompleted callback from JNI, status=" + status);
      return;
    }

    // We need to parse here
    DIALC_EVENT[] events = parseEvents(enumStatus, eventsString);

    // Notify the application about the same...
    notifyonApplicationEvents(enumStatus, events);
  }


  private void notifyonApplicationEvents(DIALC_STATUS status, DIALC_EVENT[] events) {
    if (slingDialCallbackListener != null) {
      slingDialCallbackListener.onApplicationEvents(status, events);
    }

  }

  public abstract boolean sendConnectCommand(String eCommand, String psFinderId, String psPWord,
      String psAka, int nContentId, boolean bLogIn, String psCmdData);

  /**
   * Returns false without sending anything unless a subclass overrides it.
   */
  public boolean sendPlayCommand(String psSlingCode, String psResId, int nContentId,
      String psCubeId) {
    return false;
  }

  public boolean sendIRCommand(String psIRCode, String psCustomCommandName) {

    // Either value being null fails the call before any command is built.
    if (psIRCode == null || psCustomCommandName == null) {
      return false;
    }

    String psCmdName = "dial/ircode";

    final String DIAL_CMD_DATA_FMT =
        "{\"command\":\"ircode\", \"command_name\":\"%s\", \"ircode\":\"%s\", \"ircommand_id\":\"id.remote.guide\"}";

    // With name "guide" and code "12", the body becomes {"command":"ircode",
    // "command_name":"guide", "ircode":"12", "ircommand_id":"id.remote.guide"}; the id field is
    // the same on every call.
    String psCmdData = String.format(DIAL_CMD_DATA_FMT, psCustomCommandName, psIRCode);

    return sendCommand(psCmdName, psCmdData);

  }

  public abstract boolean sendExitCommand();

  /**
   * The body is a fixed string with no arguments, so no formatting is needed.
   */
  public boolean sendAppStatusCommand() {
    String psCmdName = "dial/status";

    final String DIAL_CMD_DATA_FMT = "{\"command\":\"status\"}";

    String psCmdData = DIAL_CMD_DATA_FMT;

    return sendCommand(psCmdName, psCmdData);
  }


  public boolean sendChannelUpCommand() {
    String psCmdName = "dial/channel_up";

    final String DIAL_CMD_DATA_FMT = "{\"command\":\"channel_up\"}";

    String psCmdData = DIAL_CMD_DATA_FMT;

    return sendCommand(psCmdName, psCmdData);
  }

  public boolean sendChannelChangeCommand(String channelName) {
    String psCmdName = "dial/change_channel";

    final String DIAL_CMD_DATA_FMT = "{\"command\":\"change_channel\", \"channel\":\"%s\"}";

    // channelName is not null-checked; String.format writes a null value as the text null inside
    // the quotes.
    String psCmdData = String.format(DIAL_CMD_DATA_FMT, channelName);

    return sendCommand(psCmdName, psCmdData);
  }

  public boolean sendChannelDownCommand() {
    String psCmdName = "dial/channel_down";

    final String DIAL_CMD_DATA_FMT = "{\"command\":\"channel_down\"}";

    String psCmdData = DIAL_CMD_DATA_FMT;

    return sendCommand(psCmdName, psCmdData);
  }

  public boolean sendStopCommand() {
    String psCmdName = "dial/stop";

    final String DIAL_CMD_DATA_FMT = "{\"command\":\"stop\"}";

    String psCmdData = DIAL_CMD_DATA_FMT;

    return sendCommand(psCmdName, psCmdData);
  }

  public boolean sendSourceChangeCommand(String psCommandName, String psSource) {
    // Both arguments are required; a null one returns false without calling sendCommand.
    if (psSource == null || psCommandName == null) {
      return false;
    }

    String psCmdName = "dial/change_source";

    final String DIAL_CMD_DATA_FMT =
        "{\"command\":\"change_source\", \"command_name\":\"%s\",\"source\":\"%s\"}";

    String psCmdData = String.format(DIAL_CMD_DATA_FMT, psCommandName, psSource);

    return sendCommand(psCmdName, psCmdData);
  }

  public boolean sendChannelQualityCommand(String psCommandName, String psQuality) {
    // Both arguments are required; a null one returns false without calling sendCommand.
    if (psQuality == null || psCommandName == null) {
      return false;
    }

    String psCmdName = "dial/change_quality";

    final String DIAL_CMD_DATA_FMT =
        "{\"command\":\"change_quality\", \"command_name\":\"%s\",\"quality\":\"%s\"}";

    String psCmdData = String.format(DIAL_CMD_DATA_FMT, psCommandName, psQuality);

    return sendCommand(psCmdName, psCmdData);
  }

}
