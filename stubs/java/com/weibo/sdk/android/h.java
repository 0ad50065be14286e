// Stand-in for the Sina Weibo SDK v2's WeiboDialogError (ProGuard-renamed to h): the sign-in page
// could not be loaded.
package com.weibo.sdk.android;

public class h extends Throwable {
	public int errorCode;
	public String failingUrl;

	public h(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}
