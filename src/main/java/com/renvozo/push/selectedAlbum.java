package com.renvozo.push;

import android.os.Handler;
import android.os.Message;

/**
 * Lets DownloadStarter take downloads again once its delay message arrives.
 */
final class selectedAlbum extends Handler {
	final DownloadStarter starter;

	selectedAlbum(DownloadStarter starter) {
		this.starter = starter;
	}

	@Override
	public void handleMessage(Message msg) {
		starter.delayed = false;
	}
}
