// Stand-in for the Sina Weibo SDK v2's Oauth2AccessToken: a token and the time it runs out.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;
	private long expiresTime;

	/** expiresIn is the token's lifetime in seconds, as the sign-in answer gives it. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getToken() {
		return token;
	}
}
