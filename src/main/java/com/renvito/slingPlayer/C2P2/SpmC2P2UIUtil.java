package com.renvito.slingPlayer.C2P2;

import android.util.DisplayMetrics;

public class SpmC2P2UIUtil {

	/**
	 * Density-independent pixels to screen pixels, rounded to the nearest pixel.
	 */
	public static int dpToPx(int aDp, DisplayMetrics aDisplayMetrics) {
		// For example, 48 dp at density 1.5 gives 72 px, and 1 dp at density 0.75 rounds up to 1
		// px.
		return Math.round(aDp * aDisplayMetrics.density);
	}
}
