/*
 * Starts a WebView download through the activity on the first request while delayed is false, then
 * sets delayed so later requests are ignored, and sends message 0 to the selectedAlbum handler
 * after 3000 ms.
 */
package com.renvozo.push;

import android.os.Handler;
import android.webkit.DownloadListener;

/**
 * 下载
 *
 */
class DownloadStarter implements DownloadListener {

	final WebviewActivity activity;

	boolean delayed;

	Handler handler;

	DownloadStarter(WebviewActivity activity) {
		this.activity = activity;
		delayed = false;
		handler = new selectedAlbum(this);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		PushLog.logDebug("ad", "onDownloadStart delay=" + delayed);
		if (!delayed) {
			delayed = true;
			activity.startDownload(url);
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

}
