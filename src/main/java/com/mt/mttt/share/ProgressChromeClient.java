/*
 * Forwards WebView load progress (0 to 100) to the activity's window progress, scaled by 100 into
 * the 0 to 10000 range that setProgress takes.
 */
package com.mt.mttt.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final RenrenLoginActivity activity;

	ProgressChromeClient(RenrenLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress * 100);
	}

}
