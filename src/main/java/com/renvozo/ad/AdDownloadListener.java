/*
 * Receives WebView download requests for the ad fragment and, outside the Google channel, notifies
 * the shared host listener when the fragment allows callbacks, then hands the url to the
 * fragment's download service.
 */
package com.renvozo.ad;

import android.webkit.DownloadListener;

import com.mt.mttt.app.AppConfig;

class AdDownloadListener implements DownloadListener {

	AdDownloadListener(AdWebViewFragment fragment) {
		this.fragment = fragment;
	}

	final AdWebViewFragment fragment;

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Logger.logMessage("adwebview", "WebView onDownloadStart url=" + url + " userAgent=" + userAgent + " contentDisposition="
				+ contentDisposition + " mimetype=" + mimetype + " contentLength=" + contentLength);
		// On the Google channel the download request is ignored entirely.
		if (!AppConfig.isGoogleChannel()) {
			if (AdWebViewFragment.listener != null && fragment.callBack) {
				AdWebViewFragment.listener.onDownloadStarted(fragment.ad, url);
			}
			fragment.startDownload(url);
		}
	}

}
