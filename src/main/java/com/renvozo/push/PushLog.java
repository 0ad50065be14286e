/*
 * Static logging wrappers that all do nothing while enabled is false. Errors use one fixed tag,
 * and debug messages use the caller's tag.
 */
package com.renvozo.push;

import android.util.Log;

/**
 * 日志
 */
class PushLog {
	private static long[] logTimestamps = new long[8];
	private static long logCounter = 0;
	public static boolean enabled = true;
	public static boolean debugFlag = false;

	public static void logException(Exception e) {
		if (enabled) {
			e.printStackTrace();
		}
	}
	
	public static void logError(String msg) {
		if (enabled) {
			Log.e("MTXX", msg);
		}
	}
	
	public static void logDebug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

}
