// Stand-in for the old WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory,
// ProGuard-renamed to e): hands out the API object b_2.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
	/** createWXAPI(context, appId, checkSignature). */
	public static b_2 a(Context context, String appId, boolean checkSignature) {
		return new b_2(context);
	}

	/** createWXAPI(context, appId). */
	public static b_2 a(Context context, String appId) {
		return a(context, appId, true);
	}
}
