package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayer;

public class SpmDeviceCapability {

	/**
	 * Returns the maximum H264 profile supported by device.
	 */
	public static int getMaxHLSH264ProfileSupported()
	{
		// Delegates to the HLS player on every call. No value is cached here.
		return SBHLSPlayer.getMaxH264ProfilesSupportedByDevice();
	}
}
