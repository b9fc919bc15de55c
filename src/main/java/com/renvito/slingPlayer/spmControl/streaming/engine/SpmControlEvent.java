/*
 * Mutable value object handed to SpmControlEventListener.handleControlEvent, carrying an event
 * type, a request code, a result code and, for ECurrentPTS events, a PTS string. The constructor
 * sets only the event type; the other fields keep their defaults (ERequestCurrentVideoFrame,
 * EControl_Request_Success, null PTS) until a setter changes them.
 */
package com.renvito.slingPlayer.spmControl.streaming.engine;

public class SpmControlEvent
{

    public SpmControlEvent(EEventType aEventType)
    {
        _eventType = aEventType;
    }

    // Request codes

    public enum SpmControlReqCode
    {

        ERequestnone(0),

        ERequestCurrentVideoFrame(1),

        ERequestCCPreview(2);

        /**
         * Numeric code given at declaration and returned by GetControlReqCode, e.g. 2 for
         * ERequestCCPreview.
         */
        int m_SpmControlReqCode;

        private SpmControlReqCode(int val)
        {
            m_SpmControlReqCode = val;
        }

        public int GetControlReqCode()
        {
            return m_SpmControlReqCode;
        }
    }

    // ErrorCodes for notify function

    public enum SpmControlEventError
    {

        EControl_Request_Success(0),
        EControl_Request_Failed(1);

        /**
         * Stored as a long although the constructor takes an int.
         */
        long m_SpmControlErrorCode;

        private SpmControlEventError(int val)
        {
            m_SpmControlErrorCode = val;
        }

        public long getControlErrorCode()
        {
            return m_SpmControlErrorCode;
        }
    }

    // Event type
    public enum EEventType
    {
        ERequestEventType,
        EAsyncEventType,
        EErrorEventType,
        ECurrentPTS
    }

    /*
     * Data Fields
     */

    EEventType _eventType = EEventType.ERequestEventType;

    /**
     * The default is ERequestCurrentVideoFrame, not ERequestnone.
     */
    SpmControlReqCode _requestCode = SpmControlReqCode.ERequestCurrentVideoFrame;

    SpmControlEventError _errorCode = SpmControlEventError.EControl_Request_Success;

    /**
     * Null unless setCurrentPTS is called, as the PTS handler does.
     */
    String _currentPTS;

    public EEventType getEventType()
    {
        return _eventType;
    }

    public SpmControlReqCode getRequestCode()
    {
        return _requestCode;
    }

    public SpmControlEventError getErrorCode()
    {
        return _errorCode;
    }

    public void setEventType(EEventType aEventType)
    {
        this._eventType = aEventType;
    }

    public void setRequestCode(SpmControlReqCode aRequestCode)
    {
        this._requestCode = aRequestCode;
    }

    public void setErrorCode(SpmControlEventError aErrorCode)
    {
        this._errorCode = aErrorCode;
    }

    public String getCurrentPTS()
    {
        return _currentPTS;
    }

    public void setCurrentPTS(String a_CurrentPTS)
    {
        this._currentPTS = a_CurrentPTS;
    }

}
