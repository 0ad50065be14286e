/*
 * Fetches the Weibo profile for the token and uid off the main thread, keeps the WeiboShare it
 * used on the listener, and then, depending on the listener's mode, logs in through connectUser or
 * binds through bindWeiboUser.
 */
package com.mt.mttt.account;

import com.mt.mttt.share.data.ShareInfo;
import com.mt.mttt.share.data.WeiboShare;

class WeiboAuthThread extends Thread {
	final WeiboBindListener listener;
	final String accessToken;
	final String uid;
	
	WeiboAuthThread(WeiboBindListener listener,String accessToken,String uid) {
		this.listener = listener;
		this.accessToken = accessToken;
		this.uid = uid;
	}
	
	@Override
	public void run() {
		super.run();
		listener.userManager = new WeiboShare(listener.activity);
		ShareInfo authUser = listener.userManager.fetchUserInfo(accessToken, uid);
		if (listener.mode.isConnect()) {
			listener.connectUser(authUser, WeiboShare.prefsName, "weibo");
		} else if (listener.mode.isBind()) {
			listener.bindWeiboUser(authUser);
		}
	}
}
