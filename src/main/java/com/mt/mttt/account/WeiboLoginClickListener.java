/*
 * Starts a Weibo login from the chooser. After recording an event and passing the network check,
 * it stores new weiboAuth and ssoHandler objects on the activity and starts authorization with a
 * WeiboBindListener in CONNECT mode, which handles the result.
 */
package com.mt.mttt.account;

import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.mttt.share.data.WeiboShare;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.a.a_2;

class WeiboLoginClickListener implements View.OnClickListener {

	final ChooseLoginActivity activity;

	WeiboLoginClickListener(ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventStatistics.recordEvent(activity, "040103");
		int type = NetworkUtil.getNetworkType(activity);
		// Any network type other than 1 shows that error and returns before any auth object is
		// built.
		if (type != 1) {
			NetworkUtil.showNetworkError(activity, type);
			return;
		}
		activity.weiboAuth = b_2.a(WeiboShare.getClientId(), WeiboShare.redirectUri);
		activity.ssoHandler = new a_2(activity, activity.weiboAuth);
		activity.ssoHandler.a(new WeiboBindListener(activity, BindMode.CONNECT));
	}

}
