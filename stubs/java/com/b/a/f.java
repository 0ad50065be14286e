// Stand-in for the analytics agent SDK (class com.b.a.f, ProGuard-renamed): a plain stand-in that
// keeps sessions and events in memory and in the log; it sends nothing.
package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class f {
	/** Events handed over so far, as "id" or "id|label". */
	public static final List<String> events = new ArrayList<String>();
	/** The context of the page now in the foreground, or null. */
	public static Context resumed;

	/** Page paused. */
	public static void a(Context context) {
		if (resumed == context)
			resumed = null;
	}

	/** Page resumed. */
	public static void b(Context context) {
		resumed = context;
	}

	public static void a(Context context, String eventId) {
		a(context, eventId, (String) null);
	}

	public static synchronized void a(Context context, String eventId, String label) {
		String event = label == null ? eventId : eventId + "|" + label;
		events.add(event);
		Log.d("agent", event);
	}

	public static void a(Context context, String eventId, Map<String, String> map) {
		a(context, eventId, map == null ? null : map.toString());
	}
}
