/*
 * Static pass-throughs to native string encode and decode functions; the Java side does no
 * processing of its own.
 */
package com.renvito.slingPlayer.spmSac;

public class SpmSacHelper 
{
	public static  String encodeString(String rawString)
	{
		return JNIEncodeString(rawString);
	}

	public static  String decodeString(String rawString)
	{
		return JNIDecodeString(rawString);
	}

	//JNI Native functions
	private static native String JNIEncodeString(String rawString);
	private static native String JNIDecodeString(String rawString);
}
