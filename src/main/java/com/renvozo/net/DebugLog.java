/*
 * Package-private logging gate for the download classes: while the static enabled flag is true,
 * exceptions print their stack traces and logDebug writes to logcat at debug level.
 */
package com.renvozo.net;

import android.util.Log;

class DebugLog
{
    public static boolean enabled = true;
    public static boolean verbose = false;
    private static long lastLogTime = 0L;
    private static long logTimes[] = new long[8];

    DebugLog()
    {
    }

    public static void logException(Exception exception)
    {
        if(enabled)
            exception.printStackTrace();
    }

    public static void logDebug(String tag, String msg)
    {
        if(enabled)
            Log.d(tag, msg);
    }

}
