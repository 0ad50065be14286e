// Stand-in for the channel SDK's ChannelAgent: a plain stand-in that keeps the channel id the app
// reports.
package com.sdk.channel;

public class ChannelAgent {
	private static String channel;

	public static void setChannel(String channelId) {
		channel = channelId;
	}

	public static String getChannel() {
		return channel;
	}
}
