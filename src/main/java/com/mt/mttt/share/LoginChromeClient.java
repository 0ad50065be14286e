/*
 * Forwards WebView load progress to the activity's window progress bar, scaling 0–100 to the
 * 0–10000 range: 50 becomes 5000 and 100 becomes 10000.
 */
package com.mt.mttt.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginChromeClient extends WebChromeClient {
    final SinaLoginActivity activity;
    
    LoginChromeClient(SinaLoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
