/*
 * Builds and refreshes the Bundle of parameters used to start streaming from a chosen SpmSlingBox.
 * getStreamingBundle picks the connect mode, finder id when non-empty or else IP and port. It adds
 * channel, deep-link, partner, credential and product entries, then the video-quality preference
 * and current dial client index, and records the box as last connected. updateStreamingBundle
 * rewrites only the quality and client-index entries of an existing bundle. Both read the same
 * preference key and turn a stored -1 into 0.
 */
package com.renvito.slingPlayer.Streaming;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Widgets.EPG.SpmEPGHelper;
import com.renvito.slingPlayer.controlWrapper.SpmMainFragmentUtil;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

public class SpmStreamingUtil {
    public static final String TAG = "SpmStreamingUtil";

    /**
     * Returns a Bundle filled with the streaming parameters for the given SlingBox.
     * @param aSlingBox - the SlingBox to use for the streaming bundle. May be null.
     * @param channelNo - Uses this channelNo
     * @param aTuneToDVR - Tune to DVR screen once streaming starts.
     * @return returns the bundle or null if the aSlingBox was null.
     */
    public static Bundle getStreamingBundle(final SpmSlingBox aSlingBox, final String channelNo, final boolean aTuneToDVR, final FragmentActivity aActivity) {
        // Stays null when no box is given; the caller gets null and only an error log line.
        Bundle streamingBundle = null;
        if (aSlingBox != null) {
    		// IP and port are filled only when there is no finder id; in finder mode they stay
    		// null and 0 and are never written.
    		String szIPAddress = null;
    		int portNumber = 0;
    		String szFinderId = aSlingBox.getFinderIDString();
    		
    		if (szFinderId != null && szFinderId.length() > 0) {
    			SpmLogger.LOGString(TAG, "Connect by Finder Id...");
    			SpmLogger.LOGString(TAG, "finderIDString = " + szFinderId);
    		}
    		else {
    			szIPAddress = aSlingBox.getIPAddress();
    			portNumber = aSlingBox.getPort();
    			SpmLogger.LOGString(TAG, "Connect by ip port...");
    			SpmLogger.LOGString(TAG, "IP Address = " + szIPAddress);
    			SpmLogger.LOGString(TAG, "portNumber = " + portNumber);
    		}

            streamingBundle = new Bundle();
            streamingBundle.putString("sling box name", aSlingBox.getBoxName());

            // Same test as the logging branch above, so the bundle holds either the finder-id
            // entry or the IP and port entries, never both.
            if (szFinderId != null && !szFinderId.equals("")) {
                streamingBundle.putString("sling box finder id", szFinderId);
                streamingBundle.putBoolean("sling box connect by finder id", true);
                SpmLogger.LOGString(TAG, "connecting by finder ID");
            } else {
                streamingBundle.putString("sling box IP address", szIPAddress);
                streamingBundle.putInt("sling box port", portNumber);
                streamingBundle.putBoolean("sling box connect by finder id", false);
                SpmLogger.LOGString(TAG, "connecting by IP/Port");
            }

            String deepLinkChannelNo = SlingPlayerApplication.getDeepLinkingChannel();
            // The deep-link flag is set whenever a deep-link channel exists, even when an explicit
            // channelNo overrides it below.
            if(deepLinkChannelNo != null){
          	  streamingBundle.putBoolean("streaming deep link",true);
            }
            
            // An explicit channel wins. For example, channelNo "7" with deep-link channel "12"
            // stores "7", yet the deep-link flag stays true.
            String selectedChannelNo = (channelNo != null) ? channelNo : deepLinkChannelNo;
            if (selectedChannelNo != null) {
                streamingBundle.putString("channel selected in epg", selectedChannelNo);
            }
            streamingBundle.putBoolean("launch dvr on start of streaming",aTuneToDVR);
            
            String deepLinkPartner = null;
            if(aActivity != null && aActivity.getIntent() !=null){
         	   deepLinkPartner = SpmMainFragmentUtil.getDeepLinkPartner(aActivity.getIntent());
            }
            
            // Written even when null, so the key is always present.
            streamingBundle.putString("sling-partner",deepLinkPartner);

            streamingBundle.putBoolean("sling box is admin", aSlingBox.isAdmin());
            streamingBundle.putBoolean("sling box is auto password", aSlingBox.isAutoPassword());
            streamingBundle.putInt("sling box MeM Id",aSlingBox.getMemSBId());
            streamingBundle.putString("sling box password", aSlingBox.getPassword());

            SpmSlingBox.eSpmSBProductID sbProductID = aSlingBox.getProductId();
            // The product id entry is added only when the box reports one.
            if (sbProductID != null) {
                streamingBundle.putInt("sling box product id", sbProductID.getProductID());
                SpmLogger.LOGString(TAG, "Product ID = " + sbProductID.getProductID());
            }

            SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
            int prefVideoQuality = 0;
            prefVideoQuality = preferenceStore.getIntegerValue("VideoQuality", prefVideoQuality);
            // A missing preference yields 0, and a stored -1 is also turned into 0.
            if (-1 == prefVideoQuality) {
                prefVideoQuality = 0;
            }
            streamingBundle.putInt("streaming video quality", prefVideoQuality);
            // Auto connect is always 0 for bundles built here.
            streamingBundle.putInt("streaming auto connect", 0);
            int clientIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
            streamingBundle.putInt("streaming client index", clientIndex);
            // Side effect on every successful build: the box's id is recorded as the last
            // connected box.
            new SpmEPGHelper().setLastConnectedBox(aSlingBox.getMemSBId());
        }
        else {
            SpmLogger.LOGString_Error(TAG, "startStreamingActivity: current sling box info is null!!");
        }
        return streamingBundle;
    }
    
    /**
     * The caller must pass a non-null bundle; only the quality and client-index entries are
     * overwritten and all others are left as they were.
     */
    public static void updateStreamingBundle(Bundle aStreamingBundle) {
    	
        SpmAppPreferenceStore preferenceStore = SlingPlayerApplication.getAppInstance().getPreferenceStore();
        int prefVideoQuality = 0;
        prefVideoQuality = preferenceStore.getIntegerValue("VideoQuality", prefVideoQuality);
        if (-1 == prefVideoQuality) {
            prefVideoQuality = 0;
        }
        aStreamingBundle.putInt("streaming video quality", prefVideoQuality);
        int clientIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
        aStreamingBundle.putInt("streaming client index", clientIndex);
    }
}
