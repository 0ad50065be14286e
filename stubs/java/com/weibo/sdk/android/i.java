// Stand-in for the Sina Weibo SDK v2's WeiboException (ProGuard-renamed to i): the service
// refused the sign-in.
package com.weibo.sdk.android;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
