/*
 * Forwards a download result to the DownloadThread's handler. A null result or a FAILURE state
 * sends message 3; anything else sends message 5 with the DownloadInfo attached, so
 * DownloadHandler handles both on its own thread.
 */
package com.renvozo.ad;

import android.os.Message;

import com.renvozo.net.DownloadInfo;
import com.renvozo.net.DownloadStatus;
import com.renvozo.net.request.ResultListener;

class DownloadCallback implements ResultListener {

	final DownloadThread downloadThread;

	DownloadCallback(DownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public void onResult(DownloadInfo downloadInfo) {
		android.os.Message message = new android.os.Message();
		if (downloadInfo == null || downloadInfo.state == DownloadStatus.FAILURE) {
			downloadThread.handler.sendEmptyMessage(3);
		} else {
			message.what = 5;
			message.obj = downloadInfo;
			downloadThread.handler.sendMessage(message);
		}
	}
}
