/*
 * Drives page loading for the ad fragment's WebView: it shows an indeterminate progress dialog
 * when a page starts or a link is followed, dismisses it when the page finishes, and sends non-web
 * schemes to other apps through a VIEW intent that carries the ad. A load error either redirects
 * to an outside app or replaces the page with a bundled offline page and marks the fragment as
 * showing an error. It reads the fragment's paused, callBack and ad fields and the static listener
 * shared by all fragments.
 */
package com.renvozo.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mt.ikq.mttt.R;

class AdWebViewClient extends WebViewClient {

	AdWebViewClient(AdWebViewFragment fragment) {
		this.fragment = fragment;
	}

	final AdWebViewFragment fragment;
	private ProgressDialog loadingDialog = null;

	private void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Skipped while the fragment is paused; a dialog that is already showing is reused, otherwise
	 * a new one is built with its title and message looked up by resource name at runtime.
	 */
	public void showLoading() {
		if (fragment.paused) {
			return;
		}
		if ((loadingDialog == null) || !loadingDialog.isShowing()) {
			loadingDialog = new ProgressDialog(fragment.getActivity());
			loadingDialog.setTitle(fragment.getString(fragment.getResources().getIdentifier("share_loadWebPage", "string", fragment.getActivity().getPackageName())));
			loadingDialog.setMessage(fragment.getString(fragment.getResources().getIdentifier("save_waitamoment", "string", fragment.getActivity().getPackageName())));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		try {
			loadingDialog.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Always returns true so callers can report the url as handled, even when paused or when no
	 * app can open it, in which case a toast is shown instead.
	 */
	public boolean openExternalUrl(String url) {
		try {
			if (!fragment.paused) {
				if (AdWebViewFragment.listener != null && fragment.callBack) {
					AdWebViewFragment.listener.onOpenExternalUrl(fragment.ad, url);
				}
				Uri uri = Uri.parse(url);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				Bundle extras = new Bundle();
				extras.putSerializable("mtAd", fragment.ad);
				intent.putExtras(extras);
				fragment.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.logException(e);
			Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.web_external_fail), Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			Logger.logMessage("adwebview", "WebView onPageFinished url is " + url);
			dismissDialog();
			super.onPageFinished(view, url);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);

		Logger.logMessage("adwebview", "WebView onPageStarted->url=" + url);

		showLoading();

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Logger.logMessage("adwebview", "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description="
				+ description);

		// An unsupported scheme means the WebView navigated to a link it cannot render, so it
		// steps back and tries an outside app instead.
		if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
			fragment.webView.goBack();
			openExternalUrl(failingUrl);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
			fragment.webView.clearView();
			fragment.webView.loadUrl("file:///android_asset/ad/nonetwork.html");
			// Set so the fragment's back handling stops going back through history while the
			// offline page is shown.
			fragment.showingError = true;
			if (errorCode == WebViewClient.ERROR_CONNECT) {
				Toast.makeText(fragment.getActivity(), fragment.getString(fragment.getResources().getIdentifier("share_checkNetwork", "string", fragment.getActivity().getPackageName())), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.access_fail), Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Logger.logMessage("adwebview", "WebView shouldOverrideUrlLoading url is " + url);
		showLoading();

		// Any scheme other than http, https or javascript is handed to openExternalUrl, whose true
		// result stops the WebView from loading it; the dialog shown just above is dismissed
		// first.
		if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isJavaScriptUrl(url)) {
			dismissDialog();
			return openExternalUrl(url);
		} else
			return super.shouldOverrideUrlLoading(view, url);
	}
}
