/*
 * Passes the WebView's load progress to the activity's window progress bar.
 */
package com.mt.mttt.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 监听web进度
 */
class TencentLoginChromeClient extends WebChromeClient {
    final TencentLoginActivity activity;

    /**
     * 构造函数
     *
     */
    TencentLoginChromeClient(TencentLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, e.g. 45 becomes
        // 4500.
        activity.setProgress(newProgress * 100);
    }
}
