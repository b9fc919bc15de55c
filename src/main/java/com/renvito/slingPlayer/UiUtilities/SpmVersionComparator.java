package com.renvito.slingPlayer.UiUtilities;

import java.util.Comparator;

/**
 * Orders dotted version strings part by part as numbers, so "3.10" comes after "3.9" and "3.1"
 * equals "3.1.0". A part's leading digits are its number; a part without digits counts as 0.
 */
public class SpmVersionComparator implements Comparator<String>
{
	@Override
	public int compare(String aFirst, String aSecond)
	{
		// Both strings must be non-null. split drops trailing empty parts, so "3." compares as
		// "3".
		String[] first = aFirst.trim().split("\\.");
		String[] second = aSecond.trim().split("\\.");
		int parts = Math.max(first.length, second.length);
		for (int i = 0; i < parts; i++)
		{
			long a = (i < first.length) ? partValue(first[i]) : 0;
			long b = (i < second.length) ? partValue(second[i]) : 0;
			if (a != b)
			{
				return (a < b) ? -1 : 1;
			}
		}
		return 0;
	}

	private static long partValue(String aPart)
	{
		int end = 0;
		// At most 18 digits are read, so parseLong can't overflow; "2a" counts as 2.
		while (end < aPart.length() && end < 18 && Character.isDigit(aPart.charAt(end)))
		{
			end++;
		}
		return (end == 0) ? 0 : Long.parseLong(aPart.substring(0, end));
	}
}
