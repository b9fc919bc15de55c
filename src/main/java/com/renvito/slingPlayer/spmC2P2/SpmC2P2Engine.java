/*
 * Wraps a native C2P2 layer behind one shared engine object. CreatePlayerEngineInstance builds the
 * engine once. engineInitialize registers it with SpmOsalHandler as the file provider before the
 * base engine starts, and engineUninitialize tears down the native side and clears the instance.
 * Requests go down through the JNI methods and sessions are built by RequestCreateSession. Native
 * callbacks come back through the three private On* methods, which wrap their arguments in an
 * SpmC2P2Event and queue an SpmC2P2EventHandler for the currently registered listener.
 */
package com.renvito.slingPlayer.spmC2P2;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;
import com.renvito.slingPlayer.spmCommon.SpmIFileProvider;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmOsalHandler;

import java.io.File;

/*******************************************************************************************************
 * Description: 
 * SpmC2P2Engine is singleton class for C2P2 functionalities. 
 * 
 */
public class SpmC2P2Engine extends SpmEngine implements SpmIFileProvider
{
    /** JNI Methods **/
    public native int  JNIInitialize();

    public native int  JNIUnInitialize(int reqType);

    public native boolean JNIIsSessionExist(int reqType);
    
    public native String [] JNIGetServerCaps();
    
    public native int JNISendRemoteCommand(String a_szHostName, String a_szDeviceID, String a_szDeviceName,String a_ClientVersion, String a_ClientType, int a_eSessionType, int a_RemoteCmd);
    
    private static final String           TAG                   = "SpmC2P2Engine";
    /**
     * Set only by setStaticInstance, so it is null before CreatePlayerEngineInstance and again
     * after engineUninitialize, and GetPlayerEngineInstance can return null.
     */
    private static SpmC2P2Engine          _instance             = null;
    /**
     * Every native callback is delivered to this listener, and it is read at the moment the
     * callback arrives, not when the session was created.
     */
    private ISpmC2P2EventListener                     _listener             = null;
    /**
     * One provider is shared by all sessions, and each RequestCreateSession call replaces it,
     * including with null.
     */
    private ISpmC2P2FileProvider                      _spmC2P2FileProvider  = null;
    
    public static SpmC2P2Engine GetPlayerEngineInstance()
    {
        return _instance;
    }

    public static SpmC2P2Engine CreatePlayerEngineInstance()
    {
        if (null == _instance)
        {
            // The new engine is not kept in a local; setStaticInstance stores it in _instance,
            // which is then returned.
            new SpmC2P2Engine().setStaticInstance(true);
        }
        return _instance;
    }
    
    public void sessionUninitialize(SpmC2P2Constants.EC2P2SessionType a_eRequestType)
    {
        // Passes the enum's ordinal, so the native side depends on the declaration order of
        // EC2P2SessionType.
        JNIUnInitialize(a_eRequestType.ordinal());
    }
    
    public void RegisterListener(ISpmC2P2EventListener a_Listener)
    {
        _listener = a_Listener;
    }

    public SpmC2P2Session RequestCreateSession( ISpmC2P2FileProvider a_SpmIFileProvider, ISpmC2P2EventListener a_Listener, String a_szHostName, 
            int a_eSessionType, String a_szDeviceID, String a_szDeviceName, String a_ClientVersion, String a_ClientType, boolean a_IsTakeOver) {
        SpmC2P2Session session = null;
        ISpmC2P2EventListener tempListener = null;
        
        // A null per-call listener falls back to the one from RegisterListener, which may itself
        // be null.
        if (null == a_Listener) {
            tempListener = _listener;
        } else {
            tempListener = a_Listener;
        }
        
        // Replaces the engine-wide provider that getFile uses for every session, not just the one
        // being created.
        this.setFileProvider(a_SpmIFileProvider);
        
        session = new SpmC2P2Session();
        if (session != null) {
            // A negative result means creation failed, and the caller receives null instead of the
            // unfinished session.
            if ( session.requestCreateSession(tempListener, a_szHostName, a_eSessionType, 
                    a_szDeviceID, a_szDeviceName, a_ClientVersion, a_ClientType, a_IsTakeOver) < 0) {
                session = null;
            }
        }

        return session;
    }
    
    public boolean isSessionExist(int a_eSessionType) {
        return JNIIsSessionExist(a_eSessionType);
    }
    
