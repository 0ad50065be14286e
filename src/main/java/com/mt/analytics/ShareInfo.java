package com.mt.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One share as the statistics report it: platform, user id, the topics (#tag#) of the text and
 * extra values.
 */
public class ShareInfo {
	private static final Pattern TAG = Pattern.compile("#([^#]+)#");

	final Context context;
	final String platform;
	final String uid;
	private String topic;
	private Map<String, Object> extras;

	public ShareInfo(Context context, String platform, String uid) {
		this.context = context;
		this.platform = platform;
		this.uid = uid;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}

	/** The #tags# of a text, comma separated, or null when it has none. */
	public static String extractTags(String text) {
		if (text == null)
			return null;
		StringBuilder tags = new StringBuilder();
		Matcher m = TAG.matcher(text);
		while (m.find()) {
			if (tags.length() > 0)
				tags.append(',');
			tags.append(m.group(1));
		}
		return tags.length() == 0 ? null : tags.toString();
	}

	Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("platform", platform);
		map.put("uid", uid);
		if (topic != null)
			map.put("topic", topic);
		if (extras != null)
			for (Map.Entry<String, Object> e : extras.entrySet())
				map.put(e.getKey(), String.valueOf(e.getValue()));
		return map;
	}
}
