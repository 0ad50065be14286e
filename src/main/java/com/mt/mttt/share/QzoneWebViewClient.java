/*
 * Watches the login web view in QzoneLoginActivity and starts the post-login steps. onPageStarted
 * shows a loading dialog for each page until the callback URL appears. It then extracts the access
 * token, hides the web view, starts screenNameThread and sets isPaused so no more dialogs open.
 * The worker threads report to handler, a LoginHandler, which starts userInfoThread and finishes
 * the activity. onPageFinished closes the dialog when no token is found, and load errors close the
 * activity. The activity's pageLoaded, loggedIn, isPaused and accessToken fields are shared across
 * these callbacks.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.common.UrlEncoder;
import com.mt.ikq.mttt.R;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

class QzoneWebViewClient extends WebViewClient {
    
    final QzoneLoginActivity activity;
    
    /**
     * Holds the most recent dialog created in onPageStarted; dismissLoadingDialog closes it.
     */
    private ProgressDialog loadingDialog;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates this
     * client.
     */
    Handler handler = new LoginHandler(this);
    
    /**
     * A single Thread instance. Thread.start throws IllegalThreadStateException on a second call,
     * and the loggedIn check keeps it to one start.
     */
    Thread screenNameThread = new ScreenNameThread3(this);

    Thread userInfoThread = new UserInfoThread(this);
    
    QzoneWebViewClient(QzoneLoginActivity activity){
        this.activity = activity;
    }

    /**
     * A null dialog means none was shown; errors from dismiss are logged and ignored.
     */
    final void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception localException2) {
                Logger.logException(localException2);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try{
            Logger.log("Qzone","WebView onPageFinished url is " + url);
            this.activity.pageLoaded = true;
            // Re-extracts the token from each finished page's URL, overwriting the value set in
            // onPageStarted. When the result is null or empty, the dialog closes.
            this.activity.accessToken = UrlEncoder.extractParam(url);
            if ((this.activity.accessToken == null) || (this.activity.accessToken.equalsIgnoreCase("")))
                dismissLoadingDialog();
            super.onPageFinished(view, url);
        }catch (Exception localException2){
            Logger.logException(localException2);
        }
        
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        Logger.log("Qzone","WebView onPageStarted->url=" + paramString);
        // pageLoaded stays false from each page start until that page finishes.
        this.activity.pageLoaded = false;
        // Only the first hit on the callback URL is handled. loggedIn blocks repeats, so
        // screenNameThread starts at most once.
        if ((paramString.startsWith("http://callback.example/weibo/callback.php"))
                && (!this.activity.loggedIn)) {
            this.activity.loggedIn = true;

            this.activity.accessToken = UrlEncoder.extractParam(paramString);
            // The token is stored in loginUser.coverUrl, which LoginHandler later passes to
            // AccountStore.
            this.activity.loginUser.coverUrl = this.activity.accessToken;
            Logger.log("Qzone","\t access_token= " + this.activity.accessToken);
            // With no token the dialog closes, but loggedIn stays true, so the callback is not
            // handled again.
            if ((this.activity.accessToken == null) || (this.activity.accessToken.equalsIgnoreCase(""))) {
                dismissLoadingDialog();
            } else {
                    // Hides the page while the screen name is fetched.
                    this.activity.webView.setVisibility(View.INVISIBLE);
                    this.activity.webView.clearView();
                    if (!screenNameThread.isAlive()){
                        
                    }
                        
                    screenNameThread.start();
                // isPaused stops the block below from opening loading dialogs for later pages.
                this.activity.isPaused = true;
            }
        }
        // A new dialog is created only when none exists or the previous one is hidden, so
        // overlapping page starts share one dialog.
        if ((!this.activity.isPaused)
                && ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))) {
            this.loadingDialog = new ProgressDialog(this.activity);
            this.loadingDialog.setTitle(this.activity.resources.getString(R.string.share_loadWebPage));
            this.loadingDialog.setMessage(this.activity.resources.getString(R.string.share_waitamoment));
            this.loadingDialog.setIndeterminate(true);
            this.loadingDialog.show();

        }
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString,
            String paramString2) {
        super.onReceivedError(paramWebView, paramInt, paramString, paramString2);
        Logger.log("Qzone","WebView onReceivedError errorCode is " + paramInt + " failingUrl="
                + paramString2 + " description=" + paramString);

        this.activity.webView.clearView();
        // ERROR_UNSUPPORTED_SCHEME is ignored and keeps the activity open. ERROR_CONNECT gets a
        // network hint. Every other error gets a retry hint. All handled errors close the
        // activity.
        if (paramInt == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {

        } else {
            if (paramInt == WebViewClient.ERROR_CONNECT) {
                ToastUtils.show(this.activity.resources.getString(R.string.share_loginFailed)
                        + this.activity.resources.getString(R.string.share_checkNetwork));
            } else {
                ToastUtils.show(this.activity.resources.getString(R.string.share_loginFailed)
                        + this.activity.resources.getString(R.string.share_tryAgain));
            }
            this.activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler,
            SslError paramSslError) {
        super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }

}
