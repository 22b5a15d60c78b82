/*
 * Static info, debug and warn logging hooks keyed by a tag; every body is empty, so calls do
 * nothing.
 */
package com.renvozo.realtime.util;

public class RealtimeLogger {
	public static void logInfo(String TAG, String msg)
	{
	}
	public static void logDebug(String TAG, String msg)
	{
	}
	public static void logWarn(String TAG, String msg)
	{
	}
}
