package tv.pellalin.alphonsoclient.sling;

import android.os.SystemClock;
import android.util.Log;

import tv.pellalin.utils.sling.Utils;

/**
 * Holds the context and packet timing statistics of one audio capture.
 * 
 */
public class AudioCaptureCxt {
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_PENDING = 1;
	
	private static final String TAG = PellalinClient.class.getName();
	private String captureContextId = null;
	public int numPktsSent = 0;
	public int numPktsRcvd = 0;
	private String token = null;
	private String acrType = null;
	private int captureId = 0;

	public long pktStartSend = 0;
	public long pktDoneSend = 0;
	public long interPktStartSendTime = 0;
	public long interPktStartSendTimeIterations = 0;
	public long rttForPackets = 0;
	public long rttForPacketsIterations = 0;
	public boolean resultIssued = false;
	public boolean sendRemainder = false;
	public boolean sendNone = false;

	public long fpMessageStartTimestamp=0;
	public long fpSessionStartTimestamp=0;
	public long captureTime=0;

	public String getCaptureContextId()
	{
		return captureContextId;
	}

	public void setCaptureContextId(String id)
	{
		if (id != null)
		{
			captureContextId = new String(id);
		}
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getAcrType()
	{
		return acrType;
	}


	public void setAcrType(String acrType)
	{
		this.acrType = acrType;
	}


	public int getCaptureId()
	{
		return captureId;
	}


	public void setCaptureId(int captureId)
	{
		this.captureId = captureId;
	}

	public void updateStatsBeforeHttpSend()
	{
		if (!resultIssued)
		{
			long curTime = SystemClock.elapsedRealtime();
			if (pktStartSend != 0)
			{
				interPktStartSendTimeIterations++;
				long curInterPktStartSendTime = (curTime - pktDoneSend);
				String str;
				if (PellalinClient.debug)
				{
					str = AudioFPUploadServiceV2.getDurationAsString(curInterPktStartSendTime);
					Log.d(TAG, "Current interPktStartSendTime = " + str);
				}
				// set min and max
				if (AudioFPUploadServiceV2.interPktStartSendTimeMin == 0 || curInterPktStartSendTime < AudioFPUploadServiceV2.interPktStartSendTimeMin)
				{
					AudioFPUploadServiceV2.interPktStartSendTimeMin = curInterPktStartSendTime;
				}

				if (curInterPktStartSendTime > AudioFPUploadServiceV2.interPktStartSendTimeMax)
				{
					AudioFPUploadServiceV2.interPktStartSendTimeMax = curInterPktStartSendTime;
				}
				// for average
				interPktStartSendTime += curInterPktStartSendTime;

				AudioFPUploadServiceV2.interPktStartSendTimeAvg = interPktStartSendTime / interPktStartSendTimeIterations;
			}
			pktStartSend = curTime;
		}
	}

	public void updateStatsAfterHttpSend()
	{
		if (!resultIssued)
		{
			pktDoneSend = SystemClock.elapsedRealtime();
			String str;
			long curRttForPackets = (pktDoneSend - pktStartSend);
			if (PellalinClient.debug)
			{
				str = AudioFPUploadServiceV2.getDurationAsString(curRttForPackets);
				Log.d(TAG, "Current rttForPackets = " + str);
			}

			// for average
			rttForPacketsIterations++;
			rttForPackets += curRttForPackets;

			// set min and max
			if (AudioFPUploadServiceV2.rttForPacketsMin == 0 || curRttForPackets < AudioFPUploadServiceV2.rttForPacketsMin)
			{
				AudioFPUploadServiceV2.rttForPacketsMin = curRttForPackets;
			}
			if (curRttForPackets> AudioFPUploadServiceV2.rttForPacketsMax)
			{
				AudioFPUploadServiceV2.rttForPacketsMax = curRttForPackets;
			}
			AudioFPUploadServiceV2.rttForPacketsAvg = rttForPackets/rttForPacketsIterations;
		}
	}

	public String getAverageInterPktStartSendTime()
	{
		return Utils.getDurationAsString(interPktStartSendTimeIterations == 0 ? 0 : interPktStartSendTime / interPktStartSendTimeIterations);
	}

	public String getAverageRtt()
	{
		return Utils.getDurationAsString(rttForPackets / rttForPacketsIterations);
	}
}
