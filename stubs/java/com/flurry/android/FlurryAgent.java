/*
 * Stand-in for the Flurry analytics agent: the served AAR (12.13.0) lacks the members the app
 * calls (onStartSession with a key, setCaptureUncaughtExceptions). It keeps the session open or
 * closed and records each event or error it is handed: one line to stderr, and to the file named
 * by the Java system property flurry.record when set.
 */
package com.flurry.android;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent
{
	private static String _sessionKey;
	private static boolean _captureUncaughtExceptions;

	private FlurryAgent()
	{
	}

	public static synchronized void onStartSession(Context context, String apiKey)
	{
		_sessionKey = apiKey;
		record("session start");
	}

	public static synchronized void onEndSession(Context context)
	{
		_sessionKey = null;
		record("session end");
	}

	public static synchronized void setCaptureUncaughtExceptions(boolean capture)
	{
		_captureUncaughtExceptions = capture;
	}

	public static void logEvent(String eventId)
	{
		record("event " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters)
	{
		record("event " + eventId + " " + new TreeMap<String, String>(parameters));
	}

	public static void onError(String errorId, String message, String errorClass)
	{
		record("error " + errorId + " " + message + " " + errorClass);
	}

	private static synchronized void record(String line)
	{
		System.err.println("flurry stand-in: " + line);
		String path = System.getProperty("flurry.record");
		if (path != null)
		{
			try (FileWriter w = new FileWriter(path, true))
			{
				w.write(line + "\n");
			}
			catch (IOException e)
			{
				System.err.println("flurry stand-in: cannot record to " + path);
			}
		}
	}
}
