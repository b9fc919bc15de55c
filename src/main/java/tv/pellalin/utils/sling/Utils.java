package tv.pellalin.utils.sling;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Small helpers of the recognition client and service.
 */
public class Utils
{
	/** The app's label, or null when it has none. */
	public static String getOnlyAppName(Context context)
	{
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
		// An empty label is treated as having none.
		return label != null && label.length() > 0 ? label.toString() : null;
	}

	/** A duration in milliseconds as seconds and milliseconds, e.g. 1250 gives "1s 250ms". */
	public static String getDurationAsString(long millis)
	{
		// / and % truncate toward zero, so -1250 gives "-1s -250ms".
		return (millis / 1000) + "s " + (millis % 1000) + "ms";
	}
}
