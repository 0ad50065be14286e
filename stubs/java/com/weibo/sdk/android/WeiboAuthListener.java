// Stand-in for the Sina Weibo SDK v2's WeiboAuthListener: the sign-in result callbacks
// (a(h) is onError(WeiboDialogError), a(i) is onWeiboException(WeiboException)).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void a(h error);

	void a(i error);
}
