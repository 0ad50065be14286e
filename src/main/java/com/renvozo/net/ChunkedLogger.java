/*
 * Gates debug output behind the static enabled flag: logException prints the stack trace, logDebug
 * writes to logcat at debug level, and logLong sends long text through logDebug in pieces.
 */
package com.renvozo.net;

import android.util.Log;

public class ChunkedLogger {
    public static boolean enabled = true;
    public static boolean verbose = false;
    private static long lastLogTime = 0;
    private static long logTimes[] = new long[8];

    public static void logException(Exception exception) {
        if (enabled)
            exception.printStackTrace();
    }

    public static void logDebug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void logLong(String tag, String msg) {
        if (enabled) {
            int logLength = 150;
            int msgLegth = msg.length();
            if (msgLegth <= logLength)
                logDebug(tag, msg);
            else
            {
                int lastIndex = 0;
                int index = logLength;
                // Each pass logs the piece ending at index. A 400-character message gets [0,150)
                // with no indent and [150,300) with two tabs, and [300,400) is left for the line
                // below. A 300-character message takes one pass and leaves [150,300) for that
                // line.
                for (; index < msgLegth; index += logLength) {
                    String subMsg = msg.substring(lastIndex, index);
                    if (index == logLength)
                        logDebug(tag, subMsg);
                    else
                        logDebug(tag, (new StringBuilder()).append("\t\t").append(subMsg).toString());
                    lastIndex = index;
                }

                logDebug(tag, (new StringBuilder()).append("\t\t").append(msg.substring(lastIndex)).toString());
            }
        }
    }

}
