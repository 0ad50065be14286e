package com.mt.analytics;

import android.content.Context;

import com.mt.mttt.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own statistics: events are queued as they happen and handed to the analytics agent
 * (com.b.a.f) when sendEvents() runs; share reports are handed over at once.
 */
public class EventStatistics {
	private static final List<String[]> pending = new ArrayList<String[]>();
	private static Context appContext;

	/** Queues an event by its id. */
	public static void recordEvent(Context context, String eventId) {
		synchronized (pending) {
			if (context != null)
				appContext = context.getApplicationContext();
			pending.add(new String[] { eventId, null });
		}
	}

	/** Queues an event with its label. */
	public static void reportEvent(String eventId, String label) {
		synchronized (pending) {
			pending.add(new String[] { eventId, label });
		}
	}

	/** Hands every queued event to the agent and empties the queue. */
	public static void sendEvents() {
		List<String[]> events;
		synchronized (pending) {
			events = new ArrayList<String[]>(pending);
			pending.clear();
		}
		Context context = appContext != null ? appContext : BaseApplication.getInstance();
		for (String[] event : events)
			com.b.a.f.a(context, event[0], event[1]);
	}

	/** Reports one share: the platform, the user id, the topics and the extras. */
	public static void sendShareStatistics(ShareInfo info) {
		com.b.a.f.a(info.context, "share_" + info.platform, info.toMap());
	}
}
