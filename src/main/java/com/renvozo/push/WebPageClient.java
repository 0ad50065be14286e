/*
 * Shows and hides a loading dialog for the activity's WebView and handles failed loads. Each page
 * start shows an indeterminate ProgressDialog, and each page finish dismisses it, with one dialog
 * reference kept across pages. A failed load with an unsupported scheme is passed to whatever
 * external app handles ACTION_VIEW. Any other failure blanks the view, shows a toast and finishes
 * the activity. The client reads the activity's paused, resources, packageName and webView fields.
 */
package com.renvozo.push;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mt.ikq.mttt.R;

/**
 * 网页处理浏览器
 */
class WebPageClient extends WebViewClient {

	private ProgressDialog loadingDialog = null;

	final WebviewActivity activity;

	WebPageClient(WebviewActivity activity) {
		this.activity = activity;
	}

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			PushLog.logDebug("ad", "WebView onPageFinished url is " + url);
			// Dismissal comes before the super call, and any exception in this block is only
			// logged.
			dismissLoading();

			super.onPageFinished(view, url);
		} catch (Exception e) {
			PushLog.logException(e);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		PushLog.logDebug("ad", "WebView onPageStarted->url=" + url);
		// A new dialog is built only when none exists, or when the old one is hidden and the
		// activity is not paused. Otherwise the existing dialog is shown again, so repeated starts
		// reuse one dialog.
		if (loadingDialog == null || (!loadingDialog.isShowing() && !activity.paused)) {
			loadingDialog = new ProgressDialog(activity);

			// Strings are looked up by name at run time. getIdentifier returns 0 for a missing
			// name, and getString(0) then throws Resources.NotFoundException.
			loadingDialog.setTitle(activity.getString(activity.resources.getIdentifier("share_loadWebPage", "string",
					activity.packageName)));
			loadingDialog.setMessage(activity.getString(activity.resources.getIdentifier("save_waitamoment",
					"string", activity.packageName)));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		PushLog.logDebug("ad", "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl
				+ " description=" + description);

		// The WebView steps back off the failed page before the URL is handed to another app.
		if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
			activity.webView.goBack();
			// 不支持的协议交给外部应用打开
			try {
				Uri uri = Uri.parse(failingUrl);
				Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
				// If no app can handle the scheme, startActivity throws ActivityNotFoundException,
				// which the catch turns into the failure toast.
				activity.startActivity(webIntent);
			} catch (Exception e) {
				PushLog.logException(e);
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.web_external_fail), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// clearView blanks the WebView so the failed page's content is not left on screen.
			activity.webView.clearView();
			// ERROR_CONNECT gets the network message. Every other error gets the generic message,
			// and the activity closes in both cases.
			if (errorCode == WebViewClient.ERROR_CONNECT) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.badNetwork),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.access_fail),
						Toast.LENGTH_LONG).show();
			}
			activity.finish();
		}
	}

}
