// Stand-in for the old WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI,
// ProGuard-renamed to b): a plain stand-in. The WeChat app is not installed here, so the app
// cannot be registered, reports no supported API level and takes no request.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

public class b_2 {

	/** registerApp(appId): false, WeChat is not installed. */
	public boolean a(String appId) {
		Log.i("WXAPI", "registerApp: WeChat is not installed");
		return false;
	}

	/** getWXAppSupportAPI(): 0, WeChat is not installed. */
	public int a() {
		return 0;
	}

	/** sendReq(req): false, WeChat is not installed. */
	public boolean a(d req) {
		Log.i("WXAPI", "sendReq " + req.a + ": WeChat is not installed");
		return false;
	}
}
