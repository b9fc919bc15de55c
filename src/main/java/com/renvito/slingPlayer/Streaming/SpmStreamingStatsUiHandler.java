/*
 * Runs a self-rescheduling stats refresh on this handler's thread. Each message with what 0 reads
 * the session's dynamic stream and connection info. It writes a one-line summary to the status
 * view, appends running statistics, shows the bitrate, then posts another 0 message 3000 ms later.
 * The loop ends when the session is null or returns no connection info; missing stream info alone
 * keeps it polling. Two helpers track resolution: one records QVGA/VGA switches into
 * SpmRunningStats in Apple HTTP mode, and the other logs width and height changes as analytics
 * events, comparing against static fields shared by every instance.
 */
package com.renvito.slingPlayer.Streaming;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.UiUtilities.SpmRunningStats;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;
import com.renvito.slingPlayer.spmControl.SpmDynamicConnectInfo;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;

import java.util.ArrayList;

public class SpmStreamingStatsUiHandler extends Handler {
	
	/**
	 * Delay in milliseconds between refreshes, used with sendMessageDelayed.
	 */
	final int STATS_DISPLAY_PERIOD = 3000;
	
	SpmStreamingSession _spmStreamingSession=null;
	private TextView _statusView=null, _bitRateView=null;
	private TextView _runningStatsView = null;
	/**
	 * Starts at -1; updateResolutionChange treats any value of 0 or less as no resolution seen
	 * yet.
	 */
	int _videoResolution = -1;
	
	/**
	 * Static, so every handler compares against the same last size, which starts at 320x240 before
	 * any change is logged.
	 */
	private static int _videoHeight = 240;
	private static int _videoWidth = 320;
		
	public SpmStreamingStatsUiHandler(SpmStreamingSession spmStreamingSession, TextView statusView, TextView bitRateView, TextView runningStatsView)
	{
		_spmStreamingSession = spmStreamingSession;
		_statusView = statusView;
		_bitRateView = bitRateView;
		_runningStatsView = runningStatsView;
	}
		
	@Override
    public void handleMessage(Message msg) {
		
		// A null message is turned into a refresh request with what 0.
		if (msg == null) 
		{
			msg = new Message();
			msg.what = 0;
		}
		
       super.handleMessage(msg);

       switch(msg.what)
       {
       	case 0:
       		{
       	 		if(_spmStreamingSession != null)
                {
                    SpmDynamicStreamInfo info = _spmStreamingSession.getDynamicStreamInfo();
                    
                    SpmDynamicConnectInfo conn = _spmStreamingSession.getDynamicConnectInfo();
                    
                    if( info != null && conn != null )
            		{
	                    
	             	   // Defaults to LAN; a non-LAN connection is labelled RELAY or SNAT by its
	             	   // connection type, and any other type is labelled WAN.
	             	   String con = "LAN";
	             	   
	             	   if( !conn.isLan() )
	             	   {
	             		    //For relay and snatt indicate the connection type to be relay or snatt !!
	             		    if ( SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionRELAY == conn.getConnectionType() )
	             		    {
	             		    	con = "RELAY";
	             		    }
             		    	else if( SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionSNATT == conn.getConnectionType() )
             		    	{
	             		    	con = "SNAT";
	             		    }
	             		    else
	             			{
	             				con = "WAN";
	             			}
	                   }
	                   
	             	   // Resolution
	             	   String res = "" + info.getVideoWidth() + "x" + info.getVideoHeight();
	
	                   // Video Encoding
	                   String vEnc = "WMV";
	                   // Encode type 1 is shown as H264, 3 as H-B and 4 as H-M; every other value
	                   // keeps the WMV label.
	                   if( 1 == info.getVideoEncodeType() )
	                	   vEnc = "H264"; 
	                   else if( 3 == info.getVideoEncodeType() )
	                	   vEnc = "H-B";
	                   else if( 4 == info.getVideoEncodeType() ) 
	                	   vEnc = "H-M";
	                   
	             	   // TCP mode is labelled ASF and adds frame rate, encoding and openGl; every
	             	   // other mode is labelled HLS with the ordinal of its Apple HTTP variation.
	             	   if(SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP == info.getStreamMode())
	             	   {
	             		  if(_statusView != null)
	             			  _statusView.setText("[STATS: Mode=ASF" + ", Con=" + con + ", kbps=" + 
                                info.getBitRate() + ", Res=" + res + ", Lebo=" 
                                + info.getLebowski() + ", FPS="
                                + info.getFrameRate() + ", VEnc=" + vEnc + ", openGl=" +
                                info.isOpenGl()
                                + "]");
	             	   }
	             	   else
	             	   {
	             		   if(_statusView != null)
	             			  _statusView.setText("[STATS: Mode=HLS" + "(" + info.getAppleHttpVariation().ordinal() +")" +   ", Con=" + con + ", kbps=" + 
	                                info.getBitRate() + ", Res=" + res + ", Lebo=" 
	                                + info.getLebowski()
	                                + "]");
	             	   }
	             	   
	             	   if(_runningStatsView != null)
	             	   {
	             		   // Resolution switches are tracked only when a running-stats view
	             		   // exists.
	             		   updateResolutionChange(info);
	             		   
	             		   String stats = SpmRunningStats.getStats();
	             		   if(!TextUtils.isEmpty(stats))
	             		   {
	             			  // Appends rather than replaces, so the view's text grows with each
	             			  // refresh that returns non-empty stats.
	             			  _runningStatsView.setText(_runningStatsView.getText() + stats);
	             		   }
	             	   }
	             	   
	             	   if(_bitRateView != null)
	             	   {
	             		   // In handoff mode the bitrate view is blanked instead of showing a
	             		   // stale rate.
	             		   if(_spmStreamingSession != null && !_spmStreamingSession.isHandoffMode())
	             		   		_bitRateView.setText(info.getBitRate() + " kbps");
	             		   else
	             			   _bitRateView.setText("");
	             	   }
	             	   // Runs on every refresh with stream info, whether or not any view is
	             	   // present.
	             	   checkVideoResolutionChange(info);
	                   // repeat after the stats display period.
	                   Message msg1 = new Message();
		       	 	   msg1.what = 0;
		       	 	   // Reschedules the next refresh; this is what keeps the loop running.
		       	 	   sendMessageDelayed(msg1, STATS_DISPLAY_PERIOD);
	                 }
	                 else
	                 {
	                	 // With no connection info, queued refreshes are dropped and the loop
	                	 // stops. With connection info but no stream info, it polls again later.
	                	 if(conn == null)
	                		 removeMessages(0);
	                	 else
	                	 {
	                		 Message msg1 = new Message();
	                 	 	 msg1.what = 0;
	                 	 	 sendMessageDelayed(msg1, STATS_DISPLAY_PERIOD);
	                	 }
	                 }
                }
               break;
           }
	   default:
           	break;
       }
   }

