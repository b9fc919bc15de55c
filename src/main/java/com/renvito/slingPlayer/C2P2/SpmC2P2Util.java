package com.renvito.slingPlayer.C2P2;

import com.renvito.slingPlayer.Application.SlingPlayerApplication;
import com.renvito.slingPlayer.Application.SlingPlayerApplicationAttribs;
import com.renvito.slingPlayer.C2P2.Model.SpmC2P2ModelWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.constants.SpmC2P2Constants;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Internal;

import java.util.ArrayList;

/**
 * Helpers of the C2P2 features: product, box capabilities and versions, and the auto copy box.
 */
public class SpmC2P2Util {

	/** Lowest box version that takes a virtual remote session. */
	public static final String MIN_BOX_VERSION_VIRTUAL_REMOTE = "1.0";
	/** Lowest box version that has the misc remote keys (power, channel, guide, DVR...). */
	public static final String MIN_BOX_VERSION_MISC_BUTTONS = "1.2";

	public static boolean isSlingVirtualRemoteEnabledInConfig() {
		return isEnabledInConfig("enable-slingtv-remote");
	}

	public static boolean isSlingSyncEnabledInConfig() {
		return isEnabledInConfig("enable-sling-sync");
	}

	/**
	 * A support config value starting with a digit above 0 is on; a missing one is off.
	 */
	private static boolean isEnabledInConfig(String aResName) {
		String value = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam("support", aResName, "default");
		// Character.digit returns -1 for anything not a digit, so "on", "true" and "0" are off,
		// while "1" or "2x" are on.
		return value != null && value.length() > 0 && Character.digit(value.charAt(0), 10) > 0;
	}

	public static String getProductName() {
		return SlingPlayerApplicationAttribs.getConfigProductCode();
	}

	public static String getProductVersion() {
		return SlingPlayerApplicationAttribs.getConfigProductVersion(SlingPlayerApplication.getAppInstance());
	}

	/**
	 * The part of a path that marks the camera folder, matched case-insensitively by LIKE.
	 */
	public static String getCameraDCIMDirPath() {
		// The slashes on both sides make only a whole folder name match, not a name that merely
		// contains it.
		return "/" + SpmC2P2Constants.COMMON_CAMERA_DIR + "/";
	}

	public static String[] getImageMimeTypesBoxSupports() {
		return getMimeTypesBoxSupports("image/");
	}

	public static String[] getVideoMimeTypesBoxSupports() {
		return getMimeTypesBoxSupports("video/");
	}

	/**
	 * The MIME types of the given kind among the caps of the last box a session was made with;
	 * null when no such caps are known.
	 */
	private static String[] getMimeTypesBoxSupports(String aPrefix) {
		SpmC2P2Internal c2p2 = SpmC2P2Internal.getC2P2Instance();
		String[] caps = (c2p2 != null) ? c2p2.getServerCaps() : null;
		if (caps == null) {
			return null;
		}
		ArrayList<String> types = new ArrayList<String>();
		for (String cap : caps) {
			if (cap != null && cap.startsWith(aPrefix)) {
				types.add(cap);
			}
		}
		// No type of the kind is returned as null, just like unknown caps, so callers see one case
		// for both.
		return types.isEmpty() ? null : types.toArray(new String[types.size()]);
	}

	public static boolean isBoxVersionSupported(String aBoxVersion) {
		return compareVersions(aBoxVersion, MIN_BOX_VERSION_VIRTUAL_REMOTE) >= 0;
	}

	public static boolean isMiscButtonsEnabled(String aBoxVersion) {
		return compareVersions(aBoxVersion, MIN_BOX_VERSION_MISC_BUTTONS) >= 0;
	}

	/**
	 * Compares dotted version numbers part by part ("1.10" is above "1.9"); a missing part counts
	 * as 0 and a null or unreadable version is below every other.
	 */
	static int compareVersions(String aVersion, String aOther) {
		int[] left = parseVersion(aVersion);
		int[] right = parseVersion(aOther);
		if (left == null || right == null) {
			// Both unreadable gives 0, only the left unreadable gives -1, and only the right
			// unreadable gives 1.
			return (left == null ? 0 : 1) - (right == null ? 0 : 1);
		}
		// For example, "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1 because 10
		// > 9.
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int l = i < left.length ? left[i] : 0;
			int r = i < right.length ? right[i] : 0;
			if (l != r) {
				return l < r ? -1 : 1;
			}
		}
		return 0;
	}

	private static int[] parseVersion(String aVersion) {
		if (aVersion == null) {
			return null;
		}
		// A trailing dot adds no part, so "1." reads as 1. A non-numeric part, or one outside int
		// range, makes the whole version unreadable.
		String[] parts = aVersion.trim().split("\\.");
		int[] numbers = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				numbers[i] = Integer.parseInt(parts[i]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return numbers;
	}

	public static String getAutoCopyBoxFinderID() {
		return getPreferenceStore().getStringValue(SpmAppPreferenceStore.C2P2_AUTO_COPY_BOX_FINDER_ID, null);
	}

	public static String getAutoCopyBoxName() {
		return getPreferenceStore().getStringValue(SpmAppPreferenceStore.C2P2_AUTO_COPY_BOX_NAME, null);
	}

	/**
	 * Forgets which media were copied to the box.
	 */
	public static void clearAutoCopyDB() {
		SpmC2P2ModelWrapper modelWrapper = SpmC2P2ModelWrapper.getInstance();
		modelWrapper.initialize(null, SlingPlayerApplication.getAppInstance());
		modelWrapper.removeAllCopyStatusFromDB();
	}

	private static SpmAppPreferenceStore getPreferenceStore() {
		return SlingPlayerApplication.getAppInstance().getPreferenceStore();
	}
}
