/*
 * Forwards web view load progress to the login activity's activity field.
 */
package com.mt.mttt.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

    final QzoneLoginActivity activity;

    ProgressWebChromeClient(QzoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Progress arrives in the range 0 to 100 and is scaled by 100, so 45 becomes 4500.
        activity.activity.setProgress(progress * 100);
    }

}
