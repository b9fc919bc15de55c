/*
 * Finds nearby Slingbox access points by running one Wi-Fi scan through SpmWifiHelper and keeping
 * SSIDs that contain APOLLO_AP_PREFIX. A lazily created single instance holds the latest list, a
 * completion flag and at most one handler; startApolloDiscovery clears the result, the helper then
 * calls onWifiScanCompleted, which stores the filtered list and passes it to the handler.
 */
package com.renvito.slingPlayer.Apollo;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.List;

public class SpmApolloScanner implements  SpmWifiHelper.WifiScanCompletedListener{

    private final String _TAG = "SpmApolloScanner";
    /**
     * Released by cleanUp, after which getInstance builds a fresh instance with no handler and no
     * result.
     */
    private static SpmApolloScanner _apolloScannerInstance = null;
    private boolean _isScanCompleted=false;
    /**
     * getApolloAPList and the handler both receive this same list object.
     */
    private ArrayList<String> _apolloAPavailList=null;
    public interface  ISpmApolloDiscoveryHandler{
        public void onApolloAPDiscoveryCompleted(ArrayList<String> a_APList);
    }
    private ISpmApolloDiscoveryHandler _discoveryCallBackHandler =null;

    private SpmApolloScanner(){

    }

    public static SpmApolloScanner getInstance(){
        if(_apolloScannerInstance == null){
            _apolloScannerInstance = new SpmApolloScanner();
        }
        return _apolloScannerInstance;
    }

    public void registerScanListener(ISpmApolloDiscoveryHandler aCallbackHandler){
        _discoveryCallBackHandler=aCallbackHandler;
    }

    /**
     * Clears the handler only when given the registered object itself, so a stale caller cannot
     * remove a newer handler.
     */
    public void unRegisterScanListener(ISpmApolloDiscoveryHandler aCallbackHandler){
        if(aCallbackHandler == _discoveryCallBackHandler){
            _discoveryCallBackHandler = null;
        }
    }

    public void startApolloDiscovery(Context a_Context){
        SpmLogger.LOGString_Message(_TAG, "ApolloDisc startApolloDiscovery ++ ");
        // Until the new scan reports, isApolloScanCompleted is false and getApolloAPList returns
        // null.
        _apolloAPavailList=null;
        _isScanCompleted=false;
        SpmWifiHelper wifiHelper = new SpmWifiHelper(false);
        wifiHelper.startWifiNetworkScan(a_Context,this);
    }

    public static void cleanUp(){
        _apolloScannerInstance = null;
    }

    @Override
    public void onWifiScanCompleted(List<ScanResult> a_ScanWifiList) {
        SpmLogger.LOGString(_TAG,"onWifiScanCompleted ++");
        // A fresh list each time, so a null or empty scan still yields an empty list and the
        // handler is still called.
        _apolloAPavailList=new ArrayList<String>();
        _isScanCompleted = true;
        if(a_ScanWifiList!=null && !a_ScanWifiList.isEmpty()){
            for(ScanResult item:a_ScanWifiList){
                if(item.SSID!=null && item.SSID.contains(SpmApolloConstants.APOLLO_AP_PREFIX))
                    _apolloAPavailList.add(item.SSID);
            }
        }else{
            SpmLogger.LOGString_Error(_TAG, "onWifiScanCompleted No access point found" );
        }
        SpmLogger.LOGString(_TAG, "ApolloScanner  wifiScan completed size = "+ _apolloAPavailList.size());
        if(_discoveryCallBackHandler!=null){
            _discoveryCallBackHandler.onApolloAPDiscoveryCompleted(_apolloAPavailList);
        }
    }

    public boolean isApolloScanCompleted(){
        return  _isScanCompleted;
    }

    public ArrayList<String> getApolloAPList(){
        return _apolloAPavailList;
    }
}
