/*
 * Drives the login WebView. Page starts and finishes toggle isLoadingDone and manage the progress
 * dialog. A page start on the redirect URI reads the access token and uid from the URL, saves both
 * through AccountStore, and starts the screen-name thread. On a load error, an unsupported scheme
 * is handed to an external app; any other error shows a toast chosen by error code. A redirect
 * whose URL contains "denied" finishes the activity.
 */
package com.mt.mttt.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class SinaWebViewClient extends WebViewClient {
    final SinaLoginActivity activity;
    
    SinaWebViewClient(SinaLoginActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger.logLong("webview", "onPageFinished url=" + url);
            activity.isLoadingDone = true;
            // Redirect pages leave the dialog up; LoginResultHandler2 dismisses it once the
            // screen-name result arrives.
            if (!url.startsWith(WeiboShare.redirectUri)) {
                activity.dismissProgressDialog();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logLong("webview", "onPageStarted url=" + url);
        try {
            activity.isLoadingDone = false;
            if (url.startsWith(WeiboShare.redirectUri)) {
                activity.accessToken = UrlEncoder.getAccessToken(url);
                activity.userId = UrlEncoder.getParam(url, "uid");
                // If either value is missing from the redirect, login stops here with the dialog
                // dismissed and nothing saved.
                if (activity.accessToken == null || activity.userId == null) {
                    activity.dismissProgressDialog();
                    
                } else {
                    AccountStore store = new AccountStore(activity.getApplicationContext());
                    store.saveToken(WeiboShare.prefsName, activity.accessToken);
                    store.saveUid(WeiboShare.prefsName, activity.userId);
                    ScreenNameThread2 snt = activity.screenNameThread;
                    snt.start();
                    // loginDone stops later page starts from reopening the progress dialog.
                    activity.loginDone = true;
                }
            } else {
                // The dialog is shown only when login is not done and the dialog is not already
                // showing.
                if (activity.loginDone || (activity.progressDialog != null && activity.progressDialog.isShowing())) {
                } else {
                    activity.progressDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log("webview", "WebView onReceivedError errorCode is " + errorCode
            + " failingUrl=" + failingUrl + " description=" + description);
        
        // For an unsupported scheme, the WebView steps back and the URL is offered to any app that
        // handles ACTION_VIEW. If no app can be started, a toast is shown.
        if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            activity.webView.goBack();
            try {
                Uri uri = Uri.parse(failingUrl);
                Intent callIntent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(callIntent);
            } catch (Exception e) {
                Logger.logException(e);
                ToastUtils.show(activity.getResources().getString(R.string.web_external_fail));
            }
        } else if (errorCode == WebViewClient.ERROR_CONNECT) {
            ToastUtils.show(activity.resources.getString(R.string.share_loginFailed_checkNetwork));
            
        } else {
            ToastUtils.show(activity.resources.getString(R.string.share_loginFailed_tryAgain));
            activity.webView.clearView();
        }
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient behaviour cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only a redirect-URI URL that also contains "denied" is intercepted, for example one
        // ending in error=access_denied, and it finishes the activity. Every other URL gets the
        // default handling.
        if (!url.startsWith(WeiboShare.redirectUri) || !url.contains("denied")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            activity.finish();
            return true;
        }
    }
}
