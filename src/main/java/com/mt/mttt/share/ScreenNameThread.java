/*
 * Runs fetchUserInfo off the UI thread and sends its result string to the client's resultHandler
 * as message 1, which LoginResultHandler checks.
 */
package com.mt.mttt.share;

import android.os.Message;

class ScreenNameThread extends Thread {

	final LoginWebViewClient client;

	ScreenNameThread(LoginWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		String result = client.activity.renrenClient.fetchUserInfo();
		Message msg = new Message();
		msg.what = 1;// 在 handleMessage（Message msg）中接收 此Thread发来的 msg
		msg.obj = result;
		client.resultHandler.sendMessage(msg);
	}

}
