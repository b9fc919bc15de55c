package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.provider.Settings;

/**
 * Common internal Engine task for all the services and
 * performs operations.
 */
class SpmEngineInternal{
    private static final String _TAG = "SpmEngine";
    // Resource and property names in the support config set
    private static final String SUPPORT_SET_NAME = "support";

    private static final String RESOURCE_ENABLE_LOGGING = "logging-enable";
    private static final String PROPERTY_DEFAULT = "default";
    private static final String DEFAULT_DEVICE_ID = "default";

    /**
     * Set to null by EngineUninitialize; setInitializeComplete checks for that.
     */
    spmEngineState _spmEngineState = null;
    /**
     * True only when this instance started OSAL, so EngineUninitialize shuts down only what it
     * started.
     */
    boolean _osalInitialized = false;

    /**
     * The constructor
     */
    SpmEngineInternal(){
        _spmEngineState = new spmEngineState();
    }

    /**
     * The function the engine Initialization
     * @param aAppContext common APP context
     * @param aDeviceId environment specific Device ID
     * @param aProductCode environment specific Product Code
     * @param aProductVersion environment specific PVresion
     * @param aInitializeListener places Listener to get the event
     * */
    SpmEngine.eOperationStatus EngineInitialize(Context aAppContext, 
            String aDeviceId, 
            String aProductCode,
            String aProductVersion,
            SpmEventListener aInitializeListener) {        

        int error = -1;

        // Full setup runs only while the native engine is not yet initialized. Otherwise the
        // listener may be added and the current state is returned.
        if(!JNIIsInitialized()){

            // Make sure a valid device id is assigned.
            if (aDeviceId == null || aDeviceId.contains(DEFAULT_DEVICE_ID)){
                // Reached for a null id or any id containing "default", such as "mydefault1".
                // Looking up ANDROID_ID needs a context.
                if (aAppContext != null){
                    aDeviceId = Settings.Secure.getString(aAppContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                // Covers a missing context or a null ANDROID_ID.
                if (aDeviceId == null){
                    aDeviceId = DEFAULT_DEVICE_ID;
                }
            }
            
            SpmLogger.LOGString(_TAG, "Device Id: " + aDeviceId);
            
            // Initialize Osal if required
            if (!SpmOsalHandler.isInitialized()) {
                if (null != aAppContext) {
                    SpmOsalHandler.Initialize(aAppContext);
                    _osalInitialized = true;
                } else {
                    //Log that the OSAL handler is not initialized
                    SpmLogger.LOGString(_TAG, "EngineInitialize, aAppContext is null");
                }
            }
            
            SpmEventDispatcher.Init();

            //For cover the call back from the engine init we place the listener here if present
            if(null != aInitializeListener)
            {
                SpmEventDispatcher.GetInstance().RegisterListener(aInitializeListener, 
                        SpmEvent.eSESlingPlayerModuleType.E_SE_Initialization);
            }

            // Initialize the event handler
            SpmEventHandler.Initialize();

            //Initialise the native engine
            error = JNIInitialize(aDeviceId, aProductCode, aProductVersion);
            // A negative native result throws IllegalArgumentException after the dispatcher, event
            // handler and OSAL are already set up. The state is not moved to eInProgress.
            if(error < 0)
            {
                throw new IllegalArgumentException();
            }

            //Fill the state
            _spmEngineState.setEnigneInitialization(SpmEngine.eOperationStatus.eInProgress);
        }
        else
        {
            //Already initialized; register the listener if initialization is still pending
            if((SpmEngine.eOperationStatus.eCompleted != getEngineState())
                    && (null != aInitializeListener))
            {
                SpmEventDispatcher.GetInstance().RegisterListener(aInitializeListener, 
                        SpmEvent.eSESlingPlayerModuleType.E_SE_Initialization);
            }
        }

        SpmLogger.LOGString(_TAG, "EngineInitialize, Engine state: " + _spmEngineState.getEnigneInitialization());
        return _spmEngineState.getEnigneInitialization();
    }

    /**
     * The function does the engine un-initialization
     */
    void EngineUninitialize() {        

        // Skipped entirely when the native engine is not initialized, leaving the dispatcher, OSAL
        // and state untouched.
        if(true == JNIIsInitialized()) {            

            JNIUninitialize();

            SpmEventDispatcher.unInit();

            if (_osalInitialized) {
                SpmOsalHandler.unInitialize();
            }

            _spmEngineState = null;
        }
    }
            
    /**
     * The function to get the engine state 
     * @return eInProgress, if initialization not completed
     *          eCompleted, if initialization is completed 
     */
    SpmEngine.eOperationStatus getEngineState() {
        // Reflects only the Java-side state: eInProgress once native init has started, eCompleted
        // after setInitializeComplete runs.
        return _spmEngineState.getEnigneInitialization();
    }

	/**
	 * Applies the configured log level first, then moves the state to eCompleted.
	 */
	void setInitializeComplete() {
        //Get Enable Logging value from support set
        String szLogging = GetConfigParam(SUPPORT_SET_NAME, RESOURCE_ENABLE_LOGGING, PROPERTY_DEFAULT);

        // The log level is the first character of the config value, so "3" gives 3 and "25" gives
        // 2. A missing value gives 0.
        int logLevel = 0;
        if (szLogging != null)
        {
            if(szLogging.length() > 0)
            	logLevel = Integer.parseInt(szLogging.substring(0,1));
        }

        //Set SpmLogger value based on the enablelogging value
        SpmLogger.LOG_INIT(logLevel);
        SpmLogger.LOGString_Message(_TAG, "Setting SpmLogger value to: " + logLevel);

        //Check if engine state != null, then set enginestate to completed
        if(_spmEngineState != null)
        {
            SpmLogger.LOGString_Message(_TAG, "Setting Engine Initialization state...");
            _spmEngineState.setEnigneInitialization(SpmEngine.eOperationStatus.eCompleted);
        }
        else
        {
            SpmLogger.LOGString_Message(_TAG, "Not Setting Engine Initialization state, Since Engine state is null!!");
        }
	}
	
	void ReinitializeConfig() {
	    JNIReinitConfig();
	}

    String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType, String[] a_szResouceLevel) {
        
        String sz = null;

        //Check for empty string
        sz = JNIGetConfigurationParams(a_szSetName,
                         a_szResName,
                         a_szResType, a_szResouceLevel );
        // An empty native result is returned as null, so callers only need a null check.
        if ((sz != null) && (sz.length() <= 0))
        {
            sz = null;
        }
        return sz;
    }

    /**
     * Same empty-to-null rule as the overload above, using the native call without resource
     * levels.
     */
    String GetConfigParam(String a_szSetName, String a_szResName, String a_szResType) {
        
        String sz = null;

        //Check for empty string
        sz = JNIGetConfigParam(a_szSetName,
                         a_szResName,
                         a_szResType);
        if ((sz != null) && (sz.length() <= 0))
        {
            sz = null;
        }
        return sz;
    }
    

    //Native Method declarations
    static native int JNIGetExtendedErrorCode();

    private static native int JNIInitialize(String a_szdeviceId, 
                                            String a_szproductCode,
                                            String a_szproductVersion);

    private static native boolean JNIIsInitialized();

    private static native void JNIUninitialize();

    private static native void JNIReinitConfig();

    static native String JNIGetConfigurationParams(String a_szSetName, String a_szResName, String a_szResType, String [] a_szResourceLevel);

    static native String JNIGetConfigParam(String a_szSetName, String a_szResName, String a_szResType);

    static native String JNIGetConfigSetContents(String a_szSetName);
    
    /**
     * Silently ignored while the native engine is not initialized. The same holds for
     * UnRegisterListener, PushRunnableEvent and OnHLSEvent below.
     */
    void RegisterListener(SpmEventListener aListener, SpmEvent.eSESlingPlayerModuleType aListenerType){
        if (true == JNIIsInitialized()){
            SpmEventDispatcher.GetInstance().RegisterListener(aListener, aListenerType);
        }
    }    
    
    void UnRegisterListener(SpmEvent.eSESlingPlayerModuleType aListenerType){
        if (true == JNIIsInitialized()){
            SpmEventDispatcher.GetInstance().UnRegisterListener(aListenerType);
        }
    }
    
    //Used To push the runnable to spmEventDispatcher
    void PushRunnableEvent(Runnable aSpmEventRunnable){
        if (true == JNIIsInitialized()){
            SpmEventDispatcher.GetInstance().PushRunnable(aSpmEventRunnable);
        }
    }
    
    void OnHLSEvent(SpmEvent aSpmEvent) {
        if (true == JNIIsInitialized()){
            SpmEventHandler.OnHLSEvent(aSpmEvent);
        }
    }

    /**
     * Unlike GetConfigParam, this is not gated on initialization, and an empty result is not
     * turned into null.
     */
    String getConfigSetContents(String a_szSetName)
    {
        return JNIGetConfigSetContents(a_szSetName);
    }
    
}