    public int sendRemoteCommand(SpmC2P2Event.SpmC2P2ReqCode a_ReqType, int a_RemoteCmd, String a_szHostName, String a_szDeviceID, String a_szDeviceName, String a_ClientVersion, String a_ClientType) {
        // ordinal() is sent rather than getC2P2ReqCode(); the two agree because the request codes
        // run 0 to 17 in declaration order.
        return JNISendRemoteCommand(a_szHostName, a_szDeviceID, a_szDeviceName, a_ClientVersion, a_ClientType, a_ReqType.ordinal(), a_RemoteCmd);
    }

    private void setStaticInstance(boolean aSet)
    {
        if (aSet)
        {
            _instance = this;
        }
        else
        {
            _instance = null;
        }
    }
    
    /**
     * @Description Callback from native layer for request completion
     */
    private void OnC2P2RequestComplete(long aRequestType, long aStatus, long aSessionIdentifier)
    {
        SpmLogger.LOGString( TAG, "OnC2P2RequestComplete ++  aRequestType = " +aRequestType+
                                                             " aStatus = " +aStatus);
        SpmC2P2Event event = new SpmC2P2Event(SpmC2P2Event.EEventType.ERequestEventType);
        event.setRequestCode ( aRequestType );
        event.setRequestStatus( aStatus );
        event.setSessionIdentifier(aSessionIdentifier);
        // Queued with whatever _listener is registered now, not the per-session listener given to
        // RequestCreateSession; if none is registered, the handler only logs an error.
        PushRunnableEvent(new SpmC2P2EventHandler( event, _listener));
        
    }
    
    /**
     * @Description Callback from native layer for async events
     */
    private void OnC2P2AsyncEvent( long aEventType, long aSessionIdentifier ) 
    {

        SpmC2P2Event event = new SpmC2P2Event(SpmC2P2Event.EEventType.EAsyncEventType);
        event.setAsyncCode ( aEventType );
        event.setSessionIdentifier(aSessionIdentifier);
        PushRunnableEvent(new SpmC2P2EventHandler( event, _listener));
        
    }

    /**
     * @Description Callback from native layer for error events
     */
    private void OnC2P2AsyncError( long aErrorType, long aErrorId, long aSessionIdentifier ) 
    {
        SpmC2P2Event event = new SpmC2P2Event(SpmC2P2Event.EEventType.EErrorEventType);
        event.setErrorType( aErrorType );
        // The error code is converted through SpmC2P2MapErrorCode, while the error type uses
        // setErrorType's value lookup.
        event.setErrorCode (aErrorId );
        event.setSessionIdentifier(aSessionIdentifier);
        PushRunnableEvent(new SpmC2P2EventHandler( event, _listener));

    }

    public void setFileProvider(ISpmC2P2FileProvider spmIFileProvider)
    {
        _spmC2P2FileProvider = spmIFileProvider;
    }
    
    /**
     * @Description Returns the file for the given path from the registered file provider, or null if none is set
     */
    @Override
    public File getFile(String a_FilePath)
    {
        return _spmC2P2FileProvider != null ? _spmC2P2FileProvider.getFile(a_FilePath) : null;
        
    }
    
    @Override
    public eOperationStatus engineInitialize(Context a_AppContext, String a_DeviceId, String a_ProductCode, String a_ProductVersion, SpmEventListener a_InitializeListener)
    {
        // Registered before the base initialization runs and removed again in engineUninitialize.
        SpmOsalHandler.setSpmIFileProviderListener(this);
        return super.engineInitialize(a_AppContext, a_DeviceId, a_ProductCode, a_ProductVersion, a_InitializeListener);
    }

    @Override
    public void engineUninitialize()
    {
        // Native teardown is requested with the EC2P2_SessionInvalid ordinal before the base
        // engine shuts down.
        JNIUnInitialize(SpmC2P2Constants.EC2P2SessionType.EC2P2_SessionInvalid.ordinal());
        super.engineUninitialize();
        
        _listener = null;
        setFileProvider(null);
        SpmOsalHandler.setSpmIFileProviderListener(null);
        // Cleared last, so afterwards GetPlayerEngineInstance returns null and
        // CreatePlayerEngineInstance builds a fresh engine.
        setStaticInstance(false);
    }
    
}
