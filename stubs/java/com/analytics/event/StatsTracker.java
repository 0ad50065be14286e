// Stand-in for the analytics SDK's StatsTracker: hands events to the analytics agent stand-in
// (com.b.a.f).
package com.analytics.event;

import android.content.Context;

public class StatsTracker {
	public static void logEvent(Context context, String eventId) {
		com.b.a.f.a(context, eventId);
	}
}
