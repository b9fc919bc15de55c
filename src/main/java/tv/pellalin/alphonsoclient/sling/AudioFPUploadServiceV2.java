package tv.pellalin.alphonsoclient.sling;

import tv.pellalin.utils.sling.Utils;

/**
 * Timing figures of the audio fingerprint uploads, kept across captures by AudioCaptureCxt.
 */
public class AudioFPUploadServiceV2
{
	/**
	 * These are static, so they are shared by every capture and last as long as the process.
	 */
	public static long interPktStartSendTimeMin = 0;
	public static long interPktStartSendTimeMax = 0;
	public static long interPktStartSendTimeAvg = 0;
	public static long rttForPacketsMin = 0;
	public static long rttForPacketsMax = 0;
	public static long rttForPacketsAvg = 0;

	public static String getDurationAsString(long millis)
	{
		return Utils.getDurationAsString(millis);
	}
}
