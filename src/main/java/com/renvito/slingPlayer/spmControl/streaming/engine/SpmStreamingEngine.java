package com.renvito.slingPlayer.spmControl.streaming.engine;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;

/**
 * The streaming side of the engine: connects to a box, starts and stops its stream, and reports
 * through SpmEventHandler (status changes, operation results, errors) to the listener registered
 * for E_SE_Streaming.
 */
public class SpmStreamingEngine extends SpmEngine
{
	private static SpmStreamingEngine _instance = null;

	@Override
	public eOperationStatus engineInitialize(Context aAppContext, String aDeviceId, String aProductCode, String aProductVersion, SpmEventListener aInitializeListener)
	{
		return super.engineInitialize(aAppContext, aDeviceId, aProductCode, aProductVersion, aInitializeListener);
	}

	@Override
	public void engineUninitialize()
	{
		super.engineUninitialize();
		// Clearing the singleton makes the next getPlayerEngineInstance build a fresh engine.
		_instance = null;
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two engines. After
	 * engineUninitialize the next call creates a new one.
	 */
	public static synchronized SpmStreamingEngine getPlayerEngineInstance()
	{
		if (_instance == null)
		{
			_instance = new SpmStreamingEngine();
		}
		return _instance;
	}

	public void signalAudioWait()
	{
		JNISignalAudioWait();
	}

	/**
	 * Bit field of SpmStreamingEngineConstants.HLS_STREAMINFO_DETAILS_* for the HLS stream.
	 */
	public int getHttpStreamDetails()
	{
		return JNIGetHttpStreamDetails();
	}

	/**
	 * Fills element 0 of each array with the current value, -1 when unknown; aVideoSize holds
	 * width and height.
	 */
	public void getHLSPerformanceStats(int[] aBitrate, int[] aRtt, int[] aFrameRate, int[] aResolution, int[] aVideoSize)
	{
		// The native side fills six slots in a fixed order: bitrate, RTT, frame rate, resolution,
		// then video width and height.
		int[] stats = new int[6];
		JNIGetHLSPerformanceStats(stats);
		// Callers must pass arrays of at least one element, and aVideoSize of at least two, or
		// these writes throw ArrayIndexOutOfBoundsException.
		aBitrate[0] = stats[0];
		aRtt[0] = stats[1];
		aFrameRate[0] = stats[2];
		aResolution[0] = stats[3];
		aVideoSize[0] = stats[4];
		aVideoSize[1] = stats[5];
	}

	public void initializeVideoInput()
	{
		JNIInitializeVideoInput();
	}

	public boolean isDotSupported()
	{
		return JNIIsDotSupported();
	}

	public SpmStreamingEngineConstants.SpmHlsEncryptionScheme getHLSEncryptionScheme()
	{
		// The native value is read as an enum ordinal, so it must follow the declaration order of
		// SpmHlsEncryptionScheme.
		int scheme = JNIGetHLSEncryptionScheme();
		SpmStreamingEngineConstants.SpmHlsEncryptionScheme[] schemes = SpmStreamingEngineConstants.SpmHlsEncryptionScheme.values();
		// Any value outside the ordinal range, negatives included, maps to
		// SpmHlsEncryptionScheme_None instead of throwing.
		return (scheme >= 0 && scheme < schemes.length) ? schemes[scheme] : SpmStreamingEngineConstants.SpmHlsEncryptionScheme.SpmHlsEncryptionScheme_None;
	}

	public byte[] getClearKey(String aEncryptURI)
	{
		return JNIGetClearKey(aEncryptURI);
	}

	/*
	 * JNI functions
	 */
	// Starts connecting to the box; aSettings holds the stream settings in the order
	// SpmControlInternal packs them. Returns 0 when the start was accepted.
	public static native int JNIStartStreaming(String aFinderId, String aIpAddress, int aPort, String aPassword, boolean aIsAdmin,
			int aFlags, int[] aSettings, String aChannelNumber, String aProgramUrl);
	public static native int JNIStopStreaming(boolean aKeepAliveConnection, int aStopFlag);
	public static native int JNIUpdateStreamSettings(int aUpdatedParams, int[] aSettings);
	// Fills the stream statistics; returns false when no stream is running.
	public static native boolean JNIGetStreamInfo(int[] aInfo);
	// Fills the connection details; returns the peer address, null when not connected.
	public static native String JNIGetConnectInfo(int[] aInfo);
	public static native int JNIGetSlingBoxCapability();
	public static native int JNIGetHDMIStatus();
	public static native int JNIGetOptimizationLevel();
	public static native int JNIGetConnectionFailInfo();
	public static native String JNIGetStreamExtendedErrorReason();
	public static native int JNIGetInputCount();
	// Fills index, tuner, input type, device type, current, disabled and associated index.
	public static native String JNIGetInput(int aPosition, int[] aInput);
	public static native int JNISwitchToInput(int aIndex);
	public static native int JNIFlush();
	public static native int JNIStartBitrateMonitoring(int aAverageBitRate, int aInterval);
	public static native void JNIStopBitrateMonitoring();
	public static native int JNILoadCurrentInputConfig();
	public static native int JNIReloadBoxStatus();
	public static native int JNIPauseStreaming(String aBookMarkOffset);
	public static native int JNIResumeStreaming(String aContentUrl, String aContentOffset, boolean aFlush);
	public static native int JNISendSeekCommand(String aContent, int aSeekOffset, boolean aSeekForward);
	public static native int JNIGetThumbnail(int aWidth, int aHeight, int aPts, int aOffset);
	public static native int JNISeekAndPlay(int aPts, int aOffset);
	public static native int JNISetBandwidthCalculations(boolean aEnable);
	public static native void JNISetSurfaceReady(boolean aReady);

	/**
	 * These private natives are reached only through the public wrappers above, which adapt their
	 * results for callers.
	 */
	private static native void JNISignalAudioWait();
	private static native int JNIGetHttpStreamDetails();
	private static native void JNIGetHLSPerformanceStats(int[] aStats);
	private static native void JNIInitializeVideoInput();
	private static native boolean JNIIsDotSupported();
	private static native int JNIGetHLSEncryptionScheme();
	private static native byte[] JNIGetClearKey(String aEncryptURI);
}
