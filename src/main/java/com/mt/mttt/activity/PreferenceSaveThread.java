/*
 * Thread body that reads the access token stored under WeiboShare.prefsName through AccountStore.
 * Only when that token is neither null nor empty does it ask WeiboShare to verify it, off the
 * caller's thread.
 */
package com.mt.mttt.activity;

import android.text.TextUtils;

import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;

class PreferenceSaveThread extends Thread {
	final StartAppClickListener guideButton;
	PreferenceSaveThread(StartAppClickListener _guideButton) {
		guideButton = _guideButton;
	}
	@Override
	public void run() {
		super.run();
		AccountStore testStore = new AccountStore(BaseApplication.getInstance());
		String accessToken = testStore.getToken(WeiboShare.prefsName);
		if(!TextUtils.isEmpty(accessToken)){
			WeiboShare.getInstance(BaseApplication.getInstance()).verifyToken(accessToken);
		}
	}
}
