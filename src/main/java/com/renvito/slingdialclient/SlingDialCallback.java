/*
 * Declares the listener contract that receives DIAL results, with the status enum and the event
 * holder it uses, so raw integer codes become named outcomes.
 */
package com.renvito.slingdialclient;

public interface SlingDialCallback {


  public class DIALC_EVENT {
    public DIALC_STATUS status;
    public String data;

    public String toString() {
      // The status name and data are joined with no separator, for example
      // eDIALC_APP_RUNNING{"a":1}.
      return status.toString() + data;
    }

  }

  public static enum DIALC_STATUS {

    eDIALC_UNKNOWN_STATUS, eDIALC_NO_SERVER, eDIALC_NO_APP, eDIALC_APP_NOT_RUNNING, eDIALC_APP_RUNNING, eDIALC_REQ_TIMEOUT;

    private static DIALC_STATUS[] allValues = values();

    /**
     * Out-of-range values map to eDIALC_UNKNOWN_STATUS instead of throwing; for example, 4 gives
     * eDIALC_APP_RUNNING while 6 or -1 give eDIALC_UNKNOWN_STATUS.
     */
    public static DIALC_STATUS fromOrdinal(int n) {
      return n >= 0 && n <= allValues.length - 1 ? allValues[n] : eDIALC_UNKNOWN_STATUS;
    }
  }

  public void onApplicationLaunch(DIALC_STATUS status, String info);

  public void onControlCommandResponse(DIALC_STATUS status, String info);

  public void onApplicationStatusResponse(DIALC_STATUS status, String info);

  public void onApplicationEvents(DIALC_STATUS status, DIALC_EVENT events[]);

}
