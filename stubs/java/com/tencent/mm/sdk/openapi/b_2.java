// Stand-in for the old WeChat SDK's API object (com.tencent.mm.sdk.openapi.IWXAPI,
// ProGuard-renamed to b): a plain stand-in. Like the SDK it talks to the WeChat app
// (package com.tencent.mm) when that is installed: the supported API level is the app's
// meta-data, and a request starts the app's entry activity with the message; without the app
// nothing is registered or sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class b_2 {
	static final String PACKAGE = "com.tencent.mm";
	private final Context context;

	b_2(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	private ApplicationInfo weixin() {
		try {
			return context.getPackageManager().getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			return null;
		}
	}

	/** registerApp(appId): true when WeChat is installed. */
	public boolean a(String appId) {
		return weixin() != null;
	}

	/** getWXAppSupportAPI(): the API level WeChat declares, 0 without WeChat. */
	public int a() {
		ApplicationInfo info = weixin();
		return info == null || info.metaData == null ? 0 : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
	}

	/** sendReq(req): hands the message to WeChat's entry activity; false without WeChat. */
	public boolean a(d req) {
		if (weixin() == null || req == null || req.b == null) {
			Log.i("WXAPI", "sendReq: WeChat is not installed");
			return false;
		}
		Intent intent = new Intent().setClassName(PACKAGE, PACKAGE + ".plugin.base.stub.WXEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("_wxapi_basereq_transaction", req.a)
				.putExtra("_wxapi_sendmessagetowx_req_scene", req.c_3)
				.putExtra("_wxobject_thumbdata", req.b.thumbData)
				.putExtra("_wximageobject_imagePath", req.b.mediaObject == null ? null : req.b.mediaObject.imagePath);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.i("WXAPI", "sendReq: " + e);
			return false;
		}
	}
}
