/*
 * Holds the values needed to initialize the C2P2 engine: product name and version, the Android
 * application context and an ISpmC2P2Delegate. Every field starts null, and the setters store
 * their argument without checks, so a getter returns null for anything not set.
 */
package com.renvito.slingPlayer.spmC2P2;

import android.content.Context;

/*******************************************************************************************************
 * Description: 
 * SpmC2P2InitParams is class will have parameters those required while C2P2 Engine Initialization
 * 
 */
public class SpmC2P2InitParams 
{
    private String _configProductName = null;
    private String _configProductVersion = null;
    private Context _applicationContext = null;
    /**
     * Kept only for the caller to read back; nothing in this class calls it.
     */
    private ISpmC2P2Delegate _spmC2P2Delegate = null;
    
    public String getConfigProductName() {
        return _configProductName;
    }
    public void setConfigProductName(String a_ConfigProductName) {
        this._configProductName = a_ConfigProductName;
    }
    public String getConfigProductVersion() {
        return _configProductVersion;
    }
    public void setConfigProductVersion(String a_ConfigProductVersion) {
        this._configProductVersion = a_ConfigProductVersion;
    }
    public Context getApplicationContext() {
        return _applicationContext;
    }
    public void setApplicationContext(Context a_ApplicationContext) {
        this._applicationContext = a_ApplicationContext;
    }
    public ISpmC2P2Delegate getSpmC2P2Delegate() {
        return _spmC2P2Delegate;
    }
    public void setSpmc2P2Delegate(ISpmC2P2Delegate a_SpmC2P2Delegate) {
        this._spmC2P2Delegate = a_SpmC2P2Delegate;
    }

}
