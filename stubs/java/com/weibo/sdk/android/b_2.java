// Stand-in for the Sina Weibo SDK v2's Weibo class (com.weibo.sdk.android.Weibo, ProGuard-renamed
// to b): a plain stand-in for the sign-in service that keeps the app key and redirect URL and
// builds the OAuth2 page address for the web sign-in.
package com.weibo.sdk.android;

public class b_2 {
	private static b_2 instance;
	public String appKey;
	public String redirectUrl;

	/** getInstance(appKey, redirectUrl). */
	public static synchronized b_2 a(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new b_2();
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	/** The OAuth2 sign-in page that answers with the token in the redirect URL. */
	public String authorizeUrl() {
		return "https://api.weibo.com/oauth2/authorize?client_id=" + appKey + "&response_type=token&redirect_uri="
				+ java.net.URLEncoder.encode(redirectUrl) + "&display=mobile";
	}
}