	/**
	 * Only acts in Apple HTTP stream mode. For example, a first reading of 1 stores 1 and marks
	 * the QVGA start time. A later 5 calls switchedToVGA and stores 5. A later 3 calls neither
	 * method but is still stored as the current value.
	 */
	private void updateResolutionChange(SpmDynamicStreamInfo info)
	{
		//update the resolution change.
		 if(_spmStreamingSession.getStreamMode() == SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP)
  	   {
  		   int currentResolution = info.getResolution();
  		   SpmLogger.LOGString_Message("SpmStreamingStatsUiHandler", "videoResolution : " + _videoResolution + "  currentResolution :" + currentResolution  );
  		   // The first positive reading only seeds the tracked value and a start time; no switch
  		   // is recorded.
  		   if(_videoResolution <= 0)
  		   {
  			   _videoResolution = currentResolution;
  			   if(_videoResolution == 1)
      		   {
      			   SpmRunningStats._startingQVGA = System.currentTimeMillis();
      		   }
      		   else if(_videoResolution == 5)
      		   {
      			   SpmRunningStats._startingVGA = System.currentTimeMillis();
      		   }
  		   }
  		   else if(_videoResolution != currentResolution)
      	   {
      		   switch (currentResolution) {
 				case 1:
 					SpmRunningStats.switchedToQVGA(System.currentTimeMillis());
 					break;
 				case 5:
 					SpmRunningStats.switchedToVGA(System.currentTimeMillis());
 					break;
 				default:
 					break;
 				}
      		   _videoResolution = currentResolution;
      	   }
  	   }
	}

	/**
	 * While the shared frame-details counter is 0 the call only increments it, so the first size
	 * is never logged. For example, with the statics at 320x240 and info reporting 640x480, the
	 * event carries new 640x480, old 320x240 and the bitrate. The statics then become 640x480.
	 */
	private void checkVideoResolutionChange(SpmDynamicStreamInfo info)
	{
		int vHeight = info.getVideoHeight();
		int vWidth = info.getVideoWidth();
		if(SlingAnalytics._updateFrameDetailsCount == 0)
		{
			// ignore the first call.
			SlingAnalytics._updateFrameDetailsCount++;
		}
		else if(vHeight != _videoHeight || vWidth != _videoWidth)
		{
			ArrayList<String> szArrayKey = new ArrayList<String>();
			ArrayList<String> szArrayValues = new ArrayList<String>();
			
			szArrayKey.add("New Resolution");
			
			String szVideoResolution = vWidth + "x" + vHeight;
			
			szArrayValues.add(szVideoResolution);
			
			szArrayKey.add("Old Resolution");
			
			szVideoResolution = _videoWidth + "x" + _videoHeight;
			
			szArrayValues.add(szVideoResolution);
			
			szArrayKey.add("Bitrate");
			
			szArrayValues.add(info.getBitRate() + "");
			
			// Updated before logging, so the next call compares against the new size.
			_videoHeight = vHeight;
			_videoWidth = vWidth;
			
			//log the new old video resolution values
			SpmFlurryLogger.logEvent("HLS : Lebo3 Resolution Switch", szArrayKey, szArrayValues);
			//increment the change in resolution seen.
			SlingAnalytics.incrementVideoResolutionChangeCount();
			//update the frame details count.
			SlingAnalytics._updateFrameDetailsCount++;
		}
	}
	
}
