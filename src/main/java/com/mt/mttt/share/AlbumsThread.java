/*
 * Runs fetchAlbums off the UI thread and hands its result string to the client's resultHandler as
 * message 2.
 */
package com.mt.mttt.share;

import android.os.Message;

class AlbumsThread extends Thread {

	final LoginWebViewClient client;

	AlbumsThread(LoginWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		String result = client.activity.renrenClient.fetchAlbums();
		Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		client.resultHandler.sendMessage(msg);
	}

}
