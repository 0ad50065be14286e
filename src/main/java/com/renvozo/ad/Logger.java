/*
 * Static debug logging gated by the enabled flag, printing stack traces and Log.d messages.
 */
package com.renvozo.ad;

import android.util.Log;

public class Logger {
	public static boolean enabled = true;

	public static void logException(Exception e){
		if(enabled){
			e.printStackTrace();
		}
	}
	public static void logInfo(String string) {
		logMessage("log", string);
	}
	public static void logMessage(String tag, String obj) {
		if (enabled)
			Log.d(tag, obj);
	}


	public static boolean verboseEnabled = false;
	private static long lastTime = 0;
	private static long[] timestamps = new long[8];

	// logs long text in chunks of 150 characters
	public static void logLongMessage(String tag, String obj) {
		if (enabled) {
			int len = obj.length();
			// For 400 characters this logs 0 to 150 and 150 to 300, then the tail from 300 to 400.
			// Chunks after the first get two tabs so they read as continuations.
			if (len > 150) {
				int begin = 0;
				for (int i = 150; i < len; i += 150) {
					String sub = obj.substring(begin, i);
					begin = i;
					if (i == 150) {
						logMessage(tag, sub);
					} else {
						logMessage(tag, "\t\t" + sub);
					}
				}
				logMessage(tag, "\t\t" + obj.substring(begin));
			} else {
				logMessage(tag, obj);
			}
		}
	}

}
