/*
 * Drives the Tencent web login page inside the login activity's WebView. Page loads show and hide
 * the progress dialog. When a URL with the callback prefix appears, its token and openid go into
 * loginSession, the WebView is hidden and loginThread starts to check them. Load errors other than
 * unsupported schemes end the activity with a toast.
 */
package com.mt.mttt.share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * 腾讯登录
 */
class TencentLoginWebViewClient extends WebViewClient {
    final TencentLoginActivity activity;

    /**
     * 构造方法
     *
     */
    TencentLoginWebViewClient(TencentLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished page dismisses the progress dialog.
        Logger.logLong(activity.webTag, "onPageFinished url=" + url); // debug log
        activity.dismissProgressDialog();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logLong(activity.webTag, "onPageStarted url=" + url); // debug log
        try {
            // The callback can be seen here or in shouldOverrideUrlLoading, and both take the same
            // steps.
            if (url.startsWith("http://share.example/")) { //登录成功
                activity.loginSession.coverUrl = UrlEncoder.extractToken(url);
                activity.loginSession.ownerName = UrlEncoder.extractParam(url, "openid");
                // Without a token or openid, the dialog is hidden and the page is left to load as
                // usual.
                if (activity.loginSession.coverUrl == null || activity.loginSession.ownerName == null) {
                    activity.dismissProgressDialog();
                    return;
                }
                activity.webView.setVisibility(View.INVISIBLE);
                activity.progressDialog.show();
                activity.loginThread.start(); //检查token合法性
            } else {
                // For other pages the dialog is shown only while the activity is not paused and
                // the dialog is not already up.
                if (!activity.isPaused && (activity.progressDialog == null || !activity.progressDialog.isShowing())) {
                    activity.progressDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log(activity.webTag, "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
        // Blanks the WebView so the error page is not left on screen.
        activity.webView.clearView();
        // Unsupported-scheme errors are ignored, so a link the WebView cannot open does not end
        // the login.
        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (errorCode == WebViewClient.ERROR_CONNECT) {
                ToastUtils.show(activity.resources.getString(R.string.share_loginFailed_checkNetwork));
            } else {
                ToastUtils.show(activity.resources.getString(R.string.share_loginFailed_tryAgain));
            }
            activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Leaves the SSL error to the default handling, which cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(activity.webTag, "shouldOverrideUrlLoading  url=" + url); // debug log
        if (url.startsWith("http://share.example/")) { //成功获取回调地址
            activity.loginSession.coverUrl = UrlEncoder.extractToken(url);
            activity.loginSession.ownerName = UrlEncoder.extractParam(url, "openid");
            // Returning the default lets the WebView load the callback URL itself.
            if (activity.loginSession.coverUrl == null || activity.loginSession.ownerName == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            activity.webView.setVisibility(View.INVISIBLE);
            activity.progressDialog.show();
            activity.loginThread.start(); //检查token合法性
            // true stops the WebView from loading the callback URL, since the thread takes over
            // from here.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
