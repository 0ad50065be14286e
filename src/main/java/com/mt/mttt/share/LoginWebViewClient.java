/*
 * Watches the login WebView for RenrenLoginActivity. A progress dialog shows while pages load.
 * When a finished URL carries a non-empty #access_token value, the value is decoded into
 * RenrenClient.session and ScreenNameThread starts. That thread and AlbumsThread post to
 * resultHandler, which calls back into dismissLoadingDialog. Load errors and login_denied or
 * access_denied URLs finish the activity.
 */
package com.mt.mttt.share;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mt.ikq.mttt.R;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.common.UrlEncoder;

import java.net.URLDecoder;

class LoginWebViewClient extends WebViewClient {

	final RenrenLoginActivity activity;

	private ProgressDialog loadingDialog;

	LoginWebViewClient(RenrenLoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Leaves the dialog alone while the activity's paused3 flag is set, or when no dialog is
	 * showing.
	 */
	final void dismissLoadingDialog() {
		if (!activity.paused3 && loadingDialog != null
				&& loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	Handler resultHandler = new LoginResultHandler(this);

	Thread screenNameThread = new ScreenNameThread(this);

	Thread albumsThread = new AlbumsThread(this);

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			Logger.log(this.activity.platformName, "WebView onPageFinished url is " + url);
			// The key is looked up with its '#' prefix included; a null or empty value only
			// dismisses the loading dialog.
			String access_token = UrlEncoder.extractParam(url, "#access_token");
			Logger.log(this.activity.platformName, "\t access_token=" + access_token);
			if (access_token != null && !access_token.equalsIgnoreCase("")) {
				String decoded = URLDecoder.decode(access_token);
				RenrenClient.session.coverUrl = decoded;

				this.activity.webView.clearView();
				// The thread's result reaches resultHandler as message 1, and the loading dialog
				// stays up until that handler dismisses it.
				this.screenNameThread.start();
				RenrenLoginActivity.clearCookies(activity);
			} else {
				dismissLoadingDialog();
			}

			super.onPageFinished(view, url);
		} catch (Exception exception) {
			Logger.logException(exception);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log(activity.platformName, "WebView onPageStarted->url="+url);
		// A new dialog is created only when none is showing, so a load that starts while one is
		// visible reuses it; nothing is shown while paused3 is set.
		if (!activity.paused3 && (loadingDialog == null || !loadingDialog.isShowing())) {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setTitle(activity.resources
					.getString(R.string.share_loadWebPage));
			loadingDialog.setMessage(activity.resources
					.getString(R.string.share_waitamoment));
			loadingDialog.setIndeterminate(true);
			loadingDialog.show();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log(activity.platformName, "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl
				+ " description=" + description);
		this.activity.webView.clearView();

		// Unsupported-scheme errors keep the activity open. Connection errors and every other code
		// toast a message and finish it.
		if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
			// do nothing
		} else if (errorCode == WebViewClient.ERROR_CONNECT) {
			ToastUtils.show(activity.resources
					.getString(R.string.share_loginFailed_checkNetwork));
			this.activity.finish();
		} else {
			ToastUtils.show(activity.resources
					.getString(R.string.share_loginFailed_tryAgain));
			this.activity.finish();
		}

		return;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// For the two error URLs, the method finishes the activity and returns true, so the
		// WebView does not load them; other URLs get the default handling.
		if (url.contains("#error=login_denied") || url.contains("#error=access_denied")) {
			activity.finish();
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}

}
